/*
 * Shows one construction task's progress report for a chosen date, together with its comment
 * thread, in two lists that lay out all their rows and don't scroll on their own. initData reads
 * the project id, task id, date, task name and mEid from the launching intent, then init requests
 * the report detail and init_pl requests the comments. Each request runs asynchronously through
 * Retrofit, and its response is parsed into rows and pushed into its own adapter. A comments_Event
 * reloads only the comments, while choosing another date in new_Date_Activity replaces date and
 * reloads both lists.
 */
package com.example.tjhd.project_details.construction_process.progress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.base.Util_Share;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.construction_process.progress.adapter.new_progress_details_Adapter;
import com.example.tjhd.project_details.construction_process.progress.constructor.details_constructor;
import com.example.tjhd.questions_submitted.Add_comments_Activity;
import com.example.tjhd.questions_submitted.adapter.Look_comments_question_Adapter;
import com.example.tjhd.questions_submitted.eventbus.comments_Event;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class new_progress_details_Activity extends BaseActivity implements BaseInterface {

    /**
     * mRecycler_xq shows the report rows and mRecycler_pl shows the comments; each has a matching
     * adapter and data list with the same suffix.
     */
    private RecyclerView mRecycler_xq, mRecycler_pl;
    private ImageView mFinish;
    private Button mButton_pl, mButton_fx;
    private new_progress_details_Adapter mAdapter_xq;
    private Look_comments_question_Adapter mAdapter_pl;
    private SwipeRefreshLayout swipeRefreshView;
    //上个界面传过来的
    private String xm_id;
    private String task_id;
    private String date;
    private String task_name;
    private String mEid;

    /**
     * Share fields start empty, so tapping share before the report loads passes empty title and
     * url to the dialog; title and url are filled by parsing_init, and the description is set once
     * in initData.
     */
    private String mFx_url = "";
    private String mFx_title = "";
    private String mFx_Description = "";
    /**
     * Both lists are replaced by new instances on every parse rather than cleared, and the new
     * list is handed to the adapter.
     */
    private ArrayList<details_constructor> mDatas_xq;
    private ArrayList<String> mDatas_pl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_progress_details);
        // Registration is paired with unregister in onDestroy; without it EventBus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        // Order matters: initView creates the adapters that initData's network callbacks fill and
        // that initViewOper attaches listeners to.
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }


    /**
     * Any comments_Event reloads only the comment list; the report list is left as it is.
     */
    @Subscribe
    public void onEvent(comments_Event myEvent) {
        init_pl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mRecycler_xq = findViewById(R.id.activity_new_progress_details_recycler);
        mRecycler_pl = findViewById(R.id.activity_new_progress_details_recycler_two);
        mFinish = findViewById(R.id.activity_new_progress_details_finish);
        swipeRefreshView = findViewById(R.id.activity_new_progress_details_SwipeRefreshLayout);
        mButton_pl = findViewById(R.id.activity_new_progress_details_button_pl);
        mButton_fx = findViewById(R.id.activity_new_progress_details_fx);
        //进度详情
        mRecycler_xq.setLayoutManager(new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter_xq = new new_progress_details_Adapter(act);
        // The adapter starts with a null list and empty statuses; real rows arrive from
        // parsing_init.
        mAdapter_xq.updataList(null, "", "");
        mRecycler_xq.setAdapter(mAdapter_xq);


        //评论
        mRecycler_pl.setLayoutManager(new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter_pl = new Look_comments_question_Adapter(act);
        mAdapter_pl.updataList(null, "", "", true);
        mRecycler_pl.setAdapter(mAdapter_pl);
    }

    private void initSwipeRefreshLayout() {
        //初始化SwipeRefreshLayout
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.item_list_two3);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits 1200 ms, calls init and hides the spinner at once, so the
                // spinner disappears before the new responses arrive and the lists update later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        init();
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }


    @Override
    public void initData() {
        Intent intent = act.getIntent();
        xm_id = intent.getStringExtra("prjid");
        task_id = intent.getStringExtra("task_id");
        date = intent.getStringExtra("date");
        task_name = intent.getStringExtra("task_name");
        mEid = intent.getStringExtra("mEid");
        // The share description uses " - " with spaces, while the header row built in parsing_init
        // joins the same values with "-".
        mFx_Description = date + " - " + task_name;

        init();
    }

    /*
     * 获取进度详情列表内容
     * */
    private void init() {
        Map<String, String> map = new HashMap<>();
        // The report request keys the task as "taskId", while init_pl uses "task_id".
        map.put("taskId", task_id);

        Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class).postV3En_TaskReport_GetTaskReportDetail("V3En.TaskReport.GetTaskReportDetail", mEid, xm_id, date, map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String bodyString = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(bodyString);
                // A result code of 200 parses the body; 10101 clears stored preferences, finishes
                // all activities and opens login; any other code shows the server's message.
                if (code_result.equals("200")) {
                    parsing_init(bodyString);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                }
            }

            // Network failures show a message, and both lists keep whatever they last showed.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.showToast(act, "网络异常，请稍后重试");
            }
        });

        // Comments are requested in parallel with the report, not after it, so each list updates
        // on its own schedule.
        init_pl();
    }

    /*
     * 获取列表评论内容
     * */
    private void init_pl() {
        Map<String, String> map = new HashMap<>();
        map.put("task_id", task_id);

        // "0" is passed in the slot where init passes the project id.
        Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class).postV3En_Task_GetReportComment("V3En.Task.GetReportComment", mEid, "0", date, map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String bodyString = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(bodyString);
                if (code_result.equals("200")) {
                    parsing_init_pl(bodyString);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    //解析
    private void parsing_init(String bodyString) {
        // Row types: 0 is the date-task header, 6 carries the whole data object for holiday or
        // shutdown info, 1 is the section title, and 2 is one gantt entry paired with fill_status.
        mDatas_xq = new ArrayList<>();
        details_constructor constructor = new details_constructor(0, date + "-" + task_name);
        mDatas_xq.add(constructor);
        JSONObject jo_ro = null;
        String holiday_status = "";
        String shutdate_status = "";
        try {
            jo_ro = new JSONObject(bodyString);
            JSONObject jo_data = jo_ro.getJSONObject("data");

            // Each optional field is read in its own try block, so a missing key keeps its default
            // without skipping the fields after it.
            try {
                mFx_title = jo_data.getString("project_name");
                mFx_url = jo_data.getString("share_url");
            } catch (JSONException e) {
            }
            try {
                holiday_status = jo_data.getJSONObject("holiday").getString("status");
            } catch (JSONException e) {
            }
            try {
                shutdate_status = jo_data.getJSONObject("shutdate").getString("status");
            } catch (JSONException e) {
            }
            // The holiday/shutdown row is added when either status is non-empty.
            if (!holiday_status.equals("") || !shutdate_status.equals("")) {
                details_constructor constructor6 = new details_constructor(6, jo_data.toString());
                mDatas_xq.add(constructor6);
            }
            //status等于0、1，不显示
            if (!(holiday_status.equals("0") || holiday_status.equals("1") || shutdate_status.equals("0") || shutdate_status.equals("1"))) {
                JSONArray ja_data = null;
                try {
                    ja_data = jo_data.getJSONArray("gantt");
                } catch (JSONException e) {
                    ja_data = new JSONArray();
                }
                // The section title appears only when there is at least one gantt entry.
                if (ja_data.length() != 0) {
                    details_constructor constructor2 = new details_constructor(1, "进度详情");
                    mDatas_xq.add(constructor2);
                }
                String fill_status = "";
                try {
                    fill_status = jo_data.getString("fill_status");
                } catch (JSONException e) {
                }
                for (int i = 0; i < ja_data.length(); i++) {
                    try {
                        // A gantt entry that is not an object is skipped, and the rest are still
                        // added.
                        JSONObject jsontObject = ja_data.getJSONObject(i);
                        details_constructor constructor3 = new details_constructor(2, jsontObject.toString(), fill_status);
                        mDatas_xq.add(constructor3);
                    } catch (JSONException e) {
                    }
                }
            }
        } catch (JSONException e) {
        }

        // This runs even if parsing failed, so the list then shows only the header row and the
        // statuses still hold whatever was read before the failure.
        mAdapter_xq.updataList(mDatas_xq, holiday_status, shutdate_status);

    }

    private void parsing_init_pl(String bodyString) {
        JSONArray ja_data = null;
        try {
            JSONObject jsonObject = new JSONObject(bodyString);
            // A body that is not JSON, or that has no "data" array, leaves an empty array, and the
            // comment list is cleared.
            ja_data = jsonObject.getJSONArray("data");
        } catch (JSONException e) {
            ja_data = new JSONArray();
        }
        mDatas_pl = new ArrayList<>();
        int size = 0;
        // size counts the replies nested under each top-level comment.
        for (int i = 0; i < ja_data.length(); i++) {
            try {
                JSONObject jsonObject = ja_data.getJSONObject(i);
                mDatas_pl.add(jsonObject.toString());
                // The comment is added before its children are read, so a comment without a
                // "children" array is shown but adds nothing to size.
                size = size + jsonObject.getJSONArray("children").length();
            } catch (JSONException e) {
            }
        }

        // The count shown is top-level comments plus replies. Example: two comments with 3 and 0
        // children give "5".
        mAdapter_pl.updataList(mDatas_pl, "1", "" + (mDatas_pl.size() + size), true);
    }


    @Override
    public void initViewOper() {

        mButton_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new top-level comment is marked by empty ancestor_id and id.
                Intent intent = new Intent(act, Add_comments_Activity.class);
                intent.putExtra("mEid", mEid);
                intent.putExtra("xm_id", xm_id);
                intent.putExtra("type", "施工管控");
                intent.putExtra("date", date);
                intent.putExtra("task_id", task_id);
                intent.putExtra("ancestor_id", "");
                intent.putExtra("id", "");
                startActivity(intent);
            }
        });
        mAdapter_pl.setOnItemTypeClickListener(new Look_comments_question_Adapter.OnItemTypeClickListener() {
            @Override
            public void onItemTypeClick(int position, String ancestor_id, String id) {
                Intent intent = new Intent(act, Add_comments_Activity.class);
                intent.putExtra("mEid", mEid);
                intent.putExtra("xm_id", xm_id);
                intent.putExtra("type", "施工管控");
                intent.putExtra("date", date);
                intent.putExtra("task_id", task_id);
                intent.putExtra("ancestor_id", ancestor_id);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        mButton_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_Share.showDialog(act,
                        mFx_title,
                        mFx_url,
                        "",
                        mFx_Description);
            }
        });
        // The position and fill_status are ignored; any tap opens the date picker with request
        // code 8.
        mAdapter_xq.setOnItemTypeClickListener(new new_progress_details_Adapter.OnItemTypeClickListener() {
            @Override
            public void onItemTypeClick(int position, String fill_status) {
                Intent intent = new Intent(act, new_Date_Activity.class);
                intent.putExtra("mEid", mEid);
                intent.putExtra("task_id", task_id);
                intent.putExtra("task_name", task_name);
                startActivityForResult(intent, 8);
            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that also uses code 8 is accepted; its "data" extra becomes the new date,
        // and init reloads both the report and the comments.
        if (requestCode == 8 && resultCode == 8) {
            date = data.getStringExtra("data");
            init();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause of this screen to Umeng analytics.
        MobclickAgent.onPause(act);
    }
}
