/*
 * Checks rules that AdsGroupController holds across platform 1 and platform 2: banner visibility
 * set before its container exists, when the background page may show, banners after the activity
 * is replaced, muting, and a restart over a shown ad. Each test launches the app, initialises both
 * platforms and clears the native-call record, so counts start at zero.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralvemex.lib.ads.AdsGroupController;
import com.xchange.bi.nativelib.NativeLibrary;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rules AdsGroupController keeps over both networks. */
@RunWith(RobolectricTestRunner.class)
public class AdsGroupRulesTest {
	private static final String BACKGROUND = "callNativeVoid[showBackgroundAdsScene, 0, ]";

	/**
	 * NativeLibrary keeps this as a static list shared by every test in the process, and each
	 * entry reads like callNativeVoid[name, id, data].
	 */
	private final List<String> calls = NativeLibrary.calls;
	private ActivityController<AppActivity> app;

	@Before
	public void start() {
		app = AppStart.launch();
		AdsGroupController.doAdsInit(1, 0, "");
		AdsGroupController.doAdsInit(2, 0, "ca-app-pub-0000000000000000~0000000000");
		calls.clear();
	}

	@Test
	public void bannerVisibilityIsKeptUntilTheContainerExists() {
		// Visibility is set before any container is made, yet the container created afterwards
		// starts INVISIBLE and then follows later calls.
		AdsGroupController.setBannerVisible(false);
		AdsGroupController.loadAds(2, 4, "banner");
		View container = AdsGroupController.getOrCreateBannerViewContainer();
		assertEquals(View.INVISIBLE, container.getVisibility());

		AdsGroupController.setBannerVisible(true);
		assertEquals(View.VISIBLE, container.getVisibility());
	}

	@Test
	public void backgroundSceneOnlyInPageModeAndNotOverAFullScreenAd() throws InterruptedException {
		// An ad that another test closed in this process lifts its block 500 ms after.
		awaitAdsUnblocked();
		// answers holds what NativeLibrary returns for native queries, and the background scene
		// needs isPageMode true and isNoPageAds false.
		NativeLibrary.answers.put("isPageMode", false);
		AdsGroupController.checkToShowBackgroundPage();
		assertFalse(calls.contains(BACKGROUND));

		NativeLibrary.answers.put("isPageMode", true);
		NativeLibrary.answers.put("isNoPageAds", true);
		AdsGroupController.checkToShowBackgroundPage();
		assertFalse(calls.contains(BACKGROUND));

		NativeLibrary.answers.put("isNoPageAds", false);
		AdsGroupController.checkToShowBackgroundPage();
		assertEquals(1, calls.stream().filter(BACKGROUND::equals).count());

		AdsGroupController.loadAds(2, 2, "page");
		AppStart.idle();
		AdsGroupController.showAds(2, 2, 5, "page");
		// The page ad is shown as request 5, and until its close block lifts, neither this check
		// nor the one after the close adds a background call, so the count stays 1.
		AdsGroupController.checkToShowBackgroundPage();
		AppStart.idle();
		assertTrue(calls.contains("callNativeVoid[onAdsClosed, 5, 1]"));
		AdsGroupController.checkToShowBackgroundPage();
		assertEquals(1, calls.stream().filter(BACKGROUND::equals).count());

		awaitAdsUnblocked();
		AdsGroupController.checkToShowBackgroundPage();
		assertEquals(2, calls.stream().filter(BACKGROUND::equals).count());
	}

	/** Waits for the timer thread that lifts the block after a full-screen ad closes. */
	private static void awaitAdsUnblocked() throws InterruptedException {
		// Polls every 20 ms and gives up after 10 seconds, so a block that never lifts makes the
		// assertions fail instead of hanging.
		long deadline = System.currentTimeMillis() + 10_000;
		while (AdsGroupController.isCancelPlatformCallNativeAds() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
	}

	@Test
	public void theNextActivityGetsBannersAfterTheFirstIsDestroyed() {
		for (int platform = 1; platform <= 2; platform++) {
			AdsGroupController.loadAds(platform, 4, "before-" + platform);
			AppStart.idle();
			app.pause().stop().destroy();
			// start() launches a new activity, initialises both platforms again and clears calls,
			// so only the after- banner's ready report can match.
			start();
			AdsGroupController.loadAds(platform, 4, "after-" + platform);
			AppStart.idle();
			assertTrue(calls.contains("callNativeVoid[onAdsReady, 0, after-" + platform + "]"));
			assertSame(app.get().findViewById(android.R.id.content), AdsGroupController.getOrCreateBannerViewContainer().getParent());
		}
	}

	@Test
	public void mutingReachesTheAdMobVolume() {
		AdsGroupController.setAdsMuted(true);
		AdsGroupController.setAdsMuted(false);
		assertEquals(List.of("app volume 0.0", "app volume 1.0"),
				AppStart.log("AdMob").stream().filter(line -> line.startsWith("app volume")).toList());
	}

	@Test
	public void restartClosesAFacebookFullScreenAdStillShown() {
		AdsGroupController.loadAds(1, 2, "fb-page");
		AppStart.idle();
		// The activity is stopped before the Facebook page is shown, so restart finds it still
		// showing and reports request 6 closed with 0 at once, before idle, and no later close
		// with 1 follows.
		app.pause().stop();
		AdsGroupController.showAds(1, 2, 6, "fb-page");
		app.restart();
		assertTrue(calls.toString(), calls.contains("callNativeVoid[onAdsClosed, 6, 0]"));
		AppStart.idle();
		assertFalse(calls.contains("callNativeVoid[onAdsClosed, 6, 1]"));
	}
}
