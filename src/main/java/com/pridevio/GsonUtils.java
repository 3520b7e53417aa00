package com.pridevio;

import com.google.gson.Gson;

/**
 * One shared Gson with default field naming: JSON keys are the bean field names.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Returns null for null or empty JSON; malformed input throws JsonSyntaxException.
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
