package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's billing service (stubs/). It answers unpaid: nothing is owned until
 * a test's own call to {@link #pay} pays a buy, and that item stays owned until it is consumed. SKU
 * details need a Google account signed in with the sign-in stand-in (else RESPONSE_CODE 3).
 */
public class PlayBillingStandIn extends IInAppBillingService.Stub {
	private final Context context;
	/** Buys started and not yet paid: developer payload to product id. */
	private final Map<String, String> buys = new LinkedHashMap<>();
	/** Owned purchases: token to INAPP_PURCHASE_DATA. */
	private final Map<String, String> owned = new LinkedHashMap<>();
	private final Random random = new Random();

	public PlayBillingStandIn(Context context) {
		this.context = context;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		// 8 is ITEM_NOT_OWNED.
		int code = owned.remove(purchaseToken) != null ? 0 : 8;
		Log.i("PlayBilling", "consume " + purchaseToken + " -> " + code);
		return code;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Log.i("PlayBilling", "getPurchases " + owned.size());
		Bundle bundle = response(0);
		// Play billing also returns INAPP_PURCHASE_ITEM_LIST and INAPP_DATA_SIGNATURE_LIST; here
		// only the data comes back, whatever the type.
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
		return bundle;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		if (GoogleSignIn.getLastSignedInAccount(context) == null) {
			Log.i("PlayBilling", "getSkuDetails: no Google account");
			return response(3);
		}
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			details.add(new JSONObject(Map.of("productId", sku, "type", type)).toString());
		}
		Log.i("PlayBilling", "getSkuDetails " + details);
		Bundle bundle = response(0);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.i("PlayBilling", "getBuyIntent " + sku + " " + developerPayload);
		// Unlike Play billing, which answers 7 (ITEM_ALREADY_OWNED) for an owned item, this stub
		// always gives a buy intent.
		buys.put(developerPayload, sku);
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("productId", sku);
		Bundle bundle = response(0);
		bundle.putParcelable("BUY_INTENT",
				PendingIntent.getActivity(context, buys.size(), buy, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	/**
	 * The test's own call: the user pays the latest buy of this product. Returns the result data the
	 * Play Store sends back to the activity.
	 */
	public Intent pay(String productId) throws JSONException {
		String payload = null;
		for (Map.Entry<String, String> buy : buys.entrySet()) {
			if (buy.getValue().equals(productId)) {
				payload = buy.getKey();
			}
		}
		if (payload == null) {
			throw new IllegalStateException("no buy of " + productId);
		}
		buys.remove(payload);
		String token = UUID.randomUUID().toString();
		String data = new JSONObject()
				.put("orderId", String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
						random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)))
				.put("productId", productId)
				.put("developerPayload", payload)
				.put("purchaseToken", token)
				.toString();
		owned.put(token, data);
		Log.i("PlayBilling", "paid " + data);
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data);
	}
}
