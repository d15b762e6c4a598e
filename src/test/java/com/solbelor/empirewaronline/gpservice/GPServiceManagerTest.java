package com.solbelor.empirewaronline.gpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GPServiceManagerTest.NativeGame.class)
public class GPServiceManagerTest {

	/** Stands in for the native game: records the connect callbacks. */
	@Implements(GPServiceManager.class)
	public static class NativeGame {
		static List<String> calls = new ArrayList<>();

		@Implementation
		protected void nativeConnectGPServiceSuccessCallback(String email) {
			calls.add("success " + email);
		}

		@Implementation
		protected void nativeConnectGPServiceFailCallback() {
			calls.add("fail");
		}
	}

	private EmpireWar activity;

	@Before
	public void startGame() {
		NativeGame.calls.clear();
		ReflectionHelpers.setStaticField(GPServiceManager.class, "_instance", null);
		activity = Robolectric.buildActivity(EmpireWar.class).setup().get();
		GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
	}

	private void signInScreenAnswers(String name, String email) {
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
		assertEquals(GPServiceManager.RC_SIGN_IN, signIn.requestCode);
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
				new Intent().putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name).putExtra(GoogleSignIn.EXTRA_EMAIL, email));
	}

	@Test
	public void signInThroughTheScreenThenSilently() {
		GPServiceManager.getInstance().doConnect(false);
		signInScreenAnswers("Caesar", "caesar@example.org");
		GPServiceManager.getInstance().doConnect(true);

		assertEquals("[success caesar@example.org, success caesar@example.org]", NativeGame.calls.toString());
		assertNull("no second sign-in screen", shadowOf(activity).getNextStartedActivityForResult());

		GPServiceManager.getInstance().doReConnect();
		signInScreenAnswers("Brutus", "brutus@example.org");
		assertEquals("brutus@example.org", GPServiceManager.getInstance().getAccountEmail());
	}

	@Test
	public void accountWithoutEmailFails() {
		GPServiceManager.getInstance().connect();
		signInScreenAnswers("Nameless", null);
		assertEquals("[fail]", NativeGame.calls.toString());
	}

	@Test
	public void achievementsAndScoresReachTheClientsOnlyOnceSignedIn() {
		GPServiceManager.unlockAchievement("before");
		GPServiceManager.submitScore(900);
		GPServiceManager.doShowAchievement();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		GPServiceManager.getInstance().connect();
		signInScreenAnswers("Nero", "nero@example.org");
		GPServiceManager.unlockAchievement("first_city");
		GPServiceManager.submitScore(500);

		GPServiceManager.doShowAchievement();
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GPServiceManager.REQUEST_ACHIEVEMENTS, achievements.requestCode);
		assertEquals(Arrays.asList("first_city"), achievements.intent.getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED));

		GPServiceManager.doShowLeaderboard();
		ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GPServiceManager.REQUEST_LEADERBOARD, leaderboard.requestCode);
		assertEquals("CgkIr6Kg6qIMEAIQMw", leaderboard.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
		assertEquals(500L, leaderboard.intent.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, -1));
	}

	@Test
	public void updateDialogShowsOnlyWithoutPlayServices() {
		assertFalse(GPServiceManager.getInstance().isGooglePlayServiceAvailable());
		GPServiceManager.getInstance().checkGooglePlayVersionAndShowUpdate();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();

		PackageInfo playServices = new PackageInfo();
		playServices.packageName = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE;
		shadowOf(activity.getPackageManager()).installPackage(playServices);
		ShadowDialog.reset();
		assertTrue(GPServiceManager.getInstance().isGooglePlayServiceAvailable());
		GPServiceManager.getInstance().checkGooglePlayVersionAndShowUpdate();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
