/*
 * Turns a server timestamp into a relative Chinese label by sorting the elapsed milliseconds into
 * buckets. Input that cannot be parsed is returned as it was given.
 */
package com.evterio.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times ("yyyy-MM-dd HH:mm:ss") shown relative to now ("刚刚", "5分钟前", "3小时前",
 * "2天前"), older ones as the date.
 */
public class RelativeDateFormat {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String format(String time) {
        Date date;
        try {
            // A new formatter is made on each call, so no instance is shared between threads.
            // Parsing uses the device's default time zone.
            date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            // null gives an empty result, and text that fails to parse is returned unchanged.
            return time == null ? "" : time;
        }
        // A time in the future gives a negative delta, which falls into the first branch.
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < MINUTE) {
            return "刚刚";
        } else if (delta < HOUR) {
            // Integer division truncates, so 59 seconds gives 刚刚 and 119 minutes gives 1小时前.
            return delta / MINUTE + "分钟前";
        } else if (delta < DAY) {
            return delta / HOUR + "小时前";
        } else if (delta < 30 * DAY) {
            return delta / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String formatAll(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(millis));
    }
}
