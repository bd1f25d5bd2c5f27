package cn.lanlelin.quicklibrary.utils.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.lanlelin.quicklibrary.util2.Logger;

/**
 * Reads the application's meta-data from the manifest.
 */
public class MetaDataUtils {

    /**
     * The value stored under key, or null when there is none.
     */
    public static Object getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        return null;
    }
}
