/*
 * ScrollView subclass whose constructors chain down to the three-argument one. Its onOverScrolled
 * and overScrollBy overrides only delegate to ScrollView, so it scrolls and over-scrolls exactly
 * like the base class.
 */
package com.jalsara.yezhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Passes the clamped position straight to ScrollView's handling.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {


        // Returns ScrollView's own result for whether the scroll was clamped.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
