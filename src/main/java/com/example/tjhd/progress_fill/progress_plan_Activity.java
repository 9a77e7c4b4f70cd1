/*
 * Shows the reporting dates of one task as a four-column calendar grid and opens the detail screen
 * for a tapped date. initData reads the task's identifiers from the launching intent and requests
 * the date list by global_id. parsing_taskrepordates then turns each entry into a GridItem (day of
 * month, weekday, a flag for today) and records a year-month header wherever the month changes.
 * When progress_Look_Activity returns result 666, this screen passes 666 to its own caller and
 * reloads the list, which rebuilds the adapter from scratch.
 */
package com.example.tjhd.progress_fill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.progress_fill.adapter.progtess_plan_Adapter;
import com.example.tjhd.progress_fill.model.GridItem;
import com.example.tjhd.progress_fill.model.title_bean;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class progress_plan_Activity extends BaseActivity implements BaseInterface {
    private RecyclerView recyclerView;
    private progtess_plan_Adapter adapter;
    private List<GridItem> dataList;
    private ImageView mFinish;
    private ArrayList<title_bean> mtitle_list;
    /**
     * Track the month of the previous entry and the number of month headers added after the first
     * one; both are reset before each parse.
     */
    private String year_month="";
    private int year_month_psoition=0;
    /**
     * All of these come from the launching intent and are passed on unchanged to
     * progress_Look_Activity; global_id is also the key for the date request.
     */
    private String mprjid,xmname,task_id,task_name,person_type,trace_status,final_status,global_id,mEid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_plan_);
        // initView runs first, so recyclerView already has its layout manager when the
        // asynchronous response sets the adapter.
        initView();initData();initViewOper();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.activity_progress_plan_recycler);
        mFinish = findViewById(R.id.activity_progress_plan_finish);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4); // 每行四个网格
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mprjid = intent.getStringExtra("prjid");
        xmname = intent.getStringExtra("xmname");
        task_id = intent.getStringExtra("task_id");
        task_name = intent.getStringExtra("task_name");
        person_type = intent.getStringExtra("person_type");
        trace_status = intent.getStringExtra("trace_status");
        final_status = intent.getStringExtra("final_status");
        global_id = intent.getStringExtra("global_id");
        mEid = intent.getStringExtra("mEid");

        // The first load happens here, and onActivityResult starts the same request again after
        // the detail screen reports a change.
        init_taskrepordates();
    }
    /** 页面数据初始化*/
    private void init_taskrepordates(){
        ApiManager.getInstance().create(ApiService.class)
                .postV3En_Task_GetTaskReporDates("V3En.Task.GetTaskReporDates",global_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String responseData = responseCode.getBodyString(response);
                        String code_result;
                        code_result = Utils_Json.getCode_result(responseData);
                        // Only code 200 fills the grid. 10101 clears the stored preferences,
                        // closes every tracked activity and opens login. Any other code is ignored
                        // and the grid stays as it was.
                        if (code_result.equals("200")) {
                            parsing_taskrepordates(responseData);
                        }else if (code_result.equals("10101")){
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));}
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On a network failure the user sees a toast and the current grid stays
                        // unchanged.
                        Toast.makeText(act, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /** 页面数据解析适配*/
    private void parsing_taskrepordates(String responseData){
        // Fresh lists replace the old ones, so a reload never adds to the entries of a previous
        // load.
        dataList = new ArrayList<>();
        mtitle_list=new ArrayList<>();
        year_month="";
        year_month_psoition=0;
        // 今天的日期
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(currentTimeMillis);
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                // 解析各个字段
                String date = itemObject.getString("date");
                String status = itemObject.getString("status");
                String type = itemObject.getString("type");
                String reported = itemObject.getString("reported");

                // 使用解析的数据创建GridItem对象
                int m = getTimeCompareSize(today, date);
                if (m == 2) {
                    GridItem items = new GridItem(DAY_OF_MONTH(date), status, getWeek(date), date, true, type, reported);
                    dataList.add(items);
                } else {
                    GridItem items = new GridItem(DAY_OF_MONTH(date), status, getWeek(date), date, false, type, reported);
                    dataList.add(items);
                }

                // A header is added at each month change. If the first date cannot be parsed,
                // YEAR_MONTH returns "", no header is added at index 0, and the first real month
                // gets its header later through the else branch.
                if (!year_month.equals(YEAR_MONTH(date))){
                    year_month=YEAR_MONTH(date);
                    if (i==0){
                        title_bean bean=new title_bean(0,year_month);
                        mtitle_list.add(bean);
                    }else {
                        // This index counts earlier items plus earlier headers. Example: with the
                        // 30th and 31st of one month followed by the 1st of the next, the first
                        // header sits at 0. At the 1st, dataList.size() is already 3 (it includes
                        // the current item, which makes up for the uncounted first header) and
                        // year_month_psoition is 0, so the header goes to 3, after header, item
                        // and item.
                        title_bean bean=new title_bean(year_month_psoition+dataList.size(),year_month);
                        mtitle_list.add(bean);
                        year_month_psoition++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Headers are registered after the adapter is created and before it is attached, so the
        // first layout already contains them.
        adapter = new progtess_plan_Adapter(this, dataList, mprjid,mEid);
        for (int i=0;i<mtitle_list.size();i++){
            title_bean bean=mtitle_list.get(i);
            adapter.addTitle(bean.getPosition(), bean.getTitle());
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnItemTypeClickListener(new progtess_plan_Adapter.OnItemTypeClickListener() {
            @Override
            public void onItemTypeClick(int position, String date) {
                Intent intent=new Intent(act,progress_Look_Activity.class);
                intent.putExtra("prjid",mprjid);
                intent.putExtra("xmname",xmname);intent.putExtra("task_id",task_id);
                intent.putExtra("date",date);
                intent.putExtra("task_name",task_name);intent.putExtra("person_type",person_type);
                intent.putExtra("trace_status",trace_status);intent.putExtra("final_status",final_status);
                intent.putExtra("global_id",global_id);intent.putExtra("mEid",mEid);
                // Request code 666 matches the check in onActivityResult; the detail screen
                // receives every identifier from this screen's intent plus the tapped date.
                startActivityForResult(intent, 666);
            }
        });
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /** 日期比较：1 早于, 2 同一天, 3 晚于, 0 解析失败*/
    public static int getTimeCompareSize(String str1, String str2) {
        // The second date is compared with the first: 1 means str2 is earlier than str1, 3 means
        // later. Both strings are parsed at day precision, so times of day never affect the
        // result.
        int i = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = sdf.parse(str1);
            Date d2 = sdf.parse(str2);
            if (d2.getTime() < d1.getTime()) {
                i = 1;
            } else if (d2.getTime() == d1.getTime()) {
                i = 2;
            } else if (d2.getTime() > d1.getTime()) {
                i = 3;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return i;
    }
    /**
     * 获取年月
     */
    private String YEAR_MONTH(String date) {
        // Builds a new formatter on each call; a parse failure returns "", which the month-change
        // check treats like any other month label.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sd.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            // Calendar.MONTH starts at zero, so 1 is added: a date in March gives MONTH 2, which
            // is shown as 3.
            return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
        } catch (ParseException e) {
            return "";
        }
    }
    private String DAY_OF_MONTH(String date) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sd.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            return calendar.get(Calendar.DAY_OF_MONTH)+"";
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 获取星期几
     */
    private String getWeek(String date) {
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
        // If parsing fails, the calendar keeps the current time, so the label shows today's
        // weekday and not an empty string.
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(sfd.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String week = "周";
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; exactly one of these
        // checks matches, and its character is appended to the prefix.
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            week += "日";
        }

        if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
            week += "一";
        }

        if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
            week += "二";
        }

        if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
            week += "三";
        }

        if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
            week += "四";
        }

        if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
            week += "五";
        }

        if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
            week += "六";
        }

        return week;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 666. setResult passes the change on to this screen's caller, and the
        // reload rebuilds the grid with fresh data.
        if (requestCode == 666 && resultCode == 666) {
            setResult(666);
            init_taskrepordates();}
    }


}
