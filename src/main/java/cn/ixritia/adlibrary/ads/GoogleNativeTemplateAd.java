/*
 * Keeps a single native ad in static state and renders it into a caller's TemplateView. show draws
 * the cached ad when one is loaded. Otherwise it starts a load, unless one is already in flight,
 * and returns false. load chooses its ad config lazily and runs the VIP and daily-limit gates. It
 * then builds an AdLoader whose callbacks update the shared flags and, after a no-fill, move
 * adConfig to the next lower config for later loads. showAd uses up the cached ad by clearing
 * loaded, so the following show call triggers a fresh load.
 */
package cn.ixritia.adlibrary.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.ixritia.adlibrary.core.AdConfigCache;
import cn.ixritia.adlibrary.core.AdEventReporter;
import cn.ixritia.adlibrary.core.AdHostDelegate;
import cn.ixritia.adlibrary.core.AdUtils;
import cn.ixritia.adlibrary.data.CfgAdvertiseDto;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

public class GoogleNativeTemplateAd {
    private static final String logTag = "e";
    /**
     * Every field is static, so all callers in the process share one ad, one pair of flags and one
     * config.
     */
    private static NativeAd nativeAd;
    private static boolean loading;
    /**
     * true only between onNativeAdLoaded and the next successful showAd. It gates whether show
     * renders or loads.
     */
    private static boolean loaded;
    private static String placeId;
    private static String adUnitId;
    private static CfgAdvertiseDto adConfig;
    /**
     * Written by the paid listener attached to each loaded ad and read by the delayed impression
     * report.
     */
    private static Long paidValueMicros;

    private GoogleNativeTemplateAd() {
    }

    /**
     * Event reports use the place id from the last showAd call. While it is null or empty, which
     * is always the case during a fresh load because load clears it, they fall back to
     * AdHostDelegate.getDefaultBannerPlaceId().
     */
    private static String getPlaceId() {
        return TextUtils.isEmpty(placeId) ? AdHostDelegate.getDefaultBannerPlaceId() : placeId;
    }

    /**
     * Returns true only when a cached ad was rendered. The view is hidden first, so it stays
     * invisible unless showAd succeeds. For example, the first call with nothing cached starts a
     * load and returns false; a call made after onNativeAdLoaded renders the ad and returns true.
     */
    public static boolean show(Context context, TemplateView templateView, String placeId) {
        templateView.setVisibility(View.INVISIBLE);
        if (loaded) {
            Logger.logTtad("GoogleNativeTemplateAd cached ");
            return showAd(templateView, placeId);
        } else {
            // While a load is in flight this returns false. A load that completes later is not
            // rendered automatically, so the caller has to call show again.
            if (loading) {
                Logger.logTtad("GoogleNativeTemplateAd isLoadding");
            } else {
                load(context);
            }
            return false;
        }
    }

