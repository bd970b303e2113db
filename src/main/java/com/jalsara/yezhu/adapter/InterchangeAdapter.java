/*
 * Lists the owner's parking spaces as numbered tiles that show location and licence plate. Each
 * tile opens InterchangeDetailActivity with the row's DataBean as the "dataBean" extra, so the
 * bean type must be one that putExtra accepts, such as Serializable or Parcelable. Views are
 * recycled through a ViewHolder kept in the tag.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.InterchangeDetailActivity;
import com.jalsara.yezhu.bean.OwnerParkEntity;

import java.util.List;

/**
 * 车位适配器
 */
public class InterchangeAdapter extends BaseAdapter {

    private Context context;
    private List<OwnerParkEntity.DataBean> data;

    public InterchangeAdapter(Context context, List<OwnerParkEntity.DataBean> data) {
        this.context = context;
        this.data = data;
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
            view = LayoutInflater.from(context).inflate(R.layout.item_parking_place, viewGroup, false);
            holder = new ViewHolder();
            holder.relative = (RelativeLayout) view.findViewById(R.id.relative);
            holder.num = (TextView) view.findViewById(R.id.num);
            holder.location = (TextView) view.findViewById(R.id.location);
            holder.licensePlate = (TextView) view.findViewById(R.id.licensePlate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OwnerParkEntity.DataBean dataBean = data.get(i);
        // Numbers follow list order and start at 1, so the third row shows "P3"; they are not read
        // from the data.
        holder.num.setText("P" + (i + 1));//编号
        holder.location.setText(dataBean.getPAE303());//位置
        // A null plate shows "--".
        holder.licensePlate.setText(dataBean.getPBP004() != null ? dataBean.getPBP004() : "--");

        // Background and both text colours are set on every bind, so a recycled tile always starts
        // from the same look.
        holder.relative.setBackgroundResource(R.mipmap.cheweikuai1);
        holder.location.setTextColor(Color.parseColor("#222222"));
        holder.licensePlate.setTextColor(Color.parseColor("#222222"));

        //交换
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InterchangeDetailActivity.class);
                intent.putExtra("dataBean", dataBean);
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView num, location, licensePlate;
        private RelativeLayout relative;
    }
}
