/*
 * Drives the login screen, the house picker and the main screen's three bottom tabs under
 * Robolectric, with the Backend rule answering the app's requests. The static helpers login, home
 * and waitForText are the entry path the other test classes reuse. login fills the form and idles
 * until the screen finishes or shows a failure toast. home then taps a row of the house picker and
 * builds MainActivity from the intent that tap started, and waitForText idles until a view shows
 * an exact string. Started intents pile up in each activity shadow's queue, so tests drain that
 * queue before tapping anything whose target they check.
 */
package com.jalsara.yezhu.activity;

import static com.jalsara.yezhu.Backend.row;
import static com.jalsara.yezhu.Backend.text;
import static com.jalsara.yezhu.Backend.waitForAdapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.jalsara.yezhu.Backend;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.CloudIntercomActivity;
import com.jalsara.yezhu.activity.main.ElectricInfoActivity;
import com.jalsara.yezhu.activity.main.InterchangeActivity;
import com.jalsara.yezhu.activity.main.MonitoringEquipmentActivity;
import com.jalsara.yezhu.activity.main.NoticeActivity;
import com.jalsara.yezhu.activity.main.OneOpenActivity;
import com.jalsara.yezhu.activity.main.ParkingPlaceActivity;
import com.jalsara.yezhu.activity.main.RentingActivity;
import com.jalsara.yezhu.activity.main.ScanOpenActivity;
import com.jalsara.yezhu.activity.main.TrafficRecordActivity;
import com.jalsara.yezhu.activity.main.VisitorCodeActivity;
import com.jalsara.yezhu.activity.main.VisitorParkingActivity;
import com.jalsara.yezhu.activity.main.WaterInfoActivity;
import com.jalsara.yezhu.activity.mine.PropertyPaymentActivity;
import com.jalsara.yezhu.activity.mine.SwitchPropertyActivity;
import com.jalsara.yezhu.activity.service.ComplaintActivity;
import com.jalsara.yezhu.activity.service.RepairActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.JPushInterface;

