/*
 * Holds one leaderboard entry as plain fields with getters and setters. PrizePoolRankAdapter reads
 * its avatar, rank, name and count. JackpotRankInfoVo holds a list of these entries plus the
 * user's own entry.
 */
package cn.lanlelin.pool.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class AccountJackpotRankVo extends BaseModel {
    //排名
    private int rankIndex;
    //排名状态 1已排名
    private int listingStatus;
    //账号名称
    private String accountName;
    //头像
    private String headAvatar;
    //通关关卡数
    private int passNum;

    public int getRankIndex() {
        return rankIndex;
    }

    public void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    public int getListingStatus() {
        return listingStatus;
    }

    public void setListingStatus(int listingStatus) {
        this.listingStatus = listingStatus;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getHeadAvatar() {
        return headAvatar;
    }

    public void setHeadAvatar(String headAvatar) {
        this.headAvatar = headAvatar;
    }

    public int getPassNum() {
        return passNum;
    }

    public void setPassNum(int passNum) {
        this.passNum = passNum;
    }

    /**
     * True only when listingStatus is exactly 1. Zero or any other value counts as unranked,
     * whatever rankIndex holds.
     */
    public boolean hasRankIndex() {
        return getListingStatus() == 1;
    }
}
