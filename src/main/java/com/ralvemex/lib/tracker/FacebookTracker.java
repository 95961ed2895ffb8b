/*
 * Wraps a Facebook AppEventsLogger in static methods that log standard mobile events, free-form
 * user events and USD purchases. init creates the logger only when the Facebook SDK is already
 * initialized. Otherwise it returns without setting the flag, so it can be tried again later, and
 * until it succeeds every logging method returns without effect. Each method builds a new Bundle
 * of parameters and hands it, sometimes with a value to sum, to logEvent or logPurchase.
 * EventTracker calls the track methods and logUserEvent; the other public log methods are named
 * after standard events, and trackPlayerLevel reuses logAchievedLevelEvent.
 */
package com.ralvemex.lib.tracker;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookTracker {
    /**
     * Set only by a successful init, so appEventsLogger is non-null whenever this is true.
     */
    private static boolean initialized = false;
    private static AppEventsLogger appEventsLogger;

    public static void init(Activity activity) {
        if (initialized) return;
        // Returns without setting initialized, so a later init call, made after the SDK has
        // started, can still succeed.
        if (!FacebookSdk.isInitialized()) return;

        Log.i("FacebookTracker", "Init finished!");
        initialized = true;
        // The logger is built from the first activity that gets this far; activities passed to
        // later init calls are not used.
        appEventsLogger = AppEventsLogger.newLogger(activity);
    }

    public static void logAchievedLevelEvent(String level) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_level", level);
        appEventsLogger.logEvent("fb_mobile_level_achieved", params);
    }

    public static void logAddedPaymentInfoEvent(boolean success) {
        if (!initialized) return;

        Bundle params = new Bundle();
        // Booleans are sent as the ints 1 or 0, here and in the other methods below that take a
        // success or availability flag.
        params.putInt("fb_success", success ? 1 : 0);
        appEventsLogger.logEvent("fb_mobile_add_payment_info", params);
    }

    public static void logAddedToCartEvent(String id, String type, String content, String currency, double valueToSum) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", id);
        params.putString("fb_content_type", type);
        params.putString("fb_currency", currency);
        // valueToSum is passed as the event's value, separate from the Bundle, so the amount is
        // not one of the string parameters.
        appEventsLogger.logEvent("fb_mobile_add_to_cart", valueToSum, params);
    }

    public static void logAddedToWishlistEvent(String id, String type, String content, String currency, double valueToSum) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", id);
        params.putString("fb_content_type", type);
        params.putString("fb_currency", currency);
        appEventsLogger.logEvent("fb_mobile_add_to_wishlist", valueToSum, params);
    }

    public static void logCompletedRegistrationEvent(String method) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_registration_method", method);
        appEventsLogger.logEvent("fb_mobile_complete_registration", params);
    }

    public static void logCompletedTutorialEvent(String contentId, String content, boolean success) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putInt("fb_success", success ? 1 : 0);
        appEventsLogger.logEvent("fb_mobile_tutorial_completion", params);
    }

    public static void logInitiatedCheckoutEvent(String id, String type, String content, int numItems, boolean isPaymentInfoAvailable, String currency, double valueToSum) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", id);
        params.putString("fb_content_type", type);
        params.putInt("fb_num_items", numItems);
        params.putInt("fb_payment_info_available", isPaymentInfoAvailable ? 1 : 0);
        params.putString("fb_currency", currency);
        appEventsLogger.logEvent("fb_mobile_initiated_checkout", valueToSum, params);
    }

    public static void logPurchaseEvent(String currency, double price) {
        if (!initialized) return;

        // Currency.getInstance throws IllegalArgumentException for a code it does not know, and
        // nothing here catches it. BigDecimal.valueOf uses the double's shortest decimal text, so
        // 0.1 arrives as exactly 0.1.
        appEventsLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency));
    }

    public static void logRatedEvent(String id, String type, String content, int maxRatingValue, double ratingValue) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content_type", type);
        params.putString("fb_content", content);
        params.putString("fb_content_id", id);
        params.putInt("fb_max_rating_value", maxRatingValue);
        // The rating itself is logged as the value to sum, with the scale maximum as a parameter.
        appEventsLogger.logEvent("fb_mobile_rate", ratingValue, params);
    }

    public static void logSearchedEvent(String id, String type, String content, String query, boolean success) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content_type", type);
        params.putString("fb_content", content);
        params.putString("fb_content_id", id);
        params.putString("fb_search_string", query);
        params.putInt("fb_success", success ? 1 : 0);
        appEventsLogger.logEvent("fb_mobile_search", params);
    }

    public static void logSpentCreditsEvent(String id, String type, String content, double valueToSum) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", id);
        params.putString("fb_content_type", type);
        appEventsLogger.logEvent("fb_mobile_spent_credits", valueToSum, params);
    }

    public static void logUnlockedAchievementEvent(String description) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_description", description);
        appEventsLogger.logEvent("fb_mobile_achievement_unlocked", params);
    }

    public static void logUserEvent(String eventName) {
        if (!initialized) return;

        appEventsLogger.logEvent(eventName);
    }

    public static void logUserEvent(String eventName, double value) {
        if (!initialized) return;

        // The value becomes the event's value to sum, with no parameters.
        appEventsLogger.logEvent(eventName, value);
    }

    public static void logUserEvent(String eventName, String arg, double value) {
        if (!initialized) return;

        Bundle params = new Bundle();
        // As in trackEvent(name, arg1), the argument is stored under the event name as key.
        params.putString(eventName, arg);
        appEventsLogger.logEvent(eventName, value, params);
    }

    public static void logViewedContentEvent(String contentId, String contentType, String content, String currency, double valueToSum) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content_type", contentType);
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putString("fb_currency", currency);
        appEventsLogger.logEvent("fb_mobile_content_view", valueToSum, params);
    }

    public static void trackAdsRevenue(String placement, double revenueUsd) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content_type", "AdsRevenue");
        params.putString("fb_content_id", placement);
        // Ad revenue is logged as a USD purchase and marked AdsRevenue in the content type, so it
        // can be told apart from coin and item purchases, which use the same logPurchase call.
        appEventsLogger.logPurchase(BigDecimal.valueOf(revenueUsd), Currency.getInstance("USD"), params);
    }

    public static void trackEvent(String eventName, String arg1) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString(eventName, arg1);
        appEventsLogger.logEvent(eventName, params);
    }

    public static void trackEvent(String eventName, String key, String value) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString(key, value);
        appEventsLogger.logEvent(eventName, params);
    }

    public static void trackEvent(String eventName, String key1, String value1, String key2, String value2) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString(key1, value1);
        params.putString(key2, value2);
        appEventsLogger.logEvent(eventName, params);
    }

    public static void trackPlayerLevel(int level) {
        if (!initialized) return;

        // The level is turned into text because logAchievedLevelEvent stores it in fb_level as a
        // string, e.g. 7 becomes "7".
        logAchievedLevelEvent("" + level);
    }

    public static void trackPurchase(double coin, double costUsd) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content_type", "Coins");
        // The coin amount is truncated to an int, so 99.5 coins becomes "99".
        params.putString("fb_content_id", "" + (int) coin);
        appEventsLogger.logPurchase(BigDecimal.valueOf(costUsd), Currency.getInstance("USD"), params);
    }

    public static void trackPurchase(String itemId, int count, double unitCoin, double costUsd) {
        if (!initialized) return;

        Bundle params = new Bundle();
        params.putString("fb_content_type", "Items");
        params.putString("fb_content_id", itemId);
        // Unlike the AppsFlyer version, which keeps the count and unit price numeric, both go in
        // as strings here, and the unit price is truncated: 12.8 becomes "12".
        params.putString("number", "" + count);
        params.putString("unit_price", "" + (int) unitCoin);
        appEventsLogger.logPurchase(BigDecimal.valueOf(costUsd), Currency.getInstance("USD"), params);
    }
}
