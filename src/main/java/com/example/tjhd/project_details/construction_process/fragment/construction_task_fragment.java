/*
 * Shows one project's construction tasks as a paged list, with a keyword search, a filter and sort
 * dialog, pull-to-refresh, load-more on scroll, and a header of project-wide plan and actual
 * figures. onActivityCreated runs initView, initData, initViewOper and initSwipeRefreshLayout in
 * that order. Every load goes through initUrl, which sends the current filter fields, keyword and
 * task_page to the server and hands a successful body to parsing_prolist. parsing_prolist replaces
 * or extends mData and refreshes the adapter and the summary text views. Type "1" reloads from
 * page 1 and type "3" appends the next page; task_page is stepped back when a type "3" load fails
 * or returns no tasks.
 */
package com.example.tjhd.project_details.construction_process.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseFragment;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.Project_details_Activity;
import com.example.tjhd.project_details.construction_process.adapter.construction_task_Adapter;
import com.example.tjhd.project_details.construction_process.alert.Screening_Dialog;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_event;
import com.example.tjhd.project_details.construction_process.progress.manual.Manual_for_detailsActivity;
import com.example.tjhd_hy.project.fragment.eventbas.Refresh_the_red_dot;
import com.example.tjhd_hy.project.utils.BaseEditText;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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

public class construction_task_fragment extends BaseFragment implements BaseInterface {
    private View v;
    private LinearLayout mTitle_linear;
    private RecyclerView mRecycler;
    /**
     * Holds each task as its raw JSON object string; it grows across pages and is replaced by a
     * new list whenever page 1 is parsed.
     */
    ArrayList<String> mData = new ArrayList<>();
    private TextView mSo_textview;
    private BaseEditText mSo_edittext;

    private ImageView mImage_sx;
    private TextView mTv_sx;

    private RelativeLayout mImage_so_relative;
    private TextView mTv_name;

    private SwipeRefreshLayout swipeRefreshView;
    private construction_task_Adapter mAdapter;
    /**
     * Arms the load-more logic. The first time the list bottom is reached it only switches from 0
     * to 1, so no next-page request is made until a later scroll reaches the bottom again.
     */
    private int mhandler_data=0;
    /**
     * Set while a delayed next-page request is queued, so repeated onScrolled calls at the bottom
     * queue only one request per 900 ms wait.
     */
    private boolean isLoading;
    private LinearLayoutManager mLin;
    /**
     * These four fields plus keyword are sent as request parameters on every load. initData sets
     * their defaults and the filter dialog callback changes them.
     */
    private String mtask_status="";
    private String mtask_is_inprogress_prior="";
    private String mtask_sort_type="";
    private String mtask_sort_field="";
    /**
     * One-based page number sent with each request. Reloads reset it to 1 and load-more increments
     * it before the request is sent.
     */
    private int task_page=1;
    private String keyword="";
    private Handler handler = new Handler();
    /**
     * Holds a JSON array of the chosen option labels. It is passed to Screening_Dialog and
     * replaced by the string the dialog hands back, so the dialog can reopen with the previous
     * choices.
     */
    private String mJson="";//排序、筛选记录
    /**
     * Cleared by init_Delay_dissmissdialog when a response arrives, so the one-second timer in
     * init_Delay_showdialog does not open a loading dialog after the data is already there.
     */
    private boolean is_dialog = true;
    private Screening_Dialog mDialog_screening;

    /**
     * When true, the next search text change only resets this flag and does not reload the list.
     */
    private boolean Hidden=false;
    private boolean isshow=false;
    private int disy=0;
    private LinearLayout mNodata_linear;
    private LinearLayout mTv_sx_linear;

    /**
     * Counts ACTION_MOVE events in the current touch. mRecycler_newState turns false once the
     * count passes 10 and returns to true on finger up; onScrolled only hides or shows the header
     * while it is true.
     */
    private int mRecycler_int=0;
    private boolean   mRecycler_newState=true;

    private String mproject_id;
    private String enterprise_eid;//企业eid
    private String menterprise_id;
    private String mproject_name;
    private String global_id;

    private TextView mTv_plan_cycle;
    private TextView mTv_plan_progress;
    private TextView mTv_real_progress;
    private TextView mTv_plan_worker;
    private TextView mTv_real_worker;

