package com.mivatro.services.utils;

public class StringUtil {

    /**
     * 非 null 且去掉首尾空白后不为空。
     */
    public static boolean valid(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * 以 http:// 或 https:// 开头的地址。
     */
    public static boolean validUrl(String url) {
        if (!valid(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
