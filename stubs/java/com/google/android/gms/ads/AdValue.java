// Stand-in for Google Mobile Ads' AdValue (play-services-ads v20+ is not served here): the value
// of a paid event, in micros of a currency.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    @NonNull
    public String getCurrencyCode() {
        return currencyCode;
    }
}
