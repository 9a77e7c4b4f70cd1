/*
 * Lets the user pick tasks from a server to-do list for one project, employee id and date, and
 * hands their details either to new_progress_fill_Activity or back to the calling screen. onCreate
 * builds the views and the adapter, reads the intent extras and starts the first list request.
 * init_list sends the request, and parsing_init fills mDatas from the reply and pushes it to the
 * adapter. The same mDatas_select list is given to the adapter on every update and is read by the
 * confirm button. If any ids are selected, GetGanttDetail fetches their details before the screen
 * closes.
 */
package com.example.tjhd.project_details.construction_process.progress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.construction_process.progress.adapter.Add_tasks_Adapter;
import com.example.tjhd.project_details.construction_process.progress.constructor.Add_tasks_item;
import com.example.tjhd_hy.project.utils.BaseEditText;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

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

public class Add_tasks_Activity extends BaseActivity implements BaseInterface{

    /*
     *
     * view
     *
     * */
    private RecyclerView mRecycler;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Button mButton;

    private LinearLayout mLinear;//标题布局
    private ImageView mFinish;//关闭
    private ImageView mSo;//去搜索
    private BaseEditText mEdittext;//搜索框
    private TextView mTitle_tv;
    private Button mButton_cancel;//取消

    //RecyclerView 组件
    private LinearLayoutManager lin;
    private Add_tasks_Adapter mAdapter;

    /*
     *
     * data
     *
     * */
    private ArrayList<String> mDatas;
    /**
     * Created up front because initView hands it to the adapter before any data exists, and the
     * confirm button reads each item's getId from it.
     */
    private ArrayList<Add_tasks_item> mDatas_select=new ArrayList<Add_tasks_item>();
    /**
     * The name filter used by parsing_init. An empty string means no filtering; it is replaced on
     * every edit of the search box.
     */
    private String mSearch="";

    private String date;//日期

    /**
     * Sent as exclude_id only when it is not an empty string.
     */
    private String removeId;//该汇报原有的排除id
    /**
     * Compared with "Project_details_Activity" in three places: the list type sent to the server,
     * and whether a confirm opens the fill screen or returns a result.
     */
    private String mType="";//来源界面，如 Project_details_Activity
    private String project_id;//项目id
    private String global_id="";
    private String mEid;

