/*
 * GridView that measures its height with an AT_MOST spec of a huge size, so it grows to show every
 * row instead of scrolling internally.
 */
package com.jalsara.yezhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度按内容全部展开
        int expendSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits.
        super.onMeasure(widthMeasureSpec, expendSpec);
    }
}
