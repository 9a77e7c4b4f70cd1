/*
 * Shows the payment-request list for one project, whose id comes from the "global_id" intent
 * extra, and routes taps on its items. GetPaymentRequestList posts the id to the API and hands a
 * successful reply to parsing_json, which fills the adapter and switches between the list and the
 * no-data view. The same fetch runs on first load, on pull-to-refresh, when a pay_eventbus event
 * arrives, and after StartPaymentRequest succeeds. onCreate must call initView before initData and
 * initViewOper, because both use the adapter and views it creates.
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
import com.example.tjhd.project_details.please_pay.adapter.Please_pay_list_Adapter;
import com.example.tjhd.project_details.please_pay.constructor.pay_eventbus;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请款列表
 */
public class Please_pay_list_Activity extends BaseActivity implements BaseInterface {
    /**
     * Stays "" until initData replaces it with the "global_id" extra, which is null if the extra
     * is absent; every list fetch sends this value.
     */
    private String mglobal_id = "";
    private ImageView mFinish;
    private RecyclerView mRecycler;
    private SwipeRefreshLayout swipeRefreshView; //swipe控件
    private LinearLayout mLinear_nodata;
    private TextView mTvTitle;

    /**
     * Replaced by a new list on each successful parse; each element is the JSON text of one entry
     * from data.list.
     */
    private ArrayList<String> mDatas ;
    private Please_pay_list_Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_please_pay_list);
        // Pairs with the unregister in onDestroy; between the two, each posted pay_eventbus
        // reloads the list.
        EventBus.getDefault().register(this);
        // initView runs first because initData sets mTvTitle and starts a fetch whose reply writes
        // to mAdapter, and initViewOper attaches listeners to that same adapter.
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }

    @Override
    public void initView() {
        mFinish = (ImageView) this.findViewById(R.id.activity_please_pay_list_finish);
        mRecycler = (RecyclerView) this.findViewById(R.id.activity_please_pay_list_recycler);
        swipeRefreshView = (SwipeRefreshLayout) this.findViewById(R.id.activity_please_pay_list_SwipeRefreshLayout);
        mLinear_nodata = (LinearLayout) this.findViewById(R.id.activity_please_pay_list_nodata);
        mTvTitle = (TextView) this.findViewById(R.id.activity_please_pay_list_title);

        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new Please_pay_list_Adapter(act);
        // Gives the RecyclerView an adapter with no data and an empty stage before the first
        // response arrives.
        mAdapter.updataList(null,null,"");
        mRecycler.setAdapter(mAdapter);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 进度圈的颜色
        swipeRefreshView.setColorSchemeResources(R.color.item_list_two3);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 1200 ms delay the runnable starts a new fetch and hides the spinner
                // straight away, without waiting for the reply.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetPaymentRequestList();
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    // eventbus 刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(pay_eventbus eventbus) {
        // Runs on the main thread because of ThreadMode.MAIN, so other screens can refresh this
        // list by posting pay_eventbus.
        GetPaymentRequestList();
    }


    @Override
    public void initData() {
        Intent mIntent = act.getIntent();
        mglobal_id = mIntent.getStringExtra("global_id");
        String titleName = mIntent.getStringExtra("titleName");
        // Falls back to "请款列表" when the starting intent carries no "titleName".
        mTvTitle.setText((titleName==null?"请款列表":titleName));
        GetPaymentRequestList();
    }
    private void GetPaymentRequestList() {
        Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class).postV3En_PaymentRequest_GetPaymentRequestList("V3En.PaymentRequest.GetPaymentRequestList",mglobal_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String ret_string = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(ret_string);
                // A code of "200" parses the body. "10101" clears the stored preferences, finishes
                // the tracked activities and opens LoginActivity. Any other code shows the
                // server's message.
                if (code_result.equals("200")) {
                    parsing_json(ret_string);
                } else if (code_result.equals("10101")) {
                    //清除登录信息，重新登录
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    Intent intent = new Intent(act, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(ret_string));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Missing "list" or "pm" arrays become empty arrays. If "data" itself is missing, the outer
     * catch leaves mArray empty, pmArray null and stage "". For example, data {list:[{..},{..}],
     * pm:[..], project:{stage:"S"}} gives two strings in mDatas, and the adapter receives pm and
     * "S" with the recycler shown.
     */
    private void parsing_json(String ret_string) {
        mDatas =new ArrayList<>();
        String stage = "";
        JSONArray mArray =new JSONArray();
        JSONArray pmArray =null;
        try {
            JSONObject object = new JSONObject(ret_string);
            JSONObject data = object.getJSONObject("data");
            try {
                mArray = data.getJSONArray("list");
            } catch (JSONException e) {
                mArray = new JSONArray();
            }
            try {
                pmArray = data.getJSONArray("pm");
            } catch (JSONException e) {
                pmArray = new JSONArray();
            }

            // A missing "project" or "stage" lands in the outer catch after list and pm were
            // already read, so only stage stays "".
            JSONObject project = data.getJSONObject("project");
            stage = project.getString("stage");

        } catch (JSONException e) {
        }
        // Each entry is kept as its JSON text, so the adapter receives strings rather than
        // JSONObjects.
        for (int i = 0; i < mArray.length(); i++) {
            try {
                mDatas.add(mArray.get(i).toString());
            } catch (JSONException e) {
            }
        }
        mAdapter.updataList(mDatas,pmArray,stage);
        // An empty result, including a failed parse, shows the no-data layout and hides the
        // recycler.
        if(mDatas.size() ==0){
            mLinear_nodata.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        }else{
            mLinear_nodata.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViewOper() {
        mAdapter.setOnItemClickListener(new Please_pay_list_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String otherType, String main_id,String stage) {

                if(otherType.equals("请款")){
                    if(stage.equals("首付款")){
                        Intent intent = new Intent(act, Please_pay_Activity.class);
                        intent.putExtra("main_id", main_id);
                        startActivity(intent);
                    }else{
                        // 发起请款
                        StartPaymentRequest(main_id);
                    }
                } else if(otherType.equals("审批")){
                    Intent intent = new Intent(act, Please_pay_list_approval_Activity.class);
                    intent.putExtra("main_id", main_id);
                    startActivity(intent);
                }else if (otherType.equals("整改")){
                    Intent intent = new Intent(act, Please_pay_list_Change_Activity.class);
                    intent.putExtra("main_id", main_id);
                    startActivity(intent);
                }else if (otherType.equals("详情")){
                    Intent intent = new Intent(act, Please_pay_list_DetailsActivity.class);
                    intent.putExtra("main_id", main_id);
                    startActivity(intent);
                }
            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void StartPaymentRequest(String mId) {
        // Sent with the request as an empty map, so only the method name and mId identify it.
        HashMap<String, String> hashmap = new HashMap<>();

        Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class).postV3En_PaymentRequest_StartPaymentRequest("V3En.PaymentRequest.StartPaymentRequest", mId, hashmap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String ret_string = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(ret_string);
                if (code_result.equals("200")) {
                    // After the toast, the list is reloaded so the item shows its new state.
                    ToastUi.getToastEmail().ToastShow_textview(act,null,"已发起请款");
                    GetPaymentRequestList();
                }else if (code_result.equals("10101")) {
                    //清除登录信息，重新登录
                    Utils_Sp.DeleteAll(act);
                    // Same re-login handling as the list fetch when the server returns "10101".
                    ActivityCollectorTJ.finishAll(act);
                    Intent intent = new Intent(act, LoginActivity.class);
                    startActivity(intent);
                }  else {
                    Util.showToast(act, Utils_Json.getCode_msg(ret_string));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed, matching the register call in
        // onCreate.
        EventBus.getDefault().unregister(this);
    }
}
