/*
 * Forwards game analytics to the Umeng SDK through static methods that share three static fields.
 * preInit configures the SDK with the application context, a key from string resources and the
 * country from SDKManager. init then starts game tracking once on an activity and sets the flag.
 * Every other method returns silently until that flag is set. Event calls use the application
 * context stored by preInit, so preInit has to run before any event is tracked.
 */
package com.ralvemex.lib.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ralvemex.lib.SDKManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xchange.bi.R;

import java.util.HashMap;
import java.util.Map;

//友盟统计
public class UmengTracker {

    /**
     * Set by preInit and passed to the event and value calls.
     */
    private static Context appContext;
    /**
     * Holds the activity from the first init call and is used for the pause and resume calls.
     */
    private static Context activityContext;
    private static boolean initialized;


    /**
     * 初始化游戏统计（只执行一次）
     */
    public static void init(Activity activity) {

        // The flag is set before the SDK calls, so a repeat call with another activity is ignored
        // and the first activity stays in use.
        if (initialized) return;
        initialized = true;

        activityContext = activity;
        UMGameAgent.init(activityContext);
        UMGameAgent.setScenarioType(activityContext, MobclickAgent.EScenarioType.E_DUM_GAME);
    }

    public static void onPause() {

        if (!initialized) return;

        //umeng
        UMGameAgent.onPause(activityContext);
    }

    public static void onResume() {

        if (!initialized) return;

        //umeng
        UMGameAgent.onResume(activityContext);
    }

    public static void preInit(Application application) {

        appContext = application.getApplicationContext();

        UMConfigure.init(appContext, appContext.getString(R.string.umeng_key), SDKManager.getCountry(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * 发送数据到友盟
     */
    public static void sendReportImmediately() {

        // Reports a pause immediately followed by a resume on the same activity, so a session
        // boundary is recorded while tracking carries on.
        if (!initialized) return;

        UMGameAgent.onPause(activityContext);
        UMGameAgent.onResume(activityContext);
    }

    /**
     * 普通事件
     */
    public static void trackEvent(String eventId) {

        if (!initialized) return;

        UMGameAgent.onEvent(appContext, eventId);
    }

    /**
     * 普通事件
     */
    public static void trackEvent(String eventId, String key) {

        if (!initialized) return;

        UMGameAgent.onEvent(appContext, eventId, key);
    }

    /**
     * 普通事件
     */
    public static void trackEvent(String eventId, String key, String parameter) {

        if (!initialized) return;

        Map<String, String> map = new HashMap<>();
        map.put(key, parameter);
        UMGameAgent.onEvent(appContext, eventId, map);
    }

    /**
     * 普通事件
     */
    public static void trackEvent(String eventId, String key1, String parameter1, String key2, String parameter2) {

        if (!initialized) return;

        // If key1 equals key2, the second put replaces the first, so only parameter2 is sent.
        Map<String, String> map = new HashMap<>();
        map.put(key1, parameter1);
        map.put(key2, parameter2);
        UMGameAgent.onEvent(appContext, eventId, map);
    }

    /**
     * 付费
     */
    public static void trackPurchase(double total, double payment) {

        if (!initialized) return;

        // Payment is passed first and total second, the reverse of this method's parameter order,
        // with the constant 1 on every call.
        UMGameAgent.pay(payment, total, 1);
    }

    public static void trackPurchase(String itemId, int itemNum, double itemPrice, double payment) {

        if (!initialized) return;

        UMGameAgent.pay(payment, itemId, itemNum, itemPrice, 1);
    }

    /**
     * 游戏币获得
     */
    public static void trackLimitGetCoins(double coins) {

        if (!initialized) return;

        UMGameAgent.bonus(coins, 1);
    }

    /**
     * 道具获得
     */
    public static void trackLimitGetItems(String itemId, int itemCnt, double itemPrice) {

        if (!initialized) return;

        UMGameAgent.bonus(itemId, itemCnt, itemPrice, 1);
    }

    /**
     * 道具购买
     */
    public static void trackLimitBuyItems(String itemId, int itemNum, double coins) {

        if (!initialized) return;

        UMGameAgent.buy(itemId, itemNum, coins);
    }

    /**
     * 道具使用
     */
    public static void trackLimitUseItems(String itemId, int itemNum, double coins) {

        if (!initialized) return;

        UMGameAgent.use(itemId, itemNum, coins);
    }

    /**
     * 关卡任务开始
     */
    public static void trackLimitStageStart(String taskName) {

        if (!initialized) return;

        UMGameAgent.startLevel(taskName);
    }

    /**
     * 关卡任务成功
     */
    public static void trackLimitStageSuccess(String taskName) {

        if (!initialized) return;

        UMGameAgent.finishLevel(taskName);
    }

    /**
     * 关卡任务失败
     */
    public static void trackLimitStageFailed(String taskName) {

        if (!initialized) return;

        UMGameAgent.failLevel(taskName);
    }

    /**
     * 玩家等级
     */
    public static void trackPlayerLevel(int level) {

        if (!initialized) return;

        UMGameAgent.setPlayerLevel(level);
    }

    /**
     * 带有数值的事件
     */
    public static void trackSumValue(String eventId, double value) {

        if (!initialized) return;

        HashMap<String, String> map = new HashMap<String, String>();
        // The cast truncates toward zero, so a value of 9.99 is reported as 9, and the attribute
        // map is sent empty.
        UMGameAgent.onEventValue(appContext, eventId, map, (int) value);
    }

    public static void trackSumValue(String eventId, String key, double value) {

        if (!initialized) return;

        Map<String, String> map = new HashMap<>();
        // The map's key is the event id, and the key argument is stored as its value.
        map.put(eventId, key);
        UMGameAgent.onEventValue(appContext, eventId, map, (int) value);
    }
}
