package com.solbelor.empirewaronline.gcm;

import com.solbelor.empirewaronline.storage.SharedPrefUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GcmManager {
	// the key under which the game reads the push token from its local store
	public static final String REGISTRATION_ID_KEY = "gcm_registration_id";

	private static GcmManager _instance = null;

	public static GcmManager getInstance() {
		if (_instance == null) {
			_instance = new GcmManager();
		}
		return _instance;
	}

	public void saveRegistrationId(String regId) {
		SharedPrefUtil.setString(REGISTRATION_ID_KEY, regId);
	}

	public void notifyRegTokenChanged() {
		Cocos2dxGLSurfaceView gameView = Cocos2dxGLSurfaceView.getInstance();
		if (gameView == null) {
			return;
		}
		gameView.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeRegTokenChanged();
			}
		});
	}

	private native void nativeRegTokenChanged();
}
