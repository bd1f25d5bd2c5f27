package cn.lanlelin.quicklibrary.util2;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.device.Clock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.internal.Util;

/**
 * Date解析类
 */
public class DateUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current server time (Clock) formatted with pattern in the default time zone.
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Clock.getInstance().currentTimeMillis()));
    }

    /**
     * Milliseconds as a date-time in DEFAULT_PATTERN, e.g. for log lines.
     */
    public static String format(long millis) {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Today's date as yyyy-MM-dd, by the server time. It is part of per-day preference keys and is
     * matched against register times, so the format must stay.
     */
    public static String getTodayDate() {
        return formatNow("yyyy-MM-dd");
    }
    /**
     * 解析时间字符串为毫秒
     *
     * @param dateStr 时间字符串
     * @return 毫秒
     */
    public static Long parseDateTimeToMillis(String dateStr) {
        // Null or empty input gives 0, while an unparsable string gives the current time.
        if (TextUtils.isEmpty(dateStr)) {
            return 0L;
        }
        // The pattern is read in the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date != null ? date.getTime() : 0L;
    }


    /**
     * 判断两个时间的天数是否一样.
     *
     * @param time1 毫秒
     * @param time2 毫秒
     * @return 同一天返回true
     */
    public static boolean isSameDay(long time1, long time2) {
        // The fields are compared in the default time zone, so whether two instants fall on the
        // same day depends on the device's zone.
        Calendar date0 = Calendar.getInstance();
        Calendar date1 = Calendar.getInstance();

        date0.setTimeInMillis(time1);
        date1.setTimeInMillis(time2);

        if (date0.get(Calendar.YEAR) == date1.get(Calendar.YEAR) && date0.get(Calendar.MONTH) == date1.get(Calendar.MONTH) && date0.get(Calendar.DAY_OF_MONTH) == date1.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * 解析格式为 "EEE, dd MMM yyyy HH:mm:ss 'GMT'" 的时间字符串
     *
     * @param timeStr 时间字符串
     * @return 毫秒, 解析失败时为当前时间
     */
    public static Long parseHttpDateToMillis(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return 0L;
        }
        // Locale.US keeps English day and month names parseable under any device locale.
        // Non-lenient parsing rejects out-of-range fields instead of rolling them over.
        DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setLenient(false);
        // 'GMT' is matched only as literal text, so the zone has to be set to UTC explicitly.
        format.setTimeZone(Util.UTC);
        Date date = null;
        try {
            date = format.parse(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date.getTime();
    }
}
