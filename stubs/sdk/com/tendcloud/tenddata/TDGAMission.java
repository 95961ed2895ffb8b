package com.tendcloud.tenddata;

/** Stand-in for TalkingData's mission events (stubs/), recorded in the log. */
public final class TDGAMission {
	private TDGAMission() {
	}

	public static void onBegin(String mission) {
		TalkingDataGA.record("mission begin " + mission);
	}

	public static void onCompleted(String mission) {
		TalkingDataGA.record("mission completed " + mission);
	}

	public static void onFailed(String mission, String cause) {
		TalkingDataGA.record("mission failed " + mission + " " + cause);
	}
}
