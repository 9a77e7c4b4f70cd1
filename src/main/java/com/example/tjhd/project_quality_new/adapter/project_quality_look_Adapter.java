/*
 * A RecyclerView adapter that shows a list of records, each one held as JSON object text, with
 * every position using one view type and one holder class. updataList supplies the list, and
 * getItemCount reports zero until it is called. onBindViewHolder parses a row's text and fills the
 * time, uploader, name, remark and comma-joined notifier names. It also merges the entries of the
 * img_url and file_url arrays into one URL list, which is shown in a grid through
 * Image_File_GridAdapter. The context is cast to Activity for that grid, so it must be an Activity
 * whenever a row has images or files.
 */
package com.example.tjhd.project_quality_new.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.image.ImagePagerActivity;
import com.example.image.NoScrollGridView;
import com.example.tjhd.R;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class project_quality_look_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Used to build the grid adapter (cast to Activity there) and to start ImagePagerActivity.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each element is one record's JSON object text. It is null until updataList is first called.
     */
    private ArrayList<String> mData;
    private OnItemTypeClickListener mListener;

    public project_quality_look_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list itself, not a copy. Null becomes an empty list, so getItemCount
     * returns 0, and notifyDataSetChanged makes every visible row rebind.
     */
    public void updataList(ArrayList<String> mData) {
        this.mData = mData == null ? new ArrayList<>() : mData;
        notifyDataSetChanged();
    }


    /**
     * A holder is built only for TYPE_jdtb; getItemViewType returns nothing else, so null is never
     * returned here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        if (type == TYPE_jdtb) {
            View view_jdtb = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapterproject_quality_look, viewGroup, false);//加载布局
            holder = new jdtbViewHolder(view_jdtb);
        }

        return holder;
    }

    /**
     * Every position reports TYPE_jdtb (4).
     */
    @Override
    public int getItemViewType(int position) {
        int result = 0;
        result = TYPE_jdtb;
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof jdtbViewHolder)
        {
            String creat_time = "";
            String uploader = "";
            String name = "";
            String remark = "";
            String img_url = "";
            String file_url = "";
            String notifier_name = "";

            // One try covers the whole record. If the text is not valid JSON, every field stays ""
            // and the row shows blanks.
            try {
                // A missing key leaves that field as "" and the other fields are still read.
                JSONObject jsonObject = new JSONObject(mData.get(position));
                creat_time = jsonObject.optString("creat_time");
                uploader = jsonObject.optString("uploader");
                name = jsonObject.optString("name");
                remark = jsonObject.optString("remark");
                img_url = jsonObject.optString("img_url");
                file_url = jsonObject.optString("file_url");

                JSONArray notifier_array = jsonObject.optJSONArray("notifier");
                if (notifier_array != null)
                {
                    // Names are joined with " , ", so notifiers A, B and C show as "A , B , C". A
                    // notifier without "name" makes getString throw, which ends the loop and keeps
                    // the names gathered so far.
                    for (int i = 0; i < notifier_array.length();i++)
                    {
                        JSONObject notifier_object = notifier_array.getJSONObject(i);
                        String nf_name = notifier_object.getString("name");
                        if (notifier_name.equals(""))
                        {
                            notifier_name = nf_name;
                        }else
                        {
                            notifier_name += " , " + nf_name;
                        }
                    }
                }
            } catch (JSONException e) {
            }

            // A JSON null read by optString arrives as the text "null", so it is cleared here.
            if (creat_time.equals("null")) creat_time = "";
            if (!creat_time.equals(""))
            {
                // Drops the last three characters, so a value ending in 10:20:30 shows 10:20. The
                // value must be at least three characters long, since substring throws otherwise.
                creat_time = creat_time.substring(0, creat_time.length()-3);
            }

            ((jdtbViewHolder) holder).mTime.setText(creat_time);
            ((jdtbViewHolder) holder).mName_tjr.setText(uploader);
            ((jdtbViewHolder) holder).mTv_ysmc.setText(name);

            // org.json's optString returns a JSON null as the text "null", so that text hides the
            // remark row just as an empty value does.
            if (remark.equals("") || remark.equals("null"))
            {
                ((jdtbViewHolder) holder).mLinear_bz.setVisibility(View.GONE);
            }else {
                ((jdtbViewHolder) holder).mLinear_bz.setVisibility(View.VISIBLE);
                ((jdtbViewHolder) holder).mBz.setText(remark);
            }

            ((jdtbViewHolder) holder).mName_tzr.setText(notifier_name);


            // Images are added first and file entries after them, and img_data_name stays
            // index-aligned with this list. Each entry needs a "url", while a missing "name" adds
            // "".
            final ArrayList<String> img_data_list = new ArrayList<>();
            ArrayList<String> img_data_name = new ArrayList<>();
            // A parse failure here is silent, and entries added before the failing element are
            // kept.
            if (!img_url.equals("") && !img_url.equals("null"))
            {
                try {
                    JSONArray jsonArray = new JSONArray(img_url);
                    for (int a=0; a < jsonArray.length(); a++) {

                        JSONObject jsonObject_image = jsonArray.getJSONObject(a);
                        img_data_list.add(jsonObject_image.getString("url"));
                        img_data_name.add(jsonObject_image.optString("name"));
                    }
                } catch (JSONException e) {
                }
            }

            // With no empty or "null" guard, such text makes the JSONArray constructor throw. The
            // catch prints the trace and leaves the list as it was.
            try {
                JSONArray jsonArray = new JSONArray(file_url);
                for (int a=0; a < jsonArray.length(); a++) {

                    JSONObject jsonObject_image = jsonArray.getJSONObject(a);
                    img_data_list.add(jsonObject_image.getString("url"));
                    img_data_name.add(jsonObject_image.optString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Holders are recycled, so both branches set visibility explicitly; otherwise a row
            // without files could show a grid left from an earlier row.
            if (img_data_list.size() == 0)
            {
                ((jdtbViewHolder) holder).gridview_wj.setVisibility(View.GONE);
                ((jdtbViewHolder) holder).mLinear_wj.setVisibility(View.GONE);
            }else {
                ((jdtbViewHolder) holder).gridview_wj.setVisibility(View.VISIBLE);
                ((jdtbViewHolder) holder).mLinear_wj.setVisibility(View.VISIBLE);
                ((jdtbViewHolder) holder).gridview_wj.setSelector(new ColorDrawable(Color.TRANSPARENT));// 取消GridView中Item选中时的默认背景色
                ((jdtbViewHolder) holder).gridview_wj.setAdapter(new Image_File_GridAdapter(context, img_data_list, img_data_name,((Activity)context)));


            }


        }
    }


    /**
     * Opens ImagePagerActivity with the URL list under "image_urls" and the starting index under
     * "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Sends the same extras to the same activity as imageBrower.
     */
    protected void imageBrower_two(int position, ArrayList<String> urls1) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls1);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }



    /**
     * Replaces any listener set earlier.
     */
    public void setOnItemTypeClickListener(OnItemTypeClickListener l) {
        mListener = l;
    }

    /**
     * Parses text in the "yyyy-MM-dd hh:mm:ss" pattern and rebuilds it as year-month-day, two
     * spaces, then hour:minute, with single digits padded. For example, 09:05:30 ends as 09:05.
     * Both "" and "null" return "".
     */
    private String init_time(String t)
    {
        if (!t.equals("") && !t.equals("null"))
        {
            DateFormat fmt =new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = null;
            try {
                date = fmt.parse(t);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            GregorianCalendar gc=new GregorianCalendar();
            gc.setTime(date);

            int year = gc.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added.
            int month = gc.get(Calendar.MONTH)+1;
            int day = gc.get(Calendar.DAY_OF_MONTH);
            // Calendar.HOUR is the 12-hour field, running from 0 to 11.
            int hour = gc.get(Calendar.HOUR);
            int minute = gc.get(Calendar.MINUTE);

            String month_t = time_zero(month + "");
            String day_t = time_zero(day + "");
            String hour_t = time_zero(hour + "");
            String minute_t = time_zero(minute + "");

            return year+"-"+ month_t +"-"+ day_t +"  "+ hour_t +":"+ minute_t;
        }else {
            return "";
        }
    }

    /**
     * Pads a one-character number with a leading zero, so "5" becomes "05". Longer text, such as
     * "12", is returned unchanged.
     */
    private String time_zero(String zero)
    {
        if (zero.length() == 1)
        {
            return "0" + zero;
        }else {
            return zero;
        }
    }


    /**
     * A null or empty list both give 0.
     */
    @Override
    public int getItemCount() {
        return mData == null || mData.size() == 0 ? 0 : mData.size();
    }

    /**
     * Callback taking a row position and a type string.
     */
    public interface OnItemTypeClickListener {
        void onItemTypeClick(int position, String type);
    }

    /**
     * The only view type this adapter creates.
     */
    private static final int TYPE_jdtb = 4;


    /**
     * Looks up the row views of adapterproject_quality_look once per holder, so binding does not
     * search the layout again.
     */
    public class jdtbViewHolder extends RecyclerView.ViewHolder
    {
        NoScrollGridView gridview_wj;
        TextView mTime;
        TextView mName_tjr;
        TextView mTv_ysmc;
        TextView mBz;
        TextView mName_tzr;
        /**
         * Wraps the remark text and is hidden when the remark is empty or "null".
         */
        LinearLayout mLinear_bz;
        /**
         * Wraps the file grid and is shown or hidden together with it.
         */
        LinearLayout mLinear_wj;
        public jdtbViewHolder(View view)
        {
            super(view);
            gridview_wj = view.findViewById(R.id.adapterproject_quality_look_gridview_wj);
            mTime = view.findViewById(R.id.adapterproject_quality_look_time);
            mName_tjr = view.findViewById(R.id.adapterproject_quality_look_tjr);
            mTv_ysmc = view.findViewById(R.id.adapterproject_quality_look_ysmc);
            mBz = view.findViewById(R.id.adapterproject_quality_look_bz);
            mName_tzr = view.findViewById(R.id.adapterproject_quality_look_tzr);
            mLinear_bz = view.findViewById(R.id.adapterproject_quality_look_bz_linear);
            mLinear_wj = view.findViewById(R.id.adapterproject_quality_look_gridview_wj_linear);
        }
    }

}
