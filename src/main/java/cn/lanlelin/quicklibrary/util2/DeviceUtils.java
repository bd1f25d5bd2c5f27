/*
 * Reads device facts from the platform: the maker string from Build and the screen size class.
 */
package cn.lanlelin.quicklibrary.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * 设备相关工具类.
 */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * True on large and extra-large screens.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, whose values rise from small to extra
        // large.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
