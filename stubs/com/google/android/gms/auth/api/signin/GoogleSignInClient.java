package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/** Stand-in for Google sign-in's client: see GoogleSignIn. */
public class GoogleSignInClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	public static final String EXTRA_REQUEST_EMAIL = "request_email";

	private final GoogleSignInOptions options;

	GoogleSignInClient(GoogleSignInOptions options) {
		this.options = options;
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		if (GoogleSignIn.lastSignedInAccount == null) {
			return Task.forException(new ApiException(GoogleSignIn.SIGN_IN_REQUIRED));
		}
		return Task.forResult(GoogleSignIn.lastSignedInAccount);
	}

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail);
	}

	/**
	 * Clears at once; the library's task completes asynchronously.
	 */
	public Task<Void> signOut() {
		GoogleSignIn.lastSignedInAccount = null;
		return Task.forResult(null);
	}
}
