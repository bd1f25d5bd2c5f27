/*
 * Slot-machine odds row for display: a symbol image, its probability as text ready to show, and
 * the reward icon and amount the symbol pays.
 */
package cn.brirelin.pubstar.data.model.slot_machine;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 老虎机奖励概率展示
 */
public class RewardShowVo extends BaseModel {

    private String icon; //图案
    /**
     * Kept as a String, so it is shown as sent, and any arithmetic on it would need parsing first.
     */
    private String probability; //概率
    private String rewardIcon; //奖励图标
    private int rewardNum; //奖励数量

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public String getRewardIcon() {
        return rewardIcon;
    }

    public void setRewardIcon(String rewardIcon) {
        this.rewardIcon = rewardIcon;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }
}
