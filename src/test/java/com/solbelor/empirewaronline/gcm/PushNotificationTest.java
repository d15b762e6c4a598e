package com.solbelor.empirewaronline.gcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.solbelor.empirewaronline.Constants;
import com.solbelor.empirewaronline.EmpireWar;
import com.solbelor.empirewaronline.R;
import com.solbelor.empirewaronline.storage.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushNotificationTest.NativeGame.class)
public class PushNotificationTest {

	/** Stands in for the native game: counts the token changes it is told of. */
	@Implements(GcmManager.class)
	public static class NativeGame {
		static int tokenChanges;

		@Implementation
		protected void nativeRegTokenChanged() {
			tokenChanges++;
		}
	}

	private FcmMessagingService fcm;
	private Context context;
	private long now;

	@Before
	public void createService() {
		ReflectionHelpers.setStaticField(GcmManager.class, "_instance", null);
		fcm = Robolectric.setupService(FcmMessagingService.class);
		context = RuntimeEnvironment.getApplication();
		// the app's clock under Robolectric, moved on from near 1970
		SystemClock.setCurrentTimeMillis(1_780_000_000_000L);
		now = ShadowSystem.currentTimeMillis() / 1000;
	}

	private static Bundle data(String messageId, String messageText, long messageTime) {
		Bundle data = new Bundle();
		data.putString("messageId", messageId);
		data.putString("messageText", messageText);
		data.putString("messageTime", String.valueOf(messageTime));
		return data;
	}

	private List<Notification> shown() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Notification latest() {
		List<Notification> all = shown();
		return all.get(all.size() - 1);
	}

	private static String[] lines(Notification n) {
		CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
		String[] text = new String[lines.length];
		for (int i = 0; i < lines.length; i++) {
			text[i] = lines[i].toString();
		}
		return text;
	}

	private long lastRing() {
		return GcmDBManager.getInstance().getLastRingTime(context);
	}

	// Since API 26 the channel gives the sound, so a ring shows as the ring time the database keeps.
	@Test
	public void messageShowsInboxNewestFirstAndRingsAsSettingSays() {
		fcm.onMessageReceived(new RemoteMessage(data("battle", "Your city is under attack", now - 60)));
		Notification first = latest();
		assertEquals("Your city is under attack", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(context.getString(R.string.app_name), first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(Constants.CHANNEL_ID, first.getChannelId());
		assertEquals(EmpireWar.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(now, lastRing());

		GcmDBManager.getInstance().updateLastRingTime(context, 0L);
		fcm.onMessageReceived(new RemoteMessage(data("troop", "Troops arrived", now)));
		assertArrayEquals(new String[] { "Troops arrived", "Your city is under attack" }, lines(latest()));
		assertEquals("troop is silent by default", 0, lastRing());

		GcmDBManager.getInstance().updateGcmSetting(context, 2, 1, 1, 1, 1, 1);
		fcm.onMessageReceived(new RemoteMessage(data("troop", "More troops arrived", now)));
		assertEquals(now, lastRing());

		GcmDBManager.getInstance().updateLastRingTime(context, 0L);
		fcm.onMessageReceived(new RemoteMessage(data("battle", "Silenced battle", now)));
		assertEquals("battle was set silent", 0, lastRing());
	}

	@Test
	public void loginReminderTakesItsTextFromResourcesAndDoesNotRing() {
		Bundle data = data("login_too_long", null, now);
		fcm.onMessageReceived(new RemoteMessage(data));
		Notification n = latest();
		assertEquals(context.getString(R.string.gcm_message_not_login_too_long),
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(0, lastRing());
	}

	@Test
	public void staleUnknownOrIdlessMessagesShowNothing() {
		fcm.onMessageReceived(new RemoteMessage(data("battle", "old news", now - 2 * 24 * 3600)));
		fcm.onMessageReceived(new RemoteMessage(data("no_such_id", "who?", now)));
		fcm.onMessageReceived(new RemoteMessage(data(null, "no id", now)));
		fcm.onMessageReceived(new RemoteMessage(data("battle", null, now)));
		assertTrue(shown().isEmpty());
		assertTrue(GcmDBManager.getInstance().getRecentNotifications(context).isEmpty());
	}

	@Test
	public void legacyServiceShowsMessageFromIntentExtras() {
		Intent intent = new Intent(context, GcmIntentService.class).putExtras(data("alert", "Scouts report", now));
		GcmIntentService service = Robolectric.buildService(GcmIntentService.class, intent).create().get();
		service.onHandleIntent(intent);
		assertEquals("Scouts report", latest().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void newTokenIsSavedAndTheGameTold() {
		Robolectric.buildActivity(EmpireWar.class).setup();
		NativeGame.tokenChanges = 0;

		fcm.onNewToken("token-1");
		assertEquals("token-1", SharedPrefUtil.getString(GcmManager.REGISTRATION_ID_KEY, ""));
		assertEquals(1, NativeGame.tokenChanges);

		Robolectric.setupService(FcmIdService.class).onTokenRefresh();
		assertEquals(FirebaseInstanceId.getInstance().getToken(), SharedPrefUtil.getString(GcmManager.REGISTRATION_ID_KEY, ""));
		assertEquals(2, NativeGame.tokenChanges);
	}

	@Test
	public void deleteActionEmptiesTheRecentList() throws Exception {
		fcm.onMessageReceived(new RemoteMessage(data("battle", "dismissed", now)));
		latest().deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GcmDBManager.getInstance().getRecentNotifications(context).isEmpty());

		fcm.onMessageReceived(new RemoteMessage(data("battle", "fresh", now)));
		assertArrayEquals(new String[] { "fresh" }, lines(latest()));
	}
}
