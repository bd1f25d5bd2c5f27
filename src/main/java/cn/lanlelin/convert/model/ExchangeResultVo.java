/*
 * Carries the outcome of one exchange: which kind of reward was granted and how much of it, plus
 * the user's resulting gold, diamond and activity totals. Activity is held as a long, while gold
 * and diamond are int.
 */
package cn.lanlelin.convert.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 兑换结果，金币、钻石、活跃度都是最新的总数
 */
public class ExchangeResultVo extends BaseModel {

    /**
     * Nothing here checks that the value is one of the three listed codes, so readers must handle
     * other values themselves.
     */
    private int rewardType; //奖励类型 1金币 2钻石 3活跃度
    private int rewardNum; //奖励数量
    private int gold; //金币
    private int diamond; //钻石
    private long active; //活跃度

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

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public long getActive() {
        return active;
    }

    public void setActive(long active) {
        this.active = active;
    }
}
