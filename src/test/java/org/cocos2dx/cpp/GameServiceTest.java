/*
 * Checks how GameService connects to Play Games, asks for the Google sign-in and reports to the
 * native side, each test starting signed out with a launched AppActivity. The setup signs out,
 * launches, turns down the sign-in request launch may raise and drains the queue of started
 * screens, so any screen a test reads comes from its own calls. Native callbacks are read from
 * NativeLibrary.calls as "method[arg, ...]" strings, and Play Games actions by counting exact
 * lines of AppStart.log("PlayGames"). signInAndConnect is the only way a test reaches the
 * connected state.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ralvemex.lib.GameService;
import com.ralvemex.lib.signin.SignInGoogle;
import com.xchange.bi.nativelib.NativeLibrary;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Play Games through GameService: signed in by a test's own call, or not. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
	/**
	 * NativeLibrary.calls is a static list that keeps its entries until cleared, so start clears
	 * it after launch; without that, calls from launch or earlier tests would break the exact-list
	 * assertions.
	 */
	private final List<String> calls = NativeLibrary.calls;
	private ActivityController<AppActivity> app;
	private ShadowActivity activity;

	@Before
	public void start() {
		SignInGoogle.signOut();
		app = AppStart.launch();
		activity = shadowOf(app.get());
		// The user turns down the sign-in that a failed connection may have asked for.
		activity.callOnActivityResult(90401, Activity.RESULT_CANCELED, null);
		// Drains every queued started screen so nextScreen sees only screens the test itself
		// causes.
		while (activity.getNextStartedActivityForResult() != null) {
		}
		calls.clear();
	}

	/**
	 * The account is signed in first, so the login that follows can connect rather than ask for
	 * the sign-in.
	 */
	private void signInAndConnect() {
		GoogleSignIn.signInForTest("player-5");
		GameService.loginGameService();
		AppStart.idle();
	}

	/**
	 * Gives 0 when no screen was started, so a wrong expectation fails as a plain mismatch rather
	 * than a NullPointerException.
	 */
	private int nextScreen() {
		ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
		return started == null ? 0 : started.requestCode;
	}

	/**
	 * Counts exact matches only, so "connect" never counts a "disconnect" line.
	 */
	private long logged(String line) {
		return AppStart.log("PlayGames").stream().filter(line::equals).count();
	}

	@Test
	public void connectsOnStartAndDisconnectsOnStop() {
		// Stopping while never connected must log no disconnect.
		app.pause().stop();
		assertEquals(0, logged("disconnect"));

		GoogleSignIn.signInForTest("player-5");
		// Taken before the restart because launch may already have logged connect attempts; only
		// the one the restart adds is asserted.
		long connects = logged("connect");
		app.restart().resume();
		AppStart.idle();
		assertEquals(connects + 1, logged("connect"));
		app.pause().stop();
		assertEquals(1, logged("disconnect"));
	}

	@Test
	public void loginAsksForTheSignInUntilConnected() {
		GameService.loginGameService();
		AppStart.idle();
		// 90401 is the request code of the sign-in screen, the same one PlayGamesAutoSignInTest
		// checks carries the GOOGLE_SIGN_IN action.
		assertEquals(90401, nextScreen());

		GoogleSignIn.signInForTest("player-5");
		// The account is in place before the OK result arrives, so handling that result can
		// connect.
		activity.callOnActivityResult(90401, Activity.RESULT_OK, null);
		AppStart.idle();
		GameService.loginGameService();
		assertTrue(AppStart.log("GameService").contains("No need to sign in again."));
	}

	@Test
	public void screensOpenWhenConnectedElseToastAndAskForTheSignIn() {
		// Not connected: the call shows the toast at once, and the sign-in request is read after
		// idle.
		GameService.showAchievements();
		assertEquals("Achievements is currently unavailable, please try again later.", ShadowToast.getTextOfLatestToast());
		AppStart.idle();
		assertEquals(90401, nextScreen());
		// The first request is turned down before the leaderboard call, which then asks for the
		// sign-in again.
		activity.callOnActivityResult(90401, Activity.RESULT_CANCELED, null);
		GameService.showLeaderboard("board");
		assertEquals("Ranking is currently unavailable, please try again later.", ShadowToast.getTextOfLatestToast());
		AppStart.idle();
		assertEquals(90401, nextScreen());

		signInAndConnect();
		GameService.showAchievements();
		// Once connected each screen starts directly with its own request code: 90403 for
		// achievements, 90402 for both leaderboard screens.
		assertEquals(90403, nextScreen());
		GameService.showAllLeaderboards();
		assertEquals(90402, nextScreen());
		GameService.showLeaderboard("board");
		ShadowActivity.IntentForResult board = activity.getNextStartedActivityForResult();
		assertEquals(90402, board.requestCode);
		// Only this extra tells a single board apart from the all-boards screen, since both use
		// 90402.
		assertEquals("board", board.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
	}

	@Test
	public void unlocksAndScoresReportSuccessOnlyWhenConnected() {
		GameService.unlockAchievement("first-win");
		GameService.uploadScore("board", 120);
		// Comparing with List.of fixes both the order of the two reports and that no other native
		// call was made.
		assertEquals(List.of("onPlatformUploadAchievementFinished[first-win, false]",
				"onPlatformUploadScoreFinished[board, 120, false]"), calls);

		signInAndConnect();
		// Drops the calls made while signing in and connecting, so only the two reports are
		// compared.
		calls.clear();
		GameService.unlockAchievement("first-win");
		GameService.uploadScore("board", 130);
		assertEquals(List.of("onPlatformUploadAchievementFinished[first-win, true]",
				"onPlatformUploadScoreFinished[board, 130, true]"), calls);
		// Each successful report is backed by exactly one Play Games action with the same id and
		// score.
		assertEquals(1, logged("unlock first-win"));
		assertEquals(1, logged("submit score board 130"));
	}
}
