/*
 * Static helpers for the web screen. They turn navigation URLs with app schemes into app launches,
 * open a URL in a new WebViewActivity, and tear down a DWebView. The web client consults
 * handleSchemeUrl before any other URL handling. A true result means the URL was consumed, either
 * by launching an installed app or by showing a toast when that app is missing.
 */
package cn.brivirix.web;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;

import cn.lanlelin.quicklibrary.util.common.AppUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.R;

public class WebHelper {

    public static boolean handleSchemeUrl(Context context, String url) {
        // weixin://
        if (url.startsWith("weixin://")) {
            openWeChat(context);
            return true;
        }

        // mqqapi://forward/url?version=1&src_type=web&url_prefix=base64(http://abc.com)
        if (url.startsWith("mqqapi://") || url.startsWith("mqq://") || url.startsWith("mqqmdpass://")
                || url.startsWith("mqqwpa://") || url.startsWith("mqqopensdkapi://")
                || url.startsWith("mqqflyticket://") ||
                url.startsWith("wtloginmqq://") || url.startsWith("imto://")
                || url.startsWith("mqqvoipivr://") || url.startsWith("mqqverifycode://") ||
                url.startsWith("qqlitemqqdevlock://") || url.startsWith("qapp://")) {
            openQQ(context);
            return true;
        }
        return false;
    }

    /**
     * Launches the package if it is installed; otherwise shows a not-installed string from the
     * dsbridge resources as a toast. Only the context reaches this method, so the URL itself is
     * never passed on.
     */
    public static void openWeChat(Context context) {
        if (AppUtils.isAppInstalled(context,"com.tencent.mm")){
            AppUtils.launchApp(context,"com.tencent.mm");
        }else {
            String hint = context.getString(R.string.not_installed_wechat);
            ToastUtils.showToast(hint);
        }
    }

    public static void openQQ(Context context) {
        if (AppUtils.isAppInstalled(context,"com.tencent.mobileqq")){
            AppUtils.launchApp(context,"com.tencent.mobileqq");
        }else {
            String hint = context.getString(R.string.not_installed_qq);
            ToastUtils.showToast(hint);
        }
    }

    public static void openInWebView(Context context, String url) {
        WebViewActivity.start(context,url);
    }




    /**
     * Teardown order: unregister the bridge object, detach from the parent, stop loading, drop the
     * client, disable JavaScript and clear state, then destroy. A null view is ignored, and any
     * Throwable from destroy() is swallowed so the caller never sees it.
     */
    public static void destroyWebView(DWebView dWebView) {
        if (dWebView == null) {
            return;
        }
        // Removes the object under the null namespace, which is where WebViewActivity registers
        // JsApi.
        dWebView.removeJavascriptObject(null);
        ViewParent parent = dWebView.getParent();
        // Detaching first means destroy() runs on a view no longer in any layout.
        if (parent != null) {
            ((ViewGroup) parent).removeView(dWebView);
        }
        dWebView.stopLoading();
        dWebView.removeAllViewsInLayout();
        dWebView.setWebViewClient(null);
        WebSettings webSettings = dWebView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        dWebView.clearHistory();
        dWebView.clearView();
        dWebView.removeAllViews();

        try {
            dWebView.destroy();
        } catch (Throwable ex) {

        }
    }
}
