/*
 * Registers each fragment with the default EventBus in onCreate and unregisters it in onDestroy,
 * before the superclass teardown. Sticky BaseEvent posts are delivered on the main thread to
 * onMessageEvent, which subclasses override.
 */
package cn.brirelin.pubstar.ui.fragment.base;

import android.os.Bundle;

import cn.brirelin.pubstar.data.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理EventBus消息的Fragment基类
 */
public abstract class BaseEventFragment extends BaseFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvent(true);
    }

    /**
     * 注册（true）或注销（false）EventBus事件
     */
    public void registerEvent(boolean register) {
        // EventBus rejects registering the same object twice, so calling this with true again
        // after onCreate throws.
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onDestroy() {
        registerEvent(false);
        super.onDestroy();
    }

    /**
     * 收到BaseEvent类型的消息时，会调用此方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent baseEvent){

    }

}
