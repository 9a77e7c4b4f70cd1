/*
 * Shows a two-column table of parameter names and values. Row 0 is a fixed header, and each
 * following row is read from the name and value keys of a JSON string in the list. upDataList
 * supplies the list and redraws it. The item count equals the list size, so the list's first entry
 * sits at the header position and is never parsed.
 */
package com.example.tjhd.project_details.procurement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情参数适配器
 */
public class Commodity_details_parameters_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * JSON object strings with name and value keys; null until upDataList is called.
     */
    private ArrayList<String> mData;
    private Context mContext;
    private static final int TYPE_ITEM = 1;

    public Commodity_details_parameters_adapter(Context coontext) {
        mContext = coontext;
    }

    /**
     * Null becomes an empty list, which gives zero rows and so no header either. The list is kept
     * by reference.
     */
    public void upDataList(ArrayList<String> mData) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        this.mData = mData;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewholder = null;
        if (viewType == TYPE_ITEM) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_commodity_details_parameters, parent, false);

            myViewholder = new Vh_ITEM(item);
        }
        return myViewholder;
    }

    /**
     * 绑定参数行，第一行为表头
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // These defaults are set again on every bind, so a recycled header row reverts to grey
        // text on white.
        String name = "";
        String value = "";
        String name_color = "#999999";
        String background = "#FFFFFF";
        if (holder instanceof Vh_ITEM) {
            // The header uses darker text on a grey background with fixed labels; mData.get(0) is
            // not read.
            if (position == 0) {
                name_color = "#333333";
                background = "#F3F3F3";
                name = "\u53c2\u6570\u540d\u79f0";
                value = "\u53c2\u6570\u5185\u5bb9";
            } else {
                // A failed parse is ignored. If name is missing both cells stay empty; if only
                // value is missing, just the value cell is empty.
                try {
                    JSONObject object = new JSONObject(mData.get(position));
                    name = object.getString("name");
                    value = object.getString("value");

                } catch (JSONException e) {
                }
            }

            ((Vh_ITEM) holder).mLinear.setBackgroundColor(Color.parseColor(background));
            ((Vh_ITEM) holder).mTvName.setTextColor(Color.parseColor(name_color));
            ((Vh_ITEM) holder).mTvName.setText(name);
            ((Vh_ITEM) holder).mTvContent.setText(value);

        }
    }

    public class Vh_ITEM extends RecyclerView.ViewHolder {
        LinearLayout mLinear;
        TextView mTvContent;
        TextView mTvName;

        public Vh_ITEM(@NonNull View itemView) {
            super(itemView);
            mLinear = itemView.findViewById(R.id.adapter_commodity_details_parameters_linear);
            mTvName = itemView.findViewById(R.id.adapter_commodity_details_parameters_name);
            mTvContent = itemView.findViewById(R.id.adapter_commodity_details_parameters_content);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // The count includes position 0, so a list with three entries shows the header plus two
        // parameter rows.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

}
