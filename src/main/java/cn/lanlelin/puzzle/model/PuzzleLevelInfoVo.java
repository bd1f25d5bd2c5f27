/*
 * Describes one puzzle level: number, image, reward amount and cleared flag. Identity comes from
 * the level number alone, so collections treat two objects with the same number as the same level.
 */
package cn.lanlelin.puzzle.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 拼图等级信息
 */
public class PuzzleLevelInfoVo extends BaseModel {

    private boolean isCleared;  //是否已通过
    private int levelNum; //等级
    private String image; //图
    private int rewardNum;//奖励数量

    public boolean isCleared() {
        return isCleared;
    }

    public void setCleared(boolean cleared) {
        isCleared = cleared;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    /**
     * 判断两个关卡信息是否相等
     */
    @Override
    public boolean equals(Object obj) {
        // Image, reward and cleared flag are ignored. Null and other types give false through
        // instanceof.
        return obj instanceof PuzzleLevelInfoVo && this.getLevelNum() == ((PuzzleLevelInfoVo) obj).getLevelNum();
    }

    @Override
    public int hashCode() {
        // Matches equals, which uses only the level number; level 7 hashes to 7.
        return levelNum;
    }
}
