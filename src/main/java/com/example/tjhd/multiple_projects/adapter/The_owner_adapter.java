/*
 * Shows a list of strings in adapter_the_owner rows and passes the row's position and text to a
 * listener on tap.
 */
package com.example.tjhd.multiple_projects.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;

import java.util.ArrayList;

/**
 * Rows of owner names; a tap hands the name back.
 */
public class The_owner_adapter extends RecyclerView.Adapter<The_owner_adapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> items;
    private OnItemClickListener mListener;

    public The_owner_adapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<String> list) {
        // null becomes an empty list; the given list is stored as is, not copied.
        items = list == null ? new ArrayList<String>() : list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_the_owner, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The text and position are captured when the row is bound, and the listener receives
        // them.
        final String name = items.get(position);
        holder.mName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before the first updataList, items is null and the list shows zero rows.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.adapter_the_owner_name);
        }
    }

    public interface OnItemClickListener {
        /**
         * The second argument carries the row's text.
         */
        void onItemClick(int position, String Unit_id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
