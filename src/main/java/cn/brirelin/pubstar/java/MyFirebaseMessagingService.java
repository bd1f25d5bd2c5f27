/*
 * Receives Firebase Cloud Messaging callbacks. Every incoming message is logged. Messages with a
 * data payload enqueue a one-time MyWorker job through WorkManager, and refreshed tokens are
 * passed to FirebaseTokenUtil.registerPushToken.
 */
package cn.brirelin.pubstar.java;

import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import cn.brivirix.firebase.FirebaseTokenUtil;
import cn.brivirix.firebase.MyWorker;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Only a non-empty data map starts background work; a notification-only message is just
        // logged below.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            enqueueWorker();
        }

        // The notification body is logged and nothing else is done with it here.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token: " + token);
        uploadToken(token);
    }

    /**
     * Builds a fresh one-time request on each data message, so two data messages in a row enqueue
     * two separate jobs.
     */
    private void enqueueWorker() {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager.getInstance().beginWith(workRequest).enqueue();
    }

    private void uploadToken(String token) {
        FirebaseTokenUtil.registerPushToken(token);
    }

}
