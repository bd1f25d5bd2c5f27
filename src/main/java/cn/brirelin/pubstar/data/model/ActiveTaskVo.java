/*
 * Activity-bubble task as the server sends it: task type, target and progress counts, the activity
 * points it awards, and a status code that the two predicates at the bottom read.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 活跃度气泡任务。status：1 未完成，2 已完成可领取，3 已领取
 */
public class ActiveTaskVo extends BaseModel {

    private int id; //任务ID
    private int taskType; //任务类型 1签到 2看视频 3邀请好友 4邀请分享 5我的页面 6拼图 7老虎机 8奖池
    private String taskName; //任务名称
    private int taskNum; //需要完成的次数
    /**
     * Progress is kept apart from status, and nothing here works out status from completeNum
     * against taskNum, so both must come from the server.
     */
    private int completeNum; //已完成的次数
    private int rewardNum; //奖励活跃度
    private int status; //状态 1未完成 2可领取 3已领取

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 已完成，可领取
     */
    public boolean isAvailableStatus() {
        // Only status 2 counts as claimable; 1 (unfinished), 3 (claimed) and any other code give
        // false.
        return status == 2;
    }

    /**
     * 已领取
     */
    public boolean isReceivedStatus() {
        // True for 3 alone, so a task that is claimable (2) is not yet received.
        return status == 3;
    }
}
