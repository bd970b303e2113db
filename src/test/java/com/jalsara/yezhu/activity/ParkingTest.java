/*
 * Robolectric tests that drive the parking screens from the home screen against the Backend rule.
 * They cover the space list and its detail with a six-month fee, the empty list and its refill, a
 * plate change typed on the plate keyboard, a visitor booking that is made, listed and cancelled,
 * and the pass records. Each test clicks a home entry and then calls opened(), which checks the
 * class of the started intent before building the screen, so a wrong navigation fails at the click
 * that caused it. List checks go through rows(), which waits for a row count, because the lists
 * fill from replies that arrive after setup.
 */
package com.jalsara.yezhu.activity;

import static com.jalsara.yezhu.Backend.pickDateTime;
import static com.jalsara.yezhu.Backend.row;
import static com.jalsara.yezhu.Backend.text;
import static com.jalsara.yezhu.Backend.waitForAdapter;
import static com.jalsara.yezhu.Backend.waitForToast;
import static com.jalsara.yezhu.Backend.waitUntilFinishing;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.jalsara.yezhu.Backend;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.ApplyParkActivity;
import com.jalsara.yezhu.activity.main.AuthorizationDetailActivity;
import com.jalsara.yezhu.activity.main.AuthorizationRecordActivity;
import com.jalsara.yezhu.activity.main.InterchangeActivity;
import com.jalsara.yezhu.activity.main.InterchangeDetailActivity;
import com.jalsara.yezhu.activity.main.ParkingPlaceActivity;
import com.jalsara.yezhu.activity.main.ParkingPlaceDetailActivity;
import com.jalsara.yezhu.activity.main.PaymentRecordActivity;
import com.jalsara.yezhu.activity.main.TrafficRecordActivity;
import com.jalsara.yezhu.activity.main.VisitorParkingActivity;
import com.jalsara.yezhu.activity.mine.RechargeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Parking spaces, plate change, visitor parking with its records, pass records. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    /**
     * A new rule for each test; the spaces test also reaches its server through Backend's static
     * "server" field to edit a table.
     */
    @Rule
    public final Backend backend = new Backend();

    /** The screen the activity started last, which must be of that class, built and resumed. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // This takes the oldest started intent not yet read, so two calls in a row see different
        // screens; if nothing was started, next is null and the next line throws a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume with the real intent, so the extras the caller put
        // in reach the new screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Waiting for the count first keeps row() from reading a row the adapter doesn't hold yet.
     */
    private static AdapterView<?> rows(Activity a, int id, int count) throws Exception {
        return waitForAdapter((AdapterView<?>) a.findViewById(id), count);
    }

    /** Touches the plate field and types on the plate keyboard, key by key from the keyboard shown. */
    private static void typePlate(Activity a, String plate) {
        EditText chepai = (EditText) a.findViewById(R.id.chepai);
        // A single ACTION_DOWN at (0,0) is what brings up the plate keyboard; the visibility
        // assertion below depends on it.
        chepai.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // This takes the last child of the content root, so it relies on the keyboard view being
        // added after the layout.
        KeyboardView keyboard = (KeyboardView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // getOnKeyboardActionListener is protected on KeyboardView, hence the reflective call.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard,
                "getOnKeyboardActionListener");
        for (char c : plate.toCharArray()) {
            // For each character, the first key whose label matches sends its first code together
            // with its code array; a character with no key is skipped, and the check at the end
            // then fails.
            for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
                if (String.valueOf(c).equals(String.valueOf(key.label))) {
                    keys.onKey(key.codes[0], key.codes);
                    break;
                }
            }
        }
        assertEquals(plate, chepai.getText().toString());
    }

    @Test
    public void spacesListDetailWithMonthFeeRecordsAndApply() throws Exception {
        MainActivity main = AccountTabsTest.home(0);
        main.findViewById(R.id.wodechewei).performClick();
        ParkingPlaceActivity spaces = opened(main, ParkingPlaceActivity.class);
        AdapterView<?> grid = rows(spaces, R.id.parkingList, 2);
        assertEquals("粤S12345", text(row(grid, 0).findViewById(R.id.chepai)));
        // The second row's main area opens the detail of that space.
        row(grid, 1).findViewById(R.id.main).performClick();
        ParkingPlaceDetailActivity detail = opened(spaces, ParkingPlaceDetailActivity.class);
        assertEquals("B1-024", text(detail.findViewById(R.id.chewei)));
        assertEquals("未绑定车辆", text(detail.findViewById(R.id.chepai)));
        assertEquals("2026-07-01 -- 2027-06-30", text(detail.findViewById(R.id.shijian)));
        // The fee for the chosen term goes into the money field, and it is read back right after
        // the click.
        detail.findViewById(R.id.month6).performClick();
        assertEquals("2700.00", text(detail.findViewById(R.id.money)));
        // From the detail, the right button opens the payment records, and from the list it opens
        // the apply screen.
        detail.findViewById(R.id.right).performClick();
        opened(detail, PaymentRecordActivity.class);
        spaces.findViewById(R.id.right).performClick();
        opened(spaces, ApplyParkActivity.class);

        // no space held yet, then the applied ones given (a fresh stand-in): the grid shows again
        JsonArray held = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(Backend.class, "server"),
                "table", ReflectionHelpers.ClassParameter.from(String.class, "spaces"));
        while (held.size() > 0) {
            held.remove(0);
        }
        // A new list screen with no intent, built after the table was emptied, gets the empty
        // reply.
        ActivityController<ParkingPlaceActivity> none = Robolectric.buildActivity(ParkingPlaceActivity.class).setup();
        final View nopic = none.get().findViewById(R.id.nopic);
        // The empty reply shows the nopic placeholder; the wait ends when it becomes visible.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nopic.getVisibility() == View.VISIBLE;
            }
        });
        Backend.start();
        // The list is read again on resume, so the pause and resume must come after the restart
        // for the grid to refill.
        none.pause().resume();
        rows(none.get(), R.id.parkingList, 2);
        assertEquals(View.VISIBLE, none.get().findViewById(R.id.parkingList).getVisibility());
        assertEquals(View.GONE, nopic.getVisibility());
    }

    @Test
    public void plateChangeRefusesEmptyPlateThenStoresTypedOne() throws Exception {
        MainActivity main = AccountTabsTest.home(0);
        main.findViewById(R.id.huanchetongxing).performClick();
        InterchangeActivity list = opened(main, InterchangeActivity.class);
        // The second row's relative area opens the plate change detail.
        row(rows(list, R.id.interchangeList, 2), 1).findViewById(R.id.relative).performClick();
        InterchangeDetailActivity detail = opened(list, InterchangeDetailActivity.class);
        // Cleared so that the toast read after the click can only come from that click.
        ShadowToast.reset();
        detail.findViewById(R.id.replaced).performClick();
        // Idling the main looper delivers the toast the click posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("车牌不能为空", ShadowToast.getTextOfLatestToast());

        typePlate(detail, "粤B2C345");
        detail.findViewById(R.id.replaced).performClick();
        // The detail closes itself only after the save succeeds, so a failed save hangs or fails
        // here.
        waitUntilFinishing(detail);
        // A new list built from home asks the server again, so row 1 shows the stored plate rather
        // than cached data.
        main.findViewById(R.id.huanchetongxing).performClick();
        list = opened(main, InterchangeActivity.class);
        assertEquals("粤B2C345", text(row(rows(list, R.id.interchangeList, 2), 1).findViewById(R.id.licensePlate)));
    }

    @Test
    public void visitorBookingIsListedOpenedAndCancelled() throws Exception {
        MainActivity main = AccountTabsTest.home(0);
        main.findViewById(R.id.fangketingche).performClick();
        VisitorParkingActivity form = opened(main, VisitorParkingActivity.class);
        // The month is zero-based: (2026, 11, 20, 18, 30) is shown later as 2026-12-20 18:30:00.
        pickDateTime(form, R.id.endLinear, 2026, 11, 20, 18, 30);
        ShadowToast.reset();
        // A start on the 21st after an end on the 20th is refused, and start_time stays empty, as
        // checked next.
        pickDateTime(form, R.id.startLinear, 2026, 11, 21, 9, 30);
        assertEquals("来访时间不能早于访客离开时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form.findViewById(R.id.start_time)));
        pickDateTime(form, R.id.startLinear, 2026, 11, 20, 9, 30);
        typePlate(form, "粤S9K88");
        ((EditText) form.findViewById(R.id.money)).setText("15");
        assertEquals("15", text(form.findViewById(R.id.total)));
        // Booking first shows 预约成功 and then starts RechargeActivity, which is the next intent in
        // the queue.
        form.findViewById(R.id.recharge).performClick();
        waitForToast("预约成功");
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        form.findViewById(R.id.right).performClick();
        AuthorizationRecordActivity records = opened(form, AuthorizationRecordActivity.class);
        // One row means the booking just made is the only one for this house.
        View booked = row(rows(records, R.id.authorizationList, 1), 0);
        assertEquals(View.GONE, records.findViewById(R.id.nopic).getVisibility());
        assertEquals("粤S9K88", text(booked.findViewById(R.id.chepai)));
        assertEquals("2026-12-20 09:30:00--2026-12-20 18:30:00", text(booked.findViewById(R.id.shijianduan)));
        booked.findViewById(R.id.main).performClick();
        AuthorizationDetailActivity detail = opened(records, AuthorizationDetailActivity.class);
        // The detail shows the amount typed on the form, with a ¥ sign in front.
        assertEquals("¥15", text(detail.findViewById(R.id.shiji)));
        detail.findViewById(R.id.cancel).performClick();
        waitUntilFinishing(detail);
        // A new records screen after the cancel gets no rows, so the list is hidden; the wait ends
        // when it is GONE.
        final View list = Robolectric.buildActivity(AuthorizationRecordActivity.class).setup().get()
                .findViewById(R.id.authorizationList);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void passRecordsListTheHousesPassesNewestFirst() throws Exception {
        MainActivity main = AccountTabsTest.home(0);
        main.findViewById(R.id.tongxingjilu).performClick();
        TrafficRecordActivity passes = opened(main, TrafficRecordActivity.class);
        // Row 0 is the newest pass, so its time span is the latest in the list.
        AdapterView<?> list = rows(passes, R.id.trafficList, 2);
        assertEquals(View.GONE, passes.findViewById(R.id.nopic).getVisibility());
        assertEquals("粤S12345", text(row(list, 0).findViewById(R.id.chepai)));
        assertEquals("2026-12-15 07:58:43--2026-12-15 19:12:30", text(row(list, 0).findViewById(R.id.shijianduan)));
    }
}
