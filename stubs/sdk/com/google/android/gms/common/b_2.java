package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

/**
 * Stand-in for Google Play services' connection result (stubs/): an error code and, when the
 * error can be resolved, the screen that resolves it.
 */
public class b_2 {
	private final int errorCode;
	private final Intent resolution;

	public b_2(int errorCode, Intent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public boolean a() {
		return resolution != null;
	}

	public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		Log.i("PlayServices", "startResolutionForResult " + requestCode);
		if (resolution == null) {
			throw new IntentSender.SendIntentException("no resolution");
		}
		activity.startActivityForResult(resolution, requestCode);
	}

	public int c() {
		return errorCode;
	}
}
