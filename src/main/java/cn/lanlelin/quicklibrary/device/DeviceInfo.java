/*
 * Reads device identifiers from the platform and caches them in SpUtils preferences in encoded
 * form. It also builds JSON, plain-string and fingerprint summaries of the device. initDeviceIds
 * fills the Android ID, IMEI and serial keys only when their stored value is empty, and the
 * getters just read those keys, so before initDeviceIds has run they return empty strings. Because
 * ids are encoded before storage, the summaries carry the encoded ids. getEncryptedDeviceInfo and
 * getDeviceFingerprint then pass their whole output through StringEncoder.encode once more.
 */
package cn.lanlelin.quicklibrary.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util2.DeviceUtils;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.lanlelin.quicklibrary.util2.StringEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：设备信息<br>
 */
public class DeviceInfo {

    /**
     * 获取加密的设备信息.
     *
     * @param context context
     * @return 加密后的设备信息
     */
    public static String getEncryptedDeviceInfo(Context context) {
        // Encodes the same JSON that getDeviceInfoJson builds, so the result changes whenever a
        // field in that method changes.
        String data = getDeviceInfoJson(context);
        return StringEncoder.encode(data);
    }

    /**
     * 获取设备信息JSON字符串数据.
     *
     * @param context context
     * @return 设备信息JSON字符串数据
     */
    public static String getDeviceInfoJson(Context context) {
        JSONObject o = new JSONObject();
        // A null value makes JSONObject.put remove the key instead of failing. If a JSONException
        // is thrown, the keys added before it are still returned.
        try {
            o.put("BRAND", Build.BRAND);
            o.put("MODEL", Build.MODEL);
            o.put("RELEASE", Build.VERSION.RELEASE);
            o.put("MANUFACTURER", DeviceUtils.getManufacturer());
            o.put("SDK_INT", Build.VERSION.SDK_INT);
            // SERIAL and ANDROID_ID are the cached, already encoded values, or empty strings when
            // initDeviceIds has not stored them yet.
            o.put("SERIAL", getSerial(context));
            o.put("ANDROID_ID", getAndroidId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * 获取设备指纹.
     *
     * @param ctx context
     * @return 设备指纹
     */
    public static String getDeviceFingerprint(Context ctx) {
        // 取设备信息
        StringBuffer buffer = new StringBuffer();
        // Fields are joined with no separators, so the fingerprint depends on this exact order,
        // and moving or inserting a field gives a different value for the same device. The cached
        // Android ID comes first, so the fingerprint differs before and after initDeviceIds caches
        // it.
        buffer.append(getAndroidId(ctx));
        buffer.append(DeviceUtils.getManufacturer());
        buffer.append(Build.BOARD);
        buffer.append(Build.BRAND);
        buffer.append(Build.CPU_ABI);
        buffer.append(Build.DEVICE);
        buffer.append(Build.DISPLAY);
        buffer.append(Build.HOST);
        buffer.append(Build.ID);
        buffer.append(Build.MANUFACTURER);
        buffer.append(Build.MODEL);
        buffer.append(Build.PRODUCT);
        buffer.append(Build.TAGS);
        buffer.append(Build.TYPE);
        buffer.append(Build.USER);
        // 对设备信息进行加密
        String res = StringEncoder.encode(buffer.toString());
        buffer.delete(0, buffer.length());
        return res;
    }

    /**
     * 获取拼接的设备信息.
     *
     * @param context context
     * @return 设备信息字符串
     */
    public static String getDeviceInfoString(Context context) {
        // Produces comma-separated key:value pairs such as brand:<BRAND>,model:<MODEL>,...; serial
        // and android_id are the cached encoded strings.
        final StringBuffer deviceInfo = new StringBuffer();
        deviceInfo.append("brand:").append(Build.BRAND);
        deviceInfo.append(",model:").append(Build.MODEL);
        deviceInfo.append(",release:").append(Build.VERSION.RELEASE);
        deviceInfo.append(",manufacturer:").append(
                DeviceUtils.getManufacturer());
        deviceInfo.append(",serial:").append(getSerial(context));
        deviceInfo.append(",android_id:").append(getAndroidId(context));
        String data = deviceInfo.toString();
        deviceInfo.delete(0, deviceInfo.length());
        return data;
    }

    /**
     * 获取缓存的 android_id.
     *
     * @param context context
     * @return Android ID
     */
    public static String getAndroidId(Context context) {
        // Reads through SpUtils.getString(key), which uses the application context from
        // AppGlobals; the context argument is not used. Returns "" when nothing is cached, never
        // null.
        String result = SpUtils.getString("SpAndroid");
        return result;
    }

    /**
     * Within this class only cacheAndroidId calls this, and it passes the encoded value.
     */
    private static void saveAndroidId(Context context, String value) {
        SpUtils.putString(context, "SpAndroid", value);
    }

    /**
     * Public, so callers may store any value; once the key is non-empty, initDeviceIds no longer
     * reads the IMEI from the system.
     */
    public static void saveImei(Context context, String value) {
        SpUtils.putString(context, "SpImei", value);
    }

    public static String getImei(Context context) {
        String imei = SpUtils.getString("SpImei");
        return imei;

    }

    public static void saveSerial(Context context, String value) {
        SpUtils.putString(context, "SpSerial", value);
    }

    public static String getSerial(Context context) {
        String serial = SpUtils.getString("SpSerial");
        return serial;
    }

    /**
     * 初始化缓存的设备信息.
     *
     * @param context 上下文.
     */
    public static void initDeviceIds(Context context) {
        // Each id is fetched from the system only when its key is empty, so a value cached once is
        // kept across calls and restarts until the preferences are cleared.
        String aid = getAndroidId(context);
        if (TextUtils.isEmpty(aid)) {
            cacheAndroidId(context);
        }

        String imei = getImei(context);
        if (TextUtils.isEmpty(imei)) {
            cacheImei(context);
        }

        String serial = getSerial(context);
        if (TextUtils.isEmpty(serial)) {
            cacheSerialFromBuild(context);
        }
    }

    /**
     * 缓存设备SN，这里取得是加密的。
     */
    private static void cacheSerialFromBuild(Context context) {
        // Build.SERIAL is read directly and only its encoded form is stored.
        String s = Build.SERIAL;
        saveSerial(context, StringEncoder.encode(s));
    }

    /**
     * 直接从Android系统中取到Android id. 并缓存
     *
     * @param context 上下文.
     * @return Android Id
     */
    private static String cacheAndroidId(Context context) {
        // The stored value is encoded, but the method returns the raw ID to its caller.
        String aId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        saveAndroidId(context, StringEncoder.encode(aId));
        return aId;
    }

    /**
     * 直接从系统中取得Android IMEI号. 并缓存.
     *
     * @param context 上下文.
     * @return Imei
     */
    private static String cacheImei(Context context) {
        // Any exception, including one from a missing permission or a null TelephonyManager, is
        // caught. If the read fails, nothing is saved and null is returned, so the next
        // initDeviceIds call tries again.
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            imei = telephonyManager.getDeviceId();
            saveImei(context, StringEncoder.encode(imei));
        } catch (Exception e) {
            // 获取失败时忽略
        }
        return imei;
    }
}
