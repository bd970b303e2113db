package com.jalsara.yezhu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalsara.yezhu.fragment.DialogBaseFragment;

import java.util.List;

/**
 * Pages of the multi-step confirm dialog. Each page is the view a DialogBaseFragment inflated when
 * it was built; these are plain objects, not Android fragments.
 */
public class DialogPagerAdapter extends PagerAdapter {

    private List<DialogBaseFragment> fragments;

    public DialogPagerAdapter(List<DialogBaseFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = fragments.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
