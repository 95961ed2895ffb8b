package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity (stubs/). There is no renderer here, so the GL
 * thread's queue is the UI thread's.
 */
public class Cocos2dxActivity extends Activity {
	/**
	 * Runs the task at once when called on the UI thread, unlike cocos2d-x, which always queues it
	 * for the GL thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
