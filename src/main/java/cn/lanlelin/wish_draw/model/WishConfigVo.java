/*
 * Draw configuration: the ticket cost per draw, the rule text, round and reward-preview lists, and
 * two int settings for wish pushes. It holds values only, and none of the setters checks its
 * input.
 */
package cn.lanlelin.wish_draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.brirelin.pubstar.data.model.RoundListVo;

import java.util.List;

/**
 * 抽奖配置
 */
public class WishConfigVo extends BaseModel {
    /**
     * Int field with no range enforced here.
     */
    private int wishPushNeedAd;
    /**
     * Plain int with no range enforced in this class, so its scale is up to whatever sets it.
     */
    private int wishPushProbability;
    private int consumeTicketNum;//消耗一次的卡片券数量
    /**
     * Both lists stay null until set, so callers iterating them should handle null.
     */
    private List<RoundListVo> roundListVos;
    private String wishRule;//许愿规则
    private List<RewardPreviewVo> rewardPreviews;

    public List<RewardPreviewVo> getRewardPreviews() {
        return rewardPreviews;
    }

    public void setRewardPreviews(List<RewardPreviewVo> rewardPreviews) {
        this.rewardPreviews = rewardPreviews;
    }

    public String getWishRule() {
        return wishRule;
    }

    public void setWishRule(String wishRule) {
        this.wishRule = wishRule;
    }

    public List<RoundListVo> getRoundListVos() {
        return roundListVos;
    }

    public void setRoundListVos(List<RoundListVo> roundListVos) {
        this.roundListVos = roundListVos;
    }

    public int getConsumeTicketNum() {
        return consumeTicketNum;
    }

    public void setConsumeTicketNum(int consumeTicketNum) {
        this.consumeTicketNum = consumeTicketNum;
    }

    public int getWishPushNeedAd() {
        return wishPushNeedAd;
    }

    public void setWishPushNeedAd(int wishPushNeedAd) {
        this.wishPushNeedAd = wishPushNeedAd;
    }

    public int getWishPushProbability() {
        return wishPushProbability;
    }

    public void setWishPushProbability(int wishPushProbability) {
        this.wishPushProbability = wishPushProbability;
    }
}
