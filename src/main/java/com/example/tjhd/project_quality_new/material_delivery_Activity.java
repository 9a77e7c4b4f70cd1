package com.example.tjhd.project_quality_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.example.tjhd.material_plan.material_details.material_details_Activity;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Ships a material order: shows the order and posts arrival date, contact, phone and waybill number. */
public class material_delivery_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private RecyclerView mRecycler_info;
    private material_details_Adapter mAdapter;
    private EditText mArrive_time, mContactor, mPhone, mFreight_number;
    private Button mButton;
    private String eid = "", qa_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_delivery);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_material_delivery_finish);
        mRecycler_info = findViewById(R.id.activity_material_delivery_info);
        mRecycler_info.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new material_details_Adapter(act);
        mRecycler_info.setAdapter(mAdapter);
        mArrive_time = findViewById(R.id.activity_material_delivery_arrive_time);
        mContactor = findViewById(R.id.activity_material_delivery_contactor);
        mPhone = findViewById(R.id.activity_material_delivery_phone);
        mFreight_number = findViewById(R.id.activity_material_delivery_freight_number);
        mButton = findViewById(R.id.activity_material_delivery_button);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        eid = intent.getStringExtra("eid");
        qa_id = intent.getStringExtra("qa_id");
        ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_GetOrder("V3En.Purchase.GetOrder", eid, qa_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                if (handle(body)) {
                    mAdapter.updataList(material_details_Activity.parse_order(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private boolean handle(String body) {
        String code_result = Utils_Json.getCode_result(body);
        if (code_result.equals("200")) {
            return true;
        } else if (code_result.equals("10101")) {
            Utils_Sp.DeleteAll(act);
            ActivityCollectorTJ.finishAll(act);
            startActivity(new Intent(act, LoginActivity.class));
        } else {
            Util.showToast(act, Utils_Json.getCode_msg(body));
        }
        return false;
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
                String arrive_time = mArrive_time.getText().toString().trim();
                String contactor = mContactor.getText().toString().trim();
                String phone = mPhone.getText().toString().trim();
                if (arrive_time.equals("") || contactor.equals("") || phone.equals("")) {
                    Util.showToast(act, "请填写到货日期、联系人和联系电话");
                    return;
                }
                mButton.setEnabled(false);
                ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_DoDeliver("V3En.Purchase.DoDeliver", eid, qa_id, arrive_time, contactor, phone,
                        mFreight_number.getText().toString().trim(), new HashMap<String, String>()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        mButton.setEnabled(true);
                        if (handle(responseCode.getBodyString(response))) {
                            Util.showToast(act, "发货成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mButton.setEnabled(true);
                        Util.showToast(act, "网络不好~");
                    }
                });
            }
        });
    }
}
