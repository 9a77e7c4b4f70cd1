/*
 * Shows the dates on which a single task has reports and returns the date the user taps. initView
 * creates the adapter with no data. initData reads mEid, task_id and task_name from the intent and
 * calls init, which requests the dates. parsing_taskrepordates then gives the adapter the "date"
 * strings from the reply. Tapping an item finishes the activity with result code 8 and the date in
 * the "data" extra. Pull-to-refresh repeats the same request.
 */
package com.example.tjhd.project_details.construction_process.progress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.progress_fill.adapter.progtess_list_Adapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class new_Date_Activity extends BaseActivity implements BaseInterface{

    /*
     *
     * view
     *
     * */
    private RecyclerView mRecycler;
    private SwipeRefreshLayout swipeRefreshView;
    private ImageView mFinish;//关闭

    //RecyclerView 组件
    private LinearLayoutManager lin;
    private progtess_list_Adapter mAdapter;
    /*
     *
     * data
     *
     * */
    private ArrayList<String> mDatas;
    private String task_id;
    private String mEid;
    /**
     * Passed to the adapter with every update. The first update in initView happens before
     * initData, so it still receives null here.
     */
    private String task_name;
    /*
     *
     * Override
     *
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_date);

        // The adapter must exist before initData starts the request whose callback updates it. The
        // click listener in initViewOper also needs mAdapter.
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }

    private void initSwipeRefreshLayout() {
        // 设置下拉进度的背景颜色，默认就是白色的
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        swipeRefreshView.setColorSchemeResources(R.color.item_list_two3);


        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Random random = new Random();
                // After 1200 ms the request is sent and the spinner is hidden immediately, without
                // waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 重新加载日期列表
                        init();

                        // 加载完数据设置为不刷新状态，将下拉进度收起来
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    private void init(){
        // Only codes 200 and 10101 are handled. Any other code, and any network failure, leaves
        // the list as it was and shows no message.
        ApiManager.getInstance().create(ApiService.class).
                postV3En_TaskReport_GetTaskReportDate("V3En.TaskReport.GetTaskReportDate", mEid, task_id).
                enqueue(new Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                        String resp = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(resp);
                        if (code.equals("200")) {
                            parsing_taskrepordates(resp);
                        }else if(code.equals("10101")){
                            Utils_Sp.DeleteAll(act);
                            //关闭所有界面
                            ActivityCollectorTJ.finishAll(act);
                            //打开登录界面
                            startActivity(new Intent(act, LoginActivity.class));
                        }
                    }


                    @Override
                    public void onFailure(Call<okhttp3.ResponseBody> call, Throwable throwable) {
                    }
                });
    }

    /**
     * Reads data.calender[i].date. If parsing fails partway, the dates collected so far are kept:
     * if the third entry has no "date", the first two are still shown. A missing "calender" gives
     * an empty list.
     */
    private void parsing_taskrepordates(String resp){
        mDatas = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(resp);
            jsonObject = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("calender");

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                mDatas.add(jsonObject.getString("date"));
            }
        } catch (JSONException e) {

        }

        mAdapter.updataList(mDatas,mDatas.size(),task_name);
    }

    @Override
    public void initView() {
        mRecycler = (RecyclerView) findViewById(R.id.activity_new_date_recycler);
        swipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.activity_new_date_SwipeRefreshLayout);
        mFinish = (ImageView) findViewById(R.id.activity_new_date_finish);



        // 设置管理器
        lin = new LinearLayoutManager(act);
        mRecycler.setLayoutManager(lin);
        mAdapter = new progtess_list_Adapter(act);
        // A null list and a count of 0 keep the view empty until the first reply arrives.
        mAdapter.updataList(null,0,task_name);
        mRecycler.setAdapter(mAdapter);
    }


    @Override
    public void initData() {
        Intent intent =act.getIntent();
        mEid = intent.getStringExtra("mEid");
        task_id = intent.getStringExtra("task_id");
        task_name = intent.getStringExtra("task_name");

        init();
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The tapped date string goes back to the caller under "data" with result code 8, and this
        // screen closes.
        mAdapter.setOnItemClickListener(new progtess_list_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                Intent intent = new Intent();
                intent.putExtra("data",data);
                setResult(8, intent);
                finish();
            }
        });
    }

}
