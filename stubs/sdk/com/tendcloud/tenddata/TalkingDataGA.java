package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for TalkingData Game Analytics (stubs/): its server can't be reached, so each call is
 * recorded as one log line (tag TalkingData) with every value passed. The device id is made once
 * and kept in the SDK's preferences.
 */
public final class TalkingDataGA {
	private TalkingDataGA() {
	}

	static void record(String message) {
		Log.i("TalkingData", message);
	}

	public static void init(Context context, String appId, String channel) {
		record("init " + appId + " " + channel);
	}

	public static String getDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("tdga", Context.MODE_PRIVATE);
		String deviceId = preferences.getString("device_id", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("device_id", deviceId).apply();
		}
		return deviceId;
	}

	public static void onEvent(String eventId) {
		record("onEvent " + eventId);
	}

	public static void onEvent(String eventId, Map<String, Object> values) {
		record("onEvent " + eventId + " " + new TreeMap<>(values));
	}
}
