/*
 * Stand-in for Firebase's FirebaseInstanceIdService before AndroidX (not served): a plain service
 * whose onTokenRefresh the push service would call when it issues a new token.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
