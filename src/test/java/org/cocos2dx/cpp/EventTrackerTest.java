/*
 * Launches the app and clears the log, then runs EventTracker and FacebookTracker calls and
 * compares, in order, the lines logged under the four tracker tags. tracked() filters and masks
 * the log, so each test fixes exactly which trackers a call reaches, in what order, and how its
 * values are converted.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import com.ralvemex.lib.tracker.EventTracker;
import com.ralvemex.lib.tracker.FacebookTracker;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** EventTracker's jobs as they reach the four analytics stand-ins, from the app as it starts. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
	/**
	 * These are the log tags of the four trackers, and lines under any other tag are ignored.
	 */
	private static final Set<String> TRACKERS = Set.of("FacebookEvents", "Umeng", "AppsFlyer", "TalkingData");

	private ActivityController<AppActivity> app;

	@Before
	public void start() {
		app = AppStart.launch();
		// Clearing the log after launch drops the start-up init lines, so only the test's own
		// calls are compared.
		ShadowLog.clear();
	}

	/** What reached the trackers, in order; order ids and the TalkingData account are masked. */
	private static List<String> tracked() {
		// The order mask runs first and covers 31 characters, 17 digits then 14 hex digits; the
		// account mask then replaces any remaining run of 32 hex characters.
		return ShadowLog.getLogs().stream().filter(item -> TRACKERS.contains(item.tag))
				.map(item -> item.tag + ": " + item.msg.replaceAll("[0-9]{17}[0-9a-f]{14}", "ORDER")
						.replaceAll("[0-9a-f]{32}", "ACCOUNT"))
				.collect(Collectors.toList());
	}

	@Test
	public void anEventReachesAllFourTrackers() {
		// An event without a value reaches the trackers in a fixed order, Facebook, Umeng,
		// AppsFlyer, TalkingData, and AppsFlyer is given an empty map.
		EventTracker.trackEvent("Login");
		assertEquals(List.of("FacebookEvents: Login", "Umeng: onEvent Login", "AppsFlyer: Login {}",
				"TalkingData: onEvent Login"), tracked());
	}

	@Test
	public void valuesAreTruncatedKeyedByTheEventAndInUsd() {
		// The value 12.7 stays 12.7 only for Facebook, while Umeng, AppsFlyer and TalkingData get
		// 12, truncated. A one-argument label is keyed by the event name, as in Login=Google.
		EventTracker.trackSumValue("Coins", 12.7);
		EventTracker.trackEvent("Login", "Google");
		// A purchase of 99.9 coins for 1.99: Facebook's content id becomes 99 with USD, Umeng's
		// pay line keeps 99.9, and TalkingData logs a charge request and then a success for one
		// order.
		EventTracker.trackPurchase(99.9, 1.99);
		assertEquals(List.of(
				"FacebookEvents: Coins 12.7",
				"Umeng: onEventValue Coins {} 12",
				"AppsFlyer: Coins {af_content_id=12}",
				"TalkingData: onEvent Coins {Coins=12}",
				"FacebookEvents: Login {Login=Google}",
				"Umeng: onEvent Login Google",
				"AppsFlyer: Login {Login=Google}",
				"TalkingData: onEvent Login {Login=Google}",
				"FacebookEvents: purchase 1.99 USD {fb_content_id=99, fb_content_type=Coins}",
				"Umeng: pay 1.99 99.9 1",
				"AppsFlyer: af_purchase {af_content_id=99, af_content_type=Coins, af_revenue=1.99}",
				"TalkingData: charge request ORDER Coins 1.99 USD 99.9 GooglePay",
				"TalkingData: charge success ORDER"), tracked());
	}

	@Test
	public void everyOtherJobReachesItsTrackers() {
		// Extra key-value pairs become a map for every tracker, logged here in key order, so
		// from=chest comes before item=sword.
		EventTracker.trackEvent("Shop", "item", "sword");
		EventTracker.trackEvent("Shop", "item", "sword", "from", "chest");
		// An item purchase of 2 swords at 2.5 for 1.99: Facebook's unit_price truncates to 2 while
		// AppsFlyer keeps 2.5, and TalkingData's amount is the count, logged as 2.0.
		EventTracker.trackPurchase("sword", 2, 2.5, 1.99);
		EventTracker.trackPlayerLevel(5);
		// As the expected list shows, the limit calls reach only Umeng and TalkingData, and
		// trackLimitGetItems reaches only Umeng.
		EventTracker.trackLimitBuyItems("potion", 3, 30);
		EventTracker.trackLimitGetCoins(50);
		EventTracker.trackLimitGetItems("potion", 1, 10);
		EventTracker.trackLimitUseItems("potion", 1, 10);
		EventTracker.trackLimitStageStart("stage-1");
		EventTracker.trackLimitStageSuccess("stage-1");
		EventTracker.trackLimitStageFailed("stage-2");
		// Ad revenue of 0.05 is truncated to 0 for Umeng, for AppsFlyer's content id and for
		// TalkingData, and it also logs an AdsRevenue purchase for AppsFlyer and then Facebook.
		EventTracker.trackAdsRevenue("home_banner", "admob", 0.05);
		EventTracker.sendReportImmediately();
		// sendReportImmediately and the activity's pause and resume account for the two Umeng
		// onPause and onResume pairs that end the list.
		app.pause().resume();
		assertEquals(List.of(
				"FacebookEvents: Shop {item=sword}", "Umeng: onEvent Shop {item=sword}",
				"AppsFlyer: Shop {item=sword}", "TalkingData: onEvent Shop {item=sword}",
				"FacebookEvents: Shop {from=chest, item=sword}", "Umeng: onEvent Shop {from=chest, item=sword}",
				"AppsFlyer: Shop {from=chest, item=sword}", "TalkingData: onEvent Shop {from=chest, item=sword}",
				"FacebookEvents: purchase 1.99 USD {fb_content_id=sword, fb_content_type=Items, number=2, unit_price=2}",
				"Umeng: pay 1.99 sword 2 2.5 1",
				"AppsFlyer: af_purchase {af_content_id=sword, af_content_type=Items, af_revenue=1.99, number=2, unit_price=2.5}",
				"TalkingData: charge request ORDER sword 1.99 USD 2.0 GooglePay", "TalkingData: charge success ORDER",
				"FacebookEvents: fb_mobile_level_achieved {fb_level=5}", "Umeng: setPlayerLevel 5",
				"AppsFlyer: af_level_achieved {af_level=5}", "TalkingData: setLevel ACCOUNT 5",
				"Umeng: buy potion 3 30.0", "TalkingData: item purchase potion 3 30.0",
				"Umeng: bonus 50.0 1", "TalkingData: reward 50.0 default",
				"Umeng: bonus potion 1 10.0 1",
				"Umeng: use potion 1 10.0", "TalkingData: item use potion 1",
				"Umeng: startLevel stage-1", "TalkingData: mission begin stage-1",
				"Umeng: finishLevel stage-1", "TalkingData: mission completed stage-1",
				"Umeng: failLevel stage-2", "TalkingData: mission failed stage-2 default",
				"FacebookEvents: home_banner 0.05 {home_banner=admob}", "Umeng: onEventValue home_banner {home_banner=admob} 0",
				"AppsFlyer: home_banner {af_content=admob, af_content_id=0}",
				"TalkingData: onEvent home_banner {Args=admob, home_banner=0}",
				"AppsFlyer: af_purchase {af_content_id=home_banner, af_content_type=AdsRevenue, af_revenue=0.05}",
				"FacebookEvents: purchase 0.05 USD {fb_content_id=home_banner, fb_content_type=AdsRevenue}",
				"Umeng: onPause", "Umeng: onResume",
				"Umeng: onPause", "Umeng: onResume"), tracked());
	}

	@Test
	public void facebookTrackerLogsItsOwnEvents() {
		// Only FacebookEvents lines are expected. Booleans log as 1 or 0, numeric values log as
		// doubles so that 3 becomes 3.0, and in logRatedEvent the fourth argument is the max
		// rating while the fifth is the value.
		FacebookTracker.logAddedPaymentInfoEvent(true);
		FacebookTracker.logAddedToCartEvent("sword", "Items", "weapon", "USD", 2.5);
		FacebookTracker.logAddedToWishlistEvent("shield", "Items", "armour", "USD", 3);
		FacebookTracker.logCompletedRegistrationEvent("Google");
		FacebookTracker.logCompletedTutorialEvent("intro", "tutorial", false);
		FacebookTracker.logInitiatedCheckoutEvent("sword", "Items", "weapon", 2, true, "USD", 5);
		FacebookTracker.logPurchaseEvent("EUR", 4.99);
		FacebookTracker.logRatedEvent("app", "App", "game", 5, 4);
		FacebookTracker.logSearchedEvent("q", "Items", "weapon", "sword", true);
		FacebookTracker.logSpentCreditsEvent("sword", "Items", "weapon", 100);
		FacebookTracker.logUnlockedAchievementEvent("first win");
		FacebookTracker.logViewedContentEvent("sword", "Items", "weapon", "USD", 1);
		// A plain user event logs only its name.
		FacebookTracker.logUserEvent("Open");
		assertEquals(List.of(
				"FacebookEvents: fb_mobile_add_payment_info {fb_success=1}",
				"FacebookEvents: fb_mobile_add_to_cart 2.5 {fb_content=weapon, fb_content_id=sword, fb_content_type=Items, fb_currency=USD}",
				"FacebookEvents: fb_mobile_add_to_wishlist 3.0 {fb_content=armour, fb_content_id=shield, fb_content_type=Items, fb_currency=USD}",
				"FacebookEvents: fb_mobile_complete_registration {fb_registration_method=Google}",
				"FacebookEvents: fb_mobile_tutorial_completion {fb_content=tutorial, fb_content_id=intro, fb_success=0}",
				"FacebookEvents: fb_mobile_initiated_checkout 5.0 {fb_content=weapon, fb_content_id=sword, fb_content_type=Items, fb_currency=USD, fb_num_items=2, fb_payment_info_available=1}",
				"FacebookEvents: purchase 4.99 EUR",
				"FacebookEvents: fb_mobile_rate 4.0 {fb_content=game, fb_content_id=app, fb_content_type=App, fb_max_rating_value=5}",
				"FacebookEvents: fb_mobile_search {fb_content=weapon, fb_content_id=q, fb_content_type=Items, fb_search_string=sword, fb_success=1}",
				"FacebookEvents: fb_mobile_spent_credits 100.0 {fb_content=weapon, fb_content_id=sword, fb_content_type=Items}",
				"FacebookEvents: fb_mobile_achievement_unlocked {fb_description=first win}",
				"FacebookEvents: fb_mobile_content_view 1.0 {fb_content=weapon, fb_content_id=sword, fb_content_type=Items, fb_currency=USD}",
				"FacebookEvents: Open"), tracked());
	}
}
