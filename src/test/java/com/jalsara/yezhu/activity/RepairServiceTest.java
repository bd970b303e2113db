/*
 * Robolectric tests of the service flows against the Backend rule. They file a repair with a photo
 * and a complaint without one, then check each in the 我的服务 lists and detail; they also open a
 * convenience service and dial it, and rate a completed repair. tab() opens home on a bottom tab
 * and drains the intents already started, so next() afterwards builds only the screen the test's
 * own click opened. The rating test swaps in a server that gives empty replies and restores the
 * "yezhu.server" property before the last confirm; that order decides which server the final save
 * reaches.
 */
package com.jalsara.yezhu.activity;

import static com.jalsara.yezhu.Backend.row;
import static com.jalsara.yezhu.Backend.text;
import static com.jalsara.yezhu.Backend.waitForAdapter;
import static com.jalsara.yezhu.Backend.waitForToast;
import static com.jalsara.yezhu.Backend.waitUntilFinishing;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.jalsara.yezhu.Backend;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.service.ConvenientActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Repairs and complaints with photos, convenience services and my services, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RepairServiceTest {

    /**
     * A new rule for each test, so the filings of one test don't show up in another's lists.
     */
    @Rule
    public final Backend backend = new Backend();

    /** The screen the activity started last, built and shown. */
    private static ActivityController<Activity> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The screen is built from the class named in the intent; an unknown class becomes an
            // AssertionError so the test fails instead of erroring.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static MainActivity tab(int house, int tab) throws Exception {
        MainActivity main = AccountTabsTest.home(house);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_activity_bottom);
        // The tab'th radio button of the bottom group is checked, so 0 is home, 1 is the service
        // list and 2 is the mine tab, as used below.
        tabs.check(tabs.getChildAt(tab).getId());
        // Idling lets the checked tab show before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one intent, so the empty loop drains the queue until it returns null.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens that led here
        }
        return main;
    }

    /** Opens the home card at that position, clicks confirm empty, then fills and sends the form. */
    private static void file(int house, int card, String emptyToast, String text, boolean photo) throws Exception {
        MainActivity main = tab(house, 0);
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition is null for a card not laid out, so the card must be on
        // screen.
        cards.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.property_image).performClick();
        final Activity form = next(main).get();
        // Confirming the empty form must give the toast for that form before anything is filled
        // in.
        form.findViewById(R.id.confirm).performClick();
        assertEquals(emptyToast, toast());
        if (photo) {
            form.findViewById(R.id.gong).performClick();
            form.findViewById(R.id.pic1).performClick();
            // Item 0 of the picker dialog starts an activity for a result, which is answered with
            // one absolute path to a seed image under "select_result".
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(new File("stubs/backend/img/shop1.png").getAbsolutePath());
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", paths));
            // Waits until the latest dialog has closed before the text is set and sent.
            dialogClosed();
        } else {
            // a pick cancelled holds no slot
            form.findViewById(R.id.pic1).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        }
        ((EditText) form.findViewById(R.id.edit_context)).setText(text);
        // confirm drops a click within a second of the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.confirm).performClick();
        // The form closes itself only after a successful send, and only then is the toast checked.
        waitUntilFinishing(form);
        assertEquals("提交成功", toast());
    }

    /** 我的服务 from the mine tab; waits for the list to hold that many rows. */
    private static Activity myServices(int house, final int listId, final int rows) throws Exception {
        MainActivity main = tab(house, 2);
        main.findViewById(R.id.wodefuwu).performClick();
        final Activity screen = next(main).get();
        ((TabLayout) screen.findViewById(R.id.layout_tab)).getTabAt(listId == R.id.processList ? 0 : 1).select();
        waitForAdapter((ListView) screen.findViewById(listId), rows);
        return screen;
    }

    /**
     * This polls until the latest dialog stops showing; if no dialog was ever shown,
     * getLatestDialog gives null and the call fails.
     */
    private static void dialogClosed() throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private static String toast() {
        // Idling first delivers a toast posted by the click just made.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void repairWithPhotoIsListedInProcessWithItsDetail() throws Exception {
        file(0, 0, "请填写物业报修", "2单元电梯按钮失灵", true);
        // Two rows in processing: the repair just filed is at index 1, as its detail text below
        // shows.
        Activity screen = myServices(0, R.id.processList, 2);
        ListView list = (ListView) screen.findViewById(R.id.processList);
        View row = row(list, 1);
        assertEquals("公共报修", text(row.findViewById(R.id.type)));
        assertEquals("处理中", text(row.findViewById(R.id.status)));
        row.findViewById(R.id.main).performClick();
        Activity detail = next(screen).get();
        AccountTabsTest.waitForText(detail.getWindow().getDecorView(), R.id.context, "2单元电梯按钮失灵");
        assertEquals("处理中", text(detail.findViewById(R.id.status)));
        // While a repair is processing, its detail lists one entry and offers no rating.
        assertEquals(1, ((ListView) detail.findViewById(R.id.serDeaList)).getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.toEvaluate).getVisibility());
    }

    @Test
    public void complaintIsListedForItsHouseOnly() throws Exception {
        // This files for house 1 with card 2 and no photo; the list below shows only that house's
        // rows.
        file(1, 2, "请填写投诉或建议", "夜间装修噪音太大", false);
        Activity screen = myServices(1, R.id.processList, 2);
        ListView list = (ListView) screen.findViewById(R.id.processList);
        assertEquals("其他", text(row(list, 0).findViewById(R.id.type)));
        assertEquals("投诉建议", text(row(list, 1).findViewById(R.id.type)));
        final ListView completed = (ListView) screen.findViewById(R.id.completedList);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return completed.getVisibility() == View.GONE; // the empty reply hides the list
            }
        });
    }

    @Test
    public void serviceRowOpensDetailAndCallDialsItsPhone() throws Exception {
        MainActivity main = tab(0, 1);
        final ListView list = (ListView) main.findViewById(R.id.convenientList);
        waitForAdapter(list, 2);
        // Position 1 and id 1 match the row passed in, so the list's item listener gets that row.
        list.performItemClick(row(list, 1), 1, 1);
        Activity detail = next(main).get();
        View root = detail.getWindow().getDecorView();
        AccountTabsTest.waitForText(root, R.id.phone, "13900000102");
        assertEquals("快洁家政", text(root.findViewById(R.id.project)));
        assertEquals("陈阿姨", text(root.findViewById(R.id.name)));
        detail.findViewById(R.id.call).performClick();
        // The call button starts ACTION_CALL with a tel: URI built from the phone shown.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000102", call.getDataString());
    }

    @Test
    public void completedRepairIsRatedAndDetailShowsIt() throws Exception {
        // Any id other than processList selects the second tab, which holds the completed repairs.
        Activity screen = myServices(0, R.id.completedList, 2);
        ListView list = (ListView) screen.findViewById(R.id.completedList);
        assertEquals("好评", text(row(list, 1).findViewById(R.id.status)));
        View row = row(list, 0);
        assertEquals("未评价", text(row.findViewById(R.id.status)));
        row.findViewById(R.id.main).performClick();
        ActivityController<Activity> detail = next(screen);
        final View root = detail.get().getWindow().getDecorView();
        AccountTabsTest.waitForText(root, R.id.status, "已完成");
        // The rating button shows only for a completed repair that has no rating yet.
        assertEquals(View.VISIBLE, root.findViewById(R.id.toEvaluate).getVisibility());

        root.findViewById(R.id.toEvaluate).performClick();
        final Activity rate = next(detail.get()).get();
        rate.findViewById(R.id.confirm).performClick();
        assertEquals("请填写评价内容！", toast());
        // The rating chosen here is what the detail later shows as 差评.
        rate.findViewById(R.id.cha).performClick();
        ((EditText) rate.findViewById(R.id.edit_context)).setText("等了三天才来修");
        // empty replies, as on a server error: each screen closes its dialog and stays
        String server = System.getProperty("yezhu.server");
        HttpServer empty = Backend.emptyReplies();
        rate.findViewById(R.id.confirm).performClick();
        // With an empty reply, the rating screen shows 获取数据失败 and stays open, so the same screen
        // can send again later.
        waitForToast("获取数据失败");
        // The second fragment of the services screen is asked to query again and must close its
        // dialog on the empty reply.
        ReflectionHelpers.callInstanceMethod(((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(1), "queryMyRepair");
        dialogClosed();
        // A new convenience screen must also close its dialog when the reply is empty.
        Robolectric.buildActivity(ConvenientActivity.class).setup();
        dialogClosed();
        empty.stop(0);
        // The property must be restored before the next confirm, or the save would go to the
        // stopped server.
        System.setProperty("yezhu.server", server);
        rate.findViewById(R.id.confirm).performClick();
        waitUntilFinishing(rate);
        // Pause and resume make the detail load again, so it shows the rating just saved and hides
        // the rating button.
        detail.pause().resume();
        AccountTabsTest.waitForText(root, R.id.evaluate, "差评");
        assertEquals("等了三天才来修", text(root.findViewById(R.id.evaluateInfo)));
        assertEquals(View.GONE, root.findViewById(R.id.toEvaluate).getVisibility());
    }
}
