/*
 * Daily or newcomer task row: it names the task, tracks progress as completeNum out of taskNum,
 * describes the reward by rewardType with a separate diamond amount, and carries a status code.
 * The predicates let list code choose how a row behaves, by status for claimed or claimable and by
 * taskType for video, account-binding and game tasks.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 每日任务 / 新手任务。status：1 未完成，2 已完成可领取，3 已领取
 */
public class DailyTaskDto extends BaseModel {

    private String id; //任务ID
    private int taskType; //任务类型 1绑定账号 2看视频 5拼图 6老虎机 7查看说明 8奖池
    private String taskName; //任务名称
    private int taskNum; //需要完成的次数
    private int completeNum; //已完成的次数
    private String remark; //任务说明
    private String picture; //任务图标
    private int rewardType; //奖励类型 0金币和钻石 1金币 2钻石
    private int rewardNum; //奖励数量
    /**
     * Kept apart from rewardNum, so a type 0 reward can give gold and diamonds together.
     */
    private int diamondRewardNum; //钻石奖励数量
    private int status; //状态 1未完成 2可领取 3已领取

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public int getDiamondRewardNum() {
        return diamondRewardNum;
    }

    public void setDiamondRewardNum(int diamondRewardNum) {
        this.diamondRewardNum = diamondRewardNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 已完成并已领取
     */
    public boolean isTaskComplete() {
        // Only status 3, so here "complete" means claimed; a claimable task (2) still returns
        // false.
        return status == 3;
    }

    /**
     * 已完成，可领取
     */
    public boolean isTaskAvailable() {
        return status == 2;
    }

    /**
     * 看视频任务
     */
    public boolean isWatchVideoTask() {
        return taskType == 2;
    }

    /**
     * 看视频任务看满次数即完成，奖励在每次看完后直接领取
     */
    public boolean isWatchVideoTaskComplete() {
        // Compares counts, not status: taskNum 5 with completeNum 5 gives true even while status
        // is 1 or 2, and taskNum 0 gives true for any non-negative completeNum.
        return completeNum >= taskNum;
    }

    /**
     * 绑定账号任务
     */
    public boolean isBindFaceBookTask() {
        return taskType == 1;
    }

    /**
     * 游戏任务：拼图、老虎机、奖池，完成后点击仍进入游戏
     */
    public boolean isGameTask() {
        // Only types 5, 6 and 8; type 7 (read instructions) is not a game task.
        return taskType == 5 || taskType == 6 || taskType == 8;
    }
}
