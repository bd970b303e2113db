/*
 * Supplies the three fragments of the main pager, creating each one on first request and caching
 * it in an array so later requests return the same instance.
 */
package com.jalsara.yezhu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsara.yezhu.fragment.BaseFragment;
import com.jalsara.yezhu.fragment.MainFragment;
import com.jalsara.yezhu.fragment.MineFragment;
import com.jalsara.yezhu.fragment.ServiceFragment;

public class MainViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
        // The array length fixes getCount at 3.
        fragments = new Fragment[3];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments[position];
        return fragment == null ? getFragment(position) : fragment;
    }

    /**
     * Positions 0, 1 and 2 map to MainFragment, ServiceFragment and MineFragment. The result is
     * stored before it is returned, so the next getItem for that position hits the cache.
     */
    private Fragment getFragment(int i) {
        BaseFragment fragment = null;
        switch (i) {
            case 0:
                fragment = new MainFragment();
                break;
            case 1:
                fragment = new ServiceFragment();
                break;
            case 2:
                fragment = new MineFragment();
                break;
        }
        fragments[i] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
