/*
 * Lists the project's e-purchase orders, one JSON string per row, parsing each row again at every
 * bind. A row shows the order number, state word and description, goods lines and total, plus only
 * those action buttons its "action" array names. All clicks go to one listener. A row tap reports
 * "查看详情" with an empty label. A button reports "button" with its shown text, so the caller tells
 * buttons apart by that text.
 */
package com.example.tjhd.project_details.material_tracking.adapter;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The project's e-purchase orders (each an order JSON of App.Order.OrderList): number, state, goods, amount and the
 * buttons its "action" list offers; a tap reports "查看详情", a button reports "button" with its label.
 */
public class material_tracking_adapter extends RecyclerView.Adapter<material_tracking_adapter.ItemViewHolder> {
    private Context mContext;
    private ArrayList<String> mData;
    private OnItemClickListener mListener;

    public material_tracking_adapter(Context mContext) {
        this.mContext = mContext;
    }

    public void updataList(ArrayList<String> mData) {
        // A null list becomes empty, so binding never sees null after this call.
        this.mData = mData == null ? new ArrayList<String>() : mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_material_tracking_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // These defaults stay empty when the JSON is malformed; fields read before a parse failure
        // are kept.
        String ordersn = "", word = "", desc = "", price = "";
        StringBuilder goods = new StringBuilder();
        ArrayList<String> action = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(mData.get(position));
            ordersn = Utils_Json.getStrVal(jsonObject, "ordersn");
            word = Utils_Json.getStrVal(jsonObject, "order_state_word");
            desc = Utils_Json.getStrVal(jsonObject, "order_state_desc");
            price = Utils_Json.getStrVal(jsonObject, "total_product_price");
            JSONArray sub_order = jsonObject.optJSONArray("sub_order");
            for (int i = 0; sub_order != null && i < sub_order.length(); i++) {
                JSONObject object = sub_order.getJSONObject(i);
                if (goods.length() > 0) goods.append("\n");
                // Each sub-order adds one line of SKU name, attribute and "x" plus quantity, two
                // spaces apart, e.g. "A  B  x12".
                goods.append(Utils_Json.getStrVal(object, "sku_name")).append("  ").append(Utils_Json.getStrVal(object, "sku_attribute"))
                        .append("  x").append(Utils_Json.getStrVal(object, "buy_num"));
            }
            JSONArray actions = jsonObject.optJSONArray("action");
            for (int i = 0; actions != null && i < actions.length(); i++) {
                // Action names are matched exactly, so only "cancel", "pay" and "receiv" show
                // buttons; other names are ignored.
                action.add(actions.getString(i));
            }
        } catch (JSONException e) {
        }
        holder.mTv_ordersn.setText("订单号：" + ordersn);
        holder.mTv_state.setText(word);
        // A description equal to the text "null" is shown blank.
        holder.mTv_desc.setText(desc.equals("null") ? "" : desc);
        holder.mTv_goods.setText(goods.toString());
        holder.mTv_price.setText("订单总额：" + price);
        final String finalOrdersn = ordersn;
        // Visibility and listener are set on every bind because holders are recycled; otherwise a
        // reused row could keep another order's buttons.
        bindButton(holder.mTv_cancel, action.contains("cancel"), position, finalOrdersn);
        bindButton(holder.mTv_pay, action.contains("pay"), position, finalOrdersn);
        bindButton(holder.mTv_receive, action.contains("receiv"), position, finalOrdersn);
        // The button bar hides when none of the three actions is present.
        holder.mTv_buttons.setVisibility(action.contains("cancel") || action.contains("pay") || action.contains("receiv") ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after binding; with none
                // set, the tap does nothing.
                if (mListener != null) mListener.onItemClick(position, finalOrdersn, "查看详情", "");
            }
        });
    }

    /**
     * position and ordersn are the ones from this bind, captured by the click handler.
     */
    private void bindButton(final TextView button, boolean show, final int position, final String ordersn) {
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the button's displayed text, as set by the layout.
                if (mListener != null) mListener.onItemClick(position, ordersn, "button", button.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first updataList.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * type is "查看详情" for a row tap or "button" for an action button, and label is empty for a
         * row tap.
         */
        void onItemClick(int position, String ordersn, String type, String label);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_ordersn, mTv_state, mTv_desc, mTv_goods, mTv_price, mTv_cancel, mTv_pay, mTv_receive;
        View mTv_buttons;

        public ItemViewHolder(View view) {
            super(view);
            mTv_ordersn = view.findViewById(R.id.adapter_material_tracking_item_ordersn);
            mTv_state = view.findViewById(R.id.adapter_material_tracking_item_state);
            mTv_desc = view.findViewById(R.id.adapter_material_tracking_item_desc);
            mTv_goods = view.findViewById(R.id.adapter_material_tracking_item_goods);
            mTv_price = view.findViewById(R.id.adapter_material_tracking_item_price);
            mTv_buttons = view.findViewById(R.id.adapter_material_tracking_item_buttons);
            mTv_cancel = view.findViewById(R.id.adapter_material_tracking_item_cancel);
            mTv_pay = view.findViewById(R.id.adapter_material_tracking_item_pay);
            mTv_receive = view.findViewById(R.id.adapter_material_tracking_item_receive);
        }
    }
}
