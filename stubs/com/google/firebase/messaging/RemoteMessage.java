package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a Firebase push message: its data, built from a Bundle of strings. */
public class RemoteMessage {
	private final Map<String, String> data = new HashMap<>();

	public RemoteMessage(Bundle bundle) {
		for (String key : bundle.keySet()) {
			data.put(key, bundle.getString(key));
		}
	}

	public Map<String, String> getData() {
		return data;
	}
}
