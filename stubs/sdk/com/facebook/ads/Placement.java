package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Part of the Audience Network stand-in (stubs/): one placement's load. It fills at once with a
 * blank ad, reported later on the main looper; an empty placement fails with error 2001 (not a
 * retry code). Nothing is reported after destroy.
 */
final class Placement {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Ad ad;
	private final String kind;
	boolean loaded;
	boolean destroyed;

	Placement(Ad ad, String kind) {
		this.ad = ad;
		this.kind = kind;
	}

	void load(AdListener listener) {
		Log.i("AudienceNetwork", kind + " load " + ad.getPlacementId());
		post(() -> {
			// Any non-empty placement fills; the real network can also answer no fill (1001).
			if (ad.getPlacementId() == null || ad.getPlacementId().isEmpty()) {
				listener.onError(ad, new AdError(2001, "Invalid placement"));
			} else {
				loaded = true;
				listener.onAdLoaded(ad);
			}
		});
	}

	/** Logs the show; true when a loaded ad is taken for it. */
	boolean show() {
		Log.i("AudienceNetwork", kind + " show " + ad.getPlacementId() + (loaded ? "" : " (not loaded)"));
		boolean shown = loaded && !destroyed;
		loaded = false;
		return shown;
	}

	void post(Runnable callback) {
		handler.post(() -> {
			if (!destroyed) {
				callback.run();
			}
		});
	}

	void destroy() {
		Log.i("AudienceNetwork", kind + " destroy " + ad.getPlacementId());
		destroyed = true;
		loaded = false;
	}
}
