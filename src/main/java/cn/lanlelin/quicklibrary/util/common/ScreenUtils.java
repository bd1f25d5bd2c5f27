/*
 * Reads the screen width and height in pixels from a context's display metrics and converts dp to
 * whole pixels. The overloads without a context use the application context from AppGlobals.
 */
package cn.lanlelin.quicklibrary.util.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;

/**
 * 屏幕尺寸与像素换算工具类.
 */
public class ScreenUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen width of the application context; AppGlobals.init must have run.
     */
    public static int getScreenWidth() {
        return getScreenWidth(AppGlobals.getAppContext());
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp转px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies dp by the display density. For example, 10 dp at density 2.75
        // gives 27.5, which Math.round turns into 28 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * Uses the application context's metrics, so AppGlobals must be initialised before this is
     * called.
     */
    public static int dp2px(float dp) {
        return dp2px(AppGlobals.getAppContext(), dp);
    }
}
