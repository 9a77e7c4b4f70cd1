/*
 * Lists the questions of a log as single-line rows, showing each question's "content" text. The
 * constructor or updataList supplies the rows, with null turned into an empty list. Binding hides
 * the row's second text line, so each row shows only its title.
 */
package com.example.tjhd.project_details.construction_process.progress.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.project_details.construction_process.progress.constructor.add_wttb_item;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The questions reported in a construction log, one row each. */
public class Add_wttb_Adapter extends RecyclerView.Adapter<Add_wttb_Adapter.ViewHolder> {
    private Context context;
    private Activity act;
    /**
     * Never null: both the constructor and updataList turn null into an empty list.
     */
    private ArrayList<add_wttb_item> mData;

    public Add_wttb_Adapter(Context context, Activity act, ArrayList<add_wttb_item> data) {
        this.context = context;
        this.act = act;
        this.mData = data == null ? new ArrayList<add_wttb_item>() : data;
    }

    public void updataList(ArrayList<add_wttb_item> data) {
        this.mData = data == null ? new ArrayList<add_wttb_item>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_construction_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the item's JSON is read; its type does not affect the row.
        String json = mData.get(position).getJson();
        String title = "";
        try {
            // optString returns "" when "content" is missing; invalid JSON also leaves the title
            // "".
            title = new JSONObject(json).optString("content");
        } catch (JSONException e) {
        }
        holder.mTv_title.setText(title);
        // The shared row layout has a content line that this list never uses, so it is hidden on
        // every bind.
        holder.mTv_content.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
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
