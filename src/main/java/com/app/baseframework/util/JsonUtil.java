package com.app.baseframework.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Gson helpers. getClazzByGson gives a List of the class for a JSON array and an object of the
 * class otherwise; blank or malformed JSON gives null. It is declared {@code <T> T f(String,
 * Class<?>)} so callers may assign the result without a cast or cast it to a List.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String getJsonStringByGson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getClazzByGson(String json, Class<?> clazz) {
        if (StringUtil.isBlank(json) || clazz == null) {
            return null;
        }
        try {
            if (json.trim().startsWith("[")) {
                return (T) GSON.fromJson(json, TypeToken.getParameterized(java.util.List.class, clazz).getType());
            }
            return (T) GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T getClazzByGson(String json, Type type) {
        if (StringUtil.isBlank(json) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The value under key of a JSON object as a string; "" when absent or not JSON. */
    public static String parserJsonString(String json, String key) {
        if (StringUtil.isBlank(json)) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The whole text of an asset file; "" when it cannot be read. */
    public static String getJsonFile(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            return IOUtil.streamToString(is);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
