package com.example.tjhd.project_quality_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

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

/** Confirms the changed information of a material order: agree, or reject with a note. */
public class Confirm_the_change_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private RecyclerView mRecycler_info;
    private material_details_Adapter mAdapter;
    private EditText mEdittext;
    private RadioGroup mRadio;
    private Button mButton;
    private String eid = "", qa_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_the_change);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_confirm_the_change_finish);
        mRecycler_info = findViewById(R.id.activity_confirm_the_change_info);
        mRecycler_info.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new material_details_Adapter(act);
        mRecycler_info.setAdapter(mAdapter);
        mButton = findViewById(R.id.activity_confirm_the_change_button);
        mEdittext = findViewById(R.id.activity_confirm_the_change_edittext);
        mRadio = findViewById(R.id.activity_confirm_the_change_radio);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        eid = intent.getStringExtra("mEid");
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
                String remark = mEdittext.getText().toString().trim();
                boolean agree = mRadio.getCheckedRadioButtonId() == R.id.activity_confirm_the_change_radio_one;
                if (!agree && remark.equals("")) {
                    Util.showToast(act, "请填写驳回说明");
                    return;
                }
                HashMap<String, String> options = new HashMap<>();
                if (!remark.equals("")) options.put("remark", remark);
                mButton.setEnabled(false);
                ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_DoConfirm("V3En.Purchase.DoConfirm", eid, qa_id, agree ? "1" : "2", options).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        mButton.setEnabled(true);
                        if (handle(responseCode.getBodyString(response))) {
                            Util.showToast(act, "提交成功");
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
