package com.google.android.gms.tasks;

/** Stand-in for Play Services' failure listener. */
public interface OnFailureListener {
	void onFailure(Exception e);
}
