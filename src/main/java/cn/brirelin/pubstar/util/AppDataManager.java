/*
 * Keeps process-wide copies of the server's global app info and of the current user, each cached
 * in a field and mirrored to SpUtils as JSON under a fixed key. Getters load lazily: the first
 * call after a restart parses the stored JSON, and later calls reuse the cached object. Config
 * lookups scan the CfgGlobalDto list and keep the last matching entry, with a default when the
 * info, list or entry is missing. Most user mutators change the cached UserDto, persist it through
 * saveUser and post a UI event. Daily ad counters live in SpUtils under keys suffixed with today's
 * date.
 */
package cn.brirelin.pubstar.util;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.lanlelin.quicklibrary.util2.DateUtils;
import cn.lanlelin.version_update.model.VersionInfo;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.enums.RewardType;
import cn.brirelin.pubstar.data.model.AppGlobalInfoDto;
import cn.brirelin.pubstar.data.model.CfgGlobalDto;
import cn.brirelin.pubstar.data.model.DailyTaskDto;
import cn.brirelin.pubstar.data.model.LabelDto;
import cn.brirelin.pubstar.data.model.PlaqueAdvertisingVo;
import cn.brirelin.pubstar.data.model.ResourceSiteListVo;
import cn.brirelin.pubstar.data.model.UserDto;

