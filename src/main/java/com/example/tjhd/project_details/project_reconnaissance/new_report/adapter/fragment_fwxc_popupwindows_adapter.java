/*
 * Lists string options for a pop-up choice: updataList replaces the options and the current
 * choice, and each bound row compares its text with that choice to set its color and show or hide
 * the check image. A tap hands the row's position and text to the registered listener. The adapter
 * never changes the choice itself, so the caller must call updataList again for the mark to move.
 */
package com.example.tjhd.project_details.project_reconnaissance.new_report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;

import java.util.ArrayList;

/**
 * The options of a bottom pop-up choice; the current choice is marked, a tap reports the option.
 */
public class fragment_fwxc_popupwindows_adapter extends RecyclerView.Adapter<fragment_fwxc_popupwindows_adapter.ItemViewHolder> {
    private Context mContext;
    private ArrayList<String> mData;
    /**
     * Null is stored as "", so no option is marked until a non-empty choice is given, unless an
     * option is itself "".
     */
    private String mSelected = "";
    private OnItemClickListener mListener;

    public fragment_fwxc_popupwindows_adapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<String> data, String selected) {
        // A null list becomes an empty one; the caller's list is kept, not copied, so its later
        // changes appear at the next notify.
        mData = data == null ? new ArrayList<String>() : data;
        mSelected = selected == null ? "" : selected;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_fwxc_popupwindows_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        final String content = mData.get(position);
        // Matching is by exact text, so options with equal text are all marked.
        boolean selected = content.equals(mSelected);
        holder.mTvName.setText(content);
        holder.mTvName.setTextColor(Color.parseColor(selected ? "#409DFE" : "#333333"));
        holder.mImage.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the tap does nothing.
                if (mListener != null) mListener.onItemClick(position, content);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until the first updataList, since mData starts null.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String content);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ImageView mImage;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.fragment_fwxc_popupwindows_adapter_item_name);
            mImage = itemView.findViewById(R.id.fragment_fwxc_popupwindows_adapter_item_image);
        }
    }
}
