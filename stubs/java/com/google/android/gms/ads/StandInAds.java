// Part of the Google Mobile Ads stand-in (play-services-ads v20+ is not served here); not an SDK
// class. Every stand-in ad calls back on the main thread, as the SDK does; a shown full-screen ad
// reports that it showed, then (rewarded kinds) the reward, then its dismissal.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    private StandInAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Runs one display of a full-screen ad. reward may be null for the kinds that pay no reward.
     */
    public static void present(final FullScreenContentCallback callback, final Runnable reward) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (reward != null) {
                            reward.run();
                        }
                        if (callback != null) {
                            callback.onAdDismissedFullScreenContent();
                        }
                    }
                });
            }
        });
    }
}
