/*
 * Renders material_details_gz rows, using each row's type as its view type. Type 0 gets a title
 * view and type 100 an empty bottom view. Every other type gets a container that is cleared and
 * refilled with label/value lines on each bind. Types 1, 2, 3, 4, 7 and 8 fill those lines from
 * the row's JSON or its stored amounts, through first for fallback keys and money for the currency
 * prefix.
 */
package com.example.tjhd.material_plan.material_details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.material_plan.material_details.material_details_gz;
import com.example.utils.Utils_Json;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** The rows of a material order (order info, confirmation, products, costs, payment), each shown as label/value lines. */
public class material_details_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These two values match the title and bottom rows material_order_Activity builds.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_BOTTOM = 100;
    private Context mContext;
    private ArrayList<material_details_gz> mData;

    public material_details_Adapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<material_details_gz> data) {
        // A null list becomes empty, so getItemViewType and bind never read null; the given list
        // itself is kept, not copied.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 and 100, including one with no case below, gets the lines
        // container; a type with no case shows it empty.
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_details_adapter_title, parent, false));
        } else if (viewType == TYPE_BOTTOM) {
            return new BottomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.act_moren_hui, parent, false));
        }
        return new LinesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_details_adapter_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        material_details_gz item = mData.get(position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).mTitle.setText(item.getTitle());
            return;
        }
        // The bottom holder has nothing to bind.
        if (!(holder instanceof LinesHolder)) {
            return;
        }
        LinearLayout linear = ((LinesHolder) holder).mLinear;
        // A recycled holder still holds its previous row's lines; without this they would pile up.
        linear.removeAllViews();
        JSONObject obj;
        try {
            // Rows without JSON, such as type 8 rows whose json stays "", fall back to an empty
            // object, so every key reads as empty.
            obj = new JSONObject(item.getJson());
        } catch (JSONException e) {
            obj = new JSONObject();
        }
        switch (item.getType()) {
            case 1:
                addLine(linear, "材料名称：", first(obj, "product_name", "name"));
                addLine(linear, "规格型号：", first(obj, "spec", "deputy_name"));
                // Quantity and unit are joined with no space, so "12" and 吨 give 12吨.
                addLine(linear, "数量：", Utils_Json.getStrVal(obj, "product_quantity") + Utils_Json.getStrVal(obj, "unit"));
                addLine(linear, "单价：", money(Utils_Json.getStrVal(obj, "trade_price")));
                // The three totals appear only when the row was given a pay_factory; rows built by
                // parse_order pass "", so they show four lines.
                if (!item.getPay_factory().equals("")) {
                    addLine(linear, "材料原价合计：", money(item.getPay_origin()));
                    addLine(linear, "材料合计：", money(item.getPay_factory()));
                    addLine(linear, "物流费用合计：", money(item.getPay_logistics()));
                }
                break;
            case 2:
                addLine(linear, "订单金额：", money(Utils_Json.getStrVal(obj, "total_amount")));
                addLine(linear, "开票信息：", Utils_Json.getStrVal(obj, "title"));
                addLine(linear, "税号：", Utils_Json.getStrVal(obj, "tax_number"));
                break;
            case 3:
                addLine(linear, "订单编号：", first(obj, "code", "ordersn"));
                addLine(linear, "项目名称：", Utils_Json.getStrVal(obj, "project_name"));
                addLine(linear, "收货地址：", Utils_Json.getStrVal(obj, "address"));
                addLine(linear, "下单时间：", Utils_Json.getStrVal(obj, "created_at"));
                addLine(linear, "状态：", Utils_Json.getStrVal(obj, "status_name"));
                break;
            case 4:
                addLine(linear, "确认人：", first(obj, "user_name", "name"));
                addLine(linear, "确认时间：", Utils_Json.getStrVal(obj, "created_at"));
                addLine(linear, "备注：", Utils_Json.getStrVal(obj, "remark"));
                break;
            case 7:
                // The label comes from name, or from title when name is empty, plus a full-width
                // colon.
                addLine(linear, first(obj, "name", "title") + "：", money(Utils_Json.getStrVal(obj, "price_tax")));
                if (!item.getInvestment().equals("")) {
                    addLine(linear, "额外费用合计：", money(item.getInvestment()));
                }
                break;
            case 8:
                String[] labels = {"材料原价：", "材料实付：", "额外费用：", "原价合计：", "实付合计："};
                // Labels are indexed by the amount's position, and empty amounts are skipped.
                // {"100","90","","100",""} shows 材料原价, 材料实付 and 原价合计. Rows not built with the
                // five-amount constructor have an empty array and show nothing.
                for (int i = 0; i < item.getPay().length; i++) {
                    if (!item.getPay()[i].equals("")) {
                        addLine(linear, labels[i], money(item.getPay()[i]));
                    }
                }
                break;
        }
    }

    private String first(JSONObject obj, String key, String other) {
        // Returns key's value, or other's value when key's is empty.
        String v = Utils_Json.getStrVal(obj, key);
        return v.equals("") ? Utils_Json.getStrVal(obj, other) : v;
    }

    private String money(String v) {
        // An empty amount stays empty rather than showing the currency sign alone.
        return v.equals("") ? "" : mContext.getString(R.string.rmb) + Util.keepDecimal(v);
    }

    private void addLine(LinearLayout linear, String name, String value) {
        // Inflated with its parent for layout params but not attached, then added explicitly.
        View line = LayoutInflater.from(mContext).inflate(R.layout.material_details_adapter_line, linear, false);
        ((TextView) line.findViewById(R.id.material_details_adapter_line_name)).setText(name);
        ((TextView) line.findViewById(R.id.material_details_adapter_line_value)).setText(value);
        linear.addView(line);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type number is used directly as the view type.
        return mData.get(position).getType();
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView mTitle;

        TitleHolder(View v) {
            super(v);
            mTitle = v.findViewById(R.id.material_details_adapter_title_name);
        }
    }

    class LinesHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinear;

        LinesHolder(View v) {
            super(v);
            mLinear = v.findViewById(R.id.material_details_adapter_lines_linear);
        }
    }

    class BottomHolder extends RecyclerView.ViewHolder {
        BottomHolder(View v) {
            super(v);
        }
    }
}
