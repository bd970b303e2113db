/*
 * Feeds a two-level list from the fee standard data, with each DataBean as a group and the items
 * of its FeeList as that group's children. Group and child views each reuse their own holder
 * through the view tag. Every child lookup indexes into the group's FeeList again, relying on
 * getChildrenCount to report zero children when FeeList is null.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.bean.StandardEntity;

import java.util.List;

/**
 * 服务标准：one group per fee kind (PAE301), its fee items (FeeList) as children. The item codes
 * are read as name PAE102, price PAE361 with unit PAE362, billing way PAE369 and remark PAE374.
 */
public class ExpandableListviewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<StandardEntity.DataBean> data;

    /**
     * The list is kept by reference and must not be null, because getGroupCount reads its size.
     */
    public ExpandableListviewAdapter(Context context, List<StandardEntity.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // FeeList is null when the reply has no items for this kind.
        List<StandardEntity.DataBean.FeeListBean> feeList = data.get(groupPosition).getFeeList();
        return feeList == null ? 0 : feeList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This is only reached for positions below getChildrenCount, so a group whose FeeList is
        // null is never asked for a child.
        return data.get(groupPosition).getFeeList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because each group's children count from 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they do not stay with an item when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_standard_group, viewGroup, false);
            holder = new GroupHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        // The group header shows only the fee kind name.
        holder.name.setText(data.get(groupPosition).getPAE301());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_standard_child, viewGroup, false);
            holder = new ChildHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.method = (TextView) view.findViewById(R.id.method);
            holder.remark = (TextView) view.findViewById(R.id.remark);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        StandardEntity.DataBean.FeeListBean feeBean = data.get(groupPosition).getFeeList().get(childPosition);
        holder.name.setText(feeBean.getPAE102());
        // The price and its unit are joined as one text with no separator between them.
        holder.price.setText(feeBean.getPAE361() + feeBean.getPAE362());
        holder.method.setText(feeBean.getPAE369());
        holder.remark.setText(feeBean.getPAE374());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are for display only and do not take list selection.
        return false;
    }

    private class GroupHolder {
        private TextView name;
    }

    private class ChildHolder {
        private TextView name, price, method, remark;
    }
}
