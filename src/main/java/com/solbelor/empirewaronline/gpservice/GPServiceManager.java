/*
 * Connects the game to Google Play Games sign-in and reports the outcome to the native game code
 * on the Cocos2d-x GL thread. init must run first with the host Activity, because it builds the
 * sign-in client that connect, signInSilently and doReConnect use. A successful sign-in goes
 * through handleConnectedNew, which stores the account name and email and creates the
 * achievements, leaderboards, events and players clients; handleConnected then passes the email to
 * nativeConnectGPServiceSuccessCallback, while failures reach nativeConnectGPServiceFailCallback.
 * The static achievement and leaderboard helpers read those clients from the shared instance and
 * do nothing while the needed client is null, as before sign-in or after a failed silent sign-in.
 */
package com.solbelor.empirewaronline.gpservice;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.solbelor.empirewaronline.Constants;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GPServiceManager {
	private static GPServiceManager _instance = null;
	private GoogleSignInClient _googleSignInClient;
	/**
	 * startSignInIntent launches the sign-in screen with this request code, so its result arrives
	 * in the Activity's onActivityResult under this value.
	 */
	static public int RC_SIGN_IN = 9001;

	private Activity _activity;
	/**
	 * Request code passed to the Play services error dialog shown by
	 * checkGooglePlayVersionAndShowUpdate.
	 */
	public static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private String accountName = "";
	/**
	 * Set only by setAccount; handleConnected treats a null or empty value here as a failed
	 * connection.
	 */
	private String accountEmail = "";

	private boolean _resolvingConnectionFailed = false;

	/**
	 * Request codes for the achievements and leaderboard screens opened by showAchievement and
	 * showLeaderboard.
	 */
	static public int REQUEST_ACHIEVEMENTS = 99991;
	static public int REQUEST_LEADERBOARD = 99992;

	static public GPServiceManager getInstance() {
		if (_instance == null) {
			_instance = new GPServiceManager();
		}
		return _instance;
	}

	/**
	 * Implemented in native code and invoked only from Runnables queued on the GL thread.
	 */
	private native void nativeConnectGPServiceSuccessCallback(String email);

	private native void nativeConnectGPServiceFailCallback();

	/**
	 * Must be called before any other instance method, since all of them use _activity or
	 * _googleSignInClient. requestEmail is added so the signed-in account can carry the email that
	 * handleConnected sends to the game.
	 */
	public void init(Activity activity) {
		_activity = activity;
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
				.requestEmail()
				.build();
		_googleSignInClient = GoogleSignIn.getClient(_activity, gso);

	}


	private PlayersClient mPlayersClient;
	private LeaderboardsClient mLeaderboardsClient;
	private AchievementsClient mAchievementsClient;
	private EventsClient mEventsClient;

	/**
	 * silentSignIn completes asynchronously; binding the listener to the Activity ties its
	 * delivery to that Activity's lifecycle. On failure the clients are cleared so the static
	 * helpers turn into no-ops.
	 */
	public void signInSilently() {
		_googleSignInClient.silentSignIn().addOnCompleteListener(
				_activity,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							GoogleSignInAccount signedInAccount = task.getResult();
							handleConnectedNew(signedInAccount);
						} else {
							Log.e(Constants.global_log_tag, "sign in silently failed");
							mAchievementsClient = null;
							mLeaderboardsClient = null;
							mPlayersClient = null;
							connectFailed();
						}
					}
				});
	}

	/**
	 * The outcome is not handled here; it comes back through the Activity's result callback under
	 * RC_SIGN_IN.
	 */
	private void startSignInIntent() {
		Intent signInIntent = _googleSignInClient.getSignInIntent();
		_activity.startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	/**
	 * A cached account only means silent sign-in is tried; that attempt can still fail and end in
	 * connectFailed.
	 */
	public void connect() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_activity);
		if (account != null) {
			// already signed in.
			signInSilently();
		} else {
			// not signed in.
			startSignInIntent();
		}
	}

	/**
	 * Any result other than SUCCESS, including one that only needs an update, counts as
	 * unavailable.
	 */
	public boolean isGooglePlayServiceAvailable() {
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		int result = api.isGooglePlayServicesAvailable(_activity);
		return result == ConnectionResult.SUCCESS;
	}

	/**
	 * Runs on the UI thread because it may show a dialog; the dialog appears only for errors the
	 * user can resolve, and other errors show nothing.
	 */
	public void checkGooglePlayVersionAndShowUpdate() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
				int result = googleAPI.isGooglePlayServicesAvailable(_activity);
				if (result != ConnectionResult.SUCCESS) {
					if (googleAPI.isUserResolvableError(result)) {
						googleAPI.getErrorDialog(_activity,
								result,
								PLAY_SERVICES_RESOLUTION_REQUEST).show();
					}
				} else {
					Log.e("", "Device gcm regist: checkVersion true");
				}
			}
		});
	}

	/**
	 * The account is stored before handleConnected runs, because handleConnected reads
	 * accountEmail to decide between the success and fail callbacks.
	 */
	public void handleConnectedNew(GoogleSignInAccount googleSignInAccount) {
		setAccount(googleSignInAccount.getDisplayName(), googleSignInAccount.getEmail());

		mAchievementsClient =
				Games.getAchievementsClient(_activity, googleSignInAccount);

		mLeaderboardsClient =
				Games.getLeaderboardsClient(_activity, googleSignInAccount);

		mEventsClient =
				Games.getEventsClient(_activity, googleSignInAccount);

		mPlayersClient =
				Games.getPlayersClient(_activity, googleSignInAccount);

		// Pointing popups at the Cocos2d-x GL view makes Play Games popups appear over the game's
		// view.
		Games.getGamesClient(_activity, googleSignInAccount).setViewForPopups(Cocos2dxGLSurfaceView.getInstance());

		handleConnected();
	}

	public void setAccount(String name, String email) {
		accountName = name;
		accountEmail = email;
	}

	public String getAccountEmail() {
		return this.accountEmail;
	}

	private void handleConnected() {
		try {
			// Copied into a final local so the queued Runnable sends the email as it was at this
			// moment. For example, an empty email skips the Runnable and goes to connectFailed.
			final String accountEmailStr = accountEmail;
			if (accountEmailStr != null && accountEmailStr.isEmpty() == false) {
				// callback the account email.
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeConnectGPServiceSuccessCallback(accountEmailStr);
					}
				});
			} else {
				connectFailed();
			}
		} catch (Exception e) {
		}
	}

	// tells the game on its GL thread that it is not connected
	private void connectFailed() {
		// queueEvent runs the native callback on the GL thread rather than the calling thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeConnectGPServiceFailCallback();
			}
		});
	}

	/**
	 * Static so it can be reached without an instance; the unlock is fire-and-forget and its
	 * result is not checked.
	 */
	public static void unlockAchievement(String achievementId) {
		AchievementsClient achievementsClient = GPServiceManager.getInstance().mAchievementsClient;
		if (achievementsClient == null)
			return;

		achievementsClient.unlock(achievementId);
	}

	public static void submitScore(int score) {
		LeaderboardsClient leaderboardsClient = GPServiceManager.getInstance().mLeaderboardsClient;
		if (leaderboardsClient == null)
			return;

		// Same fixed leaderboard id that showLeaderboard opens.
		String leaderboardId = "CgkIr6Kg6qIMEAIQMw";
		leaderboardsClient.submitScore(leaderboardId, score);
	}

	public static void showAchievement() {
		AchievementsClient achievementsClient = GPServiceManager.getInstance().mAchievementsClient;
		if (achievementsClient == null)
			return;

		// The screen's intent arrives asynchronously; failures are logged with their status code
		// only when they are ApiExceptions, and other failures are dropped.
		achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
			@Override
			public void onSuccess(Intent intent) {
				GPServiceManager.getInstance()._activity.startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
			}
		})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if (e instanceof ApiException) {
							ApiException apiException = (ApiException) e;

							String message = "show Achievement failed, status = " + apiException.getStatusCode();
							Log.e(Constants.global_log_tag, message);
						}
					}
				});
	}

	public static void showLeaderboard() {
		LeaderboardsClient leaderboardsClient = GPServiceManager.getInstance().mLeaderboardsClient;
		if (leaderboardsClient == null)
			return;

		String leaderboardId = "CgkIr6Kg6qIMEAIQMw";
		// Works like showAchievement but opens the fixed leaderboard under REQUEST_LEADERBOARD.
		leaderboardsClient.getLeaderboardIntent(leaderboardId).addOnSuccessListener(new OnSuccessListener<Intent>() {
			@Override
			public void onSuccess(Intent intent) {
				GPServiceManager.getInstance()._activity.startActivityForResult(intent, REQUEST_LEADERBOARD);
			}
		})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if (e instanceof ApiException) {
							ApiException apiException = (ApiException) e;

							String message = "show Leaderboard failed, status = " + apiException.getStatusCode();
							Log.e(Constants.global_log_tag, message);
						}
					}
				});
	}

	/**
	 * Delegates to connect, which chooses silent or interactive sign-in by itself.
	 */
	public void doConnect(boolean silently) {
		connect();
	}

	public void doReConnect() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_activity);
		if (account != null) {
			// already signed in.

			_googleSignInClient.signOut().addOnCompleteListener(_activity, new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {

					mAchievementsClient = null;
					mLeaderboardsClient = null;
					mPlayersClient = null;
					connect();
				}
			});
		} else {
			// not signed in.
			startSignInIntent();
		}
	}

	public static void doShowAchievement() {
		showAchievement();
	}

	public static void doShowLeaderboard() {
		showLeaderboard();
	}
}
