package com.syrarel.umooc.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    /** The bean the JSON text describes; text that is not such JSON throws JsonSyntaxException. */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
