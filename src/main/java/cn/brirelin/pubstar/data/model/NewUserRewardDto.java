/*
 * Newcomer reward item: rewardType picks the currency (1 gold, 2 diamonds, 3 activity) and
 * rewardNum is the amount of it.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 新手奖励
 */
public class NewUserRewardDto extends BaseModel {

    private int rewardType; //奖励类型 1金币 2钻石 3活跃度
    private int rewardNum; //奖励数量

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }
}
