package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for AdMob's banner view (stubs/): a load fills at once with a blank ad, reported later
 * on the main looper; an empty unit id fails as an invalid request. c() destroys it. A tap on a
 * loaded banner (its click) calls the listener's c(), an ad opened over the app, then b(), the
 * user left the app; a tap before the fill or after c() reports nothing.
 */
public class AdView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId = "";
	private AdListener listener;
	private boolean loaded;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
		setOnClickListener(view -> {
			Log.i("AdMob", "banner tap " + adUnitId);
			if (loaded && !destroyed) {
				listener.c();
				listener.b();
			}
		});
	}

	/**
	 * Only logs; the real view takes this size and throws if it is set twice.
	 */
	public void setAdSize(AdSize size) {
		Log.i("AdMob", "banner size " + size);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner load " + adUnitId);
		handler.post(() -> {
			if (destroyed || listener == null) {
				return;
			}
			if (adUnitId == null || adUnitId.isEmpty()) {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			} else {
				loaded = true;
				listener.a();
			}
		});
	}

	public void c() {
		Log.i("AdMob", "banner destroy " + adUnitId);
		destroyed = true;
	}
}
