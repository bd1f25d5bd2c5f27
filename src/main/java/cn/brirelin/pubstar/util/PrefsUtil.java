/*
 * Stores and reads small app settings through SpUtils key-value storage, using the app context
 * from AppGlobals when no context is passed in. The keys cover login state, the account code,
 * values kept under the stored phone number, a once-a-day flag per dialog, a counter and 48-hour
 * throttle for the permission prompt, and cooling deadlines for interstitial and reward ads. Each
 * ad pair works together: the save method stores the moment cooling ends, the should-show method
 * compares that moment with now, and the remaining-seconds method counts down to it.
 */
package cn.brirelin.pubstar.util;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.lanlelin.quicklibrary.util2.DateUtils;
import cn.lanlelin.quicklibrary.device.Clock;

public class PrefsUtil {

    public static String getOaid(Context context) {
        // The package name is part of the key, so builds with different package names keep
        // separate values.
        return SpUtils.getString(context, "OAID_Key_" + context.getPackageName());
    }

    public static String getPhoneNum(Context context) {
        return SpUtils.getString(context, "phoneNum");
    }

    public static void setLogined(Context context, boolean isLogined) {
        SpUtils.putBoolean(context, "isLogined", isLogined);
    }

    public static boolean isLogined(Context context) {
        return SpUtils.getBoolean(context, "isLogined");
    }

    public static void setAccountCode(Context context, String accountCode) {
        SpUtils.putString(context, "AccountCode", accountCode);
    }

    public static String getAccountCode(Context context) {
        return SpUtils.getString(context, "AccountCode");
    }

    public static void saveUserScopedValue(Context context, String key, String value) {
        // The key is the given key with the stored phone number appended, so a value saved under
        // one phone number is not found again after the stored number changes.
        SpUtils.putString(context, key + getPhoneNum(context), value);
    }

    public static String getUserScopedValue(Context context, String key) {
        return SpUtils.getString(context, key + getPhoneNum(context));
    }

    public static void setLeaveAppTime(Context context, long time) {
        SpUtils.putLong(context, "LeaveAppTimeKey—", time);
    }

    public static long getLeaveAppTime(Context context) {
        return SpUtils.getLong(context, "LeaveAppTimeKey—");
    }

    public static void setLastVersionTime(long version) {
        SpUtils.putLong(AppGlobals.getAppContext(), "LastVersionTimeKey", version);
    }

    public static long getLastVersionTime() {
        return SpUtils.getLong(AppGlobals.getAppContext(), "LastVersionTimeKey");
    }

    public static void setDialogShownToday(Context context, int dialogId, String scene) {
        // Date, dialog id and scene all go into the key, for example the date, 3 and a scene name.
        // Writing false marks that dialog as shown for that scene today. On a new date the key is
        // different, so the dialog becomes due again.
        String key = String.format("isTodayNeedShowDialog2_%s_%s_%s", DateUtils.getTodayDate(), dialogId, scene);
        SpUtils.putBoolean(context, key, false);
    }

    public static boolean isDialogDueToday(Context context, int dialogId, String scene) {
        String key = String.format("isTodayNeedShowDialog2_%s_%s_%s", DateUtils.getTodayDate(), dialogId, scene);
        // The default of true means a dialog counts as due until setDialogShownToday has run for
        // the same date, id and scene.
        return SpUtils.getBooleanDefaultTrue(context, key);
    }

    public static void setAdIgnoreSwitch(boolean isEnable) {
        SpUtils.putBoolean(AppGlobals.getAppContext(), "key_ad_ignore_switch", isEnable);
    }

    public static boolean isAdIgnoreSwitch() {
        return SpUtils.getBoolean(AppGlobals.getAppContext(), "key_ad_ignore_switch");
    }

    public static void setLogoutOrCancellation(Context context, boolean isLogoutOrCancellation) {
        SpUtils.putBoolean(context, "isLogoutOrCancellation", isLogoutOrCancellation);
    }

    public static void incrementPermissionTimes(Context context) {
        long times = SpUtils.getLong(context, "PermissionTimes");
        // The pre-increment stores the raised count, so a stored 2 becomes 3.
        SpUtils.putLong(context, "PermissionTimes", ++times);
    }

    public static long getPermissionTimes(Context context) {
        return SpUtils.getLong(context, "PermissionTimes");
    }

    public static void saveLastPermissionShow(Context context) {
        SpUtils.putLong(context, "LastPermissionShow", Clock.getInstance().currentTimeMillis());
    }

    public static boolean shouldShowPermission(Context context) {
        long lastShow = SpUtils.getLong(context, "LastPermissionShow");
        // A stored value below 1 means no show time has been recorded yet, so the prompt is
        // allowed.
        if (lastShow < 1) {
            return true;
        }
        long now = Clock.getInstance().currentTimeMillis();
        // 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms, which is 48 hours. The gap must be strictly
        // longer than this.
        return now - lastShow > 2 * 24 * 60 * 60 * 1000L;
    }

    public static void saveLastInterstitialAdTime(Context context) {
        // The stored value is the time when cooling ends, not the time of showing. For example,
        // now = 1,000,000 with a cooling time of 30,000 stores 1,030,000.
        SpUtils.putLong(context, "LastInterstitialAdTimeKey", System.currentTimeMillis() + AppDataManager.getInstance().getAdCoolingTime());
    }

    /**
     * 插屏广告冷却是否已结束
     */
    public static boolean shouldShowInterstitialAd(Context context) {
        long coolingTime = AppDataManager.getInstance().getAdCoolingTime();
        // A cooling time below 1 turns the throttle off and ignores any stored deadline.
        if (coolingTime < 1) {
            return true;
        }
        long lastShow = SpUtils.getLong(context, "LastInterstitialAdTimeKey");
        long now = System.currentTimeMillis();
        if (lastShow < 1) {
            return true;
        }
        // The ad is allowed once the stored deadline lies before the current time.
        return lastShow < now;
    }

    public static long getInterstitialAdRemainingSeconds(Context context) {
        long lastShow = SpUtils.getLong(context, "LastInterstitialAdTimeKey");
        // The result goes negative once the deadline has passed. Integer division truncates toward
        // zero, so 1,500 ms left gives 1 and 1,500 ms past gives -1.
        return (lastShow - System.currentTimeMillis()) / 1000;
    }

    public static void saveLastRewardAdTime(Context context) {
        // Uses the same deadline scheme as the interstitial ad, but with the incentive video
        // cooling time.
        SpUtils.putLong(context, "LastRewardAdTimeKey", System.currentTimeMillis() + AppDataManager.getInstance().getIncentiveVideoCoolingTime());
    }

    public static boolean shouldShowRewardAd(Context context) {
        long coolingTime = AppDataManager.getInstance().getIncentiveVideoCoolingTime();
        if (coolingTime < 1) {
            return true;
        }
        long lastShow = SpUtils.getLong(context, "LastRewardAdTimeKey");
        long now = System.currentTimeMillis();
        if (lastShow < 1) {
            return true;
        }
        return lastShow < now;
    }

    public static long getRewardAdRemainingSeconds(Context context) {

        long lastShow = SpUtils.getLong(context, "LastRewardAdTimeKey");
        return (lastShow - System.currentTimeMillis()) / 1000;
    }

    public static void setSoundEffectEnabled(Context context, boolean isEnable) {
        SpUtils.putBoolean(context, "isSoundEffect_Key", isEnable);
    }

    public static boolean isSoundEffectEnabled(Context context) {
        // The default of true keeps sound effects on until they are turned off explicitly.
        return SpUtils.getBooleanDefaultTrue(context, "isSoundEffect_Key");
    }

}
