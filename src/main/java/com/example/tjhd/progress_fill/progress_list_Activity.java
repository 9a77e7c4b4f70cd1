/*
 * Loads the dates on which a task was reported and lists them for picking. initView attaches an
 * adapter with no rows, so the list stays empty until the response arrives. initData asks for the
 * report dates by global_id and keeps those marked reported. Code "10101" clears the stored
 * preferences, closes all activities and opens the login screen, and any other error code shows
 * the server message. Tapping a date returns it to the caller.
 */
package com.example.tjhd.progress_fill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.example.tjhd.progress_fill.adapter.progtess_list_Adapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The dates a task's progress was reported on; picking one returns it (result 8, extra "data"). */
public class progress_list_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mTitle;
    private RecyclerView mRecycler;
    private progtess_list_Adapter mAdapter;
    private String task_name = "", global_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_list);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_progress_list_finish);
        mTitle = findViewById(R.id.activity_progress_list_title);
        mRecycler = findViewById(R.id.activity_progress_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new progtess_list_Adapter(act);
        // A cap of 0 keeps the list empty until the request fills it.
        mAdapter.updataList(null, 0, "");
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        task_name = intent.getStringExtra("task_name");
        global_id = intent.getStringExtra("global_id");
        mTitle.setText(task_name + " 填报记录");
        ApiManager.getInstance().create(ApiService.class).postV3En_Task_GetTaskReporDates("V3En.Task.GetTaskReporDates", global_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(body);
                        if (code_result.equals("200")) {
                            ArrayList<String> dates = new ArrayList<>();
                            try {
                                // Expects "data" to be an object keyed by this global_id, whose
                                // array holds objects with "date" and "reported". If parsing fails
                                // partway, the dates collected so far are still shown.
                                JSONArray array = new JSONObject(body).getJSONObject("data").getJSONArray(global_id);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // Example:
                                    // [{"date":"d1","reported":"1"},{"date":"d2","reported":"0"}]
                                    // keeps only d1.
                                    if (object.optString("reported").equals("1")) dates.add(object.getString("date"));
                                }
                            } catch (JSONException e) {
                            }
                            // Passing the list size as the cap shows every collected date.
                            mAdapter.updataList(dates, dates.size(), task_name);
                        } else if (code_result.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络异常，请稍后再试");
                    }
                });
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new progtess_list_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                Intent intent = new Intent();
                intent.putExtra("data", data);
                // The caller reads the picked date from the "data" extra of a result with code 8.
                setResult(8, intent);
                finish();
            }
        });
    }
}
