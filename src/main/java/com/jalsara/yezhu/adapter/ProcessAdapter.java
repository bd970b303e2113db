/*
 * Lists repair requests with the type, time, status and an optional picture, and tapping a row
 * opens ServiceDetailActivity for that request. getView fills every field on each bind and loads
 * the picture from the server when a path is present. The status text comes from statusText, which
 * subclasses override to show something else in that place.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.service.ServiceDetailActivity;
import com.jalsara.yezhu.bean.RepairListEntity;
import com.jalsara.yezhu.utils.ImageLoaderUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;

import java.util.List;

/**
 * 处理中的报修
 */
public class ProcessAdapter extends BaseAdapter {

    private Context context;
    private List<RepairListEntity.MyrepairinfoBean> data;

    /**
     * The list is used as given and must not be null, because getCount reads its size.
     */
    public ProcessAdapter(Context context, List<RepairListEntity.MyrepairinfoBean> data) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_process, viewGroup, false);
            holder = new ViewHolder();
            holder.main = (LinearLayout) view.findViewById(R.id.main);
            holder.pic = (ImageView) view.findViewById(R.id.pic);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.status = (TextView) view.findViewById(R.id.status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // It is final so the click listener can capture this row's bean.
        final RepairListEntity.MyrepairinfoBean infoBean = data.get(i);
        holder.type.setText(infoBean.getPYK0041());//报修类型
        holder.time.setText(infoBean.getPYK007());//报修时间
        holder.status.setText(statusText(infoBean));
        // The picture is a path on the server, as on the detail screen. Without one the row keeps
        // the placeholder.
        if (!TextUtils.isEmpty(infoBean.getImg())) {
            // The stored path is added to the end of MyUrlUtils.getFullURL(null) to build the full
            // address of the image.
            ImageLoaderUtils.display(context, holder.pic, MyUrlUtils.getFullURL(null) + infoBean.getImg());
        } else {
            // The placeholder is set on purpose, so that a recycled row does not keep the picture
            // of the request it showed before.
            holder.pic.setImageResource(R.drawable.ic_image_loading);
        }
        //服务详情
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ServiceDetailActivity.class);
                // Only the request id goes to the detail screen, under the key "pyk001".
                intent.putExtra("pyk001", infoBean.getPYK001());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 处理状态; CompletedAdapter shows the rating here instead.
     */
    protected String statusText(RepairListEntity.MyrepairinfoBean infoBean) {
        // The default shows PYK008 as it comes from the server.
        return infoBean.getPYK008();
    }

    private class ViewHolder {
        private TextView type, time, status;
        private ImageView pic;
        private LinearLayout main;
    }
}
