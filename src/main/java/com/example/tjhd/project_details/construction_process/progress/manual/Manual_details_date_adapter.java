/*
 * Fills the table's first column with one text cell per entry, in the order given; updataList
 * replaces the entries and redraws the list.
 */
package com.example.tjhd.project_details.construction_process.progress.manual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;

import java.util.ArrayList;

/** Left column of the worker table: one date per row, "总计" last. */
public class Manual_details_date_adapter extends RecyclerView.Adapter<Manual_details_date_adapter.ViewHolder> {
    private Context context;
    /**
     * Never null: updataList turns null into an empty list.
     */
    private ArrayList<String> mData = new ArrayList<>();

    public Manual_details_date_adapter(Context context) {
        this.context = context;
    }

    public void updataList(ArrayList<String> data) {
        // The list is kept by reference, so the caller's later changes show up after the next
        // notify.
        this.mData = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_manual_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The text is shown exactly as it is in the list.
        holder.mTv.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.adapter_manual_cell_tv);
        }
    }
}
