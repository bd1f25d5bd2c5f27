/*
 * Watches video state events and, after a period with no video activity, tries to trigger the
 * surprise box. It registers on EventBus in onCreate and unregisters in onDestroy. An IDLE event
 * schedules run on the main handler after the configured idle time, and a PLAYING or STOP event
 * cancels it. When run fires for a user who is not yet activated and whose video count is in
 * range, it opens a box on the top activity. Each step is also shown as a message through
 * AppActions.
 */
package cn.lanlelin.hidden.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.lanlelin.hidden.event.VideoActionEvent;
import cn.lanlelin.hidden.manager.HiddenBoxManager;
import cn.lanlelin.hidden.surprise.SurpriseBoxManager;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.DateUtils;
import cn.lanlelin.quicklibrary.custom.app.ActivityStack;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.util.AppActions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The service is its own Runnable, so every removeCallbacks(this) cancels exactly the idle check.
 */
public class CheckVideoActionService extends Service implements Runnable {

    private static final String TAG = "CheckVideoActionService";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, "onCreate()");
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(TAG, "onBind");
        // A plain Binder with no methods: clients bind only to start the service and keep it alive
        // while they are bound.
        return new Binder();
    }

    /**
     * MAIN delivery keeps the event handling and run on the same thread as the handler it posts
     * to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Subscribing to BaseEvent delivers every event subclass, so anything other than a
        // VideoActionEvent is filtered out here.
        if (!(event instanceof VideoActionEvent)) {
            return;
        }
        Logger.log(TAG, "onMessageEvent()>>>VideoActionEvent>>>" + event.getType());
        String type = event.getType();
        if (VideoActionEvent.IDLE.equals(type)) {
            // 开启激励视频的闲置计时
            long idleTimeoutMillis = HiddenBoxManager.getInstance().getIdleTimeoutMillis();
            // A second IDLE before PLAYING or STOP restarts the wait, so only one run is pending.
            AppGlobals.getMainHandler().removeCallbacks(this);
            // For example, a configured idle time of 20 seconds runs the check 20000 ms later
            // unless PLAYING or STOP arrives first.
            AppGlobals.getMainHandler().postDelayed(this, idleTimeoutMillis);

            String s = "激励视频闲置计时开始，闲置时间：" + idleTimeoutMillis / 1000L + "  当前时间：" + DateUtils.format(System.currentTimeMillis());
            AppActions.showMessage(s);
        } else if (VideoActionEvent.PLAYING.equals(type) || VideoActionEvent.STOP.equals(type)) {
            // 停止激励视频的闲置计时
            AppGlobals.getMainHandler().removeCallbacks(this);
            String s = "激励视频闲置计时移除" + "  当前时间：" + DateUtils.format(System.currentTimeMillis());
            AppActions.showMessage(s);
        }
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, "onDestroy");
        super.onDestroy();
        // Unregistering stops further events, and removing the callback keeps a pending check from
        // firing after the service is gone.
        EventBus.getDefault().unregister(this);
        AppGlobals.getMainHandler().removeCallbacks(this);
    }

    @Override
    public void run() {
        Logger.log(TAG, "run()>>>checkTriggerHiddenBoxByVideoIdle");
        String s = "激励视频闲置计时时间到！  当前时间：" + DateUtils.format(System.currentTimeMillis());
        AppActions.showMessage(s);
        // 闲置时间到，检查能否触发惊喜宝箱
        String str = "用户是否已激活：" + HiddenBoxManager.getInstance().isActivated();
        AppActions.showMessage(str);
        // Activated users are skipped without rescheduling, so the check ends until the next IDLE
        // event.
        if (!HiddenBoxManager.getInstance().isActivated()) {
            boolean b = HiddenBoxManager.getInstance().isVideoNumInRange();
            if (!b) {
                // 当前激励视频次数不在惊喜宝箱触发的范围内，直接返回
                return;
            }
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            if (!(topActivity instanceof BaseActivity)) {
                // Reposting IDLE goes back through onMessageEvent and restarts the full wait, so
                // the check retries each timeout until a BaseActivity is on top.
                VideoActionEvent.notifyVideoAction(VideoActionEvent.IDLE);
                return;
            }
            // The top activity has been checked to be a BaseActivity before the box is opened.
            SurpriseBoxManager.openBox(topActivity, 1);
        }
    }
}
