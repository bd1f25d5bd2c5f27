/*
 * Carries the result of claiming a task reward: amounts, a numeric reward type, a list of reward
 * entries and optional upgrade data. The type code picks the currency through the three
 * is...Reward checks. The level helpers read the upgrade data when it is present and fall back to
 * app-wide state when it is not.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.brirelin.pubstar.util.AppDataManager;

import java.util.List;

public class TaskRewardVo extends BaseModel {
    private int id;
    private int rewardNum;
    private int active;
    private int gold;
    private int diamond;

    /**
     * Read only through the checks below: 1 is gold, 2 is diamond, 3 is active. Any other value
     * makes all three checks false.
     */
    private int rewardType;

    private List<NewUserRewardDto> rewards;

    private UpgradeVo upgradeVo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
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

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public List<NewUserRewardDto> getRewards() {
        return rewards;
    }

    public void setRewards(List<NewUserRewardDto> rewards) {
        this.rewards = rewards;
    }

    public UpgradeVo getUpgradeVo() {
        return upgradeVo;
    }

    public void setUpgradeVo(UpgradeVo upgradeVo) {
        this.upgradeVo = upgradeVo;
    }

    public boolean isGoldReward() {
        return getRewardType() == 1;
    }

    public boolean isDiamondReward() {
        return getRewardType() == 2;
    }

    public boolean isActiveReward() {
        return getRewardType() == 3;
    }

    /**
     * 判断是否升级了
     *
     * @return true 升级
     */
    public boolean isLevelUp() {
        // A null upgradeVo counts as no level-up rather than failing.
        return upgradeVo != null && upgradeVo.isLevelUp();
    }

    /**
     * 获取之后的等级
     *
     * @return 之后的等级
     */
    public int getAfterLevel() {
        UpgradeVo vo = getUpgradeVo();
        // With no upgrade data this falls back to the level held by AppDataManager's instance, so
        // a caller gets a real level rather than a zero from an empty field.
        return vo == null ? AppDataManager.getInstance().getLevel() : vo.getAfterLevel();
    }

}
