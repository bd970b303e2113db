/*
 * Extends ListView with an elastic header at the top and a pull-up-to-load footer at the bottom.
 * Touch-driven negative deltas passed to overScrollBy grow the header with damping, and resetHead
 * animates it back to zero on release. Once the last position is visible, pulling up stretches the
 * footer through its bottom padding and flips the arrow when the pull reaches footHeight. On
 * release, update either hides the footer or enters loading and calls the OnRefresh listener, and
 * the owner must call finish when loading ends.
 */
package com.jalsara.yezhu.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.R;

/**
 * 自定义弹性listview（带头）
 */
public class MyElasticityListView extends ListView {
    private TextView tvBottom;
    private ImageView ivBottom;
    private OnRefresh listener;
    private View footView,headView;
    private int footHeight;//底布局的高度
    private TextView tvHead;

    /**用户是否正在刷新*/
    private boolean isRefresh;

    /**记录按下的y轴坐标*/
    private float startY = -1;
    /**
     * Set while the pull reaches footHeight; update reads it on release to decide whether to start
     * loading.
     */
    private boolean shoudRefresh;
    /**
     * Upward finger travel since startY in raw pixels, positive when the finger moves up and reset
     * to 0 on release.
     */
    private float moveY;
    /**下箭头旋转180度的动画*/
    private RotateAnimation animation1 = new RotateAnimation(0,180,
            RotateAnimation.RELATIVE_TO_SELF,0.5f,
            RotateAnimation.RELATIVE_TO_SELF,0.5f);
    /**恢复动画*/
    private RotateAnimation animation2;
    private float headHeight;
    /**
     * Currently revealed header height, from 0 (collapsed) toward headHeight; initHead turns it
     * into padding and text alpha.
     */
    private float headLength = 0;

    /**
     * True once overscroll has grown the header, so move events may shrink it until resetHead
     * finishes.
     */
    private boolean isShowHead=false;
    /**
     * Raw y of the previous move event while the header shows; -1 means there is no previous
     * sample.
     */
    private float moveYForHead;

    public MyElasticityListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        animation1.setDuration(300);
        animation1.setFillAfter(true);
        animation2 = new RotateAnimation(180,360,
                RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
        animation2.setDuration(300);
        animation2.setFillAfter(true);

        setOverScrollMode(OVER_SCROLL_NEVER);
        setMyHeadView(context);
        setMyFootView(context);

    }

    public MyElasticityListView(Context context) {
        this(context,null);
    }

    public MyElasticityListView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void setMyHeadView(Context context) {
        headView = View.inflate(context, R.layout.head_view, null);
        // Measuring with unspecified specs yields the layout's natural height before the list lays
        // it out.
        headView.measure(0,0);
        headHeight = headView.getMeasuredHeight();
        headLength = 0;
        tvHead = (TextView) headView.findViewById(R.id.tv_head);
        initHead();
        addHeaderView(headView);

    }

    /**
     * The footer rests at -footHeight bottom padding, which hides it until the list is pulled up.
     */
    private void setMyFootView(Context context) {
        footView = View.inflate(context, R.layout.foot_view, null);
        footView.measure(0,0);
        footHeight = footView.getMeasuredHeight();
        tvBottom = (TextView) footView.findViewById(R.id.tv_bottom);
        ivBottom = (ImageView) footView.findViewById(R.id.iv_bottom);
        footView.setPadding(0,0,0,-footHeight);
        addFooterView(footView);
    }

