/*
 * Holds the result returned after joining a slot-machine draw: an id, a reward number, and the
 * current and free join counts. Each value is a plain int field with a getter and setter and no
 * logic of its own.
 */
package cn.brirelin.pubstar.data.model.slot_machine;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * @description 提交参与抽奖后返回的结果
 */
public class JoinSlotMachineDto extends BaseModel {

    private int id;
    private int rewardNum;
    private int joinCount;  //当前参与抽奖次数
    private int freeJoinCount; //可免费参与次数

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

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getFreeJoinCount() {
        return freeJoinCount;
    }

    public void setFreeJoinCount(int freeJoinCount) {
        this.freeJoinCount = freeJoinCount;
    }
}
