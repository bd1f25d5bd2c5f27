/*
 * Static startup and device helpers: SDK initialisation entry points, a throwaway WebView warm-up,
 * a delayed clipboard check that feeds AppActions.handleDeepLink, memory release through Glide and
 * the garbage collector, and strings for country, time zone and locale. The init methods differ in
 * scope: init runs every starter, initQuickLibrary only sets device ids, and initAppSdks takes an
 * Application for the ad and attribution SDKs.
 */
package cn.brirelin.pubstar.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.device.DeviceInfo;
import cn.lanlelin.quicklibrary.utils.system.ClipboardUtil;
import cn.brirelin.pubstar.util.sdk.AdSdkStarter;
import cn.brirelin.pubstar.util.sdk.ThirdPartySdkStarter;

import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppUtils {

    public static boolean isInitialized;

    public static void init(Context context) {
        // AppGlobals.getLocalizedContext() must be an Application, or this cast throws before any
        // other step runs.
        com.llew.huawei.verifier.LoadedApkHuaWei.hookHuaWeiVerifier((Application) AppGlobals.getLocalizedContext());
        DeviceInfo.initDeviceIds(context);
        AdSdkStarter.initAdsOnLaunch(context);
        ThirdPartySdkStarter.initThirdPartySdks(context);
    }

    public static void initQuickLibrary(final Context context){
        DeviceInfo.initDeviceIds(context);
    }
    public static void initAppSdks(Application application) {
        ThirdPartySdkStarter.initAdjust(application);
        AdSdkStarter.initAds(application);
    }

    /**
     * Creates a WebView on the application context wrapped in a MutableContextWrapper, loads
     * about:blank, and destroys the view 3 seconds after the page finishes. Start times are kept
     * per URL so onPageFinished can log load time; a start at 1000 ms and a finish at 1250 ms logs
     * 250. Any exception during setup is swallowed.
     */
    public static void preInitWebView(Context context) {
        try {
            final Map<String, Long> startTimes = new HashMap<>();
            WebView webView = new WebView(new MutableContextWrapper(context.getApplicationContext()), null);
            final WebView finalWebView = webView;
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (startTimes.containsKey(url)) {
                        Logger.logWebView(url + " ,preInitWebView onPageFinished Times: " +
                                (System.currentTimeMillis() - startTimes.get(url)));
                    }
                    super.onPageFinished(finalWebView, url);
                    AppGlobals.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalWebView.destroy();
                        }
                    }, 3000);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    startTimes.put(url, System.currentTimeMillis());
                    super.onPageStarted(view, url, favicon);

                }
            });
            webView.loadUrl("about:blank");
        } catch (Exception e) {

        }
    }

    public static void scheduleConfigFetch(final Activity activity, Handler handler) {
        // After 300 ms on the given handler, reads the clipboard text and hands it to
        // AppActions.handleDeepLink; the success value is cast to String.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ClipboardUtil.getText(activity, new AdCallback() {
                    @Override
                    public void onFailure(ResponseBean bean) {
                    }

                    @Override
                    public void onSuccess(Object adConfigs) {
                        String tag = (String) adConfigs;
                        AppActions.handleDeepLink(activity, tag);
                    }
                });
            }
        }, 300);
    }

    public static void releaseMemory(Context context) {
        // Clears Glide's in-memory cache, then asks for garbage collection and finalization, which
        // the runtime is free to ignore.
        Glide.get(context).clearMemory();
        System.gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
    }


    public static void trimMemory(Context context, int level) {
        Glide.get(context).onTrimMemory(level);
    }

    public static void trackEvent(Context context, String eventId) {
    }

    /**
     * 获取当前sim 或者本地卡的国家
     */
    public static String getSimCountry(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO country is upper-cased, so us becomes US; an empty value falls back to the
        // default locale's country.
        String countryCode = tel.getSimCountryIso().toUpperCase();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry().toUpperCase();
        }
        return countryCode;
    }

    public static String getTimeZoneOffset () {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        // Adds the raw and daylight offsets in milliseconds and divides down to whole hours:
        // 28,800,000 gives 8, and integer division drops any half hour, so 19,800,000 gives 5.
        return String.valueOf((zoneOffset + dstOffset) / 60 / 60 / 1000);
    }

    /**
     * 获取本机语言和地区字符串
     */
    public static String getLocaleTag() {
        //app语言版本(语言_国家)
        Locale locale = AppGlobals.getAppContext().getResources().getConfiguration().locale;
        // Language and country are joined with an underscore, so en and US give en_US; an empty
        // country leaves a trailing underscore.
        String name = locale.getLanguage() + "_" + locale.getCountry();
        return name;
    }

}
