package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for AdMob's banner view (stubs/): a load fills at once with a blank ad, reported later
 * on the main looper; an empty unit id fails as an invalid request. c() destroys it.
 */
public class AdView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId = "";
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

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
				listener.a();
			}
		});
	}

	public void c() {
		Log.i("AdMob", "banner destroy " + adUnitId);
		destroyed = true;
	}
}
