/*
 * Runs each ad type through both networks the way the native side calls AdsGroupController,
 * reading results from NativeLibrary.calls and the networks' log tags. Loads finish only when
 * AppStart.idle runs the main looper, so readiness is checked on both sides of it. Ready reports
 * use id 0 with the unit id as data, and closes carry the request id with 1 or 0.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.ralvemex.lib.ads.AdsGroupController;
import com.xchange.bi.nativelib.NativeLibrary;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each ad network through AdsGroupController as the native side calls it: 1 Facebook, 2 AdMob. */
@RunWith(RobolectricTestRunner.class)
public class AdsNetworksTest {
	private static final int FACEBOOK = 1;
	private static final int ADMOB = 2;
	private static final int VIDEO = 1;
	private static final int PAGE = 2;
	private static final int BANNER = 4;

	/**
	 * Calls are cleared once per test in start, not between loop rounds, so request ids differ per
	 * platform to keep the entries apart.
	 */
	private final List<String> calls = NativeLibrary.calls;

	@Before
	public void start() {
		AppStart.launch();
		AdsGroupController.doAdsInit(FACEBOOK, 0, "");
		AdsGroupController.doAdsInit(ADMOB, 0, "ca-app-pub-0000000000000000~0000000000");
		calls.clear();
	}

	/**
	 * Builds the entry that NativeLibrary records, for example nativeCall("onAdsClosed", 12, "1")
	 * gives callNativeVoid[onAdsClosed, 12, 1].
	 */
	private static String nativeCall(String name, int id, String data) {
		return "callNativeVoid[" + name + ", " + id + ", " + data + "]";
	}

	@Test
	public void rewardedVideoLoadsShowsAndClosesRewarded() {
		for (int platform : new int[] {FACEBOOK, ADMOB}) {
			String id = "video-" + platform;
			AdsGroupController.loadAds(platform, VIDEO, id);
			assertFalse(AdsGroupController.isAdsReady(platform, VIDEO, id));
			AppStart.idle();
			assertTrue(calls.toString(), calls.contains(nativeCall("onAdsReady", 0, id)));
			assertTrue(AdsGroupController.isAdsReady(platform, VIDEO, id));

			// Request ids are 11 for Facebook and 12 for AdMob, and the close with 1 plus the
			// ready flag turning false show that a shown video is used up.
			AdsGroupController.showAds(platform, VIDEO, 10 + platform, id);
			AppStart.idle();
			assertTrue(calls.contains(nativeCall("onAdsClosed", 10 + platform, "1")));
			assertFalse(AdsGroupController.isAdsReady(platform, VIDEO, id));
		}
	}

	@Test
	public void pageLoadsShowsAndCloses() {
		for (int platform : new int[] {FACEBOOK, ADMOB}) {
			String id = "page-" + platform;
			AdsGroupController.loadAds(platform, PAGE, id);
			AppStart.idle();
			assertTrue(AdsGroupController.isAdsReady(platform, PAGE, id));

			AdsGroupController.showAds(platform, PAGE, 20 + platform, id);
			AppStart.idle();
			assertTrue(calls.contains(nativeCall("onAdsClosed", 20 + platform, "1")));
		}
	}

