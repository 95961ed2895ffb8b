package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/** Stand-in for AdMob's entry point (stubs/): start-up, the rewarded video ad, the app volume. */
public final class MobileAds {
	private MobileAds() {
	}

	public static void a(Context context, String appId) {
		Log.i("AdMob", "initialize " + appId);
	}

	public static RewardedVideoAd a(Context context) {
		return new RewardedVideoAd();
	}

	/**
	 * Only logs; the real call sets the volume of ad audio.
	 */
	public static void setAppVolume(float volume) {
		Log.i("AdMob", "app volume " + volume);
	}
}
