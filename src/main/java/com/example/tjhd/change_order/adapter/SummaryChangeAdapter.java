/*
 * Fills one summary row from a SummaryBean, formatting the two amounts as yuan and turning the day
 * count into an ahead, on-time or delayed label, each with its own colour. Blank amounts,
 * including the literal text "null", show as nothing, and the labour amount's view is hidden
 * entirely when that amount is absent.
 */
package com.example.tjhd.change_order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.change_order.constructor.SummaryBean;

import java.util.ArrayList;

/** One row per change order in the change summary: code, status, time, amounts and the effect on the schedule. */
public class SummaryChangeAdapter extends RecyclerView.Adapter<SummaryChangeAdapter.mViewHolder> {
    private Context mContext;
    private ArrayList<SummaryBean> mData = new ArrayList<>();

    public SummaryChangeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the list by reference; null becomes an empty list.
     */
    public void updataList(ArrayList<SummaryBean> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new mViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_summary_change, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        SummaryBean bean = mData.get(position);
        holder.mCode.setText(bean.getCode());
        holder.mStatus.setText(bean.getStatus());
        holder.mTime.setText(bean.getTime());
        holder.mTotal.setText(money(bean.getTotal()));
        // The labour amount counts as absent for null, empty or the text "null"; GONE also removes
        // its space from the row.
        boolean hasTotal2 = !(bean.getTotal2() == null || bean.getTotal2().equals("") || bean.getTotal2().equals("null"));
        holder.mTotal2.setVisibility(hasTotal2 ? View.VISIBLE : View.GONE);
        holder.mTotal2.setText(hasTotal2 ? "工费 " + money(bean.getTotal2()) : "");
        // days stays 0 when the string is null or not an integer, so such rows read as on time.
        int days = 0;
        try {
            days = Integer.parseInt(bean.getDays());
        } catch (NumberFormatException | NullPointerException e) {
        }
        // Positive counts mean ahead and negative ones delayed with the sign dropped, so "-3"
        // shows "延迟3天".
        if (days > 0) {
            holder.mDays.setText("提前" + days + "天");
            holder.mDays.setTextColor(Color.parseColor("#409DFE"));
        } else if (days == 0) {
            holder.mDays.setText("正常0天");
            holder.mDays.setTextColor(Color.parseColor("#4DE9C9"));
        } else {
            holder.mDays.setText("延迟" + (-days) + "天");
            holder.mDays.setTextColor(Color.parseColor("#FF5050"));
        }
    }

    /**
     * Returns an empty string for missing values, so the row never shows a bare currency sign.
     */
    private String money(String v) {
        return v == null || v.equals("") || v.equals("null") ? "" : "￥" + Util.keepDecimal(v);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder {
        TextView mCode, mStatus, mTime, mTotal, mTotal2, mDays;

        public mViewHolder(View v) {
            super(v);
            mCode = v.findViewById(R.id.adapter_summary_change_code);
            mStatus = v.findViewById(R.id.adapter_summary_change_status);
            mTime = v.findViewById(R.id.adapter_summary_change_time);
            mTotal = v.findViewById(R.id.adapter_summary_change_total);
            mTotal2 = v.findViewById(R.id.adapter_summary_change_total2);
            mDays = v.findViewById(R.id.adapter_summary_change_days);
        }
    }
}
