package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's rewarded video (stubs/): a show reports the impression and the
 * completion (the reward), then the close.
 */
public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
	public RewardedVideoAd(Context context, String placementId) {
		super(placementId, "rewarded");
	}

	public void show() {
		if (placement.show()) {
			placement.post(() -> listener.onLoggingImpression(this));
			placement.post(listener::onRewardedVideoCompleted);
			placement.post(listener::onRewardedVideoClosed);
		}
	}
}
