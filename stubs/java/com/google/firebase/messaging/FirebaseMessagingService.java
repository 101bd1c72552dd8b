/*
 * Stand-in for Firebase's FirebaseMessagingService before AndroidX (not served): a plain service
 * whose onMessageReceived the push service would call with each message it delivers.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
