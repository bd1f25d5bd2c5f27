/*
 * Holds process-wide static state: the application context, a main-thread Handler, build type,
 * channel and language settings, and image resource ids used by list empty views. It also offers
 * resource lookup helpers. init must run before any helper that reads appContext, because those
 * helpers call methods on it directly. Values are plain static fields that are set and read
 * through the static accessors.
 */
package cn.lanlelin.quicklibrary.custom.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.lanlelin.quicklibrary.util2.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class AppGlobals {
    private static Context appContext;
    private static Context localizedContext;
    private static Handler mainHandler;
    private static String appVersion;
    private static String appChannel;
    private static boolean releaseMode;
    private static String buildType;
    private static String language;
    public static Activity currentActivity;

    private static List<Callback2> callbacks = new ArrayList<>();

    private static List<Object> pendingTasks = new ArrayList<>();

    public static int unavailableImageRes;
    public static int defaultEmptyImageRes;

    /**
     * Stores the application context rather than the passed one, so passing an Activity does not
     * keep that Activity in this static field.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the shared list itself, so callers add or remove callbacks directly on it.
     */
    public static List<Callback2> getCallbacks() {
        return callbacks;
    }

    public static void setLocalizedContext(Context localizedContext) {
        AppGlobals.localizedContext = localizedContext;
    }

    public static Context getLocalizedContext() {
        return localizedContext;
    }

    /**
     * Created on the first call and bound to the main looper, so posted work runs on the UI thread
     * whatever thread the caller is on.
     */
    public static Handler getMainHandler() {
        if (null == mainHandler) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppChannel(String appChannel) {
        AppGlobals.appChannel = appChannel;
    }

    public static boolean isReleaseMode() {
        return releaseMode;
    }

    public static void setReleaseMode(boolean releaseMode) {
        AppGlobals.releaseMode = releaseMode;
    }

    /**
     * 读取保存的多语言设置
     */
    public static String getMultilingualSetting() {
        // Reads a fixed preference key through SpUtils with the application context, so init must
        // have run first.
        String s = SpUtils.getString(AppGlobals.getAppContext(), "FuchengMultilingual");
        return s;
    }


    /**
     * app级别获取string
     */
    public static String getString2(int resId) {
        // Reads the field directly; getStringFromAppContext does the same lookup through the
        // getter.
        return appContext.getString(resId);
    }

    public static String getStringFromAppContext(int resId) {
        return getAppContext().getString(resId);
    }

    /**
     * args fill the format placeholders of the string resource, as Context.getString(int,
     * Object...) does.
     */
    public static String getFormattedString(int resId, Object... args) {
        return getAppContext().getString(resId, args);
    }

    public static int getColorById(int resId) {
        return getAppContext().getResources().getColor(resId);
    }

    public static float getDimensionById(int resId) {
        return getAppContext().getResources().getDimension(resId);
    }


    public static String getBuildType() {
        return buildType;
    }

    public static void setBuildType(String buildType) {
        AppGlobals.buildType = buildType;
    }

    /**
     * Exact, case-sensitive match against "debug" or "dev"; a null buildType yields false.
     */
    public static boolean isDebugOrDev() {
        return "debug".equals(buildType) || "dev".equals(buildType);
    }

    public static boolean isDebug() {
        return "debug".equals(buildType);
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        AppGlobals.language = language;
    }

    /**
     * Parameterless callback type stored in the callbacks list.
     */
    public interface Callback2 {
        void call();
    }
}
