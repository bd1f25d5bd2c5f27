package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

/**
 * A request body holding the fields any endpoint may need; each call fills only the ones it uses.
 */
public class ParamDataDto extends BaseModel {
    public String smsCode; //短信验证码
    public String nickname;//昵称
    public String cardId; //卡片id
    public String cardPackageId; //卡包id
    public String debrisCollectionId; //碎片集id
    public String debrisJoinId;
    public String keyword; //关键字
    public String clientIp; //用户真实ip
    public String posyInfoId; //广告id
    /**
     * The numeric fields are boxed Integer, so an unset value stays null and can be told apart
     * from a real 0.
     */
    public Integer posyType;
    public String labelId; //标签id
    public String id;//id
    public String flowId;
    public String name; //姓名
    public String telephone; //电话
    public String accessToken; //token
    public String phoneNum; //手机号
    public String taskId; //任务id
    public Integer taskType;
    public String goodsId; //商品id
    public String exchangeId;//兑换id
    public String rewardId;//奖励 id
    public String phoneType; //机型
    public Integer type; //任务类型
    public Integer status; // 任务状态
    public String code; // 手机验证码
    public String msg;
    public String cardTypeId; //卡片类型
    public Integer cardQualityId; //卡片品质id
    public String accessWay; //添加方式
    public String searchKeywordId; //热门搜索id
    public String searchKeyword; //热门搜索内容
    public String categoryId; //板块id
    public String macAddress; //Mac地址
    public String imei; //imei
    public String androidId; //Android ID
    public String oaid; //oaid
    public String timeZone; //时区
    public String language; //语言
    public String country; //国家
    public String flashToken; //限时兑换token
    public String inviteCode; //邀请码
    public String availableBalance;//可使用金额
    public String balanceJson;//节点钱

    public String adjust; //adjust跟踪链接

    //FeedBack
    public String email; // 邮箱
    public String qq; //qq号
    public String content; //反馈内容

    //TaskCompletionRecord
    public String taskCompleteId; //任务完成 id
    public String key;
    public String imgs; //图片
    public String remark; //备注
    public String detail; //日志内容
    public String shareSource; //分享渠道
    public String google;//谷歌评分参数

    public Integer friendId; //好友id
    public Integer signType; //签到类型
    public Integer signDay; //签到天数
    public Integer thirdPlatId; //第三方平台Id
    public Integer inviteId; //被邀请人Id
    public Integer prizeLogId; //来源记录id
    public Integer mark;
    public Integer position; //手机方向
    public Integer starLevel; //星级级别

    /**
     * The entries are ExitQuestionnaireDto records, one per answered question.
     */
    public List<ExitQuestionnaireDto> questionnaireDtoList;//问卷列表


    public Integer isDirectBind;//用户直接绑定字段 1直接 0 非直接

    public Integer thirdPartyAdType;//第三方广告类型

    public Integer moduleKey;//模块key

    public String joinCollectionId;//碎片集id
    public Integer commodityId;//商品id
    public Integer optType;//操作类型
}
