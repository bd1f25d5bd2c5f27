/*
 * Posts a new WishDrawAccountEvent on the default EventBus so subscribed screens redraw wish-pool
 * account info.
 */
package cn.lanlelin.wish_draw.event;

import cn.brirelin.pubstar.data.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tips 许愿池账户相关UI刷新
 */
public class WishDrawAccountEvent extends BaseEvent {

    public static void notifyRefreshWishDrawAccount() {
        EventBus.getDefault().post(new WishDrawAccountEvent());
    }
}
