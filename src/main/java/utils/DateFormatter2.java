/*
 * Formats a date, or a millisecond timestamp, as year-month-day text in the device's default time
 * zone, using a new formatter on each call.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 日期 → yyyy-MM-dd */
public class DateFormatter2 {

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** time 为毫秒 */
    public static String format(long time) {
        return format(new Date(time));
    }
}