    private LinearLayout plan_worker_linear;
    private LinearLayout real_worker_linear;


    /**
     * Delivered on the main thread because the reload touches views. Only a message equal to "质量"
     * triggers a reload from page 1; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedDot(Refresh_the_red_dot mRefresh) {
        //接收的为质量管理红点消除后刷新
        if(mRefresh.getMsg().equals("质量")){
            task_page=1;
            initUrl("1");
        }

    }
    /**
     * Any task_event reloads from page 1, so the plan figures in the header and the list reflect
     * the changed task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskEvent(task_event mRefresh) {
        //任务更改刷新计划工期
        task_page=1;
        initUrl("1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = getActivity().getLayoutInflater().inflate(R.layout.fragment_construction_task, null);
        return v;
    }

    /**
     * The order matters: initView looks up every view that the other three steps use. initData
     * then starts the first load, and initViewOper and initSwipeRefreshLayout attach the
     * listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }

    @Override
    public void initView() {
        mTitle_linear=v.findViewById(R.id.fragment_construction_task_title_linear);
        mRecycler=v.findViewById(R.id.fragment_construction_task_recyclerView);
        mSo_textview=v.findViewById(R.id.fragment_construction_task_so_textview);
        mSo_edittext=v.findViewById(R.id.fragment_construction_task_so_edittext);
        mImage_sx=v.findViewById(R.id.fragment_construction_task_sx_image);
        mTv_sx=v.findViewById(R.id.fragment_construction_task_sx_tv);
        mTv_name=v.findViewById(R.id.fragment_construction_task_name);

        swipeRefreshView=v.findViewById(R.id.fragment_construction_task_SwipeRefreshLayout);

        mNodata_linear=v.findViewById(R.id.fragment_construction_task_nodata);

        mTv_sx_linear=v.findViewById(R.id.fragment_construction_task_sx_tv_linear);

        mImage_so_relative=v.findViewById(R.id.fragment_construction_task_so_relative);

        real_worker_linear=v.findViewById(R.id.fragment_construction_task_real_worker_linear);
        plan_worker_linear=v.findViewById(R.id.fragment_construction_task_plan_worker_linear);

        //设置LinearLayoutManager布局
        mLin=new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(mLin);
        // The adapter receives the permission entry stored under key "99" in
        // Project_details_Activity.authMap.
        mAdapter=new construction_task_Adapter(getActivity(),getActivity(), Project_details_Activity.authMap.get("99"));
        // Seeds the adapter with an empty list. initView runs before initData, so the project ids
        // passed here are not yet read from the intent; each parsed response passes the real ids
        // again.
        mAdapter.updataList(null,0,mproject_id,enterprise_eid,menterprise_id,"0",mproject_name,"");
        mRecycler.setAdapter(mAdapter);


        mTv_plan_cycle=v.findViewById(R.id.fragment_construction_task_plan_cycle);
        mTv_plan_progress=v.findViewById(R.id.fragment_construction_task_plan_progress);
        mTv_real_progress=v.findViewById(R.id.fragment_construction_task_real_progress);
        mTv_plan_worker=v.findViewById(R.id.fragment_construction_task_plan_worker);
        mTv_real_worker=v.findViewById(R.id.fragment_construction_task_real_worker);



    }
    /**
     * On a pull, the header is shown again after 200 ms if a scroll had hidden it. After 1200 ms
     * page 1 is requested and the spinner is stopped, without waiting for the response.
     */
    private void initSwipeRefreshLayout(){
        //设置下拉进度的背景颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置下拉进度的主题颜色
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                if(mTitle_linear.getVisibility()==View.GONE){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTitle_linear.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task_page=1;
                        initUrl("1");
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void initData() {
        //获取上个页面传递过来的值
        Intent intent = getActivity().getIntent();
        // All ids and the project name come from the hosting activity's intent, not from fragment
        // arguments.
        mproject_id=intent.getStringExtra("project_id");
        mproject_name=intent.getStringExtra("project_name");
        enterprise_eid=intent.getStringExtra("enterprise_eid");
        menterprise_id=intent.getStringExtra("enterprise_id");
        global_id=intent.getStringExtra("global_id");
        keyword="";

        mTv_name.setText(mproject_name);

        // Clears a static map shared through the adapter class, so entries left by an earlier
        // instance do not carry into this list.
        construction_task_Adapter.mMap.clear();
        // Defaults: status "0", sort by start date ascending, tasks in progress first. The filter
        // callback treats exactly this combination as unfiltered and shows the grey icon.
        mtask_status="0";
        mtask_sort_type="asc";
        mtask_sort_field="s_date";
        mtask_is_inprogress_prior="yes";

        // The labels saved here match the default sort and in-progress choices above, so the
        // dialog opens showing the defaults.
        ArrayList<String> mList = new ArrayList<>();
        Gson mGson = new Gson();
        mList.add("开始时间升序");
        mList.add("优先显示进行中");
        mJson=mGson.toJson(mList);

        // The first load runs as type "1": it replaces the list and scrolls it back to the top.
        initUrl("1");

        mTitle_linear.setVisibility(View.VISIBLE);
        mSo_textview.setVisibility(View.VISIBLE);
        mSo_edittext.setVisibility(View.GONE);

        // Started right after the first request. If the response comes at 400 ms, is_dialog is
        // already false at the one-second mark and no dialog appears. If it comes at 1500 ms, the
        // dialog shows at 1000 ms and is closed at 1500 ms.
        init_Delay_showdialog();
    }




    private void init_Delay_showdialog() {
        //请求1秒后仍未返回则显示加载框
        is_dialog =true;
        // With interval and duration both 1000 ms, onTick does nothing and onFinish runs once
        // after one second.
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                if(is_dialog){
                    Util.showdialog(getActivity(),"");
                }
            }
        }.start();
    }
    /**
     * Called on every response path, including failure, so a shown loading dialog is always closed
     * and a pending one is cancelled.
     */
    private void init_Delay_dissmissdialog() {
        //取消延时显示并关闭加载框
        is_dialog =false;
        Util.dialog_dismiss();
    }
    /**
     * Type "1" means reload from page 1 and type "3" means next page. The type decides whether a
     * failure steps task_page back and whether parsing scrolls to the top.
     */
    private void initUrl(String type){

        Map<String, String> mmap = new HashMap<String, String>();
        mmap.put("is_inprogress_prior", mtask_is_inprogress_prior);//是否优先显示进行中,是：yes，否：no
        mmap.put("sort_field", mtask_sort_field);//排序字段,开始时间：s_date，创建时间：c_time
        mmap.put("sort_type", mtask_sort_type);//排序类型 ,asc-升序,desc-降序
        mmap.put("task_perpage", "30");//分页大小 ,每页30
        mmap.put("task_page", task_page+"");//页码
        // An empty keyword leaves the parameter out, so the server returns tasks without a keyword
        // filter.
        if(!keyword.equals("")){
            mmap.put("keyword", keyword);//关键字
        }

        // Status goes as its own argument while sorting, paging and keyword go in the map. Pages
        // hold 30 tasks.
        ApiManager.getInstance()
                .create(ApiService.class)
                .postV3En_Polymerized_Project("V3En.Polymerized.Project",enterprise_eid,mproject_id,mtask_status,mmap)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                        // This local mJson hides the field of the same name, so the response body
                        // never overwrites the saved filter labels.
                        String mJson = responseCode.getBodyString(response);

                        String mCode=Utils_Json.getCode_result(mJson);
                        // Only code "200" reaches parsing_prolist. Any other code leaves the list
                        // and header as they were.
                        if(mCode.equals("200")){
                            parsing_prolist(mJson,type);
                            init_Delay_dissmissdialog();
                        }else if(mCode.equals("10101")){
                            // Code 10101 clears all stored preferences, finishes every activity
                            // tracked by ActivityCollectorTJ and opens LoginActivity.
                            init_Delay_dissmissdialog();
                            Utils_Sp.DeleteAll(getContext());
                            //关闭所有页面
                            ActivityCollectorTJ.finishAll(getActivity());

                            //回到登录页
                            Intent mIntent=new Intent(getActivity(), LoginActivity.class);
                            startActivity(mIntent);
                        }else{
                            // A next-page request has already incremented task_page, so it is
                            // stepped back. For example, 3 returns to 2 and the next scroll to the
                            // bottom asks for page 3 again; page 1 is never reduced.
                            if(type.equals("3")&&task_page!=1){
                                task_page=task_page-1;
                            }
                            init_Delay_dissmissdialog();
                            Util.showToast(getActivity(),Utils_Json.getCode_msg(mJson));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure rolls back a next-page increment the same way as an
                        // error code, and shows no message.
                        if(type.equals("3")&&task_page!=1){
                            task_page=task_page-1;
                        }
                        init_Delay_dissmissdialog();
                    }

                });
    }

    /**
     * Reads data.project.data_version and the data.task array. Page 1 replaces mData and later
     * pages append to it. The adapter gets the whole list with the current ids and data_version,
     * and the summary figures come from data.project.
     */
    private void parsing_prolist(String str,String type) {

        JSONObject mJSONObject_data;
        String data_version="";
        JSONObject mJSONObject_project = null;

        try {
            mJSONObject_data = new JSONObject(str).getJSONObject("data");
            mJSONObject_project = mJSONObject_data.getJSONObject("project");
            data_version=mJSONObject_project.getString("data_version");
            JSONArray mArray=mJSONObject_data.getJSONArray("task");

            // An empty next page leaves the list untouched: the page number is stepped back and
            // the method returns before the adapter or the header is updated.
            if(type.equals("3")){
                if(mArray.length()==0){

                    if(task_page != 1){
                        task_page=task_page-1;
                    }
                    return;
                }
            }

            // A new list is built for page 1 rather than clearing the old one, so a reload drops
            // every earlier page.
            if(task_page==1){
                mData=new ArrayList<>();
            }

            // Each task is stored as its JSON text; the adapter gets these strings, not parsed
            // objects.
            for (int i = 0; i < mArray.length(); i++) {
                mData.add(mArray.get(i).toString());
            }

        } catch (JSONException e) {
        }
        // This runs even after a JSONException, in which case mData keeps whatever it held before
        // and data_version stays empty.
        mAdapter.updataList(mData,mData.size(),mproject_id,enterprise_eid,menterprise_id,
                data_version,mproject_name,global_id);

        if(type.equals("1")){
            //滑动到0
            mRecycler.smoothScrollToPosition(0);
        }

        // The empty-state layout follows the total size of mData, not the size of the page just
        // received.
        if(mData.size()==0){
            mNodata_linear.setVisibility(View.VISIBLE);
        }else{
            mNodata_linear.setVisibility(View.GONE);
        }


        // Each figure starts as "0" and keeps that value if its key is missing. A failed read
        // leaves that field and all later ones at "0".
        String plan_start="0";
        String plan_end="0";
        String plan_cycle="0";
        String plan_progress="0";
        String real_progress="0";
        String plan_worker="0";
        String real_worker="0";
        String surplus="0";
        try {
            plan_start=mJSONObject_project.getString("plan_start");
            plan_end=mJSONObject_project.getString("plan_end");
            plan_cycle=mJSONObject_project.getString("plan_cycle");
            plan_progress=mJSONObject_project.getString("plan_progress");
            real_progress=mJSONObject_project.getString("real_progress");

            plan_worker=mJSONObject_project.getString("plan_worker");
            real_worker=mJSONObject_project.getString("real_worker");
            surplus=mJSONObject_project.getString("surplus");

        } catch (JSONException e) {
        }

        // For example, a plan_cycle of 30 shows "共30天" at the end, and a plan_progress of 45 shows
        // "计划完成：45%".
        mTv_plan_cycle.setText("计划工期："+plan_start+"至"+plan_end+"共"+plan_cycle+"天");
        mTv_plan_progress.setText("计划完成："+plan_progress+"%");
        mTv_real_progress.setText("实际完成："+real_progress+"%");
        mTv_plan_worker.setText("计划累计人工："+plan_worker+"人");
        mTv_real_worker.setText("实际累计人工："+real_worker+"人");

    }

    @Override
    public void initViewOper() {


        // Both worker rows open Manual_for_detailsActivity with the same project and enterprise
        // extras. Only the "Type" label differs, and it tells that screen which total to show.
        plan_worker_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent_=new Intent(getActivity(),Manual_for_detailsActivity.class);
                mIntent_.putExtra("mproject_id",mproject_id);
                mIntent_.putExtra("mEid",enterprise_eid);
                mIntent_.putExtra("Type","计划累计人工");
                startActivity(mIntent_);
            }
        });
        real_worker_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent_=new Intent(getActivity(),Manual_for_detailsActivity.class);
                mIntent_.putExtra("mproject_id",mproject_id);
                mIntent_.putExtra("mEid",enterprise_eid);
                mIntent_.putExtra("Type","实际累计人工");
                startActivity(mIntent_);
            }
        });
        // The custom focus callback is set with an empty body.
        mSo_edittext.setOnMyFocusChangeListenerr(new BaseEditText.OnMyClickListener() {
            @Override
            public void onMyClick() {

            }
        });
        // Each text change reloads page 1, so typing a word sends one request per character.
        mSo_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text hides the edit box and shows the placeholder text again, and
                // drops the keyword from later requests.
                if(s.toString().equals("")){
                    mSo_textview.setVisibility(View.VISIBLE);
                    mSo_edittext.setVisibility(View.GONE);
                    keyword="";
                }else{
                    keyword=s.toString();
                }

                // Hidden lets a caller change the text once without a reload. The flag resets on
                // that change, so the next one reloads again.
                if(Hidden){
                    Hidden=false;
                }else{
                    task_page=1;
                    initUrl("1");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Tapping the search area swaps the placeholder text for the edit box; no request is sent
        // until the text changes.
        mImage_so_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSo_textview.setVisibility(View.GONE);
                mSo_edittext.setVisibility(View.VISIBLE);
            }
        });
        // A new non-cancelable dialog is built on each tap from the saved label JSON. Its callback
        // rewrites the filter fields and reloads from page 1.
        mTv_sx_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_screening= new Screening_Dialog(getActivity(),"施工任务",mJson);
                mDialog_screening.setCancelable(false);
                mDialog_screening.setCanceledOnTouchOutside(false);
                mDialog_screening.show();
                mDialog_screening.setOnMyClickListener(new Screening_Dialog.OnMyClickListener() {
                    @Override
                    public void onMyClick(String mtask_status_in, String mtask_sort_s,boolean mtask_is_inprogress_prior_in,
                                          String mJson_) {
                        mJson=mJson_;
                        // The icon and text are grey when nothing is chosen or when the choice
                        // equals the defaults set in initData; any other combination turns them
                        // blue.
                        if(mtask_status_in.equals("")&&mtask_sort_s.equals("")&&!mtask_is_inprogress_prior_in){
                            mTv_sx.setTextColor(Color.parseColor("#444444"));
                            mImage_sx.setImageResource(R.drawable.fragment_construction_task_sx);
                        }else if(mtask_status_in.equals("0")&&mtask_sort_s.equals("开始时间升序")&&mtask_is_inprogress_prior_in){
                            mTv_sx.setTextColor(Color.parseColor("#444444"));
                            mImage_sx.setImageResource(R.drawable.fragment_construction_task_sx);
                        }else{
                            mTv_sx.setTextColor(Color.parseColor("#409DFE"));
                            mImage_sx.setImageResource(R.drawable.fragment_construction_task_sx_lan);
                        }
                        // An empty status from the dialog falls back to "0", the same as the
                        // default.
                        if(mtask_status_in.equals("")){
                            mtask_status="0";
                        }else{
                            mtask_status=mtask_status_in;
                        }

                        // Each sort label maps to a field (s_date or c_time) and a direction. An
                        // empty label means start date ascending, and a label not listed here
                        // keeps the previous sort.
                        if(mtask_sort_s.equals("")){
                            mtask_sort_type="asc";
                            mtask_sort_field="s_date";
                        }else if(mtask_sort_s.equals("开始时间升序")){
                            mtask_sort_type="asc";
                            mtask_sort_field="s_date";
                        }else if(mtask_sort_s.equals("开始时间降序")){
                            mtask_sort_field="s_date";
                            mtask_sort_type="desc";
                        }else if(mtask_sort_s.equals("创建时间升序")){
                            mtask_sort_field="c_time";
                            mtask_sort_type="asc";
                        }else if(mtask_sort_s.equals("创建时间降序")){
                            mtask_sort_field="c_time";
                            mtask_sort_type="desc";
                        }

                        // The dialog's boolean becomes the "yes" or "no" string the request
                        // parameter expects.
                        if(mtask_is_inprogress_prior_in){
                            mtask_is_inprogress_prior="yes";
                        }else{
                            mtask_is_inprogress_prior="no";
                        }
                        // Filters change the result set, so paging restarts and the list scrolls
                        // back to the top.
                        task_page=1;
                        initUrl("1");
                    }
                });
                // The window attributes are set after show(), making the dialog as wide as the
                // display and as tall as its parent.
                Window dialogWindow = mDialog_screening.getWindow();
                WindowManager.LayoutParams lp = mDialog_screening.getWindow().getAttributes();
                WindowManager m = getActivity().getWindowManager();
                Display display = m.getDefaultDisplay();
                lp.width =display.getWidth(); // 设置宽度
                lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 设置高度
                dialogWindow.setAttributes(lp);



            }
        });


        // This touch tracking only tells a long drag from other scrolling. The actual scroll
        // handling is done in the scroll listener below.
        mRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //手指按下时执行的
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //手指滑动时执行的
                        mRecycler_int=mRecycler_int+1;
                        // Once more than 10 move events occur in one touch, header toggling stops
                        // until the finger lifts.
                        if(mRecycler_int>10){
                            mRecycler_newState=false;
                        }
                        break;
                    // Lifting the finger resets the counter and allows header toggling again, so
                    // the header can react to the fling that follows.
                    case MotionEvent.ACTION_UP:
                        //手指离开时执行的
                        mRecycler_int=0;
                        mRecycler_newState=true;
                        break;
                }
                // The detector returns true only from onSingleTapUp; every other callback returns
                // false.
                return gestureDetector.onTouchEvent(event);
            }
        });
        //滑动监听
         mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Scroll deltas of 15 px or less in either direction are ignored. Hiding and
                    // showing the header are both delayed by 200 ms.
                    if(mRecycler_newState){
                        //当刻意滑动时才触发显示
                        //dy大于0是上滑小于0是下滑
                        if(dy>15){
//                            上滑时隐藏控件
                            if(mTitle_linear.getVisibility()==View.VISIBLE){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTitle_linear.setVisibility(View.GONE);
                                    }
                                }, 200);
                            }
                        }
                        // A downward scroll of more than 15 px shows a hidden header again.
                        if(dy<-15){
//                            下滑时显示控件
                            if(mTitle_linear.getVisibility()==View.GONE){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTitle_linear.setVisibility(View.VISIBLE);
                                    }
                                }, 200);
                            }
                        }
                    }
                    //lastVisibleItemPosition+1等于数量时加载
                    if(mLin.findLastVisibleItemPosition()+1 == mAdapter.getItemCount()){
                        // No next page is loaded while pull-to-refresh is running, so a reload and
                        // an append do not overlap.
                        if(swipeRefreshView.isRefreshing()){
                            return;
                        }
                        // For example, with 30 tasks loaded, the last visible index 29 plus 1
                        // equals 30. The first time this happens only arms mhandler_data, and a
                        // later bottom hit requests page 2.
                        if(mhandler_data==0){
                            mhandler_data=1;
                        }else{
                            // isLoading is cleared inside the runnable, just before the request is
                            // sent, so only one request is queued during each 900 ms wait.
                            if (!isLoading) {
                                isLoading = true;
                                // task_page is incremented before the request, so the failure and
                                // empty-page paths can step it back.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isLoading = false;
                                        task_page=task_page+1;
                                        initUrl("3");
                                        swipeRefreshView.setRefreshing(false);
                                    }
                                }, 900);
                            }
                        }
                    }
                }
            });

    }


    /**
     * Built while the fragment object is created. Only a tap-up reports the event as handled.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {

                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });


    /**
     * Paired with the registration in onCreate, so the bus drops its reference to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal 666. Any other result leaves the
        // list as it is.
        if(requestCode==666&&resultCode==666){
            //修改任务后刷新
            task_page=1;
            initUrl("1");
        }
    }
}
