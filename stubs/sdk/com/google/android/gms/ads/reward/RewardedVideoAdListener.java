package com.google.android.gms.ads.reward;

/**
 * Stand-in for AdMob's rewarded video listener (stubs/): a() loaded, b() opened, c() started,
 * d() closed, e() left the app, f() completed.
 */
public interface RewardedVideoAdListener {
	void a();

	void b();

	void c();

	void d();

	void e();

	void f();

	void onRewarded(RewardItem reward);

	void onRewardedVideoAdFailedToLoad(int errorCode);
}
