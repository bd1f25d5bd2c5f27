/*
 * Callbacks the app supplies to the ad library: user and channel data for event reports, loading
 * and message UI, default place ids, revenue and event logging, and daily show limits.
 */
package cn.ixritia.adlibrary.core;

import android.app.Activity;
import android.content.Context;

/**
 * Implemented by the app and registered through AdHostDelegate.setHost. isNewerUserToday decides
 * which config set AdConfigCache uses.
 */
public interface AdHost {

    boolean isNewerUserToday();

    String getRegisterTime();

    String getChannelCode(Context context);

    String getAccountId(Context context);

    String getVersionCode();

    String getBaseUrl();

    void showLoadFailure(Activity activity);

    void showLoading(Activity activity);

    void dismissLoading();

    void showMessage(String message);

    String getDefaultRewardPlaceId();

    String getDefaultInterstitialPlaceId();

    String getDefaultRewardedInterstitialPlaceId();

    String getDefaultBannerPlaceId();

    String getDefaultAppOpenPlaceId();

    void logAdEvent(int infoType, String infoId, Long ecpm);

    /**
     * Receives the AdMob AdValue amount in micros, with its currency code, as forwarded by
     * AdHostDelegate.reportRevenue.
     */
    void reportRevenue(long valueMicros, String currencyCode);

    boolean isDailyLimitReached(int adType);

    void countAdShown(int adType);

    boolean isVip();
}
