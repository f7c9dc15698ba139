package com.syrarel.umooc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** True once the day of limit is over; a course without a limit never expires. */
    public static boolean isExpire(Date limit) {
        if (limit == null) {
            return false;
        }
        Calendar end = Calendar.getInstance();
        end.setTime(limit);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        return end.getTimeInMillis() < System.currentTimeMillis();
    }

    /** "2018-03-07" */
    public static String toDateString(Date date) {
        return format(DATE, date);
    }

    /** "2018-03-07 14:05", a deadline with its time. */
    public static String toDateString1(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** "2018-03-07"; the short form of the sync date. */
    public static String toSimpleDateString(Date date) {
        return format(DATE, date);
    }

    /** "2018-03-07 14:05:09" */
    public static String toLongDateString(Date date) {
        return format(DATE_TIME, date);
    }

    /** "2018年03月07日", or "永久有效" for a course without a limit. */
    public static String courseExpiredDate(Date limit) {
        return limit == null ? "永久有效" : format("yyyy年MM月dd日", limit);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"); text that parses as neither gives null. */
    public static Date parseLong(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE, Locale.getDefault()).parse(text.trim());
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /** Epoch milliseconds in the given pattern. */
    public static String parseDateLong(long time, String pattern) {
        return format(pattern, new Date(time));
    }

    /** Epoch milliseconds in the given pattern. */
    public static String getTimeSt(String pattern, long time) {
        return format(pattern, new Date(time));
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    /** The time of a notification, "HH:mm". */
    public static String formDate(Date date) {
        return format("HH:mm", date);
    }

    /** "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String chatFormDate(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd HH:mm", date);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format("HH:mm", date);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", date);
        }
        return format("MM-dd HH:mm", date);
    }

    /** A time stamp for new file names, "20180307140509123". */
    public static String getTempFileName() {
        return format("yyyyMMddHHmmssSSS", new Date());
    }
}
