/*
 * Holds a calendar as one mixed list: GridItem entries are day cells and String entries are month
 * titles, with the view type chosen by instanceof String. addTitle inserts titles among the days.
 * When the adapter is attached to a GridLayoutManager, title rows are made to span the whole row.
 * Day cells show "今" for today, the weekday, and a green or grey status from isReported and
 * statusText, which subclasses may override. A day click passes its adapter position and date to
 * the listener.
 */
package com.example.tjhd.progress_fill.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.progress_fill.model.GridItem;

import java.util.ArrayList;
import java.util.List;

/** Calendar grid of a task's report dates with month titles spanning the row; a day click hands its date on. */
public class progtess_plan_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    private String prjid, eid;
    /**
     * List order is display order. The constructor copies the given items' elements in, so later
     * changes to the caller's list do not reach this adapter.
     */
    private List<Object> mRows = new ArrayList<>();
    private OnItemTypeClickListener mListener;

    public progtess_plan_Adapter(Context context, List<GridItem> items, String prjid, String eid) {
        this.context = context;
        this.prjid = prjid;
        this.eid = eid;
        if (items != null) mRows.addAll(items);
    }

    public void addTitle(int position, String title) {
        // The position is clamped into 0..size. Example: -2 inserts at 0, and 50 with 40 rows
        // appends at 40. Each insert shifts every later row by one, so a later call's position
        // counts the titles already added.
        mRows.add(Math.min(Math.max(position, 0), mRows.size()), title);
        notifyDataSetChanged();
    }

    public interface OnItemTypeClickListener {
        void onItemTypeClick(int type, String date);
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof String ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only when setAdapter attaches the adapter. The layout
        // manager must therefore be set first, and it must be a GridLayoutManager; otherwise
        // titles take a single cell.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 7 spans a title fills all 7 cells, and each day takes 1.
                    return getItemViewType(position) == TYPE_TITLE ? ((GridLayoutManager) manager).getSpanCount() : 1;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_progtess_plan_title, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_progtess_plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).mTv_title.setText((String) mRows.get(position));
            return;
        }
        final GridItem item = (GridItem) mRows.get(position);
        ItemHolder h = (ItemHolder) holder;
        // Today's cell shows "今" in place of its day number.
        h.mTv_day.setText(item.isToday() ? "今" : item.getDay());
        h.mTv_week.setText(item.getWeek());
        boolean reported = isReported(item);
        h.mTv_status.setText(statusText(reported));
        h.mTv_status.setTextColor(reported ? Color.parseColor("#33CC66") : Color.parseColor("#999999"));
        // The background is set on every bind, so a recycled cell that once showed today returns
        // to white.
        h.itemView.setBackgroundColor(item.isToday() ? Color.parseColor("#E6F1FF") : Color.WHITE);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed counts title rows too. Example: with one title at 0, tapping
                // the first day passes 1.
                if (mListener != null) mListener.onItemTypeClick(position, item.getDate());
            }
        });
    }

    /** Whether the day counts as reported (green), and its status text. */
    protected boolean isReported(GridItem item) {
        // Only the exact string "1" counts. "", "0" and null do not, and calling equals on the
        // constant avoids an exception when the value is null.
        return "1".equals(item.getReported());
    }

    /**
     * Subclasses may override this to change the status wording while keeping the colours chosen
     * from reported.
     */
    protected String statusText(boolean reported) {
        return reported ? "已填报" : "未填报";
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView mTv_title;

        TitleHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.adapter_progtess_plan_title_tv);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTv_day, mTv_week, mTv_status;

        ItemHolder(View itemView) {
            super(itemView);
            mTv_day = itemView.findViewById(R.id.adapter_progtess_plan_item_day);
            mTv_week = itemView.findViewById(R.id.adapter_progtess_plan_item_week);
            mTv_status = itemView.findViewById(R.id.adapter_progtess_plan_item_status);
        }
    }
}
