// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads v20+ is not served
// here): empty hooks for the events of a full-screen ad.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
