package com.syrarel.umooc.util;

import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /** True for a string that is not null and not blank. */
    public static boolean valid(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** True for an http:// or https:// address. */
    public static boolean validUrl(String url) {
        if (!valid(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean eqStr(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean containsChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }

    /** A new file name without extension, for files whose own name can't be used in a key. */
    public static String getFileName() {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Joins the items with ",": [3, 7] gives "3,7", an empty or null list "". */
    public static String List2S(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** The titles of the known courses with these IDs, joined with "、"; unknown IDs are skipped. */
    public static String getCourse(String[] courseIDs) {
        StringBuilder sb = new StringBuilder();
        if (courseIDs == null) {
            return "";
        }
        for (String id : courseIDs) {
            if (!valid(id)) {
                continue;
            }
            StoreCourse course = ManagerFactory.managerFactory().courseManager().getStoreCourse(id.trim());
            if (course != null && valid(course.getTitle())) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(course.getTitle());
            }
        }
        return sb.toString();
    }

    /** Escapes the characters that end or split a field of posted form data ("&", "=", "+"). */
    public static String replacePostDataChar(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "%26").replace("=", "%3d").replace("+", "%2b");
    }
}
