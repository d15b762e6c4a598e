package com.solbelor.empirewaronline.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives the delete action of the push notifications: a dismissed message leaves the recent list.
public class GcmDeleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		GcmDBManager.getInstance().clearNotifications(context);
	}
}
