// Stand-in for Google's native-ad templates NativeTemplateStyle (not served by any registry here):
// holds the template's main background.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    private ColorDrawable mainBackgroundColor;

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public static class Builder {
        private final NativeTemplateStyle styles = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            styles.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public NativeTemplateStyle build() {
            return styles;
        }
    }
}