	@Test
	public void bannerShowsInTheContainerAndAnotherIdDestroysTheFirst() {
		for (int platform : new int[] {FACEBOOK, ADMOB}) {
			String first = "banner-a-" + platform;
			String second = "banner-b-" + platform;
			// One container serves both rounds, and Facebook's round ends with it empty, so
			// AdMob's load again finds exactly one child.
			LinearLayout container = AdsGroupController.getOrCreateBannerViewContainer();
			AdsGroupController.loadAds(platform, BANNER, first);
			AppStart.idle();
			assertTrue(AdsGroupController.isAdsReady(platform, BANNER, first));
			assertEquals(1, container.getChildCount());

			// A new id on the same platform drops the first banner at once, before idle: it is no
			// longer ready and its load error is recorded with id 0.
			AdsGroupController.loadAds(platform, BANNER, second);
			assertFalse(AdsGroupController.isAdsReady(platform, BANNER, first));
			assertTrue(calls.contains(nativeCall("onAdsLoadError", 0, first)));
			AppStart.idle();
			assertTrue(AdsGroupController.isAdsReady(platform, BANNER, second));
			assertEquals(1, container.getChildCount());

			AdsGroupController.showAds(platform, BANNER, 30 + platform, second);
			AppStart.idle();
			assertTrue(AdsGroupController.isBannerInShown());
			assertEquals(1, container.getChildCount());
			View banner = container.getChildAt(0);
			banner.performClick();
			assertTrue(calls.contains(nativeCall("onAdsClicked", 30 + platform, "")));

			AdsGroupController.closeBannerInShown();
			AppStart.idle();
			assertFalse(AdsGroupController.isBannerInShown());
			assertEquals(0, container.getChildCount());
			assertTrue(calls.contains(nativeCall("onAdsClosed", 30 + platform, "0")));
			// The banner is clicked again after closing, and the click count staying at 1 shows
			// that a closed banner no longer reports clicks.
			banner.performClick();
			assertEquals(1, calls.stream().filter(nativeCall("onAdsClicked", 30 + platform, "")::equals).count());
		}
	}

	@Test
	public void aBannerShownWhileAnotherIsShownClosesItsRequestOnce() {
		// Both orders are run; the shown banner uses request 51 or 52 and the refused one 61 or
		// 62, and closeBannerInShown clears the slot before the next round.
		for (int[] order : new int[][] {{FACEBOOK, ADMOB}, {ADMOB, FACEBOOK}}) {
			AdsGroupController.loadAds(order[0], BANNER, "shown-" + order[0]);
			AdsGroupController.loadAds(order[1], BANNER, "refused-" + order[1]);
			AppStart.idle();
			AdsGroupController.showAds(order[0], BANNER, 50 + order[0], "shown-" + order[0]);
			AdsGroupController.showAds(order[1], BANNER, 60 + order[1], "refused-" + order[1]);
			AppStart.idle();
			assertEquals(1, calls.stream().filter(nativeCall("onAdsClosed", 60 + order[1], "0")::equals).count());
			AdsGroupController.closeBannerInShown();
			AppStart.idle();
		}
	}

	@Test
	public void showingWhatIsNotLoadedClosesUnrewardedAtOnce() {
		for (int platform : new int[] {FACEBOOK, ADMOB}) {
			for (int type : new int[] {VIDEO, PAGE, BANNER}) {
				// Six distinct requests: Facebook video 101, page 102 and banner 104; AdMob 201,
				// 202 and 204. No idle runs, so each close with 0 is recorded during showAds.
				int request = 100 * platform + type;
				AdsGroupController.showAds(platform, type, request, "never-loaded");
				assertTrue(calls.contains(nativeCall("onAdsClosed", request, "0")));
			}
		}
	}

	@Test
	public void anEmptyUnitIdReportsALoadError() {
		for (int platform : new int[] {FACEBOOK, ADMOB}) {
			AdsGroupController.loadAds(platform, PAGE, "");
			AppStart.idle();
			// The whole list must be this single entry, so an empty unit id yields a load error
			// and no other native call.
			assertEquals(List.of(nativeCall("onAdsLoadError", 0, "")), calls);
			calls.clear();
		}
	}

	@Test
	public void aSecondLoadWhileLoadingMakesNoSecondRequest() {
		// Both pairs repeat the same id before idle, and the logs must show one network request
		// per id and one ready report each.
		AdsGroupController.loadAds(ADMOB, PAGE, "slow-page");
		AdsGroupController.loadAds(ADMOB, PAGE, "slow-page");
		AdsGroupController.loadAds(FACEBOOK, BANNER, "slow-banner");
		AdsGroupController.loadAds(FACEBOOK, BANNER, "slow-banner");
		AppStart.idle();

		assertEquals(1, AppStart.log("AdMob").stream().filter("interstitial load slow-page"::equals).count());
		assertEquals(1, AppStart.log("AudienceNetwork").stream().filter("banner load slow-banner"::equals).count());
		assertEquals(1, calls.stream().filter(nativeCall("onAdsReady", 0, "slow-page")::equals).count());
		assertEquals(1, calls.stream().filter(nativeCall("onAdsReady", 0, "slow-banner")::equals).count());
	}
}
