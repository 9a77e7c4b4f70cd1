/*
 * Feeds a RecyclerView with a procurement list built from four row kinds: a title, a project-info
 * block, commodity rows, and an other-resources row that hosts a nested list, each picked by the
 * Commodity_bean's type. Callers hand over data through updataList, and each bound row then parses
 * its bean's JSON string into its views. Commodity rows share selection state through the beans in
 * mData: ticking an item or a supplier header changes the flags of every row with the same
 * supplier id, calls the refresh listener and redraws the whole list. Quantities are held between
 * the minimum order and 9999 by a TextWatcher, a focus listener and +/− buttons whose enabled
 * state is read back from their text colour.
 */
package com.example.tjhd.project_details.procurement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.project_details.procurement.bean.Commodity_bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品清单的Adapter
 * */
public class Commodity_list_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  /**
   * Rows of the outer list; each bean's type picks the row layout, and the selection and quantity
   * listeners write their changes back into these same beans.
   */
  private ArrayList<Commodity_bean> mData; // 存储Item
  /**
   * Entries for the nested other-resources list; handed unchanged to mAdapter on each bind of the
   * resources row, and only its type-1 entries are counted for that row's header.
   */
  private ArrayList<Commodity_bean> res_data; // 存储Item
  /**
   * Row type values; getItemViewType returns the bean's own type, so a bean must carry one of
   * these four numbers for onCreateViewHolder to build a holder.
   */
  private static final int TYPE_TITLE = 1;  // Item 类型
  private static final int TYPE_XMXX = 2;  // Item 类型
  private static final int TYPE_ITEM = 3;  // Item 类型
  private static final int TYPE_QTZY = 4;  // Item 类型
  /**
   * Receives product taps from commodity rows and item clicks forwarded from the nested resources
   * adapter.
   */
  private OnItemClickListener mListener;    //  声明自定义的接口
  /**
   * Called after every selection toggle in this adapter with empty id and type strings, and with
   * the nested adapter's values when that adapter forwards a refresh.
   */
  private OnItemClickListener_refresh mListener_refresh;    //  声明自定义的接口
  /**
   * Nested adapter for the resources row; it is created in the Vh_QTZY constructor, so it exists
   * only once such a holder has been made, and each new holder replaces it.
   */
  private Commodity_Other_resources_adapter mAdapter;
  /**
   * Height given to the spacer view of the resources row; it is read when a Vh_QTZY is
   * constructed, so it must be set through updataList before that row first appears.
   */
  private int recycler_height = 0;// 设置高度
  /**
   * Passed through to the nested adapter together with auth.
   */
  private String global_id;
  /**
   * Permission string; only the exact value "RW" shows the checkboxes and quantity editor on
   * commodity rows, any other value shows the read-only minimum text.
   */
  private String auth="";// 权限

  /**
   * adapter点击事件返回
   * */
  public interface OnItemClickListener {
    /**
     * position is the bound adapter position; from commodity rows the two strings are the product
     * uu_code and then the SKU code, from the nested adapter whatever it reports.
     */
    void onItemClick(int position, String uu_code, String materials);
  }

  /**
   * adapter点击事件返回
   * */
  public interface OnItemClickListener_refresh {
    /**
     * From this adapter both strings are empty; the nested adapter supplies its own uu_code and
     * type.
     */
    void onItem_refresh(int position, String problem_id, String type);
  }

  /**
   * The context is kept for Glide loads, string resources, toasts and the nested adapter.
   */
  public Commodity_list_adapter(Context context) {
    mContext = context;
  }

  /**
   * adapter刷新数据
   * */
  public void updataList(ArrayList<Commodity_bean> list,ArrayList<Commodity_bean> res_list,int recycler_views_height,String global_id,String str_auth) {
    // A null list becomes an empty one so getItemCount and binding never meet null; res_list is
    // stored as given.
    if (list == null) {
      mData = new ArrayList<>();
    } else {
      mData = list;
    }
    res_data=res_list;
    recycler_height=recycler_views_height;
    this.global_id=global_id;
    auth=str_auth;
    // Full refresh, because every row may depend on the new list, auth value or id.
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // A viewType outside the four constants matches no branch and this null is returned.
    RecyclerView.ViewHolder holder = null;
    if (viewType == TYPE_TITLE) {
      View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_list_adapter_title, parent,false);
      holder = new Vh_TITLE(inflate);
    } else if(viewType==TYPE_XMXX){
      View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_list_adapter_xmxx, parent,false);
      holder = new Vh_XMXX(inflate);
    } else if(viewType==TYPE_ITEM){
      View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_list_adapter_item, parent,false);
      holder = new Vh_ITEM(inflate);
    }else if(viewType==TYPE_QTZY){
      View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_list_adapter_qtzy, parent,false);
      holder = new Vh_QTZY(inflate);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
    // 绑定数据和视图组件
    Commodity_bean commodity_detail_bean = mData.get(position);
    // Title rows show the bean's JSON string itself as their text.
    if (holder instanceof Vh_TITLE) {
      ((Vh_TITLE) holder).mTextView.setText(commodity_detail_bean.getJson());
    } else if (holder instanceof Vh_XMXX) {
      String name = "";            // 项目名
      String plan_start_time = "";    // 计划开始时间
      String real_start = "";         // 实际开始时间
      String plan_end_time = "";      // 计划结束时间
      String address="";
      try {
        // Keys are read in order; the first missing key throws, and the empty catch keeps the
        // values already read while the rest stay empty strings.
        JSONObject jsonObject = new JSONObject(commodity_detail_bean.getJson());
        name = jsonObject.getString("name");
        plan_start_time = jsonObject.getString("plan_start_time");
        plan_end_time = jsonObject.getString("plan_end_time");
        real_start = jsonObject.getString("real_start");
        address = jsonObject.getString("address");
        // org.json getString turns a JSON null into the text "null", which is blanked here so no
        // literal word is shown.
        if (address.equals("null")){
          address="";
        }
      } catch (JSONException e) {
      }

      Vh_XMXX holder_phase = (Vh_XMXX) holder;
      holder_phase.mTv_name.setText(name);
      // conversion_time reduces each timestamp to a year-month-day string, or a blank when it is
      // missing or unparseable.
      holder_phase.mTv_plan_start.setText(conversion_time(plan_start_time));
      holder_phase.mTv_actual_start.setText(conversion_time(real_start));
      holder_phase.mTv_plan_end.setText(conversion_time(plan_end_time));
      holder_phase.mTv_address.setText(address);

    }else if (holder instanceof Vh_ITEM) {
      String sname = "";      // 供应商name
      String sid = "";      // 供应商ID
      String img = "";      // 图片路径
      String goods_name = "";      // 名称
      String deputy_name = "";      // 规格
      String buyed_nums = "";      // 已采购数量
      String minimum = "";      // 起订量
      String plan_purchase = "";      // 推荐采购量
      String unit = "";      // 单位
      String supply_cycle = "";      // 采购周期
      String planOrder_time = "";      // 计划最迟下单日期
      String planAccept_time = "";      // 计划最迟到验日期
      String salePrice = "";      // 原价
      String batchPrice = "";      // 价格
      String type = "";      // 材料状态
      String sku_status = "";      // 是否发布
      String product_uu_code = "";      // 商品id
      String sku_uu_code = "";      // sku编号
      try {
        // As above, one missing key stops the rest of the reads and leaves every later field as an
        // empty string.
        JSONObject obj = new JSONObject(commodity_detail_bean.getJson());
        sname = obj.getString("sname");
        sid = obj.getString("sid");
        img = obj.getString("img");
        goods_name = obj.getString("name");
        deputy_name = obj.getString("deputy_name");
        buyed_nums = obj.getString("buyed_nums");
        minimum = obj.getString("minimum");
        plan_purchase = obj.getString("plan_purchase");
        unit = obj.getString("unit");
        supply_cycle = obj.getString("supply_cycle");
        planOrder_time = obj.getString("plan_order");
        planAccept_time = obj.getString("plan_accept");
        salePrice = obj.getString("sale_price");
        batchPrice = obj.getString("batch_price");
        type = obj.getString("type");
        sku_status = obj.getString("sku_status");
        product_uu_code = obj.getString("uu_code");
        sku_uu_code = obj.getString("sku_uu_code");
      } catch (JSONException e) {
      }

      //移除旧的监听
      if (((Vh_ITEM) holder).mEditText.getTag() != null && ((Vh_ITEM) holder).mEditText.getTag() instanceof TextWatcher) {
        ((Vh_ITEM) holder).mEditText.removeTextChangedListener((TextWatcher) ((Vh_ITEM) holder).mEditText.getTag());
      }

      // The previous row's watcher has been removed just above, before any setText, so recycling a
      // holder cannot write this row's text into another row's bean; these final copies are what
      // the listeners created below capture.
      String finalSid = sid;
      String finalBuyed_nums = buyed_nums;
      String finalSku_uu_code = sku_uu_code;
      String finalProduct_uu_code = product_uu_code;
      String finalSku_status = sku_status;

      // Status label placed before the bought count: "已购" for types 1 and 3, "已定制" for type 2, and
      // empty for any other type.
      String type_text="";
      /**绑定有图片数据*/
      Glide.with(mContext).load("https://media-storage.example/" + img).apply(Util.get_RequestOptions()).into(((Vh_ITEM) holder).mImage);
      ((Vh_ITEM) holder).mTv_name.setText(goods_name);  // 设置名称
      /** 设置规格 */
      if (deputy_name.equals("")) {
        ((Vh_ITEM) holder).mTv_type.setVisibility(View.GONE);
      } else {
        ((Vh_ITEM) holder).mTv_type.setVisibility(View.VISIBLE);
        ((Vh_ITEM) holder).mTv_type.setText(deputy_name);  // 设置规格
      }
      ((Vh_ITEM) holder).mTv_day.setText("供货周期 "+supply_cycle+"天"); // 采购周期
      ((Vh_ITEM) holder).mTv_purchasing_time.setText("计划最迟下单日期  "+conversion_time(planOrder_time));  // 计划最迟下单日期
      ((Vh_ITEM) holder).mTv_use_time.setText("计划最迟到验日期  "+conversion_time(planAccept_time)); // 计划最迟到验日期
      ((Vh_ITEM) holder).mEditText.setText(mData.get(position).getNumber());  // 设置数量
      ((Vh_ITEM) holder).mTv_price_two.setPaintFlags(((Vh_ITEM) holder).mTv_price_two.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
      // Types 1 and 3 are orderable with an editable quantity; only type 1 shows the batch price
      // and the struck-through sale price, both formatted by Util.keepDecimal, while type 3 shows
      // the no-price text.
      if(type.equals("1")||type.equals("3")){
        ((Vh_ITEM) holder).mImage_tag.setVisibility(View.GONE);
        if(type.equals("1")){
          ((Vh_ITEM) holder).mImage_price.setVisibility(View.VISIBLE);
          ((Vh_ITEM) holder).mTv_price.setText(mContext.getResources().getString(R.string.rmb)+Util.keepDecimal(batchPrice)+"");
          ((Vh_ITEM) holder).mTv_price_two.setText(mContext.getResources().getString(R.string.rmb)+Util.keepDecimal(salePrice)+"");
        }else{
          ((Vh_ITEM) holder).mTv_price.setText("暂无金额");  // 设置价格
          ((Vh_ITEM) holder).mTv_price_two.setText("");  // 设置原价
          ((Vh_ITEM) holder).mImage_price.setVisibility(View.GONE);
        }
        type_text="已购";
        ((Vh_ITEM) holder).mTv_amount.setVisibility(View.VISIBLE);  // 起订量
        ((Vh_ITEM) holder).mTv_amount.setText("（起订量"+minimum+"）");  // 设置起订量
        ((Vh_ITEM) holder).mTv_amountTwo.setText("（起订量"+minimum+"）");  // 设置起订量
        ((Vh_ITEM) holder).mEditText.setEnabled(true);

        // Compared as strings, so the minus button is greyed only when the stored number text
        // equals the minimum text exactly; the grey colour is what isColor later reads to ignore
        // taps.
        if(mData.get(position).getNumber().equals(minimum)){//相等，不能点击-响应事件
          ((Vh_ITEM) holder).mTv_reduce.setTextColor(Color.parseColor("#FFCCCCCC"));//不可点击
        }else{
          ((Vh_ITEM) holder).mTv_reduce.setTextColor(Color.parseColor("#FF444444"));//可点击
        }
        //最先加载已有的值，判断数值的范围，进行颜色显示
        if(mData.get(position).getNumber().equals("9999")){//不能添加
          ((Vh_ITEM) holder).mTv_add.setTextColor(Color.parseColor("#FFCCCCCC"));//不可点击
        }else{
          ((Vh_ITEM) holder).mTv_add.setTextColor(Color.parseColor("#FF444444"));//可点击
        }

      }else if(type.equals("2")){//定制
        ((Vh_ITEM) holder).mTv_price_two.setText("");  // 设置原价
        ((Vh_ITEM) holder).mImage_price.setVisibility(View.GONE);
        // Customised items are fixed at quantity 1, with the field disabled and both buttons
        // greyed, and no minimum is shown.
        type_text="已定制";
        ((Vh_ITEM) holder).mEditText.setText("1");  // 设置数量
        ((Vh_ITEM) holder).mEditText.setEnabled(false);
        ((Vh_ITEM) holder).mTv_price.setText("暂无金额");  // 设置价格
        ((Vh_ITEM) holder).mTv_amount.setVisibility(View.INVISIBLE);  //隐藏起订量
        ((Vh_ITEM) holder).mTv_amountTwo.setText("");  // 定制商品不显示起订量
        ((Vh_ITEM) holder).mImage_tag.setVisibility(View.VISIBLE);
        ((Vh_ITEM) holder).mTv_reduce.setTextColor(Color.parseColor("#FFCCCCCC"));//均不可点击
        ((Vh_ITEM) holder).mTv_add.setTextColor(Color.parseColor("#FFCCCCCC"));
      }

      String color="#666666";
      // The reference is 1 for customised items and the recommended purchase quantity otherwise;
      // when Util.compare puts the bought count below it, the count turns red.
      if(Util.compare(finalBuyed_nums,"2".equals(type)?"1":plan_purchase)<0){
        color="#FF5050";
      }else{
        color="#666666";
      }
      // For example type 1 with 3 bought, 10 recommended and unit 箱 gives red "已购3箱" followed by
      // grey "（参考数量10箱）", rendered by Html.fromHtml below.
      type_text="<font color='"+color+"'>"+type_text+finalBuyed_nums+unit+"  "+"</font>";

      color="#999999";
      type_text=type_text+"<font color='"+color+"'>"+"（参考数量"+("2".equals(type)?"1":plan_purchase)+unit+"）"+"</font>";

      ((Vh_ITEM) holder).mTv_number.setText(Html.fromHtml(type_text));

      /**供应商选中*/
      ((Vh_ITEM) holder).mSupplier_choose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The supplier box reacts only when this row's SKU is published; toggling it changes
          // every commodity row carrying this supplier id.
          if(commodity_detail_bean.isSku_status()){//已发布
            if(mData.get(position).isIs_supplierChoose()){//已经选中

              // Unticking the supplier clears the choose flag on all its rows, published or not.
              mData.get(position).setIs_supplierChoose(false);
              ((Vh_ITEM) holder).mSupplier_choose.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
              //遍历父下的子
              for(int w=0;w<mData.size();w++){
                if(mData.get(w).getType()==TYPE_ITEM){
                  if(finalSid.equals(mData.get(w).getSupplier_eid())){//
                    mData.get(w).setChoose(false);
                  }
                }
              }

            }else{//没有选中
              // Ticking the supplier selects only rows whose str_sku_status is "1", so unpublished
              // items stay unselected.
              mData.get(position).setIs_supplierChoose(true);
              ((Vh_ITEM) holder).mSupplier_choose.setImageResource(R.drawable.activity_create_enterprise_xz);
              for(int w=0;w<mData.size();w++){
                if(mData.get(w).getType()==TYPE_ITEM){
                  if(finalSid.equals(mData.get(w).getSupplier_eid())){//
                    if(mData.get(w).getStr_sku_status().equals("1")){
                      mData.get(w).setChoose(true);
                    }
                  }
                }
              }
            }
            // mListener_refresh must be set before any tap reaches here; the full redraw then
            // repaints every row of the supplier that changed.
            mListener_refresh.onItem_refresh(position,"","");
            notifyDataSetChanged();
          }

        }
      });

      /** 选中*/
      ((Vh_ITEM) holder).mImage_choose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Items whose SKU is not published ignore taps on their checkbox.
          if(!finalSku_status.equals("1")){
            return;
          }
          // Unticking one item also clears the supplier flag on that supplier's top row, since the
          // group is no longer fully ticked.
          if(mData.get(position).isChoose()){//已经选中
            mData.get(position).setChoose(false);
            ((Vh_ITEM) holder).mImage_choose.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
            //遍历父下的子
            for(int w=0;w<mData.size();w++){
              if(mData.get(w).getType()==TYPE_ITEM){
                if(mData.get(w).getSupplier_eid().equals(finalSid)){//
                  if(mData.get(w).isIs_top()){//是最顶上一条数据，进行设置 且取消选中
                    mData.get(w).setIs_supplierChoose(false);
                  }
                }
              }
            }

          }else{//没有选中
            mData.get(position).setChoose(true);
            ((Vh_ITEM) holder).mImage_choose.setImageResource(R.drawable.activity_create_enterprise_xz);
            //选中的时候，判断有没有全选，全选则供应商设置选中
            int xz_number=0;
            // Counts, among this supplier's rows, those chosen and those selectable; for example 3
            // rows with 2 published and one already ticked: ticking the second gives 2 chosen and
            // 2 selectable.
            int can_number=0;
            for(int w=0;w<mData.size();w++){
              if(mData.get(w).getType()==TYPE_ITEM){
                if(mData.get(w).getSupplier_eid().equals(finalSid)){//
                  if(mData.get(w).isChoose()){
                    xz_number=xz_number+1;
                  }
                  if(mData.get(w).getStr_sku_status().equals("1")){
                    can_number=can_number+1;
                  }
                }
              }
            }
            // When the counts match, the supplier's top row gets its supplier flag set, so its
            // header box shows ticked after the redraw.
            if(xz_number==can_number){
              //遍历父下的子
              for(int w=0;w<mData.size();w++){
                if(mData.get(w).getType()==TYPE_ITEM){
                  if(mData.get(w).getSupplier_eid().equals(finalSid)){//
                    if(mData.get(w).isIs_top()){//是最顶上一条数据，进行设置  且选中
                      mData.get(w).setIs_supplierChoose(true);
                    }
                  }
                }
              }
            }
          }
          mListener_refresh.onItem_refresh(position,"","");
          notifyDataSetChanged();
        }
      });
      /** 供应商名 */
      if(commodity_detail_bean.isIs_top()){//是最顶上一条数据，进行设置
        ((Vh_ITEM) holder).mLiner_supplier.setVisibility(View.VISIBLE);
        ((Vh_ITEM) holder).mSupplier_name.setText(sname);
        //是否发布
        if(commodity_detail_bean.isSku_status()){
          // Only the top row of a supplier group shows the header; its box reflects
          // isIs_supplierChoose when published and shows the blank-box image otherwise.
          if(mData.get(position).isIs_supplierChoose()){//是否选中
            ((Vh_ITEM) holder).mSupplier_choose.setImageResource(R.drawable.activity_create_enterprise_xz);
          }else{
            ((Vh_ITEM) holder).mSupplier_choose.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
          }
        }else{//没有发布
          ((Vh_ITEM) holder).mSupplier_choose.setImageResource(R.drawable.adapter_managementactivity_personnel_bkx);
        }

      }else{
        ((Vh_ITEM) holder).mLiner_supplier.setVisibility(View.GONE);
      }


      //商品是否发布
      if(sku_status.equals("1")){
        ((Vh_ITEM) holder).mRelative_failure.setVisibility(View.GONE);
        //是否选中
        if(mData.get(position).isChoose()){
          ((Vh_ITEM) holder).mImage_choose.setImageResource(R.drawable.activity_create_enterprise_xz);
        }else{
          ((Vh_ITEM) holder).mImage_choose.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
        }
      }else{
        ((Vh_ITEM) holder).mRelative_failure.setVisibility(View.VISIBLE);
        ((Vh_ITEM) holder).mImage_choose.setImageResource(R.drawable.adapter_managementactivity_personnel_bkx);//不可选中
      }

      // The bottom divider shows only on the row flagged as the end.
      if(commodity_detail_bean.isIs_end()){//最后一条数据
        ((Vh_ITEM) holder).mView.setVisibility(View.VISIBLE);
      }else{
        ((Vh_ITEM) holder).mView.setVisibility(View.GONE);
      }

      /** 减*/
      ((Vh_ITEM) holder).mTv_reduce.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 设置文本颜色
          String revised_views = "ff444444";
          // The button counts as enabled only while its text colour is #FF444444; the watcher,
          // focus handler and bind code grey it at the limits.
          boolean color = isColor(((Vh_ITEM) holder).mTv_reduce, revised_views);//判断颜色的设置
          if (color) {
            // At 1 or below the tap is refused with a toast; the floor at the minimum order is
            // applied later by the watcher when it stores the value.
            int revised_message_number = Integer.parseInt(((Vh_ITEM) holder).mEditText.getText().toString().trim());
            if(revised_message_number<=1){
              Util.showToast(mContext, "采购数量必须为正整数");
              return;
            }
            // setText fires the watcher, which clamps the value and stores it in this row's bean.
            revised_message_number=revised_message_number-1;
            ((Vh_ITEM) holder).mEditText.setText(revised_message_number+"");
          }
        }
      });
      /** 加*/
      ((Vh_ITEM) holder).mTv_add.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 设置文本颜色
          String revised_views = "ff444444";
          boolean color = isColor(((Vh_ITEM) holder).mTv_add, revised_views);//判断颜色的设置
          if (color) {
            String revised_message_text = ((Vh_ITEM) holder).mEditText.getText().toString().trim();
            // An empty field counts as 1, so a tap then shows 2; at 9999 or more the tap is
            // refused.
            int revised_message_number = Integer.parseInt(revised_message_text.equals("") ? "1" : revised_message_text);//为空时按1处理
            if(revised_message_number>=9999){
              Util.showToast(mContext, "最多只能买9999件");
              return;
            }
            revised_message_number=revised_message_number+1;
            ((Vh_ITEM) holder).mEditText.setText(revised_message_number+"");
          }

        }
      });

      // A minimum that does not parse as a number becomes 0, so such rows are only held at the
      // floor of 1.
      int finalInt_minimum = 0;
      try {
        finalInt_minimum = Integer.parseInt(minimum);//起订量非数字时按0处理
      }catch (NumberFormatException ignored){

      }
      final int finalInt_minimum1 = finalInt_minimum;
      /** editText 监听*/
      TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          // Only the bean is corrected here, not the field; for example with minimum 5, typing 3
          // stores "5" and greys the minus button, while the field shows 3 until focus leaves.
          String revised_message_number = s.toString();
          // An empty field or "0" is read as 1 before the limits are applied.
          int commodity_revised_number = Integer.parseInt(revised_message_number.equals("") ||
                  revised_message_number.equals("0") ? "1" : revised_message_number);//为空或0时按1处理

          //最大值判断
          if(commodity_revised_number>=9999){
            // Values at or above 9999 are capped there and the plus button is greyed so isColor
            // blocks further taps.
            commodity_revised_number=9999;
            ((Vh_ITEM) holder).mTv_add.setTextColor(Color.parseColor("#FFCCCCCC"));//不可点击
          }else{
            ((Vh_ITEM) holder).mTv_add.setTextColor(Color.parseColor("#FF444444"));//可点击
          }
          //限制值不得小于起订量
          if(commodity_revised_number<finalInt_minimum1){
            commodity_revised_number=finalInt_minimum1;
          }
          // The minus button is greyed at the minimum or at 1, whichever the value reaches.
          if(commodity_revised_number==finalInt_minimum1||commodity_revised_number==1){//相等，不能点击-响应事件
            ((Vh_ITEM) holder).mTv_reduce.setTextColor(Color.parseColor("#FFCCCCCC"));//不可点击
          }else{
            ((Vh_ITEM) holder).mTv_reduce.setTextColor(Color.parseColor("#FF444444"));//可点击
          }

          // Writes to the position captured at bind time.
          mData.get(position).setNumber(commodity_revised_number+"");
        }
      };

      // 添加TextWatcher到 mEditText
      ((Vh_ITEM) holder).mEditText.addTextChangedListener(watcher);
      ((Vh_ITEM) holder).mEditText.setTag(watcher); // 将TextWatcher保存为标记，以便稍后移除

      //editText 焦点出处理最小值
      ((Vh_ITEM) holder).mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {//获取鼠标焦点
        @Override
        public void onFocusChange(View v, boolean hasFocus) {//返回是否获得焦点
          // On losing focus the field itself is rewritten with the clamped value, with a toast for
          // each limit hit; that setText passes through the watcher, so the bean ends up equal to
          // the shown number.
          if (!hasFocus) {//这里代表失去焦点
            String revised_message_number_orgin = ((Vh_ITEM) holder).mEditText.getText().toString().trim();
            if(revised_message_number_orgin.equals("")||revised_message_number_orgin.equals("0")){
              Util.showToast(mContext, "采购数量必须为正整数");
              revised_message_number_orgin="1";
            }
            // After the blank or "0" case is replaced by "1", the text is parsed; the maximum is
            // checked before the minimum, so a minimum above 9999 would win.
            int revised_message_number= Integer.parseInt(revised_message_number_orgin);
            //最大值检验
            if(revised_message_number>=9999){
              Util.showToast(mContext, "最多只能买9999件");
              revised_message_number=9999;
              ((Vh_ITEM) holder).mTv_add.setTextColor(Color.parseColor("#FFCCCCCC"));
            }else{
              ((Vh_ITEM) holder).mTv_add.setTextColor(Color.parseColor("#FF444444"));
            }
            //最小值检验
            if(revised_message_number<finalInt_minimum1){
              Util.showToast(mContext, "采购数量不能小于起订量");
              revised_message_number=finalInt_minimum1;
            }
            //数值发生变化时，颜色发生变化
            if(revised_message_number==finalInt_minimum1||revised_message_number==1){
              ((Vh_ITEM) holder).mTv_reduce.setTextColor(Color.parseColor("#FFCCCCCC"));
            }else{
              ((Vh_ITEM) holder).mTv_reduce.setTextColor(Color.parseColor("#FF444444"));
            }
            ((Vh_ITEM) holder).mEditText.setText(revised_message_number+"");
          }


        }
      });

      /** 商品点击事件*/
      ((Vh_ITEM) holder).mHot_spots_view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // mListener must be set before taps; it gets the product uu_code and then the SKU code,
          // the same as the second hot spot below.
          mListener.onItemClick(position,finalProduct_uu_code,finalSku_uu_code);
        }
      });
      ((Vh_ITEM) holder).mHot_spots_relative.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mListener.onItemClick(position,finalProduct_uu_code,finalSku_uu_code);
        }
      });

      // Read-only users lose both checkboxes and the quantity editor, and see the minimum order in
      // its second text view instead.
      if(auth.equals("RW")){
        ((Vh_ITEM) holder).mSupplier_choose.setVisibility(View.VISIBLE);
        ((Vh_ITEM) holder).mImage_choose.setVisibility(View.VISIBLE);
        ((Vh_ITEM) holder).mLinearEdit.setVisibility(View.VISIBLE);
        ((Vh_ITEM) holder).mTv_amountTwo.setVisibility(View.GONE);
      }else{
        ((Vh_ITEM) holder).mSupplier_choose.setVisibility(View.GONE);
        ((Vh_ITEM) holder).mImage_choose.setVisibility(View.GONE);
        ((Vh_ITEM) holder).mLinearEdit.setVisibility(View.GONE);
        ((Vh_ITEM) holder).mTv_amountTwo.setVisibility(View.VISIBLE);
      }

    }
    else if (holder instanceof Vh_QTZY) {
      int qtzy=0;
      // Only type-1 resources are counted for the header label, while the nested list still
      // receives all of res_data.
      for(int i=0;i<res_data.size();i++){
        if(res_data.get(i).getType()==1){
          qtzy=qtzy+1;
        }
      }

      ((Vh_QTZY) holder).mTextView.setText("其他资源（"+qtzy+"）");
      // Uses the nested adapter built by the latest Vh_QTZY; its listeners are registered again on
      // every bind and simply forward to this adapter's two listeners.
      mAdapter.updataList(res_data, global_id,auth);
      mAdapter.setOnItemClickListener(new Commodity_Other_resources_adapter.OnItemClickListener_refresh(){
        @Override
        public void onItem_refresh(int position, String problem_uu_code, String type) {
          mListener_refresh.onItem_refresh(position,problem_uu_code,type);
        }
      });
      mAdapter.setOnItemClickListener(new Commodity_Other_resources_adapter.OnItemClickListener(){
        @Override
        public void onItemClick(int position, String uu_code, String type) {
          mListener.onItemClick(position,uu_code,type);
        }
      });

    }

  }


  /**
   * Compares the colour's lowercase hex with alpha and no '#': 0xFF444444 gives "ff444444" and
   * matches, while the grey 0xFFCCCCCC gives "ffcccccc" and does not, so a greyed button ignores
   * taps.
   */
  public boolean isColor(TextView textView, String views_color) {
    /** 判断前后颜色 ff444444 */
    return views_color.equals(Integer.toHexString(textView.getCurrentTextColor()));
  }
  @Override
  public int getItemCount() {
    // Zero rows until updataList has run.
    return mData == null ? 0 : mData.size();
  }

  /**
   * adapter根据不同的type，增加不同的item样式
   * */
  @Override
  public int getItemViewType(int position) {
    // The bean's own type is used directly as the view type, so it must match one of the four
    // constants.
    return mData.get(position).getType();// 不同类型的 RecyclerView 取决于它的类型
  }

  /**
   * adapter点击事件
   * */
  public void setOnItemClickListener(OnItemClickListener listener) {
    mListener = listener;
  }
  /**
   * adapter点击事件
   * */
  public void setOnItemClickListener(OnItemClickListener_refresh listener) {
    mListener_refresh = listener;
  }

  /**
   * 转换时间
   * @param stander 时间
   * */
  public static String conversion_time(String stander){
    // The text "null" and the empty string both give a blank result.
    if(stander.equals("null")||stander.equals("")){
      return "";
    }else{
      // The full date-time pattern is tried first, then the date-only pattern; if neither parses
      // the result is blank.
      @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter_one=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter_two=new SimpleDateFormat("yyyy-MM-dd");
      Date date = null;
      try {
        date = formatter_one.parse(stander);
      } catch (ParseException e) {
        try {
          date=formatter_two.parse(stander);
        } catch (ParseException ex) {
          return "";
        }
      }
      Calendar currentDate = Calendar.getInstance();
      currentDate.setTime(date);
      int year = currentDate.get(Calendar.YEAR);
      // Calendar months are zero-based, hence the +1; month and day are then passed through
      // Util.twoDigits.
      int month = currentDate.get(Calendar.MONTH)+1;
      int day = currentDate.get(Calendar.DAY_OF_MONTH);
      return year+ "-"+ Util.twoDigits(month)+ "-"+Util.twoDigits(day);
    }
  }



  public class Vh_TITLE extends RecyclerView.ViewHolder{
    TextView mTextView;
    public Vh_TITLE(@NonNull View itemView) {
      super(itemView);
      mTextView=itemView.findViewById(R.id.commodity_list_adapter_title_text);
    }
  }
  public class Vh_XMXX extends RecyclerView.ViewHolder{
    TextView mTv_name;
    TextView mTv_plan_start;
    TextView mTv_actual_start;
    TextView mTv_plan_end;
    TextView mTv_address;
    public Vh_XMXX(@NonNull View itemView) {
      super(itemView);
      mTv_name=itemView.findViewById(R.id.commodity_list_adapter_xmxx_name);
      mTv_plan_start=itemView.findViewById(R.id.commodity_list_adapter_xmxx_plan_start);
      mTv_actual_start=itemView.findViewById(R.id.commodity_list_adapter_xmxx_actual_start);
      mTv_plan_end=itemView.findViewById(R.id.commodity_list_adapter_xmxx_plan_end);
      mTv_address=itemView.findViewById(R.id.commodity_list_adapter_xmxx_address);
    }
  }
  /**
   * Holds every view of a commodity row; the listeners set in onBindViewHolder are replaced on
   * each bind, except the watcher, which is removed through the EditText tag.
   */
  public class Vh_ITEM extends RecyclerView.ViewHolder{
    LinearLayout mLiner_supplier;
    ImageView mSupplier_choose;
    TextView mSupplier_name;//供应商
    ImageView mImage_choose;
    ImageView mImage;// 图片
    ImageView mImage_tag;// 标签
    TextView mTv_name;// 名称
    TextView mTv_type;// 规格
    TextView mTv_number;// 已购数量
    TextView mTv_day;// 采购周期
    TextView mTv_purchasing_time;// 采购时间
    TextView mTv_use_time;// 用时时间
    TextView mTv_price;// 价格
    TextView mTv_price_two;// 原价
    ImageView mImage_price;// 价格图标
    TextView mTv_amount;// 起订量
    TextView mTv_reduce;// 减
    EditText mEditText;// 数量
    TextView mTv_add;// 加
    View mView;// 分个线
    RelativeLayout mRelative_failure;// 失败
    View mHot_spots_view;//热区
    RelativeLayout mHot_spots_relative;//热区
    LinearLayout mLinearEdit;// 隐藏的数量修改
    TextView mTv_amountTwo;// 起订量

    public Vh_ITEM(@NonNull View itemView) {
      super(itemView);
      mLiner_supplier=itemView.findViewById(R.id.commodity_list_adapter_item_supplier);
      mSupplier_choose=itemView.findViewById(R.id.commodity_list_adapter_item_supplier_choose);
      mSupplier_name=itemView.findViewById(R.id.commodity_list_adapter_item_supplier_name);
      mImage_choose=itemView.findViewById(R.id.commodity_list_adapter_item_choose);
      mImage=itemView.findViewById(R.id.commodity_list_adapter_item_image);
      mImage_tag=itemView.findViewById(R.id.commodity_list_adapter_item_tag);
      mTv_name=itemView.findViewById(R.id.commodity_list_adapter_item_name);
      mTv_type=itemView.findViewById(R.id.commodity_list_adapter_item_type);
      mTv_number=itemView.findViewById(R.id.commodity_list_adapter_item_number);
      mTv_day=itemView.findViewById(R.id.commodity_list_adapter_item_day);
      mTv_purchasing_time=itemView.findViewById(R.id.commodity_list_adapter_item_purchasing_time);
      mTv_use_time=itemView.findViewById(R.id.commodity_list_adapter_item_use_time);
      mTv_price =itemView.findViewById(R.id.commodity_list_adapter_item_price);
      mTv_price_two =itemView.findViewById(R.id.commodity_list_adapter_item_price_two);
      mImage_price=itemView.findViewById(R.id.commodity_list_adapter_item_price_image);
      mTv_amount=itemView.findViewById(R.id.commodity_list_adapter_item_amount);
      mTv_reduce=itemView.findViewById(R.id.commodity_list_adapter_item_reduce);
      mEditText=itemView.findViewById(R.id.commodity_list_adapter_item_editText);
      mTv_add=itemView.findViewById(R.id.commodity_list_adapter_item_add);
      mView=itemView.findViewById(R.id.commodity_list_adapter_item_view);
      mRelative_failure=itemView.findViewById(R.id.commodity_list_adapter_item_failure_relative);
      //按钮热区
      mHot_spots_view=itemView.findViewById(R.id.commodity_list_adapter_item_hot_spots_view);
      //按钮热区
      mHot_spots_relative=itemView.findViewById(R.id.commodity_list_adapter_item_hot_spots_relative);
      //隐藏的数量修改
      mLinearEdit=itemView.findViewById(R.id.commodity_list_adapter_item_linear);
      mTv_amountTwo=itemView.findViewById(R.id.commodity_list_adapter_item_amount_two);
    }
  }

  /**
   * Holds the resources row and builds the nested list and its adapter once per holder, using the
   * adapter's fields as they stand at construction.
   */
  public class Vh_QTZY extends RecyclerView.ViewHolder{
    TextView mTextView;
    RecyclerView mRecycler;
    View mView;
    public Vh_QTZY(@NonNull View itemView) {
      super(itemView);
      mTextView=itemView.findViewById(R.id.commodity_list_adapter_qtzy_text);
      mRecycler=itemView.findViewById(R.id.commodity_list_adapter_qtzy_recycler);
      mView=itemView.findViewById(R.id.commodity_list_adapter_qtzy_view);

      //布局管理器
      mRecycler.setLayoutManager(new LinearLayoutManager(mContext) {
        // Vertical scrolling of the nested list is switched off so the outer list does all the
        // scrolling.
        @Override
        public boolean canScrollVertically() {
          //禁止列表自身纵向滚动
          return false;
        }
      });
      //其他资源列表的Adapter
      mAdapter = new Commodity_Other_resources_adapter(mContext);
      // Starts with no data and the current id and auth; onBindViewHolder fills it with res_data.
      mAdapter.updataList(null,global_id,auth);
      // 设置Adapter
      mRecycler.setAdapter(mAdapter);

      // 根据上层传递过来的高度，设置mView的高度
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // recycler_height is taken at construction, so later values from updataList reach only
      // holders built afterwards.
      params.height=recycler_height;
      mView.setLayoutParams(params);

    }
  }



}
