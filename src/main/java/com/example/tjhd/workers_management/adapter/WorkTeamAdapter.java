/*
 * Binds each team's JSON string to adapter_mine_list_item, showing its name and worker_type and
 * hiding the row button. Data arrives only through updataList, which swaps the whole list and
 * redraws. Before the first call the adapter reports zero rows.
 */
package com.example.tjhd.workers_management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.utils.Utils_Json;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Rows of the work teams the user joined; each item is the team's JSON string. */
public class WorkTeamAdapter extends RecyclerView.Adapter<WorkTeamAdapter.ViewHolder> {
    private Context context;
    /**
     * Null until updataList is first called; getItemCount handles that case.
     */
    private ArrayList<String> mDatas;

    public WorkTeamAdapter(Context context) {
        this.context = context;
    }

    public void updataList(ArrayList<String> list) {
        // Null becomes an empty list. A non-null list is kept by reference, so changes the caller
        // makes to it later appear at the next redraw.
        mDatas = list == null ? new ArrayList<String>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Unparsable text leaves object null, and that null is passed to getStrVal unchanged.
        JSONObject object = null;
        try {
            object = new JSONObject(mDatas.get(position));
        } catch (JSONException e) {
        }
        holder.mName.setText(Utils_Json.getStrVal(object, "name"));
        holder.mContent.setText(Utils_Json.getStrVal(object, "worker_type"));
        // The shared row layout has a button that this list never shows, so it is hidden on every
        // bind.
        holder.mButton.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Zero rows before any list is set, so RecyclerView never calls onBindViewHolder with a
        // null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName, mContent, mButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.adapter_mine_list_item_name);
            mContent = itemView.findViewById(R.id.adapter_mine_list_item_content);
            mButton = itemView.findViewById(R.id.adapter_mine_list_item_button);
        }
    }
}
