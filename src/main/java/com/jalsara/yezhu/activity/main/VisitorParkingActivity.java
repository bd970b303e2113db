/*
 * Collects a visitor parking booking for the current house: a plate number, a start and end time,
 * and an amount. It submits these through AuthorizationDetailActivity.requestBookACar and passes a
 * callback that opens RechargeActivity. onCreate runs initView first to look up the views, then
 * initData, which attaches listeners and fills the room label and so needs those views already
 * set. The start and end fields use a two-step date-then-time picker that keeps start and end in
 * order. The right button opens AuthorizationRecordActivity.
 */
package com.jalsara.yezhu.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.activity.mine.RechargeActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.BasisTimesUtils;
import com.jalsara.yezhu.utils.KeyboardUtil;
import com.jalsara.yezhu.utils.TimeUtil;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class VisitorParkingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView right;

    private TextView startTime;
    private TextView endTime;
    private LinearLayout endLinear;
    private LinearLayout startLinear;
    private EditText chepai;
    private EditText money;
    private TextView room;
    private TextView total;
    private TextView recharge;
    /**
     * Created on the first touch of the plate field and reused after that.
     */
    private KeyboardUtil keyboardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_parking);
        initView();
        initData();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);

        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        endLinear = (LinearLayout) findViewById(R.id.endLinear);
        startLinear = (LinearLayout) findViewById(R.id.startLinear);
        chepai = (EditText) findViewById(R.id.chepai);
        money = (EditText) findViewById(R.id.money);
        room = (TextView) findViewById(R.id.room);
        total = (TextView) findViewById(R.id.total);
        recharge = (TextView) findViewById(R.id.recharge);

    }

    private void initData() {
        // The right button is made visible here and labelled to open the authorization record
        // list.
        right.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        recharge.setOnClickListener(this);
        endLinear.setOnClickListener(this);
        startLinear.setOnClickListener(this);

        title.setText("访客停车");
        right.setText("授权记录");
        room.setText(MyApplication.getHouseInfo().getPBH002()+""+MyApplication.getHouseInfo().getPBH003()+"单元"+MyApplication.getHouseInfo().getPBH005());
        // Copies the amount into the total label after every edit without formatting, so an
        // emptied field also empties the total.
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                total.setText(money.getText().toString());
            }
        });
        chepai.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch creates the KeyboardUtil and suppresses the system soft input
                // for the plate field. Later touches only show the custom keyboard again.
                if (keyboardUtil == null) {
                    keyboardUtil = new KeyboardUtil(VisitorParkingActivity.this, chepai);
                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil.showKeyboard();
                }
                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement keep working.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                Intent intent = new Intent(UiUtils.getAppContext(), AuthorizationRecordActivity.class);
                startActivity(intent);
                // Zero resource ids turn off the enter and exit animations for this switch.
                overridePendingTransition(0, 0);
                break;
            case R.id.endLinear:
                showYearMonthDayPicker(1);
                break;
            case R.id.startLinear:
                showYearMonthDayPicker(0);
                break;
            case R.id.recharge:
                addBookACar();
                break;
        }
    }

    /** 把填好的访客车预约交给服务器，预约成功后去缴费 */
    private void addBookACar() {
        // Values are read exactly as the fields show them at click time, and empty fields are sent
        // as empty strings. The two times are the "yyyy-MM-dd HH:mm:00" texts written by
        // showTimerPicker, or empty if never picked.
        Map<String, String> params = new HashMap<>();
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("PB33K5", MyApplication.getLoginInfo().getPBF001());
        params.put("PBP004", chepai.getText().toString());
        params.put("PBP060", startTime.getText().toString());
        params.put("PBP061", endTime.getText().toString());
        params.put("PB33K2", money.getText().toString());
        // requestBookACar receives this activity, the URL constant, the params and a Runnable; the
        // Runnable opens RechargeActivity whenever requestBookACar runs it.
        AuthorizationDetailActivity.requestBookACar(this, UrlConst.addBookACar, params, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(UiUtils.getAppContext(), RechargeActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * sbfTime arrives holding the date. Style 0 fills startTime and style 1 fills endTime, each
     * only after an order check against the other field when that field has text.
     */
    private void showTimerPicker(StringBuffer sbfTime, int style) {
        BasisTimesUtils.showTimerPickerDialog(this, true, "请选择时间", Integer.parseInt(BasisTimesUtils.getDeviceTimeOfH()), Integer.parseInt(BasisTimesUtils.getDeviceTimeOfM()), true,
                new BasisTimesUtils.OnTimerPickerListener() {

                    // The time is zero-padded, so hour 7 and minute 30 append " 07:30:00" to the
                    // caller's buffer in place.
                    @Override
                    public void onConfirm(int hour, int minute) {
                        //此处的hour，minute，表示用户选择的时间

                        sbfTime.append(" ").append(hour >= 10 ? hour : "0" + hour).append(":")
                                .append(minute >= 10 ? minute : "0" + minute).append(":")
                                .append("00");


                        if (style == 0) {
                            String endText = endTime.getText().toString();
                            if (!TextUtils.isEmpty(endText)) {
                                // The stored end goes first and the new start second; a -1 result
                                // from TimeUtil.compare_date rejects the start with a toast.
                                int index = TimeUtil.compare_date(endText, sbfTime.toString());
                                if (index == -1) {
                                    ToastUtils.showToast("来访时间不能早于访客离开时间");
                                    return;
                                }
                            }
                            startTime.setText(sbfTime);
                        } else if (style == 1) {
                            String startText = startTime.getText().toString();
                            if (!TextUtils.isEmpty(startText)) {
                                // Here the new end goes first and the existing start second, so
                                // the same -1 test rejects the end pick and endTime keeps its old
                                // text.
                                int index = TimeUtil.compare_date(sbfTime.toString(), startText);
                                if (index == -1) {
                                    ToastUtils.showToast("来访时间不能早于访客离开时间");
                                    return;
                                }
                            }
                            endTime.setText(sbfTime);
                        }

                    }

                    // Cancelling here drops the date picked in the first step, and neither field
                    // changes.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void showYearMonthDayPicker(int style) {
        // The dialog is preset to the device's current date. On confirm the date is zero-padded,
        // so month 3 and day 9 give "-03-09" after the year, and then the time picker opens.
        BasisTimesUtils.showDatePickerDialog(this, "请选择年月日", Integer.parseInt(BasisTimesUtils.getDeviceTimeOfY()), Integer.parseInt(BasisTimesUtils.getDeviceTimeOfMM()), Integer.parseInt(BasisTimesUtils.getDeviceTimeOfD()), new BasisTimesUtils.OnDatePickerListener() {

            @Override
            public void onConfirm(int year, int month, int day) {
                //此处的year，month，day，表示用户选择的日期
                StringBuffer sbfDate = new StringBuffer();
                sbfDate.append(year).append("-")
                        .append(month >= 10 ? month : "0" + month).append("-")
                        .append(day >= 10 ? day : "0" + day);
                showTimerPicker(sbfDate, style);
            }

            @Override
            public void onCancel() {
            }
        });
    }

}
