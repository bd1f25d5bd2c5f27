// Stand-in for Google Mobile Ads' AdManagerAdRequest (play-services-ads v20+ is not served here):
// a request that carries nothing, see AdRequest.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
