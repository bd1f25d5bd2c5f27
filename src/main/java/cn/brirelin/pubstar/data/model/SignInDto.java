/*
 * One day of the seven-day sign-in: its day number, the reward type and amount, and a status
 * saying whether the day is still ahead, can be signed today, or is done.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 七日签到的一天。status：1 未到，2 今天可签到，3 已签到
 */
public class SignInDto extends BaseModel {

    private int day; //第几天
    private int rewardType; //奖励类型 1金币 2钻石 3活跃度
    private int rewardNum; //奖励数量
    private int status; //状态 1未到 2可签到 3已签到

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean canSign() {
        // True only for status 2; a day already signed (3) or not yet reached (1) cannot be
        // signed.
        return status == 2;
    }
}
