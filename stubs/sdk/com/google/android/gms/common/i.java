package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;

/**
 * Stand-in for Google Play services' error dialogs (stubs/): a plain dialog naming the error, none
 * for success.
 */
public class i {
	public static Dialog a(int error, Activity activity, int requestCode) {
		Log.i("PlayServices", "getErrorDialog " + error + " " + requestCode);
		if (error == 0) {
			return null;
		}
		return new AlertDialog.Builder(activity).setMessage("Google Play services error " + error).create();
	}
}
