package com.facebook.ads;

import android.content.Context;

/** Stand-in for Audience Network's interstitial (stubs/): a show reports displayed, then dismissed. */
public class InterstitialAd implements Ad {
	private final String placementId;
	private final Placement placement;
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
		this.placement = new Placement(this, "interstitial");
	}

	@Override
	public String getPlacementId() {
		return placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		placement.load(listener);
	}

	public boolean isAdLoaded() {
		return placement.loaded;
	}

	public void show() {
		if (placement.show()) {
			placement.post(() -> listener.onInterstitialDisplayed(this));
			placement.post(() -> listener.onInterstitialDismissed(this));
		}
	}

	public void destroy() {
		placement.destroy();
	}
}
