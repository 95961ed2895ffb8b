/*
 * Runs Google Play in-app purchases for a native game layer and reports each outcome back to it.
 * init binds the billing service and must run before anything else. platformPay hops to the UI
 * thread and calls startPurchase, which does three things in turn. It first settles any unconsumed
 * purchase of the same item. Otherwise it checks the item in the SKU details and launches the buy
 * flow, recording a salted request code and a random payload in the two pending sets.
 * onActivityResult matches both and passes the purchase to consumePurchase, and every success or
 * error reaches native code through notifyPayResult on the GL thread.
 */
package com.ralvemex.lib.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.ralvemex.lib.RalveMex;
import com.ralvemex.lib.signin.SignInGoogle;
import com.ralvemex.lib.tracker.EventTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager
{
	private static Activity activity = null;
	private static IInAppBillingService billingService = null;
	/**
	 * Keeps billingService in step with the binding, so isBillingReady turns false once the
	 * service disconnects.
	 */
	private static ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			billingService = IInAppBillingService.Stub.asInterface(service);
		};
		
        public void onServiceDisconnected(ComponentName componentName) {
            billingService = null;
        }
	};
	private static Set<String> pendingPayloads = new HashSet<String>();
	private static Set<Integer> pendingRequestCodes = new HashSet<Integer>();

	/**
	 * Stores the activity used by every later call and binds asynchronously, so billingService
	 * stays null until onServiceConnected fires.
	 */
	public static void init(Activity activity) {
		PurchaseManager.activity = activity;

		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		PurchaseManager.activity.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}
	
	// Functions cross platforms
	
	public static void platformPay(final int id, final String itemId, final boolean consumable) {
		// Billing calls and startIntentSenderForResult are made from the UI thread, whatever
		// thread the native caller is on.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				startPurchase(id, itemId, consumable);
			}
		});
	}

	public static void requestPlatformNotConsumedPurchaseInfos() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				int[] outBillingStatusArr = new int[1];
				// The one-element array acts as an out parameter for the status code set inside
				// queryNotConsumedPurchases.
				String jsonArrNotConsumedPBs = queryNotConsumedPurchases(outBillingStatusArr);
				int outBillingStatus = outBillingStatusArr[0];
				notifyNotConsumedPurchaseInfos(outBillingStatus, jsonArrNotConsumedPBs);
			}
		});
	}
	
	// Native interface
	
	private native static void onPlatformPayResult(int id, boolean success, boolean wantNotConsume, String info);
	
	private native static void responseOfPlatformNotConsumedPurchaseInfos(int outBillingStatus, String jsonArrNotConsumedPBs);
	
	// Helper interface
	
	private static void requestGoogleSignIn() {
		SignInGoogle.signIn(false);
	}
	
	private static boolean isBillingReady() {
		return billingService != null && activity != null;
	}
	
	/**
	 * Native callbacks are posted to the GL thread so that native code receives them on its own
	 * thread.
	 */
	private static void notifyPayResult(int id, boolean success, boolean wantNotConsume, String info) {
		((AppActivity) activity).runOnGLThread(new Runnable() {
			public void run() {
				onPlatformPayResult(id, success, wantNotConsume, info);
			}
		});
	}
	
	private static void notifyNotConsumedPurchaseInfos(final int outBillingStatus, final String jsonArrNotConsumedPBs) {
		((AppActivity) activity).runOnGLThread(new Runnable() {
			public void run() {
				responseOfPlatformNotConsumedPurchaseInfos(outBillingStatus, jsonArrNotConsumedPBs);
			}
		});
	}
	
	/**
	 * The wantNotConsume flag chooses whether the service's consumePurchase call is made; when it
	 * is false the response is treated as 0 and only the order id is checked. On success the
	 * native side gets the order id as info, with its flag set only when wantNotConsume is false
	 * and recordSerialNumber is true.
	 */
	private static void consumePurchase(int id, String token, String orderId, boolean wantNotConsume, boolean recordSerialNumber) {
		if (!isBillingReady()) {
			notifyPayResult(id, false, false, "301:No iap service or no init.");
			return;
		}
		
		boolean hasError = true;
		String errorInfo = "";
		try {
			int response = -1;
			if (wantNotConsume) {
				response = billingService.consumePurchase(3, activity.getPackageName(), token);
			} else {
				response = 0;
			}
			// Only accept order ids that contain "GPA." and are 24 characters long
			if (response != 0 || !orderId.contains("GPA.") || orderId.length() != 24) {
				errorInfo = "501:Consume purchase failed, order id: " + orderId;
			} else {
				notifyPayResult(id, true, !wantNotConsume && recordSerialNumber, orderId);
				hasError = false;
			}
			
		} catch (Exception e) {
			errorInfo = "502:Get [Buy Intent] error!";
		}
		if (hasError) {
			notifyPayResult(id, false, false, errorInfo);
		}
	}
	
	/**
	 * Status is 0 for a non-empty list or a non-zero response code, 1 for an empty list, and 2
	 * when billing is not ready, the list is null, or the call throws. Only the first page is
	 * requested, because the continuation token is empty.
	 */
	private static String queryNotConsumedPurchases(int[] outBillingStatus) {
		Bundle queryRequest;
        int response = 0;
        String resultArr = "[]";
        if (!isBillingReady()) {
        	outBillingStatus[0] = 2;
	        return resultArr;
        }
        outBillingStatus[0] = 0;
        
		try {
			queryRequest = billingService.getPurchases(3, activity.getPackageName(),
					"inapp", "");
			response = queryRequest.getInt("RESPONSE_CODE");
			if (response == 0) {
				ArrayList<String> purchases = queryRequest
						.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				if (purchases != null) {
					// ArrayList.toString joins the JSON object strings as "[a, b]", and
					// startPurchase later parses that text as a JSON array.
					resultArr = purchases.toString();
					if (resultArr == null) {
						resultArr = "[]";
						outBillingStatus[0] = 2;
					} else if (resultArr.equals("[]")) {
						outBillingStatus[0] = 1;
					}
				} else {
					outBillingStatus[0] = 2;
				}
			}

		} catch (Exception e) {
			outBillingStatus[0] = 2;
			resultArr = "[]";
		}
		
		return resultArr;
	}

	/**
	 * A single shared list, cleared and refilled on each purchase, which is acceptable because
	 * startPurchase only runs on the UI thread.
	 */
	private static ArrayList<String> itemIdList = new ArrayList<String>();
	private static void startPurchase(int id, String itemId, boolean wantNotConsume) {
		if (!isBillingReady()) {
			notifyPayResult(id, false, false, "301:No iap service or no init.");
			return;
		}
		
		Bundle request = null;
		int response = -1;
		boolean hasError = true;
		String errorInfo = "";
		
		//For consuming not consumed item;
		String jsonArrNotConsumedPBs = queryNotConsumedPurchases(new int[1]);
		if (!jsonArrNotConsumedPBs.equals("[]")) {
        	errorInfo = "402:Parse [Not Consumed Goods] json array failed.";
        	try {
        		JSONArray jsonArrNCPBs = new JSONArray(jsonArrNotConsumedPBs);
        		// Cleared once parsing succeeds, so a list with no match for itemId falls through
        		// to the new purchase, while a parse exception keeps error 402.
        		hasError = false;
        		
        		for (int ncpbsIndex = 0; ncpbsIndex < jsonArrNCPBs.length(); ncpbsIndex++) {
					JSONObject json = jsonArrNCPBs.getJSONObject(ncpbsIndex);
					String pnStr = json.getString("productId");
					if (pnStr != null && pnStr.equals(itemId)) {
						String token = json.getString("purchaseToken");
						String orderId = json.getString("orderId");
						if (token != null && !token.isEmpty() && orderId != null && !orderId.isEmpty()) {
							consumePurchase(id, token, orderId, wantNotConsume, true);
							return;
						} else {
							errorInfo = "401:Can not find token or order id in [Not Consumed Goods].";
							hasError = true;
							break;
						}
					}
				}
        	} catch (Exception e) {
        		hasError = true;
        	}
        	
        	if (hasError) {
        		notifyPayResult(id, false, false, errorInfo);
        		return;
        	}
        }

		//For pay consume;
		itemIdList.clear();
		itemIdList.add(itemId);
		
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", itemIdList);
		
		hasError = true;
		try {
			request = billingService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);
			response = request.getInt("RESPONSE_CODE");
			// Response code 3 is reported as error 101, after which it logs an event and opens the
			// interactive Google sign-in.
			if (response == 3) {
				notifyPayResult(id, false, false, "101:You need sign in Google Account to purchase.");
				EventTracker.trackEvent("Google_Pay_SignIn");
				requestGoogleSignIn();
				return;
			}
			if (response == 0) {
				errorInfo = "403:Can not find item id from [Sku Details].";
				ArrayList<String> responseList = request.getStringArrayList("DETAILS_LIST");
				if (responseList != null) {
					for (String thisResponse: responseList) {
						JSONObject object = new JSONObject(thisResponse);
						String pnStr = object.getString("productId");
						// This is a substring test, so the SKU passes if its productId appears
						// anywhere within itemId.
						if (itemId.contains(pnStr)) {
							hasError = false;
							break;
						}
					}
				} else {
					errorInfo = "404:Can not get [Sku Details].";
				}
			} else {
				errorInfo = "405:Require [Sku Details] failed.";
			}
		} catch (Exception e) {
			hasError = true;
        	errorInfo = "406:Parse [Sku Details] json array failed.";
		}
		
		if (hasError) {
			notifyPayResult(id, false, false, errorInfo);
			return;
		}
		
		hasError = true;
		errorInfo = "";
		try {
			// The payload is a random prefix, a marker ("x" when wantNotConsume, "L" otherwise)
			// and a random suffix. onActivityResult reads the marker at index 7, so the prefix
			// length and this index must change together.
			String developerPayload = RalveMex.getRandomString(7) +
									  (wantNotConsume ? "x" : "L") + RalveMex.getRandomString(4);
			
			request = billingService.getBuyIntent(3, activity.getPackageName(), itemId, "inapp", developerPayload);
			response = request.getInt("RESPONSE_CODE");
			
			if (response == 0) {
				PendingIntent pendingIntent = request.getParcelable("BUY_INTENT");
				IntentSender signal = null;
				if (pendingIntent != null) {
					signal = pendingIntent.getIntentSender();
				}
				
				if (signal == null) {
					errorInfo = "407:Can not get [Intent Sender] from iap service.";
				} else {
					// The purchase id is kept in the lower digits of the request code, salted with a random value
					int requestCode = id + (new Random().nextInt(10000) + 1) * 10000;
					// onActivityResult applies the same XOR, which undoes this step before taking
					// the remainder.
					requestCode ^= 0x1CC28FA1;
					pendingRequestCodes.add(requestCode);
					pendingPayloads.add(developerPayload);
					
					activity.startIntentSenderForResult(signal, requestCode, new Intent(),
														0, 0, 0);
					hasError = false;
				}
			} else {
				errorInfo = "408:Require [Buy Intent] failed.";
			}
		} catch (Exception e) {
			hasError = true;
			errorInfo = "409:Get [Buy Intent] error!";
		}
		
		if (hasError) {
			notifyPayResult(id, false, false, errorInfo);
		}
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results whose request code this class did not issue are left alone, so other handlers
		// can share the activity result path. Removing the code means each one is handled only
		// once.
		if (!pendingRequestCodes.contains(requestCode)) {
			return;
		}
		
		pendingRequestCodes.remove(requestCode);
		int id = 0;
		int orignalRC = requestCode;
		orignalRC = orignalRC ^ 0x1CC28FA1;
		id = orignalRC % 10000;
		
		if (resultCode == Activity.RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String errorInfo = "603:Parse [Purchase Data] json failed at activity result.";
			String orderId = "";
			String developerPayload = "";
			String purchaseToken = "";
			
			try {
				JSONObject jsonPurchaseData = new JSONObject(purchaseData);
				orderId = jsonPurchaseData.getString("orderId");
				developerPayload = jsonPurchaseData.getString("developerPayload");
				purchaseToken = jsonPurchaseData.getString("purchaseToken");
				if (orderId != null &&
					developerPayload != null &&
					purchaseToken != null &&
					pendingPayloads.contains(developerPayload)) {
					// An "x" marker makes this true, and it is passed as consumePurchase's
					// wantNotConsume, so only purchases started with wantNotConsume reach the
					// service consume call. recordSerialNumber is false here, so the success flag
					// is always false on this path.
					boolean recordSerialNumber = developerPayload.charAt(7) != 'L';
					// Each payload is accepted once; a replayed or unknown payload gives error
					// 602.
					pendingPayloads.remove(developerPayload);
					consumePurchase(id, purchaseToken, orderId, recordSerialNumber, false);
					return;
				} else {
					errorInfo = "602:Anti cheating measures cheat failed.";
				}
			} catch (JSONException e) {
				
			}
			
			notifyPayResult(id, false, false, errorInfo);
		} else {
			String info = "601:User cancelled or pay failed.";
			notifyPayResult(id, false, false, info);
		}
	}
}
