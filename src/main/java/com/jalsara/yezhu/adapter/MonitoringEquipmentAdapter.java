/*
 * Lists monitoring devices by position name with an online or offline label. Tapping a row opens
 * MonitoringDetailActivity with the row's DataBean and the access token given to the constructor,
 * so every row passes the same token. Rows are recycled through a ViewHolder in the tag.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.MonitoringDetailActivity;
import com.jalsara.yezhu.bean.MonitoringEntity;

import java.util.List;

/**
 * 监控设备
 */
public class MonitoringEquipmentAdapter extends BaseAdapter{

    private Context context;
    private List<MonitoringEntity.DataBean> data;
    /**
     * Held for the adapter's life and forwarded unchanged as the "accessToken" extra.
     */
    private String accessToken;//token

    public MonitoringEquipmentAdapter(Context context, List<MonitoringEntity.DataBean> data,String accessToken){
        this.context = context;
        this.data = data;
        this.accessToken = accessToken;
    }

    @Override
    public int getCount() {
        return data.size();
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
        ViewHolder holder = null;
        if (view == null) {
            // Inflated only when there is no view to recycle; the holder saves the findViewById
            // lookups on later binds.
            view = LayoutInflater.from(context).inflate(R.layout.item_monitoring_equipment,viewGroup,false);
            holder = new ViewHolder();
            holder.deviceName = (TextView) view.findViewById(R.id.deviceName);
            holder.mess = (TextView) view.findViewById(R.id.mess);
            holder.main = (LinearLayout) view.findViewById(R.id.main);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MonitoringEntity.DataBean dataBean = data.get(i);
        holder.deviceName.setText(dataBean.getDevicePos());
        // Only a status of exactly 1 reads "在线"; 0 or any other value reads "离线".
        holder.mess.setText(dataBean.getStatus() == 1 ? "在线": "离线");
        // Reset on each bind so the intent carries this row's bean.
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MonitoringDetailActivity.class);
                intent.putExtra("dataBean", dataBean);
                intent.putExtra("accessToken", accessToken);
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView deviceName,mess;
        private LinearLayout main;
    }
}
