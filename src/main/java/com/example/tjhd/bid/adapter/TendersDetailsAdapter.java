/*
 * Binds a list of strings to RecyclerView rows. Each row uses the platform's simple_list_item_1
 * layout, and its text1 view shows the string at that position. updataList replaces the whole
 * list, turning null into an empty list, and redraws every row.
 */
package com.example.tjhd.bid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 招标详情 rows: one line of text each.
 */
public class TendersDetailsAdapter extends RecyclerView.Adapter<TendersDetailsAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mData = new ArrayList<>();

    public TendersDetailsAdapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<String> data) {
        // The passed list is kept by reference, not copied, so the caller's later changes appear
        // on the next bind. A null list gives zero rows, so getItemCount never reads null.
        mData = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mText.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;

        ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(android.R.id.text1);
        }
    }
}
