/*
 * Shows a report's details in a RecyclerView as two kinds of cards: a head card for the submitted
 * record and item cards for its handling or confirmation steps. Each Report_details entry carries
 * its data as a JSON string in getName(), and its getType() value picks the card kind. updataList
 * stores the list and redraws everything. getItemViewType then routes each position to VH_HEAD or
 * VH_ITEM, and onBindViewHolder parses the JSON and fills the views. Taps either go to the
 * registered OnItemTypeClickListener or start an activity with the constructor's context.
 */
package com.example.tjhd.questions_submitted.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.example.tjhd.questions_submitted.Historical_question_details_Activity;
import com.example.tjhd.questions_submitted.constructor.Report_details;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one list of entries, mData, whose order gives the adapter positions; head and item cards
 * can be mixed in it in any order.
 */
public class  Look_question_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gets taps on the head card's log row; it stays null until setOnItemTypeClickListener is
     * called, so it must be set before that row can be tapped.
     */
    private OnItemTypeClickListener mListener;
    private Context context;
    /**
     * The context starts activities and is cast to Activity for Image_File_GridAdapter, so it must
     * be an Activity whenever an entry has files.
     */
    public Look_question_Adapter(Context context){
        this.context = context;
    }

    /**
     * The only call here passes the bound position, the head card's task_date and a constant tag
     * string.
     */
    public interface OnItemTypeClickListener{
        void onItemTypeClick(int position, String date,String tag);
    }

    private ArrayList<Report_details> mData;
    /**
     * A null argument becomes an empty list, so getItemCount has a list to size after this call.
     * The list replaces the old one as a whole, and the full refresh rebinds every visible card.
     */
    public void updataList(ArrayList<Report_details> mData){
        if (mData ==null){
            mData = new ArrayList<Report_details>();
        }
        this.mData = mData;

        notifyDataSetChanged();
    }

    /**
     * These must match the values Report_details.getType() returns. Any other value makes
     * onCreateViewHolder return null.
     */
    private static final int TYPE_HEAD=1;
    private static final int TYPE_ITEM=2;

    /**
     * Picks the layout by the view type from getItemViewType: 1 inflates the head layout and 2 the
     * item layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==TYPE_HEAD){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.look_question_adapter, parent,false);
            return new VH_HEAD(view);
        }else if (viewType==TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.look_question_adapter_item, parent,false);
            return new VH_ITEM(view);
        }else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Head card: the entry's JSON describes the submitted record, its people, its files and
        // its status codes.
        if (holder instanceof  VH_HEAD){
            Report_details item = mData.get(position);

            String name_post="";
            String name_content="";
            String task_date="";
            String created_at = "";
            String title = "";
            String task_name = "";
            String str_status = "";
            String str_problem_status = "";
            String str_notice_status = "";
            // The defaults stay in place for every field that comes after a failed read. Empty
            // arrays make the name and file sections below come out blank.
            JSONArray files = new JSONArray();
            JSONArray main = new JSONArray();
            JSONArray copy = new JSONArray();
            JSONArray create = new JSONArray();
            // The keys are read in a fixed order inside one try. If one required key is missing,
            // the rest are skipped; a missing "type", for example, leaves every later field as "".
            try {
                JSONObject json = new JSONObject(item.getName());
                name_post = json.getString("type");
                str_status = json.getString("status");
                str_problem_status = json.getString("problem_status");
                str_notice_status = json.getString("notice_status");
                name_content = json.getString("content");
                title = json.getString("details");
                task_name = json.getString("task_name");
                // Files are read from "files", or from "problem_files" when "files" is missing. If
                // both are missing, the exception reaches the outer catch, so user, task_date and
                // created_at are not read.
                try {
                    files = json.getJSONArray("files");
                }catch (JSONException e){
                    files = json.getJSONArray("problem_files");
                }
                JSONObject user = json.getJSONObject("user");
                // Each of main, copy and create is optional and becomes an empty array when
                // absent. The "user" object itself is required.
                try {
                    main = user.getJSONArray("main");
                }catch (JSONException e){
                    main = new JSONArray();
                }
                try {
                    copy = user.getJSONArray("copy");
                }catch (JSONException e){
                    copy = new JSONArray();
                }

                try {
                    create = user.getJSONArray("create");
                }catch (JSONException e){
                    create = new JSONArray();
                }

                // This is read after the user arrays, so a missing "user" or a missing "task_date"
                // leaves task_date and created_at empty.
                task_date = json.getString("task_date");
                //下面的.substring(0,created_at.length()-3);是为了去掉最后面的秒
                try {
                    // Cutting the last 3 characters of a 19-character timestamp leaves 16. If the
                    // value is shorter than 3, substring throws, the catch runs, and created_at
                    // keeps the full value it was given one line above.
                    created_at = json.getString("created_at");
                    created_at = created_at.substring(0,created_at.length()-3);
                }catch (Exception e){
                }
            } catch (JSONException e) {
            }

            // Maps the two status codes to a label and a hex color. Every branch sets a color, so
            // Color.parseColor always gets a valid string.
            String str_post_right = "";
            String str_post_right_color = "";
            // Example: status "2" with problem_status "4" and type "problem" takes the third
            // branch, giving the problem-form pending label in #FFA500. Status "3" gives the
            // withdrawn label whatever problem_status is. Any other status gives no label in
            // #666666.
            if (str_status.equals("2")){
                if (str_problem_status.equals("3")){
                    if (name_post.equals("problem")){
                        str_post_right = "已完成";
                    }else {
                        str_post_right = "已销项";
                    }
                    str_post_right_color="#4DE8C8";
                }else if (str_problem_status.equals("2")){
                    if (name_post.equals("problem")){
                        str_post_right = "待确认";
                    }else {
                        str_post_right = "待销项";
                    }

                    str_post_right_color="#FFA500";
                }else if (str_problem_status.equals("1")||str_problem_status.equals("4")){
                    if (name_post.equals("problem")){
                        str_post_right = "待处理";
                    }else {
                        str_post_right = "待整改";
                    }

                    str_post_right_color="#FFA500";
                }else {
                    str_post_right = "";
                    str_post_right_color="#666666";
                }
            }else if (str_status.equals("3")){
                str_post_right = "已撤回";
                str_post_right_color="#CCCCCC";
            }else {
                str_post_right = "";
                str_post_right_color="#666666";
            }

            // The task name row shows only on non-problem records, and only when the value is
            // neither empty nor the literal text "null".
            if (!name_post.equals("problem")&&!task_name.equals("")&&!task_name.equals("null")){
                ((VH_HEAD) holder).mTv_task_name_linear.setVisibility(View.VISIBLE);
                ((VH_HEAD) holder).mTv_task_name.setText(task_name);
            }else{
                ((VH_HEAD) holder).mTv_task_name_linear.setVisibility(View.GONE);
            }

            ((VH_HEAD) holder).mTv_title.setText(name_post.equals("problem")?"问题提报信息":"销项整改信息");
            ((VH_HEAD) holder).mTv_type.setText(str_post_right);
            ((VH_HEAD) holder).mTv_type.setTextColor(Color.parseColor(str_post_right_color));

            // The SMS row shows only when notice_status is exactly "1".
            if (str_notice_status.equals("1")){
                ((VH_HEAD) holder).mLinear_sms.setVisibility(View.VISIBLE);
            }else {
                ((VH_HEAD) holder).mLinear_sms.setVisibility(View.GONE);
            }

            ((VH_HEAD) holder).mTv_name.setText(name_content);

            // Details can come back as the text "null", so both that and "" hide the row.
            if (!title.equals("")&&!title.equals("null")){
                ((VH_HEAD) holder).mTv_content_linear.setVisibility(View.VISIBLE);
                ((VH_HEAD) holder).mTv_content.setText(title);
            }else {
                ((VH_HEAD) holder).mTv_content_linear.setVisibility(View.GONE);
            }
            ((VH_HEAD) holder).mTv_responsible_head.setText(name_post.equals("problem")?"责任人：    ":"整改人：    ");

            ((VH_HEAD) holder).mTv_responsible.setText(getUsername(main));

            // The copy row is hidden when no usernames could be read, including when the "copy"
            // array was absent.
            if (getUsername(copy).equals("")){
                ((VH_HEAD) holder).mLinear_copy.setVisibility(View.GONE);
            }else {
                ((VH_HEAD) holder).mLinear_copy.setVisibility(View.VISIBLE);
                ((VH_HEAD) holder).mTv_copy.setText(getUsername(copy));
            }
            // The click listener below needs a final copy of the date.
            final String finalTask_date = task_date;
            // The construction-log row is shown only for problem records that have a real
            // task_date. The listener set further down fires only through this row, so it only
            // matters when the row is visible.
            if (name_post.equals("problem")&&(!finalTask_date.equals("null"))&&(!finalTask_date.equals(""))){
                ((VH_HEAD) holder).mLinear.setVisibility(View.VISIBLE);
                ((VH_HEAD) holder).mLinear_tv.setText(finalTask_date+" "+"施工日志");
            }else {
                ((VH_HEAD) holder).mLinear.setVisibility(View.GONE);
            }

            ((VH_HEAD) holder).mTv_sub_time.setText(created_at);
            ((VH_HEAD) holder).mTv_sub_name.setText(getUsername(create));

            // Collects the url and name of each file in order. A bad entry stops the loop, and
            // only the entries read before it are kept.
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<String> file_name = new ArrayList<>();
            try {
                for (int i = 0; i < files.length(); i++) {
                    JSONObject item1= files.getJSONObject(i);
                    urls.add(item1.getString("url"));
                    file_name.add(item1.getString("name"));
                }
            } catch (JSONException e) {
            }
            // With no files the grid is hidden. Otherwise it gets a transparent selector and a new
            // adapter each time it is bound.
            if (urls.size() == 0) {
                ((VH_HEAD) holder).mLinear_gridview.setVisibility(View.GONE);
            } else {
                ((VH_HEAD) holder).mLinear_gridview.setVisibility(View.VISIBLE);
                ((VH_HEAD) holder).gridview.setSelector(new ColorDrawable(0));
                ((VH_HEAD) holder).gridview.setAdapter(new Image_File_GridAdapter(context, urls,file_name,(Activity) context));
            }

            ((VH_HEAD) holder).mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time, together with the final task
                    // date, to the registered listener.
                    mListener.onItemTypeClick(position,finalTask_date,"施工日志");
                }
            });

        }else if (holder instanceof  VH_ITEM){
            // Item card: getStr_type() chooses between a handling record and a confirmation
            // record. getTag() chooses the wording for problem versus non-problem entries.
            Report_details item = mData.get(position);

            String str_tag = item.getTag();

            // A boolean turned into "true" or "false". Only "true" shows the history link.
            String str_is_history = item.isHistory()+"";
            String name_post="";
            String name_content="";
            String username = "";
            String str_files="";
            String task_date="";
            String created_at = "";

            // Handling record: fields come from manage, manage_file and created_name. The title
            // color is set back to the layout's own color, because a recycled holder may still
            // carry a color set by the confirmation branch.
            if (item.getStr_type().equals("处理|整改")){
                try {
                    JSONObject json = new JSONObject(item.getName());
                    name_content = json.getString("manage");
                    str_files = json.getString("manage_file");
                    username = json.getString("created_name");
                    try {
                        // Drops the last 8 characters of the deadline, so a 19-character value
                        // keeps its first 11. A missing or shorter value is caught and leaves the
                        // raw or empty text.
                        task_date = json.getString("deadline");
                        task_date = task_date.substring(0,task_date.length()-8);
                    }catch (Exception e){
                    }
                    //下面的.substring(0,created_date.length()-3);是为了去掉最后面的秒
                    try {
                        created_at = json.getString("created_at");
                        created_at = created_at.substring(0,created_at.length()-3);
                    }catch (Exception e){
                    }
                } catch (JSONException e) {
                }
                ((VH_ITEM) holder).mTv_tag.setText(str_tag.equals("problem")?"当前处理情况":"当前整改情况");

                // INVISIBLE keeps the space of the history link, so card layout stays the same
                // whether or not the link shows.
                if (str_is_history.equals("true")){
                    ((VH_ITEM) holder).mLinear_history.setVisibility(View.VISIBLE);
                }else {
                    ((VH_ITEM) holder).mLinear_history.setVisibility(View.INVISIBLE);
                }
                ((VH_ITEM) holder).mTv_title_head.setText(str_tag.equals("problem")?"处理说明：":"整改说明：");
                ((VH_ITEM) holder).mTv_title.setText(name_content);
                ((VH_ITEM) holder).mTv_title.setTextColor(((VH_ITEM) holder).mTitle_colors);
                ((VH_ITEM) holder).mLinear_time.setVisibility(View.VISIBLE);
                ((VH_ITEM) holder).mLinear_content.setVisibility(View.GONE);
                ((VH_ITEM) holder).mTv_time_head.setText(str_tag.equals("problem")?"处理期限：":"整改期限：");
                ((VH_ITEM) holder).mTv_time.setText(task_date);
                ((VH_ITEM) holder).mTv_sub_time_head.setText(str_tag.equals("problem")?"处理时间：":"整改时间：");
                ((VH_ITEM) holder).mTv_sub_time.setText(created_at);
                ((VH_ITEM) holder).mTv_sub_name_head.setText(str_tag.equals("problem")?"处理人：    ":"整改人：    ");
                ((VH_ITEM) holder).mTv_sub_name.setText(username);
            }else {
                // Confirmation record: fields come from process_status, opinion, confirm_file,
                // deadline_next, confirm_name and confirm_at. A missing key stops the reads after
                // it.
                try {
                    JSONObject json = new JSONObject(item.getName());
                    name_post = json.getString("process_status");
                    name_content = json.getString("opinion");
                    str_files = json.getString("confirm_file");
                    try {
                        // The same trim as the handling deadline: the last 8 characters are
                        // dropped.
                        task_date = json.getString("deadline_next");
                        task_date = task_date.substring(0,task_date.length()-8);
                    }catch (Exception e){
                    }
                    username = json.getString("confirm_name");
                    //下面的.substring(0,created_date.length()-3);是为了去掉最后面的秒
                    try {
                        created_at = json.getString("confirm_at");
                        created_at = created_at.substring(0,created_at.length()-3);
                    }catch (Exception e){
                    }
                } catch (JSONException e) {
                }
                ((VH_ITEM) holder).mTv_tag.setText(str_tag.equals("problem")?"当前确认情况":"当前验收情况");
                if (str_is_history.equals("true")){
                    ((VH_ITEM) holder).mLinear_history.setVisibility(View.VISIBLE);
                }else {
                    ((VH_ITEM) holder).mLinear_history.setVisibility(View.INVISIBLE);
                }
                ((VH_ITEM) holder).mTv_title_head.setText(str_tag.equals("problem")?"确认结果：":"验收结果：");
                // process_status "3" shows the passed result and hides the deadline row. Any other
                // value, "" included, shows the continue result and the next deadline.
                if (name_post.equals("3")){
                    ((VH_ITEM) holder).mLinear_time.setVisibility(View.GONE);
                    ((VH_ITEM) holder).mTv_title.setText(str_tag.equals("problem")?"处理完成":"验收通过");
                    ((VH_ITEM) holder).mTv_title.setTextColor(Color.parseColor("#4DE8C8"));

                }else {
                    ((VH_ITEM) holder).mLinear_time.setVisibility(View.VISIBLE);
                    ((VH_ITEM) holder).mTv_title.setText(str_tag.equals("problem")?"继续处理":"继续整改");
                    ((VH_ITEM) holder).mTv_title.setTextColor(Color.parseColor("#FF5050"));
                    ((VH_ITEM) holder).mTv_time_head.setText(str_tag.equals("problem")?"下次处理期限：":"下次整改期限：");
                    ((VH_ITEM) holder).mTv_time.setText(task_date);
                }


                // The opinion row is hidden when the opinion is empty or the text "null", as it is
                // when the JSON could not be read.
                if (name_content.equals("null")||name_content.equals("")){
                    ((VH_ITEM) holder).mLinear_content.setVisibility(View.GONE);
                }else {
                    ((VH_ITEM) holder).mLinear_content.setVisibility(View.VISIBLE);
                    ((VH_ITEM) holder).mTv_content.setText(name_content);
                }

                ((VH_ITEM) holder).mTv_sub_time_head.setText(str_tag.equals("problem")?"确认时间：":"验收时间：");
                ((VH_ITEM) holder).mTv_sub_time.setText(created_at);
                ((VH_ITEM) holder).mTv_sub_name_head.setText(str_tag.equals("problem")?"确认人：    ":"验收人：    ");
                ((VH_ITEM) holder).mTv_sub_name.setText(username);
            }



            ((VH_ITEM) holder).mLinear_history.setOnClickListener(new View.OnClickListener() {
                // Opens the history screen for this entry and passes its process object and its
                // tag.
                @Override
                public void onClick(View view) {
                    // Each bind creates a new listener, so a recycled holder opens the entry that
                    // was bound last.
                    Intent intent = new Intent(context, Historical_question_details_Activity.class);
                    intent.putExtra("process",item.getProcess());
                    intent.putExtra("tag",str_tag);
                    context.startActivity(intent);
                }
            });


            // The file list here is a JSON string, not an array. An empty or unparsable string
            // throws, the catch runs, and the grid is hidden because urls stays empty.
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<String> file_name = new ArrayList<>();
            try {
                JSONArray file = new JSONArray(str_files);
                for (int i = 0; i < file.length(); i++) {
                    JSONObject item1= file.getJSONObject(i);
                    urls.add(item1.getString("url"));
                    file_name.add(item1.getString("name"));
                }
            } catch (JSONException e) {
            }
            // Same grid handling as the head card: hidden when empty, otherwise a transparent
            // selector and a new adapter.
            if (urls.size() == 0) {
                ((VH_ITEM) holder).mLinear_gridview.setVisibility(View.GONE);
            } else {
                ((VH_ITEM) holder).mLinear_gridview.setVisibility(View.VISIBLE);
                ((VH_ITEM) holder).gridview.setSelector(new ColorDrawable(0));
                ((VH_ITEM) holder).gridview.setAdapter(new Image_File_GridAdapter(context, urls,file_name,(Activity) context));
            }
        }
    }

    /**
     * Joins the "username" of each object with " ， ". Two entries A and B give "A ， B". An entry
     * that cannot be read is skipped, and an empty array gives "".
     */
    private String getUsername(JSONArray jsonArray){
        String str_username = "";
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item;
            try {
                item = jsonArray.getJSONObject(i);
                if (str_username.equals("")){
                    str_username = item.getString("username");
                }else {
                    str_username = str_username +" ， "+ item.getString("username");
                }
            } catch (JSONException e) {
            }
        }
        return str_username;
    }

    /**
     * Opens the image pager at the given index over the given url list.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }



    /**
     * Replaces any earlier listener. It must be called before a head card's log row is tapped.
     */
    public void setOnItemTypeClickListener(OnItemTypeClickListener mListener){
        this.mListener = mListener;
    }

    /**
     * Returns the number of entries; the zero check gives the same result as the size.
     */
    @Override
    public int getItemCount() {
        if (mData.size()==0){
            return 0;
        }
        return mData.size();
    }

    /**
     * Returns the entry's own type, which onCreateViewHolder expects to be TYPE_HEAD or TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    /**
     * Holds the head card's views, looked up once by id when the holder is created.
     */
    public class VH_HEAD extends RecyclerView.ViewHolder{
        TextView mTv_title,mTv_type,mTv_name,mTv_content,mTv_responsible,mTv_copy,mTv_sub_time,mTv_sub_name,mTv_task_name,mTv_responsible_head,mLinear_tv;
        LinearLayout mLinear,mLinear_copy,mLinear_gridview,mTv_content_linear,mTv_task_name_linear,mLinear_sms;
        NoScrollGridView gridview;
        public VH_HEAD(@NonNull View itemView) {
            super(itemView);
            mTv_title = (TextView)itemView.findViewById(R.id.look_question_adapter_title);
            mTv_type = (TextView)itemView.findViewById(R.id.look_question_adapter_type);
            mLinear_sms = (LinearLayout)itemView.findViewById(R.id.look_question_adapter_sms);
            mTv_name = (TextView)itemView.findViewById(R.id.look_question_adapter_name);
            mTv_content = (TextView)itemView.findViewById(R.id.look_question_adapter_content);
            mTv_content_linear = (LinearLayout)itemView.findViewById(R.id.look_question_adapter_content_linear);
            mLinear_gridview = (LinearLayout) itemView.findViewById(R.id.look_question_adapter_gridview_linear);
            gridview = (NoScrollGridView) itemView.findViewById(R.id.look_question_adapter_gridview);
            mTv_responsible = (TextView)itemView.findViewById(R.id.look_question_adapter_responsible);
            mLinear_copy = (LinearLayout)itemView.findViewById(R.id.look_question_adapter_copy_linear);
            mTv_copy = (TextView)itemView.findViewById(R.id.look_question_adapter_copy);
            mLinear = (LinearLayout)itemView.findViewById(R.id.look_question_adapter_linear);
            mLinear_tv = (TextView)itemView.findViewById(R.id.look_question_adapter_linear_tv);
            mTv_sub_time = (TextView)itemView.findViewById(R.id.look_question_adapter_sub_time);
            mTv_sub_name = (TextView)itemView.findViewById(R.id.look_question_adapter_sub_name);
            mTv_task_name = (TextView)itemView.findViewById(R.id.look_question_adapter_task_name);
            mTv_task_name_linear = (LinearLayout) itemView.findViewById(R.id.look_question_adapter_task_name_linear);
            mTv_responsible_head = (TextView) itemView.findViewById(R.id.look_question_adapter_responsible_head);

        }
    }

    /**
     * Holds the item card's views, which both the handling and confirmation branches reuse.
     */
    public class VH_ITEM extends RecyclerView.ViewHolder{
        TextView mTv_tag,mTv_title,mTv_title_head,mTv_content,mTv_time,mTv_time_head,
                mTv_sub_time,mTv_sub_time_head,mTv_sub_name,mTv_sub_name_head;
        LinearLayout mLinear_history,mLinear_gridview,mLinear_time,mLinear_content;
        /**
         * The title's text colors from the layout, used to undo the fixed colors set by the
         * confirmation branch.
         */
        ColorStateList mTitle_colors;
        NoScrollGridView gridview;
        public VH_ITEM(@NonNull View itemView) {
            super(itemView);
            mTv_tag = (TextView)itemView.findViewById(R.id.look_question_adapter_item_tag);
            mLinear_history = (LinearLayout)itemView.findViewById(R.id.look_question_adapter_item_history);
            mTv_title = (TextView)itemView.findViewById(R.id.look_question_adapter_item_title);
            // Read right after inflation, before any bind has changed the color.
            mTitle_colors = mTv_title.getTextColors();
            mTv_title_head = (TextView)itemView.findViewById(R.id.look_question_adapter_item_title_head);
            mLinear_content = (LinearLayout)itemView.findViewById(R.id.look_question_adapter_item_content_linear);
            mTv_content = (TextView)itemView.findViewById(R.id.look_question_adapter_item_content);
            mLinear_gridview = (LinearLayout) itemView.findViewById(R.id.look_question_adapter_item_gridview_linear);
            gridview = (NoScrollGridView) itemView.findViewById(R.id.look_question_adapter_item_gridview);
            mTv_time = (TextView)itemView.findViewById(R.id.look_question_adapter_item_time);
            mLinear_time = (LinearLayout)itemView.findViewById(R.id.look_question_adapter_item_time_linear);
            mTv_time_head = (TextView)itemView.findViewById(R.id.look_question_adapter_item_time_head);
            mTv_sub_time = (TextView)itemView.findViewById(R.id.look_question_adapter_item_sub_time);
            mTv_sub_time_head = (TextView)itemView.findViewById(R.id.look_question_adapter_item_sub_time_head);
            mTv_sub_name = (TextView)itemView.findViewById(R.id.look_question_adapter_item_sub_name);
            mTv_sub_name_head = (TextView)itemView.findViewById(R.id.look_question_adapter_item_sub_name_head);

        }
    }
}
