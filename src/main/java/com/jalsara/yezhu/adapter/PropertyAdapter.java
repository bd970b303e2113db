/*
 * Drives a horizontal RecyclerView of property cards, each showing only a drawable taken from its
 * Property. A tap on the image reports the card's position to the listener set through
 * setOnItemClickListener. When no listener is set, taps do nothing.
 */
package com.jalsara.yezhu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.bean.Property;

import java.util.List;

/**
 * 首页物业卡片（报修、缴费、投诉），横向滑动
 */
public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.ViewHolder> {

    private List<Property> propertyList;
    /**
     * This may stay null, and onBindViewHolder checks it on every tap.
     */
    private OnItemClickListener onItemClickListener;

    public PropertyAdapter(List<Property> propertyList) {
        this.propertyList = propertyList;
    }

    /**
     * The listener is read when a tap happens, so it takes effect even for cards that are already
     * bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_property, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Property property = propertyList.get(position);
        holder.propertyImage.setImageResource(property.getImageId());
        holder.propertyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, not at bind time, so it is correct after
                    // items move. RecyclerView reports NO_POSITION (-1) for a card that is being
                    // removed.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return propertyList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView propertyImage;

        ViewHolder(View view) {
            super(view);
            propertyImage = (ImageView) view.findViewById(R.id.property_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
