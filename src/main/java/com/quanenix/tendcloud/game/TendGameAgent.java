/*
 * Subclasses the imported zy type without adding members, giving it a name in this package.
 */
package com.quanenix.tendcloud.game;

import com.tendcloud.tenddata.game.zy;

public class TendGameAgent extends zy {
}
