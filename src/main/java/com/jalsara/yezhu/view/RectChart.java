/*
 * Draws a row of equal-width bars spanning the view, one per string in data, filled with the
 * primary color for "1" and the foreground color for anything else. setData must run before the
 * first measure pass, because onMeasure derives the bar width from data.size().
 */
package com.jalsara.yezhu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.application.MyApplication;

import java.util.List;

public class RectChart extends View {
    private float widthUnit;
    private int width;
    private int height;
    private Paint truePaint;
    private Paint falsePaint;
    private List<String> data;
    private Paint drawPaint;

    public RectChart(Context context) {
        this(context, null);
    }

    public RectChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        truePaint = new Paint();
        // Colors come from the application context's resources instead of the view's own context.
        truePaint.setColor(MyApplication.getAppContext().getResources().getColor(R.color.colorPrimary));
        falsePaint = new Paint();
        falsePaint.setColor(MyApplication.getAppContext().getResources().getColor(R.color.foreground_color));
    }

    public void setData(List<String> data){
        this.data = data;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // With a width of 300 and 6 entries, each bar is 50 wide.
        widthUnit = width * 1f / data.size();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < data.size(); i++) {
            if ("1".equals(data.get(i))) {
                drawPaint = truePaint;
            }else {
                drawPaint = falsePaint;
            }
            // Bar i spans i*widthUnit to (i+1)*widthUnit across the full measured height; with
            // 50-wide bars, i = 2 covers 100 to 150.
            canvas.drawRect(i*widthUnit,0,(i+1)*widthUnit,height,drawPaint);
        }

    }

}
