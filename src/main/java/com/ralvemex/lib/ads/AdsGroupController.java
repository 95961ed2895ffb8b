/*
 * Bridges the native game side and the per-network ad controllers. Native calls pass the platform
 * and ad type as integers, which are mapped to enums. Init, load, show and close are then sent on
 * the UI thread to the Facebook or Admob controller; other platforms get no handling. Network
 * callbacks come back through onAdsReady, onAdsLoadError, onAdsClicked and onAdsClosed and go on
 * to native code through PlatformBridge. init must run first, because every UI-thread dispatch
 * uses the stored activity.
 */
package com.ralvemex.lib.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvemex.lib.PlatformBridge;
import com.ralvemex.lib.ads.admob.AdsAdmobController;
import com.ralvemex.lib.ads.facebook.AdsFacebookController;

import org.cocos2dx.cpp.AppActivity;

public class AdsGroupController {
	public enum AdsType
	{
		Video,
		Page,
		Native,
		Other,
	}

	private static boolean adsMuted = false;
	private static Activity activity;
	/**
	 * Set while a full-screen page or video ad is showing, so checkToShowBackgroundPage skips the
	 * background scene; it is read from several threads, hence volatile.
	 */
	private static volatile boolean cancelNativeAds = false;
	/**
	 * Raised on every setCancelPlatformCallNativeAds call, so a delayed update can tell whether a
	 * later call has replaced it.
	 */
	private static volatile int cancelGeneration = 0;
	private static LinearLayout bannerContainer;
	/**
	 * Kept so that a banner container created later starts invisible if setBannerVisible(false)
	 * came first.
	 */
	private static boolean bannerVisible = true;
	private static AdsBaseUnit bannerInShown;
	
	public enum AdsPlatform {
		Facebook,
		Admob,
		Vungle,
		Unity,
		Mobvista,
		IronSource,
		Applovin
	};
	
	/**
	 * Maps 1 to 7 onto the enum in declaration order; any other value, such as 0 or 8, falls back
	 * to Facebook.
	 */
	private static AdsPlatform toPlatform(int platform) {
		switch (platform) {
			case 1:
				return AdsPlatform.Facebook;
			case 2:
				return AdsPlatform.Admob;
			case 3:
				return AdsPlatform.Vungle;
			case 4:
				return AdsPlatform.Unity;
			case 5:
				return AdsPlatform.Mobvista;
			case 6:
				return AdsPlatform.IronSource;
			case 7:
				return AdsPlatform.Applovin;
		}
		
		return AdsPlatform.Facebook;
	}
	
	private native static void initNative();
    static void initNativeSide() {
        initNative();
    }
	
	/**
	 * Maps 1 to 3 onto Video, Page and Native; any other value becomes Other, which the Admob
	 * controller handles as a banner.
	 */
	private static AdsType toAdsType(int type) {
		switch (type) {
			case 1:
				return AdsType.Video;
			case 2:
				return AdsType.Page;
			case 3:
				return AdsType.Native;
		}
		
		return AdsType.Other;
	}
	
	/**
	 * Asks native code for the background ads scene only when page ads are allowed, page mode is
	 * on, and no full-screen ad is currently blocking it.
	 */
	public static void checkToShowBackgroundPage()
    {
        boolean isNoPageAdsMode = AdsGroupController.isNoPageAds();
        if (isNoPageAdsMode) {
            return;
        }
        boolean isPageMode = AdsGroupController.isPageMode();
        if (isPageMode) {
            if (isCancelPlatformCallNativeAds()) {
                Log.i("AdsGroupController", "isCancelPlatformCallNativeAds == true");
                return;
            }
            PlatformBridge.callNative("showBackgroundAdsScene", 0, "");
        }
    }

