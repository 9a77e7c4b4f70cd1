/*
 * Shows a two-level acceptance list built from a flat list, in which each first-level row (type 1)
 * is followed by its second-level rows (type 2). refresh rebuilds mShow from mDatas with every
 * first-level row plus the second-level rows whose parent_show is "1". Every tap changes flags or
 * the selection map and then calls refresh. The map is the caller's own object, so selections land
 * there directly, keyed by row id, each with a Select_quality built from the row's "involved"
 * value.
 */
package com.example.tjhd.project_details.quality_acceptance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.quality_acceptance.tool.Quality_tool;
import com.example.tjhd.project_details.quality_acceptance.tool.Select_quality;
import com.example.utils.Utils_Json;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-level acceptance list of the batch screen: a first-level row opens or closes its items and selects all of them,
 * a second-level row selects itself; the selection is kept in the caller's map by id.
 */
public class Batch_add_acceptance_Adapter extends RecyclerView.Adapter<Batch_add_acceptance_Adapter.ItemViewHolder> {
    private Context mContext;
    private ArrayList<Quality_tool> mDatas;
    /**
     * Shared with the caller and changed in place by select; when it is null no row can be
     * selected and every row shows as unselected.
     */
    private Map<String, Select_quality> mSelect;
    /**
     * The rows on screen; positions passed to binding index this list, not mDatas.
     */
    private ArrayList<Quality_tool> mShow = new ArrayList<>();

    public Batch_add_acceptance_Adapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<Quality_tool> datas, Map<String, Select_quality> select) {
        mDatas = datas == null ? new ArrayList<Quality_tool>() : datas;
        mSelect = select;
        refresh();
    }

    private void refresh() {
        mShow = new ArrayList<>();
        for (Quality_tool tool : mDatas) {
            // A first-level row is always visible, and its children only while parent_show is "1".
            if (tool.getType() == 1 || tool.getParent_show().equals("1")) mShow.add(tool);
        }
        notifyDataSetChanged();
    }

    private String getVal(Quality_tool tool, String key) {
        try {
            return Utils_Json.getStrVal(new JSONObject(tool.getContent()), key);
        } catch (JSONException e) {
            return "";
        }
    }

    /** The second-level rows that follow the first-level row at index in mDatas. */
    private ArrayList<Quality_tool> children(Quality_tool parent) {
        ArrayList<Quality_tool> list = new ArrayList<>();
        // Walks forward from the parent until the next row that is not type 2, or the end of the
        // list. For example, [P1, c1, c2, P2, c3] gives c1 and c2 for P1.
        for (int i = mDatas.indexOf(parent) + 1; i < mDatas.size() && mDatas.get(i).getType() == 2; i++) {
            list.add(mDatas.get(i));
        }
        return list;
    }

    private void select(Quality_tool tool, boolean select) {
        if (mSelect == null) return;
        if (select) {
            // Selecting puts a fresh entry under the row id, replacing any earlier one;
            // deselecting removes it.
            mSelect.put(tool.getId(), new Select_quality("2", tool.getId(), getVal(tool, "involved")));
        } else {
            mSelect.remove(tool.getId());
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_batch_add_acceptance_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final Quality_tool tool = mShow.get(position);
        holder.mTvName.setText(getVal(tool, "name"));
        if (tool.getType() == 1) {
            final ArrayList<Quality_tool> children = children(tool);
            int num = 0;
            for (Quality_tool child : children) {
                if (mSelect != null && mSelect.containsKey(child.getId())) num++;
            }
            // The parent's count and all-selected flag are recomputed from the map on each bind,
            // so they follow the children's state; a parent with no children never shows as
            // selected.
            tool.setSelect_num(num);
            tool.setIs_select(children.size() > 0 && num == children.size());
            holder.mTvOpen.setVisibility(View.VISIBLE);
            holder.mTvOpen.setText(tool.isIs_open() ? "收起" : "展开");
            holder.mTvName.setPadding(0, 0, 0, 0);
            holder.mImage.setImageResource(tool.isIs_select() ? R.drawable.adapter_add_inspection_results_title_xz : R.drawable.adapter_add_inspection_results_title_noxz);
            holder.mTvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tool.setIs_open(!tool.isIs_open());
                    for (Quality_tool child : children) child.setParent_show(tool.isIs_open() ? "1" : "0");
                    // Showing or hiding children changes mShow, so the list is rebuilt rather than
                    // single rows notified.
                    refresh();
                }
            });
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If all children are selected, the tap clears them all; otherwise it selects
                    // all of them, including those already selected.
                    boolean select = !tool.isIs_select();
                    for (Quality_tool child : children) select(child, select);
                    refresh();
                }
            });
        } else {
            // Read at bind time; the tap toggles against this value, which stays current because
            // every change calls refresh and rebinds the rows.
            final boolean selected = mSelect != null && mSelect.containsKey(tool.getId());
            holder.mTvOpen.setVisibility(View.GONE);
            holder.mTvName.setPadding(40, 0, 0, 0);
            holder.mImage.setImageResource(selected ? R.drawable.adapter_add_inspection_results_title_xz : R.drawable.adapter_add_inspection_results_title_noxz);
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(tool, !selected);
                    refresh();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mShow.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTvName, mTvOpen;

        ItemViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.adapter_batch_add_acceptance_item_image);
            mTvName = itemView.findViewById(R.id.adapter_batch_add_acceptance_item_name);
            mTvOpen = itemView.findViewById(R.id.adapter_batch_add_acceptance_item_open);
        }
    }
}
