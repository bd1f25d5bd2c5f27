/*
 * Shows an about screen with a version label and a row of tappable entries, each with this
 * activity as its click listener. onClick routes each tap by view id. The two agreement entries
 * open web pages whose addresses come from string resources, the support entry shows a dialog, and
 * the update entry asks the update checker, with a toast as the fallback. The logo opens a test
 * screen only outside release mode. Any other id, including the back button, goes to the base
 * class handler.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.lanlelin.version_update.check.VersionUpdateChecker;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.CustomServiceDialog;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brivirix.web.WebHelper;

public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent here. initView then applies status bar padding to the
        // top layout so its content does not sit under the bar.
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.layout_top));
        TextView versionView = findViewById(R.id.tv_version);
        versionView.setText("V" + "3.6.2");

        // The back button has no case in onClick, so its tap falls through to the base class
        // handler.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_logo).setOnClickListener(this);
        findViewById(R.id.tv_privacy_protocol).setOnClickListener(this);
        findViewById(R.id.tv_user_protocol).setOnClickListener(this);
        findViewById(R.id.tv_check_update).setOnClickListener(this);
        findViewById(R.id.tv_support).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_logo:
                // In release builds a tap on the logo does nothing.
                if (!AppGlobals.isReleaseMode()) {
                    TestActivity.start(mContext);
                }
                break;
            case R.id.tv_privacy_protocol:
                WebHelper.openInWebView(mActivity, getString(R.string.yszc_url));
                break;
            case R.id.tv_user_protocol:
                WebHelper.openInWebView(mActivity, getString(R.string.yhxy_url));
                break;
            case R.id.tv_check_update:
                processCheckUpdate();
                break;
            case R.id.tv_support:
                new CustomServiceDialog(mActivity).show();
                break;
            default:
                super.onClick(view);
        }
    }

    private void processCheckUpdate(){
        // When the checker returns false, a toast with the up-to-date message resource is shown
        // instead.
        boolean ret = VersionUpdateChecker.showUpdateIfAvailable(mActivity);
        if (!ret) {
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.mine_check_update_lastest));
        }
    }
}
