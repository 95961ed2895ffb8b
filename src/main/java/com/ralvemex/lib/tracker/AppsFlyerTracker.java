/*
 * Forwards game analytics events to the AppsFlyer SDK through static methods that share one
 * application context and one initialized flag. preInit must run first. It starts the SDK with a
 * key read from string resources, begins tracking and sets the currency to USD. Until then every
 * tracking call returns without doing anything, and getDeviceID returns an empty string. Each
 * tracking method builds a fresh map of event values and passes it, with the stored context, to
 * the SDK's trackEvent, so no state carries from one event to the next.
 */
package com.ralvemex.lib.tracker;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.xchange.bi.R;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {

	/**
	 * Set once by preInit and never cleared; every other method checks it before touching the SDK.
	 */
	private static boolean initialized = false;
	/**
	 * Taken from the Application in preInit and passed to every SDK call below.
	 */
	private static Context appContext;
	
	// 獲取DeviceID
	public static String getDeviceID() {
		if (!initialized) return "";
		return AppsFlyerLib.getInstance().getAppsFlyerUID(appContext);
	}
	
	// 初始化
    public static void preInit(Application application) {
		// Makes repeated calls harmless; the flag is set before the SDK starts, so a second call
		// made during setup also returns here.
		if (initialized) return;
		
		initialized = true;
		
		appContext = application.getApplicationContext();
        // All four conversion listener callbacks have empty bodies, so attribution data delivered
        // by the SDK is not used anywhere in this class.
        AppsFlyerLib.getInstance().init(appContext.getString(R.string.appsflyer_key), new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        }, appContext);
        // startTracking takes the Application itself, while init above takes its context.
        AppsFlyerLib.getInstance().startTracking(application);
			
		// Revenue values sent by the methods below are plain dollar amounts, matching this
		// currency code.
		AppsFlyerLib.getInstance().setCurrencyCode("USD");
	}
	
	// 廣告收入
    public static void trackAdsRevenue(final String placement, final double revenueUsd)
	{
		if (!initialized) return;
		
		Map<String, Object> eventValue = new HashMap<String, Object>();
        // Ad revenue goes out as an af_purchase event, like coin and item purchases, and is told
        // apart from them by af_content_type AdsRevenue, with the placement as content id.
        eventValue.put("af_revenue", revenueUsd);
        eventValue.put("af_content_type", "AdsRevenue");
        eventValue.put("af_content_id", placement);
		AppsFlyerLib.getInstance().trackEvent(appContext, "af_purchase", eventValue);
	}
	
	// 用戶事件
    public static void trackEvent(String eventName)
	{
		if (!initialized) return;
		
        AppsFlyerLib.getInstance().trackEvent(appContext, eventName, new HashMap<String, Object>());
	}
	
	// 用戶事件
    public static void trackEvent(String eventName, String arg1)
	{
		if (!initialized) return;
		
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The single argument is stored under the event name itself as key, e.g.
        // trackEvent("login", "google") sends {login: google}.
        eventValue.put(eventName, arg1);
		AppsFlyerLib.getInstance().trackEvent(appContext, eventName, eventValue);
	}
	
	// 用戶事件
    public static void trackEvent(String eventName, String key, String value)
	{
		if (!initialized) return;
		
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(key, value);
		AppsFlyerLib.getInstance().trackEvent(appContext, eventName, eventValue);
	}
	
	// 用戶事件
    public static void trackEvent(String eventName, String key1, String value1, String key2, String value2)
	{
		if (!initialized) return;
		
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(key1, value1);
        eventValue.put(key2, value2);
		AppsFlyerLib.getInstance().trackEvent(appContext, eventName, eventValue);
	}
	
	// 遊戲等級
    public static void trackPlayerLevel(int level)
	{
		if (!initialized) return;
		
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The level stays an Integer in the map rather than being turned into text.
        eventValue.put("af_level", level);
		AppsFlyerLib.getInstance().trackEvent(appContext, "af_level_achieved", eventValue);
	}
	
	// 遊戲購買
    public static void trackPurchase(double coin, double priceUsd)
	{
		if (!initialized) return;
		
        Map eventValue = new HashMap();
        eventValue.put("af_revenue", priceUsd);
        eventValue.put("af_content_type", "Coins");
        // The coin count is truncated to an int and turned into text, so 120.9 coins becomes
        // "120".
        eventValue.put("af_content_id", "" + (int)coin);
		AppsFlyerLib.getInstance().trackEvent(appContext, "af_purchase", eventValue);
	}
	
	// 遊戲購買
    public static void trackPurchase(String item, int count, double unitCoin, double priceUsd)
	{
		if (!initialized) return;
		
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", priceUsd);
        eventValue.put("af_content_type", "Items");
        eventValue.put("af_content_id", item);
        // The count and unit price go under custom keys number and unit_price, next to the
        // standard af_ keys, and stay numeric.
        eventValue.put("number", count);
        eventValue.put("unit_price", unitCoin);
		AppsFlyerLib.getInstance().trackEvent(appContext, "af_purchase", eventValue);
	}
	
	// 用戶事件
    public static void trackSumValue(String eventName, double value)
	{
		if (!initialized) return;
		
        Map eventValue = new HashMap();
        // The value is truncated toward zero, so 2.99 gives "2" and -1.5 gives "-1"; the fraction
        // is lost.
        eventValue.put("af_content_id", "" + (int)value);
		AppsFlyerLib.getInstance().trackEvent(appContext, eventName, eventValue);
	}
	
	// 用戶事件
    public static void trackSumValue(String eventName, String args, double value)
	{
		if (!initialized) return;
		
        Map eventValue = new HashMap();
        eventValue.put("af_content_id", "" + (int)value);
        // args sits beside the truncated value under af_content.
        eventValue.put("af_content", args);
		AppsFlyerLib.getInstance().trackEvent(appContext, eventName, eventValue);
	}
}
