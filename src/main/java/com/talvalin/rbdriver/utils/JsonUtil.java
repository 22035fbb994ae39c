package com.talvalin.rbdriver.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    /** The bean in json, or null when json is empty or not a cls. */
    public static <T> T json2Bean(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
