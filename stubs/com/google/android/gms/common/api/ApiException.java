package com.google.android.gms.common.api;

/** Stand-in for Play Services' API exception, with its status code. */
public class ApiException extends Exception {
	private final int statusCode;

	/**
	 * The library's constructor takes a Status.
	 */
	public ApiException(int statusCode) {
		super("status " + statusCode);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
