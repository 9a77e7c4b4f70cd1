/*
 * Loads one payment request's detail by main_id, turns it into please_pay rows for
 * Please_pay_list_details_Adapter, and starts the request when the button is pressed. Both server
 * calls read the response the same way. Code 200 goes on. Code 10101 wipes the stored preferences,
 * closes every collected activity and opens LoginActivity. Any other code shows the server's
 * message. A started request posts pay_eventbus before the screen closes, so screens subscribed to
 * it can reload.
 */
package com.example.tjhd.project_details.please_pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import com.example.tjhd.project_details.please_pay.adapter.Please_pay_list_details_Adapter;
import com.example.tjhd.project_details.please_pay.constructor.pay_eventbus;
import com.example.tjhd.project_details.please_pay.constructor.please_pay;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首付款请款: shows the start documents the down payment rests on and starts the request.
 */
public class Please_pay_Activity extends BaseActivity implements BaseInterface {
    /**
     * Set from the "main_id" extra in initData and used by both the detail load and the start
     * request; it is null when the extra is missing.
     */
    private String main_id = "";
    private ImageView mFinish;
    private RecyclerView mRecycler;
    private Button mButton;
    private Please_pay_list_details_Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_please_pay);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_please_pay_finish);
        mRecycler = findViewById(R.id.activity_please_pay_recycler);
        mButton = findViewById(R.id.activity_please_pay_button);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        // The adapter starts empty so the list can lay out before the detail arrives; parsing
        // later replaces its rows in one go.
        mAdapter = new Please_pay_list_details_Adapter(act, act, new ArrayList<>());
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        main_id = getIntent().getStringExtra("main_id");
        ApiManager.getInstance().create(ApiService.class).postV3En_PaymentRequest_GetPaymentRequestDetail(
                "V3En.PaymentRequest.GetPaymentRequestDetail", main_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    parsing(body);
                } else if (code.equals("10101")) {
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

    /**
     * Rows are built in a fixed order: a type 1 section title, then type 12 document rows, then
     * the type 100 footer. The project object contributes three documents (start permit, all-risk
     * insurance, safety liability insurance), and each entry of files adds one more, labelled with
     * its name plus a colon. Example: a project object and two files give 1 + 3 + 2 + 1 = 7 rows.
     * Absent keys read as empty text through optString, which the adapter shows as 无.
     */
    private void parsing(String body) {
        ArrayList<please_pay> list = new ArrayList<>();
        list.add(new please_pay(1, "标题", "请款信息"));
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            JSONObject project = data.optJSONObject("project");
            if (project != null) {
                list.add(new please_pay(12, "开工许可证：", project.optString("start_file")));
                list.add(new please_pay(12, "工程一切险：", project.optString("cover_note")));
                list.add(new please_pay(12, "安全责任险：", project.optString("safety_liability_insurance")));
            }
            JSONArray files = data.optJSONArray("files");
            // The null check sits in the loop condition, so a response without files simply adds
            // no rows.
            for (int i = 0; files != null && i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                list.add(new please_pay(12, file.optString("name") + "：", file.optString("files")));
            }
        } catch (JSONException e) {
        }
        // A JSONException, such as a missing data object, stops parsing with the rows added so
        // far; the footer is still appended because it comes after the try.
        list.add(new please_pay(100, ""));
        mAdapter.updataList(list);
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the request for main_id with no extra options.
                ApiManager.getInstance().create(ApiService.class).postV3En_PaymentRequest_StartPaymentRequest(
                        "V3En.PaymentRequest.StartPaymentRequest", main_id, new HashMap<>()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(body);
                        if (code.equals("200")) {
                            Util.showToast(act, "已发起请款");
                            // The event goes out before finish(), while the activity is still
                            // alive, so subscribed lists reload their payment state.
                            EventBus.getDefault().post(new pay_eventbus());
                            finish();
                        } else if (code.equals("10101")) {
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
        });
    }
}
