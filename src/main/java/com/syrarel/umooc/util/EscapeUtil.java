/*
 * Converts text to and from the %XX and %uXXXX forms one char at a time: escape picks the form by
 * the char's code, and unescape reverses it while leaving malformed sequences as they are.
 */
package com.syrarel.umooc.util;

/** The JavaScript escape() and unescape() of the web pages, for text handed to and from them. */
public class EscapeUtil {

    public static String escape(String src) {
        if (src == null) {
            return null;
        }
        // Sized for the worst case of six output chars per input char.
        StringBuilder sb = new StringBuilder(src.length() * 6);
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            // ASCII letters and digits and the seven listed symbols pass through unchanged; the c
            // < 128 test keeps non-ASCII letters, which isLetterOrDigit accepts, out of this
            // branch.
            if (Character.isLetterOrDigit(c) && c < 128 || "@*_+-./".indexOf(c) >= 0) {
                sb.append(c);
            } else if (c < 256) {
                // Codes below 256 become %XX, zero-padded: a newline (10) gives %0A, and 233 gives
                // %E9.
                sb.append('%');
                if (c < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toString(c, 16).toUpperCase());
            } else {
                // Chars from 256 up become %u plus four upper-case hex digits, e.g. 0x4E2D gives
                // %u4E2D.
                sb.append("%u");
                sb.append(String.format("%04X", (int) c));
            }
        }
        return sb.toString();
    }

    /** Decodes %XX and %uXXXX; a "%" that starts neither stays as it is. */
    public static String unescape(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            // The %u form is tried first, and the length check runs before isHex, so the index
            // never passes the end; "%u12" fails both tests and keeps its "%" as literal text.
            if (c == '%' && i + 6 <= src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
                sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '%' && i + 3 <= src.length() && isHex(src, i + 1, 2)) {
                sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int start, int count) {
        for (int i = start; i < start + count; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
