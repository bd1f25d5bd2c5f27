// Stand-in for Google Mobile Ads' ResponseInfo (play-services-ads v20+ is not served here): names
// the class that served an ad, here the stand-in ad class itself.
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

public final class ResponseInfo {
    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    @Nullable
    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
