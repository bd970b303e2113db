/*
 * Wraps each subclass layout inside a shared FrameLayout that also carries a loading overlay.
 * onCreateView builds this tree once, onActivityCreated then calls both initData hooks, and
 * subclasses find their views with findViewById and fade the overlay with showSuccessView.
 */
package com.jalsara.yezhu.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsara.yezhu.R;

public abstract class BaseFragment extends Fragment {


    /**
     * Cached across onCreateView calls, so later calls return the same tree.
     */
    private FrameLayout rootView;

    /**
     * Empty by default; it is called with the saved state just before the no-argument initData.
     */
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 由子类覆写，初始化控件与数据
     */
    protected abstract void initData();

    //加载整个base fragment 的布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (FrameLayout) inflater.inflate(R.layout.fragment_base, null);
            View view = inflater.inflate(getFragmrntLayoutId(), null);
            // Index 0 puts the subclass content beneath the base layout's own children, so the
            // loading overlay draws on top.
            rootView.addView(view, 0);

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
        initData();

    }

    /**
     * 子类的布局id
     */
    protected abstract int getFragmrntLayoutId();

    /**
     * 淡出加载页，显示内容
     */
    protected void showSuccessView(int duration) {
        final View loadPager = findViewById(R.id.fragment_base_loadpager);
        // The overlay has already faded, so no second animation starts.
        if (loadPager.getAlpha() == 0) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadPager, "alpha", 1, 0);
        objectAnimator.setDuration(duration);
        objectAnimator.start();

    }


    //当前的fragment绘制布局中查找孩子控件
    protected <T extends View> T findViewById(int id) {
        // Asking for the wrong view type throws ClassCastException at the caller.
        return rootView.findViewById(id);
    }
}
