package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for Google Play services' availability check (stubs/): 0 (success) when the Play
 * services package is installed, else 1 (service missing).
 */
public class e {
	private static final e INSTANCE = new e();

	public static e a() {
		return INSTANCE;
	}

	public int a(Context context) {
		int result;
		try {
			// The real check also reports outdated or disabled Play services.
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			result = 0;
		} catch (PackageManager.NameNotFoundException exception) {
			result = 1;
		}
		Log.i("PlayServices", "isGooglePlayServicesAvailable " + result);
		return result;
	}
}
