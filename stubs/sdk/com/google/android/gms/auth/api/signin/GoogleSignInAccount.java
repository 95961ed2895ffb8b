package com.google.android.gms.auth.api.signin;

/** Stand-in for a signed-in Google account (stubs/): its id. */
public class GoogleSignInAccount {
	private final String id;

	GoogleSignInAccount(String id) {
		this.id = id;
	}

	public String a() {
		return id;
	}
}
