/*
 * Binds a Facebook account to the app's user. On create, any current Facebook access token is sent
 * to the server at once, and if no unexpired token exists the Facebook login UI is launched for
 * public_profile. The login result comes back through onActivityResult into mCallbackManager,
 * which invokes the registered callback, and that callback sends the new token through
 * requestBindFaceBook. A successful bind posts account and refresh events and closes the screen; a
 * bind failure, a cancelled login or a login error also closes it.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brivirix.ads.dialog.LoadingDialogManager;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.FacebookBinder;
import cn.brirelin.pubstar.data.event.ThirdAccountBindEvent;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.util.EventPoster;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookLoginActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FacebookLoginActivity.class);
        context.startActivity(intent);
    }

    private CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_login);

        initData();
    }

    protected void initData() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // isLoggedIn needs a token that is both present and unexpired, whereas the check below
        // needs only a present token. An expired token is therefore still sent, and a fresh login
        // is launched as well.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (accessToken != null) {
            Toast.makeText(mActivity, getString(R.string.bind_successfully), Toast.LENGTH_SHORT).show();
            String token = accessToken.getToken();
            requestBindFaceBook(token);
        }

        //没有登陆的话调用这个方法，之后会呼出facebook
        if (!isLoggedIn) {
            // Opens the Facebook login screen; its result is delivered later through
            // onActivityResult.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }

        // Created in onCreate after the login launch; this is still early enough because activity
        // results are delivered only after onCreate returns.
        mCallbackManager = CallbackManager.Factory.create();

        //回调的地方
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(mActivity, getString(R.string.cancel_login), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        finish();
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        Toast.makeText(mActivity, getString(R.string.bind_successfully), Toast.LENGTH_SHORT).show();
                        // The loading dialog opened here is dismissed in both the success and the
                        // failure callback of the bind request.
                        LoadingDialogManager.getInstance().show(FacebookLoginActivity.this, false);
                        String token = loginResult.getAccessToken().getToken();
                        requestBindFaceBook(token);
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The LoginManager is a shared singleton, so the callback is removed to stop it from
        // calling into this destroyed activity.
        LoginManager.getInstance().unregisterCallback(mCallbackManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to the Facebook SDK only when the callback manager exists, which
        // happens once initData has run.
        if (mCallbackManager != null)
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestBindFaceBook(final String token) {
        // An empty or null token sends nothing and leaves the screen open. Non-release builds show
        // a test toast instead.
        if (TextUtils.isEmpty(token)) {
            if (!AppGlobals.isReleaseMode())
                ToastUtils.showInfoToast("测试状态提示：token为空");
            return;
        }
        FacebookBinder.bindFacebook(mActivity, token, new AdCallback() {
            @Override
            public void onSuccess(Object result) {
                LoadingDialogManager.getInstance().dismiss();
                AppResponseDto<String> responseDto = (AppResponseDto<String>) result;

                // The Facebook bind passes 2 here, where the Google flow passes 1, together with
                // the token that was bound.
                ThirdAccountBindEvent.notifyBindThirdAccountSuccessfully(2, token);
                EventPoster.postUserDataEvent();
                EventPoster.postTaskRefreshEvent();
                FacebookLoginActivity.this.finish();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                // A failed bind closes the screen without a message of its own.
                LoadingDialogManager.getInstance().dismiss();
                FacebookLoginActivity.this.finish();
            }
        });
    }

}
