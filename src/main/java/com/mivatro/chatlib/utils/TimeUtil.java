/*
 * Formats message timestamps given in seconds for display. It picks the pattern by comparing the
 * calendar year and day of year with now, in the default time zone.
 */
package com.mivatro.chatlib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 消息时间（秒）的显示：当天为 HH:mm，同一年为 MM-dd，更早为 yyyy-MM-dd。
     */
    public static String getTimeStr(long timeStamp) {
        if (timeStamp <= 0) {
            return "";
        }
        // Multiplying by 1000 turns seconds into the milliseconds that Date expects.
        Date date = new Date(timeStamp * 1000);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // Year is checked before day of year, so the same day number in another year still gets
        // yyyy-MM-dd.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
