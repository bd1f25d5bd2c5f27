/*
 * Sets up the app's HTTP client and the ad library's host callbacks, and runs the first network
 * calls at launch. initAds always records the base URL first. If the device is offline it returns
 * there, so no request hook, lifecycle tracking, sound preload or AdHost is installed by that
 * call. The installed AdHost lets the ad library read user and VIP state, show loading and failure
 * dialogs, report impressions and revenue to Adjust, and check per-type daily caps that
 * AppDataManager stores. initAdsOnLaunch is also skipped offline; when online it loads global
 * info, fetches user info if logged in, and records the startup time.
 */
package cn.brirelin.pubstar.util.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.http.ApiClient;
import cn.lanlelin.quicklibrary.http.ResponseCallback;
import cn.lanlelin.quicklibrary.net.interceptor.HttpRequestHook;
import cn.lanlelin.quicklibrary.util.common.NetworkUtils;
import cn.lanlelin.quicklibrary.util2.StateChecker;
import cn.lanlelin.quicklibrary.device.DeviceInfo;
import cn.ixritia.adlibrary.ads.InterstitialAdSingleton;
import cn.ixritia.adlibrary.ads.RewardedInterstitialAdManager;
import cn.ixritia.adlibrary.core.AdHost;
import cn.ixritia.adlibrary.core.AdHostDelegate;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.AppLifecycleTracker;
import cn.brirelin.pubstar.util.AppUtils;
import cn.brirelin.pubstar.util.HttpResponseCallback;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brirelin.pubstar.util.SoundPlayer;
import cn.brivirix.ads.dialog.LoadFailureDialog;
import cn.brivirix.ads.dialog.LoadingDialogManager;
import cn.brivirix.adjust.AdjustReporter;
import cn.brivirix.adjust.AdjustSdk;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class AdSdkStarter {
    public static boolean initialized = false;

    public static void initAds(final Application application) {

        String baseUrl = "https://api.app.example";

        // The client gets the normalized URL, while StateChecker.baseUrl keeps the raw string.
        // Both run before the network check, so they are set even when the device is offline.
        ApiClient.getInstance().setToken(StateChecker.normalizeUrl(baseUrl));

        StateChecker.baseUrl = baseUrl;

        // Everything below depends on connectivity at this moment. An offline launch leaves the ad
        // library with no host from this method, and the method is not retried here.
        if (!NetworkUtils.isNetworkAvailable(application)) {
            return;
        }

        // Each request's callback is built as an HttpResponseCallback that receives the hook's
        // arguments unchanged. getHeaders builds a new map on every call instead of caching one,
        // so later changes to values such as the account code or oaid show up in the next request.
        ApiClient.getInstance().setHeaderProvider(new HttpRequestHook() {
            @Override
            public Callback createCallback(String url, AdCallback callback, Type type, ResponseCallback.ResponseBeanListener listener, boolean is, boolean cancelOnDialogDismiss) {

                return new HttpResponseCallback(url, callback, type, listener, is, cancelOnDialogDismiss);
            }

            @Override
            public Map<String, String> getHeaders() {
                return buildRequestHeaders(application);
            }
        });

        AppLifecycleTracker.getInstance().registerLifecycle(application);


        SoundPlayer.getInstance().loadSounds();


        // The ad library calls back into this anonymous host for app-specific state and UI.
        // Integer ad types are shared across the methods below: 1 and 6 are the rewarded kinds, 2
        // is interstitial, 4 is splash, and 3 and 5 are banner and native.
        AdHostDelegate.setHost(new AdHost() {
            @Override
            public boolean isNewerUserToday() {
                return AppDataManager.getInstance().isNewerUserToday();
            }

            @Override
            public String getRegisterTime() {
                return AppDataManager.getInstance().getRegisterTime();
            }

            @Override
            public String getChannelCode(Context context) {
                return AppActions.getUmengChannel(context);
            }

            @Override
            public String getAccountId(Context context) {
                return PrefsUtil.getAccountCode(context);
            }

            @Override
            public void showLoadFailure(Activity activity) {
                new LoadFailureDialog(activity).show();
            }

            @Override
            public void showLoading(Activity activity) {
                LoadingDialogManager.getInstance().show(activity);
            }

            @Override
            public void dismissLoading() {
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void showMessage(String message) {
                AppActions.showMessage(message);
            }

            @Override
            public void logAdEvent(int advert_type, String _adUnitId, Long adRevenue) {
                // Types 1 and 6 report as reward shows and types 3 and 5 as banner shows. Any type
                // outside 1–6 reports nothing.
                switch (advert_type) {
                    case 1:
                    case 6: {
                        AdjustReporter.reportRewardShow(_adUnitId, adRevenue);
                        break;
                    }
                    case 2: {
                        AdjustReporter.reportInterstitialShow(_adUnitId, adRevenue);
                        break;
                    }
                    case 4: {
                        AdjustReporter.reportSplashShow(_adUnitId, adRevenue);
                        break;
                    }
                    case 3:
                    case 5: {
                        AdjustReporter.reportBannerShow(_adUnitId, adRevenue);
                        break;
                    }
                }
            }

            @Override
            public void reportRevenue(long adRevenue, String currency) {
                AdjustSdk.trackAdRevenue(adRevenue, currency);
            }

            @Override
            public boolean isDailyLimitReached(int advertType) {
                // Every cap except type 1 is derived from getDailyVideoMax. Splash uses half of it
                // with integer division: with max 5 the cap is 2, so the limit is reached once the
                // splash count is 3. The other types use a strict "greater than", so with max 10
                // the limit is reached only at a count of 11. Types 6 and 2 read interstitial
                // counts keyed by the rewarded-interstitial and interstitial class names. Unknown
                // types are never limited.
                if (advertType == 1) {
                    return AppDataManager.getInstance().isDailyVideoLimitReached();
                } else if (advertType == 4) {
                    return AppDataManager.getInstance().getDailyVideoMax() / 2 < AppDataManager.getInstance().getTodaySplashAdCount();
                } else if (advertType == 3) {
                    return AppDataManager.getInstance().getDailyVideoMax() < AppDataManager.getInstance().getTodayBannerAdCount();
                } else if (advertType == 6) {
                    return AppDataManager.getInstance().getDailyVideoMax() < AppDataManager.getInstance().getTodayInterstitialAdCount(RewardedInterstitialAdManager.class.getName());
                } else if (advertType == 5) {
                    return AppDataManager.getInstance().getDailyVideoMax() < AppDataManager.getInstance().getTodayNativeTemplateAdCount();
                } else if (advertType == 2) {
                    return AppDataManager.getInstance().getDailyVideoMax() < AppDataManager.getInstance().getTodayInterstitialAdCount(InterstitialAdSingleton.class.getName());
                }
                return false;
            }

            @Override
            public void countAdShown(int advertType) {
                // Only the splash, banner and native counters are incremented here; counting type
                // 1, 2 or 6 changes no count in this method.
                if (advertType == 4) {
                    AppDataManager.getInstance().incrementTodaySplashAdCount();
                } else if (advertType == 3) {
                    AppDataManager.getInstance().incrementTodayBannerAdCount();
                } else if (advertType == 5) {
                    AppDataManager.getInstance().incrementTodayNativeTemplateAdCount();
                }

            }

            @Override
            public boolean isVip() {
                // A user counts as VIP exactly when AppDataManager says ads should not load.
                return !AppDataManager.getInstance().isLoadAd();
            }

            @Override
            public String getVersionCode() {
                return "3.6.2";
            }

            @Override
            public String getBaseUrl() {
                return "https://api.app.example";
            }

            @Override
            public String getDefaultRewardPlaceId() {
                return "sp100";
            }

            @Override
            public String getDefaultInterstitialPlaceId() {
                return "interstitial_default_ad";
            }

            @Override
            public String getDefaultRewardedInterstitialPlaceId() {
                return "reward_video_default_ad";
            }

            @Override
            public String getDefaultBannerPlaceId() {
                return "banner_default_ad";
            }

            @Override
            public String getDefaultAppOpenPlaceId() {
                return "kp001";
            }
        });
    }


    /**
     * Does nothing offline. Global info is requested before user info and the startup-time record;
     * all three are separate API calls.
     */
    public static void initAdsOnLaunch(Context context) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        //下载需要用的数据
        AppActions.loadAppGlobalInfo(context);

        //加载用户信息
        if (PrefsUtil.isLogined(context)) {
            PubstarApi.getUserInfo(context);
        }

        PubstarApi.recordLastStartupTime(context);
    }


    /**
     * The oaid header is added only when a non-empty value is stored, so an unknown oaid leaves
     * the header out instead of sending it blank. Device identifiers and the account code are read
     * again on each call.
     */
    private static Map<String, String> buildRequestHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_channel_code", AppActions.getUmengChannel(context));
        headers.put("package_type", "1");
        headers.put("client_type", "2");
        headers.put("app_version_code", String.valueOf(62));
        headers.put("package_name", "cn.brirelin.pubstar");
        headers.put("imei", DeviceInfo.getImei(context));
        headers.put("device_id", DeviceInfo.getEncryptedDeviceInfo(context));
        headers.put("androidid", DeviceInfo.getAndroidId(context));
        if (AppGlobals.isDebug()) {
            headers.put("simulationImei", DeviceInfo.getDeviceFingerprint(context));
        } else {
            headers.put("simulationImei", DeviceInfo.getDeviceFingerprint(context));
        }
        headers.put("androidVersionCode", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("androidVersionName", Build.VERSION.RELEASE);
        headers.put("account_code", PrefsUtil.getAccountCode(context));
        headers.put("register_time", AppDataManager.getInstance().getRegisterTime());

        String currentLang = AppUtils.getLocaleTag();
        // The locale tag from AppUtils is sent as the standard Accept-Language header.
        headers.put("Accept-Language", currentLang); // 语言头

        String oaid = PrefsUtil.getOaid(context);
        if (!TextUtils.isEmpty(oaid)) {
            headers.put("oaid", oaid);
        }

        return headers;
    }

}
