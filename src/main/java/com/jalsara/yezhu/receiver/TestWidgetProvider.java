/*
 * Builds a home-screen widget whose four buttons each open one screen of the app: on each update
 * it attaches a launch PendingIntent per button to one shared RemoteViews and pushes that view to
 * every widget instance. onReceive also matches four custom click actions and starts the matching
 * activity itself, with the same button-to-activity pairing as onUpdate. The other lifecycle
 * callbacks only defer to AppWidgetProvider.
 */
package com.jalsara.yezhu.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.CloudIntercomActivity;
import com.jalsara.yezhu.activity.main.OneOpenActivity;
import com.jalsara.yezhu.activity.main.ScanOpenActivity;
import com.jalsara.yezhu.activity.main.VisitorCodeActivity;

public class TestWidgetProvider extends AppWidgetProvider {

    /**
     * Custom broadcast actions matched in onReceive; ACTION1 to ACTION4 map to the same four
     * activities, in the same order, as the buttons wired in onUpdate.
     */
    public final static String CLICK_ACTION1 = "com.seewo.appwidgettest.action.CLICK1";
    public final static String CLICK_ACTION2 = "com.seewo.appwidgettest.action.CLICK2";
    public final static String CLICK_ACTION3 = "com.seewo.appwidgettest.action.CLICK3";
    public final static String CLICK_ACTION4 = "com.seewo.appwidgettest.action.CLICK4";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // One RemoteViews is built and shared by every widget id in the loop below, so all
        // instances show the same layout and the same click targets.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout);
        Intent intent = new Intent(context, OneOpenActivity.class);
        // All four PendingIntents use request code 0 but stay distinct, because each intent names
        // a different activity class and the component counts in intent matching; two buttons
        // aimed at the same class with the same code would share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.yijiankaimen, pendingIntent);

        Intent intent1 = new Intent(context, VisitorCodeActivity.class);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, intent1, 0);
        remoteViews.setOnClickPendingIntent(R.id.fangkema, pendingIntent1);

        Intent intent2 = new Intent(context, ScanOpenActivity.class);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, intent2, 0);
        remoteViews.setOnClickPendingIntent(R.id.saomakaimen, pendingIntent2);

        Intent intent3 = new Intent(context, CloudIntercomActivity.class);
        PendingIntent pendingIntent3 = PendingIntent.getActivity(context, 0, intent3, 0);
        remoteViews.setOnClickPendingIntent(R.id.yunduijiang, pendingIntent3);

        // Each id receives the full view as a replacement, not a partial update; an empty id array
        // pushes nothing.
        for (int i = 0; i < appWidgetIds.length; i++) {
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
        }

    }

    /**
     * 处理点击广播，打开对应的页面
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget broadcasts (update, deleted, enabled,
        // disabled, options changed, restored) to this class's callbacks; an intent with none of
        // the four custom actions does nothing more.
        super.onReceive(context, intent);
        if (CLICK_ACTION1.equals(intent.getAction())) {
            Intent jumpIntent = new Intent(context, OneOpenActivity.class);
            // A receiver's context is not an Activity, so starting an activity from it needs
            // NEW_TASK, and without the flag startActivity throws.
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jumpIntent);
        } else if (CLICK_ACTION2.equals(intent.getAction())) {
            Intent jumpIntent = new Intent(context, VisitorCodeActivity.class);
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jumpIntent);
        } else if (CLICK_ACTION3.equals(intent.getAction())) {
            Intent jumpIntent = new Intent(context, ScanOpenActivity.class);
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jumpIntent);
        } else if (CLICK_ACTION4.equals(intent.getAction())) {
            Intent jumpIntent = new Intent(context, CloudIntercomActivity.class);
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jumpIntent);
        }
        return;
    }


    /**
     * 删除widget时调用
     *
     * @param context
     * @param appWidgetIds 被删除的widget的id
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * 第一个widget加入时调用
     *
     * @param context
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * 删除最后一个widget时调用
     *
     * @param context
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Only the base behaviour runs, so a resize or other option change does not rebuild the views.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldAppWidgetIds, int[] newAppWidgetIds) {
        super.onRestored(context, oldAppWidgetIds, newAppWidgetIds);
    }
}
