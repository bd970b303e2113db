/*
 * ListView that expands to the full height of all its rows: onMeasure replaces the height spec
 * with a huge AT_MOST limit.
 */
package com.jalsara.yezhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoSlideListView extends ListView {
    public NoSlideListView(Context context) {
        super(context);
    }

    public NoSlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度按内容全部展开
        int expendSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The size is shifted right by two because MeasureSpec packs the mode into the top two
        // bits.
        super.onMeasure(widthMeasureSpec, expendSpec);
    }
}
