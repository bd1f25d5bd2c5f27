// Stand-in for Google Mobile Ads' AdLoadCallback (play-services-ads v20+ is not served here): the
// base of the load callbacks of the full-screen ad formats.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(@NonNull AdT ad) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
    }
}
