/*
 * Formats the device clock, converts between the full text form and milliseconds or Calendar, and
 * shows date and time pickers. The text conversions all go through getLongTime and getStringTime
 * on the same full pattern, so text from one parses with the other. Both pickers share
 * showWithCancel, which gives the cancel button, back and outside taps one path to the listener's
 * onCancel and then shows the dialog.
 */
package com.jalsara.yezhu.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具：取设备时间、时间与字符串互转、日期和时间选择框。
 * 日期选择框的月份进出都是 1-12。
 */
public class BasisTimesUtils {
    private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

    private static String getDeviceTime(String pattern) {
        // A new formatter per call keeps SimpleDateFormat, which holds parsing state, from being
        // shared between threads; the device's default time zone and locale apply.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 设备当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getDeviceTime() {
        return getDeviceTime(FORMAT_FULL);
    }

    /**
     * 设备当前时间，yyyyMMddHHmmss
     */
    public static String getDeviceTimes() {
        return getDeviceTime("yyyyMMddHHmmss");
    }

    public static String getDeviceTimeOfYM() {
        return getDeviceTime("yyyy-MM");
    }

    public static String getDeviceTimeOfY() {
        return getDeviceTime("yyyy");
    }

    public static String getDeviceTimeOfMM() {
        return getDeviceTime("MM");
    }

    public static String getDeviceTimeOfD() {
        return getDeviceTime("dd");
    }

    public static String getDeviceTimeOfH() {
        return getDeviceTime("HH");
    }

    public static String getDeviceTimeOfM() {
        return getDeviceTime("mm");
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转毫秒，解析不了返回 0
     */
    public static long getLongTime(String time) {
        try {
            // Text not matching the full pattern, such as a time with the seconds missing, ends in
            // the 0 below.
            return new SimpleDateFormat(FORMAT_FULL).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 毫秒转 yyyy-MM-dd HH:mm:ss
     */
    public static String getStringTime(long time) {
        return new SimpleDateFormat(FORMAT_FULL).format(new Date(time));
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转 Calendar
     */
    public static Calendar String2Calendar(String time) {
        Calendar calendar = Calendar.getInstance();
        // An unparsable string yields 0 here, so the Calendar then holds the epoch instant rather
        // than failing.
        calendar.setTimeInMillis(getLongTime(time));
        return calendar;
    }

    /**
     * 年月日选择框，month 为 1-12
     */
    public static void showDatePickerDialog(Context context, String title, int year, int month, int day,
                                            final OnDatePickerListener listener) {
        // month - 1 at the end of this call turns the 1-12 input into the picker's 0-11 index, so
        // 6 opens the picker on index 5.
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    // The platform picker counts months from 0, so one is added back: picking
                    // December arrives here as 11 and leaves as 12.
                    listener.onConfirm(year, month + 1, dayOfMonth);
                }
            }
        }, year, month - 1, day);
        dialog.setTitle(title);
        // The dialog itself handles the positive click, which makes the platform picker deliver
        // the chosen date to the OnDateSetListener; only the label changes.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialog);
        showWithCancel(dialog, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * 时分选择框
     *
     * @param cancelable   能否用返回键或点外面取消
     * @param is24HourView 是否 24 小时制
     */
    public static void showTimerPickerDialog(Context context, boolean cancelable, String title, int hourOfDay,
                                             int minute, boolean is24HourView, final OnTimerPickerListener listener) {
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.onConfirm(hourOfDay, minute);
                }
            }
        }, hourOfDay, minute, is24HourView);
        dialog.setTitle(title);
        // Only affects back and outside taps; the cancel button added in showWithCancel still
        // works when this is false.
        dialog.setCancelable(cancelable);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialog);
        showWithCancel(dialog, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * 取消按钮、返回键和点外面都走 cancel，然后显示
     */
    private static void showWithCancel(AlertDialog dialog, final DialogInterface.OnCancelListener cancel) {
        // A button click dismisses rather than cancels, so the OnCancelListener would not fire on
        // its own; calling it here gives every way of backing out the same single callback.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel.onCancel(dialog);
            }
        });
        dialog.setOnCancelListener(cancel);
        // Buttons and the cancel listener are all set before showing, as AlertDialog buttons must
        // be in place before show().
        dialog.show();
    }

    public interface OnDatePickerListener {
        void onConfirm(int year, int month, int dayOfMonth);

        void onCancel();
    }

    public interface OnTimerPickerListener {
        void onConfirm(int hourOfDay, int minute);

        void onCancel();
    }
}
