package com.google.android.gms.common.api;

/** Stand-in for Google Play services' API exception (stubs/): a failed call's status code. */
public class ApiException extends Exception {
	public ApiException(int statusCode, String message) {
		super(statusCode + ": " + message);
	}
}
