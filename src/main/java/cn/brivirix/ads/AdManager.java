/*
 * Decides whether and which ad to load or show, and applies the app's rules for each. prepareAd
 * preloads the app-open, reward and native ads, and initAdLibrary preloads the interstitial.
 * playRewardVideo runs a chain of checks and then asks AdCountManager which kind of rewarded ad to
 * play. A reward pays out through the library callback: it reports eCPM, updates the daily count
 * and cooldown time, resumes background music and calls the caller's AdCallback.
 * showInterstitialAd adds a per-page switch and a probability from AppDataManager's config list.
 * The paths share state through AppDataManager, PrefsUtil, VideoActionEvent and the bgm events.
 */
package cn.brivirix.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.hidden.event.VideoActionEvent;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.ixritia.adlibrary.ads.GoogleAppOpenAd;
import cn.ixritia.adlibrary.ads.GoogleNativeTemplateAd;
import cn.ixritia.adlibrary.ads.GoogleRewardAd;
import cn.ixritia.adlibrary.ads.InterstitialAdSingleton;
import cn.ixritia.adlibrary.ads.RewardedInterstitialAdManager;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.PlaqueAdvertisingVo;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brivirix.ads.dialog.LoadFailureDialog;
import cn.brivirix.adjust.AdjustReporter;

import com.misano.library.utils.CollectionUtils;

import java.util.List;
import java.util.Random;

public class AdManager {
    public static boolean enabled = true;

    public static void prepareAd(Context context) {
        boolean versionForceUpdate = AppDataManager.getInstance().isVersionForceUpdate();
        Logger.logTtad("isForceUpdate: " + versionForceUpdate);
        // The checks run in a fixed order: force update, then the preload switch, then release
        // mode. Each of the first two shows a message before returning.
        if (versionForceUpdate) {
            Logger.logTtad("ForceUpdate cant load ad");
            AppActions.showMessage("ForceUpdate cant load ad");
            return;
        }
        if (!AppDataManager.getInstance().isPreloadAd()) {
            Logger.logTtad("prepareAd isPreloadAd not");
            AppActions.showMessage("prepareAd isPreloadAd not");
            return;
        }
        // Outside release mode nothing is preloaded, and unlike the two checks above no message is
        // shown.
        if(!AppGlobals.isReleaseMode())return;

        GoogleAppOpenAd.getInstance().load(context);
        GoogleRewardAd.getInstance().load(context);
        GoogleNativeTemplateAd.load(context);
    }

    public static void initAdForActivity(Activity activity) {
        // The only load of the app-open ad in this class is in prepareAd. This method just asks
        // the same singleton to show.
        GoogleAppOpenAd.getInstance().show(activity);
    }

    public static void initAdLibrary(Context context) {
        // Preloads only the interstitial that showInterstitialInternal later shows. None of
        // prepareAd's checks apply here.
        InterstitialAdSingleton.getInstance().preLoad(context);
    }

