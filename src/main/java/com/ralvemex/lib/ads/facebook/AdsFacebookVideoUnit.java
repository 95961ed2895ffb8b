/*
 * Wraps one rewarded video ad for a unit id for a single load-and-show cycle and reports through
 * AdsFacebookController. The completion callback sets pendingClose, which is the rewarded flag
 * sent with the close, so a video closed before completion is reported unrewarded. Once a close,
 * an error or onShow ends the cycle, destroyed is set, load and show are refused, and later close
 * and error callbacks are ignored.
 */
package com.ralvemex.lib.ads.facebook;

import android.content.Context;
import android.util.Log;

import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class AdsFacebookVideoUnit extends AdsBaseUnit {
	private RewardedVideoAd rewardedVideoAd = null;

	AdsFacebookVideoUnit(Context context, String adUnitId) {
		logTag = "AdsFacebookVideoUnit";
		adsType = AdsGroupController.AdsType.Video;

    	this.adUnitId = adUnitId;

    	rewardedVideoAd = new RewardedVideoAd(context, this.adUnitId);
		rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoClosed() {
				Log.i(logTag, adUnitId + " Close");

				if (destroyed)
					return;

				loaded = false;
				destroyed = true;
				shown = false;

				AdsFacebookController.onAdsClosed(requestId, pendingClose, adsType);
			}

			@Override
			public void onRewardedVideoCompleted() {
				Log.i(logTag, adUnitId + " Completed");
				pendingClose = true;
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				Log.i(logTag, ad.getPlacementId() + " Error:" + adError.getErrorMessage());

				// An error after the cycle has ended is only logged, so nothing is reported twice.
				if (destroyed) {
					Log.i(logTag, ad.getPlacementId() + " Broken Error:" + adError.getErrorMessage());

					return;
				}

				loading = false;
				loaded = false;
				destroyed = true;

				// An error while showing ends the request as a close carrying the reward state so
				// far; otherwise it is a load error, with codes 1001 and 1002 flagged
				// differentRetryTime.
				if (shown) {
					Log.i(logTag, ad.getPlacementId() + " Show Fail");

					shown = false;

					AdsFacebookController.onAdsClosed(requestId, pendingClose, adsType);
				} else {
					boolean differentRetryTime = (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002);
					AdsFacebookController.onAdsLoadError(ad.getPlacementId(), differentRetryTime);
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.i(logTag, ad.getPlacementId() + " Ready");

				loading = false;
				loaded = true;
				AdsFacebookController.onAdsReady(ad.getPlacementId());
			}

			@Override
			public void onAdClicked(Ad ad) {
				Log.i(logTag, ad.getPlacementId() + " Click");
				AdsFacebookController.onAdsClicked(requestId);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Log.i(logTag, ad.getPlacementId() + " Useful show");
			}
		});
    }

	public void show(int requestId) {
		loaded = rewardedVideoAd.isAdLoaded();

		if (!loaded || destroyed) {
			AdsFacebookController.onAdsClosed(requestId, false, adsType);

			return;
		}

		this.requestId = requestId;
		loaded = false;
		// pendingClose is reset for each showing so only completion of this video grants the
		// reward.
		pendingClose = false;
		shown = true;
		rewardedVideoAd.show();
	}

	@Override
	public void onShow() {
		// A video still marked shown at restart is closed with the reward pendingClose holds.
		// Example: a video that completed but was not closed is reported as rewarded.
		if (shown && !destroyed) {
			loaded = false;
			destroyed = true;
			shown = false;

			AdsFacebookController.onAdsClosed(requestId, pendingClose, adsType);
		}
	}

	@Override
	public void destroy() {
		rewardedVideoAd.destroy();
	}

	public void load() {
		if (loading)
			return;

		if (destroyed) {
			AdsFacebookController.onAdsLoadError(adUnitId, false);

			return;
		}

		loaded = rewardedVideoAd.isAdLoaded();

		if (loaded) {
			AdsFacebookController.onAdsReady(adUnitId);

			return;
		}

		loading = true;
		Log.i(logTag, adUnitId + " Load");
		rewardedVideoAd.loadAd();
	}

	public boolean isReady() {
		return loaded;
	}
}
