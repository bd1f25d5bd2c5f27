/*
 * Activity base that stays registered on the default EventBus from onCreate until onDestroy and
 * receives BaseEvent posts on the main thread through onMessageEvent, which subclasses override.
 */
package cn.brirelin.pubstar.ui.activity.base;

import android.os.Bundle;

import cn.brirelin.pubstar.data.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册EventBus的Activity
 */

public abstract class BaseEventActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the subscription is sticky, the latest sticky BaseEvent is delivered as soon as
        // the activity registers.
        registerEvent(true);
    }

    public void registerEvent(boolean isRegister) {
        if (isRegister) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void onDestroy() {
        // The activity is unregistered before the base class tears down, so no event reaches it
        // during destruction.
        registerEvent(false);
        super.onDestroy();
    }


    /**
     * 必须加@Subscribe注解，否则注册时会报错
     *
     * @param baseEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
    }
}
