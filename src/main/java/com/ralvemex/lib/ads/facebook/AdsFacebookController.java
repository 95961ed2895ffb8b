/*
 * Routes Facebook ad requests by type to unit objects kept in per-type maps keyed by unit id, and
 * forwards unit callbacks to AdsGroupController. loadAds replaces or reuses a unit and starts its
 * load, and isAdsReady asks the mapped unit. showAds moves the unit from its type map into
 * shownUnits under the request id before showing it, and onAdsClosed later destroys and drops it.
 * Entry points that check initialized do nothing or return false until init runs.
 */
package com.ralvemex.lib.ads.facebook;

import android.app.Activity;
import android.util.SparseArray;

import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;
import com.ralvemex.lib.ads.AdsGroupController.AdsType;
import com.facebook.ads.AudienceNetworkAds;

import java.util.HashMap;
import java.util.HashSet;

public class AdsFacebookController {
	private static boolean initialized;
	/**
	 * Units waiting to be shown; showAds removes a unit from its map, so a later loadAds builds a
	 * new one.
	 */
	private static HashMap<String, AdsFacebookVideoUnit> videoUnits;
	private static HashMap<String, AdsFacebookPageUnit> pageUnits;
	private static HashMap<String, AdsFacebookBannerUnit> bannerUnits;
	private static Activity activity;
	/**
	 * Units on screen, keyed by request id so a close can find the unit to destroy.
	 */
	private static SparseArray<AdsBaseUnit> shownUnits;

	/**
	 * Tears down loaded units. Units still in shownUnits are left alone, and initialized is
	 * cleared, so init runs again for the next activity.
	 */
	public static void destroy() {
		if (!initialized)
			return;

		activity = null;
		initialized = false;
		
		for (AdsFacebookPageUnit pageunit: pageUnits.values()) {
			pageunit.destroy();
		}

		pageUnits.clear();

		for (AdsFacebookVideoUnit videounit: videoUnits.values()) {
			videounit.destroy();
		}

		videoUnits.clear();

		for (AdsFacebookBannerUnit bannerunit: bannerUnits.values()) {
			bannerunit.destroy();
		}

		bannerUnits.clear();
	}

	public static void doAdsClose(AdsType adsType, String adUnitId) {
		if (!initialized)
			return;
	}
	
	public static void init(Activity activity) {
		// Only the first activity since destroy is kept, and it is the context for every unit.
		if (initialized)
			return;
		
		initialized = true;
		AdsFacebookController.activity = activity;

		videoUnits = new HashMap<String, AdsFacebookVideoUnit>();
		pageUnits = new HashMap<String, AdsFacebookPageUnit>();
		bannerUnits = new HashMap<String, AdsFacebookBannerUnit>();
		shownUnits = new SparseArray<AdsBaseUnit>();

		AudienceNetworkAds.initialize(activity);
	}

	public static boolean isAdsReady(AdsType adsType, String adUnitId) {
		if (!initialized) {
			return false;
		}

		switch (adsType) {
		case Video:
			AdsFacebookVideoUnit videounit = videoUnits.get(adUnitId);

			if (videounit == null)
				return false;

			return videounit.isReady();
		case Page:
			AdsFacebookPageUnit pageunit = pageUnits.get(adUnitId);

			if (pageunit == null)
				return false;

			return pageunit.isReady();
		case Native:
			
			break;
		case Other:
			AdsFacebookBannerUnit bannerunit = bannerUnits.get(adUnitId);

			if (bannerunit == null)
				return false;

			return bannerunit.isReady();
		}

		return false;
	}

