/*
 * Wraps one Admob interstitial for one ad unit id. load requests an ad unless one is already
 * loading or loaded. The listener updates the shared loading and loaded flags and reports ready,
 * error, click and close to AdsAdmobController. show displays the ad only when it is loaded and
 * the unit is not destroyed; otherwise it reports a failed close straight away.
 */
package com.ralvemex.lib.ads.admob;

import android.content.Context;
import android.util.Log;

import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController.AdsType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsAdmobPageUnit extends AdsBaseUnit {
	private InterstitialAd interstitial = null;
	
	AdsAdmobPageUnit(Context context, String adUnitId) {
		super();
		
		logTag = "AdsAdmobPageUnit";
		adsType = AdsType.Page;

		this.interstitial = new InterstitialAd(context);
        this.interstitial.setAdUnitId(adUnitId);
        
        this.interstitial.setAdListener(new AdListener() {
			@Override
			public void a() {
				// Called when an ad is loaded.
				Log.i(logTag, interstitial.a() + " Ready");
				
				loading = false;
				loaded = true;
				AdsAdmobController.onAdsReady(interstitial.a());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Called when an ad request failed.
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
					// No fill is reported with the different-retry-time flag set; every other
					// code, known or not, reports it clear.
					differentRetryTime = true;
					break;
				}
				Log.i(logTag, interstitial.a() + " Load Error by " + message);
				
				loading = false;
				loaded = false;
				AdsAdmobController.onAdsLoadError(interstitial.a(), differentRetryTime);
			}

			@Override
			public void b() {
				// Called when an ad leaves the application (e.g., to go to the browser).
				Log.i(logTag, interstitial.a() + " Click");
				AdsAdmobController.onAdsClicked(requestId);
			}

			@Override
			public void c() {
				// Called when the interstitial ad is displayed.
				Log.i(logTag, interstitial.a() + " Show");
			}

			@Override
			public void d() {
				// Called when the interstitial ad is dismissed.
				Log.i(logTag, interstitial.a() + " Close");
				loaded = false;
				shown = false;

				// Dismissal counts as a successful close; the controller then drops this unit from
				// its shown set and tells native code.
				AdsAdmobController.onAdsClosed(requestId, true, adsType);
			}
        });
	}
	
	public void show(int requestId) {
		// loaded is read from interstitial.b() when show is called, not taken from the listener's
		// last update.
		this.loaded = this.interstitial.b();

		if (this.loaded && !destroyed) {
			this.requestId = requestId;
			// Cleared before showing, so isAdsReady reports false while this ad is on screen.
			this.loaded = false;
			pendingClose = false;
			shown = true;
			this.interstitial.c();
		} else {
			AdsAdmobController.onAdsClosed(requestId, false, adsType);
		}
	}
	
	public void load()
	{
		// A second load while a request is in flight is ignored without any callback.
		if (loading) {
			return;
		}
		
		if (destroyed) {
			AdsAdmobController.onAdsLoadError(interstitial.a(), false);
			return;
		}
		
		// When interstitial.b() is already true, ready is reported at once and no new request is
		// made.
		this.loaded = interstitial.b();
		if (loaded) {
			AdsAdmobController.onAdsReady(interstitial.a());
			return;
		}

		loading = true;
		Log.i(logTag, interstitial.a() + " Load");
		interstitial.loadAd(AdsAdmobController.makeAdRequest(false));
	}
	
	public boolean isLoaded() {
		return loaded;
	}
}
