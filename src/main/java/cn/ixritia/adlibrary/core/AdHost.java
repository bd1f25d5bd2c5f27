package cn.ixritia.adlibrary.core;

import android.app.Activity;
import android.content.Context;

/**
 * Implemented by the app and registered through AdHostDelegate.setHost. isHostReady decides which
 * config set AdConfigCache uses.
 */
public interface AdHost {

    boolean isHostReady();

    String getRegisterTime();

    String getChannelCode(Context context);

    String getAccountId(Context context);

    String getVersionCode();

    String getBaseUrl();

    void showBanner(Activity activity);

    void hideBanner(Activity activity);

    void preloadAds();

    void setUserId(String userId);

    String getAdSourceName();

    String getMediationName();

    String getNetworkName();

    String getSdkVersion();

    String getAdvertiseId();

    void logAdEvent(int infoType, String infoId, Long ecpm);

    /**
     * valueMicros is the ad revenue in micros, as taken from the ad SDK's AdValue.
     */
    void reportRevenue(long valueMicros, String currencyCode);

    boolean showAd(int adType);

    void closeAd(int adType);

    boolean isVip();
}
