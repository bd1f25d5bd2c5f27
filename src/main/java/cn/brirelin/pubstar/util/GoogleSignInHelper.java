/*
 * Wraps Google Sign-In in two steps that the caller links through its activity result handling.
 * startGoogleSignIn builds a client that asks for an ID token, email, profile and a server auth
 * code, then opens the sign-in screen under a caller-chosen request code. When the result comes
 * back, the activity passes it to handleSignInResult with the expected code. That method reads the
 * account from the Intent and reports either the server auth code or an error message through
 * SignInCallback.
 */
package cn.brirelin.pubstar.util;

import android.app.Activity;
import android.content.Intent;

import cn.lanlelin.quicklibrary.util2.Logger;
import cn.brirelin.pubstar.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Google 登录工具类
 *
 * 封装 Google Sign-In 相关逻辑
 */
public class GoogleSignInHelper {

    private static final String TAG = "k";

    /**
     * 登录结果回调接口
     */
    public interface SignInCallback {
        void onSuccess(String serverAuthCode);
        void onFailure(String errorMessage);
    }

    /**
     * 启动 Google 登录 Intent
     *
     * @param activity    Activity
     * @param requestCode 请求码
     */
    public static void startGoogleSignIn(Activity activity, int requestCode) {
        // The same google_client_id string resource serves both the ID token request and the
        // server auth code request below.
        String googleKey = activity.getString(R.string.google_client_id);
        GoogleSignInClient client = GoogleSignIn.getClient(
                activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(googleKey)
                        .requestEmail()
                        .requestProfile()
                        .requestServerAuthCode(activity.getString(R.string.google_client_id))
                        .build()
        );
        Intent signInIntent = client.getSignInIntent();
        // The outcome arrives in the activity's onActivityResult, which has to forward it to
        // handleSignInResult together with this same requestCode.
        activity.startActivityForResult(signInIntent, requestCode);
    }

    /**
     * 处理 Google 登录返回结果
     *
     * @param requestCode    请求码
     * @param intent         返回的 Intent
     * @param googleLoginReq 期望的请求码
     * @param callbackUtils  回调接口
     */
    public static void handleSignInResult(int requestCode, Intent intent, int googleLoginReq, SignInCallback callbackUtils) {
        // Results for any other request code are ignored without touching the callback, so this
        // can be called for every activity result.
        if (requestCode == googleLoginReq) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            processSignInTask(task, callbackUtils);
        }
    }

    /**
     * 处理登录 Task 结果
     *
     * @param task          登录 Task
     * @param callbackUtils 回调接口
     */
    private static void processSignInTask(Task<GoogleSignInAccount> task, SignInCallback callbackUtils) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which sends
            // control to the catch block instead of onSuccess.
            GoogleSignInAccount signInAccount = task.getResult(ApiException.class);
            // 登录成功
            final String token = signInAccount.getIdToken();
            final String serverAuthCode = signInAccount.getServerAuthCode();
            callbackUtils.onSuccess(serverAuthCode);

        } catch (ApiException e) {
            // 登录失败
            e.printStackTrace();
            // The failure text includes the exception's toString; the same string is logged and
            // handed to onFailure.
            String failedMsg = "login failed: " + e.toString();
            Logger.logNim(failedMsg);
            callbackUtils.onFailure(failedMsg);
        }
    }
}
