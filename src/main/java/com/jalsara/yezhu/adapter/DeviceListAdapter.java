/*
 * Lists cloud-intercom DeviceInfo entries with a name and an online or offline label. The list
 * arrives later through setData, and getCount treats null as empty, so the adapter can be attached
 * to its list before any data exists.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.melsatra.dongsdk.DeviceInfo;

import java.util.ArrayList;

/**
 * 云对讲设备列表
 */
public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setData is called, and null again if the platform has no list.
     */
    private ArrayList<DeviceInfo> data;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the list by reference. Call notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<DeviceInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public DeviceInfo getItem(int i) {
        // Returns the DeviceInfo itself and is valid only for 0 <= i < getCount(); with no data it
        // has nothing to return.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // A new row inflates and caches its views; a recycled row takes them back from the
            // tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_device_list, viewGroup, false);
            holder = new ViewHolder();
            holder.deviceName = (TextView) view.findViewById(R.id.deviceName);
            holder.online = (TextView) view.findViewById(R.id.online);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DeviceInfo deviceInfo = data.get(i);
        holder.deviceName.setText(deviceInfo.deviceName);
        // Both branches set text and colour, so a recycled row never keeps the other state's
        // colour: #4D98F3 when online, #999999 when offline.
        if (deviceInfo.isOnline) {
            holder.online.setText("在线");
            holder.online.setTextColor(Color.parseColor("#4D98F3"));
        } else {
            holder.online.setText("离线");
            holder.online.setTextColor(Color.parseColor("#999999"));
        }
        return view;
    }

    private class ViewHolder {
        private TextView deviceName, online;
    }
}
