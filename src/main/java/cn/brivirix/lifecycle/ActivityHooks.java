/*
 * Static activity resume and pause hooks; both bodies are empty.
 */
package cn.brivirix.lifecycle;

import android.app.Activity;

public class ActivityHooks {

    public static void onResume(final Activity activity) {
    }

    public static void onPause(final Activity activity) {
    }
}
