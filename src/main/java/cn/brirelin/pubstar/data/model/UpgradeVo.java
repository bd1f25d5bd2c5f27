/*
 * Level change after an action: levelUp says whether the level went up, and afterLevel holds the
 * level that results.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 等级变化
 */
public class UpgradeVo extends BaseModel {

    private boolean levelUp; //是否升级
    private int afterLevel; //之后的等级

    public boolean isLevelUp() {
        return levelUp;
    }

    public void setLevelUp(boolean levelUp) {
        this.levelUp = levelUp;
    }

    public int getAfterLevel() {
        return afterLevel;
    }

    public void setAfterLevel(int afterLevel) {
        this.afterLevel = afterLevel;
    }
}
