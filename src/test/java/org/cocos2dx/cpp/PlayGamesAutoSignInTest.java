/*
 * Checks that launching AppActivity turns a failed Play Games connection into a GOOGLE_SIGN_IN
 * screen under request code 90401, and that after the user cancels it, a stop and restart
 * reconnect without asking again. The test does no sign-out of its own, so it relies on launch
 * being the first connection it sees.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The first failed Play Games connection of the process starts the sign-in; later ones don't. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesAutoSignInTest {
	@Test
	public void onlyTheFirstFailedConnectionStartsTheSignIn() {
		ActivityController<AppActivity> app = AppStart.launch();
		ShadowActivity activity = shadowOf(app.get());
		ShadowActivity.IntentForResult resolution = activity.getNextStartedActivityForResult();
		assertEquals(90401, resolution.requestCode);
		assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", resolution.intent.getAction());

		activity.callOnActivityResult(90401, Activity.RESULT_CANCELED, null);
		app.pause().stop().restart().resume();
		AppStart.idle();
		// A restart that asked again would have queued a second screen here.
		assertNull(activity.getNextStartedActivityForResult());
	}
}
