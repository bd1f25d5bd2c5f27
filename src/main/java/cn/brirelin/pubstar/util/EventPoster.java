/*
 * Gives the rest of the app one static entry point for broadcasting events on the default EventBus
 * instance. Each method builds one event object from its arguments and posts it at once, so only
 * subscribers registered on that same default bus receive it. Which thread they run on follows
 * each subscriber's own EventBus settings. No state is kept between calls and no call order is
 * needed.
 */
package cn.brirelin.pubstar.util;

import cn.brirelin.pubstar.data.constant.LoadingAction;
import cn.brirelin.pubstar.data.event.BgmEvent;
import cn.brirelin.pubstar.data.event.LoadingSuccessOneEvent;
import cn.brirelin.pubstar.data.event.LoadingTotalNumIncreaseEvent;
import cn.brirelin.pubstar.data.event.PageCloseEvent;
import cn.brirelin.pubstar.data.event.RefreshActiveEvent;
import cn.brirelin.pubstar.data.event.RefreshMallEvent;
import cn.brirelin.pubstar.data.event.RookieCategoryEvent;
import cn.brirelin.pubstar.data.event.TaskRefreshEvent;
import cn.brirelin.pubstar.data.event.UserDataEvent;
import cn.brirelin.pubstar.data.event.UserUIEvent;
import cn.brirelin.pubstar.data.model.mall.GoodsInfoModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件发送工具类
 */
public class EventPoster {

    /**
     * 发送用户UI刷新事件
     */
    public static void postUserUIEvent() {
        EventBus.getDefault().post(new UserUIEvent());
    }

    /**
     * 发送用户数据刷新事件
     */
    public static void postUserDataEvent() {
        EventBus.getDefault().post(new UserDataEvent());
    }

    /**
     * 发送任务刷新事件
     */
    public static void postTaskRefreshEvent() {
        EventBus.getDefault().post(new TaskRefreshEvent());
    }

    // ==================== 商城相关 ====================

    /**
     * 发送商城刷新事件（抽奖后）
     */
    public static void postRefreshMallEvent(GoodsInfoModel goodInfo) {
        // The source tag is fixed to GOOD_LUCKY_DRAW, so every mall refresh sent through here is
        // marked as coming from a lucky draw; goodInfo is passed through as given.
        EventBus.getDefault().post(new RefreshMallEvent("GOOD_LUCKY_DRAW", goodInfo));
    }

    // ==================== 页面关闭 ====================

    /**
     * 发送页面关闭事件
     */
    public static void postPageCloseEvent(String groupName) {
        EventBus.getDefault().post(new PageCloseEvent(groupName));
    }

    /**
     * 发送活动刷新事件
     */
    public static void postRefreshActiveEvent() {
        EventBus.getDefault().post(new RefreshActiveEvent());
    }

    // ==================== 资源加载 ====================

    /**
     * 发送加载成功事件
     */
    public static void postLoadingSuccessOneEvent(String loadingKey) {
        EventBus.getDefault().post(new LoadingSuccessOneEvent(loadingKey));
    }

    /**
     * 发送加载总数增加事件
     */
    public static void postLoadingTotalNumIncreaseEvent(LoadingAction action, int extraNum) {
        // The event carries the action's name string rather than the enum itself, so subscribers
        // match on getName(); a null action throws here before anything is posted.
        LoadingTotalNumIncreaseEvent event = new LoadingTotalNumIncreaseEvent(action.getName(), extraNum);
        EventBus.getDefault().post(event);
    }

    // ==================== 新手引导 ====================

    /**
     * 发送新手引导分类选择事件
     */
    public static void postRookieCategoryEvent(String categoryId) {
        RookieCategoryEvent event = new RookieCategoryEvent();
        // categoryId is assigned as a public field after construction because this event is built
        // with its no-argument constructor.
        event.categoryId = categoryId;
        EventBus.getDefault().post(event);
    }

    // ==================== 音频 ====================

    /**
     * 发送BGM事件
     */
    public static void postBgmEvent(String bgmName) {
        EventBus.getDefault().post(new BgmEvent(bgmName));
    }

    // ==================== 通用 ====================

    /**
     * 发送任意事件
     */
    public static void post(Object event) {
        // Covers event types without a dedicated helper; the object goes as is to the same default
        // bus as every other method here.
        EventBus.getDefault().post(event);
    }

}
