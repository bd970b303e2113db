/*
 * Reaches the water, electricity, rent and property-fee screens through tile or the mine tab, then
 * walks each payment path. next follows each tap: it idles until the source has started an intent
 * that names a component, skipping those without one, asserts its class and builds that screen, so
 * screens chain one into the next. Payments that only an outside app or Backend can complete are
 * simulated with Backend.payPrepaidOrders or a PayResp written into an intent for
 * WXPayEntryActivity. The last test changes the yezhu.server property, serves empty replies and
 * calls private query methods through reflection to check the failure toasts.
 */
package com.jalsara.yezhu.activity;

import static com.jalsara.yezhu.Backend.row;
import static com.jalsara.yezhu.Backend.text;
import static com.jalsara.yezhu.Backend.waitForAdapter;
import static com.jalsara.yezhu.Backend.waitForToast;
import static com.jalsara.yezhu.activity.AccountTabsTest.home;
import static com.jalsara.yezhu.activity.AccountTabsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.jalsara.yezhu.Backend;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.ElectricInfoActivity;
import com.jalsara.yezhu.activity.main.PowerPaymentRecordActivity;
import com.jalsara.yezhu.activity.main.RentingActivity;
import com.jalsara.yezhu.activity.main.RentingDetailActivity;
import com.jalsara.yezhu.activity.main.WaterInfoActivity;
import com.jalsara.yezhu.activity.mine.PaySuccessfulActivity;
import com.jalsara.yezhu.activity.mine.PropertyPaymentActivity;
import com.jalsara.yezhu.activity.mine.RechargeActivity;
import com.jalsara.yezhu.activity.mine.ServiceStandardActivity;
import com.jalsara.yezhu.bean.RentListEntity;
import com.jalsara.yezhu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Callable;

