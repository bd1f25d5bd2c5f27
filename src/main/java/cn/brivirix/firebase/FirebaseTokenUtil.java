/*
 * Fetches the FCM registration token asynchronously and passes it to Adjust as the push token.
 * fetchToken returns at once. Its completion listener either logs the failure and stops, or logs
 * the token and calls registerPushToken, which uses the application context.
 */
package cn.brivirix.firebase;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseTokenUtil {
    public static void fetchToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed task never reaches registerPushToken, so no push token goes to Adjust
                // on this attempt.
                if (!task.isSuccessful()) {
                    Logger.logNim("Fetching FCM registration token failed," + task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                Logger.logNim("Fetching FCM token: " + token);
                registerPushToken(token);
            }
        });
    }

    public static void registerPushToken(String pushToken) {
        Logger.logNim("FirebaseUtil setToken: " + pushToken);
        Adjust.setPushToken(pushToken, AppGlobals.getAppContext());
    }
}
