/*
 * Loads and shows one portrait Google Mobile Ads app-open ad through a process-wide singleton.
 * load runs its gates, then requests an ad for the top config of ad type 4. Its callback stores
 * the ad and starts its freshness clock, or it clears the loading flag on failure. show runs only
 * while that cached ad is under four hours old. It attaches full-screen and paid-event listeners,
 * then shows the ad. Dismissal or a failed show drops the ad, so the next load fetches a new one.
 * The loading and showing flags and paidValueMicros are shared between the public methods and the
 * SDK callbacks.
 */
package cn.ixritia.adlibrary.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.ixritia.adlibrary.core.AdConfigCache;
import cn.ixritia.adlibrary.core.AdEventReporter;
import cn.ixritia.adlibrary.core.AdHostDelegate;
import cn.ixritia.adlibrary.core.AdUtils;
import cn.ixritia.adlibrary.data.CfgAdvertiseDto;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class GoogleAppOpenAd {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile GoogleAppOpenAd instance;
    /**
     * Each load overwrites this from the top config. The delayed report in show reads it when it
     * runs, so it holds the unit of the latest load.
     */
    String adUnitId;
    private AppOpenAd appOpenAd = null;
    private boolean loading = false;
    private boolean showing = false;
    /**
     * Stays 0 until the first successful load. isAdAvailable also needs appOpenAd to be non-null,
     * so this zero never counts as fresh.
     */
    private long loadTime = 0L;
    /**
     * Null means no paid event has arrived for the current showing. show resets it just before
     * displaying.
     */
    private Long paidValueMicros;
    private String logTag = this.getClass().getSimpleName();

    private GoogleAppOpenAd() {
    }

    public static GoogleAppOpenAd getInstance() {
        if (instance == null) {
            synchronized (GoogleAppOpenAd.class) {
                if (instance == null) {
                    instance = new GoogleAppOpenAd();
                }
            }
        }
        return instance;
    }

    /**
     * Freshness uses a strict less-than. For hour = 4 the limit is 14,400,000 ms, so an ad loaded
     * 3h59m ago passes and one loaded exactly 4h ago does not.
     */
    private boolean isAdFresh(long hour) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = hour * 3600000L;
        return dateDifference < numMilliSecondsPerHour;
    }

    private boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh(4L);
    }

    /**
     * Checks run in this order: the AdUtils gate, an in-flight load, a usable cached ad, isVip,
     * then isDailyLimitReached(4). None of them sets loading.
     */
    public void load(Context context) {
        if (AdUtils.isInitializationPending()) {
            Logger.logTtad(logTag + "  is not InitializationComplete");
            return;
        }

        if (loading) {
            Logger.logTtad(logTag + " isLoadingAd");
            return;
        }

        if (isAdAvailable()) {
            Logger.logTtad(logTag + " isAdAvailable().");
            return;
        }

        if (AdHostDelegate.isVip()) {
            Logger.logTtad(logTag + " isForbidLoadAd not");
            AdHostDelegate.showMessage(logTag + " isForbidLoadAd not");
            return;
        }

        if (AdHostDelegate.isDailyLimitReached(4)) {
            AdHostDelegate.showMessage(logTag + " TodayAdCount limit");
            return;
        }

        // The flag is set only after every gate passes. A refused call leaves it false, so a later
        // call can try again.
        loading = true;

        AdRequest request = new AdRequest.Builder().build();
        if (!AppGlobals.isReleaseMode()) {
            Logger.logTtad(logTag + " begin Load. AdRequest.isTestDevice: " + request.isTestDevice(context));
        }

        // Every load takes the top config for type 4 again. Nothing in this class moves to a lower
        // config after a failure.
        CfgAdvertiseDto adConfig = AdConfigCache.getInstance().findTopConfig(4);
        adUnitId = adConfig.getAdId();
        Logger.logTtad(logTag + "初始化价格," + adConfig.printMsg());

        AppOpenAd.load(context, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                onAppOpenAdLoaded(ad);
            }

            // This is a plain helper method, not an SDK override. onAdLoaded delegates to it.
            public void onAppOpenAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                loading = false;
                // loadTime starts the 4-hour window checked by isAdAvailable.
                loadTime = new Date().getTime();
                if (ad != null && ad.getResponseInfo() != null) {
                    Logger.logTtad(logTag + " onAdLoaded, " + ad.getResponseInfo().getMediationAdapterClassName());
                } else {
                    Logger.logTtad(logTag + " onAdLoaded");
                }
                AdEventReporter.reportAdEvent(context, 4, AdHostDelegate.getDefaultAppOpenPlaceId(), 6);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Only the flag is cleared. Any previously cached appOpenAd is kept, so the next
                // load call can retry.
                loading = false;
                String errMsg = String.format("%s,%s", loadAdError.getCode(), loadAdError.getMessage());
                String errReport = logTag + " onAdFailedToLoad: " + errMsg;
                Logger.logTtad(errReport);
                AdHostDelegate.showMessage(errReport);
                AdEventReporter.reportAdEvent(context, 4, AdHostDelegate.getDefaultAppOpenPlaceId(), 5, errMsg);
            }

        });
        // This report is sent as soon as the request is issued, before either load callback can
        // run.
        AdEventReporter.reportAdEvent(context, 4, AdHostDelegate.getDefaultAppOpenPlaceId(), 1);
    }

    /**
     * show never starts a load itself. With no fresh ad it only logs and returns, so the caller
     * must have called load earlier.
     */
    public void show(Activity activity) {
        if (showing) {
            Logger.logTtad(logTag + " The app open ad is already showing.");
            return;
        }

        if (!isAdAvailable()) {
            Logger.logTtad(logTag + " The app open ad is not ready yet.");
            return;
        }

        Logger.logTtad(logTag + " Will show ad.");
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the ad makes isAdAvailable false, so the next load call
                        // requests a new ad. Nothing here calls load.
                        appOpenAd = null;
                        showing = false;
                        Logger.logTtad(logTag + " onAdDismissedFullScreenContent.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        appOpenAd = null;
                        showing = false;
                        Logger.logTtad(logTag + " onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdHostDelegate.countAdShown(4);
                        // The 1500 ms delay gives a paid event that arrives shortly after the ad
                        // appears time to fill paidValueMicros. If none arrives in time, null is
                        // reported.
                        AppGlobals.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logTtad(logTag + " onAdShowedFullScreenContent.valueMicros：" + String.valueOf(paidValueMicros));
                                AdEventReporter.reportAdEvent(activity, 4, AdHostDelegate.getDefaultAppOpenPlaceId(), 3, paidValueMicros);
                                AdHostDelegate.logAdEvent(4, adUnitId, paidValueMicros);
                            }
                        }, 1500);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdEventReporter.reportAdEvent(activity, 4, AdHostDelegate.getDefaultAppOpenPlaceId(), 4);
                    }
                };

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

        appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                paidValueMicros = adValue.getValueMicros();
                AdHostDelegate.reportRevenue(adValue);
            }
        });

        // Both flags are reset before the SDK show call, so callbacks fired during the show see
        // this showing's state and not a value left over from an earlier one.
        showing = true;
        paidValueMicros = null;
        appOpenAd.show(activity);
    }
}
