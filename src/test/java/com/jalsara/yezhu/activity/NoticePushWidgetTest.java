/*
 * Covers notices, push delivery and the home-screen widget. The notice flows reach the list from
 * the home tile and wait on row counts with looper-driven polls; deletes go through the confirm
 * dialog, and reloads come from pause and resume. The push flow uses PushServer to post a
 * notification and send messages. It checks the logged registration id, the notification's tap
 * target, and local broadcasts that arrive only while the main screen is resumed. The widget flow
 * taps each shortcut and also sends its CLICK broadcast, and both must open the same screen.
 */
package com.jalsara.yezhu.activity;

import static com.jalsara.yezhu.Backend.row;
import static com.jalsara.yezhu.Backend.text;
import static com.jalsara.yezhu.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.jalsara.yezhu.Backend;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.CloudIntercomActivity;
import com.jalsara.yezhu.activity.main.NoticeActivity;
import com.jalsara.yezhu.activity.main.NoticeDetailActivity;
import com.jalsara.yezhu.activity.main.OneOpenActivity;
import com.jalsara.yezhu.activity.main.ScanOpenActivity;
import com.jalsara.yezhu.activity.main.VisitorCodeActivity;
import com.jalsara.yezhu.receiver.TestWidgetProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushServer;

/** Notices (list, detail, read, delete, empty view), push events and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class NoticePushWidgetTest {

    @Rule
    public final Backend backend = new Backend();

    /** From the home tile of house H001 to its notice list, once the given number of rows shows. */
    private static ActivityController<NoticeActivity> noticeList(int rows) throws Exception {
        // Home for house index 0, whose notice tile opens the list built from the started intent.
        MainActivity main = AccountTabsTest.home(0);
        main.findViewById(R.id.notice).performClick();
        ActivityController<NoticeActivity> c = Robolectric.buildActivity(NoticeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitForRows(c.get(), rows);
        return c;
    }

    private static void waitForRows(NoticeActivity notices, final int rows) throws Exception {
        final ListView list = (ListView) notices.findViewById(R.id.noticeList);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready only when the list is visible, has an adapter and holds exactly the count,
                // so callers can wait for a list to shrink as well as for a first load.
                return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                        && list.getAdapter().getCount() == rows;
            }
        });
    }

    private static void deleteFirstRow(NoticeActivity notices, int left) throws Exception {
        ListView list = (ListView) notices.findViewById(R.id.noticeList);
        // Delete goes through the confirm dialog, and the wait passes only once the reloaded list
        // holds the expected count.
        row(list, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_conform).performClick();
        waitForRows(notices, left);
    }

    @Test
    public void noticeDetailMarksReadAndDeleteRemovesIt() throws Exception {
        ActivityController<NoticeActivity> c = noticeList(2);
        NoticeActivity notices = c.get();
        ListView list = (ListView) notices.findViewById(R.id.noticeList);
        // Row 0 is notice N003, passed under the pan001 extra.
        row(list, 0).findViewById(R.id.main).performClick();
        Intent open = shadowOf(notices).getNextStartedActivity();
        assertEquals("N003", open.getStringExtra("pan001"));
        ActivityController<NoticeDetailActivity> detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup();
        View root = detail.get().getWindow().getDecorView();
        AccountTabsTest.waitForText(root, R.id.head, "十二月电梯年检通知");
        AccountTabsTest.waitForText(root, R.id.time, "2026-12-10 09:00:00");
        AccountTabsTest.waitForText(root, R.id.context, "各位业主：12月15日上午对1栋电梯进行年检，届时暂停使用，请走楼梯。");
        // Opening the detail marks the notice read; after pause and resume reload it, the server
        // reports it as already read.
        waitForToast("已标记为已读");
        detail.pause().resume();
        waitForToast("该通知已读");
        // a notice gone from the server: the detail fails and the screen stays, its views empty
        NoticeDetailActivity gone = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent(open).putExtra("pan001", "N404")).setup().get();
        waitForToast("通知不存在");
        // Waits for outstanding requests and runs the looper, so any late reply has landed before
        // the empty head is checked.
        Backend.waitForRequests();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(gone.findViewById(R.id.head)));

        // an empty reply to a delete, as on a server error, fails in place
        String server = System.getProperty("yezhu.server");
        HttpServer empty = Backend.emptyReplies();
        row(list, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_conform).performClick();
        waitForToast("获取数据失败");
        empty.stop(0);
        System.setProperty("yezhu.server", server);
        // The repeated delete now removes the first row and leaves one notice, the water-stop one.
        deleteFirstRow(notices, 1);
        waitForToast("删除成功");
        c.pause().resume();
        waitForRows(notices, 1);
        assertEquals("停水通知", text(row(list, 0).findViewById(R.id.title)));
    }

    @Test
    public void emptyNoticeListShowsPlaceholderUntilNoticesArrive() throws Exception {
        // Deleting both rows and reloading replaces the list with the placeholder.
        ActivityController<NoticeActivity> c = noticeList(2);
        final NoticeActivity notices = c.get();
        deleteFirstRow(notices, 1);
        deleteFirstRow(notices, 0);
        c.pause().resume();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notices.findViewById(R.id.nopic).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, notices.findViewById(R.id.noticeList).getVisibility());
        // a fresh stand-in holds the seed's notices again
        Backend.start();
        c.pause().resume();
        waitForRows(notices, 2);
        assertEquals(View.GONE, notices.findViewById(R.id.nopic).getVisibility());
    }

    @Test
    public void pushRegistersOpensMainAndForwardsMessagesWhileInFront() throws Exception {
        AccountTabsTest.home(0);
        Application app = RuntimeEnvironment.getApplication();
        // The app must have logged, under this tag, a line ending with the registration id that
        // the push library returns.
        String regId = JPushInterface.getRegistrationID(app);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIGUANG-Example")) {
            logged |= item.msg.endsWith("Registration Id : " + regId);
        }
        assertTrue(logged);

        // Drains earlier intents, so the next one taken is the notification's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens that led here
        }
        // Notification 7 carries a JSON extra. Sending its content intent must start MainActivity
        // with that JSON under the library's EXTRA key.
        PushServer.sendNotification(app, 7, "缴费提醒", "11月物业费待缴", "{\"type\":\"fee\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(7);
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"type\":\"fee\"}", opened.getStringExtra("cn.jpush.android.EXTRA"));

        // Main is set up from the opened intent, and a receiver on the local broadcast manager
        // collects what it forwards.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        final List<Intent> got = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(MainActivity.MESSAGE_RECEIVED_ACTION));
        // A message that arrives while main is resumed is forwarded once, with its text and extras
        // under the activity's keys.
        PushServer.sendMessage(app, "明天停水", "{\"PAN001\":\"N002\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("明天停水", got.get(0).getStringExtra(MainActivity.KEY_MESSAGE));
        assertEquals("{\"PAN001\":\"N002\"}", got.get(0).getStringExtra(MainActivity.KEY_EXTRAS));

        // After pause, the next message is not forwarded, so the count stays at 1.
        main.pause();
        PushServer.sendMessage(app, "后天停电", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void widgetShortcutsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates a widget from the provider and layout and takes its view so the shortcuts can be
        // tapped.
        View widget = widgets.getViewFor(widgets.createWidget(TestWidgetProvider.class, R.layout.widget_layout));
        // ids and screens run in parallel: shortcut i must open screens[i].
        int[] ids = {R.id.yijiankaimen, R.id.fangkema, R.id.saomakaimen, R.id.yunduijiang};
        Class<?>[] screens = {OneOpenActivity.class, VisitorCodeActivity.class, ScanOpenActivity.class,
                CloudIntercomActivity.class};
        // Drains earlier intents, so each shortcut's single start is the next one taken.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // nothing else may come out of the tap
        }
        for (int i = 0; i < ids.length; i++) {
            widget.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // the same shortcut as a CLICK broadcast to the provider
            app.sendBroadcast(new Intent("com.seewo.appwidgettest.action.CLICK" + (i + 1)).setClass(app, TestWidgetProvider.class));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // With both paths checked for every shortcut, no extra start may be left over.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
