/* Stand-in for Firebase (not served here): no Google services are reached. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives a push message as the system hands it on: an intent whose extra "message" is the
 * RemoteMessage, given to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {
    public static final String EXTRA_MESSAGE = "message";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RemoteMessage message = intent == null ? null : (RemoteMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message != null) {
            onMessageReceived(message);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
