/*
 * Decides whether the next rewarded slot plays a rewarded video (type 1) or an interstitial (type
 * 2), using a "video:interstitial" quota ratio from the global config. It also keeps per-day
 * totals. Cycle counts and daily totals are stored through SpUtils together with a timestamp. On
 * the first refresh of a new day everything resets to zero; on the same day the stored values are
 * reloaded. Until refresh runs both quotas are zero, so nextAdType returns 1 and each recordAd
 * call resets the cycle counts.
 */
package cn.brivirix.ads;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.DateUtils;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.lanlelin.quicklibrary.device.Clock;
import cn.brirelin.pubstar.data.model.AppGlobalInfoDto;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;

public class AdCountManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdCountManager instance;

    private int videoQuota;//激励视频显示的次数配额
    private int videoCount;//当前已显示激励视频的次数

    private int interstitialQuota;//插屏显示的次数配额
    private int interstitialCount;//当前已显示插屏的次数


    private int videoTodayCount;//今日激励视频显示的次数
    private int interstitialTodayCount;//今日插屏显示的次数

    private AdCountManager() {
    }

    public static AdCountManager getInstance() {
        if (instance == null) {
            synchronized (AdCountManager.class) {
                if (instance == null) {
                    instance = new AdCountManager();
                }
            }
        }

        return instance;
    }

    /**
     * Quotas are parsed before the counts are loaded. Both are recomputed on every call, so
     * calling it again after the config changes picks up the new ratio.
     */
    public void refresh() {
        parseRates();
        loadCounts();
    }


    /**
     * 计算激励视频 插屏的配置比例
     */
    private void parseRates() {
        AppGlobalInfoDto config = AppDataManager.getInstance().getAppGlobalInfo();
        AppActions.showMessage("激励视频:激励插屏次数配置 = " + (config == null ? "全局配置为空！" : config.getAdvertTypeRate()));

        //默认全部是激励视频
        if (config == null || TextUtils.isEmpty(config.getAdvertTypeRate())) {
            videoQuota = 1;
            interstitialQuota = 0;
            return;
        }

        String rateStr = config.getAdvertTypeRate();

        //没有冒号，使用默认配置
        if (!rateStr.contains(":")) {
            videoQuota = 1;
            interstitialQuota = 0;
            return;
        }

        //分割
        String[] rates = rateStr.split(":");

        try {
            videoQuota = Integer.parseInt(rates[0]);
        } catch (Exception e) {
            e.printStackTrace();
            videoQuota = 1;
        }

        try {
            interstitialQuota = Integer.parseInt(rates[1]);
        } catch (Exception e) {
            e.printStackTrace();
            interstitialQuota = 0;
        }
    }

    private void loadCounts() {
        long lastCountTime = SpUtils.getLong(AppGlobals.getAppContext(), "ad_count_cache_time");

        long currentTime = Clock.getInstance().currentTimeMillis();

        AppActions.showMessage("上次更新时间：" + DateUtils.format(lastCountTime) + "\n当前时间：" + DateUtils.format(currentTime));

        // Comparing against the last save time, not the app start, means a restart on the same day
        // keeps both the cycle position and the daily totals.
        boolean isSameDay = DateUtils.isSameDay(lastCountTime, currentTime);

        AppActions.showMessage("是否是同一天：" + isSameDay);

        //是不是同一天
        if (!isSameDay) {

            //是新的一天，重新将计数置为0，并且记录本次更新的时间
            videoCount = 0;
            interstitialCount = 0;

            videoTodayCount = 0;
            interstitialTodayCount = 0;

            // Saving also stamps the current time, so later refreshes today take the same-day
            // branch and read these zeros back.
            saveCounts();
        } else {
            //同一天，直接从缓存中获取计数
            videoCount = SpUtils.getInt(AppGlobals.getAppContext(), "video_ad_count");
            interstitialCount = SpUtils.getInt(AppGlobals.getAppContext(), "interstitial_ad_count");

            videoTodayCount = SpUtils.getInt(AppGlobals.getAppContext(), "video_ad_today_total_count");
            interstitialTodayCount = SpUtils.getInt(AppGlobals.getAppContext(), "interstitial_ad_today_total_count");

        }
        logCounts();
    }

    private void saveCounts() {
        SpUtils.putLong(AppGlobals.getAppContext(), "ad_count_cache_time", Clock.getInstance().currentTimeMillis());
        SpUtils.putInt(AppGlobals.getAppContext(), "video_ad_count", videoCount);
        SpUtils.putInt(AppGlobals.getAppContext(), "interstitial_ad_count", interstitialCount);

        SpUtils.putInt(AppGlobals.getAppContext(), "video_ad_today_total_count", videoTodayCount);
        SpUtils.putInt(AppGlobals.getAppContext(), "interstitial_ad_today_total_count", interstitialTodayCount);
    }


    /**
     * With quotas 3:1, the first three calls return 1. After three recorded videos the call
     * returns 2. After that interstitial is recorded, recordAd resets the cycle and videos start
     * again. The final return 1 is reached only when both quotas are already met without a reset,
     * for example when both are 0.
     */
    public int nextAdType() {
        logCounts();
        if (videoCount < videoQuota) {
            return 1;
        }

        //视频达到配额，需要播插屏了
        else if (interstitialCount < interstitialQuota) {
            return 2;
        }

        return 1;
    }

    private void logCounts() {
        AppActions.showMessage("广告次数缓存时间："+ DateUtils.format(SpUtils.getLong(AppGlobals.getAppContext(), "ad_count_cache_time"))+"\n"+
                "当前激励视频累计次数："+ videoCount +
                "\n当前插屏激励广告累计次数："+ interstitialCount +
                "\n\n今日激励视频累计次数："+ videoTodayCount +
                "\n今日插屏激励广告累计次数："+ interstitialTodayCount);

    }

    /**
     * Types other than 1 and 2 change no count, but they still run the reset check and save, which
     * restamps the cache time.
     */
    public void recordAd(int adType) {
        if (adType == 1) {
            videoCount++;
            videoTodayCount++;
        } else if (adType == 2) {
            interstitialCount++;
            interstitialTodayCount++;
        }

        // Only the cycle counts reset here. Daily totals keep growing until loadCounts sees a new
        // day.
        if (videoCount >= videoQuota && interstitialCount >= interstitialQuota) {
            videoCount = 0;
            interstitialCount = 0;
        }

        logCounts();

        saveCounts();
    }
}
