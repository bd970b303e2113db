/*
 * Shows vehicle passage records straight from a JSONArray, with the plate and the entry and exit
 * times joined as one text. It reuses the authorization record row layout and looks up its two
 * TextViews on every bind instead of keeping a holder.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsara.yezhu.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通行记录：车牌和进出时间，用授权记录的行布局。
 */
public class TrafficRecordAdapter extends BaseAdapter {

    private Context context;
    private JSONArray data;

    /**
     * The array is kept by reference, and getCount reads its length on every call.
     */
    public TrafficRecordAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int i) {
        return getItemId(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only the layout is reused, and the two TextViews are looked up again on every bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_authorization_record, viewGroup, false);
        }
        // optJSONObject returns the object at i without throwing, and optString below gives an
        // empty string for a missing key. For example, times 08:00 and 09:30 show as 08:00--09:30,
        // and a missing exit time leaves 08:00--.
        JSONObject row = data.optJSONObject(i);
        ((TextView) view.findViewById(R.id.chepai)).setText(row.optString("PBP004"));//车牌
        ((TextView) view.findViewById(R.id.shijianduan)).setText(row.optString("PBP060") + "--" + row.optString("PBP061"));//进出时间
        return view;
    }
}
