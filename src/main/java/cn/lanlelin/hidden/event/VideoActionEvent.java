/*
 * Posts a video state string on the default EventBus. The private constructor means instances come
 * only from notifyVideoAction.
 */
package cn.lanlelin.hidden.event;

import cn.brirelin.pubstar.data.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class VideoActionEvent extends BaseEvent {

    public static final String PLAYING = "ACTION_PLAYING";
    public static final String STOP = "ACTION_STOP";
    public static final String IDLE = "ACTION_IDLE";

    private VideoActionEvent() {

    }

    /**
     * Any string is accepted as the type; CheckVideoActionService acts only on the three constants
     * above.
     */
    public static void notifyVideoAction(String action) {
        VideoActionEvent event = new VideoActionEvent();
        event.setType(action);
        EventBus.getDefault().post(event);
    }
}
