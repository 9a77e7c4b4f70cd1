/*
 * Turns a list of JSON strings into product rows, one string per row, parsed again each time a row
 * is bound. updataList supplies the list and redraws; until then getItemCount reports no rows.
 * Each bind reads the fields, loads the picture with Glide from a fixed host prefix plus the img
 * path, and fills in the name, optional subtitle, prices chosen by type, sales count, seller name
 * and service tags. A tap on a row passes its position, sku_id and id to the listener given to
 * setOnItemClickListener.
 */
package com.example.tjhd.project_details.procurement.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 商品列表
 */
public class other_commodity_list_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type: getItemViewType returns it for every position, so onCreateViewHolder
     * always takes the Vh_ITEM branch.
     */
    private static final int TYPE_ITEM = 1;
    private Context mContext;
    /**
     * Each element is the JSON text of one product. It stays null until updataList is first
     * called, and getItemCount reads that as zero rows.
     */
    private ArrayList<String>  mData;
    private OnItemClickListener mListener;

    public other_commodity_list_adapter(Context context){
          this.mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row; null becomes an
     * empty list, so the adapter never holds null again.
     */
    public void updataList(ArrayList<String> mList){
        this.mData = mList == null ? new ArrayList<>():mList;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType){
            case TYPE_ITEM:
                return new Vh_ITEM(LayoutInflater.from(parent.getContext()).inflate(R.layout.other_commodity_list_adapter_item, parent, false));
        }
        // Reached only for a view type other than TYPE_ITEM, which getItemViewType never returns.
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
           if (holder instanceof Vh_ITEM){
               // A new list is built on every bind, so a recycled row never keeps the tags of the
               // item it showed before.
               ArrayList<String> mTagList = new ArrayList<>();
               // Fields that fail to parse stay empty
               String img = "", name = "", deputy_name = "",type ="" ,sale_price = "" ,batch_price = "",sale_num = "" ,sname = "",sku_id = "",id = "";
               // A missing key reads as empty, and the other fields and the tags are still read.
               // Text that is not valid JSON leaves every field empty.
               try {
                   JSONObject object =new JSONObject(mData.get(position));
                   img = object.optString("img");
                   name = object.optString("name");
                   deputy_name = object.optString("deputy_name");
                   type = object.optString("type");
                   sale_price = object.optString("sale_price");
                   batch_price = object.optString("batch_price");
                   sale_num = object.optString("sale_num");
                   sname = object.optString("sname");
                   sku_id = object.optString("sku_id");
                   id = object.optString("id");
                   // An absent or non-array service_flag gives null, and the loop condition treats
                   // that as no tags.
                   JSONArray flags = object.optJSONArray("service_flag");
                   for (int i = 0; flags != null && i < flags.length() ; i++) {
                       mTagList.add(flags.getString(i));
                   }
                } catch (JSONException e) {}

               // Final copies let the click listener below capture the ids parsed for this row.
               final String sku_id_type = sku_id;
               final String id_type = id;

               // The img field is a path appended to a fixed host; the loading options come from
               // Util.
               Glide.with(mContext)
                       .load("https://oss.example/"+img)
                       .apply(Util.get_RequestOptions())
                       .into(((Vh_ITEM) holder).mImage);
               ((Vh_ITEM)holder).mTv_name.setText(name);

               // An empty subtitle, which includes a missing key or a parse failure, hides the
               // view. The else branch makes it visible again, because a recycled row may have
               // hidden it.
               if (deputy_name.equals("")){
                   ((Vh_ITEM)holder).mTv_deputy_name.setVisibility(View.GONE);
               }else {
                   ((Vh_ITEM)holder).mTv_deputy_name.setVisibility(View.VISIBLE);
                   ((Vh_ITEM)holder).mTv_deputy_name.setText(deputy_name);
               }
               // type picks the price layout. "1" shows batch_price as the main price with
               // sale_price struck through beside it. "3" and "2" show a no-amount text, and "2"
               // also shows the tag image. Any other value, including empty, touches none of these
               // views, so they keep whatever state the recycled row had.
               if (type.equals("1") || type.equals("3")){
                   if (type.equals("1")){
                       ((Vh_ITEM)holder).mImage_price.setVisibility(View.VISIBLE);
                       ((Vh_ITEM)holder).mTv_price_two.setVisibility(View.VISIBLE);
                       ((Vh_ITEM)holder).mTv_price_two.setPaintFlags(((Vh_ITEM)holder).mTv_price_two.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                       ((Vh_ITEM)holder).mTv_price_two.setText(mContext.getResources().getString(R.string.rmb) + Util.keepDecimal(sale_price));
                       // The main price goes through set_text_price, which draws the currency sign
                       // smaller than the amount.
                       set_text_price(mContext.getResources().getString(R.string.rmb),Util.keepDecimal(batch_price),((Vh_ITEM)holder).mTv_price);
                   }else {
                       ((Vh_ITEM)holder).mImage_price.setVisibility(View.GONE);
                       ((Vh_ITEM)holder).mTv_price_two.setVisibility(View.GONE);
                       ((Vh_ITEM)holder).mTv_price.setText("暂无金额");
                   }
                   ((Vh_ITEM)holder).mImage_tag.setVisibility(View.GONE);
               }else if (type.equals("2")){
                   ((Vh_ITEM)holder).mTv_price.setText("暂无金额");
                   ((Vh_ITEM)holder).mImage_tag.setVisibility(View.VISIBLE);
                   ((Vh_ITEM)holder).mImage_price.setVisibility(View.GONE);
                   ((Vh_ITEM)holder).mTv_price_two.setVisibility(View.GONE);
               }
               ((Vh_ITEM)holder).mTv_number.setText("销量"+sale_num);
               ((Vh_ITEM)holder).mTv_company.setText(sname);

               // With no tags the flow layout is hidden. Otherwise a new TagAdapter is built over
               // this row's list on each bind.
               if (mTagList.size() == 0){
                   ((Vh_ITEM) holder).mTagFlowLayout.setVisibility(View.GONE);
               }else {
                   ((Vh_ITEM) holder).mTagFlowLayout.setVisibility(View.VISIBLE);
                   ((Vh_ITEM) holder).mTagFlowLayout.setAdapter(new TagAdapter<String>(mTagList) {
                       @Override
                       public View getView(FlowLayout parent, int position, String name) {
                           // Inflating with the flow layout as parent but attachToRoot false
                           // returns the TextView itself for the flow layout to add; this position
                           // parameter is the tag index, not the row.
                           LayoutInflater from = LayoutInflater.from(parent.getContext());
                           TextView tvTag = (TextView) from.inflate(R.layout.commodity_list_adapter_item_taglayout, ((Vh_ITEM) holder).mTagFlowLayout, false);
                           tvTag.setText(name);
                           return tvTag;
                       }
                   });
               }

               // The listener is replaced on each bind and captures the position passed to this
               // bind along with this row's ids.
               holder.itemView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       mListener.onItemClick(position,sku_id_type,id_type);
                   }
               });
           }
    }
    /**
     * Builds HTML in which the currency sign is orange and shrunk by two nested small tags, and
     * the amount is bold orange, joined with no space between them.
     */
    private void set_text_price(String rmb, String keepDecimal, TextView mTv_price) {
        String rmb_str = "<font color='#FFA200'><small><small>"+rmb+"</small></small></font>";
        String price_str = "<strong><font color='#FFA200'>"+keepDecimal+"</font></strong>";
        mTv_price.setText(Html.fromHtml(rmb_str+ price_str));
    }


    /**
     * Looks up every child view once, when the holder is created, so binding does no view
     * searches.
     */
    public class Vh_ITEM extends RecyclerView.ViewHolder {
        ImageView mImage,mImage_tag,mImage_price;
        TextView mTv_name,mTv_price,mTv_price_two,mTv_number,mTv_deputy_name,mTv_company;
        TagFlowLayout mTagFlowLayout;
        public Vh_ITEM(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.other_commodity_list_adapter_item_image);
            mImage_tag = itemView.findViewById(R.id.other_commodity_list_adapter_item_tag);
            mTv_name = itemView.findViewById(R.id.other_commodity_list_adapter_item_name);
            mTv_price = itemView.findViewById(R.id.other_commodity_list_adapter_item_price);
            mImage_price = itemView.findViewById(R.id.other_commodity_list_adapter_item_price_image);
            mTv_price_two = itemView.findViewById(R.id.other_commodity_list_adapter_item_price_two);
            mTv_number = itemView.findViewById(R.id.other_commodity_list_adapter_item_number);
            mTv_deputy_name = itemView.findViewById(R.id.other_commodity_list_adapter_item_deputy_name);

            mTagFlowLayout = itemView.findViewById(R.id.other_commodity_list_adapter_item_flowLayout);
            mTv_company = itemView.findViewById(R.id.other_commodity_list_adapter_item_company);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null? 0:mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
    /**
     * sku_id and id are the strings parsed from the tapped row's JSON, and are empty when the key
     * was missing or the text did not parse.
     */
    public interface OnItemClickListener{
        void onItemClick(int position,String sku_id,String id);
    }

}
