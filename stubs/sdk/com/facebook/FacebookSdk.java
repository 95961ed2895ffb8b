package com.facebook;

/** Stand-in for the Facebook SDK (stubs/): the real one initializes itself as the app starts. */
public final class FacebookSdk {
	private FacebookSdk() {
	}

	public static boolean isInitialized() {
		return true;
	}
}
