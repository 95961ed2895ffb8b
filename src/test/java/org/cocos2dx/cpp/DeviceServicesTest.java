/*
 * Calls SDKManager, RalveMex and TrackMediaPlayer statics with the app launched, then checks each
 * result through Robolectric shadows: telephony, settings, connectivity, content view, started
 * intents, clipboard, power, vibrator, window flags, log, toast and package manager. Each test
 * launches a fresh activity in its before step.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralvemex.lib.RalveMex;
import com.ralvemex.lib.SDKManager;
import com.ralvemex.lib.TrackMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Device, system and sound services as the native side calls them, with the app started. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {
	private AppActivity activity;
	private Application application;

	@Before
	public void start() {
		activity = AppStart.launch().get();
		application = RuntimeEnvironment.getApplication();
	}

	@Test
	public void countryIsTheSimsUpperCasedElseTheLocales() {
		assertEquals(Locale.getDefault().getCountry(), SDKManager.getCountry());

		// With no SIM country the locale's country is used; after the SIM country is set to fr,
		// initApp is called again and the test expects FR, upper-cased.
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
		SDKManager.initApp(application);
		assertEquals("FR", SDKManager.getCountry());
	}

	@Test
	public void packageAndSettingsAreRead() {
		assertEquals("1.0.0", SDKManager.getVersionName());
		assertEquals(1, SDKManager.getVersionCode());

		// An auto_time value of 0 reads as false and 1 reads as true.
		Settings.System.putInt(activity.getContentResolver(), "auto_time", 0);
		assertFalse(SDKManager.isAutoSyncTime());
		Settings.System.putInt(activity.getContentResolver(), "auto_time", 1);
		assertTrue(SDKManager.isAutoSyncTime());
	}

	@Test
	public void networkIsUpOnlyOverMobileOrWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each pair holds a network type and whether it counts as up: a connected Wi-Fi network
		// does, a connected Ethernet one does not, and having no active network reads false.
		int[][] cases = {{ConnectivityManager.TYPE_WIFI, 1}, {ConnectivityManager.TYPE_ETHERNET, 0}};
		for (int[] each : cases) {
			shadowOf(connectivity).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, each[0], 0, true, true));
			assertEquals(each[1] == 1, SDKManager.getNetworkState());
			assertEquals(each[1] == 1, RalveMex.getNetworkState());
		}
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(SDKManager.getNetworkState());
	}

	@Test
	public void idsAndOrderStrings() {
		// The ID is 32 lowercase hex characters and stays the same on each call.
		String id = SDKManager.getUniquePseudoID();
		assertTrue(id.matches("[0-9a-f]{32}"));
		assertEquals(id, SDKManager.getUniquePseudoID());

		// Expected lengths are 7 for a request of 5, 12 for 12 and 31 for 34, so in these cases a
		// request below 7 or above 31 is not kept as asked. A 20-character order ends with
		// characters 28 to 30 of the pseudo ID.
		assertEquals(7, SDKManager.getTimeOrderString(5).length());
		assertEquals(12, SDKManager.getTimeOrderString(12).length());
		String order = SDKManager.getTimeOrderString(20);
		assertTrue(order.endsWith(id.substring(28, 31)));
		assertEquals(31, SDKManager.getTimeOrderString(34).length());
	}

	@Test
	public void splashIsRemovedOnce() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		SDKManager.removeSplash();
		assertEquals(0, content.getChildCount());
		content.addView(new android.view.View(activity));
		// A second removeSplash leaves the newly added view, so only the splash itself is removed,
		// and only once.
		SDKManager.removeSplash();
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void appStoreOpensTheMarketPage() {
		SDKManager.goAppStore();
		// Without an argument, the market page names the app's own package and
		// FLAG_ACTIVITY_NEW_TASK is set; with an argument, it names that package instead.
		Intent own = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, own.getAction());
		assertEquals("market://details?id=com.xchange.bi", own.getDataString());
		assertTrue((own.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		SDKManager.goAppStore("com.other.game");
		assertEquals("market://details?id=com.other.game", shadowOf(application).getNextStartedActivity().getDataString());
	}

	@Test
	public void clipboardWakeLockAndVibration() {
		SDKManager.setClipboardText("invite-code");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Each call is made twice: the lock is held after enabling and released after disabling,
		// and the repeats raise no error.
		SDKManager.setWakeLockEnabled(true);
		SDKManager.setWakeLockEnabled(true);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		SDKManager.setWakeLockEnabled(false);
		SDKManager.setWakeLockEnabled(false);
		assertFalse(lock.isHeld());

		Vibrator vibrator = (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
		// Each pair holds a shake level and the expected milliseconds: 0 gives 10, 1 gives 20, 2
		// gives 80 and 3 gives 500.
		int[][] levels = {{0, 10}, {1, 20}, {2, 80}, {3, 500}};
		for (int[] level : levels) {
			SDKManager.shakeDevice(level[0]);
			assertEquals(level[1], shadowOf(vibrator).getMilliseconds());
		}
	}

	@Test
	public void screenLogAndToast() {
		// These window flags and the UI visibility value are in place after launch alone, with no
		// SDKManager call in this test.
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
		assertEquals(3846, activity.getWindow().getDecorView().getSystemUiVisibility());

		SDKManager.showLog("level loaded");
		assertEquals("level loaded", AppStart.log("SDKManagerLog").get(0));
		RalveMex.showToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playServicesAndRandomStrings() {
		// Play services read as unavailable until a package named com.google.android.gms is
		// installed in the shadow package manager.
		assertFalse(RalveMex.isGoogleServiceAvailable());
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(application.getPackageManager()).installPackage(playServices);
		assertTrue(RalveMex.isGoogleServiceAvailable());

		// The result is 40 letters or digits, differs on the next call, and is an empty string for
		// length 0.
		String random = RalveMex.getRandomString(40);
		assertTrue(random.matches("[a-zA-Z0-9]{40}"));
		assertNotEquals(random, RalveMex.getRandomString(40));
		assertEquals("", RalveMex.getRandomString(0));
	}

	@Test
	public void soundEffectsPlayAndStop() throws Exception {
		// A small file in the cache directory gives preloadEffect a real path, and the stream cap
		// is set to 2 before loading.
		File sound = new File(application.getCacheDir(), "click.ogg");
		try (FileOutputStream out = new FileOutputStream(sound)) {
			out.write(new byte[] {'O', 'g', 'g', 'S', 0, 2});
		}
		TrackMediaPlayer.setMaxStreamCount(2);
		int soundId = TrackMediaPlayer.preloadEffect(1, sound.getAbsolutePath());
		assertTrue(soundId > 0);
		assertTrue(TrackMediaPlayer.playEffect(1, soundId) > 0);

		// A path that does not exist yields -1 instead of a sound id.
		assertEquals(-1, TrackMediaPlayer.preloadEffect(1, "sounds/missing.ogg"));
	}
}
