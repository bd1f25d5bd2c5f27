/*
 * Holds the jackpot state that the info request parses into: piece counts, the join cost, the
 * video reward, the last drawn id and the prize list. Two derived reads sit on top of these
 * fields. isInsufficientStrength compares owned pieces with the cost of one join.
 * getCurrentPosition turns lastId into an index within prizeList.
 */
package cn.lanlelin.pool.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.misano.library.utils.CollectionUtils;

import java.util.List;

public class JackpotInfoVo extends BaseModel {

    //已有拼图数量
    private int haveNum;
    //总参与次数
    private int totalJoinNum;
    //总拼图数
    private int totalVal;
    //拼图份数
    private int joinOneJackpotCost;
    //看视频获得拼图个数
    private int watchVideoRewardNum;
    //上次抽中的id
    private int lastId;
    //拼图列表
    private List<JackpotListVo> prizeList;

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

    public int getJoinOneJackpotCost() {
        return joinOneJackpotCost;
    }

    public void setJoinOneJackpotCost(int joinOneJackpotCost) {
        this.joinOneJackpotCost = joinOneJackpotCost;
    }

    public int getWatchVideoRewardNum() {
        return watchVideoRewardNum;
    }

    public void setWatchVideoRewardNum(int watchVideoRewardNum) {
        this.watchVideoRewardNum = watchVideoRewardNum;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public List<JackpotListVo> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<JackpotListVo> prizeList) {
        this.prizeList = prizeList;
    }

    /**
     * True when haveNum is below joinOneJackpotCost. For example, 3 owned against a cost of 5
     * gives true, while 5 against 5 gives false.
     */
    public boolean isInsufficientStrength() {
        return getHaveNum() < getJoinOneJackpotCost();
    }

    /**
     * Returns the index of the first prize whose id equals lastId. With prize ids [7, 9, 12] and
     * lastId 9, it returns 1. A null or empty list, or no match, returns 0, the same result as a
     * match on the first item.
     */
    public int getCurrentPosition() {
        if (CollectionUtils.isEmpty(prizeList)) {
            return 0;
        }
        int position = 0;
        for (int i = 0; i < prizeList.size(); i++) {
            JackpotListVo vo = prizeList.get(i);
            if (vo.getId() == lastId) {
                position = i;
                break;
            }
        }
        return position;
    }
}
