/*
 * Shows the work teams the user has joined as a paged list, 20 items per request, with
 * pull-to-refresh and automatic load-more. mPage selects the page: refresh sets it to 1, load-more
 * increments it, and a failed request rolls it back. Each response's items are kept as JSON
 * strings in mDatas. Page 1 replaces the list and later pages append to it, and the whole list is
 * then handed to the adapter.
 */
package com.example.tjhd.workers_management;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.workers_management.adapter.WorkTeamAdapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkTeamActivity extends BaseActivity implements BaseInterface, OnRefreshLoadMoreListener {

    private TextView mTv_title;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecycler;
    private WorkTeamAdapter mAdapter;
    /**
     * Raw JSON text of each team item, in server order across all loaded pages.
     */
    private ArrayList<String> mDatas;
    /**
     * One-based page number sent with each request; it is changed before the request is made.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workers_management);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTv_title = findViewById(R.id.activity_workers_management_title);
        mTv_title.setText("我加入的工队");

        mSmartRefresh = findViewById(R.id.activity_workers_management_smartRefresh);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        mSmartRefresh.setEnableAutoLoadMore(true);//自动加载更多
        mSmartRefresh.setEnableRefresh(true);//启用刷新
        mSmartRefresh.setEnableLoadMore(true);//启用加载

        findViewById(R.id.activity_workers_management_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecycler = findViewById(R.id.activity_workers_management_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new WorkTeamAdapter(act);
        // Empty until the first page arrives.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        ConstructorList();
    }

    @Override
    public void initViewOper() {
    }

    /**
     * 我加入过的工队
     */
    private void ConstructorList() {
        // Page number and page size are sent as strings.
        Call<ResponseBody> da = ApiManager.getInstance().create(ApiService.class).postV3Tj_Worker_ConstructorList("V3Tj.Worker.ConstructorList",mPage+"","20");
        da.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String data = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(data);
                if (code_result.equals("200")) {
                    json_analysis(data);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(data));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again. For example, if loading page 3 fails, mPage goes back to 2 and the
                // next attempt requests 3. Page 1 is never decremented.
                if (mPage > 1) {
                    mPage--;
                }
                Util.showToast(act, "加载失败");
            }
        });
    }

    private void json_analysis(String data) {
        // Page 1 starts a new list; the null check covers a later page arriving before any list
        // exists.
        if (mPage == 1||mDatas==null)
            mDatas = new ArrayList<>();
        try {
            // 解析数据
            JSONObject JsonData = new JSONObject(data);
            JSONObject obj = JsonData.getJSONObject("data");
            JSONArray workers_management_data = obj.getJSONArray("items");
            for (int i = 0; i < workers_management_data.length(); i++) {
                // If parsing fails partway, the items read so far are still kept and shown.
                mDatas.add(workers_management_data.get(i).toString());
            }
        } catch (JSONException e1) {
        }
        //通知Adapter 更新适配器
        mAdapter.updataList(mDatas);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends the indicator at once, before the request completes, so it does not wait for the
        // reply.
        finishRefresh();
        // Incremented first; the failure callback reverts it.
        mPage++;
        ConstructorList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        finishRefresh();
        // Back to the first page, so json_analysis replaces the whole list.
        mPage = 1;
        ConstructorList();
    }
    private void finishRefresh() {
        // Closes whichever indicator is active; in any other state nothing happens.
        if (mSmartRefresh.getState() == RefreshState.Refreshing) {
            mSmartRefresh.finishRefresh();
        } else if (mSmartRefresh.getState() == RefreshState.Loading) {
            mSmartRefresh.finishLoadMore();
        }
    }
}
