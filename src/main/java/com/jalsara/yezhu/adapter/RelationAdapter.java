/*
 * Shows family relation choices, with the item at the selection index drawn highlighted. The
 * screen changes the highlight by calling setSeclection and then notifyDataSetChanged. Because
 * getView sets the background and colour in both branches, a recycled view never keeps another
 * row's look.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsara.yezhu.R;

/**
 * 家庭关系选择。The selected relation is drawn like a selected sex chip.
 */
public class RelationAdapter extends BaseAdapter {

    private Context context;
    /**
     * The array is used as given, and getItem returns its strings.
     */
    private String[] relation;
    /**
     * Starts at 0, the relation the form submits until another is tapped.
     */
    private int selection = 0;

    public RelationAdapter(Context context, String[] relation) {
        this.context = context;
        this.relation = relation;
    }

    /**
     * Marks the item at position as selected. Call notifyDataSetChanged afterwards.
     */
    public void setSeclection(int position) {
        // Only the index is stored, and the list does not redraw by itself. An index outside the
        // array means no row is highlighted.
        selection = position;
    }

    @Override
    public int getCount() {
        return relation.length;
    }

    @Override
    public Object getItem(int i) {
        return relation[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_relation, viewGroup, false);
            holder = new ViewHolder();
            holder.relation = (TextView) view.findViewById(R.id.relation);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.relation.setText(relation[i]);
        // Both branches set the background and the text colour, so a recycled view never keeps the
        // highlight of a row it showed before.
        if (i == selection) {
            holder.relation.setBackgroundResource(R.drawable.color_sex_16);
            holder.relation.setTextColor(Color.WHITE);
        } else {
            holder.relation.setBackgroundResource(R.drawable.color_nosex_16);
            holder.relation.setTextColor(Color.parseColor("#666666"));
        }
        return view;
    }

    private class ViewHolder {
        private TextView relation;
    }
}
