/*
 * Mall refresh event carrying a tag and the affected goods as its data; GOOD_LUCKY_DRAW is one tag
 * value defined here.
 */
package cn.brirelin.pubstar.data.event;

import cn.brirelin.pubstar.data.model.mall.GoodsInfoModel;

/**
 * 刷新商城数据的事件
 *
 */
public class RefreshMallEvent extends BaseEvent {
    public static final String GOOD_LUCKY_DRAW = "GOOD_LUCKY_DRAW";
    public RefreshMallEvent(String tag, GoodsInfoModel goodsInfoModel) {
        super(tag, goodsInfoModel);
    }
}
