package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Audience Network's banner (stubs/): invalidated until it loads and after destroy. */
public class AdView extends View implements Ad {
	private final String placementId;
	private final Placement placement;
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		this.placementId = placementId;
		this.placement = new Placement(this, "banner");
	}

	@Override
	public String getPlacementId() {
		return placementId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		placement.load(listener);
	}

	public boolean isAdInvalidated() {
		return !placement.loaded || placement.destroyed;
	}

	public void destroy() {
		placement.destroy();
	}
}
