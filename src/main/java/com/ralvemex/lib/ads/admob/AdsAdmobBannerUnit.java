package com.ralvemex.lib.ads.admob;

import android.content.Context;
import android.util.Log;

import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner ad unit; only one banner may be shown at a time, and it is tracked through
 * AdsGroupController.setBannerInShown.
 */
public class AdsAdmobBannerUnit extends AdsBaseUnit {
	private AdView adView = null;
	/**
	 * Latches after the first load result, so the listener ignores any further ready callbacks for
	 * this view.
	 */
	private boolean callbacksDone = false;
	
	AdsAdmobBannerUnit(Context context, String adUnitId) {
		super();

		logTag = "AdsAdmobBannerUnit";
		adsType = AdsGroupController.AdsType.Other;
		this.adUnitId = adUnitId;
		this.context = context;
	}
	
	public void show(int requestId) {
		// Refuses the request when another banner is already visible.
		if (AdsGroupController.isBannerInShown()) {
			AdsAdmobController.onAdsClosed(requestId, false, adsType);
			return;
		}

		if (destroyed || adView == null) {
			loaded = false;
			AdsAdmobController.onAdsClosed(requestId, false, adsType);
			destroy();
			return;
		}
		
		this.requestId = requestId;
		loaded = false;
		pendingClose = false;
		shown = true;
		AdsGroupController.setBannerInShown(this);
		Log.i(logTag, adUnitId + " Show");
	}
	
	@Override
	public void onShow() {
	}	
	
	
	/**
	 * Idempotent. Removes the view, then reports a close if the banner was shown and a load error
	 * if a load was pending or done.
	 */
	@Override
	public void destroy() {
		if (destroyed) {
			return;
		} 

		if (adView != null) {
			adView.c();
			AdsGroupController.getOrCreateBannerViewContainer().removeView(adView);
			adView = null;
		}

		destroyed = true;
		// Cleared before calling back, because onAdsClosed may call destroy on this unit again
		// through shownUnits.
		if (shown) {
			shown = false;
			AdsGroupController.closeBannerInShown();
			AdsAdmobController.onAdsClosed(requestId, false, adsType);
		}

		if (loading || loaded) {
			loading = false;
			loaded = false;
			AdsAdmobController.onAdsLoadError(adUnitId, false);
		}
	}
	
	public void createAdView()
	{
		if (adView != null) {
			return;
		}

		adView = new AdView(context);
		adView.setAdSize(AdSize.g);
		adView.setAdUnitId(adUnitId);
		AdsGroupController.getOrCreateBannerViewContainer().addView(adView);
		AdListener adListener = new AdListener() {
			@Override
			public void a() {
				// Called when an ad is loaded.
				if (callbacksDone) {
					return;
				}
				Log.i(logTag, adUnitId + " Ready");
				loading = false;
				loaded = true;
				callbacksDone = true;
				AdsAdmobController.onAdsReady(adUnitId);
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Called when an ad request failed.

				if (callbacksDone) {
					return;
				}

				String message = "Unknown";
				boolean differentRetryTime = false;
				switch (errorCode) {
				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					message = "internal error";
					break;
				case AdRequest.ERROR_CODE_INVALID_REQUEST:
					message = "invalid request";
					break;
				case AdRequest.ERROR_CODE_NETWORK_ERROR:
					message = "network error";
					break;
				case AdRequest.ERROR_CODE_NO_FILL:
					message = "no fill";
					// No fill is reported to the native side with the different-retry-time flag set.
					differentRetryTime = true;
					break;
				}
				
				Log.i(logTag, adUnitId + " Load Error by " + message);
				
				loading = false;
				loaded = false;
				AdsAdmobController.onAdsLoadError(adUnitId, differentRetryTime);
			}
			
			@Override
			public void b() {

				// Called when an ad leaves the application (e.g., to go to the browser).
				Log.i(logTag, adUnitId + " Go Out");
			}
			
			@Override
			public void c() {
				// Called when an Activity has been opened over the current app (e.g., when the user
				// taps on an image in a banner ad and is taken to a full screen ad inside the app).
				Log.i(logTag, adUnitId + " Click");
				AdsAdmobController.onAdsClicked(requestId);
			}
			
			@Override
			public void d() {
				// Called when returning from an Activity.
				Log.i(logTag, adUnitId + " Returned");
			}
		};
		
		this.adView.setAdListener(adListener);
	}
	
	public void load(){
		if (loading) {
			return;
		}
		
		// Only one banner may be shown, so loading while one is visible is reported as a load
		// error.
		if (destroyed || AdsGroupController.isBannerInShown()) {
			AdsAdmobController.onAdsLoadError(adUnitId, false);
			return;
		}
		
		createAdView();
		loading = true;
		Log.i(logTag, adUnitId + " Load");
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	public boolean isDestroyed() {
		return destroyed;
	}
}
