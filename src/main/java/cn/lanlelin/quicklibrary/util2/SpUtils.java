/*
 * Thin wrappers over one private SharedPreferences file, "Fucheng", used by every method here, so
 * keys from all callers share one namespace. Writes use apply, which updates the in-memory values
 * at once and writes to disk in the background, so a later get sees the new value. Missing keys
 * read as fixed defaults: "" for strings, false or true for the two boolean getters, and 0 for
 * long and int. contains is the only way to tell an absent key from one holding its default.
 */
package cn.lanlelin.quicklibrary.util2;

import android.content.Context;
import android.content.SharedPreferences;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;

/**
 * SP存取值工具类.
 */
public class SpUtils {
    /**
     * Uses the application context from AppGlobals, so it works only after that has been set; it
     * serves callers that have no Context at hand.
     */
    public static String getString(String key) {
        return getString(AppGlobals.getAppContext(), key);
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE);
        // A missing key gives "" rather than null. An absent key therefore looks the same as a
        // stored empty string; use contains to tell them apart.
        String value = sp.getString(key, null);
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Per SharedPreferences.Editor, passing null as value removes the key, which then reads back
     * as "".
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Reading a key that was stored with a different type makes SharedPreferences throw
     * ClassCastException, so each key must keep one type.
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE);
        boolean value = sp.getBoolean(key, false);
        return value;
    }

    /**
     * For flags that count as on until they are explicitly stored as false.
     */
    public static boolean getBooleanDefaultTrue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE);
        boolean value = sp.getBoolean(key, true);
        return value;
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE);
        long value = sp.getLong(key, 0L);
        return value;
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE);
        boolean contain = sp.contains(key);
        return contain;
    }
}
