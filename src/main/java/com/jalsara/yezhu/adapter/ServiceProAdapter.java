/*
 * Shows the steps of a repair's progress, one row per step, with the step text and its time. The
 * step text is drawn blue when its flag is 1 and grey otherwise. Row views are reused through a
 * holder stored in the view tag.
 */
package com.jalsara.yezhu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.bean.RepairProcessEntity;

import java.util.List;

/**
 * 报修处理进度
 */
public class ServiceProAdapter extends BaseAdapter {

    private Activity context;
    private List<RepairProcessEntity.RepairDealBean> data;

    /**
     * An Activity is used for the context, and it also serves for inflating rows.
     */
    public ServiceProAdapter(Activity context, List<RepairProcessEntity.RepairDealBean> data) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_service_process, viewGroup, false);
            holder = new ViewHolder();
            holder.contents = (TextView) view.findViewById(R.id.contents);
            holder.occtime = (TextView) view.findViewById(R.id.occtime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The text colour is set on every bind, so a recycled row never keeps the colour of
        // another step.
        RepairProcessEntity.RepairDealBean dealBean = data.get(i);
        holder.contents.setText(dealBean.getContents());
        holder.occtime.setText(dealBean.getOcctime());
        // flag 1 marks the step reached; the others are drawn grey.
        holder.contents.setTextColor(dealBean.getFlag() == 1 ? Color.parseColor("#4D98F3") : Color.parseColor("#999999"));
        return view;
    }

    private class ViewHolder {
        private TextView contents, occtime;
    }
}
