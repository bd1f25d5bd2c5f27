/*
 * Holds one tier for trading activity points for gold: its cost, its payout, how often it may be
 * used and how often it has been used. isConvertLimited and processConvertSuccess read and bump
 * the same counter, so each successful exchange should be recorded before the cap is checked
 * again.
 */
package cn.lanlelin.convert.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 活跃度兑换金币的档位
 */
public class ActiveExchangeGoldVo extends BaseModel {

    private String id; //档位ID
    private int active; //消耗的活跃度
    private int gold; //兑换的金币
    private int limitNum; //可兑换次数，0不限
    private int exchangeNum; //已兑换次数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    /**
     * 已达到兑换次数上限
     */
    public boolean isConvertLimited() {
        // A limitNum of 0 or less never caps. For example, limit 3 with 3 exchanges gives true,
        // and limit 0 with 50 exchanges gives false.
        return limitNum > 0 && exchangeNum >= limitNum;
    }

    /**
     * 兑换成功一次
     */
    public void processConvertSuccess() {
        exchangeNum++;
    }
}
