/*
 * Shows the label/value lines of one tracking section. Each bind sets both texts, then aligns and
 * colours the value by the line's type.
 */
package com.example.tjhd.project_details.material_tracking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.material_tracking.adapter.bean.tracking_details_text;

import java.util.ArrayList;

/**
 * Label/value lines of a tracking details section: information lines (type 1) left aligned, price lines (type 2) right aligned.
 */
public class material_tracking_details_text_adapter extends RecyclerView.Adapter<material_tracking_details_text_adapter.ItemViewHolder> {
    private Context mContext;
    private ArrayList<tracking_details_text> mData;

    public material_tracking_details_text_adapter(Context mContext) {
        this.mContext = mContext;
    }

    public void updataList(ArrayList<tracking_details_text> mData) {
        // A null list becomes empty, so binding always has a list.
        this.mData = mData == null ? new ArrayList<tracking_details_text>() : mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.material_tracking_details_text_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        tracking_details_text bean = mData.get(position);
        holder.mTv_label.setText(bean.getLabel());
        holder.mTv_val.setText(bean.getVal());
        // Only type 2 counts as a price line; any other type is styled as information.
        boolean price = bean.getType() == 2;
        // Gravity and colour are set in both branches on every bind because holders are recycled;
        // otherwise a row that was a price line would keep right alignment and the darker colour.
        holder.mTv_val.setGravity(price ? Gravity.END : Gravity.START);
        holder.mTv_val.setTextColor(Color.parseColor(price ? "#222222" : "#666666"));
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first updataList.
        return mData == null ? 0 : mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_label;
        TextView mTv_val;

        public ItemViewHolder(View view) {
            super(view);
            mTv_label = view.findViewById(R.id.material_tracking_details_text_adapter_item_label);
            mTv_val = view.findViewById(R.id.material_tracking_details_text_adapter_item_val);
        }
    }
}
