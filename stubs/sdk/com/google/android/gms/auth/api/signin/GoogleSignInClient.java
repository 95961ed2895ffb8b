package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/** Stand-in for the Google sign-in client (stubs/), over the account that GoogleSignIn keeps. */
public class GoogleSignInClient {
	GoogleSignInClient() {
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		Log.i("GoogleSignIn", "silentSignIn");
		return GoogleSignIn.currentAccount();
	}

	public Intent getSignInIntent() {
		Log.i("GoogleSignIn", "getSignInIntent");
		return GoogleSignIn.signInIntent();
	}

	public Task<Void> c() {
		GoogleSignIn.signOut();
		return Task.success(null);
	}
}
