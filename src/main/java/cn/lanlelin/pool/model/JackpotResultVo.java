/*
 * Result of one join request: the updated counts after the draw, the prize drawn and how many
 * pieces it gave. The count fields have the same meanings as in JackpotInfoVo. prize stays null
 * until it is set.
 */
package cn.lanlelin.pool.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class JackpotResultVo extends BaseModel {

    //已有拼图数量
    private int haveNum;
    //总参与次数
    private int totalJoinNum;
    //总拼图数
    private int totalVal;
    //中奖拼图
    private JackpotListVo prize;
    //中奖拼图个数
    private int val;

    public int getHaveNum() {
        return haveNum;
    }

    public void setHaveNum(int haveNum) {
        this.haveNum = haveNum;
    }

    public int getTotalJoinNum() {
        return totalJoinNum;
    }

    public void setTotalJoinNum(int totalJoinNum) {
        this.totalJoinNum = totalJoinNum;
    }

    public int getTotalVal() {
        return totalVal;
    }

    public void setTotalVal(int totalVal) {
        this.totalVal = totalVal;
    }

    public JackpotListVo getPrize() {
        return prize;
    }

    public void setPrize(JackpotListVo prize) {
        this.prize = prize;
    }

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }
}
