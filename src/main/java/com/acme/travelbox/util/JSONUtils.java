package com.acme.travelbox.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson parsing with one shared instance. A body that is not valid JSON for the class gives null.
 */
public class JSONUtils {

    private static final Gson mGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return mGson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            AbLogUtil.e(JSONUtils.class, "fromJson " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
