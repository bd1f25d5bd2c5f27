/*
 * Page-close event that only forwards its string to BaseEvent.
 */
package cn.brirelin.pubstar.data.event;

/**
 * 页面关闭事件
 */
public class PageCloseEvent extends BaseEvent {
    public PageCloseEvent(String event) {
        super(event);
    }
}