    /**
     * Splits headLength minus headHeight into equal negative top and bottom padding, so only
     * headLength of the header shows, and fades the text in faster than it grows. Example:
     * headHeight 120 and headLength 60 give padding -60, which is -30 per side, and alpha 3*60/240
     * = 0.75.
     */
    private void initHead(){
        tvHead.setAlpha(3f*headLength/(2*headHeight));
        int padding = (int) (headLength - headHeight);
        headView.setPadding(0,padding/2,0,padding/2);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int childCount = getChildCount();
        // When every row fits on screen, the footer pull and header shrinking are skipped.
        if (getCount() <= childCount) {//item的数量小于总的条目（可显示条目）时
            return super.onTouchEvent(ev);
        }
        int lastPos = getLastVisiblePosition();//最后一条item的索引
        int adapterCount = getAdapter().getCount();

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The pull origin is taken only once the last position is on screen and is kept
                // until release.
                if (lastPos == adapterCount-1) {
                    if (startY == -1) {
                        startY = ev.getRawY();
                    }
                }
                if (startY != -1) {
                    moveY = startY - ev.getRawY();
                }

                if (!isRefresh) {
                    // Bottom padding grows from -footHeight with the pull. With footHeight 100,
                    // moveY 60 gives -40 (partly shown) and moveY 100 gives 0 (fully shown); while
                    // loading, the stretch adds on top of a full footer.
                    footView.setPadding(0,0,0,(int)(-footHeight+moveY));
                    if (moveY > 0) {
                        // Keeps the list pinned to the last row while the footer stretches.
                        setSelection(lastPos);
                    }
                }else {
                    footView.setPadding(0,0,0,(int)(moveY));
                    if (moveY > 0) {
                        setSelection(lastPos);
                    }
                }

                // Text and arrow change only when the pull crosses footHeight, so move events do
                // not restart the rotation; nothing changes while loading.
                if (moveY < footHeight && shoudRefresh && !isRefresh) {
                    shoudRefresh = false;
                    startAnimation(shoudRefresh);
                }else if (moveY >= footHeight && !shoudRefresh && !isRefresh){
                    shoudRefresh = true;
                    startAnimation(shoudRefresh);
                }
                if (isShowHead && headLength > 0) {
                    if (moveYForHead != -1) {
                        // This is negative when the finger moved up since the last event, and that
                        // distance is taken off headLength so the header shrinks with the finger.
                        float moveHeadY = ev.getRawY() - moveYForHead;
                        if (moveHeadY < 0) {
                            headLength += moveHeadY;
                            initHead();
                            setSelection(0);
                        }
                    }
                    moveYForHead = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                moveY = 0;
                // Every release or cancel settles the footer and animates the header back.
                update();
                resetHead();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Animates headLength to 0 over 300 ms, calling initHead each frame. On end or cancel it
     * clears the header flags, and it clears them at once when nothing shows.
     */
    private void resetHead() {
        if (headLength > 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(headLength, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    headLength = (Float) animation.getAnimatedValue();
                    initHead();
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isShowHead=false;
                    moveYForHead = -1;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isShowHead=false;
                    moveYForHead = -1;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.start();
        }else {
            isShowHead=false;
            moveYForHead = -1;
        }
    }

    /**
     * 更新界面
     */
    private void update() {
        // A release during loading only snaps any extra stretch back to a fully shown footer.
        if (isRefresh) {
            footView.setPadding(0,0,0,0);
            return;
        }
        // Later releases take the isRefresh branch, so the listener runs once until finish.
        if (shoudRefresh) {
            isRefresh = true;
            footView.setPadding(0,0,0,0);
            ivBottom.clearAnimation();
            ivBottom.setVisibility(GONE);
            tvBottom.setText("加载中...");
            if (listener != null) {
                listener.refresh();
            }
        }else {
            footView.setPadding(0,0,0,-footHeight);
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation(boolean readyToRefresh) {
        if (readyToRefresh) {
            tvBottom.setText("释放刷新");
            ivBottom.startAnimation(animation1);
        }else {
            tvBottom.setText("上拉加载");
            ivBottom.startAnimation(animation2);
        }
    }
    public void setOnRefreshListener(OnRefresh listener){
        this.listener = listener;
    }
    public interface OnRefresh{
        void refresh();
    }
    /**
     * Clears both flags, hides the footer and restores the arrow and prompt text.
     */
    public void finish(){
        isRefresh = false;
        shoudRefresh = false;
        footView.setPadding(0,0,0,-footHeight);
        ivBottom.clearAnimation();
        ivBottom.setVisibility(VISIBLE);
        tvBottom.setText("上拉加载");
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        changeHead(deltaY,isTouchEvent);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    private void changeHead(int deltaY, boolean isTouchEvent) {
        int childCount = getChildCount();
        if (getCount() <= childCount) {//item的数量小于总的条目（可显示条目）时
            return;
        }
        if (isTouchEvent && deltaY < 0) {
            // Growth is damped by the remaining room. With headHeight 120 and deltaY -40,
            // headLength 0 gains 40*1/4 = 10, while headLength 60 gains 40*0.5/4 = 5.
            headLength += -deltaY*((headHeight-headLength)/headHeight)/4;
            initHead();
            isShowHead=true;
        }
    }
}
