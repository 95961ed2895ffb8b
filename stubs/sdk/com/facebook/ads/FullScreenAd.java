package com.facebook.ads;

/** Part of the Audience Network stand-in (stubs/): what its interstitial and rewarded video share. */
abstract class FullScreenAd<L extends AdListener> implements Ad {
	private final String placementId;
	final Placement placement;
	L listener;

	FullScreenAd(String placementId, String kind) {
		this.placementId = placementId;
		this.placement = new Placement(this, kind);
	}

	@Override
	public String getPlacementId() {
		return placementId;
	}

	public void setAdListener(L listener) {
		this.listener = listener;
	}

	public void loadAd() {
		placement.load(listener);
	}

	public boolean isAdLoaded() {
		return placement.loaded;
	}

	public void destroy() {
		placement.destroy();
	}
}
