/*
 * Extends ListView with a pull-up-to-load footer. Once the last position is visible, upward finger
 * travel stretches the footer through its bottom padding, and the arrow flips when the pull
 * reaches footHeight. On release, update either hides the footer or enters loading and calls the
 * OnRefresh listener, and the owner calls finish when loading ends.
 */
package com.jalsara.yezhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.R;

/**
 * 自定义弹性listview
 */
public class MyListView extends ListView {
    private TextView tvBottom;
    private ImageView ivBottom;
    private OnRefresh listener;
    private View footView;
    private int footHeight;//底布局的高度

    /**用户是否正在刷新*/
    private boolean isRefresh;

    /**记录按下的y轴坐标*/
    private float startY = -1;
    private boolean shoudRefresh;
    private float moveY;
    /**下箭头旋转180度的动画*/
    private RotateAnimation animation1 = new RotateAnimation(0,180,
            RotateAnimation.RELATIVE_TO_SELF,0.5f,
            RotateAnimation.RELATIVE_TO_SELF,0.5f);
    /**恢复动画*/
    private RotateAnimation animation2;
    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        animation1.setDuration(300);
        animation1.setFillAfter(true);
        animation2 = new RotateAnimation(180,360,
                RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
        animation2.setDuration(300);
        animation2.setFillAfter(true);

        setOverScrollMode(OVER_SCROLL_NEVER);
        setMyFootView(context);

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

    public MyListView(Context context) {
        this(context,null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int childCount = getChildCount();
        // Falls back to default handling only if all rows fit and the first child touches the top
        // edge, or nothing is laid out.
        if (getCount() <= childCount && (childCount == 0 || getChildAt(0).getTop() == 0)) {//item的数量小于总的条目（可显示条目）时
            return super.onTouchEvent(ev);
        }
        int lastPos = getLastVisiblePosition();//最后一条item的索引
        int adapterCount = getAdapter().getCount();

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The pull origin is taken once the last position is visible and is kept until
                // release clears it.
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
                    // moveY 60 leaves -40 (partly shown) and 100 gives 0 (fully shown).
                    footView.setPadding(0,0,0,(int)(-footHeight+moveY));
                    if (moveY > 0) {
                        // Pins the list to the last row while the footer grows.
                        setSelection(lastPos);
                    }
                }else {
                    footView.setPadding(0,0,0,(int)(moveY));
                    if (moveY > 0) {
                        setSelection(lastPos);
                    }
                }

                // Prompt and arrow change only when the pull crosses footHeight, not on every move
                // event, and stay fixed while loading.
                if (moveY < footHeight && shoudRefresh && !isRefresh) {
                    shoudRefresh = false;
                    startAnimation(shoudRefresh);
                }else if (moveY >= footHeight && !shoudRefresh && !isRefresh){
                    shoudRefresh = true;
                    startAnimation(shoudRefresh);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                moveY = 0;
                update();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 更新界面
     */
    private void update() {
        // A release during loading just snaps the footer back to full size.
        if (isRefresh) {
            footView.setPadding(0,0,0,0);
            return;
        }
        if (shoudRefresh) {
            // The listener runs once; later releases take the isRefresh branch until finish is
            // called.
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
        // animation1 turns the arrow to 180 degrees and animation2 runs 180 to 360, and fillAfter
        // keeps each end pose.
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
     * Returns the footer to its hidden resting state and shows the arrow again.
     */
    public void finish(){
        isRefresh = false;
        shoudRefresh = false;
        footView.setPadding(0,0,0,-footHeight);
        ivBottom.clearAnimation();
        ivBottom.setVisibility(VISIBLE);
        tvBottom.setText("上拉加载");
    }
}
