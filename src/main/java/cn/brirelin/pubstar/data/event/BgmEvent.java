/*
 * Background music event whose only content is the string passed to BaseEvent.
 */
package cn.brirelin.pubstar.data.event;

/**
 * bgm事件
 *
 */
public class BgmEvent extends BaseEvent {
    public BgmEvent(String event) {
        super(event);
    }
}
