package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Audience Network's banner (stubs/): invalidated until it loads and after destroy. A
 * tap on a loaded banner (its click) calls the listener's onAdClicked; a tap on an invalidated one
 * reports nothing.
 */
public class AdView extends View implements Ad {
	private final String placementId;
	private final Placement placement;
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		this.placementId = placementId;
		this.placement = new Placement(this, "banner");
		setOnClickListener(view -> {
			Log.i("AudienceNetwork", "banner tap " + placementId);
			if (!isAdInvalidated()) {
				listener.onAdClicked(this);
			}
		});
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
