/*
 * Fans each analytics call out to the Facebook, Umeng, AppsFlyer and TalkingData tracker classes,
 * so game code talks to one facade. Setup takes two steps: preInit with the Application, then init
 * with the Activity. ready becomes true only when init runs after preInit, and every track method
 * returns at once until then. Tracking work is posted to the stored activity's UI thread with
 * runOnUiThread, so it can run after the caller returns, and each backend still applies its own
 * initialized check. The time-limited methods reach only Umeng and, except for item gains,
 * TalkingData.
 */
package com.ralvemex.lib.tracker;

import android.app.Activity;
import android.app.Application;

public class EventTracker {

	/**
	 * Set by preInit; read only by init to decide readiness.
	 */
	private static boolean preInitialized = false;
	/**
	 * Gate for every track method; true only after preInit and then init, in that order.
	 */
	private static boolean ready = false;
	/**
	 * Last activity passed to init; every tracking runnable is posted to its UI thread.
	 */
	private static Activity activity;
	
	public static String getDeviceID()
	{
		// Comes from AppsFlyer, so it is an empty string until preInit has run.
		return AppsFlyerTracker.getDeviceID();
	}
	
	public static void init(Activity activity)
	{
		EventTracker.activity = activity;
		FacebookTracker.init(activity);
		UmengTracker.init(activity);
		TalkingDataTracker.init(activity);
		// If init comes first, ready stays false even after a later preInit, and init must be
		// called again before any tracking starts.
		if (preInitialized) ready = true;
	}
	
	public static void onPause()
	{
		// Only Umeng receives the pause and resume lifecycle callbacks.
		UmengTracker.onPause();
	}
	
	public static void onResume()
	{
		UmengTracker.onResume();
	}

	public static void preInit(Application application)
	{
		// Facebook has no preInit step here; its init instead checks whether the Facebook SDK is
		// already initialized.
		AppsFlyerTracker.preInit(application);
		UmengTracker.preInit(application);
		TalkingDataTracker.preInit(application);
		preInitialized = true;
	}

	public static void sendReportImmediately(){
		UmengTracker.sendReportImmediately();
	}
	
