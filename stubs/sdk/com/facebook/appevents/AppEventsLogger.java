/*
 * Queues, flushes and sends nothing, unlike Facebook's logger, which batches events to its
 * servers.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeMap;

/**
 * Stand-in for Facebook's app events logger (stubs/): its server can't be reached, so each event
 * is recorded as one log line (tag FacebookEvents) with every value passed.
 */
public class AppEventsLogger {
	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		Log.i("FacebookEvents", "newLogger");
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		Log.i("FacebookEvents", eventName);
	}

	public void logEvent(String eventName, double valueToSum) {
		Log.i("FacebookEvents", eventName + " " + valueToSum);
	}

	public void logEvent(String eventName, Bundle parameters) {
		Log.i("FacebookEvents", eventName + " " + text(parameters));
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		Log.i("FacebookEvents", eventName + " " + valueToSum + " " + text(parameters));
	}

	public void logPurchase(BigDecimal amount, Currency currency) {
		Log.i("FacebookEvents", "purchase " + amount + " " + currency);
	}

	public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
		Log.i("FacebookEvents", "purchase " + amount + " " + currency + " " + text(parameters));
	}

	/**
	 * Copies into a TreeMap, so parameters print in key order, e.g. {a=1, b=2}.
	 */
	private static String text(Bundle parameters) {
		TreeMap<String, Object> values = new TreeMap<>();
		for (String key : parameters.keySet()) {
			values.put(key, parameters.get(key));
		}
		return values.toString();
	}
}