    public static void load(Context context) {
        // The config is chosen once per process, before the initialization gate runs. Later loads
        // keep the current config, including a lower one picked after a no-fill.
        if (adConfig == null) {
            adConfig = AdConfigCache.getInstance().findTopConfig(5);
            adUnitId = adConfig.getAdId();
            Logger.logTtad(logTag + "初始化价格," + adConfig.printMsg());
        }

        if (AdUtils.isInitializationPending()) {
            Logger.logTtad(logTag + "  is not InitializationComplete");
            return;
        }

        if (AdHostDelegate.isVip()) {
            Logger.logTtad(logTag + " isForbidLoadAd not");
            AdHostDelegate.showMessage(logTag + " isForbidLoadAd not");
            return;
        }

        if (AdHostDelegate.isDailyLimitReached(5)) {
            AdHostDelegate.showMessage(logTag + " TodayAdCount limit");
            return;
        }

        // This guard stops duplicate requests while one is in flight or while a loaded ad has not
        // yet been shown.
        if (!loading && !loaded) {
            Logger.logTtad(logTag + " loading");
            placeId = null;
            loading = true;
            loaded = false;
            // The builder copies adUnitId when it is built, so a config switch inside
            // onAdFailedToLoad affects only the next load.
            AdLoader adLoader =
                    new AdLoader.Builder(context, adUnitId)
                            .forNativeAd(
                                    new NativeAd.OnNativeAdLoadedListener() {
                                        @Override
                                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                            // Reported before the flags change, with the place id
                                            // cleared for this load, so it falls back to the
                                            // default.
                                            AdEventReporter.reportAdEvent(context, 5, getPlaceId(), 6, adUnitId);
                                            nativeAd = unifiedNativeAd;
                                            Logger.logTtad(logTag + " onNativeAdLoaded");
                                            loading = false;
                                            loaded = true;
                                            // The listener is attached to each newly loaded ad and
                                            // writes the shared paidValueMicros whenever that ad
                                            // earns revenue.
                                            nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                                                @Override
                                                public void onPaidEvent(@NonNull AdValue adValue) {
                                                    paidValueMicros = adValue.getValueMicros();
                                                    AdHostDelegate.reportRevenue(adValue);
                                                }
                                            });
                                        }
                                    })
                            .withAdListener(
                                    new AdListener() {

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            Logger.logTtad(logTag + " onAdLoaded adUnitId: " + adUnitId);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                            super.onAdFailedToLoad(loadAdError);
                                            // The message records the unit that failed, before any
                                            // switch to a lower config below.
                                            String errMsg = String.format("%s,%s,%s", loadAdError.getCode(), loadAdError.getMessage(), adUnitId);
                                            AdEventReporter.reportAdEvent(context, 5, getPlaceId(), 5, errMsg);
                                            Logger.logTtad(logTag + " onAdFailedToLoad " + errMsg);
                                            AdHostDelegate.showMessage(logTag + " onAdFailedToLoad: " + errMsg);

                                            // Both flags are cleared so that the next show or load
                                            // call can start a new request.
                                            loading = false;
                                            loaded = false;

                                            // Only a no-fill error moves to the next config, and
                                            // no reload happens here. For example, a no-fill on
                                            // the top config makes the next load use the second
                                            // config. When findNextConfig returns null, adConfig
                                            // stays where it is.
                                            if (AdUtils.isNoFillError(loadAdError)) {
                                                CfgAdvertiseDto tmp = AdConfigCache.getInstance().findNextConfig(adConfig);
                                                if (tmp != null) {
                                                    adConfig = tmp;
                                                    adUnitId = adConfig.getAdId();
                                                    Logger.logTtad(logTag + "还有更低的 切换下一级价格," + adConfig.printMsg());
                                                } else {
                                                    Logger.logTtad(logTag + " 已经是最低价格了," + adConfig.printMsg());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAdOpened() {
                                            super.onAdOpened();
                                            Logger.logTtad(logTag + " onAdOpened");
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                            AdEventReporter.reportAdEvent(context, 5, getPlaceId(), 4);
                                            Logger.logTtad(logTag + " onAdClicked");
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            Logger.logTtad(logTag + " onAdClosed");
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            super.onAdImpression();
                                            // The impression report waits 1500 ms and reads
                                            // paidValueMicros when it runs, so a paid value
                                            // arriving within that window is included. Otherwise
                                            // null is sent: it is cleared for each showing.
                                            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Logger.logTtad(logTag + " showAd valueMicros: " + String.valueOf(paidValueMicros));
                                                    AdEventReporter.reportAdEvent(context, 5, getPlaceId(), 3, adUnitId, paidValueMicros);
                                                    AdHostDelegate.logAdEvent(5, adUnitId, paidValueMicros);
                                                }
                                            }, 1500);
                                        }
                                    })
                            .build();

            adLoader.loadAd(new AdRequest.Builder().build());
            // At this point placeId has just been cleared, so this report uses the default banner
            // place id.
            AdEventReporter.reportAdEvent(context, 5, getPlaceId(), 1);
        }
    }

    /**
     * placeId is stored even when no ad is cached, so it applies to any later event reports.
     */
    private static boolean showAd(TemplateView templateView, String placeId) {
        Logger.logTtad(logTag + " showAd");
        GoogleNativeTemplateAd.placeId = placeId;
        if (nativeAd != null) {
            templateView.setVisibility(View.VISIBLE);
            // The drawable is built without a color argument and is used as the template's main
            // background.
            ColorDrawable colorDrawable = new ColorDrawable();
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                    .withMainBackgroundColor(colorDrawable).build();
            templateView.setStyles(styles);

            // Cleared before the ad is attached, so paid events from this display start from null
            // and not from an earlier ad's value.
            paidValueMicros = null;
            templateView.setNativeAd(nativeAd);
            // Clearing both flags marks the ad as used, so the next show call starts a new load.
            // nativeAd still refers to the ad now on screen.
            loading = false;
            loaded = false;
            AdHostDelegate.countAdShown(5);
            return true;
        }
        return false;
    }

}
