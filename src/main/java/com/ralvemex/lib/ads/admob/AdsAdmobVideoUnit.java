package com.ralvemex.lib.ads.admob;

import android.content.Context;
import android.util.Log;

import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * One rewarded-video object and listener are shared by every instance, so only the unit whose id
 * equals currentUnitId owns the loaded ad; the other units report load errors or closes.
 */
public class AdsAdmobVideoUnit extends AdsBaseUnit {
	private static boolean rewarded;
	private static boolean shown2;
	private static int requestId2;
	private static boolean loading2;
	private static boolean ready;
	private static final String logTag2 = "AdsAdmobVideoUnit";
	private static final AdsGroupController.AdsType adsType2 = AdsGroupController.AdsType.Video;
	private static RewardedVideoAd rewardedAd;
	private static RewardedVideoAdListener rewardListener;
	private static String currentUnitId = "";
	private static Context context2;

	AdsAdmobVideoUnit(Context context, String adUnitId) {
		this.adsType = adsType2;

		// Only the first context is kept, and pause, resume and destroyStatic use it.
		if (context2 == null) {
			context2 = context;
		}

		if (rewardedAd == null) {
			rewardedAd = MobileAds.a(context);
		}

		if (rewardListener == null) {
			// Listener callbacks report with currentUnitId and requestId2, so they act on
			// whichever unit loaded or showed last.
			RewardedVideoAdListener listener = new RewardedVideoAdListener() {
				@Override
				public void a() {
					Log.i(logTag2, currentUnitId + " Ready");
					loading2 = false;
					ready = true;
					AdsAdmobController.onAdsReady(currentUnitId);
				}

				@Override
				public void b() {
					Log.i(logTag2, currentUnitId + " Show");
				}

				@Override
				public void c() {

				}

				@Override
				public void e() {
					Log.i(logTag2, currentUnitId + " Click");
					AdsAdmobController.onAdsClicked(requestId2);
				}

				@Override
				public void f() {
					Log.i(logTag2, currentUnitId + " Rewarded Completed");

					rewarded = true;
				}

				@Override
				public void onRewarded(RewardItem rewardItem) {
					Log.i(logTag2, currentUnitId + " Rewarded");

					rewarded = true;
				}

				@Override
				public void d() {
					Log.i(logTag2, currentUnitId + " Close");

					shown2 = false;
					// The reward flag is passed on before it is cleared, so a completion or reward
					// seen during this showing counts once.
					AdsAdmobController.onAdsClosed(requestId2, rewarded, adsType2);
					rewarded = false;
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int errorCode) {
					String reason = "Unknown";
					boolean diff_reason = false;

					switch (errorCode) {
						case 0:
							reason = "internal error";
							break;
						case 1:
							reason = "invalid request";
							break;
						case 2:
							reason = "network error";
							break;
						case 3:
							reason = "no fill";
							// Only "no fill" asks the controller for a different retry time.
							diff_reason = true;
							break;
					}

					Log.i(logTag2, currentUnitId + " Load Error by " + reason);

					loading2 = false;
					ready = false;
					AdsAdmobController.onAdsLoadError(currentUnitId, diff_reason);
				}
			};
			rewardedAd.setRewardedVideoAdListener(listener);
		}

		this.adUnitId = adUnitId;
	}

	/**
	 * Does nothing unless a context was stored, and after it runs the next constructor creates a
	 * new ad object.
	 */
	public static void destroyStatic() {
		if (context2 != null) {
			rewardListener = null;
			rewardedAd.c(context2);
			context2 = null;
			rewardedAd = null;
		}
	}

	public static void pause() {
		if (rewardedAd != null) {
			rewardedAd.a(context2);
		}
	}

	public static void resume() {
		if (rewardedAd != null) {
			rewardedAd.b(context2);
		}
	}

	public void show(int requestId) {
		// A unit that does not own the shared ad closes the request at once with no reward.
		if (!currentUnitId.equals(adUnitId)) {
			AdsAdmobController.onAdsClosed(requestId, false, adsType2);

			return;
		}

		// A second show while one is on screen returns without calling back for this request.
		if (shown2)
			return;

		// Readiness is asked of the ad object again, not taken from the cached flag.
		ready = rewardedAd.a();

		if (!ready) {
			AdsAdmobController.onAdsClosed(requestId, false, adsType2);
			return;
		}

		requestId2 = requestId;
		loading2 = false;
		ready = false;
		shown2 = true;
		rewarded = false;
		rewardedAd.b();
	}

	public void load() {
		// When this unit already owns the ad, an ad that is still loaded is reported ready and no
		// new request is made.
		if (currentUnitId.equals(adUnitId)) {
			if (loading2)
				return;

			if (shown2) {
				Log.i(logTag2, adUnitId + " Load Error by still in shown");

				AdsAdmobController.onAdsLoadError(adUnitId, false);

				return;
			}

			ready = rewardedAd.a();

			if (ready) {
				AdsAdmobController.onAdsReady(adUnitId);

				return;
			}
		} else {
			// Another unit may not take over the shared ad while it is loading, ready or on
			// screen.
			if (ready || shown2 || loading2) {
				Log.i(logTag2, adUnitId + " Load Error by still in load/ready/shown");

				AdsAdmobController.onAdsLoadError(adUnitId, false);

				return;
			}
		}

		loading2 = true;
		Log.i(logTag2, adUnitId + " Load");
		// Ownership moves to this unit before the request, so the callbacks report this id.
		currentUnitId = adUnitId;
		rewardedAd.loadAd(adUnitId, AdsAdmobController.makeAdRequest(true));
	}

	public boolean isReady() {
		return currentUnitId.equals(adUnitId) && ready;
	}
}
