/*
 * Lists change orders attached to a settlement, each row given as a JSON string, showing the
 * order's code, amount and schedule deviation in days. The priceType passed to the constructor
 * chooses which amount field is read. global_id and project_id are only forwarded to the detail
 * screen opened when a row is tapped. The first row also shows the title view and hides the
 * separator view. Rows appear only after updataList has supplied data.
 */
package com.example.tjhd.project_details.settlementManagement.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.change_order.ChangeDetailsActivity;
import com.example.tjhd.change_order.Look_change_order_Activity;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettlementDetailsChangeOrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type, so every row uses the same layout.
     */
    private static final int TYPE_ITEM = 1;

    private Context mContext;
    private ArrayList<String> mData;

    /**
     * priceType selects total or total2; the two ids are only forwarded as intent extras.
     */
    private String priceType,global_id,project_id;

    public SettlementDetailsChangeOrderItemAdapter(Context mContext, String global_id,String project_id,String priceType) {
        this.mContext = mContext;
        this.global_id=global_id;
        this.project_id=project_id;
        this.priceType=priceType;
    }

    /**
     * Null becomes an empty list. The given list is kept by reference, not copied.
     */
    public void updataList(ArrayList<String> list) {
        mData = list == null ? new ArrayList<>() : list;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_settlement_details_change_order_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).mView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            ((ItemViewHolder) holder).mTv_title.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            JSONObject jbean;
            String code = "", days = "", total = "", is_new = "";
            try {
                jbean = new JSONObject(mData.get(position));
                code = Utils_Json.getStrVal(jbean, "code");
                // Completion settlement reads total; any other priceType reads total2.
                total = Utils_Json.getStrVal(jbean, priceType.equals("竣工结算") ? "total" : "total2");
                // A missing amount, or the literal "null", shows nothing. Otherwise the text is
                // the currency string resource, two spaces, then Util.FormatNumber applied to the
                // value.
                total = total.equals("null") || total.equals("") ? "" : mContext.getResources().getString(R.string.rmb) + "  " + Util.FormatNumber(total);
                days = Utils_Json.getStrVal(jbean, "days");
                // Missing days count as 0, so the day label shows the normal case.
                days = days.equals("null") || days.equals("") ? "0" : days;
                is_new = Utils_Json.getStrVal(jbean, "is_new");
            } catch (JSONException e) {
            }
            ((ItemViewHolder) holder).mTv_code.setText(code);//编号
            ((ItemViewHolder) holder).mTv_price.setText(is_new.equals("0") ? "" : total);//金额
            // An is_new of "0" blanks both the amount and the day text, and the click handler then
            // opens the other detail screen.
            if (is_new.equals("0")) {
                ((ItemViewHolder) holder).mTv_day.setText("");
            } else {
                // The sign of days picks the label. For example, -3 shows in red with the minus
                // removed as a 3-day delay, 0 shows in green as normal, and 5 shows in blue as 5
                // days early.
                if (Integer.parseInt(days) < 0) {
                    ((ItemViewHolder) holder).mTv_day.setTextColor(Color.parseColor("#FF5050"));
                    ((ItemViewHolder) holder).mTv_day.setText("延期" + days.replaceAll("-","") + "天");
                } else if (Integer.parseInt(days) == 0) {
                    ((ItemViewHolder) holder).mTv_day.setTextColor(Color.parseColor("#4DE9C9"));
                    ((ItemViewHolder) holder).mTv_day.setText("正常" + days + "天");
                } else if (Integer.parseInt(days) > 0) {
                    ((ItemViewHolder) holder).mTv_day.setTextColor(Color.parseColor("#409DFE"));
                    ((ItemViewHolder) holder).mTv_day.setText("提前" + days + "天");
                }
            }
            // Final copies captured by the click listener.
            String finalIs_new = is_new;
            String finalCode = code;
            ((ItemViewHolder) holder).mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with is_new "0" open Look_change_order_Activity, and all others open
                    // ChangeDetailsActivity. Both receive the code, the project id, the eid read
                    // from Utils_Sp and the global id.
                    Intent intent = new Intent(mContext, finalIs_new.equals("0") ? Look_change_order_Activity.class : ChangeDetailsActivity.class);
                    intent.putExtra("code", finalCode);
                    intent.putExtra("xm_id", project_id);
                    intent.putExtra("mEid", Utils_Sp.get_eid(mContext));
                    intent.putExtra("mglobal_id", global_id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero until updataList is called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Holds the row's views. onBindViewHolder toggles mView and mTv_title by position, and mLinear
     * carries the click handler.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_code;
        TextView mTv_price;
        TextView mTv_day;
        TextView mTv_title;
        LinearLayout mLinear;
        View mView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mView=itemView.findViewById(R.id.adapter_settlement_details_change_order_item_view);
            mTv_title=itemView.findViewById(R.id.adapter_settlement_details_change_order_item_title);
            mTv_code = itemView.findViewById(R.id.adapter_settlement_details_change_order_item_code);
            mTv_price = itemView.findViewById(R.id.adapter_settlement_details_change_order_item_price);
            mTv_day = itemView.findViewById(R.id.adapter_settlement_details_change_order_item_day);
            mLinear = itemView.findViewById(R.id.adapter_settlement_details_change_order_item_xq);
        }
    }
}
