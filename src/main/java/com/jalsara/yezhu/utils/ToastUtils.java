/*
 * Shows short toasts from any thread by posting each one to a Handler bound to the main looper,
 * using the application context that init captures.
 */
package com.jalsara.yezhu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalsara.yezhu.application.MyApplication;

/**
 * 吐司工具，任何线程都可以调用，显示统一放到主线程
 */
public class ToastUtils {
    private static Context context;
    private static Handler handler;

    /**
     * Must run before the first showToast, because until then handler is null and posting throws a
     * NullPointerException.
     */
    public static void init() {
        context = MyApplication.getAppContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public static void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
