/*
 * Writes info-level Logcat lines under one fixed tag, easy to filter.
 */
package com.jalsara.yezhu.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
    private static final String TAG = "yezhu";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
