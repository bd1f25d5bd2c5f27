/*
 * Keeps one account's puzzle counters: level, health and the direct-claim count and limit. Helper
 * methods change the counters locally without bounds checks, and the read checks clamp or compare
 * against zero.
 */
package cn.lanlelin.puzzle.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 账号拼图信息
 */
public class AccountPuzzleInfo extends BaseModel {

    private int levelNum; // 拼图关卡值
    private int healthNum;//精力值
    private int directPassNumNow;//已领取次数
    private int totalDirectPassNum;//最大领取次数

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public int getHealthNum() {
        return healthNum;
    }

    public void setHealthNum(int healthNum) {
        this.healthNum = healthNum;
    }

    public int getDirectPassNumNow() {
        return directPassNumNow;
    }

    public void setDirectPassNumNow(int directPassNumNow) {
        this.directPassNumNow = directPassNumNow;
    }

    public int getTotalDirectPassNum() {
        return totalDirectPassNum;
    }

    public void setTotalDirectPassNum(int totalDirectPassNum) {
        this.totalDirectPassNum = totalDirectPassNum;
    }

    /**
     * 增加精力值
     */
    public void increaseStrength(int strength){
        // No upper cap. A negative argument lowers health.
        this.healthNum += strength;
    }

    /**
     * @description 减少精力值
     */
    public void togglePuzzleDebris(){
        // Lowers healthNum by one on every call with no floor, so health can go below zero.
        this.healthNum--;
    }

    /**
     * @return 是否精力不足
     */
    public boolean isStrengthNotEnough(){
        // Zero and any negative health both count as not enough.
        return getHealthNum() <= 0;
    }

    /**
     * 获取直接领取奖励剩余可领取的次数
     */
    public int getDirectReceiveLeftCount(){
        // Example: total 3 and used 1 gives 2; total 3 and used 5 gives -2, clamped to 0.
        return Math.max(getTotalDirectPassNum() - getDirectPassNumNow() , 0);
    }

    /**
     * 判断直接领取奖励是否可领取
     * @return true表示可直接领取
     */
    public boolean hasDirectReceiveCount(){
        return getDirectReceiveLeftCount() > 0;
    }
    /**
     * @description 直接领取奖励
     */
    public void directReceiveReward() {
        // Not checked against totalDirectPassNum. If the count goes past the total, the clamp
        // above keeps the remaining count at 0.
        this.directPassNumNow++;
    }
}