import com.misano.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppDataManager {

    private AppGlobalInfoDto appGlobalInfo;
    private UserDto user;

    /**
     * Volatile, together with the double check in getInstance, lets other threads see a fully
     * built instance without locking on every call.
     */
    private static volatile AppDataManager instance;
    private boolean flag;
    private boolean secondFlag;
    public static boolean bgmPlaying;

    /**
     * getLabels turns a null labels into an empty list, while getLabelList returns labelList as
     * stored, so it can be null.
     */
    private List<LabelDto> labels;
    private List<LabelDto> labelList;
    public List<DailyTaskDto> dailyTasks;

    public static AppDataManager getInstance() {
        if (instance == null) {
            synchronized (AppDataManager.class) {
                if (instance == null) {
                    instance = new AppDataManager();
                }
            }
        }
        return instance;
    }

    private AppDataManager() {
    }

    //_______________________________________________________________________________________________AppglobalInfoDto
    public void setAppGlobalInfo(AppGlobalInfoDto appglobaInfo) {
        // The field is set before the write, so getAppGlobalInfo returns the new value at once
        // without reparsing the JSON.
        appGlobalInfo = appglobaInfo;
        SpUtils.putString(AppGlobals.getAppContext(), "AppGlobalInfoDtoKey", JsonUtils.toJson(appglobaInfo, AppGlobalInfoDto.class));
    }

    public AppGlobalInfoDto getAppGlobalInfo() {
        // The stored JSON is parsed only while the field is null; after that the cached object is
        // returned as is.
        if (appGlobalInfo != null) return appGlobalInfo;
        String s = SpUtils.getString("AppGlobalInfoDtoKey");
        // No saved info yields null, which the config getters below turn into their defaults.
        if (TextUtils.isEmpty(s)) return null;
        appGlobalInfo = JsonUtils.fromJson(s, AppGlobalInfoDto.class, "getAppGlobalInfoDto");
        return appGlobalInfo;
    }

    public boolean isInAudit() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        // Outside release mode the PrefsUtil ad-ignore switch counts as audit, whatever the server
        // says.
        final boolean ignoreAudit = !AppGlobals.isReleaseMode() && PrefsUtil.isAdIgnoreSwitch();
        // Without global info the answer rests only on the debug switch, so in release mode it is
        // false.
        if (appGlobalInfo == null) {
            return ignoreAudit;
        }
        boolean inAudit = ignoreAudit || (appGlobalInfo.isAudit());
        return inAudit;
    }

    /**
     * 获取后台裁剪时间
     */
    public long getBackgroundCutTime() {
        // Called to fill the appGlobalInfo field, which the next lines then read directly.
        getAppGlobalInfo();
        // Falls back to 5 when no global info is loaded, otherwise returns the server's value
        // unchanged.
        if (appGlobalInfo == null) return 5;
        return appGlobalInfo.getBackgroundCuttingTime();
    }

    //获取config中的邮箱
    public String getCustomServiceEmail() {
        String email = "";
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        if (appGlobalInfo == null) return email;
        if (CollectionUtils.isEmpty(appGlobalInfo.getCfgGlobalDtoList())) return email;
        // There is no break, so if several entries are flagged as the service email the last one
        // wins; with no match the empty string is returned.
        for (CfgGlobalDto cfg : appGlobalInfo.getCfgGlobalDtoList()) {
            if (!cfg.isCustomServiceEmail()) continue;
            email = cfg.getStrVal();
        }
        return email;
    }

    /**
     * 获取签到显示间隔
     */
    public long getSignInShowDelay() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        long delay = 5 * 1000;
        if (appGlobalInfo == null) return delay;
        if (CollectionUtils.isEmpty(appGlobalInfo.getCfgGlobalDtoList())) return delay;
        for (CfgGlobalDto cfg : appGlobalInfo.getCfgGlobalDtoList()) {
            if (!cfg.isSignInShowDelayTime()) continue;
            // The config value is in seconds, so 3 becomes 3000 ms; without a matching entry the
            // delay stays 5000 ms.
            delay = cfg.getIntVal() * 1000;
        }
        return delay;
    }

    //广告冷却时间（毫秒）
    public long getAdCoolingTime() {
        getAppGlobalInfo();
        // The seconds are multiplied by 1000L, so the product is a long; a cooling time of 30
        // gives 30000 ms, and missing info gives 0.
        if (appGlobalInfo != null) return appGlobalInfo.getAdvertCoolingTime() * 1000L;
        return 0;
    }

    //金币不足提示语
    public String getGoldNotEnoughTip() {
        getAppGlobalInfo();
        if (appGlobalInfo != null) {
            // Returns the DTO's tip field directly, or null when no info is loaded.
            return appGlobalInfo.glodMoneyNotEnoughTipWord;
        }
        return null;
    }


    //激励视频冷却时间（毫秒）
    public long getIncentiveVideoCoolingTime() {
        getAppGlobalInfo();
        if (appGlobalInfo != null) {
            return appGlobalInfo.getIncentiveVideoCoolingTime() * 1000L;
        }
        return 0;
    }

    //获取默认拼图ID
    public int getDefaultPuzzleId() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        return appGlobalInfo == null ? 0 : appGlobalInfo.getDefaultPuzzleId();
    }



    //********************************************************************************************   AppgGlobalInfo中config表

    //每日激励视频上限
    public int getDailyVideoMax() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        // A cap of 35 a day applies when there is no info, no config list or no matching entry; a
        // later matching entry overrides an earlier one.
        int videoMax = 35;
        if (appGlobalInfo == null) return videoMax;
        if (CollectionUtils.isEmpty(appGlobalInfo.getCfgGlobalDtoList())) return videoMax;
        for (CfgGlobalDto cfg : appGlobalInfo.getCfgGlobalDtoList()) {
            if (!cfg.isDailyVideoMax()) continue;
            videoMax = cfg.getIntVal();
        }
        return videoMax;
    }

    public boolean isDailyVideoLimitReached() {
        // Compares the user's daily video count with the cap: a count of 35 against a cap of 35
        // counts as reached. Without a user the count is 0.
        return getVideoNum() >= getDailyVideoMax();
    }

    //拼图强度增量
    public int getPuzzleIncreaseStrength() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        int strength = 0;
        if (appGlobalInfo == null) return strength;
        if (CollectionUtils.isEmpty(appGlobalInfo.getCfgGlobalDtoList())) return strength;
        for (CfgGlobalDto cfg : appGlobalInfo.getCfgGlobalDtoList()) {
            if (!cfg.isPuzzleIncreaseStrength()) continue;
            strength = cfg.getIntVal();
        }
        return strength;
    }

    //是否可保存拼图图片 和 视频
    public boolean isPuzzleSaveImageVideoEnabled() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        if (appGlobalInfo == null) return false;
        if (CollectionUtils.isEmpty(appGlobalInfo.getCfgGlobalDtoList())) return false;
        boolean isAudit = false;
        for (CfgGlobalDto cfg : appGlobalInfo.getCfgGlobalDtoList()) {
            if (!cfg.isPuzzleSaveImageVideoSwitch()) continue;
            // Only an int value of exactly 1 enables saving, and 0, 2 or any other value disables
            // it; the last matching entry decides.
            if (cfg.getIntVal() == 1) isAudit = true;
            else isAudit = false;
        }
        return isAudit;
    }

    //获取邀请好友地址
    public String getInviteUrl() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        String url = "";
        if (appGlobalInfo == null) return url;
        if (CollectionUtils.isEmpty(appGlobalInfo.getCfgGlobalDtoList())) return url;
        for (CfgGlobalDto cfg : appGlobalInfo.getCfgGlobalDtoList()) {
            if (!cfg.isInviteUrl()) continue;
            // As with the other lookups, the last matching entry's string wins, and "" stays when
            // none matches.
            url = cfg.getStrVal();
        }
        return url;
    }

    /**
     * 获取弹窗控制位
     */
    public int getPopupWindowFlag() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        return appGlobalInfo == null ? 0 : appGlobalInfo.getPopupWindowFlag();
    }

    /**
     * 获取贴片广告数据
     */
    public List<PlaqueAdvertisingVo> getPlaqueAdvertisingList() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        // Returns a fresh empty list when no info is loaded; otherwise it returns whatever the DTO
        // holds.
        if (appGlobalInfo == null) return new ArrayList<>();
        return appGlobalInfo.getPlaqueAdvertisingList();
    }

    /**
     * 获取资讯入口控制标志
     */
    public boolean isInformationDisabled() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        // Missing info counts as disabled, as does a flag of 0; any other flag value enables the
        // entry.
        return appGlobalInfo == null || appGlobalInfo.getInformationFlag() == 0;
    }

    public int getPerGoodsAppearAdvert() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        return appGlobalInfo == null ? 0 : appGlobalInfo.getPerGoodsAppearAdvert();
    }

    /**
     * 谷歌评分触发条件
     */
    public int getGoogleScoreValue() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        // Defaults to 1 when there is no info, no config list or no matching entry.
        int swtich = 1;
        if (appGlobalInfo == null) return swtich;
        if (CollectionUtils.isEmpty(appGlobalInfo.getCfgGlobalDtoList())) return swtich;
        for (CfgGlobalDto cfg : appGlobalInfo.getCfgGlobalDtoList()) {
            if (!cfg.isGoogleScoreTriggerCondition()) continue;
            swtich = cfg.getIntVal();
        }
        return swtich;
    }

    /**
     * Collects, in list order, every site with this ad site id whose isCurrentTime check passes;
     * the result is empty, never null, when nothing matches.
     */
    public List<ResourceSiteListVo> getCurrentResourceSites(int adSiteId) {
        List<ResourceSiteListVo> list = new ArrayList<>();
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        if (appGlobalInfo != null && appGlobalInfo.getResourceSiteListVoList() != null) {
            for (ResourceSiteListVo site : appGlobalInfo.getResourceSiteListVoList()) {
                if (site.getAdSiteId() == adSiteId && site.isCurrentTime()) {
                    list.add(site);
                }
            }
        }
        return list;
    }

    /**
     * Returns the first matching current site, or null. AdTimerManager calls it both before
     * starting its countdown and again when the countdown ends.
     */
    public ResourceSiteListVo getCurrentResourceSite(int adSiteId) {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        if (appGlobalInfo != null && appGlobalInfo.getResourceSiteListVoList() != null) {
            for (ResourceSiteListVo site : appGlobalInfo.getResourceSiteListVoList()) {
                if (site.getAdSiteId() == adSiteId && site.isCurrentTime()) {
                    return site;
                }
            }
        }
        return null;
    }

    public VersionInfo getVersionInfo() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        if (appGlobalInfo == null) return null;
        return appGlobalInfo.getVersionInfo();
    }

    public boolean isVersionForceUpdate() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        // Missing app info or missing version info both mean no forced update.
        if (appGlobalInfo == null || appGlobalInfo.getVersionInfo() == null) {
            return false;
        }

        return appGlobalInfo.getVersionInfo().isVersionForceUpdate();
    }

    //________________________________________________________________________________________User

    public void saveUser(Context context, UserDto user) {
        // Caches the user, persists it as JSON and syncs the account code; a null user sets the
        // account code to an empty string.
        this.user = user;
        SpUtils.putString(context, "userDtoKey", JsonUtils.toJson(user, UserDto.class));
        if (user != null) {
            PrefsUtil.setAccountCode(context, user.getAccountCode());
        } else {
            PrefsUtil.setAccountCode(context, "");
        }
    }

    public UserDto getUser() {
        if (user != null) return user;
        String s = SpUtils.getString("userDtoKey");
        // With no stored JSON this returns null, since the cached field is known to be null here.
        if (TextUtils.isEmpty(s)) return user;
        user = JsonUtils.fromJson(s, UserDto.class, "getuserDto");
        return user;
    }

    /**
     * 获取专属邀请码
     */
    public String getExclusiveInviteCode() {
        final UserDto user = getUser();
        if (user == null) {
            return "";
        }
        return user.getExclusiveInviteCode();
    }

    /**
     * 获取注册时间
     */
    public String getRegisterTime() {
        final UserDto user = getUser();
        if (user == null) return "";
        return user.getRegisterTime();
    }

    /**
     * 获取活跃值
     */
    public long getActiveValue() {
        final UserDto user = getUser();
        return user == null ? 0 : user.getActive();
    }

    public int getGold() {
        final UserDto userDto = getUser();
        return userDto == null ? 0 : userDto.getGold();
    }

    public int getDiamond() {
        final UserDto userDto = getUser();
        return userDto == null ? 0 : userDto.getDiamond();
    }

    public String getNickname() {
        final UserDto userDto = getUser();
        // Without a user the nickname falls back to the app's tourist string resource.
        return userDto == null ? AppGlobals.getStringFromAppContext(R.string.tourist) : userDto.getNickname();
    }

    public String getHeadAvatar() {
        final UserDto user = getUser();
        if (user == null) return "";
        return user.getHeadAvatar();
    }

    public String getRawUserJson() {
        return SpUtils.getString("userDtoKey");
    }

    public void setNickname(String nickname) {
        // Empty or null nicknames are ignored, and nothing is saved or posted.
        if (TextUtils.isEmpty(nickname)) return;
        final UserDto user = getUser();
        if (user == null) return;
        user.setNickname(nickname);
        saveUser(AppGlobals.getAppContext(), user);
        EventPoster.postUserUIEvent();
    }

    /**
     * 批量应用奖励到用户本地数据
     *
     * @param rewards key 为 RewardType 枚举，value 为增量
     */
    public void applyRewards(Map<RewardType, Integer> rewards) {
        // A null or empty map, or no loaded user, changes nothing.
        if (rewards == null || rewards.isEmpty()) return;

        final UserDto user = getUser();
        if (user == null) return;

        for (Map.Entry<RewardType, Integer> entry : rewards.entrySet()) {
            // An entry with a null value gets a null type, so the next check skips it together
            // with any entry whose key is null.
            final RewardType type = entry.getValue() == null ? null : entry.getKey();
            final Integer value = entry.getValue();
            if (type == null || value == null) continue;

            switch (type) {
                case CARD_NUM:
                    user.setCardNum(user.getCardNum() + value);
                    break;
                case START_DUST:
                    user.setStarDust(user.getStarDust() + value);
                    break;
                case WISH_COIN:
                    user.setWishCoin(user.getWishCoin() + value);
                    break;
                case VIP_REWARD_COUNT:
                    // Unlike the other types, this one overwrites the welfare-red flag with the
                    // value instead of adding to a count.
                    user.setIsWelfareRed(value);
                    break;
                case WISH_COUPON:
                    user.setWishVoucherNum(user.getWishVoucherNum() + value);
                    break;
                default:
                    break;
            }

            // Saving and the UI event run once for each entry that passed the null check,
            // including types that fall to default. For example, {CARD_NUM=2, WISH_COIN=5} on a
            // user with 3 cards and 10 coins leaves 5 and 15, after two saves and two events.
            saveUser(AppGlobals.getAppContext(), user);
            EventPoster.postUserUIEvent();
        }
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }

    /**
     * This and the next two setters store absolute values rather than adding, then save and post a
     * UI event.
     */
    public void setGold(int gold) {
        final UserDto user = getUser();
        if (user == null) return;
        user.setGold(gold);
        saveUser(AppGlobals.getAppContext(), user);
        EventPoster.postUserUIEvent();
    }

    public void setGoldAndDiamond(int gold, int diamond) {
        final UserDto user = getUser();
        if (user == null) return;
        user.setGold(gold);
        user.setDiamond(diamond);
        saveUser(AppGlobals.getAppContext(), user);
        EventPoster.postUserUIEvent();
    }

    public void setGoldDiamondActive(int gold, int diamond, long active) {
        final UserDto user = getUser();
        if (user == null) return;
        user.setGold(gold);
        user.setDiamond(diamond);
        user.setActive(active);
        saveUser(AppGlobals.getAppContext(), user);
        EventPoster.postUserUIEvent();
    }

    //获得用户默认拼图
    public int getUserDefaultPuzzleId() {
        // Reads the user's own default puzzle, which is separate from the global default in
        // getDefaultPuzzleId; returns 0 without a user.
        final UserDto user = AppDataManager.getInstance().getUser();
        return user != null ? user.getDefaultPuzzleId() : 0;
    }

    //设置用户默认拼图
    public void setDefaultPuzzleIdUser(int defaultPuzzleId) {
        // Does nothing without a loaded user. The change stays in memory until the next saveUser.
        final UserDto user = getUser();
        if (user == null) return;
        user.setDefaultPuzzleId(defaultPuzzleId);
    }

    public int getVideoNum() {
        final UserDto user = getUser();
        return user == null ? 0 : user.getVideoNum();
    }

    public int getTotalVideoNum() {
        final UserDto user = getUser();
        return user == null ? 0 : user.getTotalVideoNum();
    }

    public void incrementVideoCount() {
        final UserDto user = getUser();
        if (user == null) return;
        // Raises the daily and lifetime counts together before persisting;
        // isDailyVideoLimitReached reads only the daily one.
        user.setVideoNum(user.getVideoNum() + 1);
        user.setTotalVideoNum(user.getTotalVideoNum() + 1);
        saveUser(AppGlobals.getAppContext(), user);
        Logger.logTtad("setTodayRewradAdCount: " + user.getVideoNum());
        EventPoster.postUserUIEvent();
    }

    public boolean isSignedIn() {
        final UserDto user = getUser();

        // Counts as signed in only when the stored flag is exactly 1.
        return user != null && user.getSignIn() == 1;
    }

    public boolean isFriendRewarded() {
        final UserDto user = getUser();
        return user != null && user.getFriendReward() == 1;
    }

    public void markSignedIn() {
        final UserDto user = getUser();
        if (user == null) return;

        user.setSignIn(1);
        AppDataManager.getInstance().saveUser(AppGlobals.getAppContext(), user);
        EventPoster.postUserUIEvent();
    }

    /**
     * 获取等级
     */
    public int getLevel() {
        final UserDto user = getUser();
        return user == null ? 0 : user.getLevel();
    }

    /**
     * 获取活跃度
     */
    public long getActiveTime() {
        final UserDto user = getUser();
        return user == null ? 0 : user.getActive();
    }

    /**
     * 用户设置等级
     */
    public void setLevel(int level) {
        final UserDto user = getUser();
        if (user == null) return;
        user.setLevel(level);
        saveUser(AppGlobals.getAppContext(), user);
        EventPoster.postUserUIEvent();
    }

    //福利开关
    public boolean isNewWelfareOpen() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        if (appGlobalInfo == null) return false;
        return appGlobalInfo.isOpenNewWelfare();
    }

    //bgm
    public boolean isBgmOpen() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        if (appGlobalInfo == null) return false;
        return appGlobalInfo.isOpenBgm();
    }

    //是否做过问卷
    public boolean isQuestionnaireDone() {
        final UserDto user = getUser();
        return user != null && user.getIfQuestionnaire() == 1;
    }

    //标记做过问卷
    public void markQuestionnaireDone() {
        final UserDto user = getUser();
        if (user == null) return;
        user.setIfQuestionnaire(1);
        AppDataManager.getInstance().saveUser(AppGlobals.getAppContext(), user);
        EventPoster.postUserUIEvent();
    }

    public boolean isReceiveDailyWelfare() {
        final UserDto user = getUser();
        // No loaded user reads as already received.
        if (user == null) return true;
        return user.isReceiveDailyWelfare();
    }

    public void setReceiveStatus(int receiveStatus) {
        final UserDto user = getUser();
        if (user == null) return;
        // The status stays in memory until the next saveUser, like the change in
        // setDefaultPuzzleIdUser.
        user.setIsReceive(receiveStatus);
    }

    //是否已评论
    public boolean isCommentDone() {
        boolean commentSet = true;
        final UserDto user = getUser();
        // Without a user the comment counts as done; with one, only a commentFlag of 1 does.
        if (user == null) return commentSet;
        final int commentFlag = user.getCommentFlag();
        if (commentFlag == 1) {
            commentSet = true;
        } else {
            //没评论 false
            commentSet = false;
        }
        return commentSet;
    }

    public void markCommentDone() {
        final UserDto user = getUser();
        if (user == null) return;
        user.setCommentFlag(1);
        // Persists the flag but posts no UI event, unlike markQuestionnaireDone.
        AppDataManager.getInstance().saveUser(AppGlobals.getAppContext(), user);
    }

    /*________________________________________________________________________________________极速认证标签备选集*/
    public void setLabels(List<LabelDto> list) {
        labels = list;
    }

    public List<LabelDto> getLabels() {
        // Replaces null with an empty list on first access, so callers never get null.
        if (labels == null) {
            labels = new ArrayList<>();
        }
        return labels;
    }

    /*________________________________________________________________________________________关注标签备选集*/
    public void setLabelList(List<LabelDto> list) {
        labelList = list;
    }

    public List<LabelDto> getLabelList() {
        return labelList;
    }

    public boolean hasBindThird() {
        // getUser is called to load the user field, which is then read directly; this method and
        // the three like it below use that pattern.
        getUser();
        if (user == null) {
            return false;
        } else {
            return user.hasBindThird();
        }
    }

    /***************************************************************************TTAD广告*************************************************************************/

    /**
     * 是否预加载广告，无用户时默认预加载
     */
    public boolean isPreloadAd() {
        getUser();
        if (user == null) {
            // Ads are preloaded when no user is loaded, and isLoadAd uses the same default.
            return true;
        } else {
            return user.isPreloadAd();
        }
    }

    /**
     * 是否加载广告，无用户时默认加载
     */
    public boolean isLoadAd() {
        getUser();
        if (user == null) {
            return true;
        } else {
            return user.isLoadAd();
        }
    }

    public boolean isGiftBoxShown() {
        final AppGlobalInfoDto appGlobalInfo = getAppGlobalInfo();
        if (appGlobalInfo == null) return false;
        if (CollectionUtils.isEmpty(appGlobalInfo.getCfgGlobalDtoList())) return false;
        for (CfgGlobalDto cfg : appGlobalInfo.getCfgGlobalDtoList()) {
            // Any matching entry turns the gift box on, whatever its values; no match means it
            // stays hidden.
            if (!cfg.isGiftBoxShow()) continue;
            return true;
        }
        return false;
    }

    /**
     * 是否是今天注册的用户
     */
    public boolean isNewerUserToday() {
        getUser();
        if (user == null) {
            return false;
        } else {
            return user.isNewerUserToday();
        }
    }

    /**
     * 新手礼包是否可领取（newUserGiftFlag 为 0）
     */
    public boolean isNewUser() {
        final UserDto user = getUser();
        // True only for a loaded user whose rookie gift check passes.
        return user != null && user.isRookieGiftAvailable();
    }

    public void setNewUser(boolean newUser) {
        final UserDto user = getUser();
        if (user == null) return;
        // The mapping is inverted: true stores flag 0 and false stores 1. isRookieGiftEnabled and
        // setRookieGiftEnabled go through these same two methods.
        user.setNewUserGiftFlag(newUser ? 0 : 1);
        saveUser(AppGlobals.getAppContext(), user);
    }

    /**
     * 新手礼包开关，即 isNewUser 所读的同一个标记
     */
    public boolean isRookieGiftEnabled() {
        return isNewUser();
    }

    public void setRookieGiftEnabled(boolean enabled) {
        setNewUser(enabled);
    }

    public int getTodayBannerAdCount() {
        // The key ends with today's date, so each day starts a new counter while earlier days'
        // keys stay in prefs.
        return SpUtils.getInt(AppGlobals.getAppContext(), "TodayBannerAdCountKey" + DateUtils.getTodayDate());
    }

    public void incrementTodayBannerAdCount() {
        // Read, add one and write back, all under today's key, which makes the first call on a new
        // date start that day's counter.
        int todayBannerAdCount = getTodayBannerAdCount();
        todayBannerAdCount += 1;
        SpUtils.putInt(AppGlobals.getAppContext(), "TodayBannerAdCountKey" + DateUtils.getTodayDate(), todayBannerAdCount);
        Logger.logTtad("setTodayBannerAdCount: " + todayBannerAdCount);
    }

    //flag 作为计数键的前缀
    public int getTodayInterstitialAdCount(String flag) {
        // flag prefixes the key so each caller keeps its own daily count; for example, flags "a"
        // and "b" never share a counter.
        return SpUtils.getInt(AppGlobals.getAppContext(), flag + "TodayInterstitialAdCountKey" + DateUtils.getTodayDate());
    }

    //flag 作为计数键的前缀
    public void incrementTodayInterstitialAdCount(String flag) {
        int todayInterstitialAdCount = getTodayInterstitialAdCount(flag);
        todayInterstitialAdCount += 1;
        SpUtils.putInt(AppGlobals.getAppContext(), flag + "TodayInterstitialAdCountKey" + DateUtils.getTodayDate(), todayInterstitialAdCount);
        Logger.logTtad(flag + " setTodayInterstitialAdCount: " + todayInterstitialAdCount);
    }

    public int getTodaySplashAdCount() {
        return SpUtils.getInt(AppGlobals.getAppContext(), "TodaySplashAdCountKey" + DateUtils.getTodayDate());
    }

    public void incrementTodaySplashAdCount() {
        int todaySplashAdCount = getTodaySplashAdCount();
        todaySplashAdCount += 1;
        SpUtils.putInt(AppGlobals.getAppContext(), "TodaySplashAdCountKey" + DateUtils.getTodayDate(), todaySplashAdCount);
        Logger.logTtad("setTodaySplashAdCount: " + todaySplashAdCount);
    }

    /**
     * Uses the same daily key scheme as the other counters, under its own prefix.
     */
    public int getTodayNativeTemplateAdCount() {
        return SpUtils.getInt(AppGlobals.getAppContext(), "TodayNativeTemplateAdKey" + DateUtils.getTodayDate());
    }

    public void incrementTodayNativeTemplateAdCount() {
        int todayntAdCount = getTodayNativeTemplateAdCount();
        todayntAdCount += 1;
        SpUtils.putInt(AppGlobals.getAppContext(), "TodayNativeTemplateAdKey" + DateUtils.getTodayDate(), todayntAdCount);
        Logger.logTtad("setTodayNativeTemplateAd: " + todayntAdCount);
    }
}
