/*
 * Holds the list of ad placement configs in memory and in SharedPreferences, and picks which
 * config to try for an ad type. setAdConfigs stores a fetched list in both places, and
 * getAdConfigs reads memory first and falls back to the saved JSON. Every lookup goes through
 * buildDefaultConfigs, which supplies a built-in AdMob list when nothing is cached, and then
 * filters by ad type and by AdHostDelegate.isNewerUserToday(). findTopConfig gives the lowest sort
 * in a group, while findNextConfig and isLastConfig step to a higher sort, so a caller can fall
 * back rank by rank until the last config.
 */
package cn.ixritia.adlibrary.core;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.ixritia.adlibrary.R;
import cn.ixritia.adlibrary.data.CfgAdvertiseDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：广告平台配置数据缓存管理类（配置持久化、多条广告配置时根据条件寻找适当的广告平台配置）
 */

public class AdConfigCache {

    /**
     * Created lazily by getInstance; volatile so the double-checked locking there never hands out
     * a half-built object.
     */
    private static volatile AdConfigCache instance;
    /**
     * In-memory copy of the configs; when this is null or empty, getAdConfigs rereads
     * SharedPreferences.
     */
    private List<CfgAdvertiseDto> adConfigs;

    private AdConfigCache() {
    }

    public static AdConfigCache getInstance() {

        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (AdConfigCache.class) {
                if (instance == null) {
                    instance = new AdConfigCache();
                }
            }
        }
        return instance;
    }

    /**
     * 广告平台配置请求成功后设置数据
     */
    public void setAdConfigs(List<CfgAdvertiseDto> adConfigs) {

        // The same list is kept in memory and written as JSON under CfgAdvertiseDtoKey001, so it
        // survives a restart and getAdConfigs can restore it.
        this.adConfigs = adConfigs;
        String json = JsonUtils.toJson(this.adConfigs, new TypeToken<List<CfgAdvertiseDto>>() {
        }.getType());
        SpUtils.putString(AppGlobals.getAppContext(), "CfgAdvertiseDtoKey001", json);
    }

    /**
     * 获取广告平台配置
     */
    public List<CfgAdvertiseDto> getAdConfigs() {

        // A list that is set but empty is treated like no list, so the saved JSON is read again.
        if (adConfigs != null && !adConfigs.isEmpty()) {
            return adConfigs;
        } else {
            String json = SpUtils.getString("CfgAdvertiseDtoKey001");
            if (TextUtils.isEmpty(json)) {
                // Nothing is saved yet, so a new empty list is returned without being kept in the
                // field, and the next call reads SharedPreferences again.
                return new ArrayList<>();
            } else {
                // The parsed list replaces the field, so later calls are served from memory while
                // it is non-empty.
                adConfigs = (List<CfgAdvertiseDto>) JsonUtils.fromJson(json, new TypeToken<List<CfgAdvertiseDto>>() {
                }.getType());
                return adConfigs;
            }
        }
    }

    /**
     * 获取广告配置，无缓存配置时构建Admob默认配置
     */
    private List<CfgAdvertiseDto> buildDefaultConfigs() {
        // This local shadows the field, and the default list built below lives only in this
        // variable, so it is rebuilt on each call and never saved.
        List<CfgAdvertiseDto> adConfigs = getAdConfigs();

        // Defaults apply only when getAdConfigs has nothing; a non-empty cached list is returned
        // as is, even if it lacks some ad types.
        if (adConfigs == null || adConfigs.isEmpty()) {

            adConfigs = new ArrayList<>();

            {
                //奖励竞败 Admob
                List<String> rewardId = new ArrayList<>();
                // The order of this list sets the rank: the first id gets sort 1, then 2 and 3.
                rewardId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_reward_id));//正式广告
                rewardId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_reward_min_id));//次要广告
                rewardId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_reward_lower_id));//最次要

                int sort = 0;
                // This is the first copy, without setNewer(); with three ids it adds sorts 1, 2
                // and 3.
                for (String s : rewardId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setRewardInfo(s);
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }

                // The rank restarts at 1 for a second copy of the same ids with setNewer() called,
                // so this copy gets its own ranks 1 to 3.
                sort = 0;
                for (String s : rewardId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setRewardInfo(s);
                    config.setNewer();
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }
            }

            {
                //插页竞败 Admob
                List<String> interstitialId = new ArrayList<>();
                // Only one id here, so each copy holds a single entry with sort 1, and that entry
                // is also the last config of its group.
                interstitialId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_interstitial_id));//正式广告

                int sort = 0;
                for (String s : interstitialId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setInterstitialInfo(s);
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }

                sort = 0;
                for (String s : interstitialId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setInterstitialInfo(s);
                    config.setNewer();
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }
            }

            {
                //横幅 Admob
                List<String> bannerId = new ArrayList<>();
                bannerId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_banner_id));//正式广告

                int sort = 0;
                for (String s : bannerId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setBannerInfo(s);
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }

                sort = 0;
                for (String s : bannerId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setBannerInfo(s);
                    config.setNewer();
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }
            }

            {
                //开屏 Admob
                List<String> splashId = new ArrayList<>();
                splashId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_splash_id));//正式广告

                int sort = 0;
                for (String s : splashId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setSplashInfo(s);
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }

                sort = 0;
                for (String s : splashId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setSplashInfo(s);
                    config.setNewer();
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }
            }

            {
                //信息流竞败 Admob
                List<String> nativeId = new ArrayList<>();
                nativeId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_nativetemplate_id));//正式广告
                nativeId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_nativetemplate_min_id));//次要广告
                nativeId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_nativetemplate_lower_id));//最次要


                int sort = 0;
                for (String s : nativeId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setNativeInfo(s);
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }

                sort = 0;
                for (String s : nativeId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setNativeInfo(s);
                    config.setNewer();
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }
            }

            {
                //插页（有奖）竞败 Admob
                List<String> interstitialRewardId = new ArrayList<>();
                interstitialRewardId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_interstitial_reward_id));//正式广告
                interstitialRewardId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_interstitial_reward_min_id));//次要广告
                interstitialRewardId.add(AppGlobals.getStringFromAppContext(R.string.google_admob_interstitial_reward_lower_id));//最次要


                int sort = 0;
                for (String s : interstitialRewardId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setInterstitialRewardInfo(s);
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }

                sort = 0;
                for (String s : interstitialRewardId) {
                    CfgAdvertiseDto config = new CfgAdvertiseDto();
                    config.setInterstitialRewardInfo(s);
                    config.setNewer();
                    sort++;
                    config.setSort(sort);
                    adConfigs.add(config);
                }
            }
        }
        // With no cache the defaults hold 24 entries: 6 reward, 2 interstitial, 2 banner, 2
        // splash, 6 native and 6 rewarded interstitial.
        return adConfigs;
    }

    /**
     * Returns the matching config with the smallest sort, or null when no config matches the type
     * and the current user type. Example: sorts 1, 2 and 3 in a group give the sort 1 entry; on
     * equal sorts the strict < keeps the earliest in list order.
     */
    public CfgAdvertiseDto findTopConfig(int adType) {
        CfgAdvertiseDto topConfig = null;

        List<CfgAdvertiseDto> adConfigs = buildDefaultConfigs();
        for (CfgAdvertiseDto config : adConfigs) {

            // 找顶级配置
            if (config.isSameAdType(adType) && config.isSameUserType(AdHostDelegate.isNewerUserToday())) {
                if (topConfig == null || config.getSort() < topConfig.getSort()) {
                    topConfig = config;
                }
            }
        }

        if (topConfig != null) {
            return topConfig;
        } else {
            return null;
        }
    }

    /**
     * Returns the first config in list order that matches currentConfig's ad type and the current
     * user type and has a higher sort, or null. Because it stops at the first hit, the result is
     * the next rank only when list order follows sort; the defaults do, so from sort 1 it returns
     * sort 2. currentConfig must not be null.
     */
    public CfgAdvertiseDto findNextConfig(CfgAdvertiseDto currentConfig) {
        CfgAdvertiseDto nextConfig = null;

        List<CfgAdvertiseDto> adConfigs = buildDefaultConfigs();
        for (CfgAdvertiseDto config : adConfigs) {

            // 找下一个配置
            if (config.isSameAdType(currentConfig.getAdType()) && config.isSameUserType(AdHostDelegate.isNewerUserToday())) {
                if (config.getSort() > currentConfig.getSort()) {
                    nextConfig = config;
                    break;
                }
            }
        }

        if (nextConfig != null) {
            return nextConfig;
        } else {
            return null;
        }
    }

    /**
     * True when no config of the same ad type and user type has a higher sort, including when none
     * match at all. Example: in the three-id reward group, sorts 1 and 2 give false and sort 3
     * gives true.
     */
    public boolean isLastConfig(CfgAdvertiseDto config) {
        boolean isLastConfig = true;

        List<CfgAdvertiseDto> adConfigs = buildDefaultConfigs();
        for (CfgAdvertiseDto cfg : adConfigs) {

            // 查找下一级配置
            if (cfg.isSameAdType(config.getAdType()) && cfg.isSameUserType(AdHostDelegate.isNewerUserToday())) {
                if (cfg.getSort() > config.getSort()) {
                    // 不是末级
                    isLastConfig = false;
                    break;
                }
            }
        }
        return isLastConfig;
    }

}
