/*
 * Main-page startup hook that gives the application context, not the activity, to the
 * install-referrer check.
 */
package cn.brirelin.pubstar.util;

import android.app.Activity;

import cn.brivirix.referrer.InstallReferrerHelper;

/**
 * 主页面打开时的 SDK 初始化
 */
public class SdkInitializer {

    /**
     * 安装来源在同意隐私政策时拉取一次，未成功的在每次进入主页面时再试
     */
    public static void init(Activity activity) {
        InstallReferrerHelper.checkInstallReferrer(activity.getApplicationContext());
    }
}
