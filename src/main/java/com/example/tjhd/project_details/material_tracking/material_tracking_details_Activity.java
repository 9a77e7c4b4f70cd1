/*
 * Loads one e-purchase order by the "ordersn" extra and shows it as a list of typed sections.
 * GetInfo posts the order number through the mall proxy call behind a progress dialog. A 200 reply
 * goes to parsing_json, which fills the state header, builds the sections in display order and
 * hands them to the adapter with the order state and type. Code 10101 returns to login, other
 * codes show the server message, and the dialog closes on every reply or failure.
 */
package com.example.tjhd.project_details.material_tracking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.example.tjhd.project_details.material_tracking.adapter.bean.tracking_details;
import com.example.tjhd.project_details.material_tracking.adapter.material_tracking_details_adapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One e-purchase order's tracking details (App.Order.GetInfo of the extra "ordersn"): state, consignee, goods,
 * measurement, customisation, production, delivery, amounts, instalments and order information.
 */
public class material_tracking_details_Activity extends BaseActivity implements BaseInterface {
    private TextView mTvState, mTvDesc;
    private RecyclerView mRecycler;
    private material_tracking_details_adapter mAdapter;
    private String ordersn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_tracking_details);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTvState = findViewById(R.id.activity_material_tracking_details_state);
        mTvDesc = findViewById(R.id.activity_material_tracking_details_desc);
        mRecycler = findViewById(R.id.activity_material_tracking_details_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new material_tracking_details_adapter(act);
        // Binds with no sections and an empty state and type until the reply arrives.
        mAdapter.updataList(null, "", "");
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        ordersn = getIntent().getStringExtra("ordersn");
        GetInfo();
    }

    private void GetInfo() {
        Util.showdialog(act, "");
        Map<String, String> map = new HashMap<>();
        map.put("ordersn", ordersn);
        // The order is fetched through "MallTj.Product.GetMallData", with "App.Order.GetInfo" as
        // the inner method and the order number in the map.
        ApiManager.getInstance().create(ApiService.class)
                .postMallTj_Product_GetMallData("MallTj.Product.GetMallData", "App.Order.GetInfo", map, "android", "9d")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String message = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(message);
                        if (code_result.equals("200")) {
                            parsing_json(message);
                        } else if (code_result.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(message));
                        }
                        // Dismissed after every branch, including the login redirect.
                        Util.dialog_dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.dialog_dismiss();
                    }
                });
    }

    private void parsing_json(String message) {
        ArrayList<tracking_details> list = new ArrayList<>();
        String order_state = "", order_type = "";
        try {
            JSONObject data = new JSONObject(message).getJSONObject("data");
            JSONObject publicX = data.optJSONObject("public");
            // Tag of the price section: "1" by default, or "2" when public.is_bill is "1"; it also
            // gates the instalment steps section further down.
            String bill = "1";
            if (publicX != null) {
                order_state = Utils_Json.getStrVal(publicX, "order_state");
                order_type = Utils_Json.getStrVal(publicX, "order_type");
                if (Utils_Json.getStrVal(publicX, "is_bill").equals("1")) bill = "2";
            }
            JSONObject order_status = data.optJSONObject("order_status");
            if (order_status != null) {
                mTvState.setText(Utils_Json.getStrVal(order_status, "word"));
                // The "$time" placeholder is removed and the rest of the description is shown as
                // is.
                mTvDesc.setText(Utils_Json.getStrVal(order_status, "desc").replace("$time", ""));
            }
            JSONObject logistics = data.optJSONObject("logistics");
            // The logistics section (type 1) is added only when an "r" array is present, and its
            // whole object becomes the section JSON.
            if (logistics != null && logistics.optJSONArray("r") != null) {
                list.add(new tracking_details(1, logistics.toString(), ""));
            }
            // Sections are appended in display order: logistics, goods (2), then measurement,
            // customisation, production and delivery (3, each tagged with its heading), prices
            // (4), instalment steps (6) and order information (5).
            add(list, 2, data.optJSONArray("order_mall"), "");
            add(list, 3, data.optJSONArray("measure"), "测量信息");
            add(list, 3, data.optJSONArray("customized"), "定制品信息");
            JSONObject billObject = data.optJSONObject("bill");
            if (billObject != null) {
                add(list, 3, billObject.optJSONArray("bill_attach"), "定制品生产信息");
            }
            if (logistics != null) {
                // Delivery reuses the logistics object and reads its "d" array.
                add(list, 3, logistics.optJSONArray("d"), "发货信息");
            }
            add(list, 4, data.optJSONArray("order_price"), bill);
            // For example, is_bill "1" with bill_steps present gives a price section tagged "2"
            // followed by the steps section; is_bill "0" gives tag "1" and no steps section.
            if (billObject != null && billObject.optJSONObject("bill_steps") != null && bill.equals("2")) {
                list.add(new tracking_details(6, billObject.getJSONObject("bill_steps").toString(), ""));
            }
            add(list, 5, data.optJSONArray("order_info"), "");
        } catch (JSONException e) {
        }
        // Runs even after a parse failure and shows the sections built so far; a reply without a
        // "data" object gives an empty list with empty state and type.
        mAdapter.updataList(list, order_state, order_type);
    }

    /**
     * Adds a section only for a non-empty array, so absent or empty parts of the reply leave no
     * blank blocks.
     */
    private void add(ArrayList<tracking_details> list, int type, JSONArray array, String tag) {
        if (array != null && array.length() > 0) {
            list.add(new tracking_details(type, array.toString(), tag));
        }
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_material_tracking_details_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
