/*
 * Exercises AppsFlyerLib$1 directly. It is built with the AppsFlyerLib instance, a mutable
 * attribution map and a weak reference to the application, and AppsFlyerLib.ˏॱ is set to a
 * listener that records open and failure reports. The checks read the map, the appsflyer-data
 * preferences and the recorded reports.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The attribution callback AppsFlyerLib$1; the test does the AppsFlyer SDK's part as its host. */
@RunWith(RobolectricTestRunner.class)
public class AttributionCallbackTest {
	private final List<String> heard = new ArrayList<>();
	/**
	 * This is a HashMap copy because Map.of is immutable, and the first test expects this map
	 * itself to change: campaign spring becomes winter and deep_link is added, for three entries
	 * in all.
	 */
	private final Map<String, String> attribution = new HashMap<>(Map.of("media_source", "ads", "campaign", "spring"));
	private Context context;
	private AppsFlyerLib$1 callback;

	@Before
	public void build() {
		context = RuntimeEnvironment.getApplication();
		callback = new AppsFlyerLib$1(AppsFlyerLib.getInstance(), attribution, new WeakReference<>(context));
		AppsFlyerLib.ˏॱ = new AppsFlyerConversionListener() {
			@Override
			public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
			}

			@Override
			public void onInstallConversionFailure(String errorMessage) {
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> attributionData) {
				heard.add("open " + attributionData);
			}

			@Override
			public void onAttributionFailure(String errorMessage) {
				heard.add("failure " + errorMessage);
			}
		};
	}

	private SharedPreferences saved() {
		return context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
	}

	@Test
	public void newDataIsMergedKeptAndHandedOn() throws Exception {
		callback.ˊ(Map.of("campaign", "winter", "deep_link", "game://shop"));

		Map<String, String> merged = Map.of("media_source", "ads", "campaign", "winter", "deep_link", "game://shop");
		assertEquals(merged, attribution);
		JSONObject kept = new JSONObject(saved().getString("deeplinkAttribution", "{}"));
		assertEquals(3, kept.length());
		assertEquals("winter", kept.getString("campaign"));
		assertEquals(List.of("open " + attribution), heard);
	}

	@Test
	public void anErrorIsKeptAndReportedOnlyWithAListener() throws Exception {
		AppsFlyerLib.ˏॱ = null;
		callback.ˎ("timeout");
		assertFalse(saved().contains("deeplinkAttribution"));

		// build() makes a new callback over the same map and installs the listener again; heard is
		// still empty because nothing was recorded while ˏॱ was null.
		build();
		callback.ˎ("timeout");
		// The stored JSON holds the map's own values, so campaign reads spring after the failure
		// report.
		assertEquals("spring", new JSONObject(saved().getString("deeplinkAttribution", "{}")).getString("campaign"));
		assertEquals(List.of("failure timeout"), heard);
	}
}
