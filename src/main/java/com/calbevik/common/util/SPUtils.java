/*
 * All reads and writes go to one private preferences file reached through the CApplication
 * singleton, so that instance must exist before any call. setParam picks the typed put from the
 * value's class and writes with apply. getParam mirrors this by the default's class and falls back
 * to the default when the stored type differs. HttpBuiler reads its token header through getParam.
 */
package com.calbevik.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbevik.common.CApplication;

/**
 * SharedPreferences 工具类：按值的运行时类型存取（String/Integer/Boolean/Float/Long），
 * 取出的类型与默认值的类型相同。使用 Application 的 Context，无需传入。
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp() {
        // Fetched on every call; the framework caches preferences by file name, so this does not
        // reopen the file each time.
        return CApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，null 值会删除该 key
     */
    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, for example a Double 2.5, is stored as the string "2.5" and must be
            // read back with a String default.
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a getParam that
        // follows already sees the new value.
        editor.apply();
    }

    /**
     * 读取数据，类型由默认值决定
     */
    public static Object getParam(String key, Object defaultValue) {
        SharedPreferences sp = getSp();
        try {
            if (defaultValue instanceof String) {
                return sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            }
        } catch (ClassCastException e) {
            // 同一个 key 以其他类型保存过
            return defaultValue;
        }
        // A null default, or an unlisted type such as Double, skips every branch and returns the
        // default without reading anything.
        return defaultValue;
    }

    /**
     * 清除所有数据
     */
    public static void clearAll() {
        getSp().edit().clear().apply();
    }
}
