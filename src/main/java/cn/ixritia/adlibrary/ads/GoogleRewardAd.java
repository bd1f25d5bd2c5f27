/*
 * Loads and shows rewarded ads through a singleton whose ad config starts at the top config of
 * type 1. show displays a cached ad, or it shows a loading indicator and calls loadAd with a
 * callback that shows the ad once it loads. loadAd runs the gates and requests an ad. After a
 * no-fill it steps to the next lower config and retries immediately, stopping when an ad loads,
 * another error occurs, or no lower config is left. showAd attaches full-screen, paid and reward
 * listeners. On dismissal it reports either the reward or a plain view to the AdCallback and then
 * preloads the next ad. rewardedAd, loading, rewarded and paidValueMicros are shared between these
 * methods and the SDK callbacks.
 */
package cn.ixritia.adlibrary.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.ixritia.adlibrary.R;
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class GoogleRewardAd {
    private static volatile GoogleRewardAd instance;
    private final String logTag = this.getClass().getSimpleName();
    private RewardedAd rewardedAd;
    /**
     * Reset at the start of each load, set by onUserEarnedReward, and read at dismissal to choose
     * between onRewardEarned and onShown.
     */
    private boolean rewarded;
    private boolean loading;
    private String adUnitId;
    private Long paidValueMicros;

    /**
     * The current config tier. It persists across loads, so a step down after a no-fill stays in
     * effect for later requests until the singleton is recreated.
     */
    private CfgAdvertiseDto adConfig;


    public static GoogleRewardAd getInstance() {
        if (instance == null) {
            synchronized (GoogleRewardAd.class) {
                if (instance == null) {
                    instance = new GoogleRewardAd();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the first getInstance call, inside its synchronized block. It looks up the top
     * config, so that config must be available by then.
     */
    private GoogleRewardAd() {
        //初始化价格
        adConfig = AdConfigCache.getInstance().findTopConfig(1);
        adUnitId = adConfig.getAdId();
        Logger.logTtad(logTag + "初始化价格," + adConfig.printMsg());
    }

    /**
     * A load already in flight, including a preload started by load, makes this return silently
     * without any callback. Pending initialization gets showLoadFailure and no AdCallback call.
     */
    public void show(Activity activity, String placeId, AdCallback callback) {
        if (AdUtils.isInitializationPending()) {
            Logger.logTtad(logTag + "  is not InitializationComplete");
            AdHostDelegate.showLoadFailure(activity);
            return;
        }

        if (loading) {
            return;
        }

        if (rewardedAd == null) {
            AdHostDelegate.showLoading(activity);
            // The load callback shows the ad on success and maps a load failure to onShowFailed.
            // The loading indicator is dismissed on both paths.
            loadAd(activity, placeId, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    onRewardedAdLoaded(ad);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    AdHostDelegate.dismissLoading();
                    if (callback != null) {
                        callback.onShowFailed(adError.getCode(), adError.getMessage());
                    }
                }

                // This is a plain helper, not an SDK override. onAdLoaded delegates to it before
                // dismissing the indicator and showing the ad.
                public void onRewardedAdLoaded(@NonNull RewardedAd ad) {
                    super.onAdLoaded(ad);
                    AdHostDelegate.dismissLoading();
                    showAd(activity, placeId, callback);
                }
            });
        } else {
            showAd(activity, placeId, callback);
        }
    }

    /**
     * Preload with no callback, using AdHostDelegate.getDefaultRewardPlaceId() as the place id for event
     * reports.
     */
    public void load(Context context) {
        loadAd(context, AdHostDelegate.getDefaultRewardPlaceId(), null);
    }

    /**
     * callback is null for preloads and non-null when show waits on the result. A retry after a
     * no-fill passes the same callback and placeId along.
     */
    private void loadAd(Context context, String placeId, RewardedAdLoadCallback callback) {
        // When any gate refuses, the callback is never invoked; only dismissLoading runs, and only
        // if a callback was given. A show waiting on it therefore gets neither onShowFailed nor an
        // ad.
        if (AdUtils.isInitializationPending()) {
            Logger.logTtad(logTag + "  is not InitializationComplete");
            if (callback != null) {
                AdHostDelegate.dismissLoading();
            }
            return;
        }

        if (AdHostDelegate.isVip()) {
            Logger.logTtad(logTag + " isForbidLoadAd not");
            AdHostDelegate.showMessage(logTag + " isForbidLoadAd not");
            if (callback != null) {
                AdHostDelegate.dismissLoading();
            }
            return;
        }

        if (AdHostDelegate.isDailyLimitReached(1)) {
            AdHostDelegate.showMessage(AppGlobals.getStringFromAppContext(R.string.today_video_num_limited));
            if (callback != null) {
                AdHostDelegate.dismissLoading();
            }
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        if (!AppGlobals.isReleaseMode()) {
            Logger.logTtad(logTag + " begin Load. AdRequest.isTestDevice: " + adRequest.isTestDevice(context));
        }

        // loading is set only after the gates pass. rewarded is reset here, so a reward from an
        // earlier showing does not carry over.
        loading = true;
        rewarded = false;

        RewardedAd.load(context, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                onRewardedAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // rewardedAd is cleared on every failure, so any ad cached before this request is
                // dropped as well.
                loading = false;
                rewardedAd = null;
                String errMsg = String.format("%s,%s,%s", adError.getCode(), adError.getMessage(), adUnitId);
                Logger.logTtad(logTag + " onAdFailedToLoad: " + errMsg);
                // Once the last config has been reached, any error goes straight to the callback.
                // Above it, only a no-fill steps down.
                if (AdConfigCache.getInstance().isLastConfig(adConfig)) {
                    if (callback != null) {
                        callback.onAdFailedToLoad(adError);
                    }
                    Logger.logTtad(logTag + " 已经是最低价格了," + adConfig.printMsg());
                } else {
                    if (AdUtils.isNoFillError(adError)) {
                        CfgAdvertiseDto tmp = AdConfigCache.getInstance().findNextConfig(adConfig);
                        if (tmp != null) {
                            adConfig = tmp;
                            adUnitId = adConfig.getAdId();
                            // This recursive retry runs the gates again. loading was cleared above
                            // and is set again by the new request. For example, with configs A, B
                            // and C, a no-fill on A requests B, and a load of B then calls the
                            // same callback's onAdLoaded.
                            loadAd(context, placeId, callback);
                            Logger.logTtad(logTag + "还有更低的 切换下一级价格," + adConfig.printMsg());
                        } else {
                            if (callback != null) {
                                callback.onAdFailedToLoad(adError);
                            }
                            Logger.logTtad(logTag + " 已经是最低价格了," + adConfig.printMsg());
                        }
                    } else {
                        if (callback != null) {
                            callback.onAdFailedToLoad(adError);
                        }
                    }
                }

                // This runs for every failure, including one followed by a step-down. Each failed
                // tier therefore produces its own message and failure report with its own unit id.
                AdHostDelegate.showMessage(logTag + " onAdFailedToLoad: " + errMsg);
                AdEventReporter.reportAdEvent(context, 1, placeId, 5, errMsg);
            }

            public void onRewardedAdLoaded(@NonNull RewardedAd ad) {
                loading = false;
                rewardedAd = ad;
                AdEventReporter.reportAdEvent(context, 1, placeId, 6, adUnitId);
                if (callback != null) {
                    callback.onAdLoaded(ad);
                }
                if (ad != null && ad.getResponseInfo() != null) {
                    Logger.logTtad(logTag + adUnitId + " onAdLoaded, " + ad.getResponseInfo().getMediationAdapterClassName());
                } else {
                    Logger.logTtad(logTag + " onAdLoaded");
                }
            }
        });
        AdEventReporter.reportAdEvent(context, 1, placeId, 1);
    }

    /**
     * With no ad cached, this logs and returns without calling any AdCallback method.
     */
    private void showAd(Activity activity, String placeId, AdCallback callback) {
        if (rewardedAd == null) {
            Logger.logTtad("GoogleRewardAd，The rewarded ad wasn't ready yet.");
            return;
        }

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // The impression report waits 1500 ms and reads paidValueMicros when it runs, so a
                // paid value that arrives within that window is included.
                AppGlobals.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logTtad(logTag + " onAdShowedFullScreenContent valueMicros：" + String.valueOf(paidValueMicros));
                        AdEventReporter.reportAdEvent(activity, 1, placeId, 3, adUnitId, paidValueMicros);
                        AdHostDelegate.logAdEvent(1, adUnitId, paidValueMicros);
                    }
                }, 1500);
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                rewardedAd = null;
                Logger.logTtad(logTag + " onAdFailedToShowFullScreenContent");
                if (callback != null) {
                    callback.onLoadFailed(adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal uses up the ad. The preload below then requests the next one with the
                // default place id and no callback.
                rewardedAd = null;
                // The paid value is passed as it stands at dismissal. It is null if no paid event
                // has arrived for this showing.
                if (rewarded) {
                    if (callback != null) {
                        callback.onRewardEarned(paidValueMicros);
                    }
                } else {
                    if (callback != null) {
                        callback.onShown();
                    }
                }

                Logger.logTtad(logTag + " onAdDismissedFullScreenContent");
                load(activity);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdEventReporter.reportAdEvent(activity, 1, placeId, 4);
                if (callback != null) {
                    callback.onClosed();
                }
            }
        });

        // Cleared before the listener is attached and the ad is shown, so this showing starts from
        // null.
        paidValueMicros = null;
        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                paidValueMicros = adValue.getValueMicros();
                AdHostDelegate.reportRevenue(adValue);
            }
        });

        // The reward listener only sets the flag. The callback is told about the reward later, in
        // onAdDismissedFullScreenContent.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                rewarded = true;
                Logger.logTtad(logTag + " onUserEarnedReward The user earned the reward." +
                        "rewardAmount " + rewardItem.getAmount());
            }
        });
    }

}
