package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for AdMob's rewarded video ad (stubs/): a load fills at once with a blank video (an
 * empty unit id fails as an invalid request); a show reports opened, started, completed, the
 * reward, then closed. Callbacks come later on the main looper.
 */
public class RewardedVideoAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		Log.i("AdMob", "rewarded load " + adUnitId);
		handler.post(() -> {
			if (adUnitId == null || adUnitId.isEmpty()) {
				listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			} else {
				loaded = true;
				listener.a();
			}
		});
	}

	public boolean a() {
		return loaded;
	}

	public void b() {
		Log.i("AdMob", "rewarded show" + (loaded ? "" : " (not loaded)"));
		if (!loaded) {
			return;
		}
		loaded = false;
		handler.post(() -> {
			listener.b();
			listener.c();
			listener.f();
			listener.onRewarded(new RewardItem());
			listener.d();
		});
	}

	/**
	 * Only logs; the real ad pauses its video here.
	 */
	public void a(Context context) {
		Log.i("AdMob", "rewarded pause");
	}

	public void b(Context context) {
		Log.i("AdMob", "rewarded resume");
	}

	public void c(Context context) {
		Log.i("AdMob", "rewarded destroy");
		loaded = false;
	}
}
