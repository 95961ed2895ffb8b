package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayBillingStandIn;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts the app. It registers the billing stand-in for the billing intent,
 * streams the log to standard output, and takes AppActivity from create to destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/** The billing stand-in bound by the app that {@link #launch} started. */
	public static PlayBillingStandIn billing;

	/** Starts the app as Android does: AppActivity through create, start and resume. */
	public static ActivityController<AppActivity> launch() {
		Application application = RuntimeEnvironment.getApplication();
		billing = new PlayBillingStandIn(application);
		// Must match the intent the app binds with, or the app finds no billing service.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).create().start().resume();
		// Runs the work the start posted to the main looper before the activity is handed back.
		idle();
		return app;
	}

	/** Runs what is queued on the main looper, as the app's UI thread would. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the app logged under this tag, message by message. */
	public static List<String> log(String tag) {
		// Messages only; tag and priority are dropped.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void run() {
		// The application was created before this method: what it logged so far, then the rest.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Log priorities run from VERBOSE 2 to ASSERT 7, so type minus 2 picks the letter;
			// WARN 5 gives W.
			System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
		}
		// From here on, each log line is printed as it is written.
		ShadowLog.stream = System.out;
		ActivityController<AppActivity> app = launch();
		app.pause().stop().destroy();
		// Lets the work posted during teardown run.
		idle();
	}
}
