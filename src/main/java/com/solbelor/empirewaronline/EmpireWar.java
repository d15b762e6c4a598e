package com.solbelor.empirewaronline;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.solbelor.empirewaronline.facebook.FacebookManager;
import com.solbelor.empirewaronline.gpservice.GPServiceManager;
import com.solbelor.empirewaronline.storage.SharedPrefManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EmpireWar extends Activity {

	public RelativeLayout framelayout;
	private Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		framelayout = new RelativeLayout(this);
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		framelayout.addView(mGLSurfaceView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(framelayout);

		SharedPrefManager.getInstance().init(this);

		EditTextManager editTextManager = EditTextManager.getInstance();
		editTextManager.setContext(this);
		editTextManager.setSurfaceView(mGLSurfaceView);
		editTextManager.init();

		FacebookManager.getInstance().init(this, savedInstanceState);
		GPServiceManager.getInstance().init(this);

		NotificationManager notificationManager = getSystemService(NotificationManager.class);
		notificationManager.createNotificationChannel(new NotificationChannel(
				Constants.CHANNEL_ID, getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		FacebookManager.getInstance().onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);

		if (requestCode == GPServiceManager.RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			if (task.isSuccessful()) {
				GPServiceManager.getInstance().handleConnectedNew(task.getResult());
			}
		}
	}
}
