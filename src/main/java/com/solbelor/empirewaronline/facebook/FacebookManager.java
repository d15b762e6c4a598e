/*
 * Bridges the Facebook SDK and a Cocos2d-x native layer. The host activity hands itself to init
 * and forwards lifecycle and activity-result calls, and native code asks for login or sharing.
 * Requests are moved onto the UI thread with runOnUiThread, and login outcomes are moved back to
 * the GL thread with queueEvent before they reach the native callbacks. State is a lazily created
 * singleton holding the activity and a static callback manager, so init must run before onResume,
 * onActivityResult or any request method touches them.
 */
package com.solbelor.empirewaronline.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.solbelor.empirewaronline.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FacebookManager
{
	private Activity _context;

	private static FacebookManager _instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static FacebookManager getInstance() {
		if (_instance == null) {
			_instance = new FacebookManager();
		}
		return _instance;
	}

	private static List<String> PERMISSIONS = new ArrayList<String>();
	private static CallbackManager _callbackManager;

	/**
	 * Stores the activity used for UI-thread posting, app-event activation and dialogs, and
	 * creates the callback manager that onActivityResult feeds; always returns true.
	 */
	public boolean init(Activity activity, Bundle savedInstanceState) {
		_context = activity;

		_callbackManager = CallbackManager.Factory.create();

		return true;
	}

	public void onResume() {
		AppEventsLogger.activateApp(_context.getApplication());
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Passes the activity result to the callback manager, which is how a finished login reaches
	 * the callback registered in connectFacebook; without this forwarding, none of success, cancel
	 * or error fires.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		_callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {

		
	}

	public void onPause() {

	}

	public void onStop() {

	}

	/**
	 * connType is not interpreted here; it is carried unchanged to whichever native callback ends
	 * the attempt.
	 */
	public void connectFacebook(final int connType) {
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// 检查是否已经 登陆过
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				// A token counts as usable only when it is present and unexpired, so an expired
				// token forces a fresh login.
				boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

				// 未登陆，调用登陆
				if (!isLoggedIn) {
					LoginManager.getInstance().logInWithReadPermissions(_context, Arrays.asList("public_profile"));
					// 注册登陆监听
					LoginManager.getInstance().registerCallback(_callbackManager, new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							AccessToken accessToken = loginResult.getAccessToken();
							String offlineAccessToken = accessToken.getToken();
							String uid = accessToken.getUserId();

							// The token and user id from a fresh login go to the native layer
							// exactly as in the already-logged-in branch.
							onFBConnectSuccess(connType, uid, offlineAccessToken);
						}

						@Override
						public void onCancel() {
							Log.d(Constants.global_log_tag, "FacebookLogin Cancel");
							onFBConnectFail(connType);
						}

						@Override
						public void onError(FacebookException e) {
							Log.d(Constants.global_log_tag, e.toString());
							onFBConnectFail(connType);
							// Logging out after an error clears the current session, so the next
							// attempt starts with a fresh login.
							LoginManager.getInstance().logOut();
						}
					});
				} // 已经登陆
				else {
					String uid = accessToken.getUserId();
					String offlineAccessToken = accessToken.getToken();
					onFBConnectSuccess(connType, uid, offlineAccessToken);
				}
			}
		});
	}

	public void shareOnFacebook(final String name, final String caption, final String description, final String link, final String urlPicture) {
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				trueShareOnFacebook(name, caption, description, link, urlPicture);
			}
		});
	}

	public void inviteByFacebook(final String title, final String message) {
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				trueInviteByFacebook(title, message);
			}
		});
	}

	/**
	 * Shares a fixed page URL through the share dialog; when the dialog cannot show link content,
	 * nothing happens and no callback is made.
	 */
	public void trueShareOnFacebook(String name, String caption, String description, String link, String urlPicture) {
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse("http://www.facebook.com/empirewarpage")).build();

		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareDialog.show(_context, content);
		}
	}

	public void trueInviteByFacebook(String title, String message) {
		Log.e(Constants.global_log_tag, "facebook: do not support invite now");
	}

	/**
	 * Success and failure are both queued onto the Cocos2d-x GL thread, so the native callbacks
	 * run on the renderer's thread rather than the thread they were raised on.
	 */
	private void onFBConnectSuccess(final int connType, final String uid, final String accessToken) {
		Log.e(Constants.global_log_tag, "facebook:loginSuccess" + uid);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeConnectFacebookSuccessCallback(connType, uid, accessToken);
			}
		});
	}

	private void onFBConnectFail(final int connType) {
		Log.e(Constants.global_log_tag, "facebook:loginFail");
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeConnectFacebookFailCallback(connType);
			}
		});
	}

	/**
	 * Implemented in native code; the library that provides it must be loaded before a login
	 * completes.
	 */
	private native void nativeConnectFacebookSuccessCallback(int type, String uid, String accessToken);

	private native void nativeConnectFacebookFailCallback(int type);
}
