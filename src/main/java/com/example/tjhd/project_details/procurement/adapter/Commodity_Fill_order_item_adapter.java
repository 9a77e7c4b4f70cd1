/*
 * Renders each JSON string in the list as an order line row showing image, name, quantity,
 * subtitle, supply cycle, service tags, a notice line and a price whose form depends on the item
 * type. The tag given to the constructor picks which JSON keys are read: mode 1 reads plain keys
 * such as sale_price and batch_price, while modes 2 and 3 read sku-prefixed keys plus
 * actual_sku_price. In modes 2 and 3 the order state also decides the notice text and whether a
 * type 2 price appears. No rows appear until updataList supplies data, and each row tap passes the
 * row position and the item's sku and product ids to the listener set through
 * setOnItemClickListener.
 */
package com.example.tjhd.project_details.procurement.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.base.Util;
import com.example.tjhd.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单商品适配器
 */
public class Commodity_Fill_order_item_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called from every row's click handler with no null check, so it is expected to be set
     * through setOnItemClickListener before rows are tapped.
     */
    private OnItemClickListener mListener;
    /**
     * Each entry is one item as a JSON object string; it stays null until updataList is first
     * called, and getItemCount treats null as zero rows.
     */
    private ArrayList<String> mData;
    private Context mContext;
    private static final int TYPE_ITEM = 1;
    /**
     * Selects the JSON key set: 1 reads the plain keys, while 2 and 3 read the sku keys. Any other
     * value reads nothing and leaves every field empty.
     */
    private int mTag = 0;
    /**
     * Compared as a string against fixed codes; it picks the notice in mode 2 and decides whether
     * a type 2 price is shown in modes 2 and 3.
     */
    private String order_state = "";

    public Commodity_Fill_order_item_adapter(Context coontext, int tag, String order_state) {
        mContext = coontext;
        mTag = tag;
        this.order_state = order_state;
    }

    /**
     * A null argument is replaced by an empty list, so the count becomes zero. The given list is
     * kept by reference, and the whole list is redrawn.
     */
    public void updataList(ArrayList<String> mData) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns TYPE_ITEM, so the null fallback is not reached.
        RecyclerView.ViewHolder myViewholder = null;
        if (viewType == TYPE_ITEM) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_fill_order_item_adapter, parent, false);
            myViewholder = new Vh_ITEM(item);
        }
        return myViewholder;
    }

    /**
     * 绑定订单商品
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every field starts empty, so a missing key or an unparsable row renders blanks rather
        // than values left on a recycled row.
        String type = "", name = "", price = "", actual_price = "", number = "", deputy_name = "", day = "", coverPic = "", id = "";
        String product_id = "";
        ArrayList<String> tagValue = new ArrayList<>();
        if (holder instanceof Vh_ITEM) {
            // Notice text for modes 2 and 3; when it stays empty, the notice view is hidden.
            String prompt = "";
            try {
                // A JSONException anywhere in this block is swallowed. Fields read before the
                // failing key keep their values, and the rest stay empty.
                JSONObject object = new JSONObject(mData.get(position));
                if (mTag == 1) {
                    coverPic = object.getString("img");
                    type = object.getString("type");
                    name = object.getString("name");
                    price = object.getString("sale_price");
                    actual_price = object.getString("batch_price");        //批量价格
                    number = object.getString("buy_num");
                    deputy_name = object.getString("deputy_name");
                    day = object.getString("supply_cycle");
                    // 标签缺失或格式不对时忽略
                    try {
                        JSONArray flag = object.getJSONArray("service_flag");
                        for (int j = 0; j < flag.length(); j++) {
                            tagValue.add(flag.getString(j));
                        }
                    } catch (JSONException e) {
                    }
                    // In mode 1, every type 2 item shows the same fixed notice whatever the order
                    // state.
                    if (type.equals("2")) {
                        ((Vh_ITEM) holder).mTv_prompt.setText("\u8bf7\u7b49\u5f85\u5546\u5bb6\u6d4b\u91cf\u5b8c\u6210\u540e\u786e\u8ba4\u8d39\u7528");
                        ((Vh_ITEM) holder).mTv_prompt.setVisibility(View.VISIBLE);
                    } else {
                        ((Vh_ITEM) holder).mTv_prompt.setVisibility(View.GONE);
                    }
                } else if (mTag == 2 || mTag == 3) {
                    id = object.getString("sku_id");
                    product_id =object.getString("product_id");
                    coverPic = object.getString("sku_img");
                    type = object.getString("sku_type");
                    name = object.getString("sku_name");
                    price = object.getString("sku_price");
                    number = object.getString("buy_num");
                    deputy_name = object.getString("sku_attribute");
                    day = object.getString("supply_cycle");
                    // 标签缺失或格式不对时忽略
                    try {
                        JSONArray flag = object.getJSONArray("service_flag");
                        for (int j = 0; j < flag.length(); j++) {
                            tagValue.add(flag.getString(j));
                        }
                    } catch (JSONException e) {
                    }
                    // Mode 3 never sets a notice, so its notice view is always hidden. In mode 2,
                    // type 2 items have notices for states 2 and 4, and other types have one only
                    // for state 2.
                    if (mTag == 2) {
                        if (type.equals("2")) {
                            if (order_state.equals("2")) {
                                prompt = "\u8bf7\u7b49\u5f85\u5546\u5bb6\u786e\u8ba4\u6d4b\u91cf\u8d39\u7528";
                            } else if (order_state.equals("4")) {
                                prompt = "\u8bf7\u7b49\u5f85\u5546\u5bb6\u6d4b\u91cf\u5b8c\u6210\u540e\u786e\u8ba4\u8d39\u7528";
                            }
                        } else {
                            if (order_state.equals("2")) {
                                prompt = "\u8bf7\u7b49\u5f85\u5546\u5bb6\u786e\u8ba4\u7269\u6d41\u3001\u5b89\u88c5\u3001\u4e0a\u697c\u7b49\u8d39\u7528";
                            }
                        }
                    }
                    if (!prompt.equals("")) {
                        ((Vh_ITEM) holder).mTv_prompt.setVisibility(View.VISIBLE);
                        ((Vh_ITEM) holder).mTv_prompt.setText(prompt);
                    } else {
                        ((Vh_ITEM) holder).mTv_prompt.setVisibility(View.GONE);
                    }
                    // This key is read last, so if actual_sku_price is missing the notice has
                    // already been applied and only the actual price stays empty.
                    actual_price = object.getString("actual_sku_price");
                }
            } catch (JSONException e) {
            }
            ((Vh_ITEM) holder).mTv_price_two.setPaintFlags(((Vh_ITEM) holder).mTv_price_two.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((Vh_ITEM) holder).mTv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Vh_ITEM) holder).mPriceTextSize);
            // The strike-through flag and text size are reapplied on every bind because the
            // placeholder branches shrink the price text to 11 sp, and a recycled row would
            // otherwise keep that size. Types 1 and 3 hide the type marker. Type 1 shows the batch
            // or actual price, with the sale price struck through beside it.
            if (type.equals("1") || type.equals("3")) {
                ((Vh_ITEM) holder).mImage_tag.setVisibility(View.GONE);
                if (type.equals("1")) {
                    set_text_price(mContext.getResources().getString(R.string.rmb), Util.keepDecimal(actual_price), ((Vh_ITEM) holder).mTv_price);
                    ((Vh_ITEM) holder).mTv_price_two.setVisibility(View.VISIBLE);
                    ((Vh_ITEM) holder).mTv_price_two.setText(mContext.getResources().getString(R.string.rmb) + Util.keepDecimal(price));
                } else {
                    // An empty value, the text null and 0.00 all count as no amount and show the
                    // placeholder text in the smaller size.
                    if (!actual_price.equals("") && !actual_price.equals("null") && !actual_price.equals("0.00")) {                //价格
                        ((Vh_ITEM) holder).mTv_price_two.setVisibility(View.GONE);
                        set_text_price(mContext.getResources().getString(R.string.rmb), Util.keepDecimal(actual_price), ((Vh_ITEM) holder).mTv_price);
                    } else {
                        ((Vh_ITEM) holder).mTv_price_two.setVisibility(View.GONE);
                        ((Vh_ITEM) holder).mTv_price.setText("\u6682\u65e0\u91d1\u989d");
                        ((Vh_ITEM) holder).mTv_price.setTextSize(11);
                    }
                }
            } else if (type.equals("2")) {
                ((Vh_ITEM) holder).mImage_tag.setVisibility(View.VISIBLE);
                ((Vh_ITEM) holder).mTv_price_two.setVisibility(View.GONE);
                // The price is shown only when the mode is 2 or 3 and the order state is one of 5,
                // 6, 7, 8, 26, 27 or 99. For example, mode 1 with state 6 still gets the
                // placeholder, and so does mode 2 with state 4. When shown, the sale price is
                // used, not the actual price.
                if (!(mTag == 2 || mTag == 3) || !(order_state.equals("5") || order_state.equals("6") || order_state.equals("7") || order_state.equals("8") || order_state.equals("99") || order_state.equals("27") || order_state.equals("26"))) {
                    ((Vh_ITEM) holder).mTv_price.setText("\u6682\u65e0\u91d1\u989d");
                    ((Vh_ITEM) holder).mTv_price.setTextSize(11);
                } else {
                    set_text_price(mContext.getResources().getString(R.string.rmb), Util.keepDecimal(price), ((Vh_ITEM) holder).mTv_price);
                }
            }

            ((Vh_ITEM) holder).mTv_name.setText(name);                        //商品名称
            ((Vh_ITEM) holder).mTv_number.setText("x" + number);        //商品数量
            if (deputy_name.equals("")) {                                        //副标题为空则隐藏
                ((Vh_ITEM) holder).mTv_deputy_name.setVisibility(View.GONE);
            } else {
                ((Vh_ITEM) holder).mTv_deputy_name.setVisibility(View.VISIBLE);
                ((Vh_ITEM) holder).mTv_deputy_name.setText(deputy_name);    //商品副标题
            }
            ((Vh_ITEM) holder).mTv_day.setText("\u4f9b\u8d27\u5468\u671f " + day + "\u5929");  //供货周期
            // The image path from the JSON is appended to a fixed base address. Loading into the
            // view replaces any Glide request still pending on this recycled view.
            Glide.with(mContext).load("https://files.shop.example/" + coverPic).apply(Util.get_RequestOptions()).into(((Vh_ITEM) holder).mImage);
            // tagValue is rebuilt on every bind and a new TagAdapter is made each time, so rows
            // never share a tag list.
            if (tagValue.size() == 0) {
                ((Vh_ITEM) holder).mTagFlowLayout.setVisibility(View.GONE);
            } else {
                ((Vh_ITEM) holder).mTagFlowLayout.setVisibility(View.VISIBLE);
                ((Vh_ITEM) holder).mTagFlowLayout.setAdapter(new TagAdapter<String>(tagValue) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // Each tag is its own inflated TextView, created with attachToRoot false
                        // so that the flow layout adds it itself.
                        TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_list_adapter_item_taglayout, ((Vh_ITEM) holder).mTagFlowLayout, false);
                        textView.setText(s);
                        return textView;
                    }
                });
            }

            // Copies are needed because the anonymous listener can capture only effectively final
            // locals. In mode 1 both ids stay empty strings.
            String finalId = id;
            String finalProduct_id = product_id;
            ((Vh_ITEM) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound.
                    mListener.onItemClick(position, finalId,finalProduct_id);
                }
            });
        }
    }

    /**
     * productSkuId receives sku_id and product_id receives product_id; both are empty outside
     * modes 2 and 3.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String productSkuId,String product_id);
    }


    /**
     * Holds the row's child views, looked up once per created view so that binding does no
     * lookups.
     */
    public class Vh_ITEM extends RecyclerView.ViewHolder {

        ImageView mImage;
        TagFlowLayout mTagFlowLayout;
        TextView mTv_day;
        TextView mTv_name;
        TextView mTv_price;
        TextView mTv_price_two;
        /**
         * The layout's price text size in pixels, used to undo the 11 sp placeholder size when a
         * row is reused.
         */
        float mPriceTextSize;
        TextView mTv_number;
        TextView mTv_deputy_name;
        TextView mTv_prompt;
        ImageView mImage_tag;


        public Vh_ITEM(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.commodity_fill_order_item_adapter_image);
            mImage_tag = itemView.findViewById(R.id.commodity_fill_order_item_adapter_tag);
            mTv_name = itemView.findViewById(R.id.commodity_fill_order_item_adapter_name);
            mTv_price = itemView.findViewById(R.id.commodity_fill_order_item_adapter_price);
            // Captured before any bind changes the size, so it holds the size from the layout.
            mPriceTextSize = mTv_price.getTextSize();
            mTv_price_two = itemView.findViewById(R.id.commodity_fill_order_item_adapter_price_two);
            mTv_number = itemView.findViewById(R.id.commodity_fill_order_item_adapter_number);
            mTv_deputy_name = itemView.findViewById(R.id.commodity_fill_order_item_adapter_deputy_name);
            mTagFlowLayout = itemView.findViewById(R.id.commodity_fill_order_item_adapter_flowLayout);
            mTv_day = itemView.findViewById(R.id.commodity_fill_order_item_adapter_day);
            mTv_prompt = itemView.findViewById(R.id.commodity_fill_order_item_adapter_prompt);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so every row uses the same layout.
        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }


    /**
     * Replaces any earlier listener; every row's click handler reads this field at click time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置两个字体大小
     */
    private void set_text_price(String one, String two, TextView textView) {
        // Both parts use colour #222222. The currency string is shrunk two steps by nested small
        // tags, the amount is bold, and Html.fromHtml turns the markup into styled text for the
        // TextView.
        String mOne = "<font color='#222222'><small><small>" + one + "</small></small></font>";
        String newtwo = "<strong><font color='#222222'>" + two + "</font></strong>";
        textView.setText(Html.fromHtml(mOne + newtwo));
    }

}
