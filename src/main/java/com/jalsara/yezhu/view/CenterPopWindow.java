/*
 * Inflates a layout into a focusable, wrap-content PopupWindow and shows it centred over the
 * activity's decor view from inside the constructor, so callers receive a popup that is already
 * visible. Callers then attach click listeners and texts to views in the inflated content by id,
 * and close it with dismissPopupWindow.
 */
package com.jalsara.yezhu.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 屏幕中间弹出的窗口，创建后立即显示
 */
public class CenterPopWindow {
    private PopupWindow popupWindow;
    private View contentView;

    public CenterPopWindow(Activity activity, int layoutRes, int animStyleRes) {
        contentView = LayoutInflater.from(activity).inflate(layoutRes, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 有背景才能点外面关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the popup close it; this relies on the background set just above.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(animStyleRes);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        // The lookup searches only the inflated content, so an id that is not in the layout
        // returns null and throws a NullPointerException.
        contentView.findViewById(id).setOnClickListener(listener);
    }

    public void setText(int id, String text) {
        ((TextView) contentView.findViewById(id)).setText(text);
    }

    public void dismissPopupWindow() {
        // The isShowing check makes a repeated dismiss call do nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
