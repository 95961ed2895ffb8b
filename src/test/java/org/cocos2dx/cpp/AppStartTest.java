/*
 * Launches the app once and checks what start-up left behind: tracker and crash-report init lines
 * in the log, the splash in the content view, the native init call and the device id. It then
 * takes the activity through destroy.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.appsflyer.AppsFlyerLib;
import com.ralvemex.lib.SDKManager;
import com.ralvemex.lib.tracker.EventTracker;
import com.xchange.bi.nativelib.NativeLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void startsTheAppFromCreateToDestroy() {
		// Events before AppActivity has initialised the trackers are dropped.
		EventTracker.trackEvent("early");
		ActivityController<AppActivity> app = AppStart.launch();
		// No AppsFlyer line starts with early, so the event tracked before launch is not logged
		// later either.
		assertFalse(AppStart.log("AppsFlyer").stream().anyMatch(line -> line.startsWith("early")));

		// initApp: trackers pre-initialised, crash reporting on.
		assertTrue(AppStart.log("AppsFlyer").contains("init appsflyer-dev-key"));
		assertTrue(AppStart.log("Umeng").get(0).startsWith("init umeng-app-key "));
		assertTrue(AppStart.log("TalkingData").contains("init talkingdata-app-id play.google.com"));
		assertTrue(AppStart.log("Bugly").contains("initCrashReport bugly-app-id debug true"));
		// initActivity: the splash over the content, the native side initialised, the device id.
		ViewGroup content = app.get().findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertTrue(NativeLibrary.calls.contains("initNative[]"));
		// SDKManager's device id is the AppsFlyer UID for this activity, and it must not be empty.
		assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(app.get()), SDKManager.getDeviceID());
		assertFalse(SDKManager.getDeviceID().isEmpty());

		app.pause().stop().destroy();
		// Idling after destroy runs the work queued by teardown before the test ends.
		AppStart.idle();
	}
}
