package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in, a sign-in service that needs Play Services on a device. The sign-in screen's
 * result intent carries the account's EXTRA_EMAIL and EXTRA_DISPLAY_NAME; that account is kept as the last
 * signed-in one until sign-out.
 */
public class GoogleSignIn {
	public static final String EXTRA_EMAIL = "email";
	public static final String EXTRA_DISPLAY_NAME = "display_name";
	static final int SIGN_IN_REQUIRED = 4;
	static final int SIGN_IN_CANCELLED = 12501;

	static GoogleSignInAccount lastSignedInAccount;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(options);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return lastSignedInAccount;
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null) {
			return Task.forException(new ApiException(SIGN_IN_CANCELLED));
		}
		lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_DISPLAY_NAME),
				data.getStringExtra(EXTRA_EMAIL));
		return Task.forResult(lastSignedInAccount);
	}
}
