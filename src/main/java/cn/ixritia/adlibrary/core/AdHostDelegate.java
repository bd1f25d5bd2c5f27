/*
 * Forwards each call to the AdHost set through setHost and falls back when none is set. The string
 * getters return null, isNewerUserToday, isDailyLimitReached and isVip return false, and the void
 * calls do nothing. The library reads user data, UI hooks and limits only through these static
 * methods.
 */
package cn.ixritia.adlibrary.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdValue;

/**
 * 描述：用户信息提供代理类 广告允许业务方提供用户相关数据，方便平台做投放策略
 */

public class AdHostDelegate {

    /**
     * A plain static field shared by all callers; calling setHost with null makes every method use
     * its fallback.
     */
    private static AdHost host;

    public static void setHost(AdHost host) {
        AdHostDelegate.host = host;
    }

    /**
     * No host counts as not a new user today, which decides which user-type configs AdConfigCache
     * picks.
     */
    public static boolean isNewerUserToday() {
        if (host != null) {
            return host.isNewerUserToday();
        } else {
            return false;
        }
    }

    /**
     * Returns null without a host, and AdEventReporter then sends registerTime as null.
     */
    public static String getRegisterTime() {
        if (host != null) {
            return host.getRegisterTime();
        } else {
            return null;
        }
    }

    public static String getChannelCode(Context context) {
        if (host != null) {
            return host.getChannelCode(context);
        } else {
            return null;
        }
    }

    public static String getAccountId(Context context) {
        if (host != null) {
            return host.getAccountId(context);
        } else {
            return null;
        }
    }

    public static String getVersionCode() {
        if (host != null) {
            return host.getVersionCode();
        } else {
            return null;
        }
    }

    /**
     * AdEventReporter builds the event upload URL by putting this value in front of the endpoint
     * path.
     */
    public static String getBaseUrl() {
        if (host != null) {
            return host.getBaseUrl();
        } else {
            return null;
        }
    }

    public static void showLoadFailure(Activity activity) {
        if (host != null) {
            host.showLoadFailure(activity);
        }
    }

    public static void showLoading(Activity activity) {
        if (host != null) {
            host.showLoading(activity);
        }
    }

    public static void dismissLoading() {
        if (host != null) {
            host.dismissLoading();
        }
    }

    public static void showMessage(String message) {
        if (host != null) {
            host.showMessage(message);
        }
    }

    /* (non-Javadoc)
     * @see cn.ixritia.adlibrary.core.AdHost#getDefaultRewardPlaceId()
     */
    public static String getDefaultRewardPlaceId() {
        // Returns null without a host, so callers get no default place id; the other default-id
        // getters below follow the same rule.
        if (host != null) {
            return host.getDefaultRewardPlaceId();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see cn.ixritia.adlibrary.core.AdHost#getDefaultInterstitialPlaceId()
     */
    public static String getDefaultInterstitialPlaceId() {
        if (host != null) {
            return host.getDefaultInterstitialPlaceId();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see cn.ixritia.adlibrary.core.AdHost#getDefaultRewardedInterstitialPlaceId()
     */
    public static String getDefaultRewardedInterstitialPlaceId() {
        if (host != null) {
            return host.getDefaultRewardedInterstitialPlaceId();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see cn.ixritia.adlibrary.core.AdHost#getDefaultBannerPlaceId()
     */
    public static String getDefaultBannerPlaceId() {
        if (host != null) {
            return host.getDefaultBannerPlaceId();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see cn.ixritia.adlibrary.core.AdHost#getDefaultAppOpenPlaceId()
     */
    public static String getDefaultAppOpenPlaceId() {
        if (host != null) {
            return host.getDefaultAppOpenPlaceId();
        } else {
            return null;
        }
    }

    /**
     * Passes the type, key and ecpm on unchanged; ecpm may be null.
     */
    public static void logAdEvent(int adType, String adKey, Long ecpm) {
        if (host != null) {
            host.logAdEvent(adType, adKey, ecpm);
        }
    }

    /**
     * Unpacks the SDK's AdValue into micros and a currency code, so AdHost needs no AdMob types;
     * adValue is read only when a host is set.
     */
    public static void reportRevenue(AdValue adValue) {
        if (host != null) {
            host.reportRevenue(adValue.getValueMicros(), adValue.getCurrencyCode());
        }
    }


    /**
     * Whether today's count for the ad type has reached the host's cap; false when no host is set.
     */
    public static boolean isDailyLimitReached(int adType){
        if (host != null) {
            return host.isDailyLimitReached(adType);
        }
        return false;
    }

    /**
     * Counting is left to the host; with no host nothing is recorded and isDailyLimitReached stays
     * false.
     */
    public static void countAdShown(int adType) {
        if (host != null) {
            host.countAdShown(adType);
        }
    }

    /**
     * Without a host, every user counts as non-VIP.
     */
    public static boolean isVip() {

        if (host != null) {
            return host.isVip();
        } else {
            return false;
        }

    }
}
