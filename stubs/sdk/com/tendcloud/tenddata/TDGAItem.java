package com.tendcloud.tenddata;

/** Stand-in for TalkingData's item events (stubs/), recorded in the log. */
public final class TDGAItem {
	private TDGAItem() {
	}

	public static void onPurchase(String item, int number, double price) {
		TalkingDataGA.record("item purchase " + item + " " + number + " " + price);
	}

	public static void onUse(String item, int number) {
		TalkingDataGA.record("item use " + item + " " + number);
	}
}
