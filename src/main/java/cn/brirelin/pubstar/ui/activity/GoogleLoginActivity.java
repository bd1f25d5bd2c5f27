/*
 * Binds a Google account to the app's user. onCreate launches Google sign-in through
 * GoogleSignInHelper with a fixed request code. The result arrives in onActivityResult, where the
 * helper extracts a token. That token is sent through GoogleBinder. A successful bind posts the
 * account event and user data event and closes the screen, a failed bind closes it silently, and a
 * sign-in failure shows the helper's message and then closes.
 */
package cn.brirelin.pubstar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.GoogleBinder;
import cn.brirelin.pubstar.data.event.ThirdAccountBindEvent;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.GoogleSignInHelper;

public class GoogleLoginActivity extends BaseActivity {

    /**
     * Matches the sign-in result in onActivityResult to the request launched in initDatas.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGNIN = 0x102;

    public static void start(Context context) {
        Intent intent = new Intent(context, GoogleLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the Facebook login layout as the screen's content.
        setContentView(R.layout.activity_facebook_login);

        parseIntent();
        initView();
        initDatas();
    }

    private void parseIntent() {

    }

    private void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void initDatas() {
        GoogleSignInHelper.startGoogleSignIn(mActivity, REQUEST_CODE_GOOGLE_SIGNIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of sign-in, returns early without
        // finishing, so this screen stays open.
        if (resultCode != Activity.RESULT_OK)  return;
        if (requestCode == REQUEST_CODE_GOOGLE_SIGNIN) {
            GoogleSignInHelper.handleSignInResult(requestCode, data, requestCode, new GoogleSignInHelper.SignInCallback() {
                @Override
                public void onSuccess(final String token) {
                    GoogleBinder.bindGoogle(mActivity, token, new AdCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The Google flow passes 1 where the Facebook flow passes 2. Unlike
                            // the Facebook flow, no task refresh event is posted.
                            ThirdAccountBindEvent.notifyBindThirdAccountSuccessfully(1, token);
                            EventPoster.postUserDataEvent();
                            GoogleLoginActivity.this.finish();
                        }

                        @Override
                        public void onFailure(ResponseBean responseBean) {
                            GoogleLoginActivity.this.finish();
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showToast(msg);
                    GoogleLoginActivity.this.finish();
                }
            });
        }
    }

}
