/* Stand-in for the intercom device library's com.gViewerX.util.LogUtils (not served by any
 * registry): the static i / v / e loggers the app and DongDeviceBase call, handed on to
 * android.util.Log. */
package com.gViewerX.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "gViewerX";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
