/*
 * Lists the houses from the login info, one row per HouseInfoBean, showing PBZ052 in one field and
 * a room line built from three other fields. Rows are recycled through a ViewHolder kept in the
 * view's tag, and getItem returns the position rather than the bean.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.bean.LoginInfo;

import java.util.List;

/**
 * 房屋
 */
public class HouseAdapter extends BaseAdapter{

    private Context context;
    private List<LoginInfo.HouseInfoBean> houseInfo;

    public HouseAdapter(Context context,List<LoginInfo.HouseInfoBean> houseInfo){
        this.context = context;
        this.houseInfo = houseInfo;
    }

    @Override
    public int getCount() {
        return houseInfo.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.item_house_list,viewGroup,false);
            holder = new ViewHolder();
            holder.fangchan = (TextView) view.findViewById(R.id.fangchan);
            holder.room = (TextView) view.findViewById(R.id.room);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LoginInfo.HouseInfoBean infoBean = houseInfo.get(i);
        holder.fangchan.setText(infoBean.getPBZ052());
        // The three fields are joined directly, with "单元" between the second and third, so the
        // values "A", "1" and "101" give "A1单元101".
        holder.room.setText(infoBean.getPBH002()+infoBean.getPBH003()+"单元"+infoBean.getPBH005());
        return view;
    }

    private class ViewHolder {
        private TextView fangchan,room;
    }
}
