/* Stand-in for the JPush push server and the SDK's delivery to the app (no push server here): a
 * custom message comes as the "cn.jpush.android.intent.MESSAGE_RECEIVED" broadcast; a notification
 * is posted to the status bar and announced with "NOTIFICATION_RECEIVED", and tapping it sends
 * "NOTIFICATION_OPENED" with the same extras. Nothing is delivered while push is stopped. */
package cn.jpush.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

public class PushServer {
    private static final String CHANNEL_ID = "jpush_default";

    public static void sendMessage(Context context, String message, String extras) {
        if (JPushInterface.isPushStopped(context)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("cn.jpush.android.MESSAGE", message);
        bundle.putString("cn.jpush.android.EXTRA", extras);
        context.sendBroadcast(intent(context, "cn.jpush.android.intent.MESSAGE_RECEIVED", bundle));
    }

    public static void sendNotification(Context context, int id, String title, String alert, String extras) {
        if (JPushInterface.isPushStopped(context)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cn.jpush.android.NOTIFICATION_ID", id);
        bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        bundle.putString("cn.jpush.android.ALERT", alert);
        bundle.putString("cn.jpush.android.EXTRA", extras);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getBroadcast(context, id,
                intent(context, "cn.jpush.android.intent.NOTIFICATION_OPENED", bundle),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
        context.sendBroadcast(intent(context, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", bundle));
    }

    /** Addressed to the app's own package, as the SDK sends them. */
    private static Intent intent(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        return intent;
    }
}
