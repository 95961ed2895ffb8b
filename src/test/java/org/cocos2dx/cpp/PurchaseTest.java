/*
 * Drives PurchaseManager's buy flow as the native side would: platformPay starts the Play Store
 * screen through an IntentSender, AppStart.billing.pay builds the paid result data, and deliver
 * hands it back through onActivityResult. Each case is judged by the last onPlatformPayResult
 * entry in NativeLibrary.calls and by the not-consumed purchase query. Setup signs a Google
 * account in before each test, since a buy without one is refused with 101.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ralvemex.lib.purchase.PurchaseManager;
import com.ralvemex.lib.signin.SignInGoogle;
import com.xchange.bi.nativelib.NativeLibrary;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** In-app purchase through PurchaseManager and the billing stand-in; only a test's pay() call pays. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private final List<String> calls = NativeLibrary.calls;
	private AppActivity activity;

	@Before
	public void start() {
		activity = AppStart.launch().get();
		SignInGoogle.signOut();
		GoogleSignIn.signInForTest("player-1");
		AppStart.idle();
		// Clears the launch and sign-in callbacks, so payResult reads "none" until a buy reports.
		calls.clear();
	}

	/** The native side asks to buy; returns the request code the Play Store screen was started for. */
	private int buy(int id, String item, boolean consumable) {
		// Only for buys that do open the Play Store screen: it reads the last IntentSender
		// request, so a refused buy gives an earlier request or none.
		PurchaseManager.platformPay(id, item, consumable);
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		return request.requestCode;
	}

	private void deliver(int requestCode, int resultCode, Intent data) {
		shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
		AppStart.idle();
	}

	private String payResult() {
		// reduce((a, b) -> b) keeps the last match, so the newest result wins after several buys;
		// "none" means nothing was reported.
		return calls.stream().filter(call -> call.startsWith("onPlatformPayResult")).reduce((a, b) -> b).orElse("none");
	}

	@Test
	public void aPaidBuyIsConsumedAndReportedWithItsOrderId() throws Exception {
		int requestCode = buy(3, "coins_100", true);
		// Pays the latest unpaid coins_100 buy, which then stays owned under a fresh token; its
		// JSON carries the orderId the report must echo.
		Intent paid = AppStart.billing.pay("coins_100");
		String orderId = new JSONObject(paid.getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId");

		deliver(requestCode, Activity.RESULT_OK, paid);

		// With id 3 the expected entry reads onPlatformPayResult[3, true, false, GPA....]: paid,
		// not kept unconsumed, with the order id as info.
		assertEquals("onPlatformPayResult[3, true, false, " + orderId + "]", payResult());
		PurchaseManager.requestPlatformNotConsumedPurchaseInfos();
		AppStart.idle();
		// An empty list with status 1 shows the consumable was consumed and nothing else is owned.
		assertTrue(calls.contains("responseOfPlatformNotConsumedPurchaseInfos[1, []]"));
	}

	@Test
	public void aCancelledBuyReports601() {
		int requestCode = buy(4, "coins_100", true);
		// A cancelled result carries no data, yet the report still names the buy's id 4.
		deliver(requestCode, Activity.RESULT_CANCELED, null);
		assertEquals("onPlatformPayResult[4, false, false, 601:User cancelled or pay failed.]", payResult());
	}

	@Test
	public void aBuyWithNoBillingServiceReports301() {
		// The Play Store's process goes away: the system tells each bound connection.
		for (ServiceConnection connection : shadowOf(activity.getApplication()).getBoundServiceConnections()) {
			// With the service gone, platformPay refuses before any Play Store screen, so the test
			// calls it directly instead of through buy.
			connection.onServiceDisconnected(new ComponentName("com.android.vending", "InAppBillingService"));
		}
		PurchaseManager.platformPay(5, "coins_100", true);
		AppStart.idle();
		assertEquals("onPlatformPayResult[5, false, false, 301:No iap service or no init.]", payResult());
	}

	@Test
	public void aResultWithAPayloadNeverIssuedIsRefusedAndAnUnknownRequestIgnored() throws Exception {
		int requestCode = buy(6, "gems", true);
		// This payload was never passed to getBuyIntent, so it matches no buy the app started.
		String forged = new JSONObject().put("orderId", "GPA.1234-5678-9012-34567").put("productId", "gems")
				.put("developerPayload", "abcdefgxhijk").put("purchaseToken", "token").toString();
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", forged);

		// requestCode + 1 was never started, so this result is dropped with no report at all.
		deliver(requestCode + 1, Activity.RESULT_OK, data);
		assertEquals("none", payResult());

		deliver(requestCode, Activity.RESULT_OK, data);
		// On the right request code the unknown payload is refused with 602 despite RESULT_OK and
		// purchase data.
		assertEquals("onPlatformPayResult[6, false, false, 602:Anti cheating measures cheat failed.]", payResult());
	}

	@Test
	public void anOwnedItemIsHandedOverOnItsNextBuy() throws Exception {
		// Both buys are paid but never delivered, so each item stays owned and unconsumed.
		buy(7, "gems", true);
		String consumableOrder = new JSONObject(AppStart.billing.pay("gems").getStringExtra("INAPP_PURCHASE_DATA"))
				.getString("orderId");
		buy(8, "no_ads", false);
		String keptOrder = new JSONObject(AppStart.billing.pay("no_ads").getStringExtra("INAPP_PURCHASE_DATA"))
				.getString("orderId");

		// Buying an owned item reports success at once with its earlier order id: wantNotConsume
		// is false for the consumable gems and true for no_ads.
		PurchaseManager.platformPay(9, "gems", true);
		assertEquals("onPlatformPayResult[9, true, false, " + consumableOrder + "]", payResult());
		PurchaseManager.platformPay(10, "no_ads", false);
		assertEquals("onPlatformPayResult[10, true, true, " + keptOrder + "]", payResult());

		// Only the first two buys asked for a buy intent; the repeat buys were served from what is
		// already owned.
		assertEquals(2, AppStart.log("PlayBilling").stream().filter(line -> line.startsWith("getBuyIntent")).count());
		PurchaseManager.requestPlatformNotConsumedPurchaseInfos();
		AppStart.idle();
		String owned = calls.get(calls.size() - 1);
		// After the repeat buys the gems purchase is gone and only the no_ads order is still
		// listed, with status 0.
		assertTrue(owned, owned.startsWith("responseOfPlatformNotConsumedPurchaseInfos[0, [{")
				&& owned.contains(keptOrder) && !owned.contains(consumableOrder));
	}

	@Test
	public void aBuyWithNoGoogleAccountReports101AndStartsTheSignIn() {
		SignInGoogle.signOut();
		AppStart.idle();
		PurchaseManager.platformPay(11, "coins_100", true);
		AppStart.idle();

		// Signed out, the buy is refused with 101 and the sign-in screen starts under 904111, the
		// code SignInGoogle.signIn also uses in SignInTest.
		assertEquals("onPlatformPayResult[11, false, false, 101:You need sign in Google Account to purchase.]", payResult());
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(904111, signIn.requestCode);
		assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
		// No Play Store screen was started for the refused buy.
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
	}
}
