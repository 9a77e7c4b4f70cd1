package com.example.tjhd.material_plan.material_details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

/** 材料详情: one material order (V3En.Purchase.GetOrder): order info, confirmations, products and costs. */
public class material_details_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private RecyclerView mRecycler;
    private material_details_Adapter mAdapter;
    private String mEid, qa_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_details);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_material_details_finish);
        mRecycler = findViewById(R.id.activity_material_details_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new material_details_Adapter(act);
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mEid = getIntent().getStringExtra("eid");
        qa_id = getIntent().getStringExtra("id");
        GetOrder();
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void GetOrder() {
        ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_GetOrder("V3En.Purchase.GetOrder", mEid, qa_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    mAdapter.updataList(parse_order(body));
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

    public static ArrayList<material_details_gz> parse_order(String body) {
        ArrayList<material_details_gz> rows = new ArrayList<>();
        JSONObject data = null;
        try {
            data = new JSONObject(body).getJSONObject("data");
        } catch (JSONException e) {
        }
        if (data == null) {
            return rows;
        }
        rows.add(new material_details_gz(0, "订单信息", false, ""));
        rows.add(new material_details_gz(3, data.toString()));
        JSONArray commits = data.optJSONArray("commits");
        if (commits != null && commits.length() > 0) {
            rows.add(new material_details_gz(0, "确认信息", false, ""));
            for (int i = 0; i < commits.length(); i++) {
                rows.add(new material_details_gz(4, commits.opt(i).toString()));
            }
        }
        JSONArray products = data.optJSONArray("products");
        rows.add(new material_details_gz(0, "材料信息", false, ""));
        for (int i = 0; products != null && i < products.length(); i++) {
            rows.add(new material_details_gz(1, products.opt(i).toString(), "", new ArrayList<String>(), "", ""));
        }
        JSONObject bill = data.optJSONObject("bill");
        if (bill != null) {
            rows.add(new material_details_gz(2, bill.toString()));
        }
        rows.add(new material_details_gz(100, ""));
        return rows;
    }
}
