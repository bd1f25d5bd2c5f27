// Stand-in for Google Mobile Ads' NativeAd (play-services-ads v20+ is not served here): an empty
// native ad with no assets; it earns nothing, so its paid listener is only kept.
package com.google.android.gms.ads.nativead;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.OnPaidEventListener;

public class NativeAd {
    private OnPaidEventListener onPaidEventListener;

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
