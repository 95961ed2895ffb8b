package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Bugly crash reporting (stubs/): its server can't be reached, so a crash is recorded
 * in the log (tag Bugly) and handed on to the handler that was there before.
 */
public final class CrashReport {
	private CrashReport() {
	}

	public static void initCrashReport(Context context, String appId, boolean debug) {
		Log.i("Bugly", "initCrashReport " + appId + " debug " + debug);
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
			Log.e("Bugly", "crash in " + thread.getName(), error);
			if (previous != null) {
				previous.uncaughtException(thread, error);
			}
		});
	}
}
