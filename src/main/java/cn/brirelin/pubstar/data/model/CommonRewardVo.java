/*
 * Wraps a list of rewards together with optional level-upgrade info, and answers level questions
 * even when no upgrade info came back.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.brirelin.pubstar.util.AppDataManager;

import java.util.List;

public class CommonRewardVo extends BaseModel {
    private List<RewardVo> rewardVos;

    private UpgradeVo upgradeVo;

    public List<RewardVo> getRewardVos() {
        return rewardVos;
    }

    public void setRewardVos(List<RewardVo> rewardVos) {
        this.rewardVos = rewardVos;
    }

    public UpgradeVo getUpgradeVo() {
        return upgradeVo;
    }

    public void setUpgradeVo(UpgradeVo upgradeVo) {
        this.upgradeVo = upgradeVo;
    }

    /**
     * A null upgradeVo counts as no level-up rather than throwing, so callers need no null check.
     */
    public boolean isLevelUp() {
        return upgradeVo != null && upgradeVo.isLevelUp();
    }

    /**
     * With upgrade info it returns the post-upgrade level from that object. Without it, it falls
     * back to the level AppDataManager currently holds, so the result is a level in both cases.
     */
    public int getAfterLevel() {
        UpgradeVo upgradeVo = getUpgradeVo();
        return upgradeVo == null ? AppDataManager.getInstance().getLevel() : upgradeVo.getAfterLevel();
    }
}
