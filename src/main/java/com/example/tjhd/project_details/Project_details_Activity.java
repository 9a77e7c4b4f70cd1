/*
 * Shows one project's home screen: it loads the user's module permissions, builds a one- or
 * two-page module pager and two report buttons from them, and lists today's to-do items grouped
 * under headers. The intent extras read in initData supply the ids that every request sends;
 * GetMenu fills the static authMap and module lists, then parsing_auth calls mData_list, whose
 * rows go to the adapter together with that map. Tapping a to-do or a calendar date runs
 * CheckReport, which chooses between restoring a locally saved report, a quick-task prompt, a new
 * fill or an edit. On create it also fetches the clock-in config and, inside an auto range that
 * has no punch yet, locates the device and posts a clock-in. Each request here treats code 200 as
 * success and 10101 as an expired token.
 */
package com.example.tjhd.project_details;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.example.application.MyApplication;
import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.attendance.DateUtils;
import com.example.tjhd.project_details.attendance.automaticPunchIn;
import com.example.tjhd.project_details.construction_process.progress.Add_tasks_Activity;
import com.example.tjhd.project_details.construction_process.progress.SQLite.progressDAOImpl;
import com.example.tjhd.project_details.construction_process.progress.SQLite.progressInfo;
import com.example.tjhd.project_details.construction_process.progress.date_dialog.add_date_Dialog;
import com.example.tjhd.project_details.construction_process.progress.new_progress_fill_Activity;
import com.example.tjhd.project_details.construction_process.tool.Refresh_dban;
import com.example.tjhd.project_details.dialog.Terms_dialog;
import com.example.tjhd.project_details.event.refreshAuth;
import com.example.tjhd.project_details.fragment.fragment_project_details;
import com.example.tjhd.project_details.fragment.project_viewPager;
import com.example.tjhd.project_details.material_control.dailyRecord.materialDailyStateActivity;
import com.example.tjhd.project_details.material_control.material_control_details_Activity;
import com.example.tjhd.project_details.please_pay.constructor.pay_eventbus;
import com.example.tjhd.project_details.project_todo.adapter.todo_fragment_Adapter;
import com.example.tjhd.project_details.project_todo.tool.todo;
import com.example.tjhd.project_details.starts.view.MySwipeRefreshLayout;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wz.caldroid.date_bean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

public class Project_details_Activity extends BaseActivity implements BaseInterface {

    /**
     * Identifiers taken from the launching intent in initData; the empty defaults are replaced
     * there, and getStringExtra yields null for any extra the caller did not put, so these can be
     * null afterwards.
     */
    private String project_id = "", enterprise_id = "", enterprise_eid = "", project_name = "", global_id =
            "", address = "", duty = "";
    private TextView mTitle_tv, mRecycler_tv, mTv_terms;
    private RecyclerView mRecycler;
    private ArrayList<todo> mDatas;
    private todo_fragment_Adapter mAdapter;
    private ImageView mFinish;
    private Button mButtonTask, mButtonMaterial;
    private LinearLayout mButtonLinear, viewPager_linear;
    private project_viewPager viewPager;
    private MySwipeRefreshLayout swipeRefreshView;
    /**
     * True while the first permission request is still pending; init_Delay_showdialog only shows
     * the loading dialog if this is still true when its one-second timer ends.
     */
    private boolean is_dialog = true;
    private ScrollView mScrollView;
    /**
     * Rebuilt on every parsing_auth call and exposed through the static getters below; holds the
     * first ten non-banned ROUTE entries as raw JSON strings.
     */
    private static ArrayList<String> module_one;
    /**
     * Holds any non-banned ROUTE entries after the first ten; when it is empty the pager gets only
     * one page.
     */
    private static ArrayList<String> module_two;
    private ArrayList<Fragment> fragment_list = new ArrayList<>();
    private View viewPager_view;
    /**
     * Maps each non-banned module id from GetMenu to its auth value; it is static and public,
     * cleared and refilled on each permission refresh, and handed to the to-do adapter so rows can
     * check access.
     */
    public static Map<String, String> authMap = new HashMap<>();
    /**
     * Last page the user selected; used after a permission refresh to put the pager back on the
     * second page when that page still exists.
     */
    private int viewPager_position = 0;
    /**
     * Tracks the pager's scroll state so parsing_auth replaces the adapter only while the pager is
     * idle, not in the middle of a swipe.
     */
    private int pageScrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Re-reads permissions when another screen posts a refreshAuth event; false means the terms
     * dialog is not shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAuth(refreshAuth refreshAuth) {
        //权限变更
        GetMenu(false);
    }

