/*
 * Shows the details of one payment request, identified by the "main_id" intent extra, by fetching
 * it from the V3En.PaymentRequest.GetPaymentRequestDetail endpoint. The JSON response is flattened
 * into a list of typed please_pay rows, and those rows are handed to
 * Please_pay_list_details_Adapter. The rows built depend on the request's name: a document list
 * for "首付款", one sentence for "质保金", and progress-plan and acceptance sections for anything else.
 * Approval and submission history are added only for statuses 10, 5 and 20. Pull-to-refresh reruns
 * the same request, and a server code of 10101 sends the user back to LoginActivity.
 */
package com.example.tjhd.project_details.please_pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.please_pay.adapter.Please_pay_list_details_Adapter;
import com.example.tjhd.project_details.please_pay.constructor.please_pay;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Please_pay_list_DetailsActivity extends BaseActivity implements BaseInterface {

    private ImageView mFinish;
    private RecyclerView mRecycler;

    private ArrayList<please_pay> mDatas;
    private Please_pay_list_details_Adapter mAdapter;
    private TextView mTv_title;
    private LinearLayout mLinear;
    /**
     * Replaced in initData by the intent extra, which is null if the caller passed no "main_id".
     */
    private String main_id = "";


    private SwipeRefreshLayout swipeRefreshView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_please_pay_list_details);

        // initView must run before initData, because the asynchronous response handler writes to
        // mAdapter, mLinear and mTv_title, which are bound there.
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_please_pay_list_details_finish);
        mRecycler = findViewById(R.id.activity_please_pay_list_details_recycler);
        mTv_title = findViewById(R.id.activity_please_pay_list_details_title);
        mLinear = findViewById(R.id.activity_please_pay_list_details_linear);
        swipeRefreshView = this.findViewById(R.id.activity_please_pay_list_details_SwipeRefreshLayout);

        mRecycler.setLayoutManager(new LinearLayoutManager(act));


        // The adapter starts with an empty list and is filled later by json_ once the response
        // arrives.
        mAdapter = new Please_pay_list_details_Adapter(act, act, new ArrayList<>());
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }


    private void initSwipeRefreshLayout() {
        //下拉刷新背景为白色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置下拉刷新的按钮的颜色
        swipeRefreshView.setColorSchemeResources(R.color.item_list_two3);
        //下拉刷新事件的监听
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetPaymentRequestDetail();
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        main_id = intent.getStringExtra("main_id");
        GetPaymentRequestDetail();

    }

    /**
     * Sends the detail request for main_id and routes the result by the server's code field.
     * onFailure is empty, so a network failure leaves the current list as it was.
     */
    private void GetPaymentRequestDetail() {
        retrofit2.Call<ResponseBody> request = ApiManager.getInstance().create(ApiService.class).postV3En_PaymentRequest_GetPaymentRequestDetail("V3En.PaymentRequest.GetPaymentRequestDetail",
                main_id);
        request.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {


                String body = responseCode.getBodyString(response);
                // Code 200 rebuilds the list. Code 10101 clears stored preferences, finishes the
                // collected activities and opens login. Any other code shows the server's message
                // as a toast.
                if (Utils_Json.getCode_result(body).equals("200")) {


                    json_(body);
                } else if (Utils_Json.getCode_result(body).equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Rebuilds mDatas from scratch on every call, so a refresh replaces the rows instead of
     * appending to them.
     */
    private void json_(String body) {
        mDatas = new ArrayList<>();
        String name = "";//首付款/里程碑
        String apply_user_name = "";
        String status = "";
        String real_end = "";//完工时间
        String pay_time = "";//完工后多久时间可申请
        String time_unit = "";//完工后时间单位
        String can_start_date = "";//可申请时间
        JSONArray approve_info = new JSONArray();//审批详情数据
        JSONArray commit_history = new JSONArray();//提交记录
        JSONArray gantt = new JSONArray();//相关进度计划
        JSONArray check = new JSONArray();//相关验收项
        // Stays null only if parsing fails before "files" is read. In that case name is still "",
        // so the 首付款 branch that loops over files is never reached.
        JSONArray files = null;

        //添加首付款数据
        String start_file = "";//开工许可证
        String cover_note = "";//工程一切险
        String safety_liability_insurance = "";//安全责任险
        // 必需字段缺失时停止解析，其余字段保持默认值
        try {
            // Reads are ordered, and one missing required key aborts the rest. For example, if
            // "pay_time" is absent, then time_unit, can_start_date, every array and the three
            // project documents keep their defaults, while name and status are already set.
            JSONObject jsonObject = new JSONObject(body);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            try {
                files = jsonObject1.getJSONArray("files");
            } catch (JSONException e) {
                files = new JSONArray();
            }

            name = jsonObject1.getString("name");

            try {
                apply_user_name = jsonObject1.getString("apply_user_name");
            } catch (JSONException e) {
            }
            status = jsonObject1.getString("status");

            JSONObject project = jsonObject1.getJSONObject("project");
            real_end = project.getString("real_end");
            pay_time = jsonObject1.getString("pay_time");
            time_unit = jsonObject1.getString("time_unit");
            try {
                can_start_date = jsonObject1.getString("can_start_date");
            } catch (JSONException e) {
            }

            try {
                approve_info = jsonObject1.getJSONArray("approve_info");
            } catch (JSONException e) {
                approve_info = new JSONArray();
            }
            try {
                commit_history = jsonObject1.getJSONArray("commit_history");
            } catch (JSONException e) {
                commit_history = new JSONArray();
            }
            //首付款/里程碑相关数据
            try {
                gantt = jsonObject1.getJSONArray("gantt");
            } catch (JSONException e) {
                gantt = new JSONArray();
            }
            try {
                check = jsonObject1.getJSONArray("check");
            } catch (JSONException e) {
                check = new JSONArray();
            }


            // These three are read last, so a missing one blanks only itself and the fields read
            // after it.
            start_file = project.getString("start_file");
            cover_note = project.getString("cover_note");
            safety_liability_insurance = project.getString("safety_liability_insurance");
        } catch (JSONException e) {
        }


        if (name.equals("首付款")) {

            mDatas.add(new please_pay(1, "标题", "请款信息"));
            mDatas.add(new please_pay(12, "开工许可证：", start_file));
            mDatas.add(new please_pay(12, "工程一切险：", cover_note));
            mDatas.add(new please_pay(12, "安全责任险：", safety_liability_insurance));
            // Each file entry becomes a type-12 row labelled with its name plus "：". A malformed
            // entry still adds a row, labelled just "：" with an empty value.
            for (int i = 0; i < files.length(); i++) {
                String name_ = "";
                String files_ = "";
                try {
                    JSONObject jsonObject = files.getJSONObject(i);
                    name_ = jsonObject.getString("name");
                    files_ = jsonObject.getString("files");

                } catch (JSONException e) {
                }
                mDatas.add(new please_pay(12, name_ + "：", files_));
            }

        } else if (name.equals("质保金")) {
            // With pay_time "6" and time_unit "月", the middle reads "完工6月后". An unparsable or
            // "null" date becomes an empty string through nYr_HH.
            mDatas.add(new please_pay(9, "工程已于" + nYr_HH(real_end) +
                    "完工，根据合同要求，完工" + pay_time + time_unit + "后，即" +
                    nYr_HH(can_start_date) + "起可以申请质保金。"));
        } else {
            // The mLinear panel is shown only while the status is "0" and at least one
            // progress-plan item exists.
            if (status.equals("0") && gantt.length() != 0) {
                mLinear.setVisibility(View.VISIBLE);
            } else {
                mLinear.setVisibility(View.GONE);
            }
            mDatas.add(new please_pay(1, "标题", name + "相关进度计划"));
            // An empty array still yields a single "无" row of the same type, so the section never
            // appears with only a header.
            if (gantt.length() == 0) {
                mDatas.add(new please_pay(10, "无", ""));
            } else {
                for (int i = 0; i < gantt.length(); i++) {
                    try {
                        mDatas.add(new please_pay(10, "有", gantt.get(i).toString()));
                    } catch (JSONException e) {
                    }
                }
            }

            mDatas.add(new please_pay(1, "标题", name + "相关验收项"));
            if (check.length() == 0) {
                mDatas.add(new please_pay(11, "无", ""));
            } else {
                for (int i = 0; i < check.length(); i++) {
                    try {
                        mDatas.add(new please_pay(11, "有", check.get(i).toString()));
                    } catch (JSONException e) {
                    }
                }
            }

        }


        // Only statuses 10, 5 and 20 show approval and history. For any other status, approve_info
        // and commit_history are parsed but not used.
        if (status.equals("10") || status.equals("5") || status.equals("20")) {
            mDatas.add(new please_pay(1, "标题", "审批信息"));
            for (int i = 0; i < approve_info.length(); i++) {
                String zw = "";
                // Position tags mark the ends of the approval chain. A single entry gets "头底",
                // while three entries get "头", "" and "底".
                if (approve_info.length() == 1) {
                    zw = "头底";
                } else {
                    if (i == 0) {
                        zw = "头";
                    } else if (i == approve_info.length() - 1) {
                        zw = "底";
                    }
                }

                try {
                    String button_name = "详情";
                    // Status 5 labels each approval row's button "整改" instead of "详情".
                    if (status.equals("5")) {
                        button_name = "整改";
                    }
                    mDatas.add(new please_pay(2, button_name, approve_info.get(i).toString(), zw));

                } catch (JSONException e) {
                }


            }
            // Counts only records whose rec_type is not "1". With rec_types 1, 2, 1, 2, the
            // rectification rows read 第1次 and 第2次.
            int rectifyCount = 0;
            for (int i = 0; i < commit_history.length(); i++) {

                try {
                    JSONObject jsonObject = commit_history.getJSONObject(i);
                    String rec_type = jsonObject.getString("rec_type");
                    if (rec_type.equals("1")) {
                        // Each submission adds a type-3 header row followed by a type-4 row
                        // holding the whole record as JSON. Only the header for the first history
                        // entry gets the "分割线" marker.
                        mDatas.add(new please_pay(3, apply_user_name, name, i == 0 ? "分割线" : ""));

                        please_pay please_pay1 = new please_pay(4, jsonObject.toString());
                        mDatas.add(please_pay1);

                    } else {
                        rectifyCount++;
                        please_pay please_pay1 = new please_pay(5, "整改内容（第" + rectifyCount + "次)", jsonObject.toString());
                        mDatas.add(please_pay1);
                    }

                } catch (JSONException e) {
                }

            }

        }

        // The title is set even when parsing failed, giving "详情（）" when name stayed empty.
        mTv_title.setText("详情（" + name + "）");
        // A type-100 row is always appended last, after every other section.
        mDatas.add(new please_pay(100, ""));
        mAdapter.updataList(mDatas);

    }


    @Override
    public void initViewOper() {
        // The close button only finishes this activity.
        mFinish.setOnClickListener(new View.OnClickListener() {//退出
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }


    /**
     * Turns a server timestamp into a Chinese date with a trailing space; month 3, day 7 become
     * "03月07日 " after the year. Both an empty string and the literal "null", which getString
     * returns for a JSON null, give "". The input is parsed as a full date-time first and then as
     * a date only, and if neither format parses the result is "".
     */
    private String nYr_HH(String str) {
        if (str.equals("null")) {
            return "";
        }
        if (str.equals("")) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf_not_day = new SimpleDateFormat("yyyy-MM-dd");
        Date sdf_format;
        try {
            sdf_format = sdf.parse(str);
        } catch (ParseException e) {
            try {
                sdf_format = sdf_not_day.parse(str);

            } catch (ParseException e1) {
                return "";
            }
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(sdf_format);

        String time = "";
        time += ca.get(ca.YEAR) + "年";
        // Calendar.MONTH is zero-based, hence the +1 before padding.
        time += hour(ca.get(ca.MONTH) + 1) + "月";
        time += hour(ca.get(ca.DATE)) + "日 ";

        return time;

    }

    /**
     * Left-pads numbers up to 9 with a zero, so 7 gives "07" and 12 stays "12".
     */
    private String hour(int i) {
        if (i <= 9) {
            return "0" + i;
        } else {
            return i + "";
        }
    }


}
