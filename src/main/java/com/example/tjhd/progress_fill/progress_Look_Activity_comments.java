/*
 * Shows one progress report and its comment thread in a single list, and lets the user post new
 * comments. initData reads the ids from the launching intent and calls init. init fetches the
 * report details, then the comments, and hands both JSON strings to parsing_init. That method
 * builds the progress_look list for the adapter, then asks init_GetProjectTaskList to refresh
 * final_status, progress_type and global_id from the project's task list. Pull-to-refresh and a
 * successful comment post both rerun init, and mSuck_the_top decides whether the list lands on the
 * comment header or scrolls to the end.
 */
package com.example.tjhd.progress_fill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.progress_fill.adapter.progress_look_Adapter;
import com.example.tjhd.progress_fill.model.progress_look;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 进度详情(查看_编辑) 评论跳转类
 * */
public class progress_Look_Activity_comments extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private SwipeRefreshLayout swipeRefreshView;
    private ImageView mFinish;                  // 返回键
    private progress_look_Adapter mAdapter;
    /**
     * Read from the launching intent in initData; xm_id, task_id and date are sent with the report
     * request, and task_id and date also key the comment requests.
     */
    private String xm_id, mXmname, task_id, date, task_name;
    /**
     * final_status and global_id can be overwritten by parsing_GetProjectTaskList with the values
     * of the matching task from the server.
     */
    private String person_type, trace_status, final_status, global_id;              // 父类传过来的 传递值
    /**
     * parsing_init sets mBj_json to the raw actual object when the report has a report_time, and
     * empties it otherwise; type gets data.type at the end of a parse that succeeds.
     */
    private String type = "", mBj_json = "";            // 编辑部分的Json 数据；
    private String mEid;                                    // 企业id
    /**
     * Rebuilt from scratch on each parse and handed whole to the adapter.
     */
    private ArrayList<progress_look> mDatas;
    private String enterprise_id = "";                      // 单位Id
    private Button mEd_button;                              // 向服务器 上传评论
    /**
     * initData overwrites this default with the intent extra, and parsing_GetProjectTaskList can
     * replace it again with the matching task's value.
     */
    private String progress_type = "0";                     // 进度类型，"1" 与 "2" 显示今日进度及明日计划

    private EditText mEdittext;
    private ImageView mImage_zhe;                   // 遮罩层 屏蔽整个页面

    /**
     * Set true by initData and by pull-to-refresh, and false after a comment is posted, so that
     * reload shows the newest comment.
     */
    private boolean mSuck_the_top = true;            // true 定位到评论标题，false 滚动到列表底部
    private InputMethodManager mInputMethodManager;
    private LinearLayoutManager lin;
    /**
     * Taken from the length of the comment array on each parse; the send button refuses new
     * comments once it reaches 50 and reports the incremented value back to the caller.
     */
    private int comments_number = 0;                // 评论条数
    /**
     * JSON text of plans.worker_plan_description, saved again on each parse.
     */
    private String string_worker_plan_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_look_comments);
        initView();         // 视图的初始化 【view】
        // initData also starts the first network load, so the views and adapter created by
        // initView must already exist when it runs.
        initData();         // 数据初始化   【变量】
        initViewOper();     // 视图交互事件 【Oper】
        initSwipeRefreshLayout();  // 下拉刷新
    }

    @Override
    public void initView() {
        mRecycler = (RecyclerView) findViewById(R.id.activity_progress_look_recycler);                                // 显示的 列表;
        swipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.activity_progress_look_SwipeRefreshLayout);
        mFinish = (ImageView) findViewById(R.id.activity_progress_look_finish);                                      // 返回键
        mEd_button = (Button) findViewById(R.id.activity_progress_look_comments_button);                            // 提交键
        mEdittext = (EditText) findViewById(R.id.activity_progress_look_comments_edittext);                        // 评论编辑框
        mImage_zhe = (ImageView)findViewById(R.id.activity_progress_look_comments_zhezhao);                         // 界面遮罩层

        // Stays hidden until the layout listener in initViewOper detects the soft keyboard.
        mImage_zhe.setVisibility(View.GONE);        // 不显示 界面遮罩
        lin = new LinearLayoutManager(act);            // 规范化显示方式 默认为垂直显示
        mRecycler.setLayoutManager(lin);              // 设置规范化 显示的方式；
        mAdapter = new progress_look_Adapter(act, this);                                            // 获取展示视图
        // This runs before initData, so the list is null and the id arguments are still unset;
        // parsing_init repeats this call with real data.
        mAdapter.updataList(null, xm_id, task_id, date, global_id,                // 更新界面；
                mEid, progress_type);
        mRecycler.setAdapter(mAdapter);

        // Used by the send button to hide the keyboard once a comment is accepted.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);         // 键盘管理器；
    }

    /**
     * 下拉刷新
     */
    private void initSwipeRefreshLayout() {
        //设置下拉进度的背景颜色，默认就是白色的
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置下拉进度的主题颜色
        swipeRefreshView.setColorSchemeResources(R.color.item_list_two3);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {            //下拉刷新
                Random random = new Random();
                // The reload starts after a fixed 1200 ms delay, posted through a Handler created
                // on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // True brings the list back to the comment header once the data arrives.
                        mSuck_the_top = true;
                        init(true);
                        // Stops the spinner right away; the requests started by init continue and
                        // show their own loading dialog.
                        swipeRefreshView.setRefreshing(false);          // 下拉刷新控件 不展示 动作；
                    }
                }, 1200);
            }
        });
    }

    /**
     * 根据进度填报ID，吸取编辑页面数据；
     * */
    private void init(boolean mBoolean) {
        // The loading dialog stays up until parsing_init or an error branch dismisses it.
        Util.showdialog(act, "");
        Map<String, String> map = new HashMap<>();
        map.put("global_id", global_id);
        // Requests the report for task_id, xm_id and date, with global_id sent as an extra form
        // field.
        ApiManager.getInstance().create(ApiService.class).postV3En_Task_GetTaskReportDetails("V3En.Task.GetTaskReportDetails", task_id, xm_id, date, map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Declared final so the nested comment callback can pass it on to
                        // parsing_init.
                        final String mReport_detail = responseCode.getBodyString(response);
                        String result_codes = Utils_Json.getCode_result(mReport_detail);
                        // Only a "200" result goes on to load comments; the report is fetched
                        // first because parsing_init needs both replies.
                        if (result_codes.equals("200")) {
                            // 获取评论列表
                            Map<String, String> map = new HashMap<>();
                            // The comment request is keyed by mEid rather than xm_id, together
                            // with task_id and date.
                            ApiManager.getInstance().create(ApiService.class).postV3En_Task_GetReportComment("V3En.Task.GetReportComment", mEid, task_id, date, map)
                                    .enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            String mComments = responseCode.getBodyString(response);
                                            String result_codes = Utils_Json.getCode_result(mComments);
                                            if (result_codes.equals("200")) {
                                                // Both JSON strings are parsed together, so on this
                                                // path the report and its comments appear in the
                                                // same list update.
                                                parsing_init(mReport_detail, mBoolean, mComments);
                                            } else if (result_codes.equals("10101")) {
                                                Util.dialog_dismiss();
                                                Utils_Sp.DeleteAll(act);
                                                ActivityCollectorTJ.finishAll(act);
                                                startActivity(new Intent(act, LoginActivity.class));
                                            } else {
                                                Util.showToast(act, Utils_Json.getCode_msg(mComments));
                                                Util.dialog_dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            // When only the comment request fails, the report is
                                            // still shown; the empty string makes parsing_init
                                            // skip the comment entries.
                                            parsing_init(mReport_detail, mBoolean, "");
                                        }
                                    });
                        } else if (result_codes.equals("10101")) {
                            Util.dialog_dismiss();
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(mReport_detail));
                            Util.dialog_dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure shows no toast, and the list keeps whatever it showed
                        // before.
                        Util.dialog_dismiss();
                    }
                });
    }

    /**
     * 解析 进度填报Json数据 选择对应适配器
     * @param mJson 本接口返回值
     * @param mBoolean 是否再走一个请求；
     * @param mComment 评论的接口json；
     * */
    private void parsing_init(String mJson, boolean mBoolean, String mComment) {
        // Each parse starts a fresh list, so a reload does not duplicate entries.
        mDatas = new ArrayList<>();
        // Stays empty if parsing fails before comment_count is read, and the comment header then
        // carries an empty count.
        String mComment_count = "";
        try {
            JSONObject object = new JSONObject(mJson);                  // 进度填报接口返回值
            JSONObject jsonObject = object.getJSONObject("data");
            JSONObject plans = jsonObject.getJSONObject("plans");       // 计划数据
            JSONObject actual = jsonObject.getJSONObject("actual");     // 实际完成情况
            mComment_count = jsonObject.getString("comment_count");

            String report_time = actual.getString("report_time");
            String construct_plan_description = plans.getString("construct_plan_description");      // 施工计划 文字描述
            String model_img = plans.getString("model_img");               // 计划 的图片link；
            String img_status = plans.getString("img_status");

            JSONArray jsonArray = plans.getJSONArray("worker_plan_description");                // 进场计划
            string_worker_plan_description = jsonArray.toString();

            // getString returns the text "null" for a JSON null, so both that and an empty string
            // mean no report has been filed; in that case no actual-progress entries are added.
            if (report_time.equals("null")||report_time.equals("")) {
                mBj_json = "";
            } else {
                // The raw actual object is kept in mBj_json and is also passed whole to the
                // adapter as the next entry.
                mBj_json = actual.toString();
                String task_name = "";
                // Progress types "1" and "2" use a different first heading and add the
                // tomorrow-plan block below it.
                if (progress_type.equals("1")||progress_type.equals("2")){
                    task_name = "今日进度";
                } else {
                    task_name = "进度填报信息";
                }
                // Entries built with 1 carry heading titles; each heading is followed by an entry
                // holding its body content.
                progress_look mProgress_look = new progress_look(1, task_name);
                mDatas.add(mProgress_look);
                mProgress_look = new progress_look(4, actual.toString());
                mDatas.add(mProgress_look);
                if (progress_type.equals("1")||progress_type.equals("2")) {
                    mProgress_look = new progress_look(1, "明日计划");
                    mDatas.add(mProgress_look);
                    // actual.content is itself a JSON string and is parsed again here. Every key
                    // read below must be present, otherwise getString throws and the rest of this
                    // try block is skipped.
                    String mTomorrow_plan = actual.getString("content");
                    JSONObject object1 = new JSONObject(mTomorrow_plan);
                    String mContent = object1.getString("明日计划");
                    String mNeeds_Assistance = object1.getString("需协助项");
                    String mWorker = object1.getString("木工");
                    String mKey_Worker = object1.getString("瓦工");
                    String mEngine = object1.getString("油工");
                    String master = object1.getString("水电工");
                    String mInstall = object1.getString("安装工");
                    String mOther = object1.getString("其它");
                    // Empty texts add no body entry, but the heading above them is still shown.
                    if (!mContent.equals("")){
                        mProgress_look = new progress_look(3, mContent);
                        mDatas.add(mProgress_look);
                    }

                    mProgress_look = new progress_look(1, "需协助项");
                    mDatas.add(mProgress_look);
                    if (!mNeeds_Assistance.equals("")) {
                        mProgress_look = new progress_look(3, mNeeds_Assistance);
                        mDatas.add(mProgress_look);
                    }

                    mProgress_look = new progress_look(1, "实际工人进场");
                    mDatas.add(mProgress_look);
                    // Joins the non-empty head counts in a fixed order. For example, mWorker "3"
                    // and mEngine "2" give "木工:3人,油工:2人," before the trailing comma is removed.
                    String mWork = "";
                    if (!mWorker.equals("")) {
                        mWork = mWork + "木工:"+mWorker+"人,";
                    }
                    if (!mKey_Worker.equals("")) {
                        mWork = mWork + "瓦工:"+mKey_Worker+"人,";
                    }
                    if (!mEngine.equals("")) {
                        mWork = mWork + "油工:"+mEngine+"人,";
                    }
                    if (!master.equals("")) {
                        mWork = mWork + "水电工:"+master+"人,";
                    }
                    if (!mInstall.equals("")) {
                        mWork = mWork + "安装工:"+mInstall+"人,";
                    }
                    if (!mWork.equals("")) {
                        // Drops the trailing comma; this is skipped when no count was set, so
                        // substring is never called on an empty string.
                        mWork = mWork.substring(0, mWork.length()-1);
                    }
                    // mOther travels as a separate argument instead of being joined into the count
                    // string.
                    progress_look mWork_look = new progress_look(55, mWork, mOther);
                    mDatas.add(mWork_look);
                } else  {
                    // Other progress types show the same worker heading but pass the whole actual
                    // object for the adapter to lay out.
                    mProgress_look = new progress_look(1, "实际工人进场");
                    mDatas.add(mProgress_look);
                    mProgress_look = new progress_look(5, actual.toString());
                    mDatas.add(mProgress_look);
                }
            }

            progress_look mProgress_look;
            // The construction-plan block appears only when the description is neither empty nor
            // JSON null.
            if (construct_plan_description.equals("null")||construct_plan_description.equals("")) {
            } else {
                mProgress_look = new progress_look(1, "施工计划");
                mDatas.add(mProgress_look);
                mProgress_look = new progress_look(3, construct_plan_description);
                mDatas.add(mProgress_look);
            }
            String mString = "";
            // Builds one line from every planned worker entry, whatever the description holds.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object2 = jsonArray.getJSONObject(i);
                String name = object2.getString("name");
                String number = object2.getString("number");
                if(number.equals("")||number.equals("null")){
                    number = "";
                } else {
                    // Numbers get one decimal place; for example, "3" becomes "3.0" and the entry
                    // reads name：  3.0人.
                    number = new DecimalFormat("0.0").format(new BigDecimal(number));
                }
                // The first entry is added bare; later ones are prefixed with a full-width comma
                // and a space.
                if (mString.equals("")) {
                    mString = mString + name+ "：  " +number+"人";
                } else {
                    mString = mString + "， "+name + "：  " +number+"人";
                }
            }
            // The worker-plan heading depends on the construction-plan description, so an empty
            // description hides it even when mString has content.
            if (construct_plan_description.equals("null")||construct_plan_description.equals("")) {
            } else {
                if (!mString.equals("")) {
                    mProgress_look = new progress_look(1, "工人进场计划");                 // 工人进场计划；
                    mDatas.add(mProgress_look);
                    mProgress_look = new progress_look(33, mString);
                    mDatas.add(mProgress_look);
                } else {
                    // With a description but no planned workers, only the heading is shown.
                    mProgress_look = new progress_look(1, "工人进场计划");                 // 工人进场计划；
                    mDatas.add(mProgress_look);
                }
            }
            // Read last, so an earlier parse failure leaves type at its previous value.
            type = jsonObject.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Index of the comment header, kept so the list can jump to it.
        int position = mDatas.size();
        // Added after the try block whether or not parsing succeeded, with comment_count as its
        // text.
        progress_look mProgress_look = new progress_look(99, mComment_count, "comment");               // 评论 传递value为评论个数；
        mDatas.add(mProgress_look);

        // An empty mComment comes from a failed comment request, so no comment rows are added and
        // comments_number keeps its earlier value.
        if (!mComment.equals("")) {
            try {
                JSONObject jsonObject1 = new JSONObject(mComment);
                JSONArray mArray = jsonObject1.getJSONArray("data");
                // comments_number follows the number of comments returned, which the send button
                // checks against its limit of 50.
                comments_number = mArray.length();
                for (int i = 0; i < mArray.length(); i++) {
                    // Each comment is handed to the adapter as its raw JSON text.
                    mProgress_look = new progress_look(101, mArray.get(i).toString());
                    mDatas.add(mProgress_look);
                }
            } catch (JSONException e) {
            }
        }
        // Passes the current ids, including any progress_type and global_id set by the last
        // task-list fetch.
        mAdapter.updataList(mDatas, xm_id, task_id, date, global_id, mEid, progress_type);
        // True puts the comment header at the top of the view; false smooth-scrolls toward the end
        // so a newly posted comment is visible.
        if (mSuck_the_top) {
            ((LinearLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            mRecycler.smoothScrollToPosition(mDatas.size());
        }


        if (person_type.equals("责任人")) {
            if (final_status.equals("0")) {

            } else {

            }
        } else {
        }
        // True refreshes the task status once; that call passes false, so it does not reload the
        // page again.
        if (mBoolean) {
            init_GetProjectTaskList(task_id, false);
        }
        // Dismissed here whether or not parsing succeeded.
        Util.dialog_dismiss();
    }

    @Override
    public void initData() {
        Intent intent = this.act.getIntent();
        mSuck_the_top = true;
        xm_id = intent.getStringExtra("prjid");           // 项目id
        mXmname = intent.getStringExtra("xmname");           // 项目name
        task_id = intent.getStringExtra("task_id");           // 任务id
        date = intent.getStringExtra("date");           // 选择任务时间
        task_name = intent.getStringExtra("task_name");           // 任务name
        person_type = intent.getStringExtra("person_type");       // 人员类型
        trace_status = intent.getStringExtra("trace_status");   // 任务类型
        final_status = intent.getStringExtra("final_status");       // 任务状态
        global_id = intent.getStringExtra("global_id");         // 本次填报  service 服务器唯一id   吸取编辑界面数据
        mEid = intent.getStringExtra("mEid");
        // Replaces the field default of "0" with the caller's value.
        progress_type = intent.getStringExtra("progress_type");
        enterprise_id = intent.getStringExtra("enterprise_id");                                 // 单位id

        // 根据进度填报ID，吸取编辑页面数据；
        init(true);
    }

    /**
     * 获取本单位 项目列表；
     * */
    private void init_GetProjectTaskList(final String huan_cun, final boolean mboolean) {
        // Requests the task list for mEid and xm_id; the reply is matched against huan_cun, which
        // parsing_init passes as task_id.
        ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_Project("V3En.Polymerized.Project", mEid, xm_id,
                "1", "1000", "1000").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String mGetProjectTaskList = responseCode.getBodyString(response);
                String reason = Utils_Json.getCode_result(mGetProjectTaskList);
                if (reason.equals("200")) {
                    parsing_GetProjectTaskList(mGetProjectTaskList, huan_cun, mboolean);
                } else if (reason.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(mGetProjectTaskList));
                }
            }

            // A network failure leaves final_status, progress_type and global_id unchanged.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 解析 项目列表Json数据
     *
     * @param json  本接口返回值
     * @param mUrl  需匹配的任务id，匹配项的状态、类型与填报id 写回当前页面
     * @param mboolean 解析后是否重新加载数据
     * */
    private void parsing_GetProjectTaskList(String json, String mUrl, boolean mboolean) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray task = data.getJSONArray("task");
            // An empty task id skips the matching entirely.
            if (mUrl.equals("")) {
            } else {
                boolean mBoolean = true;
                // Stops at the first task whose task_id matches, so later duplicates are ignored.
                for (int i = 0; i < task.length()&&mBoolean; i++) {
                    JSONObject object = task.getJSONObject(i);
                    if (mUrl.equals(object.getString("task_id"))) {
                        // These values replace the ones from the intent and are used by the next
                        // parse and the next request.
                        final_status = object.getString("final_status");
                        progress_type = object.getString("progress_type");
                        global_id = object.getString("global_id");
                        mBoolean = false;
                    }
                }
            }

            if (person_type.equals("责任人")) {
                if (final_status.equals("0")) {
                } else {
                }
            } else {
            }

        } catch (JSONException e) {
        }

        // Only true reloads the page; the one call in parsing_init passes false, which keeps init
        // and this method from calling each other without end.
        if (mboolean) {
            init(false);
        }
    }

    @Override
    public void initViewOper() {
        mEd_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mEdit_String = mEdittext.getText().toString().trim();           // 获取输入框内 内容；
                // The text is trimmed first, so blank or whitespace-only input does nothing.
                if (mEdit_String.equals("")) {
                } else {
                    // The 500-character limit is checked on the trimmed text.
                    if (mEdit_String.length()>500) {
                        ToastUi.getToastEmail().ToastShow_textview(act, null, "输入字数已达上限");
                    } else {
                        // The box is cleared and the keyboard hidden before the 50-comment check
                        // and before the request; only a transport failure puts the text back.
                        mEdittext.setText("");
                        if (mInputMethodManager.isActive()) {
                            mInputMethodManager.hideSoftInputFromWindow(mEdittext.getWindowToken(), 0);
                        }
                        // comments_number comes from the last parse, so the limit counts the
                        // comments last loaded.
                        if (comments_number>=50) {
                            ToastUi.getToastEmail().ToastShow_textview(act, null, "最多评论50条");
                        } else {
                            ApiManager.getInstance().create(ApiService.class).postV3En_Task_SendReportComment("V3En.Task.SendReportComment", mEid, task_id, date, mEdit_String)
                                    .enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            String mJson = responseCode.getBodyString(response);
                                            String rows = Utils_Json.getCode_result(mJson);
                                            if (rows.equals("200")) {
                                                Intent intent = new Intent();
                                                // Result code 666 returns the new count to the
                                                // launching activity, and each successful post
                                                // updates it again.
                                                comments_number = comments_number+1;
                                                intent.putExtra("comments_number", comments_number);
                                                setResult(666, intent);
                                                // False makes the reload scroll to the end, where
                                                // the new comment appears.
                                                mSuck_the_top = false;
                                                init(true);
                                            } else if (rows.equals("10101")) {
                                                Utils_Sp.DeleteAll(act);
                                                ActivityCollectorTJ.finishAll(act);
                                                startActivity(new Intent(act, LoginActivity.class));
                                            } else {
                                                // A non-200 reply only shows the server message and
                                                // does not restore the cleared text.
                                                Util.showToast(act, Utils_Json.getCode_msg(mJson));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            mEdittext.setText(mEdit_String);
                                        }
                                    });
                        }
                    }
                }
            }
        });

        mEdittext.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // Compares the root view height with the bottom of the visible frame. For example,
                // a 2400 px screen whose visible frame ends at 1400 leaves 1000 px; that is more
                // than 2400 / 3 = 800, so the keyboard counts as open and the overlay is shown.
                int screenHeight = act.getWindow().getDecorView().getRootView().getHeight();
                int keyHeight = screenHeight - r.bottom;
                boolean visible = keyHeight > screenHeight / 3;
                if (visible) {
                    // 半透明遮罩层显示
                    mImage_zhe.setVisibility(View.VISIBLE);
                } else {
                    // 半透明遮罩层不显示；
                    mImage_zhe.setVisibility(View.GONE);
                }

            }
        });

        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Switches the send button between two text colours depending on whether the box
                // is empty; the text is not trimmed here, so spaces alone give the filled colour.
                String str = s.toString();
                if (str.equals("")) {
                    mEd_button.setTextColor(Color.parseColor("#CCCCCC"));
                } else {
                    mEd_button.setTextColor(Color.parseColor("#007AFF"));
                }
            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses any loading dialog still open from a pending request before the
                // activity finishes.
                Util.dialog_dismiss();
                finish();
            }
        });
    }
}
