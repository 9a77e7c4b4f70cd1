/*
 * Shows a change-order history as a RecyclerView that mixes two row kinds, chosen by each
 * historical_record's getType: 1 for change-detail rows and 2 for schedule-impact rows. Each
 * record holds a JSON string with "after" and "before" objects. The record's tag picks which side
 * is shown. On the after side, each value that differs from the before side is coloured #FFFF5050
 * instead of grey. updataList must run first; it supplies the records plus the counts, user names
 * and money totals that the header on rows numbered "1" prints. Detail rows build a nested
 * ChangeDetailsHistoryEffectAdapter for the cost array and an Image_File_GridAdapter for attached
 * files. Schedule rows turn an affect code into text.
 */
package com.example.tjhd.change_order.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.image.NoScrollGridView;
import com.example.tjhd.R;
import com.example.tjhd.change_order.constructor.HistoryCostBean;
import com.example.tjhd.change_order.constructor.historical_record;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDetailsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values must match what historical_record.getType returns, because getItemViewType
     * passes that value straight through.
     */
    private static final int TYPE_BGMX = 1; // 变更明细
    private static final int TYPE_GQYX = 2;  //工期影响

    /**
     * Header data set by updataList. It is read only when binding a detail row whose number is
     * "1".
     */
    private int after_sum=0;
    private int before_sum=0;
    private String after_money;
    private String before_money;
    /**
     * User names prefixed to the header lines: updated_user on the after side, created_user on the
     * before side.
     */
    private String created_user="";
    private String updated_user="";
    private int afposition=0;
    private int beposition=0;

    private LayoutInflater inflater;
    private ArrayList<historical_record> mData;
    private Context mContext;
    private OnItemClickListener mListener;


    public ChangeDetailsHistoryAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Stores the list reference and every header value, then rebinds all rows. after_money must be
     * non-null whenever an after row numbered "1" is bound, because it is compared with equals.
     */
    public void updataList(ArrayList<historical_record> data,int after_sum,int before_sum,String created_user,String updated_user,
                           String after_money ,String before_money) {
        mData = data == null ? new ArrayList<>() : data;
        this.after_sum=after_sum;
        this.before_sum=before_sum;
        this.created_user=created_user;
        this.updated_user=updated_user;
        this.after_money=after_money;
        this.before_money=before_money;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Only types 1 and 2 produce a holder, so getType must return one of them.
        if (viewType == TYPE_BGMX) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_historical_record, parent, false);
            return new mVH_BGMX(view);

        } else if (viewType == TYPE_GQYX) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_historical_record_gqyx, parent, false);
            return new mVH_GQYX(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        historical_record data = mData.get(position);
        if (holder instanceof mVH_BGMX) {
            mVH_BGMX mHolder = (mVH_BGMX) holder;
            // The divider is hidden by default and shown only under a before-side header. It is
            // reset on every bind because holders are reused.
            mHolder.mView.setVisibility(View.GONE);
            // Only a record whose number is exactly "1" shows the section header; every other
            // record hides it. getNumber and getTag must be non-null.
            if(data.getNumber().equals("1")){
                mHolder.relaChangeDetailsTitle.setVisibility(View.VISIBLE);
                if(data.getTag().equals("after")){
                    String sum = "";
                    // The count is rendered through Html.fromHtml with a font colour. For example,
                    // after_sum 4 against before_sum 3 shows "4" in #FF5050, while equal counts
                    // stay #333333.
                    if(after_sum==before_sum){
                        sum ="<font color='#333333'>"+after_sum+"</font>";
                    }else{
                        sum ="<font color='#FF5050'>"+after_sum+"</font>";
                    }
                    // Reads "<user> adjusted content to N items".
                    mHolder.mTv_title.setText(Html.fromHtml( updated_user+"调整内容为 "+sum+" 条"));
                    mHolder.txChangeHistoricalRecordMoney.setText("￥"+ Util.keepDecimal(after_money));
                    // The money strings are compared raw, before keepDecimal formats them.
                    if(after_money.equals(before_money)){
                        mHolder.txChangeHistoricalRecordMoney.setTextColor(Color.parseColor("#333333"));

                    }else{
                        mHolder.txChangeHistoricalRecordMoney.setTextColor(Color.parseColor("#FF5050"));

                    }
                }else{
                    mHolder.mView.setVisibility(View.VISIBLE);
                    // The before header reads "<user> changed content to N items". It uses plain
                    // text and a fixed grey because it has nothing to be compared against.
                    mHolder.mTv_title.setText(created_user+ "变更内容为 "+before_sum+" 条" );
                    mHolder.txChangeHistoricalRecordMoney.setText("￥"+Util.keepDecimal(before_money));
                    mHolder.txChangeHistoricalRecordMoney.setTextColor(Color.parseColor("#333333"));

                }
            }else{
                mHolder.relaChangeDetailsTitle.setVisibility(View.GONE);
            }
            // Fields default to empty strings so that the equals comparisons below still work when
            // a side or key is missing.
            JSONObject jsonObject = null;
            String aftercontent = "",aftertotal = "",afterfiles = "";
            String beforecontent = "",beforetotal = "",beforefiles = "";
            JSONArray jsonArray = null;
            JSONArray jsonArray2 = null;
            // If parsing fails, jsonObject stays null.
            try {
                jsonObject = new JSONObject(data.getJson());
            } catch (JSONException e) {
            }
            // Each side has its own try, so a missing "after" does not stop "before" from being
            // read. Within a side, keys are read in order and the first missing one skips the
            // rest. For example, with no "files" key the cost array stays null and the cost list
            // is hidden. getString turns non-string values into text, so a files array comes back
            // as JSON text that is parsed again further down.
            try {
                JSONObject after = jsonObject.getJSONObject("after");
                aftercontent =after.getString("content" ) ;
                aftertotal =after.getString("total" );
                afterfiles =after.getString("files" );

                // The id value is discarded. Its only effect is that a missing "id" throws before
                // "cost" is read.
                after.getString("id" );
                jsonArray = after.getJSONArray("cost" );

            } catch (JSONException e) {
            }

            try {
                JSONObject before = jsonObject.getJSONObject("before");
                beforecontent =before.getString("content" ) ;
                beforetotal =before.getString("total" ) ;
                beforefiles =before.getString("files" ) ;

                before.getString("id" );
                jsonArray2 = before.getJSONArray("cost" );

            } catch (JSONException e) {
            }


            // After rows show the after values, and each one is compared with the before value of
            // the same field.
            if(data.getTag().equals("after")){
                mHolder.mTv_content.setText(aftercontent);
                mHolder.txChangeHistoricalPrice.setText("￥"+Util.keepDecimal(aftertotal));
                // These counters grow on every bind of an after or before row. The heading shows
                // the row's own number, e.g. the row numbered "3" shows "变更(洽商)明细 3".
                afposition+=1;
                mHolder.mTv_name.setText("变更(洽商)明细 "+data.getNumber());
                // Equal values are grey (#FF666666) and changed values are #FFFF5050. Both are
                // ARGB colours with full alpha.
                if(aftercontent.equals(beforecontent)){
                    mHolder.mTv_content.setTextColor(Color.parseColor("#FF666666"));
                }else{
                    mHolder.mTv_content.setTextColor(Color.parseColor("#FFFF5050"));
                }
                if(aftertotal.equals(beforetotal)){
                    mHolder.txChangeHistoricalPrice.setTextColor(Color.parseColor("#FF666666"));
                }else{
                    mHolder.txChangeHistoricalPrice.setTextColor(Color.parseColor("#FFFF5050"));
                }
                // The file comparison colours only the attachments label, not the grid itself.
                if(afterfiles.equals(beforefiles)){
                    mHolder.gridview_wj_tv.setTextColor(Color.parseColor("#FF666666"));
                }else{
                    mHolder.gridview_wj_tv.setTextColor(Color.parseColor("#FFFF5050"));
                }
                /**
                 * 施工核定单价
                 */
                if(jsonArray==null ){
                    // The nested cost list is hidden when the after side has no cost array.
                    mHolder.recyChangeHistorical.setVisibility(View.GONE);

                }else{
                    mHolder.recyChangeHistorical.setVisibility(View.VISIBLE);

                    // A new layout manager and nested adapter are built on every bind. The cost
                    // list is rebuilt from JSON each time the row is bound.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);//纵向的LinearLayout
                    mHolder.recyChangeHistorical.setLayoutManager(linearLayoutManager);//设置LinearLayout的显示Manager
                    // The after side passes "1" to the nested adapter, and the before side passes
                    // "2".
                    ChangeDetailsHistoryEffectAdapter afterEffectAdapter = new ChangeDetailsHistoryEffectAdapter(mContext,"1");

                    ArrayList<HistoryCostBean> list =new ArrayList<>();
                    Gson gson = new Gson();
                    for(int i=0;i<jsonArray.length();i++){
                        try {
                            HistoryCostBean data1=new HistoryCostBean();

                            // JSONArray.get returns JSONObject.NULL for JSON nulls, and its
                            // toString is "null". Those entries are skipped. Every other entry is
                            // serialised back to text and mapped by Gson into a HistoryCostBean.
                            // The placeholder bean is simply replaced.
                            if(jsonArray.get(i)==null|| jsonArray.get(i).toString().equals("null")){
                            }else{
                                data1 = gson.fromJson(jsonArray.get(i).toString(), HistoryCostBean.class);
                                list.add(data1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The nested adapter receives the parsed after list plus the raw cost JSON of
                    // both sides. An absent or empty before array is passed as an empty string.
                    if(jsonArray2==null || jsonArray2.length()==0){
                        afterEffectAdapter.updataList(list,jsonArray.toString(),"");
                    }else{
                        afterEffectAdapter.updataList(list,jsonArray.toString(),jsonArray2.toString());
                    }

                    mHolder.recyChangeHistorical.setAdapter(afterEffectAdapter);
                }

            }else{
                // Before rows are always grey because they have nothing to be compared against.
                mHolder.mTv_content.setText(beforecontent);
                mHolder.txChangeHistoricalPrice.setText("￥"+Util.keepDecimal(beforetotal));
                mHolder.mTv_content.setTextColor(Color.parseColor("#333333"));
                mHolder.txChangeHistoricalPrice.setTextColor(Color.parseColor("#333333"));
                mHolder.gridview_wj_tv.setTextColor(Color.parseColor("#333333"));
                beposition+=1;
                mHolder.mTv_name.setText("变更(洽商)明细 "+data.getNumber());
                // The nested cost list is hidden when the before side has no cost array.
                if(jsonArray2==null ){
                    mHolder.recyChangeHistorical.setVisibility(View.GONE);

                }else{
                    mHolder.recyChangeHistorical.setVisibility(View.VISIBLE);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);//纵向的LinearLayout
                    mHolder.recyChangeHistorical.setLayoutManager(linearLayoutManager);
                    ChangeDetailsHistoryEffectAdapter beforeEffectAdapter = new ChangeDetailsHistoryEffectAdapter(mContext,"2");

                    ArrayList<HistoryCostBean> list =new ArrayList<>();
                    Gson gson = new Gson();
                    for(int i=0;i<jsonArray2.length();i++){
                        try {
                            HistoryCostBean data1=new HistoryCostBean();

                            if(jsonArray2.get(i)==null|| jsonArray2.get(i).toString().equals("null")){
                            }else{
                                data1 = gson.fromJson(jsonArray2.get(i).toString(), HistoryCostBean.class);
                                list.add(data1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On the before side the after JSON is passed as an empty string.
                    beforeEffectAdapter.updataList(list,"",jsonArray2.toString());

                    mHolder.recyChangeHistorical.setAdapter(beforeEffectAdapter);
                }
                // Copies the before files into afterfiles so the attachment code below reads
                // whichever side this row shows.
                afterfiles=beforefiles;
            }
            //洽商图片

            ArrayList<String> url =new ArrayList<>();
            ArrayList<String> doc_name =new ArrayList<>();
            // Files form an array of objects with "url" and an optional "name". A missing name
            // adds "" so doc_name stays index-aligned with url. A missing url throws and ends the
            // loop, keeping the entries read so far. An empty or "null" string adds nothing.
            try {
                if(!afterfiles.equals("")&& !afterfiles.equals("null")){
                    JSONArray filesArray = new JSONArray(afterfiles);
                    for(int i=0;i<filesArray.length();i++){
                        JSONObject j = filesArray.getJSONObject(i);
                        String mUrl = j.getString("url");
                        url.add(mUrl);
                        try {
                            doc_name.add(j.getString("name"));
                        } catch (JSONException e) {
                            doc_name.add("");
                        }
                    }
                }
            } catch (JSONException e) {
            }

            // With no URLs the whole attachment block is hidden.
            if (url.size() == 0) {
                mHolder.gridview_wj_linear.setVisibility(View.GONE);
            } else {
                mHolder.gridview_wj_linear.setVisibility(View.VISIBLE);
                // A transparent ColorDrawable as selector removes the grid's press highlight.
                mHolder.gridview_wj.setSelector(new ColorDrawable(0));
                // mContext is cast to Activity, so this adapter must be built with an Activity
                // context when files are present.
                Image_File_GridAdapter imageGridAdapter = new Image_File_GridAdapter(mContext, url,doc_name, (Activity) mContext);
                mHolder.gridview_wj.setAdapter(imageGridAdapter);
            }

        } else if (holder instanceof mVH_GQYX) {

            // Schedule rows are parsed the same way. Days default to 0 and are read with getInt,
            // so a missing or non-numeric value keeps 0 for that side.
            JSONObject jsonObject = null;
            String caffect = "";
            String beforeaffect = "";
            String aftercontent = "";
            String beforecontent = "";
            int afterdays =0;
            int beforedays =0;
            try {
                jsonObject = new JSONObject(data.getJson());
            } catch (JSONException e) {
            }

            try {
                JSONObject after = jsonObject.getJSONObject("after");
                // The keys are read in order, so a missing "affect" also leaves content and days
                // at their defaults.
                caffect =after.getString("affect" ) ;
                aftercontent =after.getString("content" ) ;
                afterdays =after.getInt("days" );

            } catch (JSONException e) {
            }
            try {
                JSONObject before = jsonObject.getJSONObject("before");
                beforecontent =before.getString("content" ) ;
                beforeaffect =before.getString("affect" ) ;
                beforedays =before.getInt("days" );
            } catch (JSONException e) {
            }

            // Remains empty when the affect code is none of the known values.
            String affectstr="";
            if (data.getTag().equals("after")) {
                // Each after-side value is compared with its before-side value, using the same
                // grey and highlight colours as the detail rows.
                if(caffect.equals(beforeaffect)){
                    ((mVH_GQYX) holder).mTv_gqyx.setTextColor(Color.parseColor("#FF666666"));
                }else{
                    ((mVH_GQYX) holder).mTv_gqyx.setTextColor(Color.parseColor("#FFFF5050"));
                }
                ((mVH_GQYX) holder).txChangeHistoricalDays.setText(InToStr(afterdays));
                // Days are compared as ints, before InToStr drops any sign.
                if(afterdays==beforedays){
                    ((mVH_GQYX) holder).txChangeHistoricalDays.setTextColor(Color.parseColor("#FF666666"));
                }else{
                    ((mVH_GQYX) holder).txChangeHistoricalDays.setTextColor(Color.parseColor("#FFFF5050"));
                }
                ((mVH_GQYX) holder).mTv_content.setText(aftercontent);
                if(aftercontent.equals(beforecontent)){
                    ((mVH_GQYX) holder).mTv_content.setTextColor(Color.parseColor("#FF666666"));
                }else{
                    ((mVH_GQYX) holder).mTv_content.setTextColor(Color.parseColor("#FFFF5050"));
                }
                // Affect codes "1", "2" and "3" map to "正常" (normal), "提前" (early) and "延期"
                // (delayed). For example, code "3" shows "延期". Any other code leaves the label
                // empty.
                if(!caffect.equals("1")){
                     if(caffect.equals("2")){
                        affectstr="提前";
                    }else if(caffect.equals("3")){
                        affectstr="延期";
                    }
                }else{
                    affectstr="正常";
                }
            } else {
                ((mVH_GQYX) holder).mTv_content.setText(beforecontent);
                ((mVH_GQYX) holder).txChangeHistoricalDays.setText(InToStr(beforedays));

                // The before side uses the same code mapping but keeps its colours unchanged.
                if(!beforeaffect.equals("1")){
                    if(beforeaffect.equals("2")){
                        affectstr="提前";
                    }else if(beforeaffect.equals("3")){
                        affectstr="延期";
                    }
                }else{
                    affectstr="正常";
                }
            }
            ((mVH_GQYX) holder).mTv_gqyx.setText(affectstr);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int pos, String sf_groupid, String sf_id);

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mListener = mOnItemClickListener;
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The type comes straight from the record, so it doubles as the viewType checked in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }


    //  mVH一  施工变更明细
    public class mVH_BGMX extends RecyclerView.ViewHolder {
        RelativeLayout relaChangeDetailsTitle;
        TextView mTv_title;
        TextView mTv_name;
        TextView mTv_content;
        TextView txChangeHistoricalPrice;
        TextView txChangeHistoricalRecordMoney;
        TextView mTv_quantities;
        LinearLayout mTv_quantities_linar;
        LinearLayout gridview_wj_linear;
        TextView gridview_wj_tv;
        NoScrollGridView gridview_wj;
        View mView;
        RecyclerView recyChangeHistorical;

        public mVH_BGMX(View View) {
            super(View);
            relaChangeDetailsTitle=View.findViewById(R.id.rela_change_details_title);
            mTv_title = (TextView) View.findViewById(R.id.adapter_change_historical_record_title);
            mTv_name = (TextView) View.findViewById(R.id.adapter_change_historical_record_name);
            mTv_content = (TextView) View.findViewById(R.id.adapter_change_historical_record_content);
            txChangeHistoricalPrice = (TextView) View.findViewById(R.id.tx_change_historical_record_price);
            txChangeHistoricalRecordMoney=View.findViewById(R.id.tx_change_historical_record_money);
            mTv_quantities = (TextView) View.findViewById(R.id.adapter_change_historical_record_quantities);
            mTv_quantities_linar = View.findViewById(R.id.adapter_change_historical_record_quantities_linear);
            gridview_wj_linear = (LinearLayout) View.findViewById(R.id.adapter_change_historical_record_gridView_linear);
            gridview_wj_tv = (TextView) View.findViewById(R.id.adapter_change_historical_record_gridView_tv);
            gridview_wj = (NoScrollGridView) View.findViewById(R.id.adapter_change_historical_record_gridView);
            // Divider that is shown only under a before-side header.
            mView=View.findViewById(R.id.adapter_change_historical_record_view);
            recyChangeHistorical = View.findViewById(R.id.recy_change_historical);
        }
    }

    //  mVH二  工期影响
    public class mVH_GQYX extends RecyclerView.ViewHolder {
        TextView mTv_gqyx;
        TextView mTv_content;
        TextView txChangeHistoricalDays;

        public mVH_GQYX(View View) {
            super(View);
            mTv_gqyx = (TextView) View.findViewById(R.id.adapter_change_historical_record_gqyx);
            mTv_content = (TextView) View.findViewById(R.id.adapter_change_historical_record_gqyx_content);
            txChangeHistoricalDays=View.findViewById(R.id.tx_change_historical_days);
        }
    }

    /**
     * Removes every minus sign from the decimal text, leaving the magnitude. For example, -5 gives
     * "5" and 7 gives "7". Because this is done on the string, Integer.MIN_VALUE becomes
     * "2147483648" without overflow.
     */
    private String InToStr(int a){
        if(String.valueOf(a).contains("-")){
            return String.valueOf(a).replace("-","");
        }else{
            return String.valueOf(a);
        }
    }
}
