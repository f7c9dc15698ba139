/*
 * Formats a date with the given pattern in the device's default locale, and gives an empty string
 * for a null date.
 */
package com.syrarel.umooc.message.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String dateToString(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
