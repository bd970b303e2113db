/*
 * Shows the fee history one row per entry, with the month, the amount with a ￥ sign in front and
 * the posting status. Row views are reused through a holder stored in the view tag.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.bean.FeeHistoryEntity;

import java.util.List;

/**
 * 缴费历史，一月一行
 */
public class FeeRecordAdapter extends BaseAdapter {

    private Context context;
    private List<FeeHistoryEntity.DataBean> data;

    /**
     * The list is used as given, so the screen must call notifyDataSetChanged after changing it.
     */
    public FeeRecordAdapter(Context context, List<FeeHistoryEntity.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as a Long, not the DataBean at that row.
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
            view = LayoutInflater.from(context).inflate(R.layout.item_fee_record, viewGroup, false);
            holder = new ViewHolder();
            holder.month = (TextView) view.findViewById(R.id.month);
            holder.money = (TextView) view.findViewById(R.id.money);
            holder.status = (TextView) view.findViewById(R.id.status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The bean is read fresh on every bind, so a recycled view always shows the row now at
        // position i.
        FeeHistoryEntity.DataBean dataBean = data.get(i);
        holder.month.setText(dataBean.getPAE300());//月份
        // The same PAE310 the screen adds up for its total.
        holder.money.setText("￥" + dataBean.getPAE310());
        holder.status.setText(dataBean.getPBW002());//入账状态
        return view;
    }

    private class ViewHolder {
        private TextView month, money, status;
    }
}