/** Log in, pick a house, and the three tabs of MainActivity, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabsTest {

    /**
     * A fresh Backend for each test supplies the replies that every assertion below depends on.
     */
    @Rule
    public final Backend backend = new Backend();

    /** Types the account into the login screen and waits for the screen it opens, or a toast. */
    public static Activity login(String user, String password) throws Exception {
        // setup() runs the whole start-up lifecycle up to a visible screen, so the form views
        // exist before they are filled.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        // Clearing toasts first means a toast left by an earlier test or screen cannot end the
        // wait below.
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        // Because && binds tighter than ||, the wait ends when the screen is finishing, or when a
        // toast exists whose text is not the success message. A wrong password therefore returns
        // with the server's message as the latest toast and the screen still open.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the success toast is posted before the next screen is started
                return login.isFinishing() || ShadowToast.getLatestToast() != null
                        && !login.getString(R.string.successful_login).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The activity is returned in both cases, so callers can read its next started intent on
        // success or its toast on failure.
        return login;
    }

    /** Logs in as the first owner and picks the house at that position: MainActivity on tab 0. */
    public static MainActivity home(int house) throws Exception {
        // The account is fixed; only the house index varies between callers.
        login("13800000001", "123456");
        // The picker is built without the intent that login started, so nothing it shows comes
        // from that intent's extras.
        SwitchPropertyActivity pick = Robolectric.buildActivity(SwitchPropertyActivity.class).setup().get();
        ListView list = (ListView) pick.findViewById(R.id.doorList);
        // The row view, its position and its id are all taken from house, so home(1) picks the
        // second row.
        list.performItemClick(row(list, house), house, house);
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the picker's own intent keeps whatever extras that intent
        // carries about the chosen house.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Idles until the view under root with that id shows exactly the expected text. Calling equals
     * on the expected string means that when the view has no text, the wait simply continues
     * rather than throwing.
     */
    public static void waitForText(final View root, final int id, final String text) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(root.findViewById(id)));
            }
        });
    }

    /**
     * A successful login must start the picker, save the username under "Username", hold two
     * houses with the expected owner, and obtain a push registration id.
     */
    @Test
    public void loginStoresAccountAndOpensHousePicker() throws Exception {
        Activity login = login("13800000001", "123456");
        assertEquals(SwitchPropertyActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", SPUtils.getString("Username", ""));
        assertEquals(2, MyApplication.getLoginInfo().getHouseInfo().size());
        assertEquals("张伟", MyApplication.getLoginInfo().getHouseUserInfo().getUserName());
        assertFalse(JPushInterface.getRegistrationID(login).isEmpty());
    }

    /**
     * A rejected password leaves the login screen open, and login returns as soon as the
     * non-success toast appears.
     */
    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        Activity login = login("13800000001", "000000");
        assertFalse(login.isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks the home tab's community, notice and temperature, then taps each of the 13 tiles and
     * the 3 service cards, expecting every tap to start its matching screen.
     */
    @Test
    public void homeTabShowsHouseDataAndOpensEveryTile() throws Exception {
        MainActivity main = home(0);
        View root = main.getWindow().getDecorView();
        // The community is asserted at once. The notice and temperature are awaited because they
        // may fill in only after their replies arrive.
        assertEquals("阳光花园", text(root.findViewById(R.id.community)));
        waitForText(root, R.id.notice, "十二月电梯年检通知");
        waitForText(root, R.id.temperature, "21℃");
        // tiles and screens are parallel arrays: the tile at index i must start the screen at
        // index i, so the two must be edited together.
        int[] tiles = {R.id.dianfei, R.id.fangkema, R.id.fangketingche, R.id.huanchetongxing, R.id.jiankong,
                R.id.notice, R.id.saomakaimen, R.id.shuifei, R.id.tongxingjilu, R.id.wodechewei,
                R.id.yijiankaimen, R.id.yunduijiang, R.id.zufang};
        Class<?>[] screens = {ElectricInfoActivity.class, VisitorCodeActivity.class, VisitorParkingActivity.class,
                InterchangeActivity.class, MonitoringEquipmentActivity.class, NoticeActivity.class,
                ScanOpenActivity.class, WaterInfoActivity.class, TrafficRecordActivity.class,
                ParkingPlaceActivity.class, OneOpenActivity.class, CloudIntercomActivity.class, RentingActivity.class};
        // getNextStartedActivity removes the intent it returns, so this empty loop drains the
        // queue. Without it, the first check below would read an older intent instead of the
        // tile's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the login, house picker and permission requests that led here
        }
        for (int i = 0; i < tiles.length; i++) {
            // Each click is checked straight away, so the queue holds one intent per step and
            // needs no draining between tiles.
            root.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        RecyclerView cards = (RecyclerView) root.findViewById(R.id.recycler_view);
        Class<?>[] cardScreens = {RepairActivity.class, PropertyPaymentActivity.class, ComplaintActivity.class};
        for (int i = 0; i < 3; i++) {
            // Positions 0 to 2 of the card list must already have view holders after setup.
            // Otherwise findViewHolderForAdapterPosition returns null and the test stops with an
            // exception.
            cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.property_image).performClick();
            assertEquals(cardScreens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Switches to the third tab and back. The card adapter must still report 3 items, not a second
     * set added to the first.
     */
    @Test
    public void homeCardsStayThreeWhenTabViewIsRebuilt() throws Exception {
        MainActivity main = home(0);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_activity_bottom);
        tabs.check(tabs.getChildAt(2).getId());
        // Idling after each switch lets the work posted by that switch run before the next one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tabs.check(tabs.getChildAt(0).getId());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recycler_view);
        assertEquals(3, cards.getAdapter().getItemCount());
    }

    /**
     * The owner's name and the owed total are awaited because they fill in from replies. The room
     * text is checked once they have arrived.
     */
    @Test
    public void mineTabShowsOwnerRoomAndOwedTotal() throws Exception {
        MainActivity main = home(0);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_activity_bottom);
        tabs.check(tabs.getChildAt(2).getId());
        View root = main.getWindow().getDecorView();
        waitForText(root, R.id.name, "张伟");
        // The total is compared as the exact string "292.0", so any change to its number
        // formatting fails here.
        waitForText(root, R.id.total, "292.0");
        assertEquals("1栋2单元301", text(root.findViewById(R.id.room)));
    }

    /**
     * The service list first shows 2 entries. A search narrows it to 1, and a search with no match
     * hides the list and shows the empty view instead.
     */
    @Test
    public void serviceTabListsHouseServicesAndFiltersBySearch() throws Exception {
        MainActivity main = home(0);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_activity_bottom);
        tabs.check(tabs.getChildAt(1).getId());
        final View root = main.getWindow().getDecorView();
        final ListView list = (ListView) root.findViewById(R.id.convenientList);
        // Each query is followed by a wait for the row count that query should yield: 2 before any
        // search, 1 after the first term.
        waitForAdapter(list, 2);
        ((EditText) root.findViewById(R.id.search)).setText("保洁");
        root.findViewById(R.id.query).performClick();
        waitForAdapter(list, 1);
        ((EditText) root.findViewById(R.id.search)).setText("没有这家店");
        root.findViewById(R.id.query).performClick();
        // The no-match case is detected by the empty view becoming visible. The list must then be
        // GONE, not merely empty.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return root.findViewById(R.id.nopic).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Checks that tab replies delivered after MainActivity is destroyed raise nothing on any
     * thread.
     */
    @Test
    public void tabRepliesArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        home(0);
        // A thread-safe list, because the handler below can be called from background threads.
        final List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
        // Replacing the default handler catches exceptions from threads that nothing else watches.
        // It is cleared again before the assertion so later tests do not inherit it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                thrown.add(e);
            }
        });
        // the stand-in answers nothing until the screen is gone
        synchronized (ReflectionHelpers.getStaticField(Backend.class, "server")) {
            // The screen is built inside the lock so the tab sends its requests while their
            // replies are held back, and it is destroyed before any reply can land.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            RadioGroup tabs = (RadioGroup) main.get().findViewById(R.id.rg_main_activity_bottom);
            tabs.check(tabs.getChildAt(2).getId());
            // Idling here lets the third tab start its requests before the screen goes away.
            shadowOf(Looper.getMainLooper()).idle();
            main.pause().stop().destroy();
        }
        // Once the lock is released, this waits until the held requests are answered and sleeps so
        // their callbacks get posted. It then idles the main looper so those callbacks run against
        // the destroyed screen.
        Backend.waitForRequests();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Comparing the list's text with "[]" puts any caught exception into the failure message.
        assertEquals("[]", thrown.toString());
    }

    @Test
    public void switchHouseSignOutAndDoubleBackExit() throws Exception {
        // home(1) picks the second house, so the community shown differs from the one home(0)
        // shows.
        MainActivity main = home(1);
        assertEquals("翠湖苑", text(main.findViewById(R.id.community)));
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_activity_bottom);
        tabs.check(tabs.getChildAt(2).getId());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The house-switch button on the mine tab must lead back to the picker.
        main.findViewById(R.id.qiehuanfangchan).performClick();
        assertEquals(SwitchPropertyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Signing out asks for confirmation in a dialog. Confirming must start the login screen,
        // finish this one and stop push.
        main.findViewById(R.id.tuichuzhanghao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_conform).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(JPushInterface.isPushStopped(main));

        // Logging in again must resume push. The first back press then leaves the screen open, and
        // the second, sent at once with no clock advance, finishes it and stops push again.
        MainActivity again = home(0);
        assertFalse(JPushInterface.isPushStopped(again));
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(again.isFinishing());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertTrue(JPushInterface.isPushStopped(again));
    }
}
