/*
 * Converts between epoch-millisecond timestamps and formatted date strings using SimpleDateFormat
 * with the device's default locale and time zone. The boxed and textual overloads funnel into the
 * long overload and return an empty string on failure, while parsing returns 0.
 */
package com.cybero.XqcManager.util.method;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类，将年月日转化为long值，long的时间单位为毫秒
 */
public class UtilForDataTime {

    /**
     * 传入的时间为long型
     *
     * @param mTime   传入的时间有String|long
     * @param pattern 例yyyy-mm-dd
     * @return 结果为String类型
     */
    public static String longToDataTime(Long mTime, String pattern) {
        // Unboxing a null Long throws inside the try, so null yields "".
        try {
            return longToDataTime(mTime.longValue(), pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String longToDataTime(String mTime, String pattern) {
        try {
            // Text that is not a whole number, such as "12.3" or null, returns "".
            return longToDataTime(Long.parseLong(mTime), pattern);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String longToDataTime(long time, String pattern) {
        // A null or empty pattern falls back to year/month/day with 24-hour time.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy/MM/dd HH:mm:ss";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            return simpleDateFormat.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String longToDataTime(String longTime) {
        // Null, empty and "0" all map to "" rather than formatting the epoch.
        if (TextUtils.isEmpty(longTime) || "0".equals(longTime)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return simpleDateFormat.format(new Date(Long.valueOf(longTime)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Text that is not a number comes back unchanged, e.g. "abc" returns "abc".
        return longTime;
    }

    /**
     * 年月日转long
     */
    public static long dataTimeToLong(String dataTime, String pattern) {
        // Stays 0 when the text does not match pattern, so a failed parse looks the same as the
        // epoch itself.
        long result = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            Date parse = simpleDateFormat.parse(dataTime);
            result = parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
