/*
 * Lets the user pick workers from their own worker list and add them to the project named by the
 * "global_id" extra. The list is fetched once into the static data list, which holds a header
 * entry and then one unselected entry per worker, and is shown through the adapter. The search
 * screen opened from here changes selection on those same objects. Confirming first asks the
 * server how many workers the project already has, numbers the selected workers on from that
 * count, and posts them as a JSON array. Reply code 10101 in any request clears preferences,
 * finishes all activities and opens the login screen.
 */
package com.example.tjhd.workers_management;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
import com.example.tjhd.workers_management.adapter.ProjectWorkSelectAdapter;
import com.example.tjhd.workers_management.data.selectWork;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.gson.Gson;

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

public class ProjectWorkSelectActivity extends BaseActivity implements BaseInterface {

    private ImageView mImageSo;
    private RecyclerView mRecycler;
    private ProjectWorkSelectAdapter mAdapter;
    private Button mButton;
    /**
     * Static so the search screen can read it; onCreate resets it to false because a static value
     * outlives the previous instance of this screen.
     */
    public static boolean mSelectAll;// 是否全选
    /**
     * Shared with the search screen, which toggles selection on these same objects. It stays null
     * until the first successful list response reaches json_analysis. A failed request empties it.
     */
    public static ArrayList<selectWork> data;
    /**
     * Project id from the launching intent, sent with both the current-worker query and the add
     * request.
     */
    private String global_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_work_select);
        // Must run before initView, which passes this flag to the adapter.
        mSelectAll = false;
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_project_work_select_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImageSo = findViewById(R.id.activity_project_work_select_so);
        mRecycler = findViewById(R.id.activity_project_work_select_recycler);
        mButton = findViewById(R.id.activity_project_work_select_but);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new ProjectWorkSelectAdapter(act,1);
        // The adapter starts with a null list until the worker request returns.
        mAdapter.updataList(null, mSelectAll);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // getStringExtra gives null when the extra is absent, and that null is what the later
        // requests then send.
        global_id = act.getIntent().getStringExtra("global_id");
        WorkerMyWorker();
    }

    /**
     * 获取我的工人列表
     */
    private void WorkerMyWorker() {
        // Page "1" with page size "10000", so the whole worker list arrives in one response and
        // this screen does no paging.
        Call<ResponseBody> da = ApiManager.getInstance().create(ApiService.class).postV3Tj_Worker_MyWorker("V3Tj.Worker.MyWorker","1","10000");
        da.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String data = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(data);
                if (code_result.equals("200")) {
                    json_analysis(data);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(data));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Leaves the shared list empty rather than null, so the count and search loops
                // find no workers; the adapter is not refreshed here.
                data = new ArrayList<>();
                Util.showToast(act, "网络异常，请稍后重试");
            }
        });
    }

    private void json_analysis(String json) {
        // Replaces the shared list, so a reload discards any earlier selection.
        data = new ArrayList<>();
        // Entry 0 is a type-1 header; only type-2 entries count as workers in the selection count,
        // the search and the upload.
        data.add(new selectWork(1));
        try {
            JSONObject JsonData = new JSONObject(json);
            JSONObject obj = JsonData.getJSONObject("data");
            // Each item needs string keys "uid" and "eid". A missing key throws and ends the loop,
            // but the workers already added are still shown.
            JSONArray workers_management_data = obj.getJSONArray("items");
            for (int i = 0; i < workers_management_data.length(); i++) {
                JSONObject data2 = workers_management_data.getJSONObject(i);
                String uid2 = data2.getString("uid");
                String eid = data2.getString("eid");
                // Each worker starts unselected and keeps its raw JSON, which the search screen
                // reads for nickname, phone and worker type.
                data.add(new selectWork(2, false, data2.toString(), uid2, eid));
            }
        } catch (JSONException e1) {
        }
        mAdapter.updataList(data, mSelectAll);
    }

    @Override
    public void initViewOper() {
        mImageSo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, ProjectWorkSelectSearchActivity.class);
                // Request code 1; onActivityResult handles the search screen's results 1 and 2.
                startActivityForResult(intent, 1);
            }
        });

        mAdapter.setOnItemClickListener(new ProjectWorkSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String uid, boolean click) {
                // Recounts from the shared list and does not use the click arguments.
                refresh_button();
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text reads 确定(0) when refresh_button last found nothing selected, and then
                // no request is made.
                if (!mButton.getText().toString().equals("确定(0)"))
                    GetProjectWorker();
            }
        });
    }

    /**
     * 获取项目当前已添加的工人
     */
    private void GetProjectWorker() {
        Call<ResponseBody> da = ApiManager.getInstance().create(ApiService.class).postV3Tj_Worker_GetProjectWorker("V3Tj.Worker.GetProjectWorker",global_id);
        da.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String da = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(da);
                if (code_result.equals("200")) {
                    // Starting order for the new workers; it stays 0 if the reply's "data" is not
                    // an array.
                    int project_worker=0;

                    //获取当前已添加的工人数
                    try {
                        JSONObject obj = new JSONObject(da);
                        JSONArray json_array=obj.getJSONArray("data");
                        // Only the number of current workers is used, not their contents.
                        project_worker=json_array.length();
                    } catch (JSONException ignored) {
                    }

                    //组装数据
                    ArrayList<post_data> data_two = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        // Example: the project already has 3 workers and two are selected, so they
                        // are sent with order 3 and 4, after the existing ones.
                        if (data.get(i).getType() == 2 && data.get(i).isSelected()) {
                            data_two.add(new post_data(data.get(i).getEid(), data.get(i).getUid(), project_worker));
                            project_worker++;
                        }
                    }

                    //转gson字符串
                    Gson gson = new Gson();
                    // Gson uses the post_data field names as keys, giving an array of objects with
                    // eid, uid and order.
                    String data_string = gson.toJson(data_two);

                    //添加工人到项目里
                    WorkerToProject(data_string);

                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(da));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Util.showToast(act, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * 添加项目工人
     * @param data  数据
     */
    private void WorkerToProject(String data) {
        Call<ResponseBody> da;
        Map<String, String> map = new HashMap<>();
        // The whole JSON array goes as one form value under "update".
        map.put("update", data);
        da = ApiManager.getInstance().create(ApiService.class).postV3Tj_Worker_WorkerToProject("V3Tj.Worker.WorkerToProject", global_id,map);
        da.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String data = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(data);
                if (code_result.equals("200")) {
                    // Result 1 tells the opening screen that workers were added; it is set before
                    // finish so that it is delivered.
                    setResult(1);
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "操作成功");
                    finish();
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(data));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Util.showToast(act, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * 刷新按钮
     */
    private void refresh_button() {
        // Counts selected workers and skips the header; the total goes into the button text that
        // the confirm handlers compare with 确定(0).
        int Total=0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType() == 2 && data.get(i).isSelected())
                Total++;
        }
        // The background switches between two drawables depending on whether any worker is
        // selected.
        if(Total==0)
            mButton.setBackgroundResource(R.drawable.button_transparent_blue);
        else
            mButton.setBackgroundResource(R.drawable.but_click_on_the_effect_of);
        mButton.setText("确定(" + Total + ")");

    }

    /**
     * One upload entry per selected worker; order places it after the workers already in the
     * project.
     */
    class post_data{
        String eid;
        String uid;
        int order;

        public post_data(String eid, String uid,int order) {
            this.eid = eid;
            this.uid = uid;
            this.order=order;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The search screen changed selection on the shared objects, so the full list is
            // redrawn to show the new state.
            if (resultCode == 1) {//搜索页中勾选有变化
                mAdapter.updataList(ProjectWorkSelectActivity.data, mSelectAll);
                refresh_button();
            }else if (resultCode == 2) {//搜索页中直接确定添加
                // The search screen confirmed directly, so the same add flow runs as for this
                // screen's confirm button.
                GetProjectWorker();
            }
        }
    }
}
