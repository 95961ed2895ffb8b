/*
 * Wraps Google Sign-In for the app through static state set by init, which every other method
 * needs, and returns early while activity is null. Interactive sign-in starts an activity with
 * request code 904111, and onActivityResult picks up that result. Silent sign-in reports through a
 * task listener instead. Both paths store the account id through handleAccount or clear it on
 * failure. isSignedIn and getSignInAccount ask the library for its last signed-in account rather
 * than reading the stored id.
 */
package com.ralvemex.lib.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SignInGoogle {
	private static GoogleSignInClient signInClient = null;
	private static Activity activity = null;
	private static boolean signInPending = false;
	private static String signedInAccountId = "";
	
	public static void init(Activity appActivity) {
		activity = appActivity;
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.f).build();
		signInClient = GoogleSignIn.getClient(activity, gso);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
		
		switch(requestCode) {
			// Must match the request code passed to startActivityForResult in launchSignIn.
			case 904111:
				Task<GoogleSignInAccount> signedInAccount = GoogleSignIn.getSignedInAccountFromIntent(dataIntent);
				try {
					GoogleSignInAccount googleAccount = signedInAccount.getResult(ApiException.class);
					handleAccount(googleAccount);
				} catch (ApiException e) {
					String message = e.getMessage();
			        // Falls back to a fixed message so the log line is never empty.
			        if (message == null || message.isEmpty()) {
			        	message = "There is an unknown error with Google signing in.";
			        }
			        
			        Log.e("SignInGoogle", message);
			        clearAccountId();
				}
				break;
		}
	}
	
	/**
	 * Stores the value from account.a() as the id, replacing null with the empty string.
	 */
	private static void handleAccount(GoogleSignInAccount account) {
		signedInAccountId = account.a();
		if (signedInAccountId == null) {
			signedInAccountId = "";
			return;
		}
		
		if (!signInPending) {
			return;
		}
		
		
	}

	/**
	 * Tries a silent sign-in each time the activity resumes, once init has run.
	 */
	public static void onResume() {
		if (activity == null) {
			return;
		}
		
		launchSignIn(true);
	}
	
	public static void signOut() {
		if (activity == null) {
			return;
		}
		
		// Nothing is done unless the library reports a signed-in account.
		if (!isSignedIn()) {
			return;
		}
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				signInClient.c().addOnCompleteListener(activity,
				new OnCompleteListener<Void>() {
						@Override
						public void onComplete(Task<Void> task) {
							// The stored id is cleared whether or not the sign-out task succeeded.
							clearAccountId();
						}
					});
				}
			});
	}
	
	public static void signIn(final boolean isSilent) {
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			public void run() {
				doSignIn(isSilent);
			}
		});
	}

	/**
	 * Package-private entry that runs launchSignIn directly on the calling thread.
	 */
	static void doSignIn(boolean isSilent) {
		launchSignIn(isSilent);
	}
	
	private static void launchSignIn(boolean isSilent) {
		// Silent mode stores the account when task.a() is true and clears it otherwise; the other
		// mode starts the interactive flow, which ends in onActivityResult.
		if (isSilent) {
			signInClient.silentSignIn()
			.addOnCompleteListener(activity,
			new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(Task<GoogleSignInAccount> task) {
						if (task.a()) {
						    GoogleSignInAccount googleAccount = task.getResult();
						    handleAccount(googleAccount);
						} else {
							clearAccountId();
						}
					}
			});
		} else {
			Intent intent = signInClient.getSignInIntent();
			activity.startActivityForResult(intent, 904111);
		}
	}
	
	private static void clearAccountId() {
		signedInAccountId = "";
	}

	public static boolean isSignedIn() {
		if (activity == null) {
			return false;
		}
		
		return GoogleSignIn.getLastSignedInAccount(activity) != null;
	}
	
	public static GoogleSignInAccount getSignInAccount() {
		if (activity == null) {
			return null;
		}
		
		return GoogleSignIn.getLastSignedInAccount(activity);
	}
}
