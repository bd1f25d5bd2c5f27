/*
 * Forwards pause and destroy to the held AdView, skipping either call while the view is null.
 */
package cn.ixritia.adlibrary.ads;

import com.google.android.gms.ads.AdView;

public class BannerAdController {
    private AdView bannerView;

    public void pause() {
        if (bannerView != null){
            bannerView.pause();
        }
    }

    public void destroy() {
        if (bannerView != null){
            bannerView.destroy();
        }
    }
}
