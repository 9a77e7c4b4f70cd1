/*
 * Lets the user pick one entry from a list and returns that pick to the calling screen. initData
 * reads the "type" extra to choose the data source. The 洽商原因 type gets six fixed reasons. Any
 * other type loads items from V3En.Polymerized.Task for the given global_id. One
 * choose_construction_Adapter shows either list, and the click listener set in initViewOper sends
 * the clicked row's name back and closes the screen.
 */
package com.example.tjhd.change_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.change_order.adapter.choose_construction_Adapter;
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

/**
 * 选取变更原因
 */
public class Choose_change_reason_Activity extends BaseActivity implements BaseInterface {

    private TextView mTv_title;
    private ListView mListView;

    /**
     * Created in initData. initViewOper registers its click listener, so initData must run first,
     * as onCreate orders them.
     */
    private choose_construction_Adapter mAdapter;
    /**
     * Read from the "global_task_id" extra only on the server path, where it goes to the adapter
     * with the parsed list. It stays empty on the fixed-reason path.
     */
    private String global_task_id = "";
    private ArrayList<String> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_change_reason);

        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_choose_change_reason_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = findViewById(R.id.activity_choose_change_reason_list);
        mTv_title = findViewById(R.id.activity_choose_change_reason_title);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        String type = intent.getStringExtra("type");
        mAdapter = new choose_construction_Adapter(act, type);
        // An empty list is set first, so the ListView has an adapter before the fixed reasons or
        // the server response fill it.
        mAdapter.updataList(null, "");
        mListView.setAdapter(mAdapter);
        mTv_title.setText(type);

        if (type.equals("洽商原因")) {
            String name = intent.getStringExtra("name");
            mDatas = new ArrayList<>();
            mDatas.add("设计变更");
            mDatas.add("业主需求变更");
            mDatas.add("物业要求变更");
            mDatas.add("消防变更");
            mDatas.add("不可抗力变更");
            mDatas.add("其他变更");
            // The "name" extra goes to the adapter as its second argument, the same slot
            // global_task_id fills on the server path.
            mAdapter.updataList(mDatas, name);

        } else {
            String global_id = intent.getStringExtra("global_id");
            global_task_id = intent.getStringExtra("global_task_id");
            Polymerized_Task(global_id);
        }
    }

    private void Polymerized_Task(final String global_id) {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        apiService.postV3En_Polymerized_Task("V3En.Polymerized.Task", global_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // On code 200 the body is parsed into the list. On 10101 the stored preferences
                // are cleared, every activity tracked by ActivityCollectorTJ is finished and
                // LoginActivity is started. Any other code shows the server's message as a toast.
                String json = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(json);
                if (code_result.equals("200")) {
                    Parse_json(json);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(json));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Each object in "data" is stored as its own JSON text, so a data array of three objects gives
     * three strings for the adapter to read. If parsing stops partway, the items read so far are
     * still passed on.
     */
    private void Parse_json(String json) {
        mDatas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                mDatas.add(jsonObject2.toString());
            }
        } catch (JSONException ignored) {
        }
        mAdapter.updataList(mDatas, global_task_id);
    }

    @Override
    public void initViewOper() {
        mAdapter.setOnItemClickListener(new choose_construction_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                // The caller receives result code 3 with a "name" extra holding the string the
                // adapter reports for the clicked row.
                Intent intent = new Intent();
                intent.putExtra("name", name);
                setResult(3, intent);
                finish();
            }
        });
    }
}
