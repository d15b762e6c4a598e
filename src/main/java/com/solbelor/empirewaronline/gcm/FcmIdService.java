/*
 * Reacts to Firebase instance ID token refreshes by fetching the new token, storing it through the
 * shared GcmManager instance and then telling that manager the token changed. Apart from logging
 * at startup, the refresh callback is the only place that does work.
 */
package com.solbelor.empirewaronline.gcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmIdService extends FirebaseInstanceIdService {

    private static final String TAG = "EmpireWar_FCM";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Token service start");
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the event is logged, never the token value.
        Log.d(TAG, "Refreshed token");
        GcmManager.getInstance().saveRegistrationId(refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        GcmManager.getInstance().notifyRegTokenChanged();
    }
}
