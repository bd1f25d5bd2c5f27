/*
 * Posts to the default EventBus an event tagged with the dismissed dialog's class name; only the
 * static notifier can create one.
 */
package cn.brirelin.pubstar.data.event;

import android.app.Dialog;

import org.greenrobot.eventbus.EventBus;

public class DialogDismissEvent extends BaseEvent {

    private DialogDismissEvent() {
    }

    public static void notifyDialogDismiss(Dialog dialog) {
        DialogDismissEvent event = new DialogDismissEvent();
        event.setTag(dialog.getClass().getName());
        EventBus.getDefault().post(event);
    }
}
