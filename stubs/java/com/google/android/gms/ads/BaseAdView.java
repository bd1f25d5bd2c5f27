// Stand-in for Google Mobile Ads' BaseAdView (play-services-ads v20+ is not served here): a plain
// empty view; a load succeeds and reports onAdLoaded on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public abstract class BaseAdView extends FrameLayout {
    private AdListener adListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                responseInfo = new ResponseInfo(BaseAdView.this.getClass().getName());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
