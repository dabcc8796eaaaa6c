/*
 * Splits a total in seconds into whole hours and leftover minutes, with overloads for Integer and
 * long.
 */
package com.cybero.XqcManager.main.util;

public class TimeParseUtil {

    public static int totleTimeToH(Integer totalTime) {
        int h = 0;
        try {
            // A null argument throws on unboxing; the exception is caught and 0 is returned, and
            // the same holds in the minutes method.
            h = (totalTime) / (3600);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    public static int totleTimeToM(Integer totalTime) {
        int h = 0;
        int mAll = 0;
        int m = 0;
        try {
            h = (totalTime) / (3600);
            mAll = (totalTime) / 60;
            // For example, 7380 seconds gives h = 2, mAll = 123 and m = 123 - 120 = 3.
            m = mAll - h * 60;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    public static long totleTimeToH(long totalTime) {
        return (totalTime) / (3600);
    }

    public static long totleTimeToM(long totalTime) {
        // This reaches the same result through the remainder: 7380 % 3600 = 180, and 180 / 60 = 3.
        return ((totalTime) % 3600)/60;
    }
}
