/*
 * Lists members with name, PBF007 value, review status and a round avatar. Status text is coloured
 * by its value, and the avatar is loaded from PBF021 through ImageLoaderUtils.displayRound. Rows
 * are recycled through a ViewHolder in the tag, so every field is rewritten on each bind.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.bean.MemberListEntity;
import com.jalsara.yezhu.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 成员管理
 */
public class MemberManagementAdapter extends BaseAdapter {

    private Context context;
    private List<MemberListEntity.MemberInfoBean> memberInfo;

    public MemberManagementAdapter(Context context, List<MemberListEntity.MemberInfoBean> memberInfo) {
        this.context = context;
        this.memberInfo = memberInfo;
    }

    @Override
    public int getCount() {
        return memberInfo.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the MemberInfoBean.
        return getItemId(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // With no recycled view, a row is inflated and its four child views are cached in a
        // holder; otherwise the holder is taken back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_member_management, viewGroup, false);
            holder = new ViewHolder();
            holder.touxiang = (ImageView) view.findViewById(R.id.touxiang);
            holder.idCard = (TextView) view.findViewById(R.id.idCard);
            holder.status = (TextView) view.findViewById(R.id.status);
            holder.name = (TextView) view.findViewById(R.id.name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MemberListEntity.MemberInfoBean infoBean = memberInfo.get(i);
        holder.name.setText(infoBean.getPBF005());
        holder.idCard.setText(infoBean.getPBF007());
        // "审核中" is blue, "未通过" red and any other status green. The status must not be null,
        // since equals is called on it.
        if(infoBean.getStatus().equals("审核中")){
            // Every branch sets a colour, so a recycled row never keeps the colour of the previous
            // status.
            holder.status.setTextColor(Color.parseColor("#4D98F3"));
        }else  if(infoBean.getStatus().equals("未通过")){
            holder.status.setTextColor(Color.parseColor("#f54e75"));
        }else {
            holder.status.setTextColor(Color.parseColor("#43A047"));
        }
        holder.status.setText(infoBean.getStatus());
        // The avatar is requested on every bind, recycled rows included, so the image view always
        // points at this row's PBF021.
        ImageLoaderUtils.displayRound(context, holder.touxiang, infoBean.getPBF021());
        return view;
    }

    private class ViewHolder {
        private TextView idCard, status, name;
        private ImageView touxiang;
    }
}
