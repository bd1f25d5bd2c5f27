/*
 * Describes one gold-coin draw task as int fields filled from the server. Three helpers derive
 * state from those fields. A reward can be claimed once the join count reaches its target while
 * receive is 1. A receive of 2 means it was already claimed. processJoinDrawOnce counts one more
 * draw on the local copy.
 */
package cn.brirelin.pubstar.data.model.slot_machine;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * @description 金币抽奖任务
 */
public class SlotMachineGoldDto extends BaseModel {

    private int taskId;    //任务ID
    private int joinNum;    //需要参与几次抽奖
    private int actualJoinNum;    //当前参与抽奖次数
    private int rewardNum;   //每次抽奖消耗数量
    private int receiveNum;   //每次抽奖消耗币数量
    private int gold;   //每次抽中奖励
    private int receive; //领取状态（1：可领取，2：已领取）

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getActualJoinNum() {
        return actualJoinNum;
    }

    public void setActualJoinNum(int actualJoinNum) {
        this.actualJoinNum = actualJoinNum;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getReceive() {
        return receive;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    /**
     * Both conditions must hold. For example, joinNum 5, actualJoinNum 5 and receive 1 gives true.
     * The same counts with receive 2 give false, and actualJoinNum 4 gives false whatever receive
     * is.
     */
    public boolean isRewardAvailable() {
        return getActualJoinNum() >= getJoinNum() && getReceive() == 1;
    }

    public boolean isReceived() {
        return getReceive() == 2;
    }

    /**
     * Only the local count changes and receive stays as it is, so this can make isRewardAvailable
     * true only when receive is already 1.
     */
    public void processJoinDrawOnce() {
        actualJoinNum++;
    }
}