	public static void loadAds(AdsType adsType, String adUnitId) {
		if (!initialized) {
			return;
		}

		switch (adsType) {
		case Video:
			// Video and page units are never reused for a load: any existing one is destroyed and
			// replaced, so each load starts with a new SDK ad object.
			AdsFacebookVideoUnit videounit = videoUnits.get(adUnitId);

			if (videounit != null) {
				videounit.destroy();

				videoUnits.remove(adUnitId);
			}

			videounit = new AdsFacebookVideoUnit(activity, adUnitId);

			videoUnits.put(adUnitId, videounit);

			videounit.load();

			break;
		case Page:
			AdsFacebookPageUnit pageunit = pageUnits.get(adUnitId);

			if (pageunit != null) {
				pageunit.destroy();

				pageUnits.remove(adUnitId);
			}

			pageunit = new AdsFacebookPageUnit(activity, adUnitId);

			pageUnits.put(adUnitId, pageunit);

			pageunit.load();

			break;
		case Native:
			
			break;
		case Other:
			AdsFacebookBannerUnit bannerunit = bannerUnits.get(adUnitId);

			// Banner units are reused unless destroyed, and every banner unit with another id is
			// destroyed, so one banner unit at most remains. Example: the map holds A and B, and
			// loadAds(Other, A) destroys and drops B, then loads A.
			if (bannerunit != null && bannerunit.isDestroyed()) {
				bannerUnits.remove(adUnitId);
				bannerunit = null;
			}

			// Ids are gathered first and removed after the loop so the map is not changed while it
			// is iterated.
			HashSet<String> deleteIds = new HashSet<String>();

			for (AdsFacebookBannerUnit bu: bannerUnits.values()) {
				if (!bu.getAdUnitId().equals(adUnitId)) {
					bu.destroy();

					deleteIds.add(bu.getAdUnitId());
				}
			}

			for (String deleteId: deleteIds) {
				bannerUnits.remove(deleteId);
			}

			if (bannerunit == null) {
				bannerunit = new AdsFacebookBannerUnit(activity, adUnitId);

				bannerUnits.put(adUnitId, bannerunit);
			}

			bannerunit.load();

			break;
		}
	}

	public static void onAdsClicked(int requestId) {
		AdsGroupController.onAdsClicked(requestId);
	}

	public static void onAdsClosed(int requestId, boolean rewarded, AdsType adsType) {
		// Because showAds stores the unit before calling show, a show that fails at once still
		// finds and destroys its unit here.
		AdsBaseUnit unit = shownUnits.get(requestId);

		if (unit != null) {
			unit.destroy();
			shownUnits.remove(requestId);
		}

		AdsGroupController.onAdsClosed(requestId, rewarded, adsType);
	}

	public static void onAdsLoadError(String adUnitId, boolean differentRetryTime) {
		AdsGroupController.onAdsLoadError(adUnitId, differentRetryTime);
	}

	public static void onAdsReady(String adUnitId) {
		AdsGroupController.onAdsReady(adUnitId);
	}

	public static void onRestart() {
		if (!initialized)
			return;

		// A copy is iterated because onShow can call onAdsClosed, which removes entries from
		// shownUnits.
		SparseArray<AdsBaseUnit> units = shownUnits.clone();

		for (int ii = 0; ii < units.size(); ++ii) {
			units.valueAt(ii).onShow();
		}
	}

	public static void setAdsMuted(boolean muted) {
		if (!initialized)
			return;
	}

	public static void showAds(AdsType adsType, int requestId, String adUnitId) {
		if (!initialized) {
			return;
		}

		switch (adsType) {
		case Video:
			AdsFacebookVideoUnit videounit = videoUnits.get(adUnitId);

			if (videounit != null) {
				shownUnits.put(requestId, videounit);

				videoUnits.remove(adUnitId);

				videounit.show(requestId);

				break;
			}

			// With no unit waiting under that id, the request is closed at once, unrewarded.
			onAdsClosed(requestId, false, adsType);

			break;
		case Page:
			AdsFacebookPageUnit pageunit = pageUnits.get(adUnitId);

			if (pageunit != null) {
				shownUnits.put(requestId, pageunit);

				pageUnits.remove(adUnitId);

				pageunit.show(requestId);

				break;
			}

			onAdsClosed(requestId, false, adsType);

			break;
		case Native:

			break;
		case Other:
			AdsFacebookBannerUnit bannerunit = bannerUnits.get(adUnitId);

			if (bannerunit != null) {
				shownUnits.put(requestId, bannerunit);

				bannerUnits.remove(adUnitId);

				bannerunit.show(requestId);

				break;
			}

			onAdsClosed(requestId, false, adsType);

			break;
		}
	}
}
