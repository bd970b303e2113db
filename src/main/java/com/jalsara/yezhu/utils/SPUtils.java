/*
 * Reads and writes keys in the app's default preference file, reached through the application
 * context.
 */
package com.jalsara.yezhu.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalsara.yezhu.application.MyApplication;

/**
 * 应用默认 SharedPreferences 的读写
 */
public class SPUtils {

    private static SharedPreferences getSp() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        getSp().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }
}