    /**
     * 待办(刷新) 填写完的刷新
     *
     * @param refresh_dban
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDban(Refresh_dban refresh_dban) {
        // Reloads the to-do list after a report is filled elsewhere, without re-reading
        // permissions.
        mData_list();
    }

    /**
     * 刷新待办 支付完的刷新
     *
     * @param pay_eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(pay_eventbus pay_eventbus) {
        // Reloads the to-do list after a payment event so paid request items drop out of the list.
        mData_list();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: EventBus is registered before any request starts, initView must create
        // mTitle_tv and mAdapter before initData sets the title and initViewOper attaches
        // listeners, and initData sets the ids that the requests in initFile-free steps and
        // whetherPunch send.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details_tjhd);
        // Registered here and unregistered in onDestroy; the three @Subscribe methods above run on
        // the main thread.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
        //创建图像文件夹
        initFile();
        //是否要写入定位
        whetherPunch();
    }

    private void initSwipeRefreshLayout() {
        //设置刷新图标的背景颜色为白色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.item_list_two3); //设置刷新图标的颜色
        //下拉刷新执行事件
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1200 ms before re-reading permissions, then stops the spinner right away
                // without waiting for the response; the list itself is refreshed later through
                // parsing_auth calling mData_list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetMenu(false);
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void initView() {
        swipeRefreshView = findViewById(R.id.activity_project_details_SwipeRefreshLayout);
        mFinish = this.findViewById(R.id.activity_project_details_finish);
        mTitle_tv = this.findViewById(R.id.activity_project_details_title_tv);
        mRecycler = findViewById(R.id.activity_project_details_recyclerView);
        mRecycler_tv = findViewById(R.id.activity_project_details_recyclerView_tv);
        mButtonTask = this.findViewById(R.id.activity_project_details_button_task);
        mButtonMaterial = this.findViewById(R.id.activity_project_details_button_material);
        mButtonLinear = this.findViewById(R.id.activity_project_details_button_linear);
        viewPager = this.findViewById(R.id.activity_project_details_viewpager);
        viewPager_linear = this.findViewById(R.id.activity_project_details_viewpager_linear);
        viewPager_view = this.findViewById(R.id.activity_project_details_viewpager_linear_view);
        mScrollView = this.findViewById(R.id.activity_project_details_ScrollView);
        mTv_terms = this.findViewById(R.id.activity_project_details_terms);
        // Vertical scrolling is turned off in the layout manager so the list does not scroll on
        // its own inside the outer ScrollView.
        mRecycler.setLayoutManager(new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new todo_fragment_Adapter(act);
        // Called before initData has read the intent, so the adapter first gets a null list and
        // the default ids; mData_list passes the real values on every later refresh.
        mAdapter.upDataList(null, project_id, enterprise_eid, enterprise_id, project_name, global_id,
                authMap, duty);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Uses act, which is assumed to refer to this activity, to read the extras that identify
        // the project and enterprise.
        Intent intent = act.getIntent();
        project_id = intent.getStringExtra("project_id");
        enterprise_id = intent.getStringExtra("enterprise_id");
        project_name = intent.getStringExtra("project_name");
        enterprise_eid = intent.getStringExtra("enterprise_eid");
        global_id = intent.getStringExtra("global_id");
        address = intent.getStringExtra("address");
        duty = intent.getStringExtra("duty");
        // Stored in a static field so other screens can read the current project id; onDestroy
        // resets it to an empty string.
        Utils_Sp.global_Id = global_id;//定义一个全局activity id
        mTitle_tv.setText(project_name);
        // true here is the only call that may open the terms dialog; every later refresh passes
        // false. The loading dialog timer starts just after the request is queued.
        GetMenu(true);
        init_Delay_showdialog();
    }

    /**
     * 获取权限
     *
     * @param is_contract
     */
    private void GetMenu(boolean is_contract) {
        // Asks the server for this user's menu of modules in the enterprise and project; the
        // result drives the pager pages, the two buttons and authMap.
        ApiService mApiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call_post = mApiService.postEnterprise_Project_GetMenu(
                "Enterprise.Project.GetMenu", enterprise_eid, global_id);
        call_post.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String bodyString = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(bodyString);
                // Code 200 parses the menu; 10101 means the token expired, so stored prefs are
                // cleared, all activities tracked by ActivityCollectorTJ are finished and login
                // opens; any other code shows the server message as a toast.
                if (code.equals("200")) {
                    parsing_auth(bodyString, is_contract);
                } else if (code.equals("10101")) {
                    //Token失效清空
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                }
                // Always dismisses the loading dialog and sets is_dialog false, so a reply within
                // one second means the dialog is never shown; onFailure does the same.
                init_Delay_dissmissdialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                init_Delay_dissmissdialog();
            }
        });
    }

    public static ArrayList<String> getModule_one() {
        return module_one;
    }

    public static ArrayList<String> getModule_two() {
        return module_two;
    }

    /**
     * 解析权限
     *
     * @param bodyString
     */
    private void parsing_auth(String bodyString, boolean is_contract) {
        // authMap is rebuilt from scratch so permissions removed on the server disappear from the
        // map.
        if (authMap.size() != 0) {
            authMap.clear();
        }
        // A malformed body stops parsing at the point of the JSONException; entries read before it
        // stay in the lists and map, and the code after the try still runs.
        try {
            //字符串保存
            module_one = new ArrayList<>();
            module_two = new ArrayList<>();
            JSONObject mObject = new JSONObject(bodyString);
            JSONArray mArray = mObject.getJSONArray("data");
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject json = mArray.getJSONObject(i);
                String attribute = json.getString("attribute");//类型 路由 属性
                String auth = json.getString("auth");//auth禁用
                // Entries with auth BAN are left out of both module lists and out of authMap, so a
                // banned module has no key and buttonVisible treats it as absent.
                if (!auth.equals("BAN")) {
                    // Only ROUTE entries become pager items, but every non-banned entry of any
                    // attribute gets an authMap key. Example: 12 non-banned ROUTE entries put
                    // entries 1-10 in module_one and 11-12 in module_two.
                    if (attribute.equals("ROUTE")) {
                        //第一页最多10个
                        if (module_one.size() < 10) {
                            module_one.add(json.toString());
                        } else {
                            module_two.add(json.toString());
                        }
                    }
                    authMap.put(json.getString("id"), json.getString("auth"));//表明权限 id与auth权限
                }
            }
        } catch (JSONException e) {
        }
        //判断施工任务 材料管控
        buttonVisible();
        // On the first load only, the contract terms dialog opens when the menu contains a tzzt
        // key whose auth is not BAN.
        if (is_contract) {
            //弹对话框
            if (authMap.get("tzzt") != null) {
                show_terms_dialog(true);
            }
        }
        //刷新待办
        mData_list();
        //fragment自定义
        fragment_list.clear();
        // Page one always exists; page two is added only when module_two has entries. The numbers
        // passed select which page a fragment is.
        fragment_list.add(new fragment_project_details(1));
        boolean module_two_empty;//判断是否有第二个
        float dip_num;
        // dip_num is the width of the page indicator strip: 14 dp for one page, 28 dp for two,
        // converted to pixels below with Util.dip2px.
        if (module_two.size() == 0) {
            module_two_empty = true;
            dip_num = 14;
        } else {
            module_two_empty = false;
            dip_num = 28;
            fragment_list.add(new fragment_project_details(2));
        }
        //在滑动结束或者初始化的时候设置viewPager
        if (pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
            // A fresh adapter over fragment_list is set only while the pager is idle; a refresh
            // during a swipe keeps the current adapter.
            viewPager.setAdapter(new Construction_Adapter(getSupportFragmentManager(), fragment_list));
        }
        //指示条宽度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager_linear.getLayoutParams();
        layoutParams.width = Util.dip2px(act, dip_num);
        viewPager_linear.setLayoutParams(layoutParams);
        // The indicator strip is hidden when there are no ROUTE modules at all.
        if (module_one.size() == 0) {
            viewPager_linear.setVisibility(View.GONE);
        } else {
            viewPager_linear.setVisibility(View.VISIBLE);
        }
        //手动滑动
        if (viewPager_position == 1 && !module_two_empty) {
            viewPager.setCurrentItem(1);
            viewPager_view.setVisibility(View.VISIBLE);
        } else {
            viewPager_view.setVisibility(View.GONE);
        }
        // Passes true when there is only one page, which is the case where swiping has nowhere to
        // go.
        viewPager.setNoScroll(module_two_empty);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the selected page for the next refresh and toggles the page-two marker
                // to match.
                viewPager_position = position;
                if (position == 0) {
                    viewPager_view.setVisibility(View.GONE);
                } else {
                    viewPager_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Kept so parsing_auth can tell whether the pager is idle before replacing its
                // adapter.
                pageScrollState = state;
            }
        });
    }

    /**
     * 按钮显示
     */
    private void buttonVisible() {
        //施工任务
        mButtonTask.setVisibility(authMap.get("tbsgrz") != null && authMap.get("tbsgrz").equals("RW") ?
                View.VISIBLE : View.GONE);
        //材料管控
        mButtonMaterial.setVisibility(authMap.get("tbclrz") != null && authMap.get("tbclrz").equals("RW") ?
                View.VISIBLE : View.GONE);
        // The container holding both buttons is shown when at least one of them is; each button
        // needs its module key in authMap with the value RW, so a missing key or any other value
        // hides it.
        mButtonLinear.setVisibility(mButtonTask.getVisibility() == View.VISIBLE || mButtonMaterial.getVisibility() == View.VISIBLE ?
                View.VISIBLE : View.GONE);
    }


    /**
     * 展示待办
     */
    private void mData_list() {
        // Today's date in yyyy-MM-dd form is sent as the to-do date; the last argument is the
        // string "false".
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(date);
        //发送网络请求
        ApiService mApiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call_post = mApiService.postV3En_ToDoList_GetTodoList(
                "V3En.ToDoList.GetTodoList", enterprise_eid, project_id, today, "false");
        call_post.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //请求成功
                String bodyString = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(bodyString);
                // Only the 200 case rebuilds the list; network failures leave the list as it was.
                if (code.equals("200")) {
                    //解析
                    parsing_json(bodyString);
                } else if (code.equals("10101")) {
                    //Token失效清空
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

    /**
     * 获取json数组
     *
     * @param jsonObject
     * @param name
     * @return
     */
    private JSONArray getJSONArray(JSONObject jsonObject, String name) {
        // Returns an empty array for a null object or a missing or non-array key, so every loop in
        // parsing_json can run with zero iterations instead of failing.
        if (jsonObject == null) {
            return new JSONArray();
        }
        JSONArray mArray;
        try {
            mArray = jsonObject.getJSONArray(name);
        } catch (JSONException e) {
            mArray = new JSONArray();
        }
        return mArray;
    }

    /**
     * 解析json
     *
     * @param string
     */
    private void parsing_json(String string) {
        // Stays null if the body is not JSON or has no data object; getJSONArray then yields empty
        // arrays and only the trailing blank row is shown.
        JSONObject mObject = null;
        try {
            JSONObject json = new JSONObject(string);
            mObject = json.getJSONObject("data");
        } catch (JSONException e) {
        }
        //材料跟踪
        JSONArray mArray_material = getJSONArray(mObject, "material");
        //问题提报
        JSONArray mArray_problem = getJSONArray(mObject, "problem");
        //销项整改
        JSONArray mArray_rectify = getJSONArray(mObject, "rectify");
        //变更
        JSONArray mArray_change = getJSONArray(mObject, "change");
        //过程验收
        JSONArray mArray_quality_inspect = getJSONArray(mObject, "qualityInspect");
        //施工请款
        JSONArray mArray_payment = getJSONArray(mObject, "payment");
        //施工任务
        JSONArray mArray_construct = getJSONArray(mObject, "construct");
        //施工日志
        JSONArray mArray_diary = getJSONArray(mObject, "diary");
        //施工日志评论
        JSONArray mArray_diary_comment = getJSONArray(mObject, "diary_comment");
        //任务评论
        JSONArray mArray_task_comment = getJSONArray(mObject, "task_comment");
        //竣工验收
        JSONArray mArray_completed = getJSONArray(mObject, "completed");
        //劳务结算
        JSONArray mArray_settlementLwjs = getJSONArray(mObject, "settlementLwjs");
        //竣工结算
        JSONArray mArray_settlementJgjs = getJSONArray(mObject, "settlementJgjs");
        //材料管控任务
        JSONArray mArray_task_cl;
        // The material-control items sit one level deeper, under data.task.cl; a missing task
        // object gives an empty array.
        try {
            JSONObject task_Jobject = mObject == null ? null : mObject.getJSONObject("task");
            mArray_task_cl = getJSONArray(task_Jobject, "cl");
        } catch (JSONException e) {
            mArray_task_cl = new JSONArray();
        }
        // Rows are built in a fixed group order; type 0 is a header row whose text is the group
        // name, and the other numbers pick the row layout in the adapter.
        mDatas = new ArrayList<>();
        // Reset before each group that shares a header between two source arrays, so a header is
        // added once, just before the first row of its group.
        boolean is_first_header = true;
        //施工请款 付款申请
        for (int i = 0; i < mArray_payment.length(); i++) {
            try {
                JSONObject json = mArray_payment.getJSONObject(i);
                String aboutMe = json.getString("aboutMe");
                // Payment items appear only when aboutMe is the string true; an item without
                // aboutMe throws, is caught and skipped.
                if (aboutMe.equals("true")) {
                    if (is_first_header) {
                        is_first_header = false;
                        mDatas.add(new todo(0, "请款"));
                    }
                    mDatas.add(new todo(8, mArray_payment.get(i).toString()));
                }
            } catch (JSONException e) {
            }
        }
        is_first_header = true;
        //施工日志(补报，抄送)
        for (int i = 0; i < mArray_diary.length(); i++) {
            try {
                JSONObject json = mArray_diary.getJSONObject(i);
                String aboutMe = json.getString("aboutMe");//是否有待办
                String isCopy = json.getString("isCopy");//判断是否抄送
                // Diary items appear when the user has a to-do on them or is copied on them; an
                // item lacking either field is skipped.
                if (aboutMe.equals("true") || isCopy.equals("true")) {
                    if (is_first_header) {
                        is_first_header = false;
                        mDatas.add(new todo(0, "施工日志"));
                    }
                    mDatas.add(new todo(6, mArray_diary.get(i).toString()));
                }
            } catch (JSONException e) {
            }
        }
        //施工日志评论
        for (int i = 0; i < mArray_diary_comment.length(); i++) {
            try {
                // Diary comments share the diary header flag, which is not reset here, so comments
                // join the diary group and only add the header when no diary item did. Example:
                // one diary item and two comments give one header, one type 6 row and two type 7
                // rows.
                if (is_first_header) {
                    is_first_header = false;
                    mDatas.add(new todo(0, "施工日志"));
                }
                mDatas.add(new todo(7, mArray_diary_comment.get(i).toString(), "施工日志"));
            } catch (JSONException e) {
            }
        }

        // Construction tasks and task comments form one group under one header, handled the same
        // way as the diary group.
        is_first_header = true;
        //施工任务
        for (int i = 0; i < mArray_construct.length(); i++) {
            try {
                JSONObject json = mArray_construct.getJSONObject(i);
                String aboutMe = json.getString("aboutMe");//是否有待办
                String isCopy = json.getString("isCopy");//判断是否抄送
                if (aboutMe.equals("true") || isCopy.equals("true")) {
                    if (is_first_header) {
                        is_first_header = false;
                        mDatas.add(new todo(0, "施工管控"));
                    }
                    mDatas.add(new todo(1, mArray_construct.get(i).toString()));
                }
            } catch (JSONException e) {
            }
        }
        //任务评论
        for (int i = 0; i < mArray_task_comment.length(); i++) {
            try {
                if (is_first_header) {
                    is_first_header = false;
                    mDatas.add(new todo(0, "施工管控"));
                }
                mDatas.add(new todo(7, mArray_task_comment.get(i).toString(), "施工管控"));
            } catch (JSONException e) {
            }
        }
        //材料管控
        for (int i = 0; i < mArray_task_cl.length(); i++) {
            try {
                // These groups add their header when i is 0, so a header appears only when the
                // array has at least one item, and every item is shown without an aboutMe check.
                if (i == 0) {
                    mDatas.add(new todo(0, "材料管控"));
                }
                mDatas.add(new todo(10, mArray_task_cl.get(i).toString(), "材料管控"));
            } catch (JSONException e) {
            }
        }
        //材料跟踪
        for (int i = 0; i < mArray_material.length(); i++) {
            try {
                if (i == 0) {
                    mDatas.add(new todo(0, "材料跟踪"));
                }
                mDatas.add(new todo(2, mArray_material.get(i).toString()));
            } catch (JSONException e) {
            }
        }
        //问题提报
        for (int i = 0; i < mArray_problem.length(); i++) {
            try {
                if (i == 0) {
                    mDatas.add(new todo(0, "问题提报"));
                }
                mDatas.add(new todo(3, mArray_problem.get(i).toString()));
            } catch (JSONException e) {
            }
        }
        //销项整改
        for (int i = 0; i < mArray_rectify.length(); i++) {
            try {
                if (i == 0) {
                    mDatas.add(new todo(0, "销项整改"));
                }
                // Rectification items use the same row type 3 as problem reports but sit under
                // their own header.
                mDatas.add(new todo(3, mArray_rectify.get(i).toString()));
            } catch (JSONException e) {
            }
        }
        //过程验收
        is_first_header = true;
        for (int i = 0; i < mArray_quality_inspect.length(); i++) {
            try {
                if (is_first_header) {
                    is_first_header = false;
                    mDatas.add(new todo(0, "过程验收"));
                }
                mDatas.add(new todo(9, mArray_quality_inspect.get(i).toString(), "过程验收"));
            } catch (JSONException e) {
            }
        }
        //竣工验收
        is_first_header = true;
        // Completion acceptance and both settlement groups each reset the flag, so each gets its
        // own header; both settlement groups use row type 12 and pass their group name as the
        // third argument.
        for (int i = 0; i < mArray_completed.length(); i++) {
            try {
                if (is_first_header) {
                    is_first_header = false;
                    mDatas.add(new todo(0, "竣工验收"));
                }
                mDatas.add(new todo(11, mArray_completed.get(i).toString(), "竣工验收"));
            } catch (JSONException e) {
            }
        }
        //竣工结算
        is_first_header = true;
        for (int i = 0; i < mArray_settlementJgjs.length(); i++) {
            try {
                if (is_first_header) {
                    is_first_header = false;
                    mDatas.add(new todo(0, "竣工结算"));
                }
                mDatas.add(new todo(12, mArray_settlementJgjs.get(i).toString(), "竣工结算"));
            } catch (JSONException e) {
            }
        }
        //劳务结算
        is_first_header = true;
        for (int i = 0; i < mArray_settlementLwjs.length(); i++) {
            try {
                if (is_first_header) {
                    is_first_header = false;
                    mDatas.add(new todo(0, "劳务结算"));
                }
                mDatas.add(new todo(12, mArray_settlementLwjs.get(i).toString(), "劳务结算"));
            } catch (JSONException e) {
            }
        }
        //变更
        for (int i = 0; i < mArray_change.length(); i++) {
            try {
                if (i == 0) {
                    mDatas.add(new todo(0, "变更(洽商)"));
                }
                mDatas.add(new todo(4, mArray_change.get(i).toString()));
            } catch (JSONException e) {
            }
        }
        // Emptiness is checked before the blank trailing row is added, so the empty-state text
        // appears only when no real rows or headers were built.
        mRecycler_tv.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
        mDatas.add(new todo(0, ""));//末尾加一个空白项
        // Passes the new rows together with the current authMap and ids; this is where the adapter
        // receives the values read in initData.
        mAdapter.upDataList(mDatas, project_id, enterprise_eid, enterprise_id, project_name,
                global_id, authMap, duty);
    }

    /**
     * 启动等待框
     */
    private void init_Delay_showdialog() {
        is_dialog = true;
        // A single one-second countdown; onFinish shows the loading dialog only if no GetMenu
        // reply has cleared is_dialog by then.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (is_dialog) {
                    Util.showdialog(act, "");
                }
            }
        }.start();
    }

    /**
     * 取消等待框
     */
    private void init_Delay_dissmissdialog() {
        // Clearing the flag first stops a still-running timer from showing the dialog after the
        // request has finished.
        is_dialog = false;
        Util.dialog_dismiss();
    }

    @Override
    protected void onRestart() {
        // Permissions are re-read each time the activity comes back into view, which also reloads
        // the to-do list through parsing_auth.
        super.onRestart();
        GetMenu(false);
    }

    @Override
    public void initViewOper() {
        //使用规则
        mTv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false lets the terms dialog be opened again from the link, as opposed to the
                // first-load call in parsing_auth.
                show_terms_dialog(false);
            }
        });
        mAdapter.setOnItemClickListener(new todo_fragment_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, String string) {
                // A to-do row's JSON gives the stop flag, the holiday flag and the date to report
                // for; if parsing fails all three stay empty.
                String shutdate = "";//停工
                String holiday = "";//休假
                String given_date = "";
                try {
                    JSONObject object = new JSONObject(string);
                    shutdate = object.getString("shutdate");
                    holiday = object.getString("holiday");
                    given_date = object.getString("date");//指定时间
                } catch (JSONException e) {
                }

                // Key for one user, enterprise and date; it names both the in-progress upload
                // entry in MyApplication and the locally saved report in the progress database.
                String project_details_fill = Utils_Sp.get_uid(act) + enterprise_eid + given_date;
                Object many_obj = MyApplication.get(project_details_fill, false);
                String give_type = "";//停工或休假
                // Stop wins over holiday when both flags are true; give_type stays empty for a
                // normal working day.
                if (shutdate.equals("true")) {
                    give_type = "停";
                } else if (holiday.equals("true")) {
                    give_type = "休";
                }
                // A non-null entry means an upload for that day is still running; the user can
                // keep waiting or choose 重新填写, which drops the entry, sets MyApplication.isReFill
                // and checks the report status again.
                if (many_obj != null) {
                    Util.show_button_Dialog(act, "正在上传中", "继续等待", "重新填写", "");
                    // Copies into effectively-final locals because the button listener below
                    // captures them.
                    String finalGiven_date = given_date;
                    String finalGive_type = give_type;
                    Util.setOnButtonClickListener(new Util.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(String text) {
                            if (text.equals("重新填写")) {
                                MyApplication.remove(project_details_fill);
                                MyApplication.isReFill = true;
                                CheckReport(finalGiven_date, project_details_fill, finalGive_type);//检测
                            }
                        }
                    });
                } else {
                    //属于时间节点
                    CheckReport(given_date, project_details_fill, give_type);
                }
            }

            /**
             * 材料管控
             * @param i
             * @param string
             */
            @Override
            public void onCLGKItemClick(int i, String string) {
                // Material-control rows open the detail screen with the row's raw JSON as code and
                // an empty mType.
                Intent intent = new Intent(act, material_control_details_Activity.class);
                intent.putExtra("code", string);
                intent.putExtra("project_name", project_name);
                intent.putExtra("address", address);
                intent.putExtra("global_id", global_id);
                intent.putExtra("duty", duty);
                intent.putExtra("mType", "");
                startActivity(intent);
            }
        });

        mButtonTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //施工任务
                Util.showdialog(act, "隐藏");
                //参数
                HashMap<String, String> cParams = new HashMap<>();
                //发送网络请求
                ApiService mApiService = ApiManager.getInstance().create(ApiService.class);
                // Sends an empty parameter map with the enterprise and project ids to fetch the
                // report calendar.
                Call<ResponseBody> call_post = mApiService.postV3En_TaskDiary_Calendar(
                        "V3En.TaskDiary.Calendar", enterprise_eid, project_id, cParams);
                call_post.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String bodyString = responseCode.getBodyString(response);
                        //先判断成功
                        String code = Utils_Json.getCode_result(bodyString);
                        if (code.equals("200")) {
                            init_Calendar(bodyString);
                        } else if (code.equals("10101")) {
                            Util.dialog_dismiss();
                            //Token失效清空
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.dialog_dismiss();
                            Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        //请求失败
                        Util.dialog_dismiss();
                    }
                });
            }
        });
        //材料管控
        mButtonMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Material-control uses a separate diary request keyed only by global_id;
                // parseDiary turns its reply into the same date picker.
                Util.showdialog(act, "隐藏");
                ApiService mApiService = ApiManager.getInstance().create(ApiService.class);
                Call<ResponseBody> call_post = mApiService.postTask_Material_GetDiary(
                        "Task.Material.GetDiary", global_id);
                call_post.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String bodyString = responseCode.getBodyString(response);
                        //先判断成功
                        String code = Utils_Json.getCode_result(bodyString);
                        if (code.equals("200")) {
                            parseDiary(bodyString);
                        } else if (code.equals("10101")) {
                            Util.dialog_dismiss();
                            //Token失效清空
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.dialog_dismiss();
                            Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        //失败
                        Util.dialog_dismiss();
                    }
                });
            }
        });
        //返回
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes this screen; onDestroy does the cleanup.
                Project_details_Activity.this.finish();
            }
        });
    }

    /**
     * 材料管控解析时间
     *
     * @param bodyString
     */
    private void parseDiary(String bodyString) {
        // Each diary entry becomes a date_bean with no stop or holiday type, its report flag as
        // the filled state and always allowed to be picked.
        ArrayList<date_bean> date_list = new ArrayList<>();

        JSONArray mArray;
        try {
            JSONObject mObject = new JSONObject(bodyString);
            JSONObject jsonObject = mObject.getJSONObject("data");
            mArray = jsonObject.getJSONArray("diary");
        } catch (JSONException e) {
            // A malformed body or missing data.diary gives an empty picker, and first_date stays
            // an empty string.
            mArray = new JSONArray();
        }
        String first_date = "";
        for (int i = 0; i < mArray.length(); i++) {
            try {
                JSONObject item = mArray.getJSONObject(i);
                String date = item.getString("date");
                // first_date keeps the first date that parsed, which the dialog receives as its
                // starting date.
                if (first_date.equals("")) {
                    first_date = date;
                }
                boolean report = item.getBoolean("report");//已填报
                date_list.add(new date_bean(date, "", report, true));
            } catch (JSONException e) {
            }
        }
        add_date_Dialog dateDialog = new add_date_Dialog(act, date_list, first_date);
        dateDialog.setCancelable(false);
        dateDialog.setCanceledOnTouchOutside(false);
        dateDialog.show();
        // Window size is set after show(); setAttributes makes the picker full width and full
        // height.
        setAttributes(dateDialog);
        Util.dialog_dismiss();
        dateDialog.setOnMyClickListener(new add_date_Dialog.OnMyClickListener() {
            @Override
            public void onMyClick(String item_date, String give_type) {
                //跳转材料管控
                Intent intent = new Intent(act, materialDailyStateActivity.class);
                intent.putExtra("global_id", global_id);
                intent.putExtra("date", item_date);
                intent.putExtra("project_name", project_name);
                intent.putExtra("address", address);
                intent.putExtra("duty", duty);
                intent.putExtra("auth", "RW");
                Project_details_Activity.this.startActivity(intent);
            }
        });
    }


    /**
     * 弹出合同条款对话款
     */
    private void show_terms_dialog(boolean read_terms) {
        // read_terms is true only for the automatic first-load opening and false when the user
        // taps the terms link.
        Terms_dialog relevant_information_dialog = new Terms_dialog(act, global_id, read_terms);
        relevant_information_dialog.setCancelable(false);
        relevant_information_dialog.setCanceledOnTouchOutside(false);
        relevant_information_dialog.show();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = relevant_information_dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // Sized after show() from the display size; on a 1080 x 1920 display the dialog becomes
        // 972 x 1344 pixels.
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕0.9
        p.height = (int) (d.getHeight() * 0.7); //高度设置为屏幕0.7
        relevant_information_dialog.getWindow().setAttributes(p);
    }

    /**
     * 解析时间
     *
     * @param bodyString
     */
    private void init_Calendar(String bodyString) {
        ArrayList<date_bean> date_list = new ArrayList<>();

        JSONArray mArray;
        try {
            JSONObject mObject = new JSONObject(bodyString);
            // Here the dates are directly under data, unlike parseDiary, which reads data.diary.
            mArray = mObject.getJSONArray("data");
        } catch (JSONException e) {
            mArray = new JSONArray();
        }
        String first_date = "";
        for (int i = 0; i < mArray.length(); i++) {
            try {
                JSONObject item = mArray.getJSONObject(i);
                String date = item.getString("date");
                if (first_date.equals("")) {
                    first_date = date;
                }
                JSONArray status;
                try {
                    status = item.getJSONArray("status");
                } catch (JSONException e) {
                    status = new JSONArray();
                }
                String give_type = "";//工作明细 休(休假) 停(停工)
                boolean is_filling = false;//是否已填报
                // Scans every status string: 停工 sets the stop type, 休假 the holiday type, 已填报 marks
                // the day filled, and a later type overrides an earlier one. Example: ["休假","已填报"]
                // gives type 休 and filled true.
                for (int j = 0; j < status.length(); j++) {
                    String s = status.getString(j);
                    if (s.equals("停工")) {
                        give_type = "停";
                    } else if (s.equals("休假")) {
                        give_type = "休";
                    } else if (s.equals("已填报")) {
                        is_filling = true;//已填报
                    }
                }
                // is_allowed defaults to false and becomes true only for the string true; a
                // missing field leaves it false without dropping the date.
                boolean is_allowed = false;//是否可补报
                try {
                    String isAllowed = item.getString("is_allowed");
                    if (isAllowed.equals("true")) {
                        is_allowed = true;
                    }
                } catch (JSONException e) {
                }
                date_list.add(new date_bean(date, give_type, is_filling, is_allowed));
            } catch (JSONException e) {
            }
        }
        add_date_Dialog dateDialog = new add_date_Dialog(act, date_list, first_date);
        dateDialog.setCancelable(false);
        dateDialog.setCanceledOnTouchOutside(false);
        dateDialog.show();
        setAttributes(dateDialog);
        Util.dialog_dismiss();
        // Uses the same in-progress upload check as a to-do tap, with the date and type that the
        // dialog reports for the picked day.
        dateDialog.setOnMyClickListener(new add_date_Dialog.OnMyClickListener() {
            @Override
            public void onMyClick(String item_date, String give_type) {
                //某一天某个项目某个用户的上传任务标识
                String project_details_fill = Utils_Sp.get_uid(act) + enterprise_eid + item_date;
                Object many_obj = MyApplication.get(project_details_fill, false);
                if (many_obj != null) {
                    Util.show_button_Dialog(act, "正在上传中", "继续等待", "重新填写", "");
                    Util.setOnButtonClickListener(new Util.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(String text) {
                            if (text.equals("重新填写")) {
                                MyApplication.remove(project_details_fill);
                                MyApplication.isReFill = true;
                                CheckReport(item_date, project_details_fill, give_type);//检测
                            }
                        }
                    });
                } else {
                    //属于时间节点
                    CheckReport(item_date, project_details_fill, give_type);
                }
            }
        });
    }

    /**
     * Gives the date dialog the full display width and a MATCH_PARENT height; it must run after
     * show() for the dialog window to take the values.
     */
    private void setAttributes(add_date_Dialog dateDialog) {
        Window dialogWindow = dateDialog.getWindow();
        WindowManager.LayoutParams p = dateDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = act.getWindowManager().getDefaultDisplay().getWidth();// 宽度
        p.height = WindowManager.LayoutParams.MATCH_PARENT;// 高度
        dialogWindow.setAttributes(p);
    }

    /**
     * 首先判断是否填报
     *
     * @param item_date
     * @param project_details_fill
     */
    private void CheckReport(String item_date, String project_details_fill, String give_type) {
        // Asks the server whether the given day is already reported and whether advance
        // construction items exist; the reply decides which fill screen opens.
        ApiService mApiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call_post = mApiService.postV3En_TaskDiary_CheckReportStatus(
                "V3En.TaskDiary.CheckReportStatus", enterprise_eid, project_id, item_date);
        call_post.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String bodyString = responseCode.getBodyString(response);
                //先判断成功
                String code = Utils_Json.getCode_result(bodyString);
                if (code.equals("200")) {
                    // Both stay empty if data or either field is missing; an empty fill_status is
                    // not "false", so that case takes the edit branch.
                    String fill_status = "";
                    String todo_status = "";
                    try {
                        JSONObject mObject = new JSONObject(bodyString);
                        JSONObject jso = mObject.getJSONObject("data");
                        fill_status = jso.getString("fill_status");//是否已填报
                        todo_status = jso.getString("todo_status");//是否有提前施工项
                    } catch (JSONException e) {
                    }
                    //未填报则填报，否则修改
                    if (fill_status.equals("false")) {
                        //后台上传失败检测
                        progressDAOImpl dao = new progressDAOImpl(act);
                        progressInfo mProgressInfo = dao.getProgress(project_details_fill);
                        // A saved JSON offers a restore: 确认 opens the fill screen with that JSON,
                        // 取消 opens it empty; the saved row is not deleted here.
                        if (mProgressInfo.getJson() != null) {
                            Util.show_button_Dialog(act, "检查到当前进度填报有上传失败后自动保存的文档，是否恢复?",
                                    "确认", "取消", "");
                            Util.setOnButtonClickListener(new Util.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(String text) {
                                    if (text.equals("确认")) {
                                        String json = mProgressInfo.getJson();
                                        start_fill("填报", json, item_date);
                                    } else if (text.equals("取消")) {
                                        start_fill("填报", "", item_date);
                                    }
                                }
                            });
                        } else {
                            // An ordinary day goes through fast_task, which may ask about advance
                            // items; stop or holiday days open the fill screen directly.
                            if (give_type.equals("")) {
                                //快捷施工方法
                                fast_task("填报", "", item_date, todo_status);
                            } else {
                                //停工或休假
                                start_fill("填报", "", item_date);
                            }
                        }
                    } else {
                        //编辑时，如果有失败的本地数据需要删除
                        progressDAOImpl dao = new progressDAOImpl(act);
                        // An already-filled day is opened for editing, and any leftover locally
                        // saved report for that key is deleted first so it is not offered later.
                        if (dao.isExists(project_details_fill)) {
                            dao.deleteProgress_min(project_details_fill);
                        }
                        start_fill("编辑", "", item_date);
                    }
                } else if (code.equals("10101")) {
                    //Token失效清空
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

    /**
     * 快捷操作类
     *
     * @param type
     * @param json
     * @param item_date
     */
    private void fast_task(String type, String json, String item_date, String todo_status) {

        // Only when the server reports advance items is the user asked; otherwise the fill screen
        // opens directly.
        if (todo_status.equals("true")) {
            //弹窗
            AlertDialog alertDialog1 = new AlertDialog.Builder(act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("")
                    .setMessage("今日是否有提前施工项？")
                    .setNegativeButton(" 是 ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //跳转任务,用于属于填报的模块
                            ActivityCollectorTJ.useModuleId = "tbsgrz";
                            Intent intent = new Intent(act, Add_tasks_Activity.class);
                            intent.putExtra("removeId", "");
                            intent.putExtra("project_id", project_id);
                            intent.putExtra("mEid", enterprise_eid);
                            intent.putExtra("date", item_date);
                            intent.putExtra("type", "Project_details_Activity");
                            intent.putExtra("global_id", global_id);
                            Project_details_Activity.this.startActivity(intent);
                        }
                    })
                    .setPositiveButton(" 否 ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //直接填写,用于属于填报的模块
                            start_fill(type, json, item_date);
                        }
                    })
                    .setCancelable(false)
                    .show();
            // .getButton 这个地方，一定要写在show() 方法的后面
            Button PositiveButton = alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE);
            PositiveButton.setTextColor(Color.parseColor("#409dfe"));
            // .getButton 这个地方，一定要写在show() 方法的后面
            Button NegativeButton = alertDialog1.getButton(AlertDialog.BUTTON_NEGATIVE);
            NegativeButton.setTextColor(Color.parseColor("#409dfe"));
        } else {
            start_fill(type, json, item_date);
        }

    }

    private void start_fill(String type, String json, String item_date) {
        //直接填写,用于属于填报的模块
        ActivityCollectorTJ.useModuleId = "tbsgrz";
        Intent intent = new Intent(act, new_progress_fill_Activity.class);
        intent.putExtra("mEid", enterprise_eid);
        intent.putExtra("date", item_date);
        intent.putExtra("xm_id", project_id);
        // type is 填报 for a new report or 编辑 for an edit; json carries a restored local report or
        // an empty string, and xzrw is always empty here.
        intent.putExtra("type", type);
        intent.putExtra("json", json);//本地保存的数据
        intent.putExtra("xzrw", "");
        intent.putExtra("global_id", global_id);
        startActivity(intent);
    }

    /**
     * 创建图片文件夹
     */
    private void initFile() {
        try {
            // If the path is not an existing directory, anything at that path is deleted and the
            // folder is created; every exception is swallowed so a storage problem never stops the
            // screen.
            String filepath = Util.getInnerSDCardPath() + "/示例公司/";
            File file = new File(filepath);
            //先判断异常文件
            if (!file.isDirectory()) {
                file.delete();
                //创建
                file.mkdirs();
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client is static in automaticPunchIn, so it is stopped and the static
        // listener cleared here to stop callbacks into this closed activity.
        if (automaticPunchIn.mLocationClient != null) {
            //终止定位
            automaticPunchIn.mLocationClient.stop();
            automaticPunchIn.setOnButtonClickListener(null);
        }
        EventBus.getDefault().unregister(this);
        // Resets the shared module id and project id that this screen set.
        ActivityCollectorTJ.useModuleId = "";
        Utils_Sp.global_Id = "";
    }

    /**
     * Serves fragments straight from the given list, which it holds by reference rather than
     * copying; the page count is the list size.
     */
    class Construction_Adapter extends FragmentPagerAdapter {
        private List<Fragment> frags;

        public Construction_Adapter(FragmentManager fm, List<Fragment> frags) {
            super(fm);
            this.frags = frags;
        }

        @Override
        public Fragment getItem(int i) {
            return frags.get(i);
        }

        @Override
        public int getCount() {
            return frags.size();
        }
    }

    /**
     * 是否需要写入定位
     */
    private void whetherPunch() {
        // Reads the project's clock-in config; a location is taken and posted only when the config
        // has a non-empty qrcode value and the current time falls in an auto range not yet covered
        // by a punch.
        ApiService mApiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call_post = mApiService.postV3Tj_Clock_ConfigDetail(
                "V3Tj.Clock.ConfigDetail", global_id);
        call_post.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //成功
                String bodyString = responseCode.getBodyString(response);
                //先判断成功
                String code = Utils_Json.getCode_result(bodyString);
                if (code.equals("200")) {
                    String qrcode = "";//打卡是否需要二维码
                    String longitude_latitude = "";//经纬度
                    int radius = 0;
                    String clock_in_time = "";
                    String clock_out_time = "";
                    List<auto_range> auto_range_list = new ArrayList<>();
                    try {
                        JSONObject json = new JSONObject(bodyString);
                        JSONObject data = json.getJSONObject("data");
                        qrcode = data.getString("qrcode");
                        // With an empty qrcode the rest of the config is not read and no location
                        // is taken.
                        if (!qrcode.equals("")) {
                            longitude_latitude = data.getString("longitude_latitude");//经纬度
                            // radius is read from the config and passed on to automaticPunchIn
                            // together with the target point.
                            radius = data.getInt("radius");
                            //打卡记录缺失时仍继续解析自动打卡时段
                            try {
                                JSONObject clock_info = data.getJSONObject("clock_info");
                                clock_in_time = clock_info.getString("clock_in_time");
                                if (!clock_in_time.equals("")) {
                                    // Non-empty punch times are normalized with
                                    // DateUtils.changeTimeHMS before being compared with the
                                    // ranges; empty ones stay empty.
                                    clock_in_time = DateUtils.changeTimeHMS(clock_in_time);
                                }
                                clock_out_time = clock_info.getString("clock_out_time");
                                if (!clock_out_time.equals("")) {
                                    clock_out_time = DateUtils.changeTimeHMS(clock_out_time);
                                }
                            } catch (JSONException e) {
                            }
                            JSONArray auto_range = data.getJSONArray("auto_range");
                            for (int i = 0; i < auto_range.length(); i++) {
                                String time = auto_range.getString(i); //11:00:00-13:00:00
                                // Each range string is split at the hyphen into start and end;
                                // entries without a hyphen are skipped. Example: 11:00:00-13:00:00
                                // gives start 11:00:00 and end 13:00:00.
                                if (time.contains("-")) {
                                    String[] split = time.split("-");
                                    if (split.length >= 2) {
                                        auto_range_list.add(new auto_range(split[0], split[1]));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                    if (!qrcode.equals("")) {
                        //开始定位
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                        boolean is_find_time = false;//是否找到需要打卡的时间
                        // Stops at the first range that holds the current time and holds neither
                        // the clock-in nor the clock-out time. Example: with range
                        // 11:00:00-13:00:00, now 11:30:00 and a clock-in at 09:00:00, the range is
                        // chosen.
                        for (int i = 0; i < auto_range_list.size(); i++) {
                            String start = auto_range_list.get(i).getStart();
                            String end = auto_range_list.get(i).getEnd();
                            String date = format.format(new Date());
                            if (DateUtils.belongCalendar(start, end, date)) {
                                if (!DateUtils.belongCalendar(start, end, clock_in_time)) {
                                    if (!DateUtils.belongCalendar(start, end, clock_out_time)) {
                                        is_find_time = true;//当前时间在该时段内且尚未打卡，开始打卡
                                        break;
                                    }
                                }
                            }
                        }
                        //如果是正确则需要去写入定位
                        if (is_find_time) {
                            //属于指定时间范围
                            if (longitude_latitude.contains(",")) {
                                String[] split = longitude_latitude.split(",");
                                if (split.length >= 2) {
                                    double longitude = Double.parseDouble(split[0]);
                                    double latitude = Double.parseDouble(split[1]);
                                    LatLng latLng = new LatLng(latitude, longitude);
                                    checkLocationPermission(latLng, radius);
                                }
                            }
                        }
                    }
                } else if (code.equals("10101")) {
                    //Token失效清空
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //请求失败
            }
        });
    }

    /**
     * Holds one auto clock-in window as its start and end time strings from the config.
     */
    class auto_range {
        String start;
        String end;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public auto_range(String start, String end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * 开启定位权限
     *
     * @param latLng
     * @param radius
     */
    private void checkLocationPermission(LatLng latLng, int radius) {

        //需要先判断activity是否存在
        if (!Util.isDestroy(this)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android 6.0及以上需要动态请求权限

                RxPermissions rxPermissions = new RxPermissions(this);

                // granted is true only when both coarse and fine location are granted; otherwise a
                // toast asks the user to enable location manually.
                rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(granted -> {
                            if (granted) { // 权限全部同意

                                mLocation(latLng, radius);

                            } else { // 只要有一个权限被拒绝，就会执行
                                Toast.makeText(act, "请手动开启定位权限", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                mLocation(latLng, radius);
            }
        }
    }

    /**
     * 开始定位，需先设置同意百度定位隐私政策
     *
     * @param latLng
     * @param radius
     */
    private void mLocation(LatLng latLng, int radius) {
        //设置是否同意隐私权政策
        LocationClient.setAgreePrivacy(true);

        // The instance is not kept; the static location client and the static listener set next
        // carry the result back.
        new automaticPunchIn(getApplicationContext(), latLng, radius);
        automaticPunchIn.setOnButtonClickListener(new automaticPunchIn.OnButtonClickListener() {
            @Override
            public void onButtonClick(boolean want, double latitude, double longitude) {
                //开始定位
                if (want) {
                    //成功
                    String coordinate = longitude + "," + latitude;
                    String devices = Build.BRAND + "-" + Build.MODEL;
                    Clock_Insert(coordinate, devices);
                }
            }
        });
    }

    /**
     * 定位后更新
     *
     * @param coordinate 以逗号分割
     * @param devices    手机型号
     */
    private void Clock_Insert(String coordinate, String devices) {
        ApiService mApiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call_post = mApiService.postV3Tj_Clock_Insert(
                "V3Tj.Clock.Insert", "2", global_id, coordinate, devices);
        call_post.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String bodyString = responseCode.getBodyString(response);
                //先判断成功
                String code = Utils_Json.getCode_result(bodyString);
                // A successful clock-in needs no action on screen; only the expired-token and
                // error branches react.
                if (code.equals("200")) {
                    //上传自动写入定位
                } else if (code.equals("10101")) {
                    //Token失效清空
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(bodyString));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //请求失败
            }
        });
    }

}
