package com.google.android.gms.tasks;

/** Stand-in for Play Services' completion listener. */
public interface OnCompleteListener<TResult> {
	void onComplete(Task<TResult> task);
}
