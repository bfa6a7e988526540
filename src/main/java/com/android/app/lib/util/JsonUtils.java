/*
 * Thin wrappers over fastjson that parse text into beans, lists and single fields, and serialize
 * objects back to JSON. The bean and list readers return null for null or empty input without
 * parsing. The field readers fall back to the first optional default, or to "" or 0 when none is
 * given.
 */
package com.android.app.lib.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * description ：需要使用alibaba
 */
public class JsonUtils {
    public static <T> T parse(String text, Type type) {
        // Type allows generic targets such as the type of a TypeReference. Unlike getBean there is
        // no empty-input check here.
        return JSON.parseObject(text, type);
    }

    public static <T> T getBean(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> getList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseArray(json, cls);
    }

    /**
     * Lookup order: empty json returns the default; otherwise a present non-null value is returned
     * as a string; otherwise the default. For example, getString("{\"a\":1}", "a") gives "1" and
     * getString("{}", "a", "x") gives "x".
     */
    public static String getString(String json, String key, String... defaultValue) {
        if (TextUtils.isEmpty(json)) {
            if (defaultValue.length == 0) {
                return "";
            }
            return defaultValue[0];
        }
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject != null && jsonObject.getString(key) != null) {
            return jsonObject.getString(key);
        }
        if (defaultValue.length == 0) {
            return "";
        }
        return defaultValue[0];
    }

    public static int getInt(String json, String key, int... defaultValue) {
        if (TextUtils.isEmpty(json)) {
            if (defaultValue.length == 0) {
                return 0;
            }
            return defaultValue[0];
        }
        JSONObject jsonObject = JSON.parseObject(json);
        // Presence is checked with get so that a missing key yields the caller's default rather
        // than getIntValue's 0. A present value is converted to int by fastjson.
        if (jsonObject != null && jsonObject.get(key) != null) {
            return jsonObject.getIntValue(key);
        }
        if (defaultValue.length == 0) {
            return 0;
        }
        return defaultValue[0];
    }

    public static String toJson(Map<String, Object> map) {
        return JSON.toJSONString(map);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);

    }
}
