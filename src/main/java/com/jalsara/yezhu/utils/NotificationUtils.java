/*
 * Posts a simple auto-cancelling notification on one shared channel; the shorter overload passes a
 * null content intent, so tapping it opens nothing.
 */
package com.jalsara.yezhu.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏工具
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "yezhu_ordinary";

    /**
     * 普通通知，tag 和 n 一起作为通知的标识
     */
    public static void showOrdinaryNotification(Context context, String tag, String title, String content,
                                                String ticker, int smallIcon, int n) {
        showOrdinaryNotification(context, tag, title, content, ticker, smallIcon, n, null);
    }

    /**
     * 点击后打开 intent 的普通通知
     */
    public static void showOrdinaryNotification(Context context, String tag, String title, String content,
                                                String ticker, int smallIcon, int n, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0, where a notification without one is not shown; creating
        // the same id again later is a no-op, so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "普通通知",
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        // When is set to the posting time; DEFAULT_ALL asks for default sound, vibration and
        // lights, which the channel's settings govern from Android 8.0.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(intent)
                .build();
        // Posting again with the same tag and n replaces the earlier notification instead of
        // adding one.
        manager.notify(tag, n, notification);
    }
}
