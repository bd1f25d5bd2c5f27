/*
 * One draw-pool prize, such as a card or a physical item, with its unlock requirements: an invite
 * target, a VIP level and a deadline in seconds. The type checks compare rewardKey against
 * RewardKey constants. The task and VIP checks compare the current values against what is needed.
 * getLeftTimeMillis converts the deadline to a countdown, and the exchange helpers switch
 * exchangeFlag on.
 */
package cn.lanlelin.wish_draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.device.Clock;
import cn.brirelin.pubstar.data.enums.RewardKey;
import cn.brirelin.pubstar.util.AppDataManager;

/**
 * 抽奖配置中的单个项，包括卡片、实物等奖品
 */
public class DrawPoolInfo extends BaseModel {
    private int id;
    private String rewardKey;//RewardKey
    private String rewardName;
    private String rewardPicture;//奖品图片
    private int needInviteNum;//需要邀请的人数
    private int inviteNumNow;//当前邀请人数
    private int needVipLevel; //需要的vip等级
    private long validTime;//有效截止时间，单位秒
    private int exchangeFlag;//0-不兑换 1-兑换
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRewardKey() {
        return rewardKey;
    }

    public void setRewardKey(String rewardKey) {
        this.rewardKey = rewardKey;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getRewardPicture() {
        return rewardPicture;
    }

    public void setRewardPicture(String rewardPicture) {
        this.rewardPicture = rewardPicture;
    }
    public int getNeedInviteNum() {
        return needInviteNum;
    }

    public void setNeedInviteNum(int needInviteNum) {
        this.needInviteNum = needInviteNum;
    }

    public int getInviteNumNow() {
        return inviteNumNow;
    }

    public void setInviteNumNow(int inviteNumNow) {
        this.inviteNumNow = inviteNumNow;
    }

    public int getNeedVipLevel() {
        return needVipLevel;
    }

    public void setNeedVipLevel(int needVipLevel) {
        this.needVipLevel = needVipLevel;
    }
    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public int getExchangeFlag() {
        return exchangeFlag;
    }

    public void setExchangeFlag(int exchangeFlag) {
        this.exchangeFlag = exchangeFlag;
    }

    /**
     * 是否为特殊实物奖品
     */
    public boolean isSpecialEntityReward() {
        // The constant is the receiver of equals, so a null rewardKey yields false instead of
        // throwing.
        return RewardKey.SPECIAL_ENTITY.getKey().equals(getRewardKey());
    }
    public boolean isEntityReward() {
        return RewardKey.ENTITY.getKey().equals(getRewardKey());
    }

    public boolean isLuckyCard() {
        return RewardKey.LUCKY_CARD.getKey().equals(getRewardKey());
    }

    /**
     * 当前任务是否满足要求
     */
    public boolean isTaskComplete() {
        // A target of 0 counts as complete as long as the invite count is not negative.
        return getInviteNumNow() >= getNeedInviteNum();
    }

    /**
     * 还需要多少邀请，如果自己还差4个，那返回4
     */
    public int getStillNeedInviteNum() {
        // Can be negative when the target is exceeded. Example: need 5 with 7 invited returns -2.
        return getNeedInviteNum() - getInviteNumNow();
    }

    /**
     * 校验当前vip等级是否满足要求
     */
    public boolean isVipOptionOk() {
        // Compares the app's current level from AppDataManager, not a value stored on this item.
        return AppDataManager.getInstance().getLevel() >= getNeedVipLevel();
    }

    /**
     * validTime is in seconds, so it is scaled to milliseconds before subtracting the clock time.
     * Example: validTime 100 s at now 95,000 ms gives 5,000. The result is negative after expiry.
     */
    public long getLeftTimeMillis() {
        long nowTime = Clock.getInstance().currentTimeMillis();
        return getValidTime() * 1000 - nowTime;
    }


    /**
     * 当前奖品可兑换
     */
    public boolean canExchangeSpecialEntity() {
        return getExchangeFlag() == 1;
    }

    /**
     * 兑换某个奖励，更改兑换配置
     *
     * @param specialEntityId 特殊实物奖品id
     */
    public void modifyExchangeFlagStatus(int specialEntityId) {
        this.setId(specialEntityId);
        this.setExchangeFlag(1);
    }
}
