/*
 * Checks phone numbers and email addresses against fixed patterns; null input gives false.
 */
package com.syrarel.core.utils;

import java.util.regex.Pattern;

public class PatternUtils {

    private static final Pattern TEL = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean validTel(String tel) {
        return tel != null && TEL.matcher(tel).matches();
    }

    public static boolean validEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
