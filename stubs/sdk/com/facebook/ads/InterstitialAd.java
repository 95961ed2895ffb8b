package com.facebook.ads;

import android.content.Context;

/** Stand-in for Audience Network's interstitial (stubs/): a show reports displayed, then dismissed. */
public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
	public InterstitialAd(Context context, String placementId) {
		super(placementId, "interstitial");
	}

	public void show() {
		if (placement.show()) {
			placement.post(() -> listener.onInterstitialDisplayed(this));
			placement.post(() -> listener.onInterstitialDismissed(this));
		}
	}
}
