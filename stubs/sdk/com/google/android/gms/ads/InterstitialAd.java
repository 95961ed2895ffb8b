package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for AdMob's interstitial (stubs/): a load fills at once with a blank ad (an empty unit
 * id fails as an invalid request); a show reports it opened, then closed. Callbacks come later on
 * the main looper.
 */
public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId = "";
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "interstitial load " + adUnitId);
		// Request ignored; real loads can also fail with no fill.
		handler.post(() -> {
			if (adUnitId == null || adUnitId.isEmpty()) {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			} else {
				loaded = true;
				listener.a();
			}
		});
	}

	public String a() {
		return adUnitId;
	}

	public boolean b() {
		return loaded;
	}

	public void c() {
		Log.i("AdMob", "interstitial show " + adUnitId + (loaded ? "" : " (not loaded)"));
		if (!loaded) {
			return;
		}
		loaded = false;
		handler.post(() -> {
			listener.c();
			listener.d();
		});
	}
}
