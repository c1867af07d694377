package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push client library's service, which no registry reached here serves. It hands
 * each intent it is started with on as the push client does: a new token to onNewToken, anything
 * else to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dispatches on the caller's thread, where the library uses a worker thread.
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
