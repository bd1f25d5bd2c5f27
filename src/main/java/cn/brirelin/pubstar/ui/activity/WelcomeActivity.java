/*
 * Entry screen that takes the user through privacy consent, an optional permission request and
 * automatic registration, then opens MainActivity. onCreate either shows the privacy dialog or
 * goes straight to permissionCheck; both lead to afterPermissionCheck and requestRegister. A
 * failed registration, or a cancelled or logged-out account, reveals a register or login row
 * instead. Tapping a row either retries registration or sets isClickWechat and broadcasts a login
 * success through ListenerRegistry. The activity registers as an observer in onCreate and removes
 * itself in onDestroy.
 */
package cn.brirelin.pubstar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanlelin.privacy.dialog.PrivacyDialog;
import cn.lanlelin.quicklibrary.permission.PermissionCallbacks;
import cn.lanlelin.quicklibrary.permission.PermissionRequest;
import cn.brivirix.ads.dialog.LoadingDialogManager;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.UserDto;
import cn.brirelin.pubstar.registry.ListenerRegistry;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.AppUtils;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brivirix.adjust.AdjustSdk;
import cn.brivirix.referrer.InstallReferrerHelper;

public class WelcomeActivity extends BaseActivity implements ListenerRegistry.Observer {

    /**
     * The login and register rows are made visible by the outcome of requestRegister, and both
     * clicks go to onClick.
     */
    View ll_login;
    View ll_register;
    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        // Once consent is stored, the dialog is skipped and startup moves straight to the
        // permission step.
        if (PrivacyDialog.isAgreed(mContext)) {
            permissionCheck();
        } else {
            checkPrivateDialog();
        }
        // The observer is registered on both branches; onDestroy removes it again.
        initListeners(true);
        // Deep links from the launch intent are handled here, and those from later intents in
        // onNewIntent.
        AdjustSdk.handleDeepLink(mContext, getIntent());
    }

    private void initView(){
        ll_register = findViewById(R.id.ll_register);
        ll_register.setOnClickListener(this);
        ll_login = findViewById(R.id.ll_login);
        ll_login.setOnClickListener(this);
    }


    private void initListeners(boolean isRegister){
        if(isRegister){
            ListenerRegistry.getInstance().addObserver(this);
        }else {
            ListenerRegistry.getInstance().removeObserver(this);
        }
    }


    private void checkPrivateDialog() {
        PrivacyDialog.show(mContext, getString(R.string.yszc_url), getString(R.string.yhxy_url), new AdCallback() {
            @Override
            public void onSuccess(Object model) {
                InstallReferrerHelper.checkInstallReferrer(mContext);
                WelcomeActivity.this.permissionCheck();
                AppUtils.init(AppGlobals.getLocalizedContext());
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
            }
        });
    }

    private void permissionCheck() {
        // The prompt is skipped when it was shown before and PrefsUtil says it is not due again.
        // Startup continues either way.
        if (PrefsUtil.getPermissionTimes(mContext) > 0
                && !PrefsUtil.shouldShowPermission(mContext)) {
            Logger.logHttp("not 48h over");
            afterPermissionCheck();
            return;
        }

        PermissionRequest.from(mActivity)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .setShowRationale(false)
                .setRationaleMessage(getString(R.string.permission_storage_define))
                .setSettingTitle(getString(R.string.permission_set_storage_title))
                .setListener(new PermissionCallbacks.PermissionListener() {
                    // All three outcomes go on to afterPermissionCheck, so a denied permission
                    // never blocks startup.
                    @Override
                    public void onSuccess(Object obj, int requestCode) {
                        Logger.logHttp("permissionCheck doExecuteSuccess");
                        afterPermissionCheck();
                    }

                    @Override
                    public void onFail(Object obj, int requestCode) {
                        Logger.logHttp("permissionCheck doExecuteFail");
                        afterPermissionCheck();
                    }

                    @Override
                    public void onFailAsNeverAskAgain(Object obj, int requestCode) {
                        Logger.logHttp("permissionCheck doExecuteFailAsNeverAskAgain");
                        afterPermissionCheck();
                    }
                })
                .start();

        // The prompt is recorded as soon as the request starts, whatever the user answers.
        PrefsUtil.saveLastPermissionShow(mContext);
        PrefsUtil.incrementPermissionTimes(mContext);
    }

    private void afterPermissionCheck() {
        // The library is set up before the register request is sent.
        AppUtils.initQuickLibrary(mContext);
        requestRegister();
    }

    private void requestRegister() {
        // A stored login skips the network call and opens MainActivity directly.
        if (PrefsUtil.isLogined(mContext)) {
            goSplashAdActivity();
        } else {
            PubstarApi.registerLogin(mContext, new AdCallback() {
                @Override
                public void onSuccess(Object model) {
                    // A null model or one without a user leaves the user on this screen. A
                    // cancelled account reveals the register button and a logged-out account
                    // reveals the login button. Any other account fetches user info and moves on.
                    if(model!=null && ((AppResponseDto) model).data!=null){
                        UserDto userDto = (UserDto) ((AppResponseDto) model).data;
                        if(userDto.isAccountCancellation()){
                            ll_register.setVisibility(View.VISIBLE);
                        }else if(userDto.isLogout()){
                            ll_login.setVisibility(View.VISIBLE);
                        }else{
                            PubstarApi.getUserInfo(AppGlobals.getLocalizedContext());
                            goSplashAdActivity();
                        }
                    }
                }
                @Override
                public void onFailure(ResponseBean responseBean) {
                    // When the request fails, the login row appears so the user can try again by
                    // tapping it.
                    ll_login.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    private void login(Activity activity){
        // The loading dialog is dismissed in both callbacks.
        LoadingDialogManager.getInstance().show(activity, false);
        PubstarApi.login(activity, new AdCallback() {
            @Override
            public void onSuccess(Object model) {
                LoadingDialogManager.getInstance().dismiss();
                // Fetches user info, then leaves for MainActivity.
                PubstarApi.getUserInfo(AppGlobals.getLocalizedContext());
                goSplashAdActivity();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    /**
     * Login runs only after the user tapped one of the two buttons and that row is showing.
     */
    public void onLoginSuccess(Object bean) {
       if(isClickWechat && (ll_login.getVisibility()==View.VISIBLE || ll_register.getVisibility()==View.VISIBLE)){
           login(mActivity);
       }

    }

    public void onWechatOtherResult() {

    }



    /**
     * Finishing after the start keeps this screen out of the back stack.
     */
    private void goSplashAdActivity() {
        MainActivity.start(this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles deep links that arrive while the activity already exists.
        AdjustSdk.handleDeepLink(mContext, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        initListeners(false);
    }

    /**
     * Set in onClick once a row tap takes the login path; onLoginSuccess checks it.
     */
    boolean isClickWechat;
    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first.
        super.onClick(v);
        if(v.getId()==R.id.ll_register|| v.getId()==R.id.ll_login){
            // With no user stored the register request failed, so it is sent again.
            if(AppDataManager.getInstance().getUser()==null){
                // The login row is hidden before the retry, so it reappears only if the retry
                // fails.
                ll_login.setVisibility(View.GONE);
                requestRegister();
                return;
            }
            isClickWechat = true;
            // Broadcasts a login success through ListenerRegistry, with which this activity is
            // registered as an observer.
            ListenerRegistry.getInstance().notifyLoginSuccess(null);
        }
    }


    /**
     * super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
