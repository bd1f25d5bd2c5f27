/*
 * Event that passes a string and a data object unchanged to BaseEvent.
 */
package cn.brirelin.pubstar.data.event;

/**
 * 加载总数增加事件
 *
 */
public class LoadingTotalNumIncreaseEvent extends BaseEvent {
    public LoadingTotalNumIncreaseEvent(String event, Object data) {
        super(event, data);
    }
}
