/*
 * Lets the user set up a visitor QR code by picking one of four validity options, a visit count
 * and, for the custom option, a start and end time, then passes these to ShareQrcodeActivity.
 * Every click goes through onClick, which updates the shared type and visitCount fields and
 * restyles the option views. A start or end pick runs as a chain: showYearMonthDayPicker builds
 * the date text, then hands the buffer to showTimerPicker. showTimerPicker appends the time and
 * writes the field only if start and end stay in order. The room label is filled once from
 * MyApplication.getHouseInfo().
 */
package com.jalsara.yezhu.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.BasisTimesUtils;
import com.jalsara.yezhu.utils.TimeUtil;
import com.jalsara.yezhu.utils.ToastUtils;

public class VisitorCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;

    private TextView hours12;
    private TextView hours24;
    private TextView hours48;
    private TextView custom;
    private TextView start_time;
    private TextView end_time;
    private LinearLayout endLinear;
    private LinearLayout startLinear;
    private TextView jia;
    private TextView count;
    private TextView jian;
    private TextView room;

    private TextView generate_QRcode;
    /**
     * Option code sent as the "type" extra: 1, 2 and 3 for hours12, hours24 and hours48, and 4 for
     * custom. It starts at 1, so hours12 applies until another option is clicked.
     */
    private int type = 1;
    /**
     * Visit count sent as the "count" extra; it is seeded in initView from the count view's layout
     * text and changed only by the jia and jian clicks.
     */
    private int visitCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_code);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(this);
        title.setText("访客二维码设置");

        hours12 = (TextView) findViewById(R.id.hours12);
        hours24 = (TextView) findViewById(R.id.hours24);
        hours48 = (TextView) findViewById(R.id.hours48);
        custom = (TextView) findViewById(R.id.custom);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        endLinear = (LinearLayout) findViewById(R.id.endLinear);
        startLinear = (LinearLayout) findViewById(R.id.startLinear);

        jia = (TextView) findViewById(R.id.jia);
        jian = (TextView) findViewById(R.id.jian);
        count = (TextView) findViewById(R.id.count);
        room = (TextView) findViewById(R.id.room);
        generate_QRcode = (TextView) findViewById(R.id.generate_QRcode);

        jia.setOnClickListener(this);
        jian.setOnClickListener(this);
        hours12.setOnClickListener(this);
        hours24.setOnClickListener(this);
        hours48.setOnClickListener(this);
        custom.setOnClickListener(this);
        endLinear.setOnClickListener(this);
        startLinear.setOnClickListener(this);
        generate_QRcode.setOnClickListener(this);
        // The starting count comes from the text the layout gives the count view. If that text is
        // empty, visitCount stays 0; Integer.parseInt throws on non-numeric text.
        String countText = count.getText().toString().trim();
        if (!TextUtils.isEmpty(countText)) {
            visitCount = Integer.parseInt(countText);
        }
        // Joins three house info fields and puts "单元" before the last one; for example, "A", "3"
        // and "101" give "A3单元101".
        room.setText(MyApplication.getHouseInfo().getPBH002()+""+MyApplication.getHouseInfo().getPBH003()+"单元"+MyApplication.getHouseInfo().getPBH005());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.generate_QRcode:
                Intent shareQR = new Intent(VisitorCodeActivity.this, ShareQrcodeActivity.class);
                // Both extras are strings, so the receiving screen gets "3" rather than the int 3.
                shareQR.putExtra("count",String.valueOf(visitCount));
                shareQR.putExtra("type",String.valueOf(type));
                // Only the custom option carries explicit times. The empty checks return before
                // startActivity, so no screen opens until both times are picked.
                if(type == 4){
                    String endStamp = end_time.getText().toString();
                    String startStamp = start_time.getText().toString();
                    if(TextUtils.isEmpty(startStamp)){
                        ToastUtils.showToast("请选择访客来访时间");
                        return;
                    }
                    if(TextUtils.isEmpty(endStamp)){
                        ToastUtils.showToast("请选择访客离开时间");
                        return;
                    }
                    shareQR.putExtra("startStamp",startStamp);
                    shareQR.putExtra("endStamp",endStamp);
                }
                startActivity(shareQR);

                break;
            case R.id.hours12:
                type = 1;
                selectText(hours12, hours24, hours48, custom);
                startLinear.setVisibility(View.GONE);
                endLinear.setVisibility(View.GONE);
                break;
            case R.id.hours24:
                type = 2;
                selectText(hours24, hours12, hours48, custom);
                startLinear.setVisibility(View.GONE);
                endLinear.setVisibility(View.GONE);
                break;
            case R.id.hours48:
                type = 3;
                selectText(hours48, hours12, hours24, custom);
                startLinear.setVisibility(View.GONE);
                endLinear.setVisibility(View.GONE);
                break;
            case R.id.custom:
                type = 4;
                selectText(custom, hours12, hours24, hours48);
                startLinear.setVisibility(View.VISIBLE);
                endLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.jia:
                // Each click adds one and rewrites the label, so the shown count and visitCount
                // stay equal.
                visitCount += 1;
                count.setText(visitCount + "");
                break;
            case R.id.jian:
                // At 1 the return skips the decrement, so the count stays 1 and a toast is shown.
                if (visitCount == 1) {
                    ToastUtils.showToast("出入次数不能小于1！");
                    return;
                }
                visitCount -= 1;
                count.setText(visitCount + "");
                break;
            case R.id.startLinear:
                // 0 marks the start field and 1 the end field; this value is carried through both
                // pickers to choose which view gets the result.
                showYearMonthDayPicker(0);
                break;
            case R.id.endLinear:
                showYearMonthDayPicker(1);
                break;

        }
    }

    /**
     * Second step of a pick: sbfTime already holds the date, and style says which field to fill.
     * The dialog is preset to the device's current hour and minute.
     */
    private void showTimerPicker(StringBuffer sbfTime, int style) {
        BasisTimesUtils.showTimerPickerDialog(this, true, "请选择时间", Integer.parseInt(BasisTimesUtils.getDeviceTimeOfH()), Integer.parseInt(BasisTimesUtils.getDeviceTimeOfM()), true,
                new BasisTimesUtils.OnTimerPickerListener() {

                    // The time is appended with zero padding, so hour 9 and minute 5 add "
                    // 09:05:00". This gives "yyyy-MM-dd HH:mm:00" and changes the caller's buffer
                    // in place.
                    @Override
                    public void onConfirm(int hour, int minute) {
                        //此处的hour，minute，表示用户选择的时间

                        sbfTime.append(" ").append(hour >= 10 ? hour : "0" + hour).append(":")
                                .append(minute >= 10 ? minute : "0" + minute).append(":")
                                .append("00");


                        if (style == 0) {
                            String endTime = end_time.getText().toString();
                            if (!TextUtils.isEmpty(endTime)) {
                                // The stored end goes first and the new start second. A -1 result
                                // rejects the pick with a toast and leaves start_time unchanged;
                                // the check runs only when the end field has text.
                                int index = TimeUtil.compare_date(endTime, sbfTime.toString());
                                if (index == -1) {
                                    ToastUtils.showToast("来访时间不能晚于访客离开时间");
                                    return;
                                }
                            }
                            start_time.setText(sbfTime);
                        } else if (style == 1) {
                            String startTime = start_time.getText().toString();
                            if (!TextUtils.isEmpty(startTime)) {
                                // Argument order is flipped: the new end goes first and the
                                // existing start second, so the same -1 test rejects an end pick.
                                int index = TimeUtil.compare_date(sbfTime.toString(), startTime);
                                if (index == -1) {
                                    ToastUtils.showToast("来访时间不能晚于访客离开时间");
                                    return;
                                }
                            }
                            end_time.setText(sbfTime);
                        }

                    }

                    // Cancelling the time dialog writes nothing, so the date chosen in the first
                    // step is dropped.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * First step of a pick: the date dialog is preset to the device's current date. On confirm,
     * the date is formatted and passed on to showTimerPicker with the same style.
     */
    private void showYearMonthDayPicker(int style) {
        BasisTimesUtils.showDatePickerDialog(this, "请选择年月日", Integer.parseInt(BasisTimesUtils.getDeviceTimeOfY()), Integer.parseInt(BasisTimesUtils.getDeviceTimeOfMM()), Integer.parseInt(BasisTimesUtils.getDeviceTimeOfD()), new BasisTimesUtils.OnDatePickerListener() {

            @Override
            public void onConfirm(int year, int month, int day) {
                //此处的year，month，day，表示用户选择的日期
                StringBuffer sbfDate = new StringBuffer();
                // Month and day are zero-padded, so month 5 and day 12 give "-05-12" after the
                // year.
                sbfDate.append(year).append("-")
                        .append(month >= 10 ? month : "0" + month).append("-")
                        .append(day >= 10 ? day : "0" + day);
                showTimerPicker(sbfDate, style);
            }

            // Cancelling leaves both time fields as they were.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The first view is styled as selected and the other three as unselected.
     */
    private void selectText(TextView selected, TextView other1, TextView other2, TextView other3) {
        selected.setTextColor(Color.WHITE);
        selected.setBackgroundResource(R.drawable.color_sex_16);

        // The three other views get grey text and the unselected background, which resets
        // whichever option was styled as selected before.
        other1.setTextColor(Color.parseColor("#666666"));
        other1.setBackgroundResource(R.drawable.color_nosex_16);

        other2.setTextColor(Color.parseColor("#666666"));
        other2.setBackgroundResource(R.drawable.color_nosex_16);

        other3.setTextColor(Color.parseColor("#666666"));
        other3.setBackgroundResource(R.drawable.color_nosex_16);
    }

}
