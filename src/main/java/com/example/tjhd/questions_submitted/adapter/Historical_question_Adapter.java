/*
 * Renders the history of handling rounds for one issue as expandable RecyclerView rows. updataList
 * supplies the Historical_question list and a tag. onBindViewHolder parses each item's JSON string
 * into a submitter block and a confirmation block, and picks the wording by whether tag equals
 * "problem" (处理/确认 wording) or not (整改/验收 wording). Each row's expanded state is kept in its
 * Historical_question through setmTag, so recycled rows are restored from the model. Attachment
 * arrays in the JSON feed Image_File_GridAdapter grids, which receive the adapter's context cast
 * to Activity.
 */
package com.example.tjhd.questions_submitted.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.image.NoScrollGridView;
import com.example.tjhd.R;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.example.tjhd.questions_submitted.constructor.Historical_question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Historical_question_Adapter extends RecyclerView.Adapter<Historical_question_Adapter.Viewholder> {

    /**
     * Null until updataList runs, so updataList must be called before the RecyclerView asks for
     * getItemCount. After that call it is the caller's own list object, because only the reference
     * is stored.
     */
    private ArrayList<Historical_question> mData;

    private Context context;

    /**
     * Compared with "problem" on every bind. It must be non-null once binding starts, since every
     * label choice calls tag.equals.
     */
    public String tag;

    /**
     * The context must be an Activity, because the image grids built in onBindViewHolder cast it
     * to Activity.
     */
    public Historical_question_Adapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is replaced by an empty one so getItemCount returns 0. notifyDataSetChanged then
     * rebinds every row with the new tag wording.
     */
    public void updataList(ArrayList<Historical_question> historical_question_arr, String tag) {
        if (historical_question_arr == null) {
            historical_question_arr = new ArrayList<>();
        }
        mData = historical_question_arr;
        this.tag = tag;
        notifyDataSetChanged();
    }

    @Override
    public Historical_question_Adapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_historical_question, parent, false);
        return new Historical_question_Adapter.Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Historical_question_Adapter.Viewholder holder, int position) {
        // Every field starts as an empty string, so any key that is not read shows as blank text
        // instead of stopping the bind.
        JSONObject jsonObject = null;
        String created_name = "";
        String created_at = "";
        String manage = "";
        String deadline = "";
        String deadline_next = "";
        String process_status = "";
        String opinion = "";
        String manage_file = "";
        String confirm_file = "";
        String confirm_at = "";
        String confirm_name = "";
        try {
            // Each model holds its record as a raw JSON string, which is parsed again on every
            // bind. If the string is malformed, every field stays empty.
            jsonObject = new JSONObject(mData.get(position).getJson());


            // getString throws JSONException on a missing key, and the outer catch then skips
            // every later assignment. For example, a missing "manage" leaves the deadlines,
            // process_status, opinion, confirm fields and both file strings empty.
            created_name = jsonObject.getString("created_name");
            // Optional fields are read inside their own try blocks, so if one is absent it stays
            // empty and the remaining reads still run.
            try {
                created_at = jsonObject.getString("created_at");
                try {
                    // Drops the last three characters, so a 19-character value shows as 16. A
                    // value shorter than three characters makes substring throw, and the inner
                    // catch keeps the untrimmed text.
                    created_at = created_at.substring(0, created_at.length() - 3);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
            manage = jsonObject.getString("manage");
            try {
                deadline = jsonObject.getString("deadline");
                try {
                    // Drops the last eight characters, so a 19-character value shows only its
                    // first 11. A value shorter than eight keeps its full text through the inner
                    // catch.
                    deadline = deadline.substring(0, deadline.length() - 8);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
            try {
                deadline_next = jsonObject.getString("deadline_next");
                try {
                    // Trimmed the same way as deadline. It is shown only when process_status is
                    // not "3".
                    deadline_next = deadline_next.substring(0, deadline_next.length() - 8);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
            process_status = jsonObject.getString("process_status");
            opinion = jsonObject.getString("opinion");
            try {
                confirm_at = jsonObject.getString("confirm_at");
                try {
                    // Trimmed by three characters, like created_at.
                    confirm_at = confirm_at.substring(0, confirm_at.length() - 3);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
            confirm_name = jsonObject.getString("confirm_name");
            manage_file = jsonObject.getString("manage_file");
            confirm_file = jsonObject.getString("confirm_file");
        } catch (JSONException e) {
        }

        // The row title and the handle title embed the model's round number. For example, number 2
        // with tag "problem" gives the created_name followed by "第2次处理情况".
        holder.mTv_title.setText(created_name + "第" + mData.get(position).getNumber() + "次" + (tag.equals("problem") ? "处理" : "整改") + "情况");
        holder.mTv_time.setText(created_at);
        holder.mTv_handle_title.setText("第" + mData.get(position).getNumber() + "次" + (tag.equals("problem") ? "处理" : "整改") + "情况");
        holder.mTv_handle_content_head.setText(tag.equals("problem") ? "处理说明：" : "整改说明：");
        holder.mTv_handle_content.setText(manage);
        holder.mTv_handle_time_head.setText(tag.equals("problem") ? "处理期限：" : "整改期限：");
        holder.mTv_handle_time.setText(deadline);
        holder.mTv_handle_sub_time_head.setText(tag.equals("problem") ? "处理时间：" : "整改时间：");
        // created_at is reused as the submission time, and created_name as the submitter.
        holder.mTv_handle_sub_time.setText(created_at);
        holder.mTv_handle_sub_name_head.setText(tag.equals("problem") ? "处理人：    " : "整改人：    ");
        holder.mTv_handle_sub_name.setText(created_name);

        holder.mTv_confirm_title.setText("第" + mData.get(position).getNumber() + "次" + (tag.equals("problem") ? "确认" : "验收") + "情况");
        // Status "3" counts as finished: the next-deadline row is hidden and the result text is
        // green. Any other value, including the empty string left by a failed parse, shows the red
        // continue text and the next deadline.
        if (process_status.equals("3")) {
            holder.mTv_confirm_time_linear.setVisibility(View.GONE);
            holder.mTv_confirm_results.setText(tag.equals("problem") ? "处理完成" : "验收通过");
            holder.mTv_confirm_results.setTextColor(Color.parseColor("#4DE8C8"));
        } else {
            holder.mTv_confirm_time_linear.setVisibility(View.VISIBLE);
            holder.mTv_confirm_results.setText(tag.equals("problem") ? "继续处理" : "继续整改");
            holder.mTv_confirm_results.setTextColor(Color.parseColor("#FF5050"));
            holder.mTv_confirm_time_head.setText(tag.equals("problem") ? "下次处理期限：" : "下次整改期限：");
            holder.mTv_confirm_time.setText(deadline_next);
        }
        holder.mTv_confirm_content.setText(opinion);
        holder.mTv_confirm_sub_time_head.setText(tag.equals("problem") ? "确认时间：" : "验收时间：");
        holder.mTv_confirm_sub_time.setText(confirm_at);
        holder.mTv_confirm_sub_name_head.setText(tag.equals("problem") ? "确认人：    " : "验收人：    ");
        holder.mTv_confirm_sub_name.setText(confirm_name);
        // The expanded state is reapplied from the model on every bind, because the holder may be
        // recycled from another row.
        if (mData.get(position).ismTag()) {
            holder.mLinear_historical.setVisibility(View.VISIBLE);
            holder.mLinear_tv.setText("收起详情");
            holder.mLinear_image.setRotation(180);
        } else {
            holder.mLinear_historical.setVisibility(View.GONE);
            holder.mLinear_tv.setText("展开详情");
            holder.mLinear_image.setRotation(0);
        }
        // The listener flips the model flag and updates the views directly, without notifying the
        // adapter, so the row changes without a rebind. It uses the position captured at bind
        // time.
        holder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData.get(position).ismTag()) {
                    mData.get(position).setmTag(false);
                    holder.mLinear_historical.setVisibility(View.GONE);
                    holder.mLinear_tv.setText("展开详情");
                    holder.mLinear_image.setRotation(0);
                    // On collapse, both image grids are set clickable, pressed and enabled.
                    holder.mHandle_gridview.setClickable(true);
                    holder.mHandle_gridview.setPressed(true);
                    holder.mHandle_gridview.setEnabled(true);
                    holder.mConfirm_gridview.setClickable(true);
                    holder.mConfirm_gridview.setPressed(true);
                    holder.mConfirm_gridview.setEnabled(true);
                } else {
                    mData.get(position).setmTag(true);
                    holder.mLinear_historical.setVisibility(View.VISIBLE);
                    holder.mLinear_tv.setText("收起详情");
                    holder.mLinear_image.setRotation(180);
                }
            }
        });

        // The trailing view is shown only under the last row. For example, with 4 items only
        // position 3 shows it.
        if (position == mData.size() - 1) {
            holder.mView.setVisibility(View.VISIBLE);
        } else {
            holder.mView.setVisibility(View.GONE);
        }

        //整改或者处理或者扬尘图片url
        ArrayList<String> image_url_surface = new ArrayList<>();
        //整改或者处理或者扬尘图片文件名
        ArrayList<String> image_name_surface = new ArrayList<>();
        try {
            // An empty manage_file is parsed as "[]", so the grid is hidden without going through
            // the catch. Each element must be an object with "url" and "name".
            JSONArray jsonArray = new JSONArray(manage_file.equals("") ? "[]" : manage_file);
            for (int s = 0; s < jsonArray.length(); s++) {
                JSONObject object = jsonArray.getJSONObject(s);
                // A failing element ends the loop, but entries added before it are kept and still
                // shown.
                image_url_surface.add(object.getString("url"));
                image_name_surface.add(object.getString("name"));
            }
        } catch (JSONException e) {
        }
        // The handle grid area is hidden when no attachment URL was read.
        if (image_url_surface.size() == 0) {
            holder.mHandle_gridview_linear.setVisibility(View.GONE);
        } else {
            holder.mHandle_gridview_linear.setVisibility(View.VISIBLE);
            //去掉点击时出现的灰色背景
            holder.mHandle_gridview.setSelector(new ColorDrawable(0));
            // A new Image_File_GridAdapter is built on each bind, using the parallel URL and name
            // lists and a background color string.
            holder.mHandle_gridview.setAdapter(new Image_File_GridAdapter(context, image_url_surface, image_name_surface, (Activity) context, "#F4F4F4"));
        }

        //整改或者处理或者扬尘图片url
        ArrayList<String> confirm_image_url_surface = new ArrayList<>();
        //整改或者处理或者扬尘图片文件名
        ArrayList<String> confirm_image_name_surface = new ArrayList<>();
        try {
            // Confirm attachments follow the same parsing and hiding rules as manage_file.
            JSONArray jsonArray = new JSONArray(confirm_file.equals("") ? "[]" : confirm_file);
            for (int s = 0; s < jsonArray.length(); s++) {
                JSONObject object = jsonArray.getJSONObject(s);
                confirm_image_url_surface.add(object.getString("url"));
                confirm_image_name_surface.add(object.getString("name"));
            }
        } catch (JSONException e) {
        }
        if (confirm_image_url_surface.size() == 0) {
            holder.mConfirm_gridview_linear.setVisibility(View.GONE);
        } else {
            holder.mConfirm_gridview_linear.setVisibility(View.VISIBLE);
            //去掉点击时出现的灰色背景
            holder.mConfirm_gridview.setSelector(new ColorDrawable(0));
            holder.mConfirm_gridview.setAdapter(new Image_File_GridAdapter(context, confirm_image_url_surface, confirm_image_name_surface, (Activity) context, "#F4F4F4"));
        }
    }

    @Override
    public int getItemCount() {
        // Requires updataList to have run first, since mData starts as null.
        return mData.size();
    }

    /**
     * Looks up every row view once, when the holder is created. onBindViewHolder then only sets
     * text, visibility and adapters.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        TextView mTv_title;//标题
        TextView mTv_time;//时间
        LinearLayout mLinear;//展开详情的整体
        TextView mLinear_tv;//展开详情的提示
        ImageView mLinear_image;//展开详情的图片
        LinearLayout mLinear_historical;//历史问题的整体

        TextView mTv_handle_title;//处理情况标题
        TextView mTv_handle_content_head;//处理说明标题
        TextView mTv_handle_content;//处理说明内容
        NoScrollGridView mHandle_gridview;//处理情况整改后图片
        LinearLayout mHandle_gridview_linear;//处理情况整改后图片
        TextView mTv_handle_time_head;//处理期限标题
        TextView mTv_handle_time;//处理期限内容
        TextView mTv_handle_sub_time_head;//提交时间标题
        TextView mTv_handle_sub_time;//提交时间内容
        TextView mTv_handle_sub_name_head;//提交人标题
        TextView mTv_handle_sub_name;//提交人内容

        TextView mTv_confirm_title;//确定情况标题
        TextView mTv_confirm_results;//确认结果
        TextView mTv_confirm_content;//确认说明内容
        NoScrollGridView mConfirm_gridview;//确认整改情况图片
        LinearLayout mConfirm_gridview_linear;//确认整改情况图片
        TextView mTv_confirm_time_head;//下次处理期限标题
        TextView mTv_confirm_time;//下次处理期限内容
        LinearLayout mTv_confirm_time_linear;//下次处理期限标题
        TextView mTv_confirm_sub_time_head;//确认时间标题
        TextView mTv_confirm_sub_time;//确认时间内容
        TextView mTv_confirm_sub_name_head;//确认人标题
        TextView mTv_confirm_sub_name;//确认人内容

        /**
         * Made visible only on the last row by onBindViewHolder.
         */
        View mView;

        public Viewholder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.adapter_historical_question_title);//标题
            mTv_time = itemView.findViewById(R.id.adapter_historical_question_time);//时间
            mLinear = itemView.findViewById(R.id.adapter_historical_question_linear);//展开详情的整体
            mLinear_tv = itemView.findViewById(R.id.adapter_historical_question_linear_tv);//展开详情的提示
            mLinear_image = itemView.findViewById(R.id.adapter_historical_question_linear_image);//展开详情的图片
            mLinear_historical = itemView.findViewById(R.id.adapter_historical_question_historical);//历史问题的整体

            mTv_handle_title = itemView.findViewById(R.id.adapter_historical_question_handle_title);//处理情况标题
            mTv_handle_content = itemView.findViewById(R.id.adapter_historical_question_handle_content);//处理说明内容
            mTv_handle_content_head = itemView.findViewById(R.id.adapter_historical_question_handle_content_head);//处理说明标题
            mHandle_gridview = itemView.findViewById(R.id.adapter_historical_question_handle_gridview);//处理情况整改后图片
            mHandle_gridview_linear = itemView.findViewById(R.id.adapter_historical_question_handle_gridview_linear);//处理情况整改后图片
            mTv_handle_time = itemView.findViewById(R.id.adapter_historical_question_handle_time);//处理期限内容
            mTv_handle_time_head = itemView.findViewById(R.id.adapter_historical_question_handle_time_head);//处理期限标题
            mTv_handle_sub_time = itemView.findViewById(R.id.adapter_historical_question_handle_sub_time);//提交时间内容
            mTv_handle_sub_time_head = itemView.findViewById(R.id.adapter_historical_question_handle_sub_time_head);//提交时间标题
            mTv_handle_sub_name = itemView.findViewById(R.id.adapter_historical_question_handle_sub_name);//提交人内容
            mTv_handle_sub_name_head = itemView.findViewById(R.id.adapter_historical_question_handle_sub_name_head);//提交人标题

            mTv_confirm_title = itemView.findViewById(R.id.adapter_historical_question_confirm_title);//确认情况标题
            mTv_confirm_results = itemView.findViewById(R.id.adapter_historical_question_confirm_results);//确认结果
            mTv_confirm_content = itemView.findViewById(R.id.adapter_historical_question_confirm_content);//确认说明内容
            mConfirm_gridview = itemView.findViewById(R.id.adapter_historical_question_confirm_gridview);//确认整改情况图片
            mConfirm_gridview_linear = itemView.findViewById(R.id.adapter_historical_question_confirm_gridview_linear);//确认整改情况图片
            mTv_confirm_time = itemView.findViewById(R.id.adapter_historical_question_confirm_time);//下次处理期限内容
            mTv_confirm_time_head = itemView.findViewById(R.id.adapter_historical_question_confirm_time_head);//下次处理期限标题
            mTv_confirm_time_linear = itemView.findViewById(R.id.adapter_historical_question_confirm_time_linear);//下次处理期限标题
            mTv_confirm_sub_time = itemView.findViewById(R.id.adapter_historical_question_confirm_sub_time);//确认时间内容
            mTv_confirm_sub_time_head = itemView.findViewById(R.id.adapter_historical_question_confirm_sub_time_head);//确认时间标题
            mTv_confirm_sub_name = itemView.findViewById(R.id.adapter_historical_question_confirm_sub_name);//确认人内容
            mTv_confirm_sub_name_head = itemView.findViewById(R.id.adapter_historical_question_confirm_sub_name_head);//确认人标题
            mView = itemView.findViewById(R.id.adapter_historical_question_view);//最后面线
        }
    }
}
