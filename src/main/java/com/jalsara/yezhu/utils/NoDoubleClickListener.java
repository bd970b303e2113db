/*
 * Subclasses put their click handling in onNoDoubleClick instead of onClick.
 */
package com.jalsara.yezhu.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：1 秒内的再次点击不处理
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    // 初值保证第一次点击一定生效
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // A gap of exactly 1000 ms passes, and ignored clicks do not move lastClickTime, so taps
        // at 0, 600 and 1000 ms run the handler twice.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
