// Stand-in for Google Mobile Ads' AdManagerAdView (play-services-ads v20+ is not served here): a
// plain banner view inflated from layouts, see BaseAdView.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
