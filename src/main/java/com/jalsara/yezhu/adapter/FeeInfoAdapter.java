/*
 * Shows payment records as rows of item name, period and amount. Rows whose item name is "房屋租赁费"
 * become clickable and open a centered popup with two rent detail figures, and other rows have
 * their click listener cleared. The popup opened last is kept in one field shared by all rows.
 */
package com.jalsara.yezhu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.bean.FeeListEntity;
import com.jalsara.yezhu.view.CenterPopWindow;

import java.util.List;

/**
 * 缴费记录
 */
public class FeeInfoAdapter extends BaseAdapter{
    private Activity context;
    private List<FeeListEntity.DataBean> data;
    /**
     * Overwritten on each click on a rent row, and the dismiss handler reads this field, so it
     * closes the popup created last.
     */
    private CenterPopWindow sharedPopWindow;//租赁费明细弹窗

    public FeeInfoAdapter(Activity context,List<FeeListEntity.DataBean> data){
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
            view = LayoutInflater.from(context).inflate(R.layout.item_fee_info,viewGroup,false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.money = (TextView) view.findViewById(R.id.money);
            holder.relative = (RelativeLayout) view.findViewById(R.id.relative);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FeeListEntity.DataBean dataBean = data.get(i);
        holder.title.setText(dataBean.getPAE301());
        // The period is the start and end joined by "至", so a start of A and an end of B show as
        // "A至B".
        holder.time.setText(dataBean.getPAE308()+"至"+dataBean.getPAE309());
        // Thousands separators are removed, so "1,200.00" shows as "1200.00"; a null amount shows
        // "0".
        holder.money.setText(dataBean.getPAE310() != null ?dataBean.getPAE310().replace(",","") :"0");
        // equals is called on PAE301, so the item name must not be null.
        if(dataBean.getPAE301().equals("房屋租赁费")){
            holder.relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click builds a new popup from pop_payment_fangwu, then wires its
                    // tv_null view to dismiss it and fills the rent and total fields with "元"
                    // appended.
                    sharedPopWindow = new CenterPopWindow(context, R.layout.pop_payment_fangwu, R.style.anim_menu_bottombar);
                    sharedPopWindow.setOnClickListener(R.id.tv_null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (sharedPopWindow != null) {
                                sharedPopWindow.dismissPopupWindow();
                            }
                        }
                    });
                    sharedPopWindow.setText(R.id.zujin,dataBean.getPAE352()+"元");
                    sharedPopWindow.setText(R.id.zonghe,dataBean.getPAE350()+"元");
                }
            });
        } else {
            // 复用的条目不能保留上一条的点击事件
            holder.relative.setOnClickListener(null);
        }
        return view;
    }

    private class ViewHolder {
        private TextView title, time, money;
        private RelativeLayout relative;
    }
}
