package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Stand-in for the AppsFlyer SDK (stubs/): its server can't be reached, so each call is recorded
 * as one log line (tag AppsFlyer) with every value passed. The UID is made once and kept in the
 * SDK's preferences. It holds no anonymous class: AppsFlyerLib$1 is the project's own.
 */
public class AppsFlyerLib {
	private static final String PREFERENCES = "appsflyer-data";
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	/** The conversion listener given to init. */
	static AppsFlyerConversionListener ˏॱ;

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
		Log.i("AppsFlyer", "init " + devKey);
		ˏॱ = listener;
		return this;
	}

	/**
	 * Only logs, where the AppsFlyer SDK would report the launch to its servers.
	 */
	public void startTracking(Application application) {
		Log.i("AppsFlyer", "startTracking");
	}

	public void setCurrencyCode(String currencyCode) {
		Log.i("AppsFlyer", "currency " + currencyCode);
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i("AppsFlyer", eventName + " " + new TreeMap<>(eventValues));
	}

	public String getAppsFlyerUID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String uid = preferences.getString("uid", null);
		if (uid == null) {
			uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
			preferences.edit().putString("uid", uid).apply();
		}
		return uid;
	}

	/** Keeps a value in the SDK's preferences. */
	static void access$1700(Context context, String key, String value) {
		Log.i("AppsFlyer", "save " + key + " " + value);
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/** Hands the attribution to the listener's onAppOpenAttribution. */
	static void access$3400(Map<String, String> attribution) {
		Log.i("AppsFlyer", "onAppOpenAttribution " + new TreeMap<>(attribution));
		if (ˏॱ != null) {
			ˏॱ.onAppOpenAttribution(attribution);
		}
	}
}
