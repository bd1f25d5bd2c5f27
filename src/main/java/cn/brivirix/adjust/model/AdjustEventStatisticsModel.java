/*
 * Accumulates statistics for one event, keyed by a token that cannot change: one shared counter,
 * an ecpm total, an LTV total and a reported flag. increaseEcpm and increaseLtv each bump that
 * same counter before adding to their total. The average getters divide a total by the counter.
 */
package cn.brivirix.adjust.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 单个打点事件的统计相关数据
 */
public class AdjustEventStatisticsModel extends BaseModel {
    // 事件token
    private final String token;
    // 事件次数
    private int num;
    /**
     * Stored as long, so the += in increaseEcpm casts each sum back to long and drops the
     * fraction: 0 plus 1.7 stores 1.
     */
    private long ecpm;
    private double ltv;
    // 事件是否上报过
    private boolean reported;

    public AdjustEventStatisticsModel(String token) {
        this.token = token;
        num = 0;
        ecpm = 0;
        ltv = 0;
    }

    public String getToken() {
        return token;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(long ecpm) {
        this.ecpm = ecpm;
    }

    public double getLtv() {
        return ltv;
    }

    public void setLtv(double ltv) {
        this.ltv = ltv;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void increaseNum() {
        this.num ++;
    }

    /**
     * Both adders share num: ecpm adds of 10 and 20 give num 2 and an average of 15, but one later
     * LTV add makes num 3 and the ecpm average 10.
     */
    public void increaseEcpm(double value) {
        increaseNum();
        this.ecpm += value;
    }

    public void increaseLtv(double value) {
        increaseNum();
        this.ltv += value;
    }

    /**
     * With num at 0 this is 0.0 divided by 0, which gives NaN instead of an exception; toString
     * reaches this on a fresh model.
     */
    public double getAverageEcpm() {
        return (double) ecpm / num;
    }

    public double getAverageLtv () {
        return ltv / num;
    }

    @Override
    public String toString() {
        return "AdjustEventStatisticsModel{" +
                "token='" + token + '\'' +
                ", num=" + num +
                ", ecpm=" + ecpm +
                ", ltv=" + ltv +
                ", reported=" + reported +
                ", averageEcpm = " + getAverageEcpm() +
                ", averageLtv = " + getAverageLtv() +
                '}';
    }
}
