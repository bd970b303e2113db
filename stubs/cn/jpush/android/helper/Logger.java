/* Stand-in for the JPush SDK's Logger helper (not served by any registry): writes to android.util.Log;
 * d and i are written only while JPushInterface.setDebugMode(true) is on, w and e always. */
package cn.jpush.android.helper;

import android.util.Log;

public class Logger {
    private static boolean debug = false;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
