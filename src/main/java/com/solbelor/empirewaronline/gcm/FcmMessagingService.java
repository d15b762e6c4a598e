/*
 * Receives Firebase Cloud Messaging events. New registration tokens are saved and announced
 * through GcmManager, and data messages become rows in a local notification store that is then
 * shown as one inbox-style notification. A message must carry a messageId and text, or be the
 * login reminder whose text comes from resources, and must not be more than a day old. After each
 * insert the recent rows are reread and rendered together, and the previous notification is
 * replaced because the same notification id is always posted. Sound is gated by a per-category
 * setting and a two-second throttle kept in GcmDBManager.
 */
package com.solbelor.empirewaronline.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solbelor.empirewaronline.Constants;
import com.solbelor.empirewaronline.EmpireWar;
import com.solbelor.empirewaronline.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Vector;

public class FcmMessagingService extends FirebaseMessagingService
{
	private static final String TAG = "EmpireWar_FCM";
	/**
	 * Static counter used as the PendingIntent request code; it is increased after each post.
	 */
	private static int notificationId = 0;
	private static int status_code = 0;
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "message receive service start");
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		Log.d(TAG, "new token: " + token);
		// The token is stored first and the change notice follows; the platform calls this on a
		// new install and whenever it rotates the token.
		GcmManager.getInstance().saveRegistrationId(token);
		sendRegistrationToServer(token);
	}

	private void sendRegistrationToServer(String token) {
		GcmManager.getInstance().notifyRegTokenChanged();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		Log.d(TAG, "data: " + remoteMessage.getData());
		notifyMessage(remoteMessage);
	}

	private void notifyMessage(RemoteMessage remoteMessage) {
		// Messages without a messageId are dropped before any parsing.
		String messageId = remoteMessage.getData().get("messageId");
		if (messageId == null) {
			return;
		}
		String messageText;
		long messageTime = 0;

		// The login reminder is matched case-insensitively, and its display text comes from the
		// app's string resources rather than any messageText in the payload.
		if (messageId.compareToIgnoreCase(GcmMessageId.GCM_ID_LOGIN_TOO_LONG.getMessageId()) == 0) {
			messageText = getString(R.string.gcm_message_not_login_too_long);
		} else {
			messageText = remoteMessage.getData().get("messageText");
		}

		try{
			// A missing or non-numeric messageTime makes parseLong throw NumberFormatException,
			// which is caught, and messageTime stays 0, which later means no timestamp.
			messageTime = Long.parseLong(remoteMessage.getData().get("messageTime"));
		}catch (Exception e){
			//ignore
			e.printStackTrace();
		}

		if (messageText == null) {
			return;
		}

		// Both times are in seconds. For example, now 200000 and messageTime 100000 give a gap of
		// 100000, which exceeds 86400, so the message is dropped; a messageTime of 0 skips the age
		// check.
		int nowTime = (int) (System.currentTimeMillis() / 1000l);
		if (messageTime != 0 && nowTime - messageTime > 24 * 3600) {
			return;
		}
		try {
			// Any exception thrown by the lookups, storage or display is caught below and ends
			// handling of that message.
			GcmMessageId gcmMessageId = GcmMessageId.getGcmMessageId(messageId);
			GcmMessageCatagory gcmMessageCatagory = GcmMessageCatagory.getCatagory(gcmMessageId);
			appendNotificationByCat(gcmMessageCatagory, gcmMessageId, messageText, messageTime);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void appendNotificationByCat(GcmMessageCatagory gcmMessageCatagory, GcmMessageId gcmMessageId, String messageText, long messageTime) {
		// A zero time is stored as null rather than 0.
		if (messageTime == 0) {
			GcmDBManager.getInstance().insertNotification(this, gcmMessageId, gcmMessageCatagory, messageText, null);
		} else {
			GcmDBManager.getInstance().insertNotification(this, gcmMessageId, gcmMessageCatagory, messageText, messageTime);
		}
		// The whole recent list is redrawn after each insert, not just the new message.
		updateNotificationByCatagory(gcmMessageCatagory);
	}

	/**
	 * Scales to a 64dp square in pixels; at density 2.0 the result is 128 by 128.
	 */
	public Bitmap genNotificationImageFactor(Bitmap image) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return Bitmap.createScaledBitmap(image, (int) (64 * metrics.density), (int) (64 * metrics.density), false);
	}


	private void updateNotificationByCatagory(GcmMessageCatagory gcmMessageCatagory) {
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setBigContentTitle(getString(R.string.app_name));

		Vector<GcmRowItem> notificationTxts = GcmDBManager.getInstance().getRecentNotifications(this);

		// An empty store shows nothing and leaves notificationId unchanged.
		if (notificationTxts.size() <= 0) {
			return;
		}

		// stays true unless the check below finds a message other than the login reminder
		boolean isLoginTooLong = true;
		for (int i = 0; i < notificationTxts.size(); ++i) {
			// Every recent row becomes one inbox line, in the order the store returns them.
			inboxStyle.addLine(notificationTxts.get(i).getMessageTxt());
		}
		PendingIntent contentIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// Android 12 and later require a mutability flag, so FLAG_IMMUTABLE is used there;
			// older versions use FLAG_ONE_SHOT.
			contentIntent = PendingIntent.getActivity(this, notificationId, new Intent(this, EmpireWar.class), PendingIntent.FLAG_IMMUTABLE);
		} else {
			contentIntent = PendingIntent.getActivity(this, notificationId, new Intent(this, EmpireWar.class), PendingIntent.FLAG_ONE_SHOT);
		}

		PendingIntent deleteAction = null;
		// This broadcast action is fired when the user dismisses the notification.
		Intent delIntent = new Intent("com.solbelor.empirewaronline.intent.NOTIFICATION_DELETE");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			deleteAction = PendingIntent.getBroadcast(this, notificationId, delIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			deleteAction = PendingIntent.getBroadcast(this, notificationId, delIntent, PendingIntent.FLAG_ONE_SHOT);
		}


		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, Constants.CHANNEL_ID);
		mBuilder.setSmallIcon(R.drawable.gcm_icon);
		mBuilder.setContentTitle(getString(R.string.app_name));

		mBuilder.setStyle(inboxStyle);
		// The collapsed view shows the first row's text.
		mBuilder.setContentText(notificationTxts.get(0).getMessageTxt());
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setDeleteIntent(deleteAction);

		for (int i = 0; i < notificationTxts.size(); i++) {
			String messageId = notificationTxts.get(i).getMessageId();
			// Unlike the case-insensitive check in notifyMessage, this comparison is exact.
			if (messageId.compareTo(GcmMessageId.GCM_ID_LOGIN_TOO_LONG.getMessageId()) != 0) {
				isLoginTooLong = false;
				break;
			}
		}

		int gcmSetting = GcmDBManager.getInstance().getGcmSetting(this, gcmMessageCatagory);

		// Sound is considered only when some row is not the login reminder and the category
		// setting equals 2. For example, a last ring at 1000 and now 1001 give a gap of 1, so
		// there is no sound, yet the stored time still moves to 1001, so rapid messages keep
		// extending the quiet period.
		if (!isLoginTooLong && gcmSetting == 2) {
			int nowTime = (int) (System.currentTimeMillis() / 1000l);
			if (Math.abs(nowTime - GcmDBManager.getInstance().getLastRingTime(this)) >= 2l) {
				mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}
			GcmDBManager.getInstance().updateLastRingTime(this, (long) nowTime);

		}

		NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is fixed, so each call replaces the one notification already shown instead of
		// adding another.
		mNotifyMgr.notify(0, mBuilder.build());

		notificationId++;
	}
}
