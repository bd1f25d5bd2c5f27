// Stand-in for Google Mobile Ads' MobileAds (play-services-ads v20+ is not served here): there are
// no mediation adapters to start, so initialize reports completion on the main thread at once.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    @NonNull
                    @Override
                    public String toString() {
                        return "InitializationStatus{adapters=[]}";
                    }
                });
            }
        });
    }

    public static void setRequestConfiguration(@NonNull RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    @NonNull
    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
