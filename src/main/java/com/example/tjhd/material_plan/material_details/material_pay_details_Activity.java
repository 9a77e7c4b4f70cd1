/*
 * Shows the payment summary of a paid material order, identified by the "eid" and "qa_id" intent
 * extras. The opening load and each pull-to-refresh call GetPayDetail. On success it passes the
 * response to Jx_json, which reads the total and the price breakdown and builds a header row and
 * one type-8 summary row for material_details_Adapter.
 */
package com.example.tjhd.material_plan.material_details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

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
import com.example.tjhd.material_plan.material_details.adapter.material_details_Adapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class material_pay_details_Activity extends BaseActivity implements BaseInterface {
    private SwipeRefreshLayout swipeRefreshView;
    private RecyclerView mRecycler;

    private material_details_Adapter mAdapter;
    private ArrayList<material_details_gz> mDatas;

    /**
     * Taken from the launch intent. material_pay_Activity fills them after a successful payment.
     */
    private String mEid, qa_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_pay_details);

        initView();
        // initView must come first, since GetPayDetail's callback writes into mAdapter.
        initData();
        initViewOper();

        initSwipeRefreshLayout();
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_material_pay_details_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecycler = findViewById(R.id.activity_material_pay_details_recyclerView);
        swipeRefreshView = findViewById(R.id.activity_material_pay_details_SwipeRefreshLayout);

        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new material_details_Adapter(act);
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The request is only enqueued, so the spinner stops before the response
                        // arrives.
                        GetPayDetail();
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mEid = intent.getStringExtra("eid");
        qa_id = intent.getStringExtra("qa_id");

        GetPayDetail();
    }

    /**
     * 获取支付详情
     */
    private void GetPayDetail() {
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        service.postV3En_Payment_GetPayDetail("V3En.Payment.GetPayDetail", mEid, qa_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String cod = Utils_Json.getCode_result(str);
                        // "200" is parsed. "10101" clears stored preferences, closes every tracked
                        // activity and opens the login screen. Other codes show the server
                        // message.
                        if (cod.equals("200")) {
                            Jx_json(str);
                        } else if (cod.equals("10101")) {//token不一致
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            String msg = Utils_Json.getCode_msg(str);
                            Util.showToast(act, msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络异常，请稍后重试");
                    }
                });
    }

    /**
     * 解析支付详情
     */
    private void Jx_json(String str) {
        // The material origin price defaults to "0" so the sum below can still parse when no
        // matching entry exists. The other values stay "" when missing.
        String Pay_total_amount = "";
        String Pay_price_interior = "0";
        String Pay_price_outer = "";
        String Pay_price_investment = "";
        try {
            JSONObject object = new JSONObject(str);
            JSONObject Je_data = object.getJSONObject("data");
            Pay_total_amount = Je_data.getString("total_amount");

            // "price_info" arrives as a string that holds a JSON array, so it is parsed a second
            // time. A failure here keeps whatever values earlier entries already set.
            JSONArray Ja_price_info = new JSONArray(Je_data.getString("price_info"));
            for (int i = 0; i < Ja_price_info.length(); i++) {
                JSONObject object1 = Ja_price_info.getJSONObject(i);
                String Un_name = object1.getString("name");
                // Entries are matched by exact name and all others are ignored. A later entry with
                // the same name overwrites an earlier one.
                if (Un_name.equals("材料费用")) {
                    Pay_price_interior = object1.getString("origin_price");
                    Pay_price_outer = object1.getString("real_price");
                } else if (Un_name.equals("额外费用")) {
                    Pay_price_investment = object1.getString("real_price");
                }
            }
        } catch (JSONException e) {

        }

        // Without an extra-cost entry, the sum is just the material origin price, for example "0"
        // gives 0.0. Otherwise both are combined with Util.add. A NumberFormatException leaves 0.
        double Pay_huashangwang = 0;
        try {
            if (Pay_price_investment.equals("")) {
                Pay_huashangwang = Double.parseDouble(Pay_price_interior);
            } else {
                Pay_huashangwang = Util.add(Double.parseDouble(Pay_price_interior), Double.parseDouble(Pay_price_investment));
            }
        } catch (NumberFormatException e) {

        }

        mDatas = new ArrayList<>();
        /**
         * 支付信息
         */
        mDatas.add(new material_details_gz(0, "支付信息", false, ""));
        // Positions mirror the type-8 row built in material_pay_Activity: origin price, real
        // price, extra cost, origin total, and in last place the server's total_amount.
        mDatas.add(new material_details_gz(8, Pay_price_interior, Pay_price_outer, Pay_price_investment, Pay_huashangwang + "", Pay_total_amount));
        mAdapter.updataList(mDatas);
    }

    @Override
    public void initViewOper() {

    }
}
