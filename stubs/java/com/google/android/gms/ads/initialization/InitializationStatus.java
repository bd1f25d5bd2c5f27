// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads v20+ is not served here):
// the stand-in starts no mediation adapters, so there is nothing to report but its text.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
