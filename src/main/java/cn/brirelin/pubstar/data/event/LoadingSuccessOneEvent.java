/*
 * Event that passes its string straight to BaseEvent and holds no other state.
 */
package cn.brirelin.pubstar.data.event;

public class LoadingSuccessOneEvent extends BaseEvent{
    public LoadingSuccessOneEvent(String event) {
        super(event);
    }
}
