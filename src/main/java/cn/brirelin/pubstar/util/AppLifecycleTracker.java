/*
 * Tracks when the app moves to the foreground or background, using activity lifecycle callbacks
 * registered on the Application, and remembers the latest created, started or resumed activity.
 * startedCount goes up in onStart and down in onStop. When it reaches zero the app is marked as in
 * the background, and the next start runs the foreground work. The background step stores the
 * leave time, and the foreground step later reads it to detect a new day and log elapsed time.
 * activityCount is created minus destroyed activities; at zero the music service is stopped.
 */
package cn.brirelin.pubstar.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanlelin.quicklibrary.util2.DateUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.device.Clock;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.service.BgmService;
import cn.brivirix.ads.AdManager;
import cn.brivirix.ads.AdRewardHelper;
import cn.brivirix.adjust.AdjustSdk;
import cn.brivirix.lifecycle.ActivityHooks;

public class AppLifecycleTracker {

    /**
     * One shared instance; each registerLifecycle call adds another callback set that updates
     * these same counters.
     */
    private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();

    /*app是否处于后台*/
    boolean isInBackground;
    /*已创建且未销毁的页面数量*/
    int activityCount;
    /*即onStart方法执行的次数*/
    int startedCount;

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    private Activity currentActivity;

    /**
     * Private, so getInstance is the only way to get the tracker.
     */
    private AppLifecycleTracker() {
    }

    public void registerLifecycle(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                currentActivity = activity;
                activityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
                startedCount++;
                // isInBackground starts false, so the very first start is not treated as a return
                // to the foreground.
                if (isInBackground) {
                    //app从后台切到前台
                    onAppForeground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AdjustSdk.onResume();
                ActivityHooks.onResume(activity);
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AdjustSdk.onPause();
                ActivityHooks.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When moving between activities, the new one starts before the old one stops, so
                // the count stays above zero and only leaving the app entirely brings it to zero.
                startedCount--;
                if (startedCount == 0) {
                    //app处于后台
                    onAppBackground(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    //最后一个Activity退出时，停止后台音乐的播放
                    Intent music = new Intent(activity, BgmService.class);
                    // BgmService is stopped only once every created activity has been destroyed;
                    // going to the background only pauses the music through an event.
                    activity.stopService(music);
                }
            }
        });
    }

    /**
     * Null before any activity is created or after clearCurrentActivity; a destroyed activity
     * stays here until another activity replaces it.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void clearCurrentActivity() {
        this.currentActivity = null;
    }

    private void onAppForeground(Activity activity) {
        isInBackground = false;
        // Runs before any new leave time is written, so checkNewDay and reportUsageInterval both
        // compare against the time saved when the app last went to the background.
        checkNewDay(activity);
        reportUsageInterval(activity);
        /*App从后台恢复到前台*/
        EventPoster.postBgmEvent("play");
        PrefsUtil.getLeaveAppTime(activity);
        Clock.getInstance().currentTimeMillis();
        AdRewardHelper.fetchRewardsIfNeeded(activity);
    }

    private void onAppBackground(Activity activity) {
        isInBackground = true;
        /*记录app离开的时间*/
        PrefsUtil.setLeaveAppTime(activity, Clock.getInstance().currentTimeMillis());
        /*app进入后台的时候停止音乐播放*/
        EventPoster.postBgmEvent("pause");
        /*App退到后台*/
        AppUtils.releaseMemory(activity);
    }

    private void checkNewDay(Context context) {
        final long leaveAppTime = PrefsUtil.getLeaveAppTime(context);
        final boolean isTheSameDay = DateUtils.isSameDay(leaveAppTime, Clock.getInstance().currentTimeMillis());
        Logger.logTest("checkDifferentDay isTheSameDay: " + isTheSameDay);
        // When the leave time and now fall on different days, global info and user info are
        // fetched again.
        if (!isTheSameDay) {
            AppActions.loadAppGlobalInfo(context);
            PubstarApi.getUserInfo(context);
        }
    }

    private void reportUsageInterval(Activity activity) {
        AdManager.initAdForActivity(activity);
        long lastTime = PrefsUtil.getLeaveAppTime(activity);
        long nowTime = Clock.getInstance().currentTimeMillis();
        long diffrentTime = nowTime - lastTime;
        // backgroundCutTime is in seconds, so 30 becomes 30000 ms; the elapsed time and this
        // threshold are only logged.
        long timeInterval = AppDataManager.getInstance().getBackgroundCutTime() * 1000L;
        Logger.logTest("timeInterval: " + timeInterval + " ,diffrentTime: " + diffrentTime);
    }

}
