/*
 * Lists the owner's parking spaces with a running number, the space, the bound plate and the
 * ownership. Tapping a row opens ParkingPlaceDetailActivity with that row's bean. Row views are
 * reused through a holder in the view tag, and the click listener is bound again each time.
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
import com.jalsara.yezhu.activity.main.ParkingPlaceDetailActivity;
import com.jalsara.yezhu.bean.ParkListEntity;

import java.util.List;

/**
 * 我的车位
 */
public class ParkingPlaceAdapter extends BaseAdapter {

    private Context context;
    private List<ParkListEntity.DataBean> data;

    /**
     * The context must be able to start an activity, because rows call context.startActivity.
     */
    public ParkingPlaceAdapter(Context context, List<ParkListEntity.DataBean> data) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_parking_space, viewGroup, false);
            holder = new ViewHolder();
            holder.main = (LinearLayout) view.findViewById(R.id.main);
            holder.num = (TextView) view.findViewById(R.id.num);
            holder.chewei = (TextView) view.findViewById(R.id.chewei);
            holder.chepai = (TextView) view.findViewById(R.id.chepai);
            holder.chanquan = (TextView) view.findViewById(R.id.chanquan);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // It is final so the click listener below can capture this row's bean.
        final ParkListEntity.DataBean dataBean = data.get(i);
        // The number comes from the position, not from the data, so row 0 shows P1 and row 4 shows
        // P5.
        holder.num.setText("P" + (i + 1));//编号
        holder.chewei.setText(dataBean.getPBP00111());//车位
        // Same wording as the detail screen for a space with no car.
        holder.chepai.setText(dataBean.getCarss() != null ? dataBean.getCarss() : "未绑定车辆");
        holder.chanquan.setText(dataBean.getPBP0031());//产权
        //车位详情
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ParkingPlaceDetailActivity.class);
                // The whole bean goes to the detail screen under the key "dataBean".
                intent.putExtra("dataBean", dataBean);
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView num, chewei, chepai, chanquan;
        private LinearLayout main;
    }
}
