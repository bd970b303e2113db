/*
 * Binds a list of TemporaryRecordEntity.DataBean records to rows showing the plate, the authorised
 * time span and an amount. Tapping a row's main area opens AuthorizationDetailActivity for that
 * record. Row views are reused through a ViewHolder stored as the row's tag. The list is held by
 * reference, so changes to it appear after notifyDataSetChanged.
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
import com.jalsara.yezhu.activity.main.AuthorizationDetailActivity;
import com.jalsara.yezhu.bean.TemporaryRecordEntity;

import java.util.List;

/**
 * 授权记录
 */
public class AuthorizationRecordAdapter extends BaseAdapter {

    private Context context;
    private List<TemporaryRecordEntity.DataBean> data;

    public AuthorizationRecordAdapter(Context context, List<TemporaryRecordEntity.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as a Long, not the record; code that needs the record must
        // index data itself.
        return getItemId(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder saved
        // in the tag spares the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_authorization_record, viewGroup, false);
            holder = new ViewHolder();
            holder.main = (LinearLayout) view.findViewById(R.id.main);
            holder.chepai = (TextView) view.findViewById(R.id.chepai);
            holder.shijianduan = (TextView) view.findViewById(R.id.shijianduan);
            holder.money = (TextView) view.findViewById(R.id.money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final TemporaryRecordEntity.DataBean dataBean = data.get(i);
        holder.chepai.setText(dataBean.getPBP004());//车牌
        // Start and end are joined with "--"; a null end shows as "null".
        holder.shijianduan.setText(dataBean.getPBP060() + "--" + dataBean.getPBP061());//授权时段
        // The amount is shown as given after a ¥ sign, without formatting or rounding.
        holder.money.setText("¥" + dataBean.getPB33K2());
        //记录详情
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AuthorizationDetailActivity.class);
                // The detail screen reads the whole record back under "dataBean".
                intent.putExtra("dataBean", dataBean);
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView chepai, shijianduan, money;
        private LinearLayout main;
    }
}
