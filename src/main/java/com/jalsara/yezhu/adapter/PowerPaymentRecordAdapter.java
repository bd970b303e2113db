/*
 * Shows water and electricity top-up records, one row per record, with the payment time, the
 * amount in yuan, the meter number and the account number. Row views are reused through a holder
 * stored in the view tag.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.bean.PowerPaymentRecordEntity;

import java.util.List;

/**
 * 水电充值记录
 */
public class PowerPaymentRecordAdapter extends BaseAdapter {

    private Context context;
    private List<PowerPaymentRecordEntity.RecordBean> data;

    /**
     * The list is kept by reference and must not be null, because getCount reads its size.
     */
    public PowerPaymentRecordAdapter(Context context, List<PowerPaymentRecordEntity.RecordBean> data) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_power_payment_record, viewGroup, false);
            holder = new ViewHolder();
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.money = (TextView) view.findViewById(R.id.money);
            holder.meter = (TextView) view.findViewById(R.id.meter);
            holder.userCode = (TextView) view.findViewById(R.id.userCode);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is written on every bind, so a recycled row never keeps text from the record
        // it showed before.
        PowerPaymentRecordEntity.RecordBean recordBean = data.get(i);
        holder.time.setText(recordBean.getPay_time());
        // The amount gets the 元 suffix, so a pay_money of 50 shows as "50元".
        holder.money.setText(recordBean.getPay_money() + "元");
        // The meter and account numbers get fixed labels in front, as on the top-up screen.
        holder.meter.setText("表号：" + recordBean.getMeter_addr());
        holder.userCode.setText("户号：" + recordBean.getUser_code());
        return view;
    }

    private class ViewHolder {
        private TextView time, money, meter, userCode;
    }
}
