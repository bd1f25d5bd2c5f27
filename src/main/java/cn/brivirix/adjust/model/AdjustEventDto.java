/*
 * Plain data holder for one Adjust event definition: its id, name, description, identification
 * code, an event type matching one of the NUMBER, ECPM or LTV constants, and the running ecpm, ad
 * play count and account LTV. It has no logic beyond getters and setters, plus whatever BaseModel
 * provides.
 */
package cn.brivirix.adjust.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * Adjust 打点事件
 */
public class AdjustEventDto extends BaseModel {
    // 事件次数
    public static final int NUMBER = 1;
    // 每次 ecpm
    public static final int ECPM = 2;
    // 用户 LTV
    public static final int LTV = 3;

    private String id;
    // 钩子名称
    private String adjustName;
    // 描述
    private String eventExplain;
    // 事件标识码
    private String identificationCode;
    // 事件类型
    // 1. 次数、2. ecpm、3. LTV
    private int eventType;
    // 累计 ecpm
    private double ecpm;
    // 累计广告播放次数
    private int videoNum;
    /**
     * Account LTV as a double; nothing here derives it from ecpm or videoNum, so callers must set
     * it themselves.
     */
    private double accountLtv;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdjustName() {
        return adjustName;
    }

    public void setAdjustName(String adjustName) {
        this.adjustName = adjustName;
    }

    public String getEventExplain() {
        return eventExplain;
    }

    public void setEventExplain(String eventExplain) {
        this.eventExplain = eventExplain;
    }

    public String getIdentificationCode() {
        return identificationCode;
    }

    public void setIdentificationCode(String identificationCode) {
        this.identificationCode = identificationCode;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * No range check is made: any int is stored, though only 1, 2 and 3 match the NUMBER, ECPM and
     * LTV constants.
     */
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public double getAccountLtv() {
        return accountLtv;
    }

    public void setAccountLtv(double accountLtv) {
        this.accountLtv = accountLtv;
    }
}