    public static void closeBannerInShown() {
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if (bannerInShown == null) {
					return;
				}

				// The field is cleared before destroy runs, so a nested close that reaches this
				// method again finds null and stops.
				AdsBaseUnit unit = bannerInShown;
				bannerInShown = null;
				unit.destroy();
			}
		});
    }
	
	/**
	 * Drops only the container reference, so the next getOrCreateBannerViewContainer builds and
	 * adds a new container.
	 */
	public static void destroy() {
		AdsFacebookController.destroy();
		AdsAdmobController.destroy();
		bannerContainer = null;
	}

	
	public static void destroyAds(final int adsPlatform, final int adsType, final String extra) {
		
	}
	
	public static void doAdsClose(final int adsPlatform, final int adsType, final String extra) {
		AdsGroupController.activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AdsPlatform platform = toPlatform(adsPlatform);
				AdsType type = toAdsType(adsType);
				
				switch (platform) {
				case Facebook:
					AdsFacebookController.doAdsClose(type, extra);
					break;
				case Admob:
					AdsAdmobController.doAdsClose(type, extra);
					break;
				case Vungle:
					
					break;
				case Unity:
					
					break;
				case Mobvista:
					
					break;
				case IronSource:
					
					break;
				default:
					break;
				}
			}
		});
	}
	
	public static void doAdsInit(final int adsPlatform, final int adsType, final String extra) {
		AdsGroupController.activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AdsPlatform platform = toPlatform(adsPlatform);
				AdsType type = toAdsType(adsType);
				
				switch (platform) {
				case Facebook:
					// Facebook init takes only the activity; Admob also receives extra as its app
					// id.
					AdsFacebookController.init(activity);
					break;
				case Admob:
					AdsAdmobController.init(activity, extra);
					break;
				case Vungle:
					
					break;
				case Unity:
					
					break;
				case Mobvista:
					
					break;
				case IronSource:
					
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	public static String getAdsSettingExtraArgs(String key) {
		return PlatformBridge.getNativeString("getAdsSettingExtraArgs", 0, key);
	}

	/**
	 * Builds the container once: it fills the content view, stacks children vertically and aligns
	 * them to the bottom. Later calls return the same view until destroy clears it. Because it
	 * adds a view, it must run on the UI thread.
	 */
	public static LinearLayout getOrCreateBannerViewContainer() {
		if (bannerContainer == null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			bannerContainer = new LinearLayout(activity);
			bannerContainer.setLayoutParams(params);
			bannerContainer.setOrientation(LinearLayout.VERTICAL);
			bannerContainer.setGravity(Gravity.BOTTOM);
			ViewGroup layout = activity.findViewById(android.R.id.content);
			layout.addView(bannerContainer);

			if (!bannerVisible) {
				bannerContainer.setVisibility(View.INVISIBLE);
			}
		}

		return bannerContainer;
	}

	public static void init(Activity activity) {
		// The activity is stored before native setup starts, because every UI-thread dispatch
		// needs it; the cast needs the activity to be an AppActivity.
		AdsGroupController.activity = activity;
        ((AppActivity)AdsGroupController.activity).runOnGLThread(new Runnable(){
			@Override
			public void run() {
				initNativeSide();
			}
		});
	}
	
	/**
	 * Unlike the other dispatchers, this runs on the calling thread, and it answers false for
	 * every platform except Facebook and Admob.
	 */
	public static boolean isAdsReady(final int adsPlatform, final int adsType, final String extra) {
		AdsPlatform platform = toPlatform(adsPlatform);
		AdsType type = toAdsType(adsType);
		
		switch (platform) {
		case Facebook:
			return AdsFacebookController.isAdsReady(type, extra);
		case Admob:
			return AdsAdmobController.isAdsReady(type, extra);
		case Vungle:
			
			break;
		case Unity:
			
			break;
		case Mobvista:
			
			break;
		case IronSource:
			
			break;
		default:
			break;
		}
		
		return false;
	}

	public static boolean isBannerInShown() {
		return bannerInShown != null;
	}

	public static boolean isCancelPlatformCallNativeAds() {
		return cancelNativeAds;
	}
	
	public static boolean isNoPageAds() {
		return PlatformBridge.getNativeBool("isNoPageAds", 0, "");
	}
	
	public static boolean isPageMode() {
		return PlatformBridge.getNativeBool("isPageMode", 0, "");
	}

	public static void loadAds(final int adsPlatform, final int adsType, final String extra) {
		AdsGroupController.activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AdsPlatform platform = toPlatform(adsPlatform);
				AdsType type = toAdsType(adsType);
				
				switch (platform) {
				case Facebook:
					AdsFacebookController.loadAds(type, extra);
					break;
				case Admob:
					// For Admob, extra is the ad unit id that selects or creates the unit.
					AdsAdmobController.loadAds(type, extra);
					break;
				case Vungle:
					
					break;
				case Unity:
					
					break;
				case Mobvista:
					
					break;
				case IronSource:
					
					break;
				default:
					break;
				}
			}
		});
	}
	
	public static void onAdsClicked(int requestId) {
		PlatformBridge.callNative("onAdsClicked", requestId, "");
	}
	
	/**
	 * Closing a page or video ad clears the cancel flag only after 500 ms, so the background scene
	 * stays blocked briefly after the ad is gone. Success reaches native code as "1" or "0".
	 */
	public static void onAdsClosed(int requestId, boolean success, AdsType adsType) {
		if (adsType == AdsType.Page || adsType == AdsType.Video) {
			setCancelPlatformCallNativeAds(false, 500);
		}
		
		PlatformBridge.callNative("onAdsClosed", requestId, success?"1":"0");
	}
	
	/**
	 * The request id slot carries the different-retry-time flag as 1 or 0.
	 */
	public static void onAdsLoadError(String adUnitId, boolean differentRetryTime) {
		PlatformBridge.callNative("onAdsLoadError", differentRetryTime?1:0, adUnitId);
	}
	
	public static void onAdsReady(String adUnitId) {
		PlatformBridge.callNative("onAdsReady", 0, adUnitId);
	}
	
	public static void onPause() {
		AdsAdmobController.pause();
	}

	public static void onRestart() {
		AdsFacebookController.onRestart();
	}

	public static void onResume() {
		AdsAdmobController.resume();
	}
	
	public static void setAdsMuted(boolean muted) {
		// The value is stored first, then pushed to both controllers on the UI thread.
		adsMuted = muted;
		
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AdsFacebookController.setAdsMuted(adsMuted);
				AdsAdmobController.setAdsMuted(adsMuted);
			}
		});
	}

	public static void setBannerInShown(AdsBaseUnit bannerUnit) {
		bannerInShown = bannerUnit;
	}

	public static void setBannerVisible(final boolean isVisible) {
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Saved even when no container exists yet, so getOrCreateBannerViewContainer can
				// apply it later.
				bannerVisible = isVisible;
				if (bannerContainer == null) {
					return;
				}

				bannerContainer.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			}
		});
	}
	
	/**
	 * A delay of zero applies the value at once; otherwise a new thread sets it after delayTime
	 * ms. A later call cancels an earlier pending one.
	 */
	public static void setCancelPlatformCallNativeAds(final boolean isCancel, final int delayTime) {
		// Example: showing a page sets the flag true at once as generation 5, and its close
		// schedules false as generation 6. If another page is shown within 500 ms, generation 7
		// sets true, the sleeping thread sees 6 != 7, and the flag stays true.
		final int generation = ++cancelGeneration;
		if (delayTime == 0) {
			cancelNativeAds = isCancel;
		} else {
			Thread thread=new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(delayTime);
			
						if (generation == cancelGeneration) {
							cancelNativeAds = isCancel;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}});
			thread.start();
		}
	}
	
	public static void showAds(final int adsPlatform, final int adsType, final int requestId, final String extra) {
		AdsGroupController.activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AdsPlatform platform = toPlatform(adsPlatform);
				AdsType type = toAdsType(adsType);
				
				//全屏页面或视频显示时屏蔽全屏或背景遮罩回调
				if (type == AdsType.Page || type == AdsType.Video) {
					// Applied with no delay, so the flag is already set when the platform
					// controller starts showing the ad.
					setCancelPlatformCallNativeAds(true, 0);
				}
	
				// Only Facebook and Admob are dispatched; the other platforms do nothing here.
				switch (platform) {
				case Facebook:
					AdsFacebookController.showAds(type, requestId, extra);
					break;
				case Admob:
					AdsAdmobController.showAds(type, requestId, extra);
					break;
				case Vungle:
					
					break;
				case Unity:
					
					break;
				case Mobvista:
					
					break;
				case IronSource:
					
					break;
				default:
					break;
				}
			}
		});
	}
}
