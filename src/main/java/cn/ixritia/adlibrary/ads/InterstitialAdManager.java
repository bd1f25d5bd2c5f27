/*
 * Loads and shows one interstitial ad at a time and reports each stage to the host. preLoad and
 * showAd both go through loadAdUnit, which passes host gates before asking the ads SDK for an ad
 * under adUnitId. The loaded ad is kept in interstitialAd until a show ends it. showAd either
 * presents the held ad or loads one and presents it from the load callback. Dismissal clears the
 * ad and starts a fresh default load, and the loading flag, held ad and revenueMicros are shared
 * by all these paths.
 */
package cn.ixritia.adlibrary.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.ixritia.adlibrary.callback.AdCallback;
import cn.ixritia.adlibrary.core.AdEventReporter;
import cn.ixritia.adlibrary.core.AdHostDelegate;
import cn.ixritia.adlibrary.core.AdUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The constructor here leaves adUnitId null; InterstitialAdSingleton assigns it in its own
 * constructor.
 */
public class InterstitialAdManager  {
    protected String adUnitId ;
    /**
     * getClass() gives the runtime class, so a subclass instance already gets the subclass name
     * here.
     */
    protected String logTag = getClass().getSimpleName() ;
    private boolean loading ; //是否正在加载广告
    /**
     * Set only by a successful load and cleared on load failure, dismissal or failed show;
     * presentAd needs it non-null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Boxed so that null can mean no paid value has arrived for the current showing.
     */
    private Long revenueMicros ;


    /**
     * Starts a default load only when nothing is loading and no ad is held; otherwise it just
     * logs, so repeated preLoad calls do not stack requests.
     */
    public void preLoad(Context context) {
        if (loading) {
            Logger.logTtad(logTag + " preLoad is isLoadding");
        } else if (interstitialAd == null) {
            loadWithDefaults(context);
        } else {
            Logger.logTtad(logTag + " preLoad is Existed");
        }
    }
    /**
     * Passes the host's default interstitial placement id as the adFrom label and no callback, so
     * results land only in the fields and reports.
     */
    private void loadWithDefaults(Context context) {
        loadAdUnit(context, AdHostDelegate.getDefaultInterstitialPlaceId(), null);
    }
    protected InterstitialAdManager() {
    }



