package cn.ixritia.adlibrary.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdValue;

/**
 * 描述：用户信息提供代理类 广告允许业务方提供用户相关数据，方便平台做投放策略
 */

public class AdHostDelegate {

    /**
     * One host for the whole process, replaced by each setHost call. Until a host is set, every
     * getter returns null or false and every void call does nothing.
     */
    private static AdHost host;

    public static void setHost(AdHost host) {
        AdHostDelegate.host = host;
    }

    /**
     * No host counts as not ready, which decides which user-type configs AdConfigCache picks.
     */
    public static boolean isHostReady() {
        if (host != null) {
            return host.isHostReady();
        } else {
            return false;
        }
    }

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

    public static String getBaseUrl() {
        if (host != null) {
            return host.getBaseUrl();
        } else {
            return null;
        }
    }

    public static void showBanner(Activity activity) {
        if (host != null) {
            host.showBanner(activity);
        }
    }

    public static void hideBanner(Activity activity) {
        if (host != null) {
            host.hideBanner(activity);
        }
    }

    public static void preloadAds() {
        if (host != null) {
            host.preloadAds();
        }
    }

    public static void setUserId(String userId) {
        if (host != null) {
            host.setUserId(userId);
        }
    }

    /* (non-Javadoc)
     * @see cn.ixritia.adlibrary.core.AdHost#getAdSourceName()
     */
    public static String getAdSourceName() {
        if (host != null) {
            return host.getAdSourceName();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see cn.ixritia.adlibrary.core.AdHost#getMediationName()
     */
    public static String getMediationName() {
        if (host != null) {
            return host.getMediationName();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see cn.ixritia.adlibrary.core.AdHost#getNetworkName()
     */
    public static String getNetworkName() {
        if (host != null) {
            return host.getNetworkName();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see cn.ixritia.adlibrary.core.AdHost#getSdkVersion()
     */
    public static String getSdkVersion() {
        if (host != null) {
            return host.getSdkVersion();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see cn.ixritia.adlibrary.core.AdHost#getAdvertiseId()
     */
    public static String getAdvertiseId() {
        if (host != null) {
            return host.getAdvertiseId();
        } else {
            return null;
        }
    }

    public static void logAdEvent(int adType, String adKey, Long ecpm) {
        if (host != null) {
            host.logAdEvent(adType, adKey, ecpm);
        }
    }

    /**
     * adValue is dereferenced only when a host is set. The amount is passed on in micros,
     * unconverted.
     */
    public static void reportRevenue(AdValue adValue) {
        if (host != null) {
            host.reportRevenue(adValue.getValueMicros(), adValue.getCurrencyCode());
        }
    }


    /**
     * Returns false when no host is set; otherwise the host's boolean result is passed back to the caller.
     */
    public static boolean showAd(int adType){
        if (host != null) {
            return host.showAd(adType);
        }
        return false;
    }

    public static void closeAd(int adType) {
        if (host != null) {
            host.closeAd(adType);
        }
    }

    /**
     * Without a host the user is treated as non-VIP.
     */
    public static boolean isVip() {

        if (host != null) {
            return host.isVip();
        } else {
            return false;
        }

    }
}
