/*
 * Describes one prize in a prize pool and turns it into a RewardVo when a win is shown. The type
 * string is passed on unchanged as the reward key, so it must already hold a key the reward
 * display understands.
 */
package cn.lanlelin.pool.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.brirelin.pubstar.data.model.RewardVo;

/**
 * 奖池里的奖品
 */
public class JackpotListVo extends BaseModel {

    private int id; //奖品ID
    private String name; //奖品名称
    private String picture; //奖品图
    private String type; //奖励key，见 RewardKey
    private int rewardNum; //奖励数量

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    /**
     * 转成奖励，用于展示中奖
     */
    public RewardVo transformToReward() {
        // Only the key, name and amount are copied. The prize id and picture do not reach the
        // reward.
        RewardVo rewardVo = new RewardVo();
        rewardVo.setRewardKey(type);
        rewardVo.setRewardName(name);
        rewardVo.setRewardNum(rewardNum);
        return rewardVo;
    }
}
