/*
 * Shows a project's start information as label/value rows. initView puts an adapter in place
 * first; initData then requests the project info by global_id, and parsing turns the response into
 * six rows for that adapter. The three document fields are shown only as uploaded or not, never as
 * their values.
 */
package com.example.tjhd.project_details.starts;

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
import com.example.tjhd.project_details.information.information_data;
import com.example.tjhd.project_details.information.project_information_adapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 开工申请: the project's start report, its dates and the start documents on file.
 */
public class Prj_starts_Activity extends BaseActivity implements BaseInterface {
    private String global_id = "";
    private RecyclerView mRecycler;
    private project_information_adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prj_starts);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.activity_prj_starts_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new project_information_adapter(act);
        // The adapter is handed null until the request returns; the rows replace it in parsing.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        global_id = intent.getStringExtra("global_id");
        String titleName = intent.getStringExtra("titleName");
        ((TextView) findViewById(R.id.activity_prj_starts_title)).setText(titleName == null ? "开工申请" : titleName);
        // The request is sent after initView, so mAdapter already exists when parsing runs.
        ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_GetGlobalProjectInfo(
                "V3En.Polymerized.GetGlobalProjectInfo", global_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                // Only code 200 fills the list; any other answer leaves it as set in initView.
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

    private void parsing(String body) {
        JSONObject data;
        try {
            data = new JSONObject(body).getJSONObject("data");
        } catch (JSONException e) {
            // A missing or non-object data field falls back to an empty object, so the six rows
            // are still built.
            data = new JSONObject();
        }
        ArrayList<information_data> list = new ArrayList<>();
        list.add(new information_data("项目名称", Utils_Json.getStrVal(data, "name")));
        list.add(new information_data("项目阶段", Utils_Json.getStrVal(data, "stage")));
        list.add(new information_data("实际开工日期", Utils_Json.getStrVal(data, "real_start")));
        // A document counts as uploaded whenever its value is not "", so no link or file name is
        // shown.
        list.add(new information_data("开工许可证", Utils_Json.getStrVal(data, "start_file").equals("") ? "未上传" : "已上传"));
        list.add(new information_data("工程一切险", Utils_Json.getStrVal(data, "cover_note").equals("") ? "未上传" : "已上传"));
        list.add(new information_data("安全责任险", Utils_Json.getStrVal(data, "safety_liability_insurance").equals("") ? "未上传" : "已上传"));
        // The list is rebuilt from scratch, in a fixed order of six rows.
        mAdapter.updataList(list);
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_prj_starts_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
