package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener (stubs/): a() loaded, b() left the app, c() opened, d() closed.
 */
public abstract class AdListener {
	public void a() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}
}
