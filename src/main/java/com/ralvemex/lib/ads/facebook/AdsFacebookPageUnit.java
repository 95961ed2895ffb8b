/*
 * Wraps one interstitial ad for a unit id, each instance serving a single load-and-show cycle.
 * load starts the SDK load unless one is running or already done. The listener reports ready,
 * errors, clicks and dismissal to AdsFacebookController, and the destroyed flag then stops any
 * later load or show. onShow, run on restart, closes an interstitial still marked shown.
 */
package com.ralvemex.lib.ads.facebook;

import android.content.Context;
import android.util.Log;

import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdsFacebookPageUnit extends AdsBaseUnit {
	private InterstitialAd interstitialAd = null;

	AdsFacebookPageUnit(Context context, String adUnitId) {
		logTag = "AdsFacebookPageUnit";
		adsType = AdsGroupController.AdsType.Page;

    	this.adUnitId = adUnitId;

    	interstitialAd = new InterstitialAd(context, adUnitId);
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				Log.i(logTag, ad.getPlacementId() + " Show");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				Log.i(logTag, "Close");

				// Both the dismiss callback and onShow can end a showing; destroyed lets only the
				// first report the close.
				if (destroyed)
					return;

				loaded = false;
				destroyed = true;
				shown = false;

				// A dismissed interstitial is reported as rewarded, while the onShow path reports
				// it unrewarded.
				AdsFacebookController.onAdsClosed(requestId, true, adsType);
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				Log.i(logTag, ad.getPlacementId() + " Error:" + adError.getErrorMessage());

				loading = false;
				loaded = false;
				destroyed = true;
				boolean differentRetryTime = (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002);
				AdsFacebookController.onAdsLoadError(ad.getPlacementId(), differentRetryTime);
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
		// loaded is re-read from the SDK, so the ad's own state, not the last callback, decides
		// whether the show goes ahead.
		loaded = interstitialAd.isAdLoaded();

		if (!loaded || destroyed) {
			AdsFacebookController.onAdsClosed(requestId, false, adsType);

			return;
		}

		this.requestId = requestId;
		loaded = false;
		pendingClose = false;
		shown = true;
		interstitialAd.show();
	}

	@Override
	public void onShow() {
		// A unit still marked shown when the activity restarts is treated as closed, unrewarded,
		// and retired.
		if (shown && !destroyed) {
			loaded = false;
			destroyed = true;
			shown = false;

			AdsFacebookController.onAdsClosed(requestId, false, adsType);
		}
	}

	@Override
	public void destroy() {
		interstitialAd.destroy();
	}

	public void load() {
		if (loading)
			return;

		if (destroyed) {
			AdsFacebookController.onAdsLoadError(adUnitId, false);

			return;
		}

		loaded = interstitialAd.isAdLoaded();

		if (loaded) {
			AdsFacebookController.onAdsReady(adUnitId);

			return;
		}

		loading = true;
		Log.i(logTag, adUnitId + " Load");
		interstitialAd.loadAd();
	}

	public boolean isReady() {
		return loaded;
	}
}
