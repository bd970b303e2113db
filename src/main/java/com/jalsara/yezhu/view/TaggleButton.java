/*
 * Draws an on/off switch: a rounded track twice as wide as tall, with a white knob that follows
 * the finger. On release the knob snaps to the nearer end, selecte is updated and the listener
 * receives the result. The track fades from the inactive color to the blue background as the knob
 * nears the on end.
 */
package com.jalsara.yezhu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.utils.UiUtils;

public class TaggleButton extends View {
    private boolean selecte = false;
    private OnSelecteChangeListener listener;
    /**
     * Knob center x, kept between heightSize/2 (off) and 1.5*heightSize (on).
     */
    private float circleX;
    private float widthSize;
    private float heightSize;
    private Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);


    public TaggleButton(Context context) {
        this(context, null);
    }

    public TaggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintCircle.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Forces a 2:1 ratio by shrinking the longer side; a 200x60 spec becomes 120x60.
        if (widthSize / 2 > heightSize) {
            widthSize = heightSize * 2;
        } else {
            heightSize = widthSize / 2;
        }

        // Places the knob at the end matching selecte, so a change made through setSelecte shows
        // after the next measure pass.
        if (!selecte) {
            circleX = heightSize / 2f;
        } else {
            circleX = heightSize + heightSize / 2f;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) widthSize, widthMode),
                MeasureSpec.makeMeasureSpec((int) heightSize, heightMode));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景
        paintBg.setColor(getResources().getColor(R.color.blue_oval_bg));
        RectF rect = new RectF(0, 0, widthSize, heightSize);
        canvas.drawRoundRect(rect, heightSize / 2f, heightSize / 2f, paintBg);

        //绘制背景过渡
        paintBg.setColor(getResources().getColor(R.color.detection_btn_no_active));
        float alpha = 0;
        // The overlay alpha is (1.5h - circleX)/h. With h = 60, the knob at 30 gives alpha 1, at
        // 60 gives 0.5, and at the on end the overlay is fully transparent.
        if (circleX != heightSize + heightSize / 2f) {
            alpha = heightSize - circleX + heightSize / 2f;
            alpha /= heightSize;
        }
        paintBg.setAlpha((int) (255 * alpha));
        canvas.drawRoundRect(rect, heightSize / 2f, heightSize / 2f, paintBg);

        //绘制白圈
        canvas.drawCircle(circleX, heightSize / 2f, heightSize / 2 - UiUtils.dp2px(2), paintCircle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                circleX = move(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                circleX = move(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                circleX = upX(event.getX());
                break;
            case MotionEvent.ACTION_CANCEL:
                circleX = upX(event.getX());
                break;
            default:
                break;
        }
        invalidate();
        // Consumes every touch event, so the view keeps receiving the whole gesture.
        return true;
    }

    private float upX(float upX) {
        float x;
        // Releasing left of the track's middle means off; with a width of 120, a release at x = 50
        // turns it off. The listener is called on every release, even if the state is unchanged.
        if (upX < widthSize / 2) {
            x = heightSize / 2f;
            selecte = false;
            if (listener != null) {
                listener.onSelecteChange(this, false);
            }
        } else {
            x = heightSize + heightSize / 2f;
            selecte = true;
            if (listener != null) {
                listener.onSelecteChange(this, true);
            }
        }
        return x;
    }

    private float move(float moveX) {
        float x;

        // Clamps the finger x to the knob's travel range, which is 30 to 90 when the height is 60.
        if (moveX < heightSize / 2) {
            x = heightSize / 2f;
        } else if (moveX > heightSize / 2 + heightSize) {
            x = heightSize + heightSize / 2f;
        } else {
            x = moveX;
        }
        return x;
    }

    public interface OnSelecteChangeListener {
        void onSelecteChange(TaggleButton taggleButton, Boolean selecte);
    }

    public boolean isSelecte() {
        return selecte;
    }

    /**
     * Updates only the flag; the knob position is recomputed in onMeasure.
     */
    public void setSelecte(boolean selecte) {
        this.selecte = selecte;
    }

    public void setOnSelecteChangeListener(OnSelecteChangeListener listener) {
        this.listener = listener;
    }
}
