/*
 * Finds the name of the calling process by matching android.os.Process.myPid() against the
 * ActivityManager's running app processes. If the ActivityManager or its first process list is
 * null, it returns null at once. Otherwise it polls every 100 ms until a matching entry with a
 * non-empty name appears, blocking the calling thread until then.
 */
package cn.lanlelin.quicklibrary.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 进程工具类
 */
public class ProcessUtils {
    public static final String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            String processName = null;
            // Records an interrupt swallowed by sleep, so the thread's interrupted status is set
            // again just before returning and callers can still see it.
            boolean interrupted = false;
            // 一直重试, 直到取到当前进程名
            while (true) {
                List<ActivityManager.RunningAppProcessInfo> processInfoList = manager
                        .getRunningAppProcesses();
                // processName keeps its value across rounds but is set only on a pid match, and
                // the loop returns as soon as it is non-empty.
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                    if (processInfo.pid == android.os.Process.myPid()) {
                        processName = processInfo.processName;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(processName)) {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    return processName;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Logger.logException(e);
                    // An interrupt does not end the loop; polling continues and the flag is
                    // restored once the name is found.
                    interrupted = true;
                }
            }
        } else {
            return null;
        }
    }
}
