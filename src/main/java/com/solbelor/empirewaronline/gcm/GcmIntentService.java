/*
 * Handles incoming push intents on the IntentService worker thread. It reads the messageId,
 * messageText and messageTime extras and drops messages with no id, no text, or a send time over a
 * day old. Kept messages are stored through GcmDBManager, then one inbox-style notification is
 * rebuilt from the six newest stored messages. Sound depends on the category's setting and on a
 * last-ring timestamp kept in the database.
 */
package com.solbelor.empirewaronline.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solbelor.empirewaronline.Constants;
import com.solbelor.empirewaronline.EmpireWar;
import com.solbelor.empirewaronline.R;

import java.util.Vector;

public class GcmIntentService extends IntentService {
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		parseBundle(intent.getExtras());
	}
	
	private void parseBundle(Bundle extras) {
		Log.e(Constants.global_log_tag, "GcmIntentService:" + extras.toString());
		String lMsgId = extras.getString("messageId");
		
		if(null == lMsgId) return;
		
		String lMsgTxt = "";
		// The login reminder is matched case-insensitively, and its text comes from a local string
		// resource rather than the pushed text.
		if (lMsgId.compareToIgnoreCase(GcmMessageId.GCM_ID_LOGIN_TOO_LONG
				.getMessageId()) == 0) {
			lMsgTxt = getString(R.string.gcm_message_not_login_too_long);
		} else {
			lMsgTxt = extras.getString("messageText");
		}

		long sentTime = 0;
		try
		{
			// messageTime is taken as seconds. If it is missing or not a number, parseLong throws,
			// the exception is printed, and sentTime stays 0.
			sentTime = Long.parseLong(extras.getString("messageTime"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (null == lMsgTxt) return;
		
		// Older than a day, don't show; a message without a time is kept.
		if (sentTime != 0 && (int) (System.currentTimeMillis() / 1000) - sentTime > 24 * 60 * 60) {
			// Example: now 100000 and sent 10000 gives a gap of 90000, which is above 86400, so
			// the message is dropped.
			return;
		}

		// Any failure in mapping the id to a category, storing or posting is printed, and the
		// message goes no further.
		try {
			GcmMessageId msgId = GcmMessageId
					.getGcmMessageId(lMsgId);
			GcmMessageCatagory catagory = GcmMessageCatagory
					.getCatagory(msgId);
			appendNotificationByCat(catagory, msgId, lMsgTxt, sentTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void appendNotificationByCat(GcmMessageCatagory catagory,
			GcmMessageId msgId, String lMsgTxt, long sentTime) {
		// A zero time is stored as NULL rather than 0; such rows then sort after timed rows in the
		// newest-first queries.
		if (sentTime == 0) {
			GcmDBManager.getInstance().insertNotification(this, msgId,
					catagory, lMsgTxt, null);
		} else {
			GcmDBManager.getInstance().insertNotification(this, msgId,
					catagory, lMsgTxt, sentTime);
		}

		updateNotificationByCatagory(catagory);
	}

	/**
	 * Scales to a square of 64 density-independent pixels; at density 2.0 that is 128 by 128
	 * pixels.
	 */
	public Bitmap genNotificationImageFactor(Bitmap raw) {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		return Bitmap.createScaledBitmap(raw, (int) (64 * dm.density),
				(int) (64 * dm.density), false);
	}

	/**
	 * Used as the request code for both PendingIntents and increased after each post. Being
	 * static, it is shared by every instance of this service in the process.
	 */
	private static int notificationId;

	private void updateNotificationByCatagory(GcmMessageCatagory catagory) {
		NotificationCompat.InboxStyle lInboxStyle = new NotificationCompat.InboxStyle();
		lInboxStyle.setBigContentTitle(getString(R.string.app_name));
		
		Vector<GcmRowItem> items = GcmDBManager.getInstance()
				.getRecentNotifications(this);
		
		// An empty result, including a failed read, posts nothing.
		if(items.size() <= 0) {
			return;
		}

		for (int i = 0; i < items.size(); i++) {
			lInboxStyle.addLine(items.get(i).getMessageTxt());
		}

		 Intent activityIntent = new Intent(this, EmpireWar.class);

		// Only ring when a recent message is not the login reminder.
		boolean ringable = false;
		// ringable turns true at the first message whose id differs (case-sensitive), so a list
		// holding only login reminders stays silent.
		for(int i = 0;i < items.size();i++) {
			if(items.get(i).getMessageId().compareTo(
					GcmMessageId.GCM_ID_LOGIN_TOO_LONG.getMessageId()) != 0) {
				ringable = true;
				break;
			}
		}
		
		PendingIntent contentIntent;
		// From Android 12 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is used there
		// and FLAG_ONE_SHOT on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			contentIntent = PendingIntent.getActivity(this, notificationId,
					activityIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			contentIntent = PendingIntent.getActivity(this, notificationId,
					activityIntent, PendingIntent.FLAG_ONE_SHOT);
		}

		// Broadcast fired when the user dismisses the notification.
		Intent lDeleteIntent = new Intent(
				"com.solbelor.empirewaronline.intent.NOTIFICATION_DELETE");
		PendingIntent deleteIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			deleteIntent = PendingIntent.getBroadcast(this, notificationId,
					lDeleteIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			deleteIntent = PendingIntent.getBroadcast(this, notificationId,
					lDeleteIntent, PendingIntent.FLAG_ONE_SHOT);
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,Constants.CHANNEL_ID);
		mBuilder.setSmallIcon(R.drawable.gcm_icon);
		mBuilder.setContentTitle(getString(R.string.app_name));
		mBuilder.setStyle(lInboxStyle);
		// The collapsed text is the newest stored message, since the list is sorted by messageTime
		// descending.
		mBuilder.setContentText(items.get(0).getMessageTxt());
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setDeleteIntent(deleteIntent);

		int setting = GcmDBManager.getInstance().getGcmSetting(this,
				catagory);
		
		if(ringable && setting == 2) {
			
			long curTime = (int) (System.currentTimeMillis() / 1000);
			// A little bit hacky to avoid duplicated ringing.
			if(Math.abs(curTime - GcmDBManager.getInstance().getLastRingTime(this))
					>= 2) {
				mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}
			
			// The time is saved even when the sound is skipped. For example, a ring at 1000
			// followed by messages at 1001 and 1002 leaves both silent, because each compares
			// against the previous message.
			GcmDBManager.getInstance().updateLastRingTime(this, curTime);
		}
		
		NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The fixed id 0 makes each post replace the previous notification instead of adding
		// another.
		notifyMgr.notify(0, mBuilder.build());
		notificationId++;
	}
}
