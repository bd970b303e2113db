/*
 * ViewPager page transformer that shrinks pages vertically as they move away from the center, down
 * to MIN_SCALE.
 */
package com.jalsara.yezhu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer {
    private Context mContext;
    private static float MIN_SCALE = 0.85f;
    private static float MIN_ALPHA = 0.5f;
    public ScaleTransformer(Context context){
        mContext=context;
    }

    public void transformPage(View view, float position) {
        if (position >= 0 && position <= 1) {
            // The page entering from the right shrinks with its offset; position 0.5 gives 0.85 +
            // 0.5*0.15 = 0.925.
            float scaleValue = MIN_SCALE + (1 - position) * (1 - MIN_SCALE);
            //当前页显示 scaleValue~1
            view.setScaleY(scaleValue);
        } else if (position > -1 && position < 0) {
            // The page leaving to the left mirrors this; position -0.5 gives 0.15*-0.5 + 1 =
            // 0.925.
            float scaleValue = (1 - MIN_SCALE) * position + 1;
            //转场页显示 scaleValue~1
            view.setScaleY(scaleValue);
        } else {
            //其他的页面显示MIN_SCALE
            view.setScaleY(MIN_SCALE);
        }
    }
}
