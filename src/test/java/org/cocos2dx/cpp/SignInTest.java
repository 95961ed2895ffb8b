/*
 * Checks SignInGoogle against the Google sign-in API: a silent sign-in on each resume, the sign-in
 * screen and its result, and sign-out. Each test starts signed out with a launched AppActivity and
 * the queue of started screens drained, and GoogleSignIn.signInForTest is the only way an account
 * appears.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ralvemex.lib.signin.SignInGoogle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Google sign-in through SignInGoogle; only a test's own call signs an account in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private ActivityController<AppActivity> app;

	@Before
	public void start() {
		SignInGoogle.signOut();
		app = AppStart.launch();
		// Play Games' own sign-in request as the app starts is not this test's.
		while (shadowOf(app.get()).getNextStartedActivityForResult() != null) {
		}
	}

	/**
	 * Counts exact "silentSignIn" lines of the GoogleSignIn log; launch accounts for one.
	 */
	private long silentSignIns() {
		return AppStart.log("GoogleSignIn").stream().filter("silentSignIn"::equals).count();
	}

	@Test
	public void resumeSignsInSilentlyWithTheAccountOrWithout() {
		// The silent sign-in from launch found no account, so nothing is signed in.
		assertEquals(1, silentSignIns());
		assertFalse(SignInGoogle.isSignedIn());
		assertNull(SignInGoogle.getSignInAccount());

		GoogleSignIn.signInForTest("player-2");
		// A pause and resume is enough to pick up the new account without any screen.
		app.pause().resume();
		AppStart.idle();
		assertEquals(2, silentSignIns());
		assertTrue(SignInGoogle.isSignedIn());
		assertEquals("player-2", SignInGoogle.getSignInAccount().a());
	}

	@Test
	public void signInStartsTheScreenAndItsResultKeepsOrClearsTheAccount() {
		ShadowActivity activity = shadowOf(app.get());
		SignInGoogle.signIn(false);
		ShadowActivity.IntentForResult screen = activity.getNextStartedActivityForResult();
		assertEquals(904111, screen.requestCode);

		// Cancelling leaves the user signed out and logs the status "4: Sign in required".
		activity.callOnActivityResult(904111, Activity.RESULT_CANCELED, null);
		assertTrue(AppStart.log("SignInGoogle").contains("4: Sign in required"));
		assertFalse(SignInGoogle.isSignedIn());

		SignInGoogle.signIn(false);
		// The account must exist before the OK result is delivered, since that result carries no
		// data.
		GoogleSignIn.signInForTest("player-3");
		activity.callOnActivityResult(activity.getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
		assertEquals("player-3", SignInGoogle.getSignInAccount().a());
	}

	@Test
	public void signOutClearsTheAccountOnlyWhenSignedIn() {
		SignInGoogle.signOut();
		AppStart.idle();
		// Signing out with no account logs nothing.
		assertFalse(AppStart.log("GoogleSignIn").contains("signed out"));

		GoogleSignIn.signInForTest("player-4");
		SignInGoogle.signOut();
		AppStart.idle();
		assertTrue(AppStart.log("GoogleSignIn").contains("signed out"));
		assertFalse(SignInGoogle.isSignedIn());
	}
}
