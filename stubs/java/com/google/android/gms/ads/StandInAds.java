// Part of the Google Mobile Ads stand-in (play-services-ads v20+ is not served here); not an SDK
// class. Every stand-in ad calls back on the main thread, as the SDK does; a shown full-screen ad
// reports that it showed and what it earned, then (rewarded kinds) the reward, then its dismissal.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    private StandInAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** What one stand-in impression earns: 10,000 micros of USD, a 10 USD eCPM. */
    public static final long VALUE_MICROS = 10000L;

    /**
     * Reports one impression's earnings to the ad's paid-event listener, if it has one.
     */
    public static void paid(OnPaidEventListener listener) {
        if (listener != null) {
            listener.onPaidEvent(new AdValue(VALUE_MICROS, "USD"));
        }
    }

    /**
     * Runs one display of a full-screen ad: shown, its earnings reported, then (rewarded kinds) the
     * reward and the dismissal. reward may be null for the kinds that pay no reward.
     */
    public static void present(final FullScreenContentCallback callback, final OnPaidEventListener paidListener, final Runnable reward) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                paid(paidListener);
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
