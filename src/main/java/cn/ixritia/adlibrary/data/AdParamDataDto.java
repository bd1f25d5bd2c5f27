/*
 * Request data model with one public field per optional parameter. Callers fill in only the fields
 * a given request needs, and the object can be wrapped as the data of an AdParameterDto for
 * serialisation.
 */
package cn.ixritia.adlibrary.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class AdParamDataDto extends BaseModel {
    public String email;// 邮箱
    public String nickname; // 昵称
    public String phoneNum;
    public String smsCode;

    public String oaid;
    public String content;
    public String imgs;
    public String msg;
    /**
     * Numeric fields are boxed Integer, so an unset value stays null and can be told apart from a
     * real zero.
     */
    public Integer moduleKey;
    public Integer mark;
    public String remark;
    public Integer type;
    public Integer status;
    public Integer optType;
    public Integer posyType;
    public Integer starLevel;
    public Integer taskType;
    public String telephone;
    public String labelId;
    public Integer friendId;
    public String categoryId;
    public String keyword;
    public String key;
    /**
     * Three device identifier fields are declared on one line, each with its own inline label.
     */
    public String imei/*IMEI码*/, androidId/*AndroidId*/, macAddress/*mac地址*/;
    public String country; // 国家代码
    public String language; // 语言标识
    public String timeZone; // 时区
    public String phoneType;
    public String taskId;
    public String balanceJson;
    /**
     * IP地址
     */
    public String clientIp;
    public String flowId;
    public String code;
    /** 邀请码 */
    public String inviteCode;
    public String flashToken;

    public String searchKeyword;
    public String searchKeywordId;
    public String posyInfoId;
    public String joinCollectionId;
    public String debrisCollectionId;
    public String shareSource;
    public String debrisJoinId;
    public Integer isDirectBind;
    /**
     * Token field used when binding a third-party account.
     */
    public String accessToken;
    public String name;
    public String qq;
    public String detail;
    public String taskCompleteId;
    public String cardTypeId;
    public Integer prizeLogId;
    public Integer thirdPlatId;
    public String exchangeId;
    public String availableBalance;
    public Integer position;
    public String rewardId;
    public String cardId;
    public Integer signDay;
    public Integer signType;
    public Integer commodityId;
    public Integer cardQualityId;
    public String cardPackageId;

    public Integer inviteId;
    public String accessWay;
    public String goodsId;
    /**
     * Generic id, separate from the more specific id fields above.
     */
    public String id;
    /**第三方广告类型*/
    public Integer thirdPartyAdType;
}
