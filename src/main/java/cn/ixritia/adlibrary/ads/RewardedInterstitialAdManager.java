/*
 * Loads and shows one rewarded interstitial ad at a time, stepping down through cached ad
 * configurations when a request goes unfilled. show either presents the held ad or displays the
 * host's loading indicator and loads one, presenting it from the load callback. On a no-fill
 * failure loadAdUnit moves adConfig to the next configuration and loads again. presentAd tracks
 * whether the user earned a reward and the paid value, and on dismissal tells the caller which
 * happened before preloading. The singleton's adConfig, adUnitId, loading flag, held ad, reward
 * flag and revenueMicros are shared by all these paths.
 */
package cn.ixritia.adlibrary.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.ixritia.adlibrary.callback.AdCallback;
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class RewardedInterstitialAdManager {
    protected String adUnitId ;
    protected String logTag = getClass().getSimpleName() ;

    private static RewardedInterstitialAdManager instance;
    /**
     * Starts at the top configuration for type 6 and is moved only by the no-fill step in
     * loadAdUnit, so later loads keep using a lowered configuration; nothing here moves it back
     * up.
     */
    private CfgAdvertiseDto adConfig;
    /**
     * Reset when a showing starts, set by the reward listener and read on dismissal.
     */
    private boolean rewardEarned; //是否获得奖励
    private RewardedInterstitialAd rewardedAd;
    /**
     * Boxed so that null means no paid value for the current showing.
     */
    private Long revenueMicros ;
    private boolean loading = false; //是否正在加载广告

    private RewardedInterstitialAdManager (){
        adConfig = AdConfigCache.getInstance().findTopConfig(6);
        adUnitId = adConfig.getAdId();
        Logger.logTtad( logTag + "初始化价格,"  + adConfig.printMsg());
    }

    /**
     * Checks instance, then rechecks under the class lock so only one thread constructs it.
     */
    public static RewardedInterstitialAdManager getInstance(){
        if (instance== null) {
            synchronized(RewardedInterstitialAdManager.class) {
                if (instance == null) {
                    instance = new RewardedInterstitialAdManager();
                }
            }
        }
        return instance;
    }
    /**
     * Has no loading or held-ad check of its own, so each call that passes the gates starts a
     * request and replaces rewardedAd when it loads.
     */
    public void preLoad(final Context context) {
        loadAdUnit(context,AdHostDelegate.getDefaultRewardedInterstitialPlaceId(),null);
    }
    /**
     * Gate order matches the interstitial manager: the initialisation flag, VIP, then today's limit
     * for type 6. If a gate stops the load and a callback was given, dismissLoading is called
     * instead and the callback never fires.
     */
    private void loadAdUnit(final Context context,String adSource,final RewardedInterstitialAdLoadCallback callback) {

        if (AdUtils.isInitializationPending()) {
            Logger.logTtad( logTag + "  is not InitializationComplete");
            if (callback != null) AdHostDelegate.dismissLoading();
            return ;
        }

        if (AdHostDelegate.isVip()  ) {
            Logger.logTtad( logTag + " isForbidLoadAd not");
            AdHostDelegate.showMessage(logTag + " isForbidLoadAd not");
            if (callback != null) AdHostDelegate.dismissLoading();
            return ;
        }

        // 今天广告播放上限（分离广告类型)
        if (AdHostDelegate.isDailyLimitReached(6)){
            AdHostDelegate.showMessage(logTag + " TodayAdCount limit");
            if (callback != null) AdHostDelegate.dismissLoading();
            return ;
        }


        final AdRequest mAdRequest = new AdRequest.Builder().build();
        if (!AppGlobals.isReleaseMode()) Logger.logTtad(logTag + " begin Load. AdRequest.isTestDevice: " + mAdRequest.isTestDevice(context)+",adUnitId: "+adUnitId);

        // loading is set after the gates, so a load stopped by a gate leaves it unchanged.
        loading = true;
        RewardedInterstitialAd.load(context, adUnitId,
                mAdRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        // The rewardedAd reference will be null until
                        // an ad is loaded.
                        handleAdLoaded(ad);

                    }

                    public void handleAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        // Stored before callback.onAdLoaded runs, so presentAd from show's
                        // callback finds rewardedAd set.
                        rewardedAd = ad;
                        loading = false;
                        if (callback != null) callback.onAdLoaded(ad);
                        if (ad != null && ad.getResponseInfo() != null)
                            Logger.logTtad( logTag +adUnitId+ " onAdLoaded, " + ad.getResponseInfo().getMediationAdapterClassName());
                        else Logger.logTtad( logTag + " onAdLoaded");
                        // Success is reported as code 6 with the ad unit id that filled, which
                        // after stepping down differs from the top one.
                        AdEventReporter.reportAdEvent(context, 6, adSource, 6,adUnitId);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        rewardedAd = null;
                        loading = false;
                        // abortWhy also carries the ad unit id, so failures at different steps of
                        // the chain can be told apart in reports.
                        String abortWhy = String.format("%s,%s,%s", adError.getCode(), adError.getMessage(), adUnitId);
                        AdEventReporter.reportAdEvent(context, 6, adSource, 5, abortWhy);

                        final String msg = String.format("%s onAdFailedToLoad %s", logTag, abortWhy);
                        Logger.logTtad(msg);
                        AdHostDelegate.showMessage(msg);

                        // Gets an ad from the next ad unit.
                        if (AdConfigCache.getInstance().isLastConfig(adConfig)){
                            // Trace with configurations A (top), B and C (last): A no-fills and
                            // moves to B, B no-fills and moves to C, then any failure of C ends
                            // here with the error handed to the caller.
                            if (callback != null) callback.onAdFailedToLoad(adError);

                            Logger.logTtad(logTag + " 已经是最低价格了,"+adConfig.printMsg());
                            return;
                        }  

                        // Only a no-fill error steps down; any other error ends the chain at the
                        // current configuration and goes straight to the caller.
                        if (AdUtils.isNoFillError(adError)) {
                            // A null result is handled like the last configuration: the caller
                            // gets the error.
                            CfgAdvertiseDto adConfigNext = AdConfigCache.getInstance().findNextConfig(adConfig);
                            if (adConfigNext != null) {
                                adConfig = adConfigNext;
                                adUnitId = adConfig.getAdId();
                                // The recursive load reruns the gates. If one of them stops it,
                                // only dismissLoading is called and the caller hears nothing.
                                loadAdUnit(context, adSource, callback);
                                // This log runs after the new request has started, with adConfig
                                // already holding the next configuration.
                                Logger.logTtad(logTag + "还有更低的 切换下一级价格," + adConfig.printMsg());
                            } else {
                                if (callback != null) callback.onAdFailedToLoad(adError);

                                Logger.logTtad(logTag + " 已经是最低价格了," + adConfig.printMsg());
                                return;
                            }
                        }else {
                            if (callback != null) callback.onAdFailedToLoad(adError);
                        }
                    }
                });

        // Code 1 is reported once per request, so a load that steps down twice reports it three
        // times.
        AdEventReporter.reportAdEvent(context, 6, adSource, 1);

    }


    /**
     * Init pending ends the call with showLoadFailure only; the caller's callback is not invoked.
     */
    public void show(final Activity activity,String adSource, final AdCallback callback) {
        if (AdUtils.isInitializationPending() ) {
            Logger.logTtad( logTag + "  is not InitializationComplete");
            AdHostDelegate.showLoadFailure(activity);
            return ;
        }


        // While a load is in flight this call only logs; the callback is not invoked and nothing
        // is shown for this call.
        if (loading) {
            Logger.logTtad( logTag + " isLoadingAd");
        }else if (rewardedAd != null) { // 存在广告 ，直接播放
            presentAd(activity,adSource,callback);
        } else { //不存在广告，先加载广告，然后再播放
            // The indicator is later dismissed by the load callback on success or failure, or by
            // loadAdUnit when a gate stops the load.
            AdHostDelegate.showLoading(activity);

            loadAdUnit(activity, adSource, new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                    handleAdLoaded(ad);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // The reason goes to the caller as onShowFailed, after dismissLoading.
                    super.onAdFailedToLoad(loadAdError);
                    AdHostDelegate.dismissLoading();
                    if (callback != null) callback.onShowFailed(loadAdError.getCode(),loadAdError.getMessage());
                }

                public void handleAdLoaded(@NonNull RewardedInterstitialAd ad) {
                    // dismissLoading is called before presenting, on success as well as on failure.
                    super.onAdLoaded(ad);
                    AdHostDelegate.dismissLoading();
                    presentAd(activity,adSource,callback);
                }

            });
        }
    }

    private void presentAd(final Activity activity, final String adSource, final AdCallback callback) {

        // Listeners are set before show so events from this showing reach them.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                rewardedAd = null;
                Logger.logTtad(logTag + " The ad was dismissed.");
                if (rewardEarned) { // 广告播放了 onUserEarnedReward 返回了
                    if (callback != null) callback.onRewardEarned(revenueMicros);
                }else { // 广告播放了 没有回调onUserEarnedReward
                    // Without a reward the caller gets onShown instead of onRewardEarned, and
                    // revenueMicros is not passed on.
                    if (callback != null) callback.onShown();
                }
                
                // The preload has no callback and starts from whatever adConfig the last chain of
                // failures left.
                preLoad(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                // Set the ad reference to null so you don't show the ad a second time.
                rewardedAd = null;
                Logger.logTtad(logTag + " The ad failed to show.");
                // A failed show reaches the caller as onLoadFailed and starts no new load.
                if (callback != null) callback.onLoadFailed(adError.getCode(),adError.getMessage());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                AppGlobals.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Runs 1500 ms after the ad is shown. revenueMicros is cleared for each
                        // showing, so it may be null if the paid event has not arrived.
                        Logger.logTtad(logTag + " onAdShowedFullScreenContent The ad was shown. valueMicros："+revenueMicros);
                        // adUnitId is read when this runs, not when it was posted.
                        AdEventReporter.reportAdEvent(activity, 6, adSource, 3, adUnitId, revenueMicros);
                        AdHostDelegate.logAdEvent(6,adUnitId,revenueMicros);

                    }
                },1500);
                // Reset when showing starts, so a reward from an earlier showing cannot make this
                // dismissal report onRewardEarned.
                rewardEarned = false ;
                if (callback != null) callback.onLoaded();

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // A click is reported as code 4 and passed on as callback.onClosed.
                AdEventReporter.reportAdEvent(activity, 6, adSource, 4);
                if (callback != null) callback.onClosed();
            }

        });

        // Cleared before show so the previous showing's value is not reported for this one.
        revenueMicros = null;
        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                //评估收益 成功
                revenueMicros = adValue.getValueMicros();
                AdHostDelegate.reportRevenue(adValue);

            }
        });


        // The reward listener only sets the flag; the caller learns of the reward at dismissal.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Handle the reward.
                rewardEarned = true;
                Logger.logTtad(logTag + " onUserEarnedReward.");
            }
        });
    }
}
