/*
 * Shows tab titles and reports the position of a tapped title to the listener. The title equal to
 * the selected text is drawn blue with its underline visible. Callers set both the titles and the
 * selected title through updataList, which redraws every row. Tapping does not change the
 * highlight until the caller passes a new selection.
 */
package com.example.tjhd.project_details.construction_process.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;

import java.util.ArrayList;
import java.util.List;

/** Tab titles of a paged screen; the selected title is highlighted and a click reports its position. */
public class Tab_Adapter extends RecyclerView.Adapter<Tab_Adapter.ViewHolder> {
    private Context context;
    private List<String> mData = new ArrayList<>();
    private String mSelected = "";
    private OnItemClickListener mListener;

    public Tab_Adapter(Context context) {
        this.context = context;
    }

    public void updataList(List<String> data, String selected) {
        // Null inputs become an empty list and an empty selection, so getItemCount and
        // onBindViewHolder never work on a null.
        this.mData = data == null ? new ArrayList<String>() : data;
        this.mSelected = selected == null ? "" : selected;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String title = mData.get(position);
        // Selection is matched by text, not position, so duplicate titles are highlighted
        // together.
        boolean selected = title.equals(mSelected);
        holder.mTv_title.setText(title);
        holder.mTv_title.setTextColor(Color.parseColor(selected ? "#409DFE" : "#666666"));
        // INVISIBLE rather than GONE, so the line keeps its space in the layout when not selected.
        holder.mView_line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. Taps are ignored while no listener is
                // set.
                if (mListener != null) mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_title;
        View mView_line;

        ViewHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.adapter_tab_item_title);
            mView_line = itemView.findViewById(R.id.adapter_tab_item_line);
        }
    }
}
