package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 通行记录。The screen builds it with no records (it does not parse the pass list), so it has no
 * rows and the screen shows its empty view instead.
 */
public class TrafficRecordAdapter extends BaseAdapter {

    public TrafficRecordAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return getItemId(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Never asked for, since there are no rows.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return view;
    }
}