    public static void playRewardVideo(Activity activity, String adKey, AdCallback callback) {
        // The daily limit is checked before the audit branch, so it also stops the instant success
        // given in audit.
        if (AppDataManager.getInstance().isDailyVideoLimitReached()) {
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.today_video_num_limited));
            return;
        }
        // When isInAudit() is true, no ad is shown and the callback gets onSuccess at once.
        if (AppDataManager.getInstance().isInAudit()) {
            AppActions.showMessage(activity.getString(R.string.auditing));
            if (callback != null) {
                callback.onSuccess(adKey);
            }
            // Audit still draws and records an ad type, so AdCountManager's sequence moves on as
            // if an ad had played.
            int type = AdCountManager.getInstance().nextAdType();
            AppActions.showMessage("广告类型："+(type == 2 ? "插屏激励广告" : "激励视频广告"));
            AdCountManager.getInstance().recordAd(type);
            return;
        }
        // The cooldown check comes before the load switch, so a user in cooldown sees the
        // cool-time prompt even when ads are switched off.
        if(!PrefsUtil.shouldShowRewardAd(activity)){
            AppActions.showRewardCoolTime(activity);
            return;
        }
        if (!AppDataManager.getInstance().isLoadAd()) {
            Logger.logTtad("playAdVideo isLoadAd not");
            AppActions.showMessage("playAdVideo isLoadAd not");
            return;
        }

        // Only onRewardEarned in the reward listeners sets this back to ACTION_IDLE.
        VideoActionEvent.notifyVideoAction("ACTION_PLAYING");

        // The drawn type is not recorded here. The listeners call recordAd only when a reward is
        // earned, so a failed show leaves the record unchanged.
        int type = AdCountManager.getInstance().nextAdType();
        AppActions.showMessage("广告类型："+(type == 2 ? "插屏激励广告" : "激励视频广告"));

        // type 2 is the rewarded interstitial, anything else the rewarded video
        if (type == 2) {
           playPlaqueRewardAd(activity,adKey,callback);
        } else {
            playRewardVideoAd(activity,adKey,callback);
        }
    }

    /**
     * A reward video that unlocks an action: onSuccess once it has been watched, with every check
     * of playRewardVideo.
     */
    public static void checkAd(Activity activity, String adKey, AdCallback callback) {
        playRewardVideo(activity, adKey, callback);
    }

    /**
     * Plays the rewarded video directly, skipping every check in playRewardVideo. The listener
     * below does all the bookkeeping for a completed view.
     */
    public static void playRewardVideoAd(Activity activity, String adKey, AdCallback callback) {
        AppActions.showMessage("播放激励视频广告");
        GoogleRewardAd.getInstance().show(activity, adKey, new cn.ixritia.adlibrary.callback.AdCallback() {

            @Override
            public void onRewardEarned(Long ecpm) {
                // eCPM is reported first, before any local state changes.
                AdjustReporter.reportEcpmEvents(ecpm);

                VideoActionEvent.notifyVideoAction("ACTION_IDLE");

                // Raises the daily count and stores the reward time. The daily-limit and cooldown
                // checks at the top of playRewardVideo read these same helpers.
                AppDataManager.getInstance().incrementVideoCount();
                PrefsUtil.saveLastRewardAdTime(activity);
                EventPoster.postBgmEvent("play");

                // Type 1 is recorded here, matching the non-2 branch of playRewardVideo.
                AdCountManager.getInstance().recordAd(1);

                if (callback != null) {
                    callback.onSuccess(adKey);
                }
            }

            @Override
            public void onShowFailed(int code, String message) {
                // The retry goes back through playRewardVideo, so every check runs again and a new
                // type is drawn. The retry may therefore play the rewarded interstitial instead.
                new LoadFailureDialog(activity).setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onAction() {
                        playRewardVideo(activity, adKey, callback);
                    }
                }).show();

                // onFailure is sent at once, while the dialog is still open. If the user retries
                // and succeeds, the same callback then also gets onSuccess.
                if (callback != null) {
                    ResponseBean responseBean = new ResponseBean();
                    responseBean.setErrorCode(code);
                    responseBean.setErrorDesc(message);
                    callback.onFailure(responseBean);
                }
            }

            @Override
            public void onLoadFailed(int code, String message) {
            }

            @Override
            public void onLoaded() {
                // Paused here. Only onRewardEarned posts "play" again.
                EventPoster.postBgmEvent("pause");
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onClosed() {
            }
        });
    }

    /**
     * Same flow as playRewardVideoAd, but for the rewarded interstitial. It records type 2, and
     * when the ad loads it also counts toward today's interstitials.
     */
    public static void playPlaqueRewardAd(Activity activity, String adKey, AdCallback callback) {
        AppActions.showMessage("播放插屏激励广告");
        RewardedInterstitialAdManager.getInstance().show(activity, adKey, new cn.ixritia.adlibrary.callback.AdCallback() {
            @Override
            public void onRewardEarned(Long ecpm) {
                AdjustReporter.reportEcpmEvents(ecpm);

                VideoActionEvent.notifyVideoAction("ACTION_IDLE");

                AppDataManager.getInstance().incrementVideoCount();
                PrefsUtil.saveLastRewardAdTime(activity);
                EventPoster.postBgmEvent("play");

                AdCountManager.getInstance().recordAd(2);

                if (callback != null) {
                    callback.onSuccess(adKey);
                }
            }

            @Override
            public void onShowFailed(int code, String message) {
                new LoadFailureDialog(activity).setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onAction() {
                        playRewardVideo(activity, adKey, callback);
                    }
                }).show();

                if (callback != null) {
                    ResponseBean responseBean = new ResponseBean();
                    responseBean.setErrorCode(code);
                    responseBean.setErrorDesc(message);
                    callback.onFailure(responseBean);
                }
            }

            @Override
            public void onLoadFailed(int code, String message) {
            }

            @Override
            public void onLoaded() {
                EventPoster.postBgmEvent("pause");
                // The count is keyed by this manager's class name, so it is kept apart from the
                // plain interstitial count, which showInterstitialInternal keys by
                // InterstitialAdSingleton.
                AppDataManager.getInstance().incrementTodayInterstitialAdCount(RewardedInterstitialAdManager.class.getName());
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onClosed() {
            }
        });
    }

    /**
     * Checks run in order: load switch, audit, cooldown, then the page config for adKey. Audit
     * only blocks here, with no callback to complete.
     */
    public static void showInterstitialAd(Activity activity, String adKey) {
        if (!AppDataManager.getInstance().isLoadAd()) {
            Logger.logTtad("showInterstitialAd isLoadAd not");
            AppActions.showMessage("showInterstitialAd isLoadAd not");
            return;
        }
        Logger.logTtad("准备显示插屏广告，广告情景adKey = " + adKey);

        if (AppDataManager.getInstance().isInAudit()) {
            Logger.logTtad("审核状态，不播放广告 = " + adKey);
            AppActions.showMessage(activity.getString(R.string.auditing));
            return;
        }
        if (!PrefsUtil.shouldShowInterstitialAd(activity)) {
            AppActions.showInterstitialCoolTime(activity);
            return;
        }

        List<PlaqueAdvertisingVo> advertisingVos = AppDataManager.getInstance().getPlaqueAdvertisingList();
        // With no config list at all, every page shows the ad. The probability is only applied
        // once a matching entry exists.
        if (CollectionUtils.isEmpty(advertisingVos)) {
            Logger.logTtad("插屏广告配置列表为空，默认显示广告");
            AppActions.showMessage("插屏广告配置列表为空，默认显示广告");
            showInterstitialInternal(activity, adKey);
            return;
        }

        PlaqueAdvertisingVo advertisingVo = null;
        // The first entry whose page key equals adKey wins; later duplicates are ignored.
        // TextUtils.equals treats two nulls as equal, so a null adKey matches an entry with a null
        // page key.
        for (PlaqueAdvertisingVo vo : advertisingVos) {
            if (TextUtils.equals(vo.getPageKey(), adKey)) {
                advertisingVo = vo;
                break;
            }
        }

        // A page missing from a non-empty list is shown by default, the same as an empty list.
        if (advertisingVo == null) {
            Logger.logTtad("插屏广告对应情景配置未找到，默认显示广告 adKey: " + adKey);
            AppActions.showMessage("插屏广告对应情景配置未找到，默认显示广告 adKey: "+adKey);
            showInterstitialInternal(activity, adKey);
            return;
        }

        // Only a matching entry that is switched off suppresses the ad outright.
        if (!advertisingVo.isSwitchOn()) {
            Logger.logTtad("插屏广告配置开关关闭："+advertisingVo.getPageKey());
            AppActions.showMessage("插屏广告配置开关关闭："+advertisingVo.getPageKey());
            return;
        }

        Random random = new Random();
        // nextInt(10001) draws 0 to 10000, with both ends included. For example, probability 2500
        // hits on the draws 0 to 2500: 2501 of 10001 values, about 25%. Any probability of 10000
        // or more always hits.
        int randomNumber = random.nextInt(10000 + 1); // 生成0到10000之间的随机数
        boolean isHit = randomNumber <= advertisingVo.getProbability(); // 判断是否落入命中概率的范围内
        Logger.logTtad("插屏广告配置概率probability = "+advertisingVo.getProbability()+"  随机结果random = "+randomNumber+"  命中结果："+isHit);
        AppActions.showMessage("插屏广告配置概率probability = "+advertisingVo.getProbability()+"  随机结果random = "+randomNumber+"  命中结果："+isHit);
        if (!isHit) {
            return;
        }

        showInterstitialInternal(activity, adKey);
    }

    /**
     * Marks a video as playing, then hands the ad to the singleton that initAdLibrary preloaded.
     * The listener resets the action state on a reward or on a failed show.
     */
    private static void showInterstitialInternal(Activity activity, String adKey) {
        cn.ixritia.adlibrary.callback.AdCallback adCallback1 = new cn.ixritia.adlibrary.callback.AdCallback() {
            @Override
            public void onRewardEarned(Long ecpm) {
                AdjustReporter.reportEcpmEvents(ecpm);
                // The interstitial cooldown timestamp is saved only when the library reports a
                // reward for this ad, not when the ad loads or is shown.
                PrefsUtil.saveLastInterstitialAdTime(activity);
                VideoActionEvent.notifyVideoAction("ACTION_IDLE");
            }

            @Override
            public void onShowFailed(int code, String message) {
                VideoActionEvent.notifyVideoAction("ACTION_IDLE");
            }

            @Override
            public void onLoadFailed(int code, String message) {
            }

            @Override
            public void onLoaded() {
                EventPoster.postBgmEvent("pause");

                // Counted when the ad loads, not when it is shown, under InterstitialAdSingleton's
                // class name.
                AppDataManager.getInstance().incrementTodayInterstitialAdCount(InterstitialAdSingleton.class.getName());
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onClosed() {
            }
        };
        // Set before showAd so the playing state is already in place when the library's callbacks
        // arrive.
        VideoActionEvent.notifyVideoAction("ACTION_PLAYING");
        InterstitialAdSingleton.getInstance().showAd(activity, adKey, adCallback1);
    }
}
