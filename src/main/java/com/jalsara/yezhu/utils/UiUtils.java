/*
 * Reads display metrics from the application context to convert dp to pixels and to report the
 * screen width in pixels.
 */
package com.jalsara.yezhu.utils;

import android.content.Context;

import com.jalsara.yezhu.application.MyApplication;

/**
 * 界面相关的工具
 */
public class UiUtils {

    public static Context getAppContext() {
        return MyApplication.getAppContext();
    }

    public static int dp2px(int dp) {
        float density = getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        return getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
