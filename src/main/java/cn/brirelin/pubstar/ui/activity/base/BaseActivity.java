/*
 * Common activity base that records itself as the current activity, creates a main-thread Handler
 * and a toString() tag for logging, and keeps a connectivity broadcast receiver registered from
 * onCreate to onDestroy. It also passes permission results to PermissionHelper and logs activity
 * results. Clicks on the back and close views are handled here, and clicks on any other view play
 * a button sound.
 */
package cn.brirelin.pubstar.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.lanlelin.quicklibrary.permission.PermissionHelper;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.receiver.NetworkChangeReceiver;
import cn.brirelin.pubstar.util.SoundPlayer;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brivirix.adjust.AdjustSdk;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private NetworkChangeReceiver networkChangeReceiver;
    protected Activity mActivity;
    protected Context mContext;
    protected Handler mHandler;
    protected String mTag;
    private IntentFilter intentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // This is set again in onResume, so the global always points at the activity that last
        // came to the foreground.
        AppGlobals.currentActivity = this;
        // Runnables posted here run on the UI thread, and onDestroy drops every pending one so
        // none run after the activity is gone.
        mHandler = new Handler(Looper.getMainLooper());
        mTag = toString();
        Logger.logRouter(mTag);
        // Paired with registerListenrs(false) in onDestroy. Unregistering a receiver that was
        // never registered throws IllegalArgumentException, so the two calls must stay matched.
        registerListenrs(true);
    }

    /**
     * Passing true creates and registers a new receiver for CONNECTIVITY_ACTION broadcasts.
     * Passing false unregisters the receiver created earlier.
     */
    private void registerListenrs(boolean register) {
        if (!register) {
            unregisterReceiver(networkChangeReceiver);
            return;
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    public void setStatusBarTransparent(boolean lightMode) {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarLightMode(this, lightMode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppGlobals.currentActivity = this;
        Logger.log("onResume", mTag);
        // The referrer is only sent while the stored login flag is set, and it is sent again on
        // every resume.
        if (PrefsUtil.isLogined(mContext)) {
            AdjustSdk.sendReferrer(mContext);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes all pending callbacks and messages, not only those posted with a
        // token.
        mHandler.removeCallbacksAndMessages(null);
        registerListenrs(false);
    }

    @Override
    public void onClick(View v) {
        // A subclass that overrides onClick and calls super keeps the back and close handling, and
        // any other id only plays the click sound.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                SoundPlayer.getInstance().playBtnClick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null when the started activity returns no result, hence the check.
        Logger.logInfo(getClass().getSimpleName() + ".onActivityResult()>>>" + "requestCode = " + requestCode + "  resultCode = " + resultCode + "  data.toString() = " + (data == null ? "null" : data.toString()));
    }
}
