/*
 * Each call only writes one info log line tagged Umeng, with maps copied into a TreeMap so their
 * keys print sorted; nothing is sent, unlike Umeng's SDK, which reports these events to its
 * servers.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Umeng's game analytics (stubs/): its server can't be reached, so each call is
 * recorded as one log line (tag Umeng) with every value passed.
 */
public final class UMGameAgent {
	private UMGameAgent() {
	}

	private static void record(String message) {
		Log.i("Umeng", message);
	}

	public static void init(Context context) {
		record("game init");
	}

	public static void setScenarioType(Context context, MobclickAgent.EScenarioType type) {
		record("scenario " + type);
	}

	public static void onPause(Context context) {
		record("onPause");
	}

	public static void onResume(Context context) {
		record("onResume");
	}

	public static void onEvent(Context context, String eventId) {
		record("onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		record("onEvent " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		record("onEvent " + eventId + " " + new TreeMap<>(values));
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> values, int value) {
		record("onEventValue " + eventId + " " + new TreeMap<>(values) + " " + value);
	}

	public static void pay(double money, double coin, int source) {
		record("pay " + money + " " + coin + " " + source);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		record("pay " + money + " " + item + " " + number + " " + price + " " + source);
	}

	public static void bonus(double coin, int trigger) {
		record("bonus " + coin + " " + trigger);
	}

	public static void bonus(String item, int number, double price, int trigger) {
		record("bonus " + item + " " + number + " " + price + " " + trigger);
	}

	public static void buy(String item, int number, double price) {
		record("buy " + item + " " + number + " " + price);
	}

	public static void use(String item, int number, double price) {
		record("use " + item + " " + number + " " + price);
	}

	public static void startLevel(String level) {
		record("startLevel " + level);
	}

	public static void finishLevel(String level) {
		record("finishLevel " + level);
	}

	public static void failLevel(String level) {
		record("failLevel " + level);
	}

	public static void setPlayerLevel(int level) {
		record("setPlayerLevel " + level);
	}
}
