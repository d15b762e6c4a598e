package com.solbelor.empirewaronline.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.solbelor.empirewaronline.EmpireWar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookManagerTest.NativeGame.class)
public class FacebookManagerTest {

	/** Stands in for the native game: records the connect callbacks. */
	@Implements(FacebookManager.class)
	public static class NativeGame {
		static List<String> calls = new ArrayList<>();

		@Implementation
		protected void nativeConnectFacebookSuccessCallback(int type, String uid, String accessToken) {
			calls.add("success " + type + " " + uid + " " + accessToken);
		}

		@Implementation
		protected void nativeConnectFacebookFailCallback(int type) {
			calls.add("fail " + type);
		}
	}

	private EmpireWar activity;

	@Before
	public void startGame() {
		NativeGame.calls.clear();
		LoginManager.getInstance().logOut();
		// a manager made before this class's shadow was in force has no shadow to call
		ReflectionHelpers.setStaticField(FacebookManager.class, "_instance", null);
		activity = Robolectric.buildActivity(EmpireWar.class).setup().get();
	}

	private void loginScreenAnswers(int resultCode, Intent data) {
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
		shadowOf(activity).receiveResult(login.intent, resultCode, data);
	}

	@Test
	public void alreadyLoggedInConnectsAtOnce() {
		AccessToken.setCurrentAccessToken(new AccessToken("tok-1", "uid-1", new Date(System.currentTimeMillis() + 60000)));
		FacebookManager.getInstance().connectFacebook(1);
		assertEquals("[success 1 uid-1 tok-1]", NativeGame.calls.toString());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void loginThroughTheActivityResult() {
		AccessToken.setCurrentAccessToken(new AccessToken("old", "uid-1", new Date(0)));
		FacebookManager.getInstance().connectFacebook(2);
		loginScreenAnswers(Activity.RESULT_OK, new Intent()
				.putExtra(LoginManager.EXTRA_TOKEN, "tok-2").putExtra(LoginManager.EXTRA_USER_ID, "uid-2"));

		assertEquals("[success 2 uid-2 tok-2]", NativeGame.calls.toString());
		assertEquals("tok-2", AccessToken.getCurrentAccessToken().getToken());
	}

	@Test
	public void cancelledOrFailedLoginTellsTheGame() {
		FacebookManager.getInstance().connectFacebook(3);
		loginScreenAnswers(Activity.RESULT_CANCELED, null);

		FacebookManager.getInstance().connectFacebook(4);
		loginScreenAnswers(Activity.RESULT_OK, new Intent());

		assertEquals("[fail 3, fail 4]", NativeGame.calls.toString());
		assertNull(AccessToken.getCurrentAccessToken());
	}

	@Test
	public void shareOpensThePageLink() {
		FacebookManager.getInstance().shareOnFacebook("name", "caption", "desc", "http://example.org", "pic");
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://www.facebook.com/empirewarpage", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
