/*
 * One ranking row: position, listing status, today's level, account name and avatar. hasRankIndex
 * decides listing from the status code alone.
 */
package cn.lanlelin.puzzle.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 拼图排行列表实体
 */
public class PuzzleRankListVo extends BaseModel {

    private int rankIndex;//排行榜索引
    private int listingStatus;//上榜状态
    private int todayLevelNum;//今日等级
    private String accountName;//账号名
    private String headAvatar;//头像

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

    public int getTodayLevelNum() {
        return todayLevelNum;
    }

    public void setTodayLevelNum(int todayLevelNum) {
        this.todayLevelNum = todayLevelNum;
    }

    /**
     * 判断是否已上榜
     */
    public boolean hasRankIndex(){
        // Any other value, including the int default 0, means not listed. rankIndex is not read
        // here.
        return getListingStatus() == 1;//上榜状态为1表示上榜
    }

}
