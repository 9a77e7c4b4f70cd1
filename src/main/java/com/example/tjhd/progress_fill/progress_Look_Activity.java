/*
 * Shows one task's daily progress report for one date and lets the user fill in, edit, comment on
 * or share it. Startup follows a fixed chain: initView builds an empty list, initData reads the
 * Intent extras and fetches the shut reason, and then either init or init_GetProjectTaskList runs
 * first, each calling the other once through the refresh flag. parsing_init turns the report
 * response into an ordered list of progress_look rows for the adapter and also fills the fields
 * that the edit button, the comment screen and the share dialog later read. The share link is
 * built by a second chain, init_Fxurl then init_url.
 */
package com.example.tjhd.progress_fill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.example.tjhd.progress_fill.adapter.progress_look_Adapter;
import com.example.tjhd.progress_fill.model.progress_look;
import com.example.tjhd.progress_fill.new_progress_fill.progress_fill_Activity_new;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_event;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 进度填报
 */

public class progress_Look_Activity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private Button mButton;
    private ImageView mFinish;
    private LinearLayout mLinear;
    private TextView mTitle_addwttb;
    private ImageView mImage_fx;
    /**
     * Created in initView before initData has run, so its first updataList call gets null ids;
     * each parsing_init call then pushes the real list and ids.
     */
    private progress_look_Adapter mAdapter;
    /**
     * Rebuilt from scratch on every parsing_init call. When not in "webview" mode, its last
     * element is the comment-count row, which onActivityResult overwrites in place.
     */
    private ArrayList<progress_look> mDatas;
    private LinearLayoutManager lin;
    private SwipeRefreshLayout swipeRefreshView;
    /**
     * Filled from Intent extras in initData. final_status, global_id and progress_type can later
     * be replaced by values from the server task list, and global_id also by the report's
     * base.global_task_id.
     */
    private String xm_id, mXmname, task_id, date, task_name, global_id, person_type, trace_status, final_status, mEid;
    private String type = "";
    /**
     * mBj_json stays empty while no report exists and holds the report's "actual" JSON once one
     * does; the edit screens receive it, so an empty value asks them for a new report.
     */
    private String string_worker_plan_description, mBj_json = "";
    private String enterprise_id = "";
    /**
     * Values handled here are "0", "1", "2", "3" and "webview"; they choose the request key, the
     * rows built, the edit screen opened and whether the share and comment parts appear.
     */
    private String progress_type = "0";
    /**
     * Stays "no" until GetShutReason returns an entry keyed by the current date; it is placed in
     * the header row that parsing_init builds.
     */
    private String mShutReason = "no";
    /**
     * Read from the report response and compared with date in mLinear_VISIBLE to decide whether a
     * finished task may still be edited.
     */
    private String complete_date = "";
    /**
     * Inputs to the share dialog. mFx_url first holds the long share link and is replaced by the
     * short one if shortening succeeds; until then the dialog gets whatever value is current.
     */
    private String mFx_url = "", mFx_Image = "", mFx_Description = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_look);
        // Registered here and unregistered in onDestroy, so onReportSaved runs only while this
        // activity exists.
        EventBus.getDefault().register(this);
        // initView has to run before initViewOper, because initViewOper attaches listeners to the
        // views and the adapter that initView creates.
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }

    /**
     * Runs on the main thread after another screen posts progress_fill_eventbus. It reloads the
     * report and posts task_event so that other subscribers refresh their task views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportSaved(progress_fill_eventbus event) {
        init(true);
        EventBus.getDefault().post(new task_event(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.activity_progress_look_recycler);
        swipeRefreshView = findViewById(R.id.activity_progress_look_SwipeRefreshLayout);
        mFinish = findViewById(R.id.activity_progress_look_finish);
        mButton = findViewById(R.id.activity_progress_look_button);
        mLinear = findViewById(R.id.activity_progress_look_linear);
        mTitle_addwttb = findViewById(R.id.activity_progress_look_add_wttb);
        mImage_fx = findViewById(R.id.activity_progress_look_fx_image);

        lin = new LinearLayoutManager(act);
        mRecycler.setLayoutManager(lin);
        mAdapter = new progress_look_Adapter(act, progress_Look_Activity.this);
        mAdapter.updataList(null, xm_id, task_id, date, global_id, mEid, progress_type);
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Pull-to-refresh waits 1200 ms, starts init(true) and hides the spinner at once, so the
     * spinner is gone before the reload response arrives.
     */
    private void initSwipeRefreshLayout() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        swipeRefreshView.setColorSchemeResources(R.color.item_list_two3);
        // 刷新动画开始后回调
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                Random random = new Random();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        init(true);
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }

        });
    }

    /**
     * Requests the report details for task_id, xm_id and date. refresh=true means the task list is
     * fetched afterwards (via parsing_init); refresh=false means it was just fetched, which stops
     * the two requests from calling each other endlessly.
     */
    private void init(final boolean refresh) {
        Map<String, String> map = new HashMap<>();
        // In "webview" mode the request is keyed by eid and not by global_id.
        if (progress_type.equals("webview")) {
            map.put("eid", mEid);
        } else {
            map.put("global_id", global_id);
        }
        ApiService apiservice = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiservice.postV3En_Task_GetTaskReportDetails("V3En.Task.GetTaskReportDetails", task_id, xm_id, date, map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(str);
                // Response code "200" goes to parsing; "10101" clears all stored preferences,
                // closes every activity and opens the login screen; any other code shows the
                // server message. A network failure does nothing, so the list keeps its earlier
                // content.
                if (code.equals("200")) {
                    parsing_init(str, refresh);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(str));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Builds the list in a fixed order: header row, the filled report (if any), construction plan,
     * worker plan, then the comment-count row. It records the edit and share data and then starts
     * the follow-up requests.
     */
    private void parsing_init(String str, boolean refresh) {
        mDatas = new ArrayList<>();
        // The header row always comes first. It combines the date and task name, for example
        // "<date> - <task name>", together with the shut reason.
        progress_look mProgress_look = new progress_look(0, date + " - " + task_name, mShutReason);
        mDatas.add(mProgress_look);
        mFx_Description = date + " - " + task_name;
        String comments_number = "";
        // A JSONException anywhere in this block stops the parsing at that point. Rows added
        // before it stay, the steps after the catch still run, and global_id keeps its old value
        // because its update is the last step inside the block.
        try {
            JSONObject jo = new JSONObject(str);
            JSONObject data = jo.getJSONObject("data");
            JSONObject plans = data.getJSONObject("plans");
            JSONObject actual = data.getJSONObject("actual");
            comments_number = data.getString("comment_count");
            complete_date = data.getString("complete_date");

            String report_time = actual.getString("report_time");//为空是未填报，有值为已填报
            String file_url = actual.getString("file_url");
            String construct_plan_description = plans.getString("construct_plan_description");
            String model_img = plans.getString("model_img");
            String img_status = plans.getString("img_status");

            JSONArray worker_plan_description = plans.getJSONArray("worker_plan_description");
            string_worker_plan_description = worker_plan_description.toString();

            // org.json's getString turns a JSON null into the text "null", so both "null" and an
            // empty report_time mean nothing has been reported yet; the button then reads as a new
            // fill-in.
            if (report_time.equals("null") || report_time.equals("")) {
                mButton.setText("进度填报");
                mBj_json = "";
            } else {
                // A report exists, so its full "actual" object is kept for the edit screen and
                // also shown as a type-4 row under a section title.
                mBj_json = actual.toString();
                mButton.setText("编辑");
                String mTitle = "进度填报信息";
                if (progress_type.equals("1") || progress_type.equals("2")) {
                    mTitle = "今日进度";
                }
                progress_look mProgress_look1 = new progress_look(1, mTitle);
                mDatas.add(mProgress_look1);
                progress_look mProgress_look2 = new progress_look(4, actual.toString());
                mDatas.add(mProgress_look2);

                // Types "1" and "2" store a JSON string in actual.content with tomorrow's plan,
                // help needed and per-trade worker counts; a missing key throws and ends the
                // parsing here.
                if (progress_type.equals("1") || progress_type.equals("2")) {
                    mProgress_look1 = new progress_look(1, "明日计划");
                    mDatas.add(mProgress_look1);
                    String content = actual.getString("content");
                    JSONObject jo2 = new JSONObject(content);
                    String ming_ri_ji_hua = jo2.getString("明日计划");
                    String xu_xie_zhu_xiang = jo2.getString("需协助项");

                    String mu_gong = jo2.getString("木工");
                    String wa_gong = jo2.getString("瓦工");
                    String you_gong = jo2.getString("油工");
                    String shui_dian_gong = jo2.getString("水电工");
                    String an_zhuang_gong = jo2.getString("安装工");
                    String qi_ta = jo2.getString("其它");

                    // An empty plan or help text leaves its section title with no text row under
                    // it.
                    if (!ming_ri_ji_hua.equals("")) {
                        progress_look mProgress_look1_1 = new progress_look(3, ming_ri_ji_hua);
                        mDatas.add(mProgress_look1_1);
                    }
                    progress_look mProgress_look2_2 = new progress_look(1, "需协助项");
                    mDatas.add(mProgress_look2_2);
                    if (!xu_xie_zhu_xiang.equals("")) {
                        progress_look mProgress_look2_3 = new progress_look(3, xu_xie_zhu_xiang);
                        mDatas.add(mProgress_look2_3);
                    }
                    mProgress_look1 = new progress_look(1, "实际工人进场");
                    mDatas.add(mProgress_look1);
                    // Joins the non-empty trade counts. For example, 木工 "3" and 油工 "2" with the
                    // rest empty give "木工:3人,油工:2人," and the step below removes the trailing
                    // comma.
                    String shuju = "";
                    if (!mu_gong.equals("")) {
                        shuju = shuju + "木工:" + mu_gong + "人,";
                    }
                    if (!wa_gong.equals("")) {
                        shuju = shuju + "瓦工:" + wa_gong + "人,";
                    }
                    if (!you_gong.equals("")) {
                        shuju = shuju + "油工:" + you_gong + "人,";
                    }
                    if (!shui_dian_gong.equals("")) {
                        shuju = shuju + "水电工:" + shui_dian_gong + "人,";
                    }
                    if (!an_zhuang_gong.equals("")) {
                        shuju = shuju + "安装工:" + an_zhuang_gong + "人,";
                    }
                    // The guard keeps substring from running on an empty string, which would throw
                    // for length -1.
                    if (!shuju.equals("")) {
                        shuju = shuju.substring(0, shuju.length() - 1);
                    }
                    // The 其它 value is not added to the joined counts; it goes into this row as a
                    // separate second value.
                    progress_look mProgress_look3 = new progress_look(55, shuju, qi_ta);
                    mDatas.add(mProgress_look3);
                } else if (progress_type.equals("3")) {

                    String content = actual.getString("content");
                    JSONObject jo2 = new JSONObject(content);
                    String mu_gong = jo2.getString("木工");
                    String wa_gong = jo2.getString("瓦工");
                    String you_gong = jo2.getString("油工");
                    String shui_dian_gong = jo2.getString("水电工");
                    String an_zhuang_gong = jo2.getString("安装工");
                    String qi_ta = jo2.getString("其它");
                    progress_look mProgress_look1_11 = new progress_look(1, "实际工人进场");
                    mDatas.add(mProgress_look1_11);
                    String shuju = "";
                    if (!mu_gong.equals("")) {
                        shuju = shuju + "木工:" + mu_gong + "人,";
                    }
                    if (!wa_gong.equals("")) {
                        shuju = shuju + "瓦工:" + wa_gong + "人,";
                    }
                    if (!you_gong.equals("")) {
                        shuju = shuju + "油工:" + you_gong + "人,";
                    }
                    if (!shui_dian_gong.equals("")) {
                        shuju = shuju + "水电工:" + shui_dian_gong + "人,";
                    }
                    if (!an_zhuang_gong.equals("")) {
                        shuju = shuju + "安装工:" + an_zhuang_gong + "人,";
                    }
                    if (!shuju.equals("")) {
                        shuju = shuju.substring(0, shuju.length() - 1);
                    }
                    progress_look mProgress_look3 = new progress_look(55, shuju, qi_ta);
                    mDatas.add(mProgress_look3);
                } else {
                    progress_look mProgress_look1_1 = new progress_look(1, "实际工人进场");
                    mDatas.add(mProgress_look1_1);
                    progress_look mProgress_look2_2 = new progress_look(5, actual.toString());
                    mDatas.add(mProgress_look2_2);
                }
            }

            // The construction plan section is added only when the text is neither empty nor JSON
            // null.
            if (!construct_plan_description.equals("null") && !construct_plan_description.equals("")) {
                progress_look mProgress_look1 = new progress_look(1, "施工计划");
                mDatas.add(mProgress_look1);
                progress_look mProgress_look2 = new progress_look(3, construct_plan_description);
                mDatas.add(mProgress_look2);
            }
            // Builds one line from worker_plan_description. For example, entries 木工 "2" and 瓦工
            // "1.5" give "木工：  2.0人， 瓦工：  1.5人"; an empty or null count gives "木工：  人".
            String worker_plan = "";
            for (int i = 0; i < worker_plan_description.length(); i++) {
                JSONObject iii = worker_plan_description.getJSONObject(i);
                String name = iii.getString("name");
                String number = iii.getString("number");
                if (!number.equals("") && !number.equals("null")) {
                    // BigDecimal followed by the "0.0" pattern always shows one decimal place, so
                    // "2" becomes "2.0" and "2.25" is rounded half-even to "2.2". A count that is
                    // not a number throws NumberFormatException, which the JSONException catch
                    // does not handle.
                    DecimalFormat df = new DecimalFormat("0.0");
                    number = df.format(new BigDecimal(number));
                } else {
                    number = "";
                }
                if (worker_plan.equals("")) {
                    worker_plan = worker_plan + name + "：  " + number + "人";
                } else {
                    worker_plan = worker_plan + "， " + name + "：  " + number + "人";
                }
            }
            // The worker-plan section depends on the construction plan text too: with no
            // construction plan it is left out even when worker_plan has content, and with an
            // empty worker_plan only its title is added.
            if (!construct_plan_description.equals("null") && !construct_plan_description.equals("")) {
                if (!worker_plan.equals("")) {
                    progress_look mProgress_look1_2 = new progress_look(1, "工人进场计划");
                    mDatas.add(mProgress_look1_2);
                    progress_look mProgress_look2_3 = new progress_look(33, worker_plan);
                    mDatas.add(mProgress_look2_3);
                } else {
                    progress_look mProgress_look1_2 = new progress_look(1, "工人进场计划");
                    mDatas.add(mProgress_look1_2);
                }
            }

            // Passed to the edit screens as the "type" extra.
            type = data.getString("type");

            // file_url holds a JSON array as text. The first entry that Util.Image accepts becomes
            // the share image, with a fixed host prefix; later entries are not examined.
            if (!file_url.equals("") && !file_url.equals("null")) {
                JSONArray j_3 = new JSONArray(file_url);
                for (int i = 0; i < j_3.length(); i++) {
                    JSONObject jo3 = j_3.getJSONObject(i);
                    String url = jo3.getString("url");
                    if (Util.Image(url)) {
                        mFx_Image = "https://oss.example/" + url;
                        break;
                    }
                }
            }
            // The report's own global task id replaces global_id, which the share request and the
            // later screens then use.
            JSONObject base_data = data.getJSONObject("base");
            global_id = base_data.getString("global_task_id");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside "webview" mode, the comment-count row is always added last. It is added even
        // after a parse error, in which case the count may be empty.
        if (!progress_type.equals("webview")) {
            progress_look mProgress_look11 = new progress_look(99, comments_number, "");
            mDatas.add(mProgress_look11);
        }

        mAdapter.updataList(mDatas, xm_id, task_id, date, global_id, mEid, progress_type);
        // First, provisional visibility for the button area. mLinear_VISIBLE sets it again, either
        // just below or after the task-list response arrives.
        if (person_type.equals("责任人") && final_status.equals("0")) {
            mLinear.setVisibility(View.VISIBLE);
        } else {
            mLinear.setVisibility(View.GONE);
        }

        // With refresh=true the task list is fetched next, and its parsing ends in mLinear_VISIBLE
        // because it is passed false; with refresh=false the task list has just been read, so
        // visibility is decided now.
        if (refresh) {
            init_GetProjectTaskList(task_id, false);
        } else {
            mLinear_VISIBLE();
        }

        // The share link is requested only outside "webview" mode, which matches initData hiding
        // the share icon in that mode.
        if (!progress_type.equals("webview")) {
            init_Fxurl();
        }

    }

    /**
     * Only the 责任人 role sees the button area. With final_status "1" it appears only while date is
     * on or before complete_date; any other final_status shows it.
     */
    private void mLinear_VISIBLE() {
        if (person_type.equals("责任人")) {
            if (final_status.equals("1")) {
                // complete_date is passed as the start argument and date as the end. A report date
                // one day before complete_date gives 1, the same day gives 2, a later day gives 3,
                // and unparsable text gives 0, which hides the area.
                int mRi_qi = getTimeCompareSize(complete_date, date);
                if (mRi_qi == 1) {
                    mLinear.setVisibility(View.VISIBLE);
                } else if (mRi_qi == 2) {
                    mLinear.setVisibility(View.VISIBLE);
                } else {
                    mLinear.setVisibility(View.GONE);
                }
            } else {
                mLinear.setVisibility(View.VISIBLE);
            }
        } else {
            mLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        xm_id = intent.getStringExtra("prjid");
        mXmname = intent.getStringExtra("xmname");
        task_id = intent.getStringExtra("task_id");
        date = intent.getStringExtra("date");
        task_name = intent.getStringExtra("task_name");
        person_type = intent.getStringExtra("person_type");
        trace_status = intent.getStringExtra("trace_status");
        final_status = intent.getStringExtra("final_status");
        global_id = intent.getStringExtra("global_id");
        mEid = intent.getStringExtra("mEid");
        progress_type = intent.getStringExtra("progress_type");
        enterprise_id = intent.getStringExtra("enterprise_id");

        ApiService apiservice = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiservice.postV3En_Task_GetShutReason("V3En.Task.GetShutReason", mEid, xm_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(str);
                if (code.equals("200")) {
                    try {
                        JSONObject jo = new JSONObject(str);
                        JSONObject data = jo.getJSONObject("data");
                        // The response data is an object keyed by date text; when the current date
                        // has no entry, getString throws, the exception is ignored and mShutReason
                        // keeps its previous value.
                        mShutReason = data.getString(date);

                    } catch (JSONException e) {
                    }
                    // "webview" mode fetches the task list first, so the server's progress_type,
                    // final_status and global_id are in place before init(false) builds the rows.
                    // The share icon and the add-problem title are hidden.
                    if (progress_type.equals("webview")) {
                        init_GetProjectTaskList(task_id, true);
                        mImage_fx.setVisibility(View.INVISIBLE);
                        mTitle_addwttb.setVisibility(View.INVISIBLE);
                    } else {
                        init(true);
                    }
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    act.startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(str));
                    if (progress_type.equals("webview")) {
                        init_GetProjectTaskList(task_id, true);
                        mImage_fx.setVisibility(View.INVISIBLE);
                        mTitle_addwttb.setVisibility(View.INVISIBLE);
                    } else {
                        init(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progress_type.equals("webview")) {
                    init_GetProjectTaskList(task_id, true);
                    mImage_fx.setVisibility(View.INVISIBLE);
                    mTitle_addwttb.setVisibility(View.INVISIBLE);
                } else {
                    init(true);
                }
            }
        });


    }

    /**
     * Asks the server for a share link for this task and date, then passes it to init_url for
     * shortening. Only the "200" branch moves on to shortening.
     */
    private void init_Fxurl() {
        ApiService apiservice = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiservice.postV3En_Task_ShareTaskDailyReportUrl("V3En.Task.ShareTaskDailyReportUrl", mEid, global_id, task_id, xm_id, date);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(str);
                // If the url key is missing, the exception is ignored and init_url still runs with
                // the previous mFx_url.
                if (code.equals("200")) {
                    try {
                        JSONObject jo = new JSONObject(str);
                        JSONObject data = jo.getJSONObject("data");
                        mFx_url = data.getString("url");
                    } catch (JSONException e) {
                    }
                    init_url();
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    act.startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(str));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Replaces mFx_url with its short form when the server returns code "200" and a short_url. Any
     * other result leaves the long link in place, without a message.
     */
    private void init_url() {
        ApiService apiservice = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiservice.postTj_Url_Shorten("Tj.Url.Shorten", mFx_url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(str);
                if (code.equals("200")) {
                    try {
                        JSONObject jo = new JSONObject(str);
                        JSONObject data = jo.getJSONObject("data");
                        mFx_url = data.getString("short_url");
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the project and its task list, then finds the entry for id. refresh=true continues
     * with init(false); refresh=false only re-evaluates the button area.
     */
    private void init_GetProjectTaskList(final String id, final boolean refresh) {
        ApiService apiservice = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiservice.postV3En_Polymerized_Project
                ("V3En.Polymerized.Project", mEid, xm_id, "1", "1000", "1000");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(str);
                if (code.equals("200")) {
                    parsing_GetProjectTaskList(str, id, refresh);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(str));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * The task entry overrides final_status, progress_type and global_id, and the project name
     * fills mXmname for the share dialog and later screens.
     */
    private void parsing_GetProjectTaskList(String str, String id, boolean refresh) {
        try {
            JSONObject jo = new JSONObject(str);
            JSONObject data = jo.getJSONObject("data");
            JSONObject project = data.getJSONObject("project");

            JSONArray task = data.getJSONArray("task");
            // An empty id skips the search; otherwise the loop stops at the first task whose
            // task_id matches, and with no match the fields keep their Intent values.
            if (!id.equals("")) {
                Boolean searching = true;
                for (int i = 0; i < task.length() && searching; i++) {
                    JSONObject j = task.getJSONObject(i);
                    if (id.equals(j.getString("task_id"))) {
                        final_status = j.getString("final_status");
                        progress_type = j.getString("progress_type");
                        global_id = j.getString("global_id");
                        searching = false;
                    }
                }
            }
            // A JSON error is ignored; the refresh branch below still runs with whatever fields
            // were updated before the error.
            mXmname = project.getString("project_name");
        } catch (JSONException e) {
        }
        if (refresh) {
            init(false);
        } else {
            mLinear_VISIBLE();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(act);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void initViewOper() {
        mImage_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever link, image and description the report and share requests have
                // filled in so far; before they finish, the values are the empty defaults.
                Util_Share.showDialog(act, mXmname, mFx_url, mFx_Image, mFx_Description);
            }
        });
        mTitle_addwttb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("router", "1");
                    jo.put("task_id", task_id);
                    jo.put("task_name", task_name);
                    jo.put("date", date);
                    jo.put("project_id", xm_id);
                } catch (JSONException e) {
                }
            }
        });
        // The adapter reports row clicks as text: "评论" opens the comment screen with request code
        // 666, and any other text opens the report date list with request code 8. onActivityResult
        // handles both results.
        mAdapter.setOnItemTypeClickListener(new progress_look_Adapter.OnItemTypeClickListener() {
            @Override
            public void onItemTypeClick(int type, String text) {
                if (text.equals("评论")) {
                    Intent intent = new Intent(act, progress_Look_Activity_comments.class);
                    intent.putExtra("prjid", xm_id);
                    intent.putExtra("xmname", "");
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("date", date);
                    intent.putExtra("task_name", task_name);
                    intent.putExtra("person_type", person_type);
                    intent.putExtra("trace_status", trace_status);
                    intent.putExtra("final_status", final_status);
                    intent.putExtra("global_id", global_id);
                    intent.putExtra("mEid", mEid);
                    intent.putExtra("progress_type", progress_type);
                    intent.putExtra("enterprise_id", enterprise_id);
                    startActivityForResult(intent, 666);
                } else {
                    Intent intent = new Intent(act, progress_list_Activity.class);
                    intent.putExtra("prjid", xm_id);
                    intent.putExtra("xmname", mXmname);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("task_name", task_name);
                    intent.putExtra("global_id", global_id);
                    startActivityForResult(intent, 8);
                }

            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types "0" and "3" open the original fill-in screen; types "1" and "2" open
                // progress_fill_Activity_new with the same data. Any other value, "webview"
                // included, opens nothing. Saving there comes back through onReportSaved and not
                // through a result.
                if (progress_type.equals("0") || progress_type.equals("3")) {
                    Intent intent = new Intent(act, progress_fill_Activity.class);
                    intent.putExtra("prjid", xm_id);
                    intent.putExtra("xmname", mXmname);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("date", date);
                    intent.putExtra("task_name", task_name);
                    intent.putExtra("mBj_json", mBj_json);
                    intent.putExtra("global_id", global_id);
                    intent.putExtra("type", type);
                    intent.putExtra("progress_type", progress_type);
                    intent.putExtra("final_status", final_status);
                    intent.putExtra("complete_date", complete_date);
                    intent.putExtra("string_worker_plan_description", string_worker_plan_description);
                    intent.putExtra("mEid", mEid);
                    startActivity(intent);
                } else if (progress_type.equals("1")) {
                    Intent intent = new Intent(act, progress_fill_Activity_new.class);
                    intent.putExtra("prjid", xm_id);
                    intent.putExtra("xmname", mXmname);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("date", date);
                    intent.putExtra("task_name", task_name);
                    intent.putExtra("mBj_json", mBj_json);
                    intent.putExtra("global_id", global_id);
                    intent.putExtra("string_worker_plan_description", string_worker_plan_description);
                    intent.putExtra("progress_type", progress_type);
                    intent.putExtra("type", type);
                    intent.putExtra("final_status", final_status);
                    intent.putExtra("complete_date", complete_date);
                    intent.putExtra("mEid", mEid);
                    startActivity(intent);
                } else if (progress_type.equals("2")) {
                    Intent intent = new Intent(act, progress_fill_Activity_new.class);
                    intent.putExtra("prjid", xm_id);
                    intent.putExtra("xmname", mXmname);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("date", date);
                    intent.putExtra("task_name", task_name);
                    intent.putExtra("mBj_json", mBj_json);
                    intent.putExtra("global_id", global_id);
                    intent.putExtra("string_worker_plan_description", string_worker_plan_description);
                    intent.putExtra("type", type);
                    intent.putExtra("progress_type", progress_type);
                    intent.putExtra("final_status", final_status);
                    intent.putExtra("complete_date", complete_date);
                    intent.putExtra("mEid", mEid);
                    startActivity(intent);
                }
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
        // Results are passed to the Umeng share SDK first, so that share callbacks complete,
        // before this screen's own request codes are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8) {
            if (resultCode == 8) {
                // The date list returns the chosen date in the "data" extra, and the report is
                // reloaded for that date.
                date = data.getStringExtra("data");
                init(true);
            }
        } else if (requestCode == 666) {
            if (resultCode == 666) {
                // The comment screen returns the new count; a count of 0 leaves the list
                // unchanged.
                int comments_number = data.getIntExtra("comments_number", 0);
                if (comments_number != 0) {
                    progress_look mProgress_look11 = new progress_look(99, comments_number + "", "");
                    // Replaces the last row, which parsing_init makes the comment-count row
                    // outside "webview" mode, without fetching the report again.
                    mDatas.set(mDatas.size() - 1, mProgress_look11);
                    mAdapter.updataList(mDatas, xm_id, task_id, date, global_id, mEid, progress_type);
                }
            }

        }
    }

    /// 结束时间早于开始时间返回1，相等返回2，晚于返回3，解析失败返回0
    public static int getTimeCompareSize(String startTime, String endTime) {
        // Stays 0 when either text fails to parse as yyyy-MM-dd, since only the ParseException is
        // caught and no branch below then runs.
        int i = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //年月日的格式
        try {
            // With a day-only pattern, both values are midnight of their day in the default time
            // zone, so equal days compare as equal milliseconds and return 2.
            Date date_a = sdf.parse(startTime);
            //开始时间
            Date date_b = sdf.parse(endTime);
            //结束时间
            if (date_b.getTime() < date_a.getTime()) {
                //说明开始时间在结束时间后
                i = 1;
            } else if (date_b.getTime() == date_a.getTime()) {
                //说明开始时间与结束时间相等
                i = 2;
            } else if (date_b.getTime() > date_a.getTime()) {
                //说明开始时间在结束时间前
                i = 3;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return i;
    }

}
