// Stand-in for Google's native-ad templates TemplateView (not served by any registry here): a plain
// view inflated from layouts; it takes the style's main background and shows the bound native ad's
// headline, which records the ad's impression as a real template on screen does.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    private NativeAd nativeAd;
    private TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getMainBackgroundColor() != null) {
            setBackground(styles.getMainBackgroundColor());
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (headlineView == null) {
            headlineView = new TextView(getContext());
            addView(headlineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headlineView.setText(nativeAd.getHeadline());
        nativeAd.recordStandInImpression();
    }
}