    /**
     * Gates are checked in order: the initialisation flag, VIP, then today's limit for ad type 2.
     * Each gate returns before loading is set, so a later preLoad can try again.
     */
    private void loadAdUnit(Context context, String adFrom, InterstitialAdLoadCallback callback) {

        if (AdUtils.isInitializationPending() ) {
            Logger.logTtad( logTag + "  is not InitializationComplete");
            return;
        }


        if (AdHostDelegate.isVip()  ) {
            Logger.logTtad( logTag + " isForbidLoadAd not");
            AdHostDelegate.showMessage(logTag + " isForbidLoadAd not");
            return ;
        }

        // 今天广告播放上限（分离广告类型)
        if (AdHostDelegate.isDailyLimitReached(2)){
            AdHostDelegate.showMessage(logTag + " TodayAdCount limit");
            return ;
        }

        // loading is set only after every gate passes, and both SDK callbacks clear it again.
        loading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        if (!AppGlobals.isReleaseMode()) Logger.logTtad(logTag + " begin Load. AdRequest.isTestDevice: " + adRequest.isTestDevice(context)+",adUnitId: "+adUnitId);

        // The SDK call returns at once and the outcome arrives later through this callback.
        InterstitialAd.load(context,adUnitId,adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                // The interstitialAd reference will be null until
                // an ad is loaded.
                handleAdLoaded(ad);
            }

            // The ad is stored before callback.onAdLoaded runs, so showAd's callback finds
            // interstitialAd set when it presents.
            public void handleAdLoaded(@NonNull InterstitialAd ad) {
                loading = false;
                interstitialAd = ad;
                if (callback != null) callback.onAdLoaded(ad);
                if (ad != null && ad.getResponseInfo() != null)
                    Logger.logTtad( logTag + " onAdLoaded, " + ad.getResponseInfo().getMediationAdapterClassName());
                else Logger.logTtad( logTag + " onAdLoaded");

                // Load success is reported as code 6 under type 2 and the adFrom label given to
                // this load.
                AdEventReporter.reportAdEvent(context, 2, adFrom, 6);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                loading = false;
                interstitialAd = null;

                // abortWhy joins code and message, so code 3 with message "No fill." gives "3,No
                // fill.".
                String abortWhy = String.format("%s,%s", adError.getCode(), adError.getMessage());
                AdEventReporter.reportAdEvent(context, 2, adFrom, 5, abortWhy);

                final String msg = String.format("%s onAdFailedToLoad domain: %s, code: %d, message: %s", logTag, adError.getDomain(), adError.getCode(), adError.getMessage());
                Logger.logTtad(msg);
                AdHostDelegate.showMessage(msg);

                if (callback != null) callback.onAdFailedToLoad(adError);

            }
        });

        AdEventReporter.reportAdEvent(context, 2, adFrom, 1);
    }

    /**
     * When no ad is held, a load failure reaches the caller as onShowFailed with the SDK error
     * code and message.
     */
    public void showAd(Activity activity, String adFrom, AdCallback callback) {
        if (interstitialAd != null) {
            presentAd(activity, adFrom, callback);
        } else {
            // 广告还没加载 开始加载广告，加载成功后直接播放
            loadAdUnit(activity, adFrom, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    handleAdLoaded(ad);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (callback != null) callback.onShowFailed(loadAdError.getCode(),loadAdError.getMessage());
                }

                public void handleAdLoaded(@NonNull InterstitialAd ad) {
                    // super.onAdLoaded is the SDK base method; the ad was already stored by
                    // loadAdUnit's own callback before this runs.
                    super.onAdLoaded(ad);
                    presentAd(activity, adFrom, callback);
                }

            });
        }
    }

    private void presentAd(Activity activity, String adFrom, AdCallback callback) {

        // Listeners are attached before show so events from this showing reach them, each
        // capturing this showing's activity, adFrom and callback.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.

                interstitialAd = null;
                Logger.logTtad(logTag + " The ad was dismissed.");
                // On dismissal the caller receives onRewardEarned with this showing's
                // revenueMicros, which may be null.
                if (callback != null) callback.onRewardEarned(revenueMicros);

                // A new default load starts right after dismissal, so the next showAd can find an
                // ad already loaded.
                loadWithDefaults(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                // Set the ad reference to null so you don't show the ad a second time.
                interstitialAd = null;
                Logger.logTtad(logTag + " The ad failed to show.");
                // A failed show reaches the caller as onLoadFailed and, unlike dismissal, starts
                // no new load.
                if (callback != null) callback.onLoadFailed(adError.getCode(),adError.getMessage());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                AppGlobals.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Runs 1500 ms after the ad is shown, so it reports whatever revenueMicros
                        // holds by then. It is cleared for each showing, so it is null if no paid
                        // event arrived.
                        Logger.logTtad(logTag + " onAdShowedFullScreenContent The ad was shown. valueMicros："+revenueMicros);
                        AdEventReporter.reportAdEvent(activity, 2, adFrom, 3, revenueMicros);
                        AdHostDelegate.logAdEvent(2,adUnitId,revenueMicros);

                    }
                },1500);
                if (callback != null) callback.onLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // A click is reported as code 4 and passed on as callback.onClosed.
                AdEventReporter.reportAdEvent(activity, 2, adFrom, 4);
                if (callback != null) callback.onClosed();
            }

        });

        // Cleared before show so a value from the previous showing is not reported for this one.
        revenueMicros = null;
        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                //评估收益 成功
                revenueMicros = adValue.getValueMicros();
                AdHostDelegate.reportRevenue(adValue);

            }
        });
        interstitialAd.show(activity);
    }

}
