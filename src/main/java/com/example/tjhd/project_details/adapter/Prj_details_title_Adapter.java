/*
 * Shows one tile per project_auth entry with its name. updataList replaces the entries and
 * redraws. A tap passes the entry's name, auth, id and children to the listener, which is looked
 * up at click time, so a tap before any listener is set does nothing.
 */
package com.example.tjhd.project_details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.fragment.project_auth;

import java.util.ArrayList;

/**
 * The module tiles of a project screen page; a tap hands the tile's name, auth, id and children on.
 */
public class Prj_details_title_Adapter extends RecyclerView.Adapter<Prj_details_title_Adapter.ItemViewHolder> {
    private Context mContext;
    private ArrayList<project_auth> items = new ArrayList<>();
    private OnItemClickListener mListener;

    public Prj_details_title_Adapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<project_auth> items) {
        // A null list becomes an empty one. A non-null list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_prj_details_title, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The entry is captured at bind time, so a tap reports the values of the entry this holder
        // was last bound to.
        project_auth item = items.get(position);
        holder.mTv_name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The arguments go in the listener's order: name, auth, id as useModuleId, and
                    // children, passed as the string that getChildren returns.
                    mListener.onItemClick(item.getName(), item.getAuth(), item.getId(), item.getChildren());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class rather than a static one; it only looks up the name view.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTv_name = itemView.findViewById(R.id.adapter_prj_details_title_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String title_Name, String auth, String useModuleId, String children);
    }
}
