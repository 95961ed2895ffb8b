package com.tendcloud.tenddata.game;

/** Stand-in for a TalkingData game class (stubs/): nothing of it is called. */
public class zy {
}
