package com.google.android.gms.games;

import android.view.View;

/** Stand-in for Play Games' games client: its pop-ups are not drawn here. */
public class GamesClient {
	public void setViewForPopups(View view) {
	}
}
