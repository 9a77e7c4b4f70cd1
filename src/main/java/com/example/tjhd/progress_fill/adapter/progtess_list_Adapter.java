/*
 * Lists date strings with the task name under each one, and reports a tapped row's position and
 * date to a listener. updataList replaces the dates, a row cap and the task name, then redraws
 * everything. getItemCount shows the smaller of the cap and the list size, so a cap of 0 shows
 * nothing even when dates exist.
 */
package com.example.tjhd.progress_fill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;

import java.util.ArrayList;

/** The dates a task was reported on; a click hands the date back. */
public class progtess_list_Adapter extends RecyclerView.Adapter<progtess_list_Adapter.ViewHolder> {
    private Context context;
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Upper limit on the rows shown. Example: a cap of 3 with 5 dates shows the first 3, and a cap
     * of 10 with 5 dates shows all 5.
     */
    private int mCount;
    private String task_name = "";
    private OnItemClickListener mListener;

    public progtess_list_Adapter(Context context) {
        this.context = context;
    }

    public void updataList(ArrayList<String> data, int count, String task_name) {
        // A null list becomes an empty one. A non-null list is kept by reference, not copied.
        this.mData = data == null ? new ArrayList<String>() : data;
        this.mCount = count;
        this.task_name = task_name == null ? "" : task_name;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_construction_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final String date = mData.get(position);
        holder.mTv_title.setText(date);
        holder.mTv_content.setText(task_name);
        // The listener is checked at click time, so one set after binding still receives clicks.
        // The position and date are those captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(position, date);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Taking the minimum keeps a cap larger than the list from asking mData.get for an index
        // out of range.
        return Math.min(mCount, mData.size());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_title, mTv_content;

        ViewHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.adapter_construction_row_title);
            mTv_content = itemView.findViewById(R.id.adapter_construction_row_content);
        }
    }
}
