/*
 * Sends game events to TalkingData's game analytics SDK: generic events, mission start and end,
 * item use and purchase, virtual currency charges and rewards, and player level. preInit
 * initializes the SDK with a key from string resources and creates an anonymous account, keyed by
 * the SDK's device id, at level 1. init only sets the flag that every tracking method checks.
 * Tracking therefore needs both calls, and trackPlayerLevel also relies on preInit having created
 * the account.
 */
package com.ralvemex.lib.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ralvemex.lib.SDKManager;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xchange.bi.R;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataTracker {

	private static boolean initialized = false;
	private static Context activity;
	private static Context appContext;
	private static TDGAAccount account;

	public static void init(Activity activity) {
		if (initialized) return;

		initialized = true;
		TalkingDataTracker.activity = activity;
	}

	/**
	 * No flag is checked here; initialized is set only by init.
	 */
	public static void preInit(Application application) {
		appContext = application.getApplicationContext();
		TalkingDataGA.init(appContext, appContext.getString(R.string.td_key), "play.google.com");
		// The account id is the SDK's device id; it is typed anonymous and starts at level 1 until
		// trackPlayerLevel sets another level.
		account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(appContext));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		account.setLevel(1);
	}

	// 用戶事件
    public static void trackEvent(String eventName)
	{
		if (!initialized) return;

		TalkingDataGA.onEvent(eventName);
	}

	// 用戶事件
    public static void trackEvent(String eventName, String arg1)
	{
		if (!initialized) return;

		Map properties = new HashMap();
		properties.put(eventName, arg1);
		TalkingDataGA.onEvent(eventName, properties);
	}

	// 用戶事件
    public static void trackEvent(String eventName, String key, String value)
	{
		if (!initialized) return;

		Map properties = new HashMap();
		properties.put(key, value);
		TalkingDataGA.onEvent(eventName, properties);
	}

	// 用戶事件
    public static void trackEvent(String eventName, String key1, String value1, String key2, String value2)
	{
		if (!initialized) return;

		Map properties = new HashMap();
		properties.put(key1, value1);
		properties.put(key2, value2);
		TalkingDataGA.onEvent(eventName, properties);
	}

	// 限時購買道具
	public static void trackLimitBuyItems(String item_name, int count, double cost_usd)
	{
		if (!initialized) return;

		TDGAItem.onPurchase(item_name, count, cost_usd);
	}

	// 限時獲得金幣
	public static void trackLimitGetCoins(double gold)
	{
		if (!initialized) return;

		// Rewards are always reported with the reason "default".
		TDGAVirtualCurrency.onReward(gold, "default");
	}

	// 限時任務失敗
	public static void trackLimitStageFailed(String stage_name)
	{
		if (!initialized) return;

		// Failures are always reported with the cause "default".
		TDGAMission.onFailed(stage_name, "default");
	}

	// 限時任務開始
	public static void trackLimitStageStart(String stage_name)
	{
		if (!initialized) return;

		TDGAMission.onBegin(stage_name);
	}

	// 限時任務成功
	public static void trackLimitStageSuccess(String stage_name)
	{
		if (!initialized) return;

		TDGAMission.onCompleted(stage_name);
	}

	// 限时使用道具
	public static void trackLimitUseItems(final String item_name, final int count)
	{
		if (!initialized) return;

		TDGAItem.onUse(item_name, count);
	}

	// 遊戲等級
    public static void trackPlayerLevel(int level)
	{
		if (!initialized) return;

		account.setLevel(level);
	}

	// 遊戲購買
    public static void trackPurchase(double coin, double costUsd)
	{
		if (!initialized) return;

		// Each purchase gets a fresh order id from SDKManager, and the request and its success are
		// reported back to back, so every tracked purchase is recorded as completed. The payment
		// type is fixed to GooglePay and the currency to USD.
		String orderId = SDKManager.getTimeOrderString(34);
		TDGAVirtualCurrency.onChargeRequest(orderId, "Coins", costUsd, "USD", coin, "GooglePay");
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}

	// 遊戲購買道具
    public static void trackPurchase(String itemId, int count, double costUsd)
	{
		if (!initialized) return;

		String orderId = SDKManager.getTimeOrderString(34);
		// Same call shape as the coin purchase, with the item id in place of "Coins" and the count
		// in place of the coin amount.
		TDGAVirtualCurrency.onChargeRequest(orderId, itemId, costUsd, "USD", count, "GooglePay");
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}

	// 用戶事件
    public static void trackSumValue(String eventName, double value)
	{
		if (!initialized) return;

		Map properties = new HashMap();
		// The truncated value goes under the event name as key: trackSumValue("ad_view", 3.9)
		// sends {ad_view: "3"}.
		properties.put(eventName, "" + (int)value);
		TalkingDataGA.onEvent(eventName, properties);
	}

	// 用戶事件
    public static void trackSumValue(String eventName, String args, double value)
	{
		if (!initialized) return;

		Map properties = new HashMap();
		properties.put(eventName, "" + (int)value);
		// The extra argument is stored under the fixed key Args.
		properties.put("Args", args);
		TalkingDataGA.onEvent(eventName, properties);
	}



}
