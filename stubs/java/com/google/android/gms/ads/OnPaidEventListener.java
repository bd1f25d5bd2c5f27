// Stand-in for Google Mobile Ads' OnPaidEventListener (play-services-ads v20+ is not served
// here). The stand-in ads earn nothing, so they never call it.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public interface OnPaidEventListener {
    void onPaidEvent(@NonNull AdValue adValue);
}
