/*
 * Only logs; unlike TalkingData, it keeps and sends no order data.
 */
package com.tendcloud.tenddata;

/** Stand-in for TalkingData's virtual currency events (stubs/), recorded in the log. */
public final class TDGAVirtualCurrency {
	private TDGAVirtualCurrency() {
	}

	public static void onChargeRequest(String orderId, String iapId, double amount, String currency,
			double virtualAmount, String paymentType) {
		TalkingDataGA.record("charge request " + orderId + " " + iapId + " " + amount + " " + currency + " "
				+ virtualAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		TalkingDataGA.record("charge success " + orderId);
	}

	public static void onReward(double virtualAmount, String reason) {
		TalkingDataGA.record("reward " + virtualAmount + " " + reason);
	}
}
