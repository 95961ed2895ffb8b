package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (stubs/), shared with the Play Games and billing stand-ins: one
 * signed-in account, none at first. Only a test's own call to {@link #signInForTest} signs one in.
 */
public final class GoogleSignIn {
	private static GoogleSignInAccount account;

	private GoogleSignIn() {
	}

	/** The test's own call: the user picks the account with this id on the sign-in screen. */
	public static void signInForTest(String accountId) {
		Log.i("GoogleSignIn", "account chosen " + accountId);
		account = new GoogleSignInAccount(accountId);
	}

	static void signOut() {
		Log.i("GoogleSignIn", "signed out");
		account = null;
	}

	public static Intent signInIntent() {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	/**
	 * Options are ignored; the real client signs in with what they request.
	 */
	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		Log.i("GoogleSignIn", "getClient");
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		Log.i("GoogleSignIn", "getSignedInAccountFromIntent");
		return currentAccount();
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return account;
	}

	static Task<GoogleSignInAccount> currentAccount() {
		if (account == null) {
			// 4 is SIGN_IN_REQUIRED.
			return Task.failure(new ApiException(4, "Sign in required"));
		}
		return Task.success(account);
	}
}
