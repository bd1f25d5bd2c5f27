/*
 * Reward entry with a key, a display name and an amount; code that branches on the reward should
 * compare rewardKey, since rewardName is only display text.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 奖励
 */
public class RewardVo extends BaseModel {

    private String rewardKey; //奖励key，见 RewardKey
    private String rewardName; //奖励名称
    private int rewardNum; //奖励数量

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

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }
}
