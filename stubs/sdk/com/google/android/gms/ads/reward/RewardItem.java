package com.google.android.gms.ads.reward;

/** Stand-in for AdMob's reward (stubs/): nothing of it is read. */
public final class RewardItem {
}
