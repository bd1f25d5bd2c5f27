/*
 * Account figures returned after a share, each one a running total, so a caller replaces its
 * stored values with these rather than adding them on.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 分享后返回的账户数值，都是最新的总数
 */
public class CtmAccountExtDto extends BaseModel {

    private int gold; //金币
    private int diamond; //钻石
    /**
     * Activity is held as a long while every other figure here is an int.
     */
    private long active; //活跃度
    private int videoNum; //观看视频数
    private int inviteNum; //邀请人数
    /**
     * goodInviteNum is a separate count from inviteNum, and nothing in this class links the two.
     */
    private int goodInviteNum; //有效邀请人数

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

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public int getGoodInviteNum() {
        return goodInviteNum;
    }

    public void setGoodInviteNum(int goodInviteNum) {
        this.goodInviteNum = goodInviteNum;
    }
}
