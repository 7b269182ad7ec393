/*
 * Wraps Calendar and SimpleDateFormat for getting the current time, finding the start and end of a
 * day, formatting and parsing. A new formatter is made on every call with Locale.CHINA, so calls
 * share no formatter state, and all day arithmetic follows the device's default time zone through
 * Calendar.getInstance.
 */
package com.mivevio.parkcharge.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具：当前时间、某天起止、格式化（标准、中文、相对时间、时长）和解析。
 * Times are epoch milliseconds in the device time zone.
 */
public class DateTimeUtils {

    /**
     * The form that formatDateTimeStandard writes and parseDateTime reads.
     */
    private static final String STANDARD_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String CHINESE_PATTERN = "yyyy年MM月dd日 HH:mm:ss";

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * @return the month, 1 to 12
     */
    public static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int currentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param month 1 to 12
     */
    public static long millisOf(int year, int month, int day, int hour, int minute, int second, int millis) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1; set leaves the milliseconds of the current
        // time in place, so they are set on the next line. The lenient default rolls values that
        // are out of range, so day 32 becomes a day of the next month.
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTimeInMillis();
    }

    /**
     * @return 00:00:00.000 of the day that holds the given time
     */
    public static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Rebuilds the date from its fields through millisOf, adding 1 to the 0-based month
        // because millisOf takes 1 away again.
        return millisOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
    }

    /**
     * @return 23:59:59.999 of the day that holds the given time
     */
    public static long endOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // The last millisecond of the day, so it can serve as an inclusive end of a range.
        return millisOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59, 999);
    }

    public static long todayStartMillis() {
        return startOfDay(currentMillis());
    }

    /**
     * @return now moved by amount units of the Calendar field, e.g. (Calendar.DATE, -1) is this time
     * yesterday
     */
    public static long addCalendarField(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        // Moves from the current moment and keeps the time of day; nothing is rounded to the start
        // of a day.
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    public static String formatNow(String pattern) {
        return formatDateTime(currentMillis(), pattern);
    }

    public static String formatDateTime(long millis, String pattern) {
        // Locale.CHINA fixes the month and day names and the digits the pattern prints, whatever
        // the device language is.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * @return yyyy-MM-dd HH:mm:ss, the form the server takes
     */
    public static String formatDateTimeStandard(long millis) {
        return formatDateTime(millis, STANDARD_PATTERN);
    }

    /**
     * @return e.g. 2024年05月01日 10:00:00
     */
    public static String formatChineseDateTime(long millis) {
        return formatDateTime(millis, CHINESE_PATTERN);
    }

    /**
     * @return 刚刚 / N分钟前 / N小时前 within a day before now, else the date and time
     */
    public static String formatRelativeTime(long millis) {
        // A time in the future gives a negative span, which fails every span >= 0 test and falls
        // through to the full date.
        long span = currentMillis() - millis;
        if (span >= 0 && span < 60 * 1000L) {
            return "刚刚";
        } else if (span >= 0 && span < 60 * 60 * 1000L) {
            // Whole units, rounded down: 119 seconds reads 1分钟前, and 23 h 59 min reads 23小时前.
            return span / (60 * 1000L) + "分钟前";
        } else if (span >= 0 && span < 24 * 60 * 60 * 1000L) {
            return span / (60 * 60 * 1000L) + "小时前";
        }
        return formatDateTime(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * @return e.g. 1天2小时3分钟4秒; units that are zero are left out, and without seconds a span
     * under a minute reads 0分钟
     */
    public static String formatDuration(long millis, boolean withSeconds) {
        // Milliseconds under a full second are dropped; hours and minutes are what remains within
        // the day and within the hour.
        long seconds = millis / 1000;
        long days = seconds / (24 * 3600);
        long hours = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder builder = new StringBuilder();
        if (days > 0) builder.append(days).append("天");
        if (hours > 0) builder.append(hours).append("小时");
        // Example: 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, 1天1小时1分钟1秒 with seconds
        // and 1天1小时1分钟 without; 30 s gives 30秒 with seconds and 0分钟 without.
        if (minutes > 0 || (!withSeconds && builder.length() == 0)) builder.append(minutes).append("分钟");
        if (withSeconds) builder.append(seconds % 60).append("秒");
        return builder.toString();
    }

    public static String formatDurationWithSeconds(long millis) {
        return formatDuration(millis, true);
    }

    public static String formatDurationWithoutSeconds(long millis) {
        return formatDuration(millis, false);
    }

    /**
     * Reads the server's and the date picker's times: epoch milliseconds as text, or
     * yyyy-MM-dd HH:mm:ss (unpadded month and day are accepted).
     *
     * @return the time in milliseconds, 0 for empty or unreadable text
     */
    public static long parseDateTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Text made only of digits is read as epoch milliseconds and never as a date.
        if (TextUtils.isDigitsOnly(text)) {
            return Long.parseLong(text);
        }
        try {
            // SimpleDateFormat is lenient by default, which is why unpadded month and day parse;
            // any text after the seconds is ignored.
            return new SimpleDateFormat(STANDARD_PATTERN, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
