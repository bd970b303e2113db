/*
 * Adds a fixed left gap before every item of a RecyclerView except the first, with the gap
 * converted from dp to pixels once, at construction.
 */
package com.jalsara.yezhu.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的条目间距，spacing 单位 dp，只加在条目之间
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public HorizontalItemDecoration(int spacing, Context context) {
        // Rounds the same way as dp2px: 8 dp at density 2.0 gives 16.5, which is cast to 16.
        space = (int) (spacing * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap, and a view with no adapter position reports -1, so it is skipped
        // too.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
