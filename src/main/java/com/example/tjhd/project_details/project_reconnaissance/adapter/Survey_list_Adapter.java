/*
 * Holds each survey as raw JSON text and parses it again on every bind. Each of the four text
 * views is filled from the first usable value among several candidate keys, so rows with
 * differently named fields still show. updataList swaps in the whole list and redraws all rows.
 */
package com.example.tjhd.project_details.project_reconnaissance.adapter;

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

/**
 * Survey reports of a project (each a JSON object string): name, type, status and time.
 */
public class Survey_list_Adapter extends RecyclerView.Adapter<Survey_list_Adapter.ItemViewHolder> {
    private Context mContext;
    private ArrayList<String> mData;

    public Survey_list_Adapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<String> data) {
        // A null list becomes empty, so getItemCount returns 0.
        mData = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    /**
     * Returns the value of the first key whose value is neither "" nor the text "null", else "".
     * For example, {"name":"","title":"A"} yields "A" for the name keys.
     */
    private static String first(JSONObject object, String... keys) {
        for (String key : keys) {
            String value = Utils_Json.getStrVal(object, key);
            if (!value.equals("") && !value.equals("null")) return value;
        }
        return "";
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_survey_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // If the row's text is not valid JSON, object stays null and is passed on to first as is.
        JSONObject object = null;
        try {
            object = new JSONObject(mData.get(position));
        } catch (JSONException e) {
        }
        holder.mTvName.setText(first(object, "name", "title", "survey_name"));
        holder.mTvType.setText(first(object, "type_name", "type"));
        holder.mTvStatus.setText(first(object, "status_name", "status"));
        // The update time is preferred; the creation time is used only when the update time is
        // absent or empty.
        holder.mTvTime.setText(first(object, "updated_at", "created_at"));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName, mTvType, mTvStatus, mTvTime;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.adapter_survey_list_item_name);
            mTvType = itemView.findViewById(R.id.adapter_survey_list_item_type);
            mTvStatus = itemView.findViewById(R.id.adapter_survey_list_item_status);
            mTvTime = itemView.findViewById(R.id.adapter_survey_list_item_time);
        }
    }
}
