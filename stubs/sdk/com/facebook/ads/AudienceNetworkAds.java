package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for Audience Network's start-up (stubs/). */
public final class AudienceNetworkAds {
	private AudienceNetworkAds() {
	}

	public static void initialize(Context context) {
		// Only logs; the real call starts the Audience Network SDK.
		Log.i("AudienceNetwork", "initialize");
	}
}
