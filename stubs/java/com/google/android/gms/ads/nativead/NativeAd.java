// Stand-in for Google Mobile Ads' NativeAd (play-services-ads v20+ is not served here): a native ad
// with a headline only. When a template shows it (TemplateView.setNativeAd), it records one
// impression on the main thread: what it earned goes to its paid listener, then onAdImpression to
// the AdLoader's listener.
package com.google.android.gms.ads.nativead;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandInAds;

public class NativeAd {
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    /** Stand-in only: made by the stand-in AdLoader with the listener it was built with. */
    public NativeAd(@Nullable AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    @Nullable
    public String getHeadline() {
        return "Stand-in native ad";
    }

    /** Stand-in only: the ad is on screen, so it records an impression. */
    public void recordStandInImpression() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.paid(onPaidEventListener);
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            }
        });
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
