/*
 * Pages the My Services screen into two tabs, with position 0 as ProcessFragment and every other
 * position as CompletedFragment. The page count and the tab texts both come from the titles array.
 */
package com.jalsara.yezhu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsara.yezhu.fragment.CompletedFragment;
import com.jalsara.yezhu.fragment.ProcessFragment;

/**
 * 我的服务的两页：处理中、已完成。The titles are the tab texts.
 */
public class ServiceDetailAdapter extends FragmentPagerAdapter {

    private String[] titles = {"处理中", "已完成"};

    public ServiceDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not already held by the
        // manager, so a new instance each time is expected.
        if (position == 0) {
            return new ProcessFragment();
        }
        return new CompletedFragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
