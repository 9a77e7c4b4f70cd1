/*
 * Renders a material-tracking detail screen as a RecyclerView of tracking_details beans, each
 * carrying an integer row type, a tag string and a raw JSON string. updataList installs the beans
 * together with the order state, and getItemViewType uses each bean's type to pick one of six
 * holder layouts. onBindViewHolder parses that row's JSON again on every bind and fills the
 * matching holder, often through a non-scrolling inner RecyclerView that gets a new child adapter
 * each time. Because binding reads order_state, updataList must run first with a non-null state,
 * and the file-grid and staging rows cast mContext to Activity.
 */
package com.example.tjhd.project_details.material_tracking.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.image.NoScrollGridView;
import com.example.tjhd.R;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.example.tjhd.project_details.material_tracking.adapter.bean.tracking_details;
import com.example.tjhd.project_details.material_tracking.adapter.bean.tracking_details_text;
import com.example.tjhd.project_details.procurement.Commodity_details_Activity;
import com.example.tjhd.project_details.procurement.adapter.Commodity_Fill_order_item_adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class material_tracking_details_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used for child adapters, intents, string resources and dialogs, and cast to Activity by the
     * file grid and the staging dialog, so it must be an Activity for those rows.
     */
    private Context mContext;
    /**
     * Stays null until updataList runs, and getItemCount reports 0 until then, so no row binds
     * before data arrives.
     */
    private ArrayList<tracking_details> mData;

    // 定义 ViewType 的类型，ITEM_TYPE
    private static final int TYPE_CITY = 1;
    /**
     * Each constant must equal a value returned by tracking_details.getType(), because
     * onCreateViewHolder matches the view type against them directly; TYPE_ITEM and TYPE_order
     * share one layout.
     */
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_XX = 3;
    private static final int TYPE_PRICE = 4;
    private static final int TYPE_order = 5;
    private static final int TYPE_Staging = 6;//分期
    private OnItemClickListener mListener;
    /**
     * Passed to the product-row child adapter and compared with "8" to toggle the price row's
     * bottom view; the "" default is replaced by updataList.
     */
    private String order_state = "";
    private String order_type = "";

    /**
     * Only stores the context; the list stays null until updataList is called.
     */
    public material_tracking_details_adapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 刷新列表数据
     */
    public void updataList(ArrayList<tracking_details> mData,String order_state,String order_type){
        // A null list becomes an empty one, so getItemCount and getItemViewType stay valid, but a
        // null order_state is stored as passed and would throw later when a price row compares it.
        this.mData = (mData == null ? new ArrayList<tracking_details>() : mData);
        this.order_state = (order_state);
        this.order_type = (order_type);
        // Full refresh: every visible row rebinds and its JSON is parsed again from scratch.
        notifyDataSetChanged();
    }

    /**
     * 确定ViewType的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The bean's own type is the view type, so a bean whose type is not one of the six
        // constants reaches the final null return in onCreateViewHolder.
        tracking_details bean = mData.get(position);
        return bean.getType();
    }

    /**
     * 创建ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_CITY){
            return new Vh_CITY(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_tracking_details_adapter_city,parent,false));
        }else if(viewType == TYPE_ITEM){
            return new Vh_ITEM(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_tracking_details_adapter_item,parent,false));
        }else if(viewType == TYPE_XX){
            return new Vh_XX(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_tracking_details_adapter_information,parent,false));
        }else if(viewType == TYPE_PRICE){
            return new Vh_PRICE(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_tracking_details_adapter_price,parent,false));
        }else if(viewType == TYPE_order){
            // Reuses the product-row layout, which is why Vh_order looks up the same view IDs as
            // Vh_ITEM.
            return new Vh_order(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_tracking_details_adapter_item,parent,false));
        }else if(viewType == TYPE_Staging){
            return new Vh_Staging(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_tracking_details_adapter_staging,parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class rather than on the view type; this matches because each
        // type is created with a distinct holder class.
        tracking_details bean = mData.get(position);
        if(holder instanceof  Vh_CITY){

            // The defaults are empty, so any field that is missing from the JSON, or not reached
            // before a parse error, shows as blank text.
            String name = "";
            String r_name = "";
            String tel = "";
            String address = "";

            // Expects an object whose "r" array holds {name, val} pairs; for example
            // {"r":[{"name":"r_name","val":"A"},{"name":"r_tel","val":"1"}]} yields r_name "A" and
            // tel "1" and leaves name and address empty, while unknown names are skipped and a
            // repeated name keeps its last value.
            try {
                JSONObject jsonObject = new JSONObject(bean.getJson());

                JSONArray array = jsonObject.getJSONArray("r");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    String field_name = json.getString("name");
                    if (field_name.equals("project_name")) {
                        name = json.getString("val");
                    } else {
                        if (field_name.equals("r_name")) {//姓名
                            r_name = json.getString("val");
                        } else {
                            if (field_name.equals("r_tel")) {
                                tel = json.getString("val");
                            } else {
                                if (field_name.equals("r_address")) {
                                    address = json.getString("val");
                                }
                            }
                        }
                    }
                }
            }catch (JSONException e){}

            // A JSONException part way through is swallowed, so whatever fields were read before
            // it are still shown.
            Vh_CITY vh = (Vh_CITY) holder;
            vh.mTv_name.setText(name);
            // Builds a small HTML string: the receiver name in bold dark grey, two em spaces, then
            // the phone number in lighter grey.
            String t = "<strong><font color='#333333'>" + r_name + "&emsp;&emsp;" + "</font></strong>" + "<font color='#666666'>" + tel + "</font>";
            vh.mTv_phone.setText(Html.fromHtml(t));
            vh.mTv_city.setText(address);
        }else if (holder instanceof Vh_ITEM){
            // Expects an array of product objects: the title takes "sname" from the last element
            // because each pass overwrites it, and every element is re-serialised to a string for
            // the child adapter.
            String name = "";
            ArrayList<String> list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(bean.getJson());
                for (int i = 0; i < jsonArray.length(); i++) {
                    name = jsonArray.getJSONObject(i).getString("sname");
                    list.add(jsonArray.getJSONObject(i).toString());
                }
            }catch (JSONException e){

            }

            Vh_ITEM vh = (Vh_ITEM) holder;
            // With an empty or unparseable array the title is empty and the inner list gets no
            // rows.
            vh.mTv_name.setText(name);


            // Vertical scrolling is turned off so the outer list does all the scrolling while the
            // inner list shows every row; the same pattern recurs for every nested list below.
            vh.mRecycler.setLayoutManager(new LinearLayoutManager(mContext){
                @Override
                public boolean canScrollVertically() {
                    //禁止RecyclerView滚动
                    return false;
                }
            });
            // A new child adapter in mode 3 is built on every bind and receives the current
            // order_state.
            Commodity_Fill_order_item_adapter adapter = new Commodity_Fill_order_item_adapter(mContext, 3,order_state);
            adapter.updataList(list);
            vh.mRecycler.setAdapter(adapter);
            // A tapped product opens Commodity_details_Activity with the product id and SKU id
            // from the child row and an empty "tag" extra.
            adapter.setOnItemClickListener(new Commodity_Fill_order_item_adapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position,String productSkuId,String product_id) {
                    Intent intent = new Intent(mContext, Commodity_details_Activity.class);
                    intent.putExtra("id",product_id);
                    intent.putExtra("sku_id",productSkuId);
                    intent.putExtra("tag","");
                    mContext.startActivity(intent);
                }
            });
        }else if (holder instanceof  Vh_XX){
            // The bean's tag is both the displayed title and the choice among four parsing
            // schemes, each over an array of {label, val} entries; the tag must be non-null
            // because equals is called on it.
            String name = "";
            ArrayList<tracking_details_text> list = new ArrayList<>();
            ArrayList<String> file_urls = new ArrayList<>();
            ArrayList<String> file_names = new ArrayList<>();

            name = bean.getTag();

            Vh_XX vh = (Vh_XX) holder;
            vh.mTv_name.setText(name);
            // Resets the file-area title to the layout default captured by the holder, because the
            // "定制品生产信息" branch overwrites it and holders are recycled between rows.
            vh.gridview_wj_title.setText(vh.gridview_wj_title_default);
            // For "发货信息" only the "发货备注" entry becomes a text row, a "相关文件" entry's val is read as
            // an array of {url, name} files, and any other label is ignored.
            if(name.equals("发货信息")){
                try {
                    JSONArray jsonArray = new JSONArray(bean.getJson());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String label = jsonObject.getString("label");
                        if(label.equals("发货备注")){
                            String val = jsonObject.getString("val");
                            list.add(new tracking_details_text(1,label,val));
                        }else if(label.equals("相关文件")){
                            JSONArray jsonArray1 = jsonObject.getJSONArray("val");
                            // URLs and file names are appended in pairs, so file_urls and
                            // file_names stay index-aligned for the file grid.
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                file_urls.add(jsonObject1.getString("url"));
                                file_names.add(jsonObject1.getString("name"));
                            }
                        }
                    }
                }catch (JSONException e){}
                // The file area is shown even when no file entries were found.
                vh.gridview_wj_linear.setVisibility(View.VISIBLE);
            }else if(name.equals("测量信息")){
                try {
                    JSONArray jsonArray = new JSONArray(bean.getJson());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String label = jsonObject.getString("label");
                        String val = jsonObject.getString("val");
                        if(label.equals("测量费")){
                            label = "测量费    ";
                        }
                        list.add(new tracking_details_text(1,label,val));
                    }
                }catch (JSONException e){}
                // This section never lists files, so the file area is hidden.
                vh.gridview_wj_linear.setVisibility(View.GONE);
            }else if(name.equals("定制品信息")){
                try {
                    JSONArray jsonArray = new JSONArray(bean.getJson());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String label = jsonObject.getString("label");
                        if(label.equals("相关文件")){
                            JSONArray jsonArray1 = jsonObject.getJSONArray("val");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                file_urls.add(jsonObject1.getString("url"));
                                file_names.add(jsonObject1.getString("name"));
                            }
                        }else{
                            String val = jsonObject.getString("val");
                            list.add(new tracking_details_text(1,label,val));
                        }
                    }
                }catch (JSONException e){}
                vh.gridview_wj_linear.setVisibility(View.VISIBLE);
            }else if(name.equals("定制品生产信息")){
                try {
                    JSONArray jsonArray = new JSONArray(bean.getJson());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String label = jsonObject.getString("label");
                        if(label.equals("生产资料说明")){
                            String val = jsonObject.getString("val");
                            list.add(new tracking_details_text(1,label,val));
                        }else{
                            JSONArray jsonArray1 = jsonObject.getJSONArray("val");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                file_urls.add(jsonObject1.getString("url"));
                                file_names.add(jsonObject1.getString("name"));
                            }
                        }
                    }
                }catch (JSONException e){}
                // Replaces the default file-area title for this section only; the reset above
                // restores it on the next bind.
                vh.gridview_wj_title.setText("生产资料    ");

                vh.gridview_wj_linear.setVisibility(View.VISIBLE);
            }

            vh.mRecycler.setLayoutManager(new LinearLayoutManager(mContext){
                @Override
                public boolean canScrollVertically() {
                    //禁止RecyclerView滚动
                    return false;
                }
            });
            // A new text adapter is built per bind; style 1 rows are passed in for every section.
            material_tracking_details_text_adapter adapter = new material_tracking_details_text_adapter(mContext);
            adapter.updataList(list);
            vh.mRecycler.setAdapter(adapter);

            // The transparent selector removes the grid's default press highlight on file cells.
            vh.gridview_wj.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // The grid adapter receives the URL and name lists in the same order and needs the
            // context as an Activity.
            vh.gridview_wj.setAdapter(new Image_File_GridAdapter(mContext,file_urls,file_names,((Activity)mContext)));
        }else if (holder instanceof  Vh_PRICE){
            // Collects the extra price lines that are not pulled into the headline, total or paid
            // slots.
            ArrayList<tracking_details_text> list = new ArrayList<>();

            String price_actual = "";
            String price_actual_content = "";
            String price_yzf = "";
            String price_tv = "";

            String tag = bean.getTag();
            // Tag "2" marks an instalment order: it shows the prompt text and lets the paid amount
            // take the headline slot.
            if(tag.equals("2")){
                ((Vh_PRICE)holder).mTv_prompt.setVisibility(View.VISIBLE);
            }else{
                ((Vh_PRICE)holder).mTv_prompt.setVisibility(View.GONE);
            }
            try {
                JSONArray jsonArray = new JSONArray(bean.getJson());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String label = jsonObject.getString("label");
                    String val = jsonObject.getString("val");
                    // An empty or literal "null" value becomes the R.string.rmb prefix plus
                    // "0.00", so a label that is present never leaves its slot empty.
                    if(val.equals("")||val.equals("null")){
                        val = mContext.getResources().getString(R.string.rmb)+"0.00";
                    }
                    String name = jsonObject.getString("name");

                    // Sorts entries by label: "订单总额" is the total; "需支付", "实付款" or "本期需支付" set the
                    // headline label and amount; "已支付" is the paid amount; everything else becomes
                    // a style 2 text row, and later entries overwrite earlier ones.
                    if(label.equals("订单总额")){
                        price_tv = val;
                    }else if(label.equals("需支付")||label.equals("实付款")||label.equals("本期需支付")){
                        price_actual = label;
                        price_actual_content = val;
                    }else if(label.equals("已支付")){
                        price_yzf = val;
                        // 分期时已支付金额作为实付款显示
                        if(tag.equals("2")){
                            price_actual = "实付款";
                            price_actual_content = val;
                        }
                    }else{
                        list.add(new tracking_details_text(2,label,val));
                    }
                }
            }catch (JSONException e){}


            // Since empty values were replaced above, price_yzf is empty only when no "已支付" entry
            // exists, and only then is the paid line hidden.
            if(price_yzf.equals("")){
                ((Vh_PRICE)holder).mTv_yzf.setVisibility(View.GONE);
            }else {
                ((Vh_PRICE)holder).mTv_yzf.setVisibility(View.VISIBLE);
                ((Vh_PRICE)holder).mTv_yzf.setText("已支付"+price_yzf);
            }
            // The whole amount block is hidden only when neither a total nor a headline amount was
            // found.
            if(price_tv.equals("")&&price_actual_content.equals("")){
                ((Vh_PRICE)holder).mLinear.setVisibility(View.GONE);
            }else{
                ((Vh_PRICE)holder).mLinear.setVisibility(View.VISIBLE);
                // With only a total, the total moves into the headline slot in dark text under the
                // label "订单总额" and the secondary line is cleared; otherwise the headline amount is
                // shown in orange and the total, if any, goes to the secondary line.
                if(price_actual_content.equals("")){
                    ((Vh_PRICE)holder).mTv_price_tv.setText("");
                    ((Vh_PRICE)holder).mTv_price_actual.setText("订单总额   ");
                    ((Vh_PRICE)holder).mTv_price_actual_content.setTextColor(Color.parseColor("#222222"));
                    ((Vh_PRICE)holder).mTv_price_actual_content.setText(price_tv);
                }else{
                    ((Vh_PRICE)holder).mTv_price_actual_content.setTextColor(Color.parseColor("#FFA200"));

                    ((Vh_PRICE)holder).mTv_price_actual.setText(price_actual);
                    ((Vh_PRICE)holder).mTv_price_actual_content.setText(price_actual_content);
                    if(price_tv.equals("")){
                        ((Vh_PRICE)holder).mTv_price_tv.setText("");
                    }else{
                        ((Vh_PRICE)holder).mTv_price_tv.setText("订单总额   "+price_tv);
                    }
                }
            }

            ((Vh_PRICE)holder).mRecycler.setLayoutManager(new LinearLayoutManager(mContext){
                @Override
                public boolean canScrollVertically() {
                    //禁止RecyclerView滚动
                    return false;
                }
            });
            // These style 2 rows carry only the labels that were not pulled into the summary
            // slots.
            material_tracking_details_text_adapter adapter = new material_tracking_details_text_adapter(mContext);
            adapter.updataList(list);
            ((Vh_PRICE)holder).mRecycler.setAdapter(adapter);

            // Compares the order_state stored by updataList; it must not be null here.
            if(order_state.equals("8")){
                ((Vh_PRICE)holder).mView.setVisibility(View.VISIBLE);
            }else{
                ((Vh_PRICE)holder).mView.setVisibility(View.GONE);
            }
        }else if(holder instanceof Vh_order){
            // The title is fixed, and every {label, val} entry becomes a style 1 text row with no
            // special cases.
            String name = "订单信息";

            ((Vh_order)holder).mTv_name.setText(name);
            ArrayList<tracking_details_text> list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(bean.getJson());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String label = jsonObject.getString("label");
                    String val = jsonObject.getString("val");
                    list.add(new tracking_details_text(1,label,val));
                }
            }catch (JSONException e){}


            ((Vh_order)holder).mRecycler.setLayoutManager(new LinearLayoutManager(mContext){
                @Override
                public boolean canScrollVertically() {
                    //禁止RecyclerView滚动
                    return false;
                }
            });
            material_tracking_details_text_adapter adapter = new material_tracking_details_text_adapter(mContext);
            adapter.updataList(list);
            ((Vh_order)holder).mRecycler.setAdapter(adapter);

        }else if(holder instanceof Vh_Staging){
            // Expects an object whose "list" array holds {label, state, val} entries: the "定金"
            // entry drives the first icon and text pair, and every other entry drives the second
            // pair, so with several such entries the last one is shown.
            String dj_string = "";
            String dj_string_name = "";
            String wk_string = "";
            String wk_string_name = "";
            try {
                JSONObject jsonObject1 = new JSONObject(bean.getJson());
                JSONArray jsonArray = jsonObject1.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String label = jsonObject.getString("label");
                    String state = jsonObject.getString("state");
                    String val = jsonObject.getString("val");
                    if(label.equals("定金")){
                        dj_string = state;
                        dj_string_name = val;
                        setImage(dj_string, dj_string_name, ((Vh_Staging) holder).mImage_dj, ((Vh_Staging) holder).mTv_dj);
                    }else{
                        wk_string = state;
                        wk_string_name = val;
                        setImage(wk_string, wk_string_name, ((Vh_Staging) holder).mImage_wk, ((Vh_Staging) holder).mTv_wk);
                    }
                }
            }catch (JSONException e){}

            ((Vh_Staging) holder).mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Installment_rules_dialog dialog = new Installment_rules_dialog(
                            mContext,bean.getJson());
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    Util.setDialogWindow(((Activity) mContext), dialog, 0.8);
                }
            });
        }
    }

    /**
     * Always sets the text first, then picks an icon and text colour for state "0", "1" or "2";
     * any other state changes only the text, leaving the icon and colour from the holder's
     * previous bind.
     */
    private void setImage(String state, String name, ImageView imageView, TextView textView){
        textView.setText(name);
        if(state.equals("0")){
            imageView.setImageResource(R.drawable.activity_new_reconnaissance_report_no);
            textView.setTextColor(Color.parseColor("#999999"));
        }else if(state.equals("1")){
            imageView.setImageResource(R.drawable.adapter_add_inspection_results_title_xz);
            textView.setTextColor(Color.parseColor("#333333"));
        }else if(state.equals("2")){
            imageView.setImageResource(R.drawable.activity_material_tracking_details_tag_ywc);
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 获得数量
     */
    @Override
    public int getItemCount() {
        // Returns 0 before the first updataList call, when mData is still null.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    /**
     * 定义事件点击监听
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Caches the three text views for the project name, the receiver name and phone line, and the
     * address.
     */
    public class Vh_CITY extends RecyclerView.ViewHolder{
        TextView mTv_name;
        TextView mTv_phone;
        TextView mTv_city;

        public Vh_CITY(View view){
            super(view);
            mTv_name = view.findViewById(R.id.material_tracking_details_adapter_city_name);
            mTv_phone = view.findViewById(R.id.material_tracking_details_adapter_city_phone);
            mTv_city = view.findViewById(R.id.material_tracking_details_adapter_city_city);
        }
    }

    /**
     * Holds the section title and the nested product list for TYPE_ITEM rows.
     */
    public class Vh_ITEM extends RecyclerView.ViewHolder{
        TextView mTv_name;
        RecyclerView mRecycler;

        public Vh_ITEM(View view){
            super(view);
            mTv_name = view.findViewById(R.id.material_tracking_details_adapter_item_name);
            mRecycler = view.findViewById(R.id.material_tracking_details_adapter_item_recycler);
        }
    }

    /**
     * Looks up the same IDs as Vh_ITEM because both inflate the same layout, but it binds text
     * rows instead of products.
     */
    public class Vh_order extends RecyclerView.ViewHolder{
        TextView mTv_name;
        RecyclerView mRecycler;

        public Vh_order(View view){
            super(view);
            mTv_name = view.findViewById(R.id.material_tracking_details_adapter_item_name);
            mRecycler = view.findViewById(R.id.material_tracking_details_adapter_item_recycler);
        }
    }

    /**
     * Holds the price row's extra-lines list, the amount block with its headline and total texts,
     * the paid line, the instalment prompt and a bottom view shown when the order state is "8".
     */
    public class Vh_PRICE extends RecyclerView.ViewHolder{
        RecyclerView mRecycler;
        LinearLayout mLinear;
        TextView mTv_price_tv;
        TextView mTv_price_actual;
        TextView mTv_price_actual_content;
        TextView mTv_yzf;
        TextView mTv_prompt;
        View mView;

        public Vh_PRICE(View view){
            super(view);
            mRecycler = view.findViewById(R.id.material_tracking_details_adapter_price_recycler);
            mLinear = view.findViewById(R.id.material_tracking_details_adapter_price_linear);
            mTv_price_tv = view.findViewById(R.id.material_tracking_details_adapter_price_tv);
            mTv_price_actual = view.findViewById(R.id.material_tracking_details_adapter_price_actual);
            mTv_price_actual_content = view.findViewById(R.id.material_tracking_details_adapter_price_actual_content);
            mTv_yzf = view.findViewById(R.id.material_tracking_details_adapter_price_yzf);
            mTv_prompt = view.findViewById(R.id.material_tracking_details_adapter_price_prompt);
            mView = view.findViewById(R.id.material_tracking_details_adapter_price_view);
        }
    }

    public class Vh_XX extends RecyclerView.ViewHolder{
        TextView mTv_name;
        RecyclerView mRecycler;
        NoScrollGridView gridview_wj;
        LinearLayout gridview_wj_linear;
        TextView gridview_wj_title;
        /**
         * Captured from the layout once, before any bind changes it, so each bind can restore the
         * default file-area title.
         */
        CharSequence gridview_wj_title_default;
        public Vh_XX(View view){
            super(view);
            mTv_name = view.findViewById(R.id.material_tracking_details_adapter_information_name);
            mRecycler = view.findViewById(R.id.material_tracking_details_adapter_information_recycler);
            gridview_wj_linear = view.findViewById(R.id.material_tracking_details_adapter_information_linear);
            gridview_wj = view.findViewById(R.id.material_tracking_details_adapter_information_gridview);
            gridview_wj_title = view.findViewById(R.id.material_tracking_details_adapter_information_gridview_title);
            gridview_wj_title_default = gridview_wj_title.getText();
        }
    }

    /**
     * Holds the staging container that opens the rules dialog, plus one icon and text pair for the
     * "定金" entry and one for the other entry.
     */
    public class Vh_Staging extends RecyclerView.ViewHolder{
        LinearLayout mLinear;
        ImageView mImage_dj;
        ImageView mImage_wk;
        TextView mTv_dj;
        TextView mTv_wk;
        public Vh_Staging(View view){
            super(view);
            mLinear = view.findViewById(R.id.material_tracking_details_adapter_staging_linear);
            mTv_dj = view.findViewById(R.id.material_tracking_details_adapter_staging_dj);
            mImage_dj = view.findViewById(R.id.material_tracking_details_adapter_staging_dj_image);
            mTv_wk = view.findViewById(R.id.material_tracking_details_adapter_staging_wk);
            mImage_wk = view.findViewById(R.id.material_tracking_details_adapter_staging_wk_image);
        }
    }
}
