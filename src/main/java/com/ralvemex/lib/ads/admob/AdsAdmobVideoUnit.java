/*
 * Keeps one rewarded video ad object in static fields and shares it between every AdMob video
 * unit, so only the unit id recorded in currentUnitId owns it at a time. load moves ownership to
 * its unit and starts a request. The listener set on the ad reports ready, load errors, clicks and
 * closes to AdsAdmobController under the current owner and shown request id, and show hands the ad
 * to one request id. isReady is true only for the owning unit, and destroyStatic, pause and resume
 * act on the shared ad with the stored context.
 */
package com.ralvemex.lib.ads.admob;

import android.content.Context;
import android.util.Log;

import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdsAdmobVideoUnit extends AdsBaseUnit {
	/**
	 * Set by either reward callback, passed on and then cleared when the close callback runs; show
	 * also clears it so a reward from an earlier showing cannot carry over.
	 */
	private static boolean rewarded;
	private static boolean adShown;
	/**
	 * Request id of the last successful show, used by the click and close callbacks.
	 */
	private static int shownRequestId;
	private static boolean adLoading;
	private static boolean ready;
	private static final String videoLogTag = "AdsAdmobVideoUnit";
	private static final AdsGroupController.AdsType videoAdsType = AdsGroupController.AdsType.Video;
	private static RewardedVideoAd rewardedAd;
	private static RewardedVideoAdListener rewardListener;
	private static String currentUnitId = "";
	private static Context adContext;

	AdsAdmobVideoUnit(Context context, String adUnitId) {
		this.adsType = videoAdsType;

		// Only the first context is kept and reused by later units until destroyStatic clears it.
		if (adContext == null) {
			adContext = context;
		}

		if (rewardedAd == null) {
			rewardedAd = MobileAds.a(context);
		}

		if (rewardListener == null) {
			// Listener callbacks report with currentUnitId and shownRequestId, so they act on
			// whichever unit loaded or showed last.
			RewardedVideoAdListener listener = new RewardedVideoAdListener() {
				@Override
				public void a() {
					Log.i(videoLogTag, currentUnitId + " Ready");
					adLoading = false;
					ready = true;
					AdsAdmobController.onAdsReady(currentUnitId);
				}

				@Override
				public void b() {
					Log.i(videoLogTag, currentUnitId + " Show");
				}

				@Override
				public void c() {

				}

				@Override
				public void e() {
					Log.i(videoLogTag, currentUnitId + " Click");
					AdsAdmobController.onAdsClicked(shownRequestId);
				}

				@Override
				public void f() {
					Log.i(videoLogTag, currentUnitId + " Rewarded Completed");

					rewarded = true;
				}

				@Override
				public void onRewarded(RewardItem rewardItem) {
					Log.i(videoLogTag, currentUnitId + " Rewarded");

					rewarded = true;
				}

				@Override
				public void d() {
					Log.i(videoLogTag, currentUnitId + " Close");

					adShown = false;
					AdsAdmobController.onAdsClosed(shownRequestId, rewarded, videoAdsType);
					rewarded = false;
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int errorCode) {
					String reason = "Unknown";
					boolean differentRetryTime = false;

					// No fill is the only code flagged differentRetryTime; codes not listed are
					// logged as Unknown.
					switch (errorCode) {
						case AdRequest.ERROR_CODE_INTERNAL_ERROR:
							reason = "internal error";
							break;
						case AdRequest.ERROR_CODE_INVALID_REQUEST:
							reason = "invalid request";
							break;
						case AdRequest.ERROR_CODE_NETWORK_ERROR:
							reason = "network error";
							break;
						case AdRequest.ERROR_CODE_NO_FILL:
							reason = "no fill";
							differentRetryTime = true;
							break;
					}

					Log.i(videoLogTag, currentUnitId + " Load Error by " + reason);

					adLoading = false;
					ready = false;
					AdsAdmobController.onAdsLoadError(currentUnitId, differentRetryTime);
				}
			};
			rewardedAd.setRewardedVideoAdListener(listener);
		}

		this.adUnitId = adUnitId;
	}

	public static void destroyStatic() {
		if (adContext != null) {
			rewardListener = null;
			rewardedAd.c(adContext);
			adContext = null;
			rewardedAd = null;
		}
	}

	public static void pause() {
		if (rewardedAd != null) {
			rewardedAd.a(adContext);
		}
	}

	public static void resume() {
		if (rewardedAd != null) {
			rewardedAd.b(adContext);
		}
	}

	public void show(int requestId) {
		// A unit that does not own the shared ad cannot show, so its request is closed at once,
		// unrewarded, instead of being left without an answer.
		if (!currentUnitId.equals(adUnitId)) {
			AdsAdmobController.onAdsClosed(requestId, false, videoAdsType);

			return;
		}

		if (adShown)
			return;

		ready = rewardedAd.a();

		if (!ready) {
			AdsAdmobController.onAdsClosed(requestId, false, videoAdsType);
			return;
		}

		// This state is set before rewardedAd.b() so callbacks during the showing see this request
		// id and a cleared reward flag.
		shownRequestId = requestId;
		adLoading = false;
		ready = false;
		adShown = true;
		rewarded = false;
		rewardedAd.b();
	}

	public void load() {
		if (currentUnitId.equals(adUnitId)) {
			if (adLoading)
				return;

			if (adShown) {
				Log.i(videoLogTag, adUnitId + " Load Error by still in shown");

				AdsAdmobController.onAdsLoadError(adUnitId, false);

				return;
			}

			ready = rewardedAd.a();

			if (ready) {
				AdsAdmobController.onAdsReady(adUnitId);

				return;
			}
		} else {
			// Another unit asking for the shared ad is refused while the owner's ad is ready,
			// showing or loading. Example: unit A is ready and unit B calls load, so B gets
			// onAdsLoadError(B, false) and A keeps the ad.
			if (ready || adShown || adLoading) {
				Log.i(videoLogTag, adUnitId + " Load Error by still in load/ready/shown");

				AdsAdmobController.onAdsLoadError(adUnitId, false);

				return;
			}
		}

		// Ownership moves to this unit before loadAd, so the listener's ready or error report
		// carries this unit id.
		adLoading = true;
		Log.i(videoLogTag, adUnitId + " Load");
		currentUnitId = adUnitId;
		rewardedAd.loadAd(adUnitId, AdsAdmobController.makeAdRequest(true));
	}

	public boolean isReady() {
		return currentUnitId.equals(adUnitId) && ready;
	}
}
