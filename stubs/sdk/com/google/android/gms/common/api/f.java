/*
 * Added APIs and scopes are only logged at build and change nothing about how connect behaves.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Games API client (stubs/). It connects when the sign-in stand-in has an
 * account; otherwise the connection fails with SIGN_IN_REQUIRED (4), resolved by the sign-in
 * screen. Callbacks come later on the main looper, as the real client's do.
 */
public class f {
	public interface b_2 {
		void a(int cause);

		void a(Bundle connectionHint);
	}

	public interface c {
		void a(com.google.android.gms.common.b_2 result);
	}

	public static class a_2 {
		private final Context context;
		private final List<String> apis = new ArrayList<>();
		private b_2 callbacks;
		private c failedListener;

		public a_2(Context context) {
			this.context = context;
		}

		public a_2 a(b_2 callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public a_2 a(c failedListener) {
			this.failedListener = failedListener;
			return this;
		}

		public a_2 a(String apiOrScope) {
			apis.add(apiOrScope);
			return this;
		}

		public f b() {
			Log.i("PlayGames", "build client " + apis);
			return new f(context, callbacks, failedListener);
		}
	}

	private final Context context;
	private final b_2 callbacks;
	private final c failedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;

	private f(Context context, b_2 callbacks, c failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void e() {
		Log.i("PlayGames", "connect");
		if (connected) {
			return;
		}
		if (GoogleSignIn.getLastSignedInAccount(context) != null) {
			// Connected at once, before the posted callback runs, unlike the real client, which
			// reports connected only after it connects.
			connected = true;
			handler.post(() -> {
				if (callbacks != null) {
					callbacks.a((Bundle) null);
				}
			});
		} else {
			com.google.android.gms.common.b_2 result =
					new com.google.android.gms.common.b_2(4, GoogleSignIn.signInIntent());
			handler.post(() -> {
				if (failedListener != null) {
					failedListener.a(result);
				}
			});
		}
	}

	public void g() {
		Log.i("PlayGames", "disconnect");
		connected = false;
	}

	public boolean j() {
		return connected;
	}
}