	// 廣告收入
    public static void trackAdsRevenue(final String placement, final String network, final double revenueUsd)
	{
		if (!ready) return;
		
		// Also logs a sum-value event named after the placement, with the network as its argument,
		// to all four backends. That call checks ready and posts its own runnable, so the two
		// reports run as separate UI tasks.
		trackSumValue(placement, network, revenueUsd);
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Only AppsFlyer and Facebook get the revenue as a purchase event; Umeng and
				// TalkingData see it only through the sum-value call above.
				AppsFlyerTracker.trackAdsRevenue(placement, revenueUsd);
				FacebookTracker.trackAdsRevenue(placement, revenueUsd);
			}
		});
	}
	
	// 用戶事件
    public static void trackEvent(final String eventName)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        // Facebook's name-only logging lives in logUserEvent rather than in a trackEvent
		        // overload.
		        FacebookTracker.logUserEvent(eventName);
		        UmengTracker.trackEvent(eventName);
		        AppsFlyerTracker.trackEvent(eventName);
		        TalkingDataTracker.trackEvent(eventName);
			}
		});
	}
	
	// 用戶事件
    public static void trackEvent(final String eventName, final String arg1)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        FacebookTracker.trackEvent(eventName, arg1);
		        UmengTracker.trackEvent(eventName, arg1);
		        AppsFlyerTracker.trackEvent(eventName, arg1);
		        TalkingDataTracker.trackEvent(eventName, arg1);
			}
		});
	}
	
	// 用戶事件
	public static void trackEvent(final String eventName, final String key, final String value)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        FacebookTracker.trackEvent(eventName, key, value);
		        UmengTracker.trackEvent(eventName, key, value);
		        AppsFlyerTracker.trackEvent(eventName, key, value);
		        TalkingDataTracker.trackEvent(eventName, key, value);
			}
		});
	}
	
	// 用戶事件
	public static void trackEvent(final String eventName, final String key1, final String value1, final String key2, final String value2)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        FacebookTracker.trackEvent(eventName, key1, value1, key2, value2);
		        UmengTracker.trackEvent(eventName, key1, value1, key2, value2);
		        AppsFlyerTracker.trackEvent(eventName, key1, value1, key2, value2);
		        TalkingDataTracker.trackEvent(eventName, key1, value1, key2, value2);
			}
		});
	}
	
	// 限時購買道具
	public static void trackLimitBuyItems(final String itemName, final int count, final double costUsd)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        // Facebook and AppsFlyer have no time-limited methods, so these go only to Umeng
		        // and TalkingData.
		        UmengTracker.trackLimitBuyItems(itemName, count, costUsd);
		        TalkingDataTracker.trackLimitBuyItems(itemName, count, costUsd);
			}
		});
	}
	
	// 限時獲得金幣
	public static void trackLimitGetCoins(final double coins)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        UmengTracker.trackLimitGetCoins(coins);
		        TalkingDataTracker.trackLimitGetCoins(coins);
			}
		});
	}
	
	// 限時獲得道具
	public static void trackLimitGetItems(final String itemName, final int count, final double costUsd)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        // Unlike the other time-limited methods, item gains reach Umeng only.
		        UmengTracker.trackLimitGetItems(itemName, count, costUsd);
			}
		});
	}
	
	// 限時任務失敗
	public static void trackLimitStageFailed(final String stageName)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        UmengTracker.trackLimitStageFailed(stageName);
		        TalkingDataTracker.trackLimitStageFailed(stageName);
			}
		});
	}
	
	// 限時任務開始
	public static void trackLimitStageStart(final String stageName)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        UmengTracker.trackLimitStageStart(stageName);
		        TalkingDataTracker.trackLimitStageStart(stageName);
			}
		});
	}
	
	// 限時任務成功
	public static void trackLimitStageSuccess(final String stageName)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        UmengTracker.trackLimitStageSuccess(stageName);
		        TalkingDataTracker.trackLimitStageSuccess(stageName);
			}
		});
	}
	
	// 限时使用道具
	public static void trackLimitUseItems(final String itemName, final int count, final double costUsd)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        UmengTracker.trackLimitUseItems(itemName, count, costUsd);
		        // TalkingData's use-item call takes no cost, so costUsd reaches Umeng only.
		        TalkingDataTracker.trackLimitUseItems(itemName, count);
			}
		});
	}
	
	// 遊戲等級
    public static void trackPlayerLevel(final int level)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        FacebookTracker.trackPlayerLevel(level);
		        UmengTracker.trackPlayerLevel(level);
		        AppsFlyerTracker.trackPlayerLevel(level);
		        TalkingDataTracker.trackPlayerLevel(level);
			}
		});
	}
	
	// 遊戲購買
    public static void trackPurchase(final double coin, final double costUsd)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        FacebookTracker.trackPurchase(coin, costUsd);
		        UmengTracker.trackPurchase(coin, costUsd);
		        AppsFlyerTracker.trackPurchase(coin, costUsd);
		        TalkingDataTracker.trackPurchase(coin, costUsd);
			}
		});
	}
	
	// 遊戲購買道具
    public static void trackPurchase(final String itemId, final int count, final double unitCoin, final double costUsd)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        FacebookTracker.trackPurchase(itemId, count, unitCoin, costUsd);
		        UmengTracker.trackPurchase(itemId, count, unitCoin, costUsd);
		        AppsFlyerTracker.trackPurchase(itemId, count, unitCoin, costUsd);
		        // TalkingData's purchase takes no unit coin value; it records only the item id,
		        // the count and the dollar cost.
		        TalkingDataTracker.trackPurchase(itemId, count, costUsd);
			}
		});
	}
	
	// 用戶事件
    public static void trackSumValue(final String eventName, final double value)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        // Facebook logs the raw double as the event's value to sum, while AppsFlyer and
		        // TalkingData truncate it to an int string.
		        FacebookTracker.logUserEvent(eventName, value);
		        UmengTracker.trackSumValue(eventName, value);
		        AppsFlyerTracker.trackSumValue(eventName, value);
		        TalkingDataTracker.trackSumValue(eventName, value);
			}
		});
	}
	
	// 用戶事件
    public static void trackSumValue(final String eventName, final String args, final double value)
	{
		if (!ready) return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        FacebookTracker.logUserEvent(eventName, args, value);
		        UmengTracker.trackSumValue(eventName, args, value);
		        AppsFlyerTracker.trackSumValue(eventName, args, value);
		        TalkingDataTracker.trackSumValue(eventName, args, value);
			}
		});
	}
}
