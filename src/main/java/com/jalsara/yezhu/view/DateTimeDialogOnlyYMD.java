/*
 * Builds an AlertDialog with three NumberPicker columns for year, month and day in one horizontal
 * row, all starting at today's date. When the year or month changes, a shared listener recomputes
 * how many days the day column allows. The positive button builds a Date from the three values and
 * passes it to the listener together with a depth code from getSelectWhere. Hidden columns still
 * hold values, so a year-and-month pick also carries the day picker's current value.
 */
package com.jalsara.yezhu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 年、月、日滚轮选择对话框，三列各自可以隐藏（如只选年月）。
 * 点确定回调 onDateSet(日期, selectWhere)：selectWhere 1=选到年，2=选到月，3=选到日。
 */
public class DateTimeDialogOnlyYMD extends AlertDialog {
    private NumberPicker yearPicker, monthPicker, dayPicker;
    private MyOnDateSetListener listener;
    /**
     * Stored only to compute the depth code when the user confirms; year visibility is used for
     * its picker and is not kept.
     */
    private boolean isDayVisible, isMonthVisible;

    public DateTimeDialogOnlyYMD(Context context, MyOnDateSetListener listener,
                                 boolean isDayVisible, boolean isMonthVisible, boolean isYearVisible) {
        super(context);
        this.listener = listener;
        this.isDayVisible = isDayVisible;
        this.isMonthVisible = isMonthVisible;

        Calendar now = Calendar.getInstance();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // The year range is ten years on either side of the current year; in 2024 it runs from
        // 2014 to 2034.
        yearPicker = newPicker(context, layout, now.get(Calendar.YEAR) - 10, now.get(Calendar.YEAR) + 10,
                now.get(Calendar.YEAR), isYearVisible);
        // Calendar months count from 0, so the picker shows 1 to 12 and starts at the current
        // month plus one.
        monthPicker = newPicker(context, layout, 1, 12, now.get(Calendar.MONTH) + 1, isMonthVisible);
        // The day column first allows up to the length of the current month.
        dayPicker = newPicker(context, layout, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH),
                now.get(Calendar.DAY_OF_MONTH), isDayVisible);

        // 年或月变了，日的上限跟着变
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                // The day is set to 1 so the month does not roll over: choosing February 2023
                // gives a maximum of 28, and NumberPicker lowers a current value of 31 to that
                // maximum.
                c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        yearPicker.setOnValueChangedListener(changeListener);
        monthPicker.setOnValueChangedListener(changeListener);

        setTitle(isDayVisible ? "选择日期" : "选择年月");
        setView(layout);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar c = Calendar.getInstance();
                // Clearing first makes the Date fall at midnight of the chosen day in the default
                // time zone.
                c.clear();
                c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                if (DateTimeDialogOnlyYMD.this.listener != null) {
                    DateTimeDialogOnlyYMD.this.listener.onDateSet(c.getTime(), getSelectWhere());
                }
            }
        });
        // With a null listener, the negative button only closes the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    private NumberPicker newPicker(Context context, LinearLayout parent, int min, int max, int value,
                                   boolean visible) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Blocking focus on descendants stops the picker's text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, so 5 shows as 05; four-digit years are unchanged.
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Zero width with weight 1 splits the row equally among visible pickers; pickers set to
        // GONE take no space.
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Returns the finest visible column: 3 if the day is visible, otherwise 2 if the month is
     * visible, otherwise 1. Year visibility is never checked.
     */
    private int getSelectWhere() {
        if (isDayVisible) {
            return 3;
        } else if (isMonthVisible) {
            return 2;
        }
        return 1;
    }

    /**
     * 显示中就关闭，没显示就显示
     */
    public void hideOrShow() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

    /**
     * Receives the chosen Date and the depth code 1, 2 or 3.
     */
    public interface MyOnDateSetListener {
        void onDateSet(Date date, int selectWhere);
    }
}
