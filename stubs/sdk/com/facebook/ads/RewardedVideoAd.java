package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's rewarded video (stubs/): a show reports the impression and the
 * completion (the reward), then the close.
 */
public class RewardedVideoAd implements Ad {
	private final String placementId;
	private final Placement placement;
	private RewardedVideoAdListener listener;

	public RewardedVideoAd(Context context, String placementId) {
		this.placementId = placementId;
		this.placement = new Placement(this, "rewarded");
	}

	@Override
	public String getPlacementId() {
		return placementId;
	}

	public void setAdListener(RewardedVideoAdListener listener) {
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
			placement.post(() -> listener.onLoggingImpression(this));
			placement.post(listener::onRewardedVideoCompleted);
			placement.post(listener::onRewardedVideoClosed);
		}
	}

	public void destroy() {
		placement.destroy();
	}
}
