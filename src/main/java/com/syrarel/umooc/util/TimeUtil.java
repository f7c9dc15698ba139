/*
 * Formats durations and dates as text. longTimeToString, secondToString and timeToString each
 * split a count into zero-padded hours, minutes and seconds; the first takes milliseconds, the
 * other two take seconds and share the same body. lToS and lToSChinese take milliseconds and show
 * only minutes and seconds, the latter with unit words from string resources. loadTime and
 * strToDate convert between Date and text with SimpleDateFormat.
 */
package com.syrarel.umooc.util;

import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 根据毫秒数，返回HH:MM:SS的字符串
     *
     * @param ms 毫秒数
     * @return HH:MM:SS的字符串格式
     */
    public static String longTimeToString(long ms) {
        String strTime = "";
        // Integer division drops the sub-second part; hours are not wrapped at 24, so 3725000 ms
        // gives 3725 s, printed as 01:02:05, and 360000000 ms gives 100:00:00.
        long time = ms / 1000;
        int seconds = (int) (time % 60);
        int minutes = (int) ((time / 60) % 60);
        int hours = (int) (time / 3600);
        // Each part below 10 gets one leading zero; larger values are printed as they are.
        if (hours > 9)
            strTime += hours + ":";
        else
            strTime += "0" + hours + ":";

        if (minutes > 9)
            strTime += minutes + ":";
        else
            strTime += "0" + minutes + ":";

        if (seconds > 9)
            strTime += seconds;
        else
            strTime += "0" + seconds;
        return strTime;
    }

    /**
     * Minutes are not capped at 60, so 3725000 ms gives 62:05; mm is a pad prefix that is empty
     * for values above 9.
     */
    public static String lToS(long time) {

        int minutes = 0;
        int seconds = 0;
        String showTime = "";
        String mm = "0";
        long millisUntilFinished = time;

        seconds = (int) ((millisUntilFinished / 1000) % 60);
        minutes = (int) ((millisUntilFinished / 1000) / 60);
        if (minutes > 9) {
            mm = "";
        }
        showTime = mm + minutes + ":";
        // The pad must be reset here, or a two-digit minute would leave seconds such as 5
        // unpadded.
        mm = "0";
        if (seconds > 9) {
            mm = "";
        }
        showTime += mm + seconds;
        return showTime;
    }

    public static String lToSChinese(long time) {

        int minutes = 0;
        int seconds = 0;
        String showTime = "";
        String mm = "0";
        long millisUntilFinished = time;

        // Minutes count all whole minutes, and seconds count only those left over after them.
        seconds = (int) ((millisUntilFinished / 1000) % 60);
        minutes = (int) ((millisUntilFinished / 1000) / 60);

        // A zero minute count adds no minute text at all.
        if (minutes > 9) {
            showTime = minutes + ResourceUtils.getString(R.string.minute);
        } else if (minutes > 0) {
            showTime = mm + minutes + ResourceUtils.getString(R.string.minute);
        }

        // Seconds are shown when non-zero or when there are no minutes; otherwise the clock string
        // follows the minutes. So 125000 ms gives 02, minute, 05, second; 120000 ms gives 02,
        // minute, clock; 0 gives 00, second.
        if (seconds != 0 || minutes <= 0) {
            if (seconds > 9) {
                showTime += seconds;
            } else {
                showTime += mm + seconds;
            }
            showTime += ResourceUtils.getString(R.string.second);
        } else {
            showTime += ResourceUtils.getString(R.string.clock);
        }

        return showTime;
    }

    public static String secondToString(long s) {
        String strTime = "";
        long time = s;
        // Same split as longTimeToString without the division by 1000, so 3725 gives 01:02:05.
        int seconds = (int) (time % 60);
        int minutes = (int) ((time / 60) % 60);
        int hours = (int) (time / 3600);
        if (hours > 9)
            strTime += hours + ":";
        else
            strTime += "0" + hours + ":";

        if (minutes > 9)
            strTime += minutes + ":";
        else
            strTime += "0" + minutes + ":";

        if (seconds > 9)
            strTime += seconds;
        else
            strTime += "0" + seconds;
        return strTime;
    }

    /**
     * 根据s为秒数，返回HH:MM:SS的字符串
     *
     * @param s 秒数
     * @return HH:MM:SS的字符串格式
     */
    public static String timeToString(long s) {
        String strTime = "";
        // Same body as secondToString; both give identical output for every input.
        long time = s;
        int seconds = (int) (time % 60);
        int minutes = (int) ((time / 60) % 60);
        int hours = (int) (time / 3600);
        if (hours > 9)
            strTime += hours + ":";
        else
            strTime += "0" + hours + ":";

        if (minutes > 9)
            strTime += minutes + ":";
        else
            strTime += "0" + minutes + ":";

        if (seconds > 9)
            strTime += seconds;
        else
            strTime += "0" + seconds;
        return strTime;
    }

    public static String loadTime(Date longTime) {
        // A new formatter on each call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(longTime);
    }

    /**
     * Parses time with the given pattern and returns epoch milliseconds. On any failure, such as
     * unparsable text, it prints the trace and returns the current time, so the result alone does
     * not show whether parsing worked.
     */
    public static long strToDate(String template, String time) {
        SimpleDateFormat format = new SimpleDateFormat(template);

        try {
            Date date = format.parse(time);

            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (new Date()).getTime();
    }
}
