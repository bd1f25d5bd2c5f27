/*
 * Exposes native calls to JavaScript in a DWebView through the dsbridge CompletionHandler
 * protocol. Each async method reads a JSONObject argument, acts on the hosting Activity and
 * answers through BridgeResponse success or fail. The Activity is held from construction until
 * destroy() clears it. push and getUserInfo first ask the hosting WebViewActivity whether the page
 * shown shares the opened URL's origin. watchAdVideo moves to the main thread and answers from the
 * ad callback.
 */
package cn.brivirix.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.common.AppUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brivirix.ads.AdManager;
import cn.brivirix.web.bridge.BridgeResponse;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {

    /**
     * Set by the constructor and cleared by destroy(). push and getUserInfo cast it to
     * WebViewActivity, so it must be that type for them.
     */
    Activity mActivity;

    public JsApi(Activity activity) {
        this.mActivity = activity;
    }

    public void destroy() {
        this.mActivity = null;
    }

    /**
     * Unchecked cast: the bridge must pass the argument as a JSONObject, or a ClassCastException
     * is thrown.
     */
    private JSONObject getJsonObject(Object o) {
        return (JSONObject) o;
    }

    /**
     * Synchronous bridge call whose return value goes straight back to JavaScript; e.g. msg "hi"
     * returns "hi［syn call］".
     */
    @JavascriptInterface
    public String testSyn(Object msg) {
        return msg + "［syn call］";
    }

    /**
     * Async counterpart: the reply goes back by completing the handler rather than by a return
     * value.
     */
    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete(msg + " [ asyn call]");
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void pop(final Object o, final CompletionHandler<Object> handler) {
        // Finishing leads to onDestroy, which clears this object and destroys the web view.
        mActivity.finish();
        BridgeResponse.success(handler);
    }

    /**
     * 打开新的页面
     */
    @JavascriptInterface
    public void push(Object o, CompletionHandler<Object> handler) {
        // The page opened trusts its own origin, so only a trusted page may open one.
        if (!((WebViewActivity) mActivity).isPageFromOpenedOrigin()) {
            BridgeResponse.fail(handler);
            return;
        }
        // Expects an argument like {"url": "..."}. A missing "url" key makes getString throw, and
        // the call fails.
        JSONObject jsonObject = getJsonObject(o);
        try {
            String weburl = jsonObject.getString("url");
            // The new screen is its own WebViewActivity, whose opened origin is this url.
            WebViewActivity.start(mActivity, weburl);
            BridgeResponse.success(handler);
        } catch (JSONException e) {
            e.printStackTrace();
            BridgeResponse.fail(handler);
        }
    }

    /**
     * web获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo(final Object o, final CompletionHandler<Object> handler) {
        // Only a page from the origin that the app opened this screen with gets the user's data.
        if (!((WebViewActivity) mActivity).isPageFromOpenedOrigin()) {
            BridgeResponse.fail(handler);
            return;
        }
        // A JSONException from any put, or from parsing the raw user JSON, is only logged. The
        // page still gets success with the fields added before it, e.g. ssid and appName without
        // user.
        JSONObject data = new JSONObject();
        try {
            data.put("ssid", PrefsUtil.getAccountCode(mActivity));
            data.put("appName", AppUtils.getAppName(mActivity));
            JSONObject userObject = new JSONObject(AppDataManager.getInstance().getRawUserJson());
            data.put("user", userObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logWebView("getUserInfo: " + data);
        BridgeResponse.success(handler, data);
    }

    /**
     * 观看激励视频
     */
    @JavascriptInterface
    public void watchAdVideo(final Object data, final CompletionHandler<Object> handler) {
        // JavascriptInterface methods run off the UI thread, so the ad is started from a task
        // posted to the main handler.
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = getJsonObject(data);
                String adKey = null;
                try {
                    adKey = jsonObject.getString("adKey");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or empty adKey falls back to the default key.
                if (TextUtils.isEmpty(adKey))
                    adKey = "reward_video_default_ad";
                // The page's answer comes only when the ad reports success or failure, not when
                // the post returns.
                AdManager.playRewardVideo(mActivity, adKey, new AdCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        BridgeResponse.success(handler);
                    }

                    @Override
                    public void onFailure(ResponseBean bean) {
                        BridgeResponse.fail(handler);
                    }
                });
            }
        });
    }

}
