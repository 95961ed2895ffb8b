package com.umeng.analytics;

/** Stand-in for Umeng's analytics agent (stubs/): its scenario types. */
public class MobclickAgent {
	public enum EScenarioType {
		E_DUM_GAME
	}
}
