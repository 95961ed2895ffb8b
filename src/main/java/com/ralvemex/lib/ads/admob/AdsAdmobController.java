/*
 * Keeps Admob ad units for each ad unit id, with one map per ad type, and drives their loading and
 * showing. loadAds reuses or creates the unit for an id and starts it loading. showAds moves the
 * unit from its map into shownUnits under the request id, so the next load for that id builds a
 * fresh unit. onAdsClosed destroys and forgets the shown unit, then forwards the close to
 * AdsGroupController, as the ready, error and click callbacks also do.
 */
package com.ralvemex.lib.ads.admob;

import android.app.Activity;
import android.util.SparseArray;

import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;
import com.ralvemex.lib.ads.AdsGroupController.AdsType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.HashSet;

public class AdsAdmobController {
	private static Activity activity;
	private static HashMap<String, AdsAdmobVideoUnit> videoUnits;
	private static HashMap<String, AdsAdmobPageUnit> pageUnits;
	private static HashMap<String, AdsAdmobBannerUnit> bannerUnits;
	/**
	 * Units on screen, keyed by request id; showAds fills it and onAdsClosed empties it.
	 */
	private static SparseArray<AdsBaseUnit> shownUnits;
	private static boolean initialized = false;
	
	/**
	 * Video units are cleared without destroy; only banners are destroyed one by one. The maps
	 * stay allocated, and initialized is cleared so that init runs again for the next activity.
	 */
	public static void destroy() {
		if (!initialized) {
			return;
		}
		
		activity = null;
		initialized = false;
		AdsAdmobVideoUnit.destroyStatic();
		pageUnits.clear();
		videoUnits.clear();
		for (AdsAdmobBannerUnit banner: bannerUnits.values()) {
			banner.destroy();
		}
		bannerUnits.clear();
	}

	public static void doAdsClose(final AdsType adsType, String data) {
		// Like the other entry points except the callbacks, this does nothing until init has run.
		if (!initialized) {
			return;
		}
	}
	
	/**
	 * Runs once until destroy; later calls with another app id are ignored.
	 */
	public static void init(Activity activity, String appid) {
		if (initialized) {
			return;
		}
		
		initialized = true;

		AdsAdmobController.activity = activity;

		videoUnits = new HashMap<>();
		pageUnits = new HashMap<>();
		bannerUnits = new HashMap<>();
		shownUnits = new SparseArray<>();
		
		MobileAds.a(activity, appid);
	}
	
	public static boolean isAdsReady(AdsType adsType, String adUnitId) {
		if (!initialized) {
			return false;
		}

		switch (adsType) {
			case Video:
			{
				AdsAdmobVideoUnit video = videoUnits.get(adUnitId);
				return video != null && video.isReady();
			}
			case Page:
			{
				AdsAdmobPageUnit page = pageUnits.get(adUnitId);
				return page != null && page.isLoaded();
			}
			case Native:

				break;
			case Other:
			{
				AdsAdmobBannerUnit banner = bannerUnits.get(adUnitId);
				return banner != null && banner.isLoaded();
			}
		}
		
		return false;
	}
	
	public static void loadAds(AdsType adsType, String adUnitId) {
		if (!initialized) {
			return;
		}

		switch (adsType) {
			case Video:
			{
				AdsAdmobVideoUnit video = videoUnits.get(adUnitId);
				if (video == null) {
					video = new AdsAdmobVideoUnit(activity, adUnitId);
					videoUnits.put(adUnitId, video);
				}
				video.load();
				break;
			}
			case Page:
			{
				AdsAdmobPageUnit page = pageUnits.get(adUnitId);
				if (page == null) {
					page = new AdsAdmobPageUnit(activity, adUnitId);
					pageUnits.put(adUnitId, page);
				}
				
				page.load();
				break;
			}
			case Other:
			{
				AdsAdmobBannerUnit banner = bannerUnits.get(adUnitId);
				// A banner destroyed earlier is dropped, so a new one is built for the same id.
				if (banner != null && banner.isDestroyed()) {
					bannerUnits.remove(adUnitId);
					banner = null;
				}

				// Every banner with a different id is destroyed and removed, so at most one banner
				// unit stays in the map. Ids are gathered first, because removing from the map
				// while iterating its values would throw.
				HashSet<String> removed = new HashSet<>();
				for (AdsAdmobBannerUnit otherBanner: bannerUnits.values()) {
					if (!otherBanner.getAdUnitId().equals(adUnitId)) {
						otherBanner.destroy();
						removed.add(otherBanner.getAdUnitId());
					}
				}

				for (String removedId : removed) {
					bannerUnits.remove(removedId);
				}

				if (banner == null) {
					banner = new AdsAdmobBannerUnit(activity, adUnitId);
					bannerUnits.put(adUnitId, banner);
				}
				
				banner.load();
				break;
			}
			case Native:
				break;
		}
	}
	
	public static AdRequest makeAdRequest(boolean isTesting) {
		return new AdRequest.Builder().build();
	}
	
	

	public static void onAdsClicked(int requestId) {
		AdsGroupController.onAdsClicked(requestId);
	}
	
	/**
	 * Works for any unit type. When no unit was recorded for the request id, as when showAds found
	 * none, only the forward happens.
	 */
	public static void onAdsClosed(int requestId, boolean rewarded, AdsType adsType) {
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

	public static void pause() {
		if (!initialized) {
			return;
		}

		AdsAdmobVideoUnit.pause();
	}

	public static void resume() {
		if (!initialized) {
			return;
		}
		AdsAdmobVideoUnit.resume();
	}
	
	public static void setAdsMuted(boolean muted) {
		if (!initialized) {
			return;
		}

		// Muted maps to volume 0; otherwise the volume is 1.
		MobileAds.setAppVolume(muted ? 0.0f : 1.0f);
	}
	
	public static void showAds(AdsType adsType, int requestId, String adUnitId) {
		if (!initialized) {
			return;
		}
		
		switch (adsType) {
			case Video:
			{
				AdsAdmobVideoUnit unit = videoUnits.get(adUnitId);
				if (unit != null ) {
					// The unit leaves the ready map before it is shown, so a second showAds for
					// the same id finds nothing and closes with failure until loadAds runs again.
					shownUnits.put(requestId, unit);
					videoUnits.remove(adUnitId);
					unit.show(requestId);
					return;
				}
				break;
			}
			case Page:
			{
				AdsAdmobPageUnit unit = pageUnits.get(adUnitId);
				if (unit != null) {
					shownUnits.put(requestId, unit);
					pageUnits.remove(adUnitId);
					unit.show(requestId);
					return;
				}
				break;
			}
			case Other:
			{
				AdsAdmobBannerUnit unit = bannerUnits.get(adUnitId);
				if (unit != null) {
					shownUnits.put(requestId, unit);
					bannerUnits.remove(adUnitId);
					unit.show(requestId);
					return;
				}
				break;
			}
			case Native:
				// Native requests return without any close callback.
				return;
		}

		// Reached when no unit exists for the id, so the request is answered at once as closed
		// without reward.
		onAdsClosed(requestId, false, adsType);
	}
}