/** Water and electricity, rent and property fees, and paying them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {

    /**
     * A fresh Backend for each test keeps the balances and paid states from leaking between tests.
     */
    @Rule
    public final Backend backend = new Backend();

    /** Builds the screen the activity started last, which must be of that class. */
    private static <T extends Activity> T next(final Activity from, Class<T> screen) throws Exception {
        // A one-slot array lets the anonymous Callable hand the found intent back.
        final Intent[] started = new Intent[1];
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // past the permission requests every screen makes
                while (started[0] == null && shadowOf(from).peekNextStartedActivity() != null) {
                    // Peeking before getting stops the loop without popping once the queue is
                    // empty. Intents without a component are dropped, and the first one with a
                    // component wins even if others wait behind it.
                    Intent intent = shadowOf(from).getNextStartedActivity();
                    started[0] = intent.getComponent() == null ? null : intent;
                }
                return started[0] != null;
            }
        });
        // Fails here if that first explicit screen is of another class.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Logs in, picks the house and taps the home tile. */
    private static <T extends Activity> T tile(int house, int id, Class<T> screen) throws Exception {
        // home drains nothing itself, so the loop below clears what login and the picker queued.
        MainActivity main = home(house);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what led here
        }
        main.findViewById(id).performClick();
        return next(main, screen);
    }

    /**
     * A recharge is refused until it is paid, then credits the meter exactly once and appears in
     * the history.
     */
    @Test
    public void electricRechargeWaitsForPaymentThenIsListedInHistory() throws Exception {
        ElectricInfoActivity info = tile(0, R.id.dianfei, ElectricInfoActivity.class);
        waitForText(info.getWindow().getDecorView(), R.id.tableId, "00000000144033");
        assertEquals("100.00元", text(info.findViewById(R.id.charge_balance)));
        ((EditText) info.findViewById(R.id.money)).setText("50");
        info.findViewById(R.id.recharge).performClick();
        RechargeActivity pay = next(info, RechargeActivity.class);
        // Tapping before any payment must be refused, and the pay screen stays open.
        pay.findViewById(R.id.recharged).performClick();
        waitForToast("订单未支付");
        assertFalse(pay.isFinishing());
        // A fresh info screen reloads the balance, still 100.00, while the history already lists
        // one record.
        info = Robolectric.buildActivity(ElectricInfoActivity.class).setup().get();
        waitForText(info.getWindow().getDecorView(), R.id.charge_balance, "100.00元");
        info.findViewById(R.id.right).performClick();
        PowerPaymentRecordActivity history = next(info, PowerPaymentRecordActivity.class);
        waitForAdapter((AdapterView<?>) history.findViewById(R.id.paymentList), 1);

        // the payment only a test makes; the pay screen's check then passes, and credits the meter once
        Backend.payPrepaidOrders();
        // queryOrderStatus runs twice and must open the success screen each time, yet the balance
        // rises only once: 100.00 + 50.00 = 150.00, not 200.00.
        for (int i = 0; i < 2; i++) {
            ReflectionHelpers.callInstanceMethod(pay, "queryOrderStatus");
            next(pay, PaySuccessfulActivity.class);
        }
        info = Robolectric.buildActivity(ElectricInfoActivity.class).setup().get();
        waitForText(info.getWindow().getDecorView(), R.id.charge_balance, "150.00元");
        info.findViewById(R.id.right).performClick();
        history = next(info, PowerPaymentRecordActivity.class);
        // The history now has 2 rows, with the 50.00 recharge at position 1.
        AdapterView<?> payments = waitForAdapter((AdapterView<?>) history.findViewById(R.id.paymentList), 2);
        assertEquals("50.00元", text(row(payments, 1).findViewById(R.id.money)));
    }

    @Test
    public void waterWithoutMeterShowsNoDataAndRefusesRecharge() throws Exception {
        // House index 1 has no water meter, so every action must be refused with its own toast.
        WaterInfoActivity info = tile(1, R.id.shuifei, WaterInfoActivity.class);
        waitForText(info.getWindow().getDecorView(), R.id.nodata, "(该房间暂无水表信息)");
        info.findViewById(R.id.recharge).performClick();
        // An empty amount is refused before the missing meter is reported.
        waitForToast("请输入需要充值的金额");
        ((EditText) info.findViewById(R.id.money)).setText("10");
        info.findViewById(R.id.recharge).performClick();
        waitForToast("您的表单数据为空，暂时无法进行支付");
        info.findViewById(R.id.right).performClick();
        waitForToast("您的表单数据为空，暂时无法查询充值记录");
    }

    @Test
    public void unpaidRentIsPaidAndThenListedPaid() throws Exception {
        RentingActivity rents = tile(0, R.id.zufang, RentingActivity.class);
        AdapterView<?> list = (AdapterView<?>) rents.findViewById(R.id.rentList);
        // Row 1 of the 2 rent records is the unpaid one.
        View unpaid = row(waitForAdapter(list, 2), 1);
        assertEquals("未缴纳", text(unpaid.findViewById(R.id.status)));
        unpaid.findViewById(R.id.main).performClick();
        RentingDetailActivity detail = next(rents, RentingDetailActivity.class);
        // The same amount appears as 4500.00元 in one field and 4500元 in the other, so each field
        // is compared with its own format.
        waitForText(detail.getWindow().getDecorView(), R.id.payMoney, "4500.00元");
        assertEquals("4500元", text(detail.findViewById(R.id.charge_balance)));
        // a record without a payment status still shows its detail
        RentListEntity.MsgInfoBean record = (RentListEntity.MsgInfoBean) detail.getIntent().getSerializableExtra("dataBean");
        record.setPAE349(null);
        // A separate detail screen is built from the altered record, and the first screen goes on
        // to pay.
        RentingDetailActivity noStatus = Robolectric.buildActivity(RentingDetailActivity.class,
                new Intent().putExtra("dataBean", record)).setup().get();
        waitForText(noStatus.getWindow().getDecorView(), R.id.charge_balance, "4500元");
        detail.findViewById(R.id.pay).performClick();
        RechargeActivity pay = next(detail, RechargeActivity.class);
        // Unlike the electric recharge, paying rent reaches the success screen straight away.
        pay.findViewById(R.id.recharged).performClick();
        next(pay, PaySuccessfulActivity.class);

        // A fresh list reloads, and row 1 must now read paid.
        rents = Robolectric.buildActivity(RentingActivity.class).setup().get();
        list = waitForAdapter((AdapterView<?>) rents.findViewById(R.id.rentList), 2);
        assertEquals("已缴纳", text(row(list, 1).findViewById(R.id.status)));
    }

    @Test
    public void propertyFeesPayByWeChatThenShowInMonthHistory() throws Exception {
        MainActivity main = home(1);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_activity_bottom);
        // The pay button lives on the mine tab, so that tab is selected first.
        tabs.check(tabs.getChildAt(2).getId());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what led here
        }
        main.findViewById(R.id.pay).performClick();
        PropertyPaymentActivity fees = next(main, PropertyPaymentActivity.class);
        // Fragment 0 of the payment screen holds the owed fees and fragment 1 the history.
        View unpaid = fees.getSupportFragmentManager().getFragments().get(0).getView();
        // the total beside the pay button, not the amounts of the fee rows
        waitForText((View) unpaid.findViewById(R.id.recharge).getParent(), R.id.money, "¥3000.0");
        AdapterView<?> feeRows = waitForAdapter((AdapterView<?>) unpaid.findViewById(R.id.feeInfoList), 2);
        // Tapping an owed row opens a popup showing that row's amount.
        row(feeRows, 1).findViewById(R.id.relative).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("1500.00元", text(popup.getContentView().findViewById(R.id.zujin)));

        fees.findViewById(R.id.right).performClick();
        // The right button opens the fee standards, whose list must show 2 rows.
        ServiceStandardActivity standard = next(fees, ServiceStandardActivity.class);
        AdapterView<?> standards = waitForAdapter((AdapterView<?>) standard.findViewById(R.id.expand_list), 2);
        assertEquals("住宅物业服务费", text(row(standards, 1).findViewById(R.id.name)));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // With the package entry present, the pay path hands over to WeChat. No real app answers,
        // so the result screen reports failure and finishes.
        shadowOf(fees.getPackageManager()).installPackage(weChat);
        unpaid.findViewById(R.id.recharge).performClick();
        RechargeActivity pay = next(fees, RechargeActivity.class);
        pay.findViewById(R.id.recharged).performClick();
        WXPayEntryActivity result = next(pay, WXPayEntryActivity.class);
        waitForToast("支付失败，其他异常情形");
        assertTrue(result.isFinishing());

        // WeChat's paid answer, which only a test gives
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.toIntent(paid);
        Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
        waitForToast("微信支付成功");

        fees = Robolectric.buildActivity(PropertyPaymentActivity.class).setup().get();
        unpaid = fees.getSupportFragmentManager().getFragments().get(0).getView();
        // After the paid answer, a fresh payment screen must show an owed total of 0.0.
        waitForText((View) unpaid.findViewById(R.id.recharge).getParent(), R.id.money, "¥0.0");
        View history = fees.getSupportFragmentManager().getFragments().get(1).getView();
        // Tapping the date opens a dialog of number pickers. The year and month pickers are
        // siblings, reached through the first picker's parent.
        history.findViewById(R.id.date).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup pickers = (ViewGroup) findPicker(dialog.getWindow().getDecorView()).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(2026);
        ((NumberPicker) pickers.getChildAt(1)).setValue(11);
        // After year 2026 and value 11 are confirmed, the history must list 2 rows, show a total
        // with the full-width yen sign (unlike the owed total) and show the date 2026-11.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForAdapter((AdapterView<?>) history.findViewById(R.id.feeList), 2);
        waitForText(history, R.id.money, "￥3000.0");
        assertEquals("2026-11", text(history.findViewById(R.id.date)));
    }

    /**
     * Checks that repeated fee queries do not add up, and that failed or empty replies show the
     * failure toast.
     */
    @Test
    public void propertyFeeTotalHoldsAndRepliesThatAreNoJsonFail() throws Exception {
        home(1);
        PropertyPaymentActivity fees = Robolectric.buildActivity(PropertyPaymentActivity.class).setup().get();
        Fragment owed = fees.getSupportFragmentManager().getFragments().get(0);
        View total = (View) owed.getView().findViewById(R.id.recharge).getParent();
        waitForText(total, R.id.money, "¥3000.0");
        // two replies in before either is summed
        ReflectionHelpers.callInstanceMethod(owed, "queryOweFee");
        // Two queries are sent back to back; the sleep and idle let both replies land. The total
        // must stay 3000.0, since adding both replies into it would give 6000.0.
        ReflectionHelpers.callInstanceMethod(owed, "queryOweFee");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥3000.0", text(total.findViewById(R.id.money)));

        // the server's error page in place of the fee replies
        String server = System.getProperty("yezhu.server");
        // Appending /down to the yezhu.server property sends the following queries to that path,
        // and each must then show the failure toast.
        System.setProperty("yezhu.server", server + "/down");
        ReflectionHelpers.callInstanceMethod(owed, "queryOweFee");
        waitForToast("获取数据失败");
        // Resetting toasts means the second failure has to produce its own toast.
        ShadowToast.reset();
        // queryHistoryPayCost takes the month as a string in the same year-month form the history
        // shows.
        ReflectionHelpers.callInstanceMethod(fees.getSupportFragmentManager().getFragments().get(1),
                "queryHistoryPayCost", ClassParameter.from(String.class, "2026-11"));
        waitForToast("获取数据失败");
        // The latest dialog must be closed after the failure, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // and an empty reply to the check of a paid order
        HttpServer empty = Backend.emptyReplies();
        ShadowToast.reset();
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.toIntent(paid);
        // The paid answer starts the order check, whose empty reply must show the failure toast.
        Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
        waitForToast("获取数据失败");
        empty.stop(0);
    }

    /**
     * Depth-first search in child order for the first NumberPicker under v, returning null if
     * there is none. A view that is neither a picker nor a ViewGroup skips the loop.
     */
    private static NumberPicker findPicker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = findPicker(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }
}