    /*
     *
     * Override
     *
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tasks);
        // initView must run before initData, because the list request's callback writes into
        // mAdapter. initViewOper needs the views that initView looked up.
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }

    @Override
    public void initView() {
        mButton_cancel = (Button) findViewById(R.id.activity_add_tasks_cancel);//取消

        mFinish = (ImageView) findViewById(R.id.activity_add_tasks_finish);
        mSo = (ImageView) findViewById(R.id.activity_add_tasks_so);
        mEdittext = (BaseEditText) findViewById(R.id.activity_add_tasks_title_edittext);
        mLinear = (LinearLayout) findViewById(R.id.activity_add_tasks_title_linear);
        mTitle_tv = (TextView) findViewById(R.id.activity_add_tasks_title_tv);

        mRecycler = (RecyclerView) findViewById(R.id.activity_add_tasks_recycler);
        mButton = (Button) findViewById(R.id.activity_add_tasks_button);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_add_tasks_SwipeRefreshLayout);

        // 设置管理器
        lin = new LinearLayoutManager(act);
        mRecycler.setLayoutManager(lin);

        mAdapter= new Add_tasks_Adapter(act,act);
        // mDatas is still null here and the count is 0, so the list stays empty until the first
        // reply arrives.
        mAdapter.updataList(mDatas,mDatas_select,0);
        // 设置Adapter
        mRecycler.setAdapter(mAdapter);
    }

    private void initSwipeRefreshLayout() {
        // 设置下拉进度的背景颜色，默认就是白色的
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.item_list_two3);
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // After 1200 ms the list request is enqueued and the spinner is hidden at once.
                // The spinner does not wait for the reply, which arrives later through
                // parsing_init.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 重新加载列表
                        init_list();
                        // 加载完数据设置为不刷新状态，将下拉进度收起来
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent =act.getIntent();
        removeId =  intent.getStringExtra("removeId");
        project_id = intent.getStringExtra("project_id");
        mEid = intent.getStringExtra("mEid");
        date = intent.getStringExtra("date");
        mType = intent.getStringExtra("type");
        global_id = intent.getStringExtra("global_id");

        init_list();
    }

    /**
     * Builds the optional parameters and requests the to-do list. It is called on start, on
     * pull-to-refresh and on every search text change.
     */
    private void init_list() {

        Map<String,String> options = new HashMap<String, String>();
        if(!removeId.equals("")){
            options.put("exclude_id",removeId);
        }
        // The list type is "0" when the screen was opened from Project_details_Activity and "1"
        // for any other source.
        if(mType.equals("Project_details_Activity")){
            options.put("type","0");
        }else{
            options.put("type","1");
        }

        ApiManager.getInstance().create(ApiService.class).
                postV3En_Task_ToDoList("V3En.Task.ToDoList", mEid, project_id, date,options).
                enqueue(new Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                        String resp = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(resp);
                        if (code.equals("200")) {
                            parsing_init(resp);
                        }else if(code.equals("10101")){
                            Utils_Sp.DeleteAll(act);
                            //关闭所有界面
                            ActivityCollectorTJ.finishAll(act);
                            //打开登录界面
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            // Any other code shows the server's message and leaves the current
                            // list unchanged.
                            Util.showToast(act, Utils_Json.getCode_msg(resp));
                        }
                    }

                    // A network failure is ignored here, so the list keeps its previous content.
                    @Override
                    public void onFailure(Call<okhttp3.ResponseBody> call, Throwable throwable) {
                    }
                });
    }

    // 解析任务列表，按搜索词过滤名称
    private void parsing_init(String resp){
        // If the reply has no "data" array, an empty array is used and the adapter is given an
        // empty list.
        JSONArray jsonArray= null;
        try {
            jsonArray = new JSONObject(resp).getJSONArray("data");
        } catch (JSONException e) {
            jsonArray = new JSONArray();
        }
        // A new list is built on each reply instead of clearing the old one, so the adapter always
        // receives a fresh reference.
        mDatas=new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // With no search text, every element is kept, even one without a "name". With a
                // filter, the match is a case-sensitive substring test: the search "wall" keeps
                // "Wall paint" only if it contains lowercase "wall". An element without "name"
                // throws and is skipped.
                if (mSearch.equals("")){
                    mDatas.add(jsonArray.get(i).toString());
                }
                else if(jsonArray.getJSONObject(i).getString("name").contains(mSearch)){
                    mDatas.add(jsonArray.get(i).toString());
                }
            } catch (JSONException e) {
            }
        }
        // The count passed is the size after filtering, for example 3 of 10 tasks when the filter
        // matches three names.
        mAdapter.updataList(mDatas,mDatas_select,mDatas.size());
    }

    @Override
    public void initViewOper() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the selected ids with commas. Selections with ids 12 and 15 give "12,15",
                // and a single selection gives just its id.
                String select="";
                for(int i=0;i<mDatas_select.size();i++){
                    if (select.equals("")){
                        select= mDatas_select.get(i).getId();
                    }else {
                        select=select+","+mDatas_select.get(i).getId();
                    }
                }

                // With nothing selected, no detail request is made and an empty "xzrw" is passed
                // on.
                if(select.equals("")){
                    if(mType.equals("Project_details_Activity")){
                        Intent intent = new Intent(act,new_progress_fill_Activity.class);
                        intent.putExtra("mEid", mEid);
                        intent.putExtra("date", date);
                        intent.putExtra("xm_id",project_id);

                        intent.putExtra("type","填报");
                        intent.putExtra("json", "");
                        intent.putExtra("xzrw","");
                        intent.putExtra("global_id",global_id);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("xzrw","");
                        // Result code 2 carries the chosen task data in "xzrw" back to the
                        // activity that started this one.
                        setResult(2, intent);
                    }
                    finish();
                }else {
                    // With ids selected, the screen closes only after the detail request succeeds.
                    GetGanttDetail(select);
                }
            }
        });

        // Registers an empty focus callback on the search box.
        mEdittext.setOnMyFocusChangeListenerr(new BaseEditText.OnMyClickListener() {
            @Override
            public void onMyClick() {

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
                // Each edit stores the full current text and sends a new list request, which is
                // then filtered locally in parsing_init.
                mSearch = s.toString();
                init_list();

            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the search bar and cancel button in place of the title and search icon.
                mLinear.setVisibility(View.VISIBLE);

                mButton_cancel.setVisibility(View.VISIBLE);
                mSo.setVisibility(View.GONE);

                mTitle_tv.setVisibility(View.GONE);
            }
        });
        mButton_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text triggers afterTextChanged, which resets mSearch to "" and
                // reloads the unfiltered list before the search bar is hidden.
                mEdittext.setText("");
                mLinear.setVisibility(View.GONE);
                mButton_cancel.setVisibility(View.GONE);
                mSo.setVisibility(View.VISIBLE);
                mTitle_tv.setVisibility(View.VISIBLE);
            }
        });
    }

    /*
     *
     * function
     *
     * */
    private void GetGanttDetail(String taskids){


        // Sends the comma-joined task ids with mEid and date. On code 200 the whole raw reply
        // string, not a parsed part of it, becomes the "xzrw" extra, so the receiver must parse
        // it.
        ApiManager.getInstance().create(ApiService.class).
                postV3En_TaskReport_GetGanttDetail("V3En.TaskReport.GetGanttDetail", mEid, taskids, date
                ).enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                String resp = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(resp);
                if (code.equals("200")) {

                    if(mType.equals("Project_details_Activity")){
                        Intent intent = new Intent(act,new_progress_fill_Activity.class);
                        intent.putExtra("mEid", mEid);
                        intent.putExtra("date", date);
                        intent.putExtra("xm_id",project_id);

                        intent.putExtra("type","填报");
                        intent.putExtra("json", "");
                        intent.putExtra("xzrw",resp);
                        intent.putExtra("global_id",global_id);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("xzrw",resp);
                        setResult(2, intent);
                    }
                    // Closes this screen after either forwarding to the fill screen or setting
                    // result code 2, so the user does not return to the task picker.
                    finish();

                }else if(code.equals("10101")){
                    Utils_Sp.DeleteAll(act);
                    //关闭所有界面
                    ActivityCollectorTJ.finishAll(act);
                    //打开登录界面
                    startActivity(new Intent(act, LoginActivity.class));
                }else {
                    Util.showToast(act, Utils_Json.getCode_msg(resp));
                }
            }

            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable throwable) {
                // Unlike the list request, a failure here is reported to the user, and the screen
                // stays open so the user can confirm again.
                Util.showToast(act, "网络请求失败，请重试");
            }
        });


    }

}
