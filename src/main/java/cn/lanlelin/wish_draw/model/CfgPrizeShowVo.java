/*
 * Display record for one prize entry, with its name, rarity, probability and creation time,
 * carried as plain fields.
 */
package cn.lanlelin.wish_draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class CfgPrizeShowVo extends BaseModel {
    private int id;
    private String welfareName;
    private String rarity;
    /**
     * Kept as text rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    private String rewardProbability;
    /**
     * A string with no format checked here.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWelfareName() {
        return welfareName;
    }

    public void setWelfareName(String welfareName) {
        this.welfareName = welfareName;
    }

    public String getRarity() {
        return rarity;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }

    public String getRewardProbability() {
        return rewardProbability;
    }

    public void setRewardProbability(String rewardProbability) {
        this.rewardProbability = rewardProbability;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
