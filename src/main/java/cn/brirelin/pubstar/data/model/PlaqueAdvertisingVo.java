/*
 * Interstitial ad setting for one scene: a scene key, a display chance in ten-thousandths, and an
 * on/off status.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 插屏广告的场景配置
 */
public class PlaqueAdvertisingVo extends BaseModel {

    private String pageKey; //场景key，如 cp101
    /**
     * For example, 2500 stands for a 25% chance.
     */
    private int probability; //展示概率，万分比
    private int status; //开关 1开启 0关闭

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public int getProbability() {
        return probability;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSwitchOn() {
        // Only 1 means on; 0 and any other code count as off.
        return status == 1;
    }
}
