/*
 * Lets the user pick a start and end time for monitoring playback and returns both to the caller.
 * Tapping either row opens a date picker and then, on confirm, a time picker.
 * showYearMonthDayPicker builds a year-MM-dd buffer and passes it to showTimerPicker with a which
 * flag (0 for start, 1 for end). showTimerPicker appends " HH:mm:00" and writes the result into
 * start_time or end_time, unless TimeUtil.compare_date places it on the wrong side of the other
 * bound. playergo requires both texts and finishes with result code 100, carrying the two strings.
 */
package com.jalsara.yezhu.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.bean.MonitoringEntity;
import com.jalsara.yezhu.utils.BasisTimesUtils;
import com.jalsara.yezhu.utils.TimeUtil;
import com.jalsara.yezhu.utils.ToastUtils;

/**
 * @ClassName: PlaybackActivity
 * @Description: 监控回放设置
 */
public class PlaybackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title, start_time, end_time, playergo;
    private MonitoringEntity monitoringEntity;
    private LinearLayout startLinear, endLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);

        back.setOnClickListener(this);

        title.setText("监控回放设置");

        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        endLinear = (LinearLayout) findViewById(R.id.endLinear);
        startLinear = (LinearLayout) findViewById(R.id.startLinear);
        playergo = (TextView) findViewById(R.id.playergo);


        playergo.setOnClickListener(this);
        endLinear.setOnClickListener(this);
        startLinear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.endLinear:
                showYearMonthDayPicker(1);
                break;
            case R.id.playergo:
                String endTime = end_time.getText().toString();
                String startTime = start_time.getText().toString();
                // The start is checked first, so when both are empty only the start message shows.
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showToast("请选择视频回放的开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.showToast("请选择视频回放的结束时间");
                    return;
                }
                // The extras carry the displayed date-time text under the keys startStamp and
                // endStamp. The caller reads them by handling result code 100.
                Intent intent = new Intent();
                intent.putExtra("startStamp", startTime);
                intent.putExtra("endStamp", endTime);
                setResult(100, intent);
                finish();
                break;
            case R.id.startLinear:
                showYearMonthDayPicker(0);
                break;
            default:
                break;
        }
    }

    /**
     * 选择时分秒
     *
     * @param dateBuffer 已选的年月日
     * @param which      0--开始时间 1--结束时间
     */
    private void showTimerPicker(final StringBuffer dateBuffer, final int which) {

        // The time picker opens at the device's current hour and minute, which getDeviceTimeOfH
        // and getDeviceTimeOfM return as strings and are parsed to int here.
        BasisTimesUtils.showTimerPickerDialog(PlaybackActivity.this, true,
                "请选择时间", Integer.parseInt(BasisTimesUtils.getDeviceTimeOfH()), Integer.parseInt(BasisTimesUtils
                        .getDeviceTimeOfM()),
                true,
                new BasisTimesUtils.OnTimerPickerListener() {
                    @Override
                    public void onConfirm(int hoursOfDay, int minute) {
                        // Single-digit values get a leading zero, so hour 9 and minute 5 append "
                        // 09:05:00"; the seconds are always 00.
                        dateBuffer.append(" ").append(hoursOfDay >= 10 ? hoursOfDay : "0" + hoursOfDay)
                                .append(":").append(minute >= 10 ? minute : "0" + minute).append(":").append("00");
                        if (which == 0) {// 开始时间
                            String endOne = end_time.getText().toString();
                            // A new start is rejected when an end is already set and
                            // compare_date(end, newStart) returns -1. The field then keeps its old
                            // value and the buffer is dropped.
                            if (!TextUtils.isEmpty(endOne) && TimeUtil.compare_date(endOne, dateBuffer.toString()) == -1) {
                                ToastUtils.showToast("开始时间不能晚于结束时间");
                                return;
                            }
                            start_time.setText(dateBuffer);
                        } else if (which == 1) {// 结束时间
                            String startOne = start_time.getText().toString();
                            // For an end time the arguments swap to compare_date(newEnd, start);
                            // the same -1 result rejects it with the same message.
                            if (!TextUtils.isEmpty(startOne) && TimeUtil.compare_date(dateBuffer.toString(), startOne) ==
                                    -1) {
                                ToastUtils.showToast("开始时间不能晚于结束时间");
                                return;
                            }
                            end_time.setText(dateBuffer);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 选择年月日
     */
    private void showYearMonthDayPicker(final int which) {

        // The date picker opens at the device's current year, month and day, each parsed from a
        // string.
        BasisTimesUtils.showDatePickerDialog(PlaybackActivity.this, "请选择年月日",
                Integer.parseInt(BasisTimesUtils.getDeviceTimeOfY()),
                Integer.parseInt(BasisTimesUtils.getDeviceTimeOfMM()),
                Integer.parseInt(BasisTimesUtils.getDeviceTimeOfD()),
                new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        //选择年月日后，选择时分秒
                        StringBuffer dateBuffer = new StringBuffer()
                                .append(year).append("-")
                                .append(month >= 10 ? month : "0" + month).append("-")
                                .append(day >= 10 ? day : "0" + day);
                        showTimerPicker(dateBuffer, which);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

}
