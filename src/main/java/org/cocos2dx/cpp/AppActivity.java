/*
 * Hosts the game as a Cocos2d-x activity and forwards each lifecycle step, activity result and new
 * intent to SDKManager's static hooks, with initActivity called once the base class has created
 * the activity.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.ralvemex.lib.SDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts the platform layer and hands each lifecycle call to SDKManager.
 */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKManager.initActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKManager.sdkStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKManager.sdkStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKManager.sdkPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKManager.sdkResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKManager.sdkRestart();
	}

	@Override
	protected void onDestroy() {
		// sdkExit runs before super.onDestroy, unlike the other hooks that follow super, so
		// SDKManager shuts down while the activity is not yet torn down.
		SDKManager.sdkExit();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKManager.sdkActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKManager.sdkNewIntent(intent);
	}
}
