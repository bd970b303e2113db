/*
 * Converts between Java objects, JSON text and org.json JSONObject using a new Gson instance per
 * call. Parse failures are printed and turned into null returns. The object-to-JSONObject path
 * serializes with Gson and then parses the text with org.json.
 */
package com.jalsara.yezhu.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON utils
 */
public class JsonUtil {
    private JsonUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Gson转对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // JsonParseException also covers Gson's syntax errors, so malformed input gives null.
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gson转对象
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Object to json
     */
    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }

    /**
     * Object to json-object
     */
    public static JSONObject toJSONObject(Object o) {
        // Only works for values Gson writes as a JSON object; a List serializes to "[...]", which
        // JSONObject rejects, so the result is null.
        return toJSONObject(toJson(o));
    }

    /**
     * json to json-object
     */
    public static JSONObject toJSONObject(String json) {
        JSONObject object = null;
        try {
            // On a JSONException the exception is printed and null is returned.
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
