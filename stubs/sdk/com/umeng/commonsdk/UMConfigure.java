package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's start-up (stubs/): recorded in the log (tag Umeng). */
public final class UMConfigure {
	public static final int DEVICE_TYPE_PHONE = 1;

	private UMConfigure() {
	}

	public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
		Log.i("Umeng", "init " + appKey + " " + channel + " " + deviceType + " " + pushSecret);
	}
}
