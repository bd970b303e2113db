/*
 * Lists rent bills with the period, the amount and the payment status, and tapping a row opens
 * RentingDetailActivity with that bill. The paid or unpaid state, read from the status text,
 * decides which amount and colour a row shows. Row views are reused through a holder stored in the
 * view tag.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.RentingDetailActivity;
import com.jalsara.yezhu.bean.RentListEntity;

import java.util.List;

/**
 * 房租账单
 */
public class RentListAdapter extends BaseAdapter {

    private Context context;
    private List<RentListEntity.MsgInfoBean> data;

    /**
     * The context must be able to start an activity, because a row tap calls
     * context.startActivity.
     */
    public RentListAdapter(Context context, List<RentListEntity.MsgInfoBean> data) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_rent_list, viewGroup, false);
            holder = new ViewHolder();
            holder.main = (LinearLayout) view.findViewById(R.id.main);
            holder.period = (TextView) view.findViewById(R.id.period);
            holder.money = (TextView) view.findViewById(R.id.money);
            holder.status = (TextView) view.findViewById(R.id.status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // It is final so the click listener can capture this bill.
        final RentListEntity.MsgInfoBean dataBean = data.get(i);
        holder.period.setText(dataBean.getPAE347());//租期
        holder.status.setText(dataBean.getPAE349());
        // As on the detail screen: a paid bill shows the paid PAE306, an unpaid one the due PAE310.
        if ("已缴纳".equals(dataBean.getPAE349())) {
            holder.money.setText(dataBean.getPAE306() + "元");
            // Blue marks a paid bill and the pink-red below marks an unpaid one, and both branches
            // set a colour so a recycled row never keeps the wrong one.
            holder.status.setTextColor(Color.parseColor("#4D98F3"));
        } else {
            holder.money.setText(dataBean.getPAE310() + "元");
            holder.status.setTextColor(Color.parseColor("#f54e75"));
        }
        //账单详情
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RentingDetailActivity.class);
                // The whole bill goes to the detail screen under the key "dataBean".
                intent.putExtra("dataBean", dataBean);
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView period, money, status;
        private LinearLayout main;
    }
}
