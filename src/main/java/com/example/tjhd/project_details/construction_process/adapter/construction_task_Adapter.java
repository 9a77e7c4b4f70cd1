/*
 * Shows construction tasks in a RecyclerView. Each row is built from one JSON object string, and a
 * footer row always comes last. Tapping a row expands or collapses it. Expanding sends an
 * asynchronous request for that task's dates, builds a grid of days with a month title at the
 * start of each new month, and swaps it into the row's nested RecyclerView. Which rows are
 * expanded is kept in the static mMap, keyed by global_id. That map is shared with every instance
 * of this adapter and outlives any one of them. Callers must call updataList before the first
 * bind, because binding reads mData and data_version.
 */
package com.example.tjhd.project_details.construction_process.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.progress_fill.adapter.progtess_plan_Adapter;
import com.example.tjhd.progress_fill.model.GridItem;
import com.example.tjhd.progress_fill.model.title_bean;
import com.example.tjhd.progress_fill.progress_Look_Activity;
import com.example.tjhd.project_details.construction_process.progress.new_progress_details_Activity;
import com.example.tjhd.questions_submitted.Add_question_Activity;
import com.example.tjhd.three_point_zero.activity.Construction_order_details_Activity;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class construction_task_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * One JSON object string per task row; it stays null until updataList runs, and then
     * getItemCount reports zero rows.
     */
    private ArrayList<String> mData;
    /**
     * Count passed in by the caller; the footer uses it only to choose between a one-second
     * loading text and the end-of-list text.
     */
    private int mCount;
    private Context context;
    /**
     * Context set by updataList: mProj_id and mEid go into every request and intent, data_version
     * chooses between the two request paths in init_taskrepordates, and mGlobal_id is sent as the
     * rectify screen's global_id.
     */
    private String mXxzgAuth,mEid,mProj_id,data_version,enterprise_id,mproject_name,mGlobal_id;
    private OnItemClickListener mListener;//Item的点击事件监听器
    private Activity mActivity;
    /**
     * Expansion state: a task's global_id maps to "1" while its row is expanded and is absent
     * otherwise. Because the map is static and never cleared here, a row reopened in a new adapter
     * instance starts expanded again.
     */
    public static Map<String, String> mMap = new HashMap<>();
    // RecyclerView的Item总类型
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * A null auth value is stored as an empty string, so the equals("RW") check in
     * onBindViewHolder never meets null.
     */
    public construction_task_Adapter(Context context, Activity activity, String Xxzg_auth) {
        this.context = context;
        this.mActivity = activity;
        if (Xxzg_auth==null){
            mXxzgAuth = "";
        }else{
            mXxzgAuth = Xxzg_auth;
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and its context, then redraws every row. A null list becomes an
     * empty one, which leaves exactly one row: the footer.
     */
    public void updataList(ArrayList<String>dataList, int count, String prj_id, String eid, String Enterprise_id, String Data_version, String xmname, String global_id) {
        this.mData = dataList==null?new ArrayList<String>():dataList;
        mCount = count;
        this.mProj_id = prj_id;
        this.mEid = eid;
        this.enterprise_id = Enterprise_id;
        this.data_version = Data_version;
        this.mproject_name = xmname;
        this.mGlobal_id = global_id;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns these two types, so the null return at the end is never
        // reached from this adapter's own positions.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_orders_adapter_item, parent,false);
            return new ItemViewHolder(view);
        }else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recycler_fragment_resource_item_foot, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    /**
     * Task rows read their fields from the JSON string at this position. They then set the status
     * labels, set up the collapsible day grid and attach three click handlers. The footer row only
     * switches its text.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,  int position) {
        if (holder instanceof ItemViewHolder) {
            String s = mData.get(position);
            JSONObject jsonObject;
            String name = "", plan_start = "", plan_end = "";
            String plan_cycle = "", Final_status = "", Price_status = "", Check_status = "", Trace_status = "";
            // Defaults survive when the JSON lacks a key. progress_real starts at "0", so a row
            // that fails to parse still shows "待开始0%" or "进行中0%".
            String global_id = "", task_id = "", project_id = "", progress_real = "0", code = "", progress_type = "", is_chack = "";
            String progress_status = "", is_warn = "";
            JSONArray person_type_json = null;
            // Keys are read in a fixed order inside one try. The first missing key ends parsing,
            // and every field after it keeps its default. For example, if "code" is absent,
            // progress_type, is_chack, user_role, progress_status, progress_real and warntask all
            // stay at their defaults.
            try {
                jsonObject = new JSONObject(s);
                name = jsonObject.getString("name");
                plan_start = jsonObject.getString("plan_start");
                plan_end = jsonObject.getString("plan_end");
                plan_cycle = jsonObject.getString("plan_cycle");
                Final_status = jsonObject.getString("final_status");
                Price_status = jsonObject.getString("price_status");
                Check_status = jsonObject.getString("check_status");
                jsonObject.getString("issue_status");
                Trace_status = jsonObject.getString("trace_status");
                global_id = jsonObject.getString("global_id");
                task_id = jsonObject.getString("task_id");
                project_id = jsonObject.getString("project_id");
                jsonObject.getString("eid");
                code = jsonObject.getString("code");
                progress_type = jsonObject.getString("progress_type");
                is_chack = jsonObject.getString("is_check");
                // A missing or non-array user_role becomes an empty array, so it alone never stops
                // the outer parse. It is still null if parsing stopped before this point.
                try {
                    person_type_json = jsonObject.getJSONArray("user_role");
                } catch (JSONException e) {
                    person_type_json = new JSONArray();
                }
                progress_status = jsonObject.getString("progress_status");
                progress_real = jsonObject.getString("progress_real");
                is_warn = jsonObject.getString("warntask");
            } catch (JSONException e) {

            }
            // The warning icon appears only when warntask is exactly the text "true"; any other
            // value, or a missing key, hides it.
            if (is_warn.equals("true")) {
                ((ItemViewHolder) holder).mImage_yj.setVisibility(View.VISIBLE);//是否显示预警
            } else {
                ((ItemViewHolder) holder).mImage_yj.setVisibility(View.GONE);
            }
            // The delay label is shown for either of these two progress_status texts and hidden
            // for everything else, including an empty status.
            if (progress_status.equals("延迟") || progress_status.equals("预警")) {//是否显示延迟状态
                ((ItemViewHolder) holder).mTv_yc.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mTv_yc.setVisibility(View.GONE);
            }
            ((ItemViewHolder) holder).mTv_name.setText(null_str(name));//分项工程名称

            // A start of "" or the text "null" blanks the date line. Otherwise it reads start +
            // "至" + end + "共" + cycle + "天", so cycle 10 ends in "共10天". The end and cycle values
            // are not checked.
            if (plan_start.equals("") || plan_start.equals("null")) {
                ((ItemViewHolder) holder).mTv_time.setText("");//日期
            } else {
                ((ItemViewHolder) holder).mTv_time.setText(plan_start + "至" + plan_end + "共" + plan_cycle + "天");//日期
            }


            // final_status "1" always shows the fixed "已完成100%" label in grey and ignores
            // progress_real. trace_status then decides the second label: "4" shows the pass text
            // in #4DE8C8, "5" the fail text in #FF0000, and anything else hides its container.
            if (Final_status.equals("1")) {
                ((ItemViewHolder) holder).mLinear.setVisibility(View.VISIBLE);//状态与图标
                ((ItemViewHolder) holder).mTv_type.setText("已完成100%");
                ((ItemViewHolder) holder).mTv_type.setTextColor(Color.parseColor("#999999"));
                if (Trace_status.equals("4")) {
                    ((ItemViewHolder) holder).mLinear.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).mTv_zl.setText("验收通过");
                    ((ItemViewHolder) holder).mTv_zl.setTextColor(Color.parseColor("#4DE8C8"));
                } else if (Trace_status.equals("5")) {
                    ((ItemViewHolder) holder).mLinear.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).mTv_zl.setText("不通过");
                    ((ItemViewHolder) holder).mTv_zl.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    ((ItemViewHolder) holder).mLinear.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).mTv_zl.setText("");
                }
            } else {
                // When final_status is not "1", trace_status "0" shows the pending label with
                // progress_real and hides the second label. Any other trace_status shows the
                // in-progress label and then applies the same "4"/"5" rule as the finished branch.
                if (Trace_status.equals("0")) {
                    ((ItemViewHolder) holder).mLinear.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).mTv_zl.setText("");
                    ((ItemViewHolder) holder).mTv_type.setText("待开始" + progress_real + "%");
                    ((ItemViewHolder) holder).mTv_type.setTextColor(Color.parseColor("#FCB625"));
                } else {
                    ((ItemViewHolder) holder).mLinear.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).mTv_type.setText("进行中" + progress_real + "%");
                    ((ItemViewHolder) holder).mTv_type.setTextColor(Color.parseColor("#4DE8C8"));
                    if (Trace_status.equals("4")) {
                        ((ItemViewHolder) holder).mLinear.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).mTv_zl.setText("验收通过");
                        ((ItemViewHolder) holder).mTv_zl.setTextColor(Color.parseColor("#4DE8C8"));
                    } else if (Trace_status.equals("5")) {
                        ((ItemViewHolder) holder).mLinear.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).mTv_zl.setText("不通过");
                        ((ItemViewHolder) holder).mTv_zl.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        ((ItemViewHolder) holder).mLinear.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).mTv_zl.setText("");
                    }
                }

            }
            // A new five-column grid manager is set on every bind, so a recycled holder never
            // keeps the previous row's layout.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
            ((ItemViewHolder) holder).mRecyclerview.setLayoutManager(layoutManager);
            ((ItemViewHolder) holder).mRecyclerview.setTag(R.id.project_orders_adapter_item_recycler, global_id);
            // A collapsed row gets an empty grid and a hidden mView, so a recycled holder shows
            // none of another task's days. An expanded row sends its request again on every bind,
            // for example after notifyDataSetChanged or after scrolling back into view.
            String expanded_mark = mMap.get(global_id);
            if (expanded_mark==null){
                ((ItemViewHolder) holder).mView.setVisibility(View.GONE);
                ArrayList<GridItem> gridItems = new ArrayList<>();
                progtess_plan_Adapter adapter = new progtess_plan_Adapter(context, gridItems, project_id,mEid);
                ((ItemViewHolder) holder).mRecyclerview.setAdapter(adapter);
            }else{
                if (expanded_mark.equals("1")){
                    init_taskrepordates(global_id,((ItemViewHolder) holder).mRecyclerview,((ItemViewHolder) holder).mView,person_type_json, Trace_status,Final_status,Check_status,project_id,task_id,name,progress_type,is_chack);
                }
            }
            // Final copies of the parsed fields, for the click handlers below to capture.
            final String finalGlobal_id = global_id;
            final JSONArray finalPerson_type_json = person_type_json;
            final String finalTrace_status = Trace_status;
            final String finalFinal_status = Final_status;
            final String finalCheck_status = Check_status;
            final String finalProj_id = project_id;
            final String finalName1 = name;
            final String finalTask_id = task_id;
            final String finalProgress_type = progress_type;
            final String finalIs_chack = is_chack;
            ((ItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {//分项工程点击事件

                        // Tapping toggles the row through mMap. When the mark is absent the row
                        // expands and requests its dates; when it is "1" the row collapses
                        // straight away, with no request.
                        String expanded_mark = mMap.get(finalGlobal_id);
                        if (expanded_mark==null){
                            // The mark is set before the request. A tap while the request is still
                            // pending therefore collapses the row, and the response then finds no
                            // mark and returns without drawing.
                            mMap.put(finalGlobal_id,"1");
                            init_taskrepordates(finalGlobal_id,((ItemViewHolder) holder).mRecyclerview,((ItemViewHolder) holder).mView,finalPerson_type_json, finalTrace_status,finalFinal_status,finalCheck_status,finalProj_id,finalTask_id,finalName1,finalProgress_type,finalIs_chack);
                        }else{
                            if (expanded_mark.equals("1")){
                                // Collapsing removes the mark, hides mView and swaps in an empty
                                // grid, the same state a collapsed row gets on bind.
                                mMap.remove(finalGlobal_id);
                                ((ItemViewHolder) holder).mView.setVisibility(View.GONE);
                                ArrayList<GridItem> gridItems = new ArrayList<>();
                                progtess_plan_Adapter adapter = new progtess_plan_Adapter(context, gridItems, finalProj_id,mEid);
                                ((ItemViewHolder) holder).mRecyclerview.setAdapter(adapter);
                            }
                        }


                }
            });
            final String finalCode = code;
            final String finalPrice_status = Price_status;
            ((ItemViewHolder) holder).mButton_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The details screen gets the adapter-wide mProj_id rather than this row's
                    // project_id, plus this row's code, price_status, global_id and final_status.
                    // xmname and mAuth are sent empty.
                    Intent intent = new Intent(context, Construction_order_details_Activity.class);
                    intent.putExtra("xmname","");
                    intent.putExtra("xm_id", mProj_id);
                    intent.putExtra("mAuth", "");
                    intent.putExtra("code", finalCode);
                    intent.putExtra("price_status", finalPrice_status);
                    intent.putExtra("global_id", finalGlobal_id);
                    intent.putExtra("final_status", finalFinal_status);
                    context.startActivity(intent);
                }
            });
            // The rectify button is shown only when the auth string passed to the constructor is
            // exactly "RW".
            if (mXxzgAuth.equals("RW")){
                ((ItemViewHolder)holder).mButton_rectify.setVisibility(View.VISIBLE);
            }else{
                ((ItemViewHolder)holder).mButton_rectify.setVisibility(View.GONE);
            }
            ((ItemViewHolder) holder).mButton_rectify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new rectify screen receives this row's global_id as task_id and the
                    // adapter-wide mGlobal_id as global_id, with an empty code.
                    Intent intent = new Intent(context, Add_question_Activity.class);
                    intent.putExtra("project_id", mProj_id);
                    intent.putExtra("eid", mEid);
                    intent.putExtra("title", "新建销项整改");
                    intent.putExtra("global_id", mGlobal_id);
                    intent.putExtra("code", "");
                    intent.putExtra("task_id", finalGlobal_id);
                    intent.putExtra("task_name", finalName1);
                    context.startActivity(intent);
                }
            });
        }else{
            // The footer shows the loading text and spinner only when mCount is 29 or more. After
            // about 1000 ms it switches to the end-of-list text, so both cases end in the same
            // state.
            if (mCount != 0 && mCount >= 29) {
                ((FootViewHolder) holder).mTv.setText("正在加载中...");
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                // The Handler is created while binding and posts the delayed task to that thread's
                // looper. runOnUiThread then applies the text change on the UI thread of
                // mActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((FootViewHolder) holder).mTv.setText("已经到底啦，看看其他吧!");
                                ((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1000);
            } else {
                ((FootViewHolder) holder).mTv.setText("已经到底啦，看看其他吧!");
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the dates for one task and fills recyclerview with them. data_version "1" uses the
     * calendar endpoint and any other value uses the report-dates endpoint. Each path, on result
     * "200", builds GridItems plus month titles, shows view and wires the date-click action. The
     * remaining parameters are only carried into the intents opened from that grid.
     */
    private void init_taskrepordates(String global_id, RecyclerView recyclerview, View view, JSONArray person_type_js, String trace_status,String final_status, String check_status,String prjid,String task_id,String task_name,String progress_type,String is_check){
        if (data_version.equals("1")) {
            Map<String, String> mmap = new HashMap<>();
            mmap.put("task_id", task_id);
            ApiService apiService = ApiManager.getInstance().create(ApiService.class);
            // The calendar request identifies the task by task_id, and the other path identifies
            // it by global_id.
            Call<ResponseBody> call = apiService.postV3En_TaskDiary_Calendar("V3En.TaskDiary.Calendar", mEid, prjid, mmap);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String bodyString = responseCode.getBodyString(response);
                    String code_result = Utils_Json.getCode_result(bodyString);
                    if (code_result.equals("200")) {
                        // The result is drawn only if the row is still expanded and the holder
                        // still shows this task. Otherwise a late response would reopen a
                        // collapsed row or fill a recycled row with another task's days.
                        if (!"1".equals(mMap.get(global_id)) || !global_id.equals(recyclerview.getTag(R.id.project_orders_adapter_item_recycler))) {
                            return;
                        }
                        List<GridItem> grid_items = new ArrayList<>();
                        String data;
                        String r_part = "";
                        ArrayList<title_bean> re_bean = new ArrayList<>();
                        int bean_num = 0;
                        JSONArray diary = new JSONArray();
                        long times = System.currentTimeMillis();
                        // Today in yyyy-MM-dd, the same pattern the dates in the response are
                        // parsed with.
                        String today = new SimpleDateFormat("yyyy-MM-dd").format(times);//当前时间字符串
                        try {
                            JSONObject json = new JSONObject(bodyString);
                            JSONArray data2 = json.getJSONArray("data");
                            // Each pass replaces diary, so only the last element of data
                            // contributes days. Any parse error here leaves diary empty, and an
                            // empty grid is still shown.
                            for (int i = 0; i < data2.length(); i++) {
                                JSONObject json3 = data2.getJSONObject(i);
                                diary = json3.getJSONArray("diary");

                            }
                        } catch (JSONException e) {
                            diary = new JSONArray();
                        }
                        // Each diary entry has its own try, so an entry without a date is skipped
                        // and the rest are still added. A missing status array becomes "[]".
                        for (int i = 0; i < diary.length(); i++) {
                            try {
                                JSONObject json1 = diary.getJSONObject(i);
                                data = json1.getString("date");
                                JSONArray status_array;
                                try {
                                    status_array = json1.getJSONArray("status");
                                } catch (JSONException e) {
                                    status_array = new JSONArray();
                                }
                                // The boolean passed to GridItem is true only when
                                // Util.getTimeCompareSize returns 2 for today against this entry's
                                // date.
                                if (Util.getTimeCompareSize(today, data) == 2) {
                                    grid_items.add(new GridItem(Util.DAY_OF_MONTH(data), status_array.toString(), Util.getWeek(data, "周"), data, true, ""));
                                } else {
                                    grid_items.add(new GridItem(Util.DAY_OF_MONTH(data), status_array.toString(), Util.getWeek(data, "周"), data, false, ""));
                                }
                                // 每遇到新的年月插入一个标题
                                if (r_part.equals(Util.YEAR_MONTH(data))) {
                                } else {
                                    // A title is added whenever the entry's year-month text
                                    // differs from the previous one. Because r_part starts empty,
                                    // an unparseable date, which gives an empty text, never opens
                                    // a title.
                                    r_part = Util.YEAR_MONTH(data);
                                    if (i == 0) {
                                        re_bean.add(new title_bean(0, r_part));
                                    } else {
                                        // The position counts earlier days and titles in the
                                        // combined list. If the first month has two days, the next
                                        // month's first day makes grid_items.size() 3 while
                                        // bean_num is 0, so its title goes at 3, after title 0 and
                                        // days 1 and 2.
                                        re_bean.add(new title_bean(grid_items.size() + bean_num, r_part));
                                        bean_num = bean_num + 1;
                                    }
                                }
                            } catch (JSONException e) {

                            }
                        }
                        // Titles are added to the log adapter in ascending position order, the
                        // order they were collected in.
                        construcion_of_the_log_Adapter adapter = new construcion_of_the_log_Adapter(context, grid_items);
                        for (int i = 0; i < re_bean.size(); i++) {
                            title_bean titlebean = re_bean.get(i);
                            adapter.addTitle(titlebean.getPosition(), titlebean.getTitle());
                        }
                        // mView is made visible only here, once there is a result to show. A
                        // failed or stale request leaves the collapsed look in place.
                        view.setVisibility(View.VISIBLE);
                        recyclerview.setAdapter(adapter);
                        adapter.setOnItemTypeClickListener(new construcion_of_the_log_Adapter.OnItemTypeClickListener() {
                            @Override
                            public void onItemTypeClick(int type, String date) {
                                // A tapped date opens the progress details screen for this task
                                // and date. This path does not forward any of the status
                                // parameters.
                                Intent intent = new Intent(context, new_progress_details_Activity.class);
                                intent.putExtra("prjid", prjid);
                                intent.putExtra("task_id", task_id);
                                intent.putExtra("date", date);
                                intent.putExtra("task_name", task_name);
                                intent.putExtra("mEid", mEid);
                                context.startActivity(intent);
                            }
                        });
                        String person_type_str = "";
                        if (person_type_js != null) {
                            for (int k = 0; k < person_type_js.length(); k++) {
                                try {
                                    if (!person_type_str.equals("验收人")) {
                                        person_type_str = person_type_js.getString(k);
                                    }
                                } catch (JSONException e) {

                                }
                            }
                        }
                    } else if (code_result.equals("10101")) {
                        // For result code 10101, everything Utils_Sp stores is deleted, every
                        // activity tracked by ActivityCollectorTJ is finished and the login screen
                        // is opened.
                        Utils_Sp.DeleteAll(context);
                        ActivityCollectorTJ.finishAll(context);
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // The server's message is shown. The mark stays "1", so the next tap on
                        // this row collapses it rather than retrying.
                        Util.showToast(context, Utils_Json.getCode_msg(bodyString));
                    }
                }

                // In this branch a failed request shows a toast and clears the row's expanded
                // mark, so the next tap requests again.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mMap.remove(global_id);
                    Util.showToast(context, "网络不好~");
                }
            });
        }else{
            ApiService apiService2 = ApiManager.getInstance().create(ApiService.class);
            // This endpoint is asked for the task by global_id alone, and the answer is read from
            // data under that same global_id.
            Call<ResponseBody> call2 = apiService2.postV3En_Task_GetTaskReporDates("V3En.Task.GetTaskReporDates", global_id);
            call2.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String bodyString = responseCode.getBodyString(response);
                    String code_result = Utils_Json.getCode_result(bodyString);
                    if (code_result.equals("200")) {
                        // Same staleness check as the calendar path: the row must still be
                        // expanded and the holder must still show this task.
                        if (!"1".equals(mMap.get(global_id)) || !global_id.equals(recyclerview.getTag(R.id.project_orders_adapter_item_recycler))) {
                            return;
                        }
                        String dates, status, type, reported;
                        String r_part = "";
                        List<GridItem> grid_items = new ArrayList<>();
                        ArrayList<title_bean> re_bean = new ArrayList<>();
                        int bean_num = 0;
                        long times = System.currentTimeMillis();
                        String today = new SimpleDateFormat("yyyy-MM-dd").format(times);//当前时间字符串
                        try {
                            JSONObject json = new JSONObject(bodyString);
                            JSONObject data2 = json.getJSONObject("data");
                            JSONArray jsonArray = data2.getJSONArray(global_id);
                            // Unlike the calendar path, one try covers the whole loop. An entry
                            // missing date, status, type or reported ends the loop, but days
                            // already added are still shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                dates = object.getString("date");
                                status = object.getString("status");
                                type = object.getString("type");
                                reported = object.getString("reported");
                                // The boolean passed to GridItem follows the same rule as the
                                // calendar path. The day text and weekday come from this class's
                                // own helpers instead of Util.
                                if (Util.getTimeCompareSize(today, dates) == 2) {
                                    grid_items.add(new GridItem(DAY_OF_MONTH(dates), status, getWeek(dates), dates, true, type, reported));
                                } else {
                                    grid_items.add(new GridItem(DAY_OF_MONTH(dates), status, getWeek(dates), dates, false, type, reported));
                                }
                                // 每遇到新的年月插入一个标题
                                if (r_part.equals(YEAR_MONTH(dates))) {
                                } else {
                                    r_part = YEAR_MONTH(dates);
                                    if (i == 0) {
                                        re_bean.add(new title_bean(0, r_part));
                                    } else {
                                        // Same position rule as the other branch: grid_items.size()
                                        // already counts this day, and the first title plus
                                        // bean_num later ones make up the difference. A third
                                        // month's first day after four days would go at 4+1=5.
                                        re_bean.add(new title_bean(grid_items.size() + bean_num, r_part));
                                        bean_num = bean_num + 1;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The days go into a progtess_plan_Adapter, and the titles collected above
                        // are added to it in order.
                        progtess_plan_Adapter adapter = new progtess_plan_Adapter(context, grid_items, prjid, mEid);
                        for (int i = 0; i < re_bean.size(); i++) {
                            title_bean titlebean = re_bean.get(i);
                            adapter.addTitle(titlebean.getPosition(), titlebean.getTitle());
                        }
                        view.setVisibility(View.VISIBLE);
                        recyclerview.setAdapter(adapter);
                        adapter.setOnItemTypeClickListener(new progtess_plan_Adapter.OnItemTypeClickListener() {
                            @Override
                            public void onItemTypeClick(int type, String date) {
                                // The role sent on is the first user_role entry equal to "责任人" if
                                // there is one, otherwise the last entry, otherwise "".
                                // ["a","责任人","b"] gives "责任人", and ["a","b"] gives "b".
                                String person_type_str = "";
                                if (person_type_js != null) {
                                    for (int k = 0; k < person_type_js.length(); k++) {
                                        try {
                                            if (!person_type_str.equals("责任人")) {
                                                person_type_str = person_type_js.getString(k);
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                }
                                // Unlike the calendar path, this screen is started from mActivity
                                // and receives the full status context, plus mproject_name and
                                // enterprise_id.
                                Intent intent = new Intent(context, progress_Look_Activity.class);
                                intent.putExtra("prjid", prjid);
                                intent.putExtra("xmname", mproject_name);
                                intent.putExtra("task_id", task_id);
                                intent.putExtra("date", date);
                                intent.putExtra("task_name", task_name);
                                intent.putExtra("person_type", person_type_str);
                                intent.putExtra("trace_status", trace_status);
                                intent.putExtra("final_status", final_status);
                                intent.putExtra("global_id", global_id);
                                intent.putExtra("mEid", mEid);
                                intent.putExtra("progress_type", progress_type);
                                intent.putExtra("enterprise_id", enterprise_id);
                                mActivity.startActivity(intent);
                            }
                        });
                        String person_type_str = "";
                        if (person_type_js != null) {
                            for (int k = 0; k < person_type_js.length(); k++) {
                                try {
                                    if (!person_type_str.equals("验收人")) {
                                        person_type_str = person_type_js.getString(k);
                                    }
                                } catch (JSONException e) {

                                }
                            }
                        }
                    } else if (code_result.equals("10101")) {
                        Utils_Sp.DeleteAll(context);
                        ActivityCollectorTJ.finishAll(context);
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Here every other result code shows the fixed network message instead of
                        // the server's text. The mark stays "1", so the next tap collapses the
                        // row.
                        Util.showToast(context, "网络不好~");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The mark is removed, so the next tap expands the row and requests again
                    // rather than collapsing it.
                    mMap.remove(global_id);
                    Util.showToast(context, "网络不好~");
                }
            });
        }
    }
    //创建一个回调接口
    public interface OnItemClickListener{
        void onItemClick(int position);//当前被点击item的位置
    }
    //点击事件注入的方法
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    // 多出的一项为底部加载栏
    @Override
    public int getItemCount() {

        // One row per JSON string plus the footer. Before updataList there are no rows at all, not
        // even the footer.
        return mData == null ? 0 : mData.size()+1;
    }
    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With an empty list, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
    /**
     * Holds the views of one task row: its labels, its two buttons, the nested day grid and mView,
     * which is shown only while a grid result is displayed.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mRecyclerview;
        LinearLayout mLinear;
        TextView mTv_name,mTv_type,mTv_zl,mTv_time,mTv_yc;
        Button mButton_details,mButton_rectify;
        View mView;
        ImageView mImage_yj;
        public ItemViewHolder(View view) {
            super(view);
            mRecyclerview = (RecyclerView) view.findViewById(R.id.project_orders_adapter_item_recycler);
            mView = view.findViewById(R.id.project_orders_adapter_item_view);
            mTv_name = (TextView) view.findViewById(R.id.project_orders_adapter_item_name);
            mTv_type = (TextView) view.findViewById(R.id.project_orders_adapter_item_type);
            mTv_time = (TextView) view.findViewById(R.id.project_orders_adapter_item_time);
            mTv_zl = (TextView) view.findViewById(R.id.project_orders_adapter_item_zl);
            mLinear = (LinearLayout) view.findViewById(R.id.project_orders_adapter_item_zl_linear);
            mButton_details = (Button) view.findViewById(R.id.project_orders_adapter_item_button_details);
            mButton_rectify = (Button) view.findViewById(R.id.project_orders_adapter_item_button_rectify);
            mTv_yc = (TextView) view.findViewById(R.id.project_orders_adapter_item_yc);
            mImage_yj = (ImageView) view.findViewById(R.id.project_orders_adapter_item_image_yj);
        }
    }

    /**
     * Holds the footer's spinner and text, which onBindViewHolder switches between the loading and
     * end-of-list states.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;
        TextView mTv;
        LinearLayout mLinearLayout;
        public FootViewHolder(View view) {
            super(view);
            mProgressBar = (ProgressBar) view.findViewById(R.id.adapter_recycler_fragment_resource_item_foot_progressBar);
            mTv = (TextView) view.findViewById(R.id.adapter_recycler_fragment_resource_item_foot_tv);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.adapter_recycler_fragment_resource_item_foot_linear);
        }
    }

    /**
     * Turns the literal text "null" into an empty string and passes every other string through
     * unchanged. The argument must not be null.
     */
    private String null_str(String str) {
        return str.equals("null") ? "" : str;
    }

    /**
     * Formats a yyyy-MM-dd string as year + "年" + month + "月", with no leading zero on the month;
     * a May date ends in "年5月". It returns "" if the text cannot be parsed.
     */
    private String YEAR_MONTH(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = "";
        try {
            Date date1 = simpleDateFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
            int month = cal.get(Calendar.MONTH) + 1;
            dateString = year + "年" + month + "月";
        } catch (ParseException e) {
            dateString = "";
        }
        return dateString;
    }

    /**
     * Returns the day of the month of a yyyy-MM-dd string with no leading zero, so "-07" at the
     * end gives "7". It returns "" if the text cannot be parsed.
     */
    private String DAY_OF_MONTH(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = "";
        try {
            Date date1 = simpleDateFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            int i = cal.get(Calendar.DAY_OF_MONTH);
            dateString = i + "";
        } catch (ParseException e) {
            dateString = "";
        }
        return dateString;
    }

    /**
     * Returns "周" followed by the Chinese weekday for a yyyy-MM-dd string, so a Sunday gives "周日".
     */
    private String getWeek(String pTime) {

        String Week = "周";


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(pTime));

        } catch (ParseException e) {
            // When parsing fails, c keeps the current time, and the result is today's weekday
            // rather than an empty suffix.
            e.printStackTrace();
        }
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Exactly one of these
        // seven checks matches.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "日";

        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";

        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";

        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";

        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";

        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";

        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";

        }
        return Week;
    }
}
