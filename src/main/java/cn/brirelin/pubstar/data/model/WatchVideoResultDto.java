/*
 * Carries the reward count from a watched video plus optional upgrade data. Its level helpers
 * follow the same rules as TaskRewardVo: missing upgrade data means no level-up, and the level
 * falls back to AppDataManager's.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.brirelin.pubstar.util.AppDataManager;

public class WatchVideoResultDto extends BaseModel {
    private int rewardNum;//奖励货币数量
    private UpgradeVo upgradeVo;//升级详情

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public UpgradeVo getUpgradeVo() {
        return upgradeVo;
    }

    public void setUpgradeVo(UpgradeVo upgradeVo) {
        this.upgradeVo = upgradeVo;
    }

    public boolean isLevelUp() {
        return upgradeVo != null && upgradeVo.isLevelUp();
    }

    public int getAfterLevel() {
        UpgradeVo vo = getUpgradeVo();
        return vo == null ? AppDataManager.getInstance().getLevel() : vo.getAfterLevel();
    }
}
