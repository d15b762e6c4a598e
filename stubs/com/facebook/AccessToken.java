package com.facebook;

import java.util.Date;

/** Stand-in for the Facebook SDK's access token (Facebook Login is a sign-in service, not rebuilt). */
public class AccessToken {
	private static AccessToken currentAccessToken;

	private final String token;
	private final String userId;
	private final Date expires;

	public AccessToken(String token, String userId, Date expires) {
		this.token = token;
		this.userId = userId;
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}
}
