/*
 * Binds each JSON object string to a row of name, status label, creation time and content, and
 * reports taps with the row's type and key. The constructor's type picks the key field, and tag
 * supplies the title when an item has no name. updataList replaces the whole list and redraws
 * every row. A string that isn't valid JSON binds as empty fields and still reports taps, with an
 * empty type and key.
 */
package com.example.tjhd.project_details.completion_acceptance.adapter;

import android.graphics.Color;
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

/**
 * Rows of acceptance applications (type 0, keyed by code) or rectifications (type 1, keyed by id), each a JSON object string.
 */
public class CompletionAcceptanceAdapter extends RecyclerView.Adapter<CompletionAcceptanceAdapter.ItemViewHolder> {
    /**
     * 1 reads the key from "id"; any other value reads it from "code".
     */
    private int mType;
    /**
     * Base title for rows whose item has no name.
     */
    private String mTag;
    private ArrayList<String> items;
    private OnItemClickListener mListener;

    public CompletionAcceptanceAdapter(int type, String tag) {
        mType = type;
        mTag = tag;
    }

    public void updataList(ArrayList<String> items) {
        // A null list becomes an empty one, so binding and counting always have a list.
        this.items = items == null ? new ArrayList<String>() : items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_completion_acceptance_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // Empty defaults stand when the item isn't valid JSON.
        String name = "", status = "", time = "", content = "", id = "", type = "";
        try {
            JSONObject object = new JSONObject(items.get(position));
            name = Utils_Json.getStrVal(object, "name");
            status = Utils_Json.getStrVal(object, "status");
            time = Utils_Json.getStrVal(object, "created_at");
            content = Utils_Json.getStrVal(object, "content");
            type = Utils_Json.getStrVal(object, "type");
            id = Utils_Json.getStrVal(object, mType == 1 ? "id" : "code");
        } catch (JSONException e) {
        }
        // Status "1" to "4" map to labels; any other value is shown as it is.
        String statusStr = status;
        if (status.equals("1")) statusStr = "待验收";
        else if (status.equals("2")) statusStr = "待整改";
        else if (status.equals("3")) statusStr = "待提交";
        else if (status.equals("4")) statusStr = "验收合格";
        // With no name, the title is the tag plus a suffix by type: "1" adds （完工验收）, "2" adds
        // （竣工验收）, anything else adds nothing. E.g. tag 验收 with type "2" gives 验收（竣工验收）.
        holder.mTvName.setText(name.equals("") ? mTag + (type.equals("1") ? "（完工验收）" : type.equals("2") ? "（竣工验收）" : "") : name);
        holder.mTvStatus.setText(statusStr);
        // Only 验收合格, i.e. status "4", gets the first colour; every other label, raw unknown codes
        // included, gets the second.
        holder.mTvStatus.setTextColor(Color.parseColor(statusStr.equals("验收合格") ? "#28DDC4" : "#FFA200"));
        holder.mTvTime.setText(time);
        holder.mTvContent.setText(content.equals("null") ? "" : content);
        // Final copies let the click handler report this row's type and key.
        final String finalType = type;
        final String finalId = id;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound; nothing happens while no
                // listener is set.
                if (mListener != null) mListener.onItemClick(position, finalType, finalId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onSORTClick(int position, String sort);

        void onOpeningClick(int position, String opening);

        void onItemClick(int position, String type, String id);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName, mTvStatus, mTvTime, mTvContent;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.adapter_completion_acceptance_item_name);
            mTvStatus = itemView.findViewById(R.id.adapter_completion_acceptance_item_status);
            mTvTime = itemView.findViewById(R.id.adapter_completion_acceptance_item_time);
            mTvContent = itemView.findViewById(R.id.adapter_completion_acceptance_item_content);
        }
    }
}
