package com.google.android.gms.tasks;

/** Stand-in for Play Services' success listener. */
public interface OnSuccessListener<TResult> {
	void onSuccess(TResult result);
}
