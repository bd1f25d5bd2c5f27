package cn.brirelin.pubstar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.lanlelin.privacy.dialog.PrivacyDialog;
import cn.lanlelin.quicklibrary.custom.app.ActivityStack;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.ormlite.mydb.DbHelper;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.UrlLinkMovementMethod;
import cn.brirelin.pubstar.ui.activity.SystemWebviewActivity;
import cn.brirelin.pubstar.ui.activity.WelcomeActivity;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppUtils;

public class AppApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);// This method should be referenced when Application does not inherit from MultiDexApplication
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The release flag is set first, so everything initialised below runs with the build value
        // already in place.
        AppGlobals.setReleaseMode(BuildFlags.RELEASE);

        // 第三方库，如：HTTP、数据库、LOG.
        initSdks();

        AppUtils.initAppSdks(this);

        // Only the SDKs behind this check wait for privacy consent. initAppSdks above runs on
        // every launch.
        if (PrivacyDialog.isAgreed(this)) {
            AppUtils.init(this);
        }
    }

    /**
     * Global context is set up before the logger, context holder, database and activity stack are
     * initialised.
     */
    private void initSdks() {
        AppGlobals.init(this);
        AppGlobals.setLocalizedContext(this);

        AppGlobals.setBuildType("release");
        AppGlobals.setAppChannel("2023/12/08 17:57:21");
        AppGlobals.setLanguage("https://api.service.example");

        Logger.getInstance(this); // 初始化日志打印的配置.

        AppGlobals.init(getApplicationContext());

        DbHelper.getInstance(this); // 数据库初始化

        // Registered during application start, before any activity is created.
        ActivityStack.getInstance().register(this);

        // 登录失效（401 或 code 1011）：清除登录状态，回到欢迎页重新登录
        AppGlobals.getCallbacks().add(new AppGlobals.Callback2() {
            @Override
            public void call() {
                Activity activity = AppGlobals.currentActivity;
                // The welcome screen logs in by itself, and a finishing screen is already on its
                // way there.
                if (activity == null || activity.isFinishing() || activity instanceof WelcomeActivity) {
                    return;
                }
                AppActions.logoutToWelcome(activity);
            }
        });

        //设置webview关联的activity
        UrlLinkMovementMethod.webViewActivityName = SystemWebviewActivity.class.getName();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppUtils.releaseMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppUtils.trimMemory(this, level);
    }
}
