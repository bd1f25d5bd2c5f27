/*
 * Describes one VIP level: its requirements, whether its level reward was claimed and two reward
 * lists. Identity is the id string alone. equals and hashCode let lists and sets treat two models
 * with the same id as one item, even when their other fields differ.
 */
package cn.brirelin.pubstar.data.model;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;
import java.util.Locale;

public class VipLevelModel extends BaseModel {

    private String id;
    private int level;
    private int loginDayNum;
    private int watchVideoNum;
    private int active;
    private int inviteNum;
    private int isReceiveLevelReward;

    private List<RewardVo> levelRewardList;
    private List<RewardVo> dayRewardList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLoginDayNum() {
        return loginDayNum;
    }

    public void setLoginDayNum(int loginDayNum) {
        this.loginDayNum = loginDayNum;
    }

    public int getWatchVideoNum() {
        return watchVideoNum;
    }

    public void setWatchVideoNum(int watchVideoNum) {
        this.watchVideoNum = watchVideoNum;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public int getIsReceiveLevelReward() {
        return isReceiveLevelReward;
    }

    public void setIsReceiveLevelReward(int isReceiveLevelReward) {
        this.isReceiveLevelReward = isReceiveLevelReward;
    }

    public List<RewardVo> getLevelRewardList() {
        return levelRewardList;
    }

    public void setLevelRewardList(List<RewardVo> levelRewardList) {
        this.levelRewardList = levelRewardList;
    }

    public List<RewardVo> getDayRewardList() {
        return dayRewardList;
    }

    public void setDayRewardList(List<RewardVo> dayRewardList) {
        this.dayRewardList = dayRewardList;
    }

    /**
     * Values of 1000 and up are shown in thousands with one decimal: 1500 gives 1.5K, 12345 gives
     * 12.3K, while 999 stays 999. The default locale is used, so the decimal separator may be a
     * comma on some devices.
     */
    public String getNeedActiveNum() {
        int activeNum = getActive();
        if (activeNum >= 1000) {
            return String.format(Locale.getDefault(), "%.1fK", activeNum * 1.0f / 1000);
        } else {
            return String.valueOf(activeNum);
        }
    }

    public boolean hasReceiveLevelReward() {
        // Only the code 1 counts as claimed; 0 or any other value does not.
        return getIsReceiveLevelReward() == 1;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a VipLevelModel, null included, is unequal, so no cast failure
        // can happen below.
        if (!(obj instanceof VipLevelModel)) {
            return false;
        }
        // TextUtils.equals treats two null ids as equal, which matches the zero hash given to a
        // null id below and keeps equals and hashCode consistent.
        return TextUtils.equals(getId(), ((VipLevelModel) obj).getId());
    }

    @Override
    public int hashCode() {
        String modelId = getId();
        return modelId == null ? 0 : modelId.hashCode();
    }
}
