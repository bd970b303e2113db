/*
 * Binds service entries to rows showing the name, category and address, plus a picture taken from
 * business_picture. Row views are reused through a ViewHolder kept in the view tag. The Activity
 * is used both to inflate rows and to load images.
 */
package com.jalsara.yezhu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.bean.ServiceListEntity;
import com.jalsara.yezhu.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 便民服务。Row taps are handled by the list's own item listener in the caller.
 */
public class ConvenientAdapter extends BaseAdapter {

    private Activity context;
    private List<ServiceListEntity.DataBean> data;

    public ConvenientAdapter(Activity context, List<ServiceListEntity.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as a Long rather than the entry, so callers that need the
        // entry must read data directly.
        return getItemId(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflates and caches the four child views only for a new row; a recycled row reuses its
        // holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_convenient, viewGroup, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.project = (TextView) view.findViewById(R.id.project);
            holder.category = (TextView) view.findViewById(R.id.category);
            holder.location = (TextView) view.findViewById(R.id.location);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ServiceListEntity.DataBean dataBean = data.get(i);
        holder.project.setText(dataBean.getPSP002());//服务名称
        // Each text is reset on every bind, so a recycled row never keeps the previous entry's
        // values.
        holder.category.setText(dataBean.getPSP0111());//类别
        holder.location.setText(dataBean.getPSP007());//地址
        // Loaded the same way the detail screen loads it, straight from business_picture.
        ImageLoaderUtils.display(context, holder.image, dataBean.getBusiness_picture());
        return view;
    }

    private class ViewHolder {
        private TextView project, category, location;
        private ImageView image;
    }
}
