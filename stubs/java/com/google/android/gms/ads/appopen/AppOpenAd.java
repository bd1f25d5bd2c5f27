// Stand-in for Google Mobile Ads' AppOpenAd (play-services-ads v20+ is not served here): no real
// ad and no network. A load succeeds; a shown ad shows at once, reports what it earned, then is dismissed; every callback
// runs on the main thread.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private final ResponseInfo responseInfo = new ResponseInfo(AppOpenAd.class.getName());
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    private AppOpenAd() {
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            int orientation, @NonNull final AppOpenAdLoadCallback loadCallback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void show(@NonNull Activity activity) {
        StandInAds.present(fullScreenContentCallback, onPaidEventListener, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
