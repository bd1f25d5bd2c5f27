/*
 * Keeps an ordered list of the app's live activities, maintained by lifecycle callbacks that are
 * installed through register with the Application. Created activities are appended, resumed ones
 * are moved to the end and destroyed ones are removed, so the last entry is the most recently
 * resumed activity still alive. The single instance comes from getInstance. The list is a
 * CopyOnWriteArrayList, so lookups and finishAll can iterate while the callbacks modify it.
 */
package cn.lanlelin.quicklibrary.custom.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityStack {

    /**
     * Only the created, resumed and destroyed events change the list; the other callbacks do
     * nothing.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Moves an already tracked activity to the end when it resumes. For example, with [A,
            // B, C] and B resumed, index 1 is not 2, so B is removed and re-added, giving [A, C,
            // B]. Activities not in the list are ignored here rather than added.
            int index = activities.indexOf(activity);
            if (index < 0) {
                return;
            }

            int activityCount = activities.size();
            if (activityCount < 1) {
                return;
            }

            if (index != (activityCount - 1)) {
                removeActivity(activity);
                addActivity(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
        }
    };

    private static ActivityStack instance = null;

    private List<Activity> activities;

    private ActivityStack() {
        activities = new CopyOnWriteArrayList<>();
    }

    /**
     * Double-checked lazy creation: the lock is taken only while instance is still null.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void register(Application app) {
        if (null != app) {
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private void addActivity(Activity activity) {
        if (null == activity) {
            return;
        }
        // Duplicates are rejected so an activity appears at most once, which the remove-then-add
        // step in onActivityResumed relies on.
        if (activities.contains(activity)) {
            return;
        }
        activities.add(activity);
    }

    private void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getActivity(int index) {
        // Out-of-range indexes are caught and reported as null. This includes -1, which
        // getTopActivity passes on an empty list.
        try {
            return activities.get(index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Activity getTopActivity() {
        return getActivity(activities.size() - 1);
    }

    public void finishAll() {
        // The copy-on-write list iterates over a snapshot, so removals from onActivityDestroyed
        // cannot disturb this loop.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * Compares the given string with each tracked activity's toString() result; null or empty
     * input returns false.
     */
    public boolean containsActivity(String activity) {
        if (TextUtils.isEmpty(activity)) {
            return false;
        }

        for (Activity ac : activities) {
            if (ac.toString().equals(activity)) {
                return true;
            }
        }

        return false;
    }

}
