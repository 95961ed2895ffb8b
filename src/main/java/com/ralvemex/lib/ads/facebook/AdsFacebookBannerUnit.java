/*
 * Manages one banner view for a unit id inside the shared banner container from
 * AdsGroupController. load builds the view and its listener on first use, then either reports
 * ready at once or starts a request whose result the listener passes to AdsFacebookController.
 * show marks this unit as the one banner on screen, and destroy removes the view and reports a
 * close or load error for any state still open.
 */
package com.ralvemex.lib.ads.facebook;

import android.content.Context;
import android.util.Log;

import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class AdsFacebookBannerUnit extends AdsBaseUnit {
	private AdView adView = null;

	AdsFacebookBannerUnit(Context context, String adUnitId) {
    	logTag = "AdsFacebookBannerUnit";
		adsType = AdsGroupController.AdsType.Other;

    	this.adUnitId = adUnitId;
    	this.context = context;
    }

	public void show(int requestId) {
		// If a banner is already on screen this request is closed.
		if (AdsGroupController.isBannerInShown()) {
			AdsFacebookController.onAdsClosed(requestId, false, adsType);
			return;
		}

		// loaded is cleared before destroy so destroy reports a load error only if a load was
		// still in progress.
		if (destroyed || adView == null || adView.isAdInvalidated()) {
			loaded = false;

			AdsFacebookController.onAdsClosed(requestId, false, adsType);

			destroy();

			return;
		}
		
		loaded = !adView.isAdInvalidated();

		this.requestId = requestId;
		loaded = false;
		pendingClose = false;
		shown = true;
		AdsGroupController.setBannerInShown(this);
	}

	@Override
	public void onShow() {
	}

	@Override
	public void destroy() {
		// The view is detached from the shared container as well as destroyed, so a later
		// createAdView adds a fresh one.
		if (adView != null) {
			adView.destroy();
			AdsGroupController.getOrCreateBannerViewContainer().removeView(adView);
			adView = null;
		}

		destroyed = true;

		// Closing an on-screen banner frees the group's banner slot and reports the request
		// closed, unrewarded.
		if (shown) {
			shown = false;

			AdsGroupController.closeBannerInShown();

			AdsFacebookController.onAdsClosed(requestId, false, adsType);
		}

		if (loading || loaded) {
			loading = false;
			loaded = false;

			AdsFacebookController.onAdsLoadError(adUnitId, false);
		}
	}

	public void createAdView() {
		// Repeated load calls reuse the existing view and its listener.
		if (adView != null) {
			return;
		}

		adView = new AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50);
		AdsGroupController.getOrCreateBannerViewContainer().addView(adView);

		AdListener adListener = new AdListener() {
			@Override
			public void onLoggingImpression(Ad ad) {
				Log.i(logTag, ad.getPlacementId() + " Useful show");
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.i(logTag, ad.getPlacementId() + " Ready");

				loading = false;
				loaded = true;
				AdsFacebookController.onAdsReady(ad.getPlacementId());
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				Log.i(logTag, ad.getPlacementId() + " Error:" + adError.getErrorMessage());

				loading = false;
				loaded = false;
				// Only codes 1001 and 1002 are passed on as the different-retry-time case.
				boolean differentRetryTime = (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002);
				AdsFacebookController.onAdsLoadError(ad.getPlacementId(), differentRetryTime);
			}

			@Override
			public void onAdClicked(Ad ad) {
				Log.i(logTag, ad.getPlacementId() + " Click");
				AdsFacebookController.onAdsClicked(requestId);
			}
		};

		adView.setAdListener(adListener);
	}

	public void load() {
		if (loading)
			return;

		// While any banner is on screen, loading is refused as a load error with the normal retry
		// time.
		if (destroyed || AdsGroupController.isBannerInShown()) {
			AdsFacebookController.onAdsLoadError(adUnitId, false);

			return;
		}

		createAdView();

		// A view still holding a valid ad is reported ready without a new request.
		loaded = !adView.isAdInvalidated();

		if (loaded) {
			AdsFacebookController.onAdsReady(adUnitId);

			return;
		}

		loading = true;

		Log.i(logTag, adUnitId + " Load");

		adView.loadAd();
	}

	public boolean isReady() {
		return loaded;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
