/*
 * Reads five extras, requests the task using xm_id, code and global_id, and on code 200 rebuilds a
 * column of "label：value" rows from the returned "data" object. The task code, completion state
 * and settlement state come from the extras, not from the response. Code 10101 clears stored
 * preferences and returns to login, and other codes show the server message. On a network failure
 * nothing changes, so the page stays empty.
 */
package com.example.tjhd.three_point_zero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 施工单详情: one construction task (V3En.Task.GetTask of the extras "xm_id", "code" and "global_id") with its
 * settlement and completion state from the extras "price_status" and "final_status".
 */
public class Construction_order_details_Activity extends BaseActivity implements BaseInterface {
    private TextView mTvName;
    private LinearLayout mLinear;
    private String xm_id, code, global_id, price_status, final_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_order_details);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTvName = findViewById(R.id.activity_construction_order_details_name);
        mLinear = findViewById(R.id.activity_construction_order_details_linear);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        xm_id = intent.getStringExtra("xm_id");
        code = intent.getStringExtra("code");
        global_id = intent.getStringExtra("global_id");
        price_status = intent.getStringExtra("price_status");
        final_status = intent.getStringExtra("final_status");
        ApiManager.getInstance().create(ApiService.class)
                .postV3En_Task_GetTask("V3En.Task.GetTask", xm_id, code, global_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String result = Utils_Json.getCode_result(body);
                        if (result.equals("200")) {
                            try {
                                // A missing or malformed "data" object leaves the page without
                                // rows.
                                show(new JSONObject(body).getJSONObject("data"));
                            } catch (JSONException e) {
                            }
                        } else if (result.equals("10101")) {
                            // Session end: clears stored preferences, finishes every tracked
                            // activity and opens LoginActivity.
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    private void show(JSONObject data) {
        mTvName.setText(Utils_Json.getStrVal(data, "name"));
        // Clears earlier rows so a second call doesn't duplicate them.
        mLinear.removeAllViews();
        // The code shown is the one from the extras.
        addLine("施工单编号", code);
        addLine("状态", Utils_Json.getStrVal(data, "status_name"));
        addLine("计划开始", Utils_Json.getStrVal(data, "start_date"));
        addLine("计划完成", Utils_Json.getStrVal(data, "end_date"));
        String progress = Utils_Json.getStrVal(data, "progress_real");
        // final_status "1" forces 100%. Otherwise progress_real gets a "%", e.g. "45" becomes
        // "45%", and an empty value stays empty.
        addLine("实际进度", "1".equals(final_status) ? "100%" : progress.equals("") ? "" : progress + "%");
        addLine("负责人", Utils_Json.getStrVal(data, "leader_name"));
        addLine("说明", Utils_Json.getStrVal(data, "content"));
        // Only the exact string "1" counts. A missing extra or any other value shows 未完工 or 未结算.
        addLine("完工状态", "1".equals(final_status) ? "已完工" : "未完工");
        addLine("结算状态", "1".equals(price_status) ? "已结算" : "未结算");
    }

    private void addLine(String label, String value) {
        TextView tv = new TextView(act);
        tv.setTextColor(Color.parseColor("#333333"));
        // Padding is given in pixels, not dp.
        tv.setPadding(0, 12, 0, 12);
        // A null value or the literal text "null" shows as empty, e.g. "负责人：".
        tv.setText(label + "：" + (value == null || value.equals("null") ? "" : value));
        mLinear.addView(tv);
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_construction_order_details_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
