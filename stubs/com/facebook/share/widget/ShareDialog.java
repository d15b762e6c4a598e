package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/** Stand-in for the Facebook SDK's share dialog: opens a share screen with the link. */
public class ShareDialog {
	/**
	 * Always true here, while the SDK checks whether the dialog can show.
	 */
	public static boolean canShow(Class<ShareLinkContent> contentType) {
		return true;
	}

	public static void show(Activity activity, ShareLinkContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
		activity.startActivity(intent);
	}
}
