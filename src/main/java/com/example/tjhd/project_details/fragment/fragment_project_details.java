/*
 * Shows a project's modules as a five-column grid of tiles and opens the matching screen when one
 * is tapped. The page number in the fragment's arguments picks which of the two module lists held
 * by Project_details_Activity feeds the grid. setUpView builds the adapter from those JSON
 * strings, and setUpData then copies project values from the host activity's intent and installs
 * the click listener, so it must run after setUpView. A tap stores the module id in
 * ActivityCollectorTJ.useModuleId and dispatches on it: most ids start an activity directly, while
 * several first call the server and pick a screen or dialog from the reply. Each server callback
 * returns early when the fragment has no activity, and result code 10101 clears stored
 * preferences, finishes all tracked activities and opens the login screen.
 */
package com.example.tjhd.project_details.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.multiple_projects.dialog.set_shut_date_Dialog;
import com.example.tjhd.multiple_projects.evaluation.project_evaluation_list_Activity;
import com.example.tjhd.panorama.PanoramaActivity;
import com.example.tjhd.project_details.Project_details_Activity;
import com.example.tjhd.project_details.adapter.Prj_details_title_Adapter;
import com.example.tjhd.project_details.attendance.AttendanceManagementActivity;
import com.example.tjhd.project_details.completion_acceptance.CompletionAcceptanceActivity;
import com.example.tjhd.project_details.completion_acceptance.ReceiptSubmitActivity;
import com.example.tjhd.project_details.construction_process.fragment.LazyFragment;
import com.example.tjhd.project_details.gantt.new_Gantt_chartActivity;
import com.example.tjhd.project_details.information.project_information_Activity;
import com.example.tjhd.project_details.material_control.dailyRecord.materialDailyRecordActivity;
import com.example.tjhd.project_details.material_control.material_control_Activity;
import com.example.tjhd.project_details.material_tracking.material_tracking_Activity;
import com.example.tjhd.project_details.module.module_project_Activity;
import com.example.tjhd.project_details.please_pay.Please_pay_list_Activity;
import com.example.tjhd.project_details.procurement.Commodity_list_Activity;
import com.example.tjhd.project_details.project_reconnaissance.SurveyManagementActivity;
import com.example.tjhd.project_details.project_reconnaissance.reconnaissance_report_list_Activity;
import com.example.tjhd.project_details.quality_acceptance.Quality_acceptance_Act;
import com.example.tjhd.project_details.settlementManagement.settlementManagementActivity;
import com.example.tjhd.project_details.starts.Prj_starts_Activity;
import com.example.tjhd.workers_management.InviteWorkersCodeActivity;
import com.example.tjhd.workers_management.ProjectWorkManageActivity;
import com.example.tjhd_hy.project.model.WebGL_Activity;
import com.example.tjhd_hy.project.model.no_Model_Activity;
import com.example.tjhd_hy.project.personnel_management.activity.Personnel_managementActivity;
import com.example.tokenutils.Token_Utils;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wz.caldroid.MonthView;
import com.wz.caldroid.date_bean;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The LazyFragment overrides split the work: setUpView fills the grid from the module list, and
 * setUpData reads the intent and attaches the tile click handler that the private methods below
 * serve.
 */
public class fragment_project_details extends LazyFragment {
    /**
     * Set in onCreateView; setUpView looks the recycler up in this view rather than in the view it
     * is passed.
     */
    private View rootView;
    private RecyclerView mRecycler;
    /**
     * Created in setUpView. init_title registers the click listener on it, so setUpData called
     * before setUpView would hit a null adapter.
     */
    private Prj_details_title_Adapter mAdapter;
    /**
     * Read back from the "page" argument in setUpView. Only the value 1 selects getModule_one();
     * any other value, including a missing argument read as 0, selects getModule_two().
     */
    private int page;

    /**
     * These start as "" but are overwritten in setUpData with getStringExtra, which yields null
     * for any extra the launching intent did not carry. The click handlers and server calls
     * forward them as they stand.
     */
    private String project_id = "", global_id = "", enterprise_id = "", enterprise_eid = "", project_name = "",
            address = "", stage = "", duty = "";

    /**
     * Android recreates fragments through the public no-argument constructor, so it must stay even
     * though the page is normally set through the other constructor.
     */
    public fragment_project_details() {
    }

    /**
     * 实例化当前fragment
     */
    public fragment_project_details(int page) {
        // page 1 reads getModule_one(); any other value reads getModule_two(). It is kept in the
        // arguments, which the system hands back when it restores the fragment.
        Bundle args = new Bundle();
        args.putInt("page", page);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent and kept in rootView for setUpView to search.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_project_details, null);
        return rootView;
    }

    @Override
    public void setHidden() {

    }

    /**
     * 初始化view控件
     */
    @Override
    public void setUpView(View view) {
        // The recycler is looked up in rootView, so onCreateView must already have run.
        mRecycler = (RecyclerView) rootView.findViewById(R.id.fragment_project_details_recycler);
        // Tiles are laid out five to a row; for example, seven modules fill one full row and two
        // cells of a second.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(),5));
        mAdapter = new Prj_details_title_Adapter(getActivity());
        // Collects one project_auth per readable module entry, in the same order as the module
        // list.
        ArrayList<project_auth> list = new ArrayList<>();
        ArrayList<String> module;
        // bundle is not declared in this class and comes from the LazyFragment side; the "page"
        // key matches the one written by the page constructor.
        page = bundle.getInt("page");
        if (page==1){
            module = Project_details_Activity.getModule_one();
        }else {
            module = Project_details_Activity.getModule_two();

        }
        // Each entry is a JSON object string. An entry whose text does not parse, or that lacks
        // name, auth or id, is dropped by the outer catch, so the grid can show fewer tiles than
        // module.size().
        for (int i = 0; i <module.size() ; i++) {
            try {
                JSONObject object = new JSONObject(module.get(i));
                // children is optional. When the entry has no "children" array, the tile carries
                // "" and the screens that receive it get an empty string.
                String children = "";
                try {
                    // The array is stored back as JSON text so it can travel through an Intent
                    // extra unchanged.
                    children = object.getJSONArray("children").toString();
                } catch (JSONException e) {
                }
                // Argument order is name, auth, id, children; the click listener receives the same
                // four values as title_Name, auth, useModuleId and children.
                list.add(new project_auth(object.getString("name"),object.getString("auth"),object.getString("id"),children));
            } catch (JSONException e) {
            }
        }
        // The list is handed over before the adapter is attached, so the first layout already
        // shows every tile.
        mAdapter.updataList(list);
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * 初始化数据
     */
    @Override
    public void setUpData() {
        Intent intent = getActivity().getIntent();
        // Each value is read from the host activity's intent, not from this fragment's arguments,
        // so all pages of the same activity share them.
        project_id = intent.getStringExtra("project_id");
        enterprise_id = intent.getStringExtra("enterprise_id");
        project_name = intent.getStringExtra("project_name");
        enterprise_eid = intent.getStringExtra("enterprise_eid");
        global_id = intent.getStringExtra("global_id");
        address = intent.getStringExtra("address");
        stage = intent.getStringExtra("stage");
        duty = intent.getStringExtra("duty");
        // Must run after the fields above are set, because the click handlers read them when a
        // tile is tapped.
        init_title();
    }

    private void init_title() {
        // One listener serves every tile. The module id string picks the branch, and an id that
        // matches no branch does nothing beyond updating useModuleId.
        mAdapter.setOnItemClickListener(new Prj_details_title_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(String title_Name, String auth, String useModuleId, String children) {
                // Stored in a static field before any branch runs, so it is updated even when the
                // tap opens nothing or a later server call fails.
                ActivityCollectorTJ.useModuleId = useModuleId;
                 // Ids are compared as strings, so "087" would not match "87".
                 if (useModuleId.equals("87")){
                    Intent intent = new Intent(getActivity(), project_information_Activity.class);
                    intent.putExtra("enterprise_eid", enterprise_eid);
                    intent.putExtra("project_id", project_id);
                    intent.putExtra("titleName",title_Name);
                    startActivity(intent);

                }else if (useModuleId.equals("84")){
                    Intent intent = new Intent(getActivity(), Personnel_managementActivity.class);
                    intent.putExtra("xmid", project_id);
                    intent.putExtra("xmname", project_name);
                    intent.putExtra("mEid", enterprise_eid);
                    intent.putExtra("global_id",global_id);
                    intent.putExtra("auth",auth);
                    intent.putExtra("titleName",title_Name);
                    startActivity(intent);

                }else if (useModuleId.equals("88")){
                     // The choice between the report list and survey management depends on the
                     // server reply; see onGetHasOldSurvey.
                     onGetHasOldSurvey(auth,title_Name);

                }else if (useModuleId.equals("89")){
                     Intent intent = new Intent(getActivity(),Please_pay_list_Activity.class);
                     intent.putExtra("global_id",global_id);
                    intent.putExtra("titleName",title_Name);
                     startActivity(intent);

                }else if (useModuleId.equals("90")){
                     /**
                      * 进入开工申请
                      */
                     if (stage.equals("P1")|stage.equals("P3")) {
                         // Reached only when stage equals "P1" or "P3"; any other stage shows a
                         // toast instead of opening the start application screen.
                         Intent intent = new Intent(getActivity(), Prj_starts_Activity.class);
                         intent.putExtra("global_id",global_id);
                         intent.putExtra("auth",auth);
                         intent.putExtra("titleName",title_Name);
                         startActivity(intent);
                     } else {
                         Util.showToast(getActivity(),"项目暂未开工");
                     }

                }else if (useModuleId.equals("91")){
                     // Opens no screen directly; GetInvalidDate loads dates from the server and
                     // then shows the shut-date dialog.
                     GetInvalidDate(title_Name);

                }else if (useModuleId.equals("92")){
                     Intent intent = new Intent(getActivity(),new_Gantt_chartActivity.class);
                     intent.putExtra("xm_id",project_id);
                     intent.putExtra("mEid",enterprise_eid);
                     intent.putExtra("global_id",global_id);
                     intent.putExtra("project_name",project_name);
                     intent.putExtra("address",address);
                     startActivity(intent);
                 }else if (useModuleId.equals("93")|useModuleId.equals("94")|useModuleId.equals("97")|useModuleId.equals("98")|
                         useModuleId.equals("99")|useModuleId.equals("102")){
                     // Six module ids share this screen, and the id itself is passed as "type" so
                     // the screen can tell which module was tapped.
                     Intent intent = new Intent(getActivity(),module_project_Activity.class);
                     intent.putExtra("project_id",project_id);
                     intent.putExtra("project_name",project_name);
                     intent.putExtra("enterprise_eid",enterprise_eid);
                     intent.putExtra("enterprise_id",enterprise_id);
                     intent.putExtra("global_id",global_id);
                     intent.putExtra("address",address);
                     intent.putExtra("type",useModuleId);
                     intent.putExtra("auth",auth);
                     intent.putExtra("titleName",title_Name);
                     intent.putExtra("duty",duty);
                     startActivity(intent);

                }else if (useModuleId.equals("95")){
                     Intent intent = new Intent(getActivity(),Commodity_list_Activity.class);
                     intent.putExtra("global_id", global_id);
                     intent.putExtra("auth",auth);
                     intent.putExtra("enterprise_eid",enterprise_eid);
                     intent.putExtra("project_id",project_id);
                     startActivity(intent);

                 }else if (useModuleId.equals("96")){
                     // order_state is passed as "" here, so the tracking screen starts without an
                     // order-state filter.
                     Intent intent5 = new Intent(getActivity(),material_tracking_Activity.class);
                     intent5.putExtra("global_id",global_id);
                     intent5.putExtra("order_state","");
                     intent5.putExtra("titleName",title_Name);
                     startActivity(intent5);

                 }else if (useModuleId.equals("100")){
                     Intent intent = new Intent(getActivity(), Quality_acceptance_Act.class);
                     intent.putExtra("enterprise_eid",enterprise_eid);
                     intent.putExtra("global_id",global_id);
                     intent.putExtra("project_name",project_name);
                     intent.putExtra("titleName",title_Name);
                     intent.putExtra("type","");
                     startActivity(intent);

                }else if (useModuleId.equals("101")){
                     // Whether the 3D model viewer or the no-model screen opens is decided by
                     // GetProjectById from the project's last upload time.
                     GetProjectById(auth,title_Name);

                 }else if (useModuleId.equals("103")){
                    Intent intent = new Intent(getActivity(),PanoramaActivity.class);
                    intent.putExtra("prjid",project_id);
                    intent.putExtra("xmname",project_name);
                    intent.putExtra("mEid",enterprise_eid);
                    startActivity(intent);

                }else if (useModuleId.equals("104")){
                    // The type extra is fixed to the constructor-side label "施工方" for every tap on
                    // this tile.
                    Intent intent5 = new Intent(getActivity(),project_evaluation_list_Activity.class);
                     intent5.putExtra("type","施工方");
                     intent5.putExtra("enterprise_eid",enterprise_eid);
                     intent5.putExtra("global_id",global_id);
                     intent5.putExtra("auth",auth);
                    startActivity(intent5);

                } else if (useModuleId.equals("86")) {
                    /**
                     * 我的工人
                     */
                    checkWorkerMyWorker(auth,title_Name);
                }else if (useModuleId.equals("387")){
                    /* 材料管控*/
                    Intent intent = new Intent(getActivity(),material_control_Activity.class);
                    // Unlike most branches, this one forwards the tile's children JSON so the
                    // material control screen can build its sub-modules.
                    intent.putExtra("global_id",global_id);
                    intent.putExtra("project_name",project_name);
                    intent.putExtra("children",children);
                    intent.putExtra("address",address);
                    intent.putExtra("duty",duty);
                    intent.putExtra("titleName",title_Name);
                    startActivity(intent);

                }else if (useModuleId.equals("388")){
                    /* 材料日常记录*/
                    Intent intent = new Intent(getActivity(), materialDailyRecordActivity.class);
                    // auth is sent as the fixed value "R", not the tile's own auth, so this screen
                    // always gets the same value whatever the module grants.
                    intent.putExtra("global_id",global_id);
                    intent.putExtra("project_name",project_name);
                    intent.putExtra("address",address);
                    intent.putExtra("duty",duty);
                    intent.putExtra("auth","R");
                     intent.putExtra("titleName",title_Name);
                    startActivity(intent);

                }else if (useModuleId.equals("393")){
                    /* 考勤打卡*/
                    checkVersion(title_Name);

                }else if (useModuleId.equals("407")){
                    /* 完工验收*/
                    ComplectedVerify(title_Name,children);
                }else if (useModuleId.equals("428")) {
                    // Like the material control tile, this one forwards the children JSON together
                    // with duty.
                    Intent intent = new Intent(getActivity(), settlementManagementActivity.class);
                    intent.putExtra("global_id",global_id);
                     intent.putExtra("project_name",project_name);
                     intent.putExtra("titleName",title_Name);
                     intent.putExtra("children",children);
                     intent.putExtra("project_id",project_id);
                     intent.putExtra("duty",duty);
                     startActivity(intent);
                 }
            }
        });
    }

    /**
     * 判断是否已经完成完工验收单（是否已走审批流程）
     */
    private void ComplectedVerify(String title_Name,String children) {
        // Asks the server whether the completion acceptance form for this project exists, using
        // global_id. The reply, plus the user's duty list, decides between the receipt submit
        // screen and the completion acceptance screen.
        ApiManager.getInstance().create(ApiService.class)
            .postV3Tj_CompletedBills_ComplectedVerify("V3Tj.CompletedBills.ComplectedVerify",global_id)
            .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply can arrive after the fragment has left its activity, and every branch
                // below needs a Context, so it returns early.
                if (getActivity() == null) return;
                String s = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(s);
                if (code.equals("200")){
                    ArrayList<String> list = new ArrayList<>();
                    try {
                        // duty is expected to be a JSON array of role names. If it does not parse,
                        // the list stays empty and the flow falls through to the completion
                        // acceptance screen.
                        JSONArray array = new JSONArray(duty);
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getString(i));
                        }
                    } catch (JSONException e) {
                    }
                    // For example, a duty of ["项目经理"] takes this branch, while ["施工员"] opens
                    // CompletionAcceptanceActivity instead.
                    if (list.contains("项目经理")|list.contains("品牌方负责人")){
                        try {
                            // The reply's "data" value is passed on as "code". If "data" is
                            // missing, the catch swallows the error and no screen opens.
                            String data = new JSONObject(s).getString("data");
                            Intent intent = new Intent(getActivity(),ReceiptSubmitActivity.class);
                            intent.putExtra("code",data);
                            intent.putExtra("tag","竣工验收");
                            startActivity(intent);
                        } catch (JSONException e) {
                        }

                    }else {
                        // Users without either role go to the completion acceptance screen even
                        // when the form exists.
                        startCompletionAcceptanceActivity();
                    }
                }else if (code.equals("10101")){
                    // Clears stored preferences and finishes every tracked activity before the
                    // login screen opens, so back navigation cannot return here.
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    // Any result code other than 200 or 10101 also opens the completion acceptance
                    // screen, with no message shown.
                    startCompletionAcceptanceActivity();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

            // Shared by both fallback paths so they send the same five extras.
            private void startCompletionAcceptanceActivity() {
                Intent intent = new Intent(getActivity(),CompletionAcceptanceActivity.class);
                intent.putExtra("global_id",global_id);
                intent.putExtra("project_name",project_name);
                intent.putExtra("titleName",title_Name);
                intent.putExtra("duty",duty);
                intent.putExtra("children",children);
                startActivity(intent);
            }
        });
    }

    /**
     * 判断版本，弹出相应申请权限
     */
    private void checkVersion(String title_Name){
        // Runtime permission requests exist only from Android 6.0 (API 23); older versions grant
        // location at install time, so they go straight to whetherPunch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RxPermissions needs the host activity, so this tile must not be tapped while the
            // fragment is detached.
            RxPermissions rxPermission = new RxPermissions(getActivity());
            rxPermission
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .subscribe(granted -> {
                        // With several permissions requested together, granted is true only if the
                        // user allowed both coarse and fine location.
                        if (granted) {
                            whetherPunch(title_Name);
                        } else {
                            // 未获取权限
                            Toast.makeText(getActivity(), "请手动开启定位权限", Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {
            whetherPunch(title_Name);
        }
    }

    /**
     * 是否配置打卡地址
     */
    private void whetherPunch(String title_Name) {
        // Loads the project's clock-in configuration by global_id. The attendance screen opens
        // only when that configuration holds a non-empty qrcode.
        ApiManager.getInstance().create(ApiService.class).postV3Tj_Clock_ConfigDetail("V3Tj.Clock.ConfigDetail",global_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                String s = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(s);
                if (code.equals("200")){
                    // Stays "" when data or qrcode is absent, which sends the user to the reminder
                    // dialog below rather than the attendance screen.
                    String qrcode = "";
                    try {
                        qrcode = new JSONObject(s).getJSONObject("data").getString("qrcode");
                    } catch (JSONException e) {
                    }
                    if (qrcode.equals("")) {
                        Util.show_remind_Dialog(getActivity(),"该项目未设置签到范围，无法打卡","","知道了");
                    }else {
                        Intent intent = new Intent(getActivity(), AttendanceManagementActivity.class);
                        // The whole raw reply is passed on, so the attendance screen parses the
                        // configuration itself instead of calling the server again.
                        intent.putExtra("response",s);
                        intent.putExtra("titleName",title_Name);
                        startActivity(intent);
                    }
                }else if (code.equals("10101")){
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Util.showToast(getActivity(),Utils_Json.getCode_msg(s));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 勘察管理
     */
    private void onGetHasOldSurvey(String auth,String title_Name){
        // Asks whether the project already has an older survey; the boolean in data picks one of
        // two survey screens.
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiService.postV3En_ProjectSurvey_GetHasOldSurvey("V3En.ProjectSurvey.GetHasOldSurvey",project_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                String s = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(s);
                if (code.equals("200")){
                    try {
                        // getBoolean also accepts the strings "true" and "false". Any other data
                        // value throws, and the catch then leaves the user where they are.
                        boolean isHas = new JSONObject(s).getBoolean("data");
                        // The report list receives the enterprise id, name and address extras;
                        // survey management gets only the title, auth and project id.
                        if (isHas){
                            Intent intent = new Intent(getActivity(), reconnaissance_report_list_Activity.class);
                            intent.putExtra("mEid",enterprise_eid);
                            intent.putExtra("mproject_name",project_name);
                            intent.putExtra("mPrj_address",address);
                            intent.putExtra("titleName",title_Name);
                            intent.putExtra("auth",auth);
                            intent.putExtra("xm_id",project_id);
                            startActivity(intent);

                        }else {
                            Intent intent = new Intent(getActivity(), SurveyManagementActivity.class);
                            intent.putExtra("titleName",title_Name);
                            intent.putExtra("auth",auth);
                            intent.putExtra("xm_id",project_id);
                            startActivity(intent);

                        }
                    } catch (JSONException e) {
                    }
                }else if (code.equals("10101")){
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    // Same logout steps as the other callbacks, but started through the fragment
                    // rather than through getActivity().
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Util.showToast(getActivity(),Utils_Json.getCode_msg(s));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * 我的工人
     */
    private void checkWorkerMyWorker(String auth, String title_Name) {
        // An auth of exactly "R" skips the server call and opens the worker management screen at
        // once. Any other auth first checks whether the user's team has members.
        if (auth.equals("R")){
            Intent intent = new Intent(getActivity(), ProjectWorkManageActivity.class);
            intent.putExtra("global_id",global_id);
            intent.putExtra("auth",auth);
            intent.putExtra("project_name",project_name);
            intent.putExtra("titleName",title_Name);
            startActivity(intent);
        }else {
            ApiService apiService = ApiManager.getInstance().create(ApiService.class);
            // The request carries the fixed arguments "1" and "20"; only whether the returned
            // items list is empty is used here.
            Call<ResponseBody> call = apiService.postV3Tj_Worker_MyWorker("V3Tj.Worker.MyWorker","1","20");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (getActivity() == null) return;
                    String result = responseCode.getBodyString(response);
                    String code = Utils_Json.getCode_result(result);
                    if (code.equals("200")){
                        // Starts as an empty array, so a reply without data.items is treated the
                        // same as a team with no members.
                        JSONArray array = new JSONArray();
                        try {
                            array = new JSONObject(result).getJSONObject("data").getJSONArray("items");
                        } catch (JSONException e) {
                        }
                        // An empty team gets a share prompt instead of the management screen, so
                        // the screen opens only when at least one item comes back.
                        if (array.length()==0){
                            /**
                             * 弹出分享，邀请成员加入对话框
                             */
                            Util.show_button_Dialog(getActivity(),"您的工队暂无成员，快分享工队二维码邀请成员加入吧！","立即分享","暂不分享","");
                            // The listener is registered on Util after the dialog is shown. It
                            // reads the user's saved name and phone only when a button is pressed.
                            Util.setOnButtonClickListener(new Util.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(String button) {
                                     // A missing username or phone is passed on as "".
                                     SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                    String username = sp.getString("username","");
                                    String phone = sp.getString("phone","");
                                    // Only the "立即分享" button opens the invite screen; the other
                                    // button just closes the prompt.
                                    if (button.equals("立即分享")){
                                        Intent intent = new Intent(getActivity(), InviteWorkersCodeActivity.class);
                                        intent.putExtra("username",username);
                                        intent.putExtra("phone",phone);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }else {
                            // This path passes the same extras as the auth "R" path above, so both
                            // open the management screen in the same state.
                            Intent intent = new Intent(getActivity(), ProjectWorkManageActivity.class);
                            intent.putExtra("global_id",global_id);
                            intent.putExtra("auth",auth);
                            intent.putExtra("project_name",project_name);
                            intent.putExtra("titleName",title_Name);
                            startActivity(intent);
                        }
                    }else if (code.equals("10101")){
                        Utils_Sp.DeleteAll(getActivity());
                        ActivityCollectorTJ.finishAll(getActivity());
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }else {
                        Util.showToast(getActivity(),Utils_Json.getCode_msg(result));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });

        }

    }

    /**
     * 3D模型判断
     */
    private void GetProjectById(String auth, String titleName) {
        // Loads the project by enterprise and project id and reads only last_upload_time from it,
        // to decide whether a 3D model exists.
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiService.postEnterprise_Project_GetProjectById("Enterprise.Project.GetProjectById",enterprise_eid,project_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                String result = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(result);
                if (code.equals("200")){
                    // Remains "" when data or the field is missing, so such replies lead to the
                    // no-model screen.
                    String last_upload_time = "";
                    try {
                        last_upload_time = new JSONObject(result).getJSONObject("data").getString("last_upload_time");
                    } catch (JSONException e) {
                    }
                    // org.json's getString turns a JSON null into the text "null", so both "" and
                    // "null" mean no model has been uploaded.
                    if (last_upload_time.equals("")|last_upload_time.equals("null")){
                        Intent intent = new Intent(getActivity(), no_Model_Activity.class);
                        intent.putExtra("titleName",titleName);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), WebGL_Activity.class);
                        // The viewer URL is built from the project id, the stored uid and token, a
                        // fixed device_source of app, and the tile's auth as role.
                        intent.putExtra("url","https://modeling.example/main.html?proId="+ project_id+"&uid="+Utils_Sp.get_uid(getActivity())
                                +"&token="+Token_Utils.get_token(getActivity())+"&device_source=app"+"&role="+auth);
                        startActivity(intent);

                    }
                }else if (code.equals("10101")){
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Util.showToast(getActivity(),Utils_Json.getCode_msg(result));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }


    /**
     * 获取项目停工日期，弹出设置停工日期对话框
     */
    private void GetInvalidDate(String title_Name) {
        // A progress dialog is shown before the request. Every callback branch dismisses it,
        // including onFailure, but the early return for a detached fragment does not.
        Util.showdialog(getActivity(),"隐藏");
        // set_shut_report_date is a static collection on MonthView that the calendar reads. It is
        // cleared first so dates from an earlier project do not carry over.
        MonthView.set_shut_report_date.clear();
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = apiService.postV3En_Task_GetInvalidDate("V3En.Task.GetInvalidDate",project_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                String result = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(result);
                if (code.equals("200")){
                    // Starts empty, so a reply without shut_date yields an empty list and the
                    // dialog opens with no shut dates marked.
                    JSONObject data = new JSONObject();
                    try {
                        JSONObject object = new JSONObject(result).getJSONObject("data");
                        try {
                            // shut_date is read before report_date, so a reply that lacks
                            // report_date still keeps the shut dates already parsed.
                            data = object.getJSONObject("shut_date");
                        } catch (JSONException e) {
                        }
                        // Each report date is added to MonthView's static collection rather than
                        // to the dialog's list. A missing array skips the loop through the outer
                        // catch.
                        JSONArray reportDates = object.getJSONArray("report_date");
                        for (int i = 0; i < reportDates.length(); i++) {
                            MonthView.set_shut_report_date.add(reportDates.getString(i));
                        }
                    } catch (JSONException e) {
                    }
                    // Each key of shut_date becomes one date_bean with its value; for example,
                    // {"2021-05-03":"rain"} gives one entry built as
                    // ("2021-05-03","rain",false,true).
                    ArrayList<date_bean> list= new ArrayList<>();
                     Iterator<String> keys = data.keys();
                     while (keys.hasNext()){
                         String next = keys.next();
                         try {
                             String value = data.getString(next);
                             // The two boolean arguments are the same for every entry; a key whose
                             // value cannot be read as a string is skipped.
                             list.add(new date_bean(next,value,false,true));
                         } catch (JSONException e) {
                         }
                     }
                    // The dialog gets the project and enterprise ids so it can act on the dates
                    // itself; nothing is returned to this fragment.
                    set_shut_date_Dialog demoDialog = new set_shut_date_Dialog(getActivity(),list,enterprise_eid,project_id,title_Name);
                    // Back presses and outside touches cannot close the dialog, so it closes only
                    // through its own controls.
                    demoDialog.setCancelable(false);
                    demoDialog.setCanceledOnTouchOutside(false);
                    demoDialog.show();
                    Window dialogWindow = demoDialog.getWindow();
                    WindowManager.LayoutParams p = demoDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                    // Width is set to the full display width and height to MATCH_PARENT, and the
                    // result is applied after show() so the window already exists.
                    p.width = getActivity().getWindowManager().getDefaultDisplay().getWidth(); // 宽度设置为屏幕宽度
                    p.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialogWindow.setAttributes(p);
                    // The progress dialog is dismissed only after the date dialog is on screen.
                    Util.dialog_dismiss();
                }else if (code.equals("10101")){
                    Util.dialog_dismiss();
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Util.dialog_dismiss();
                    Util.showToast(getActivity(),Utils_Json.getCode_msg(result));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only dismisses the progress dialog; no message is shown and no
                // dialog opens.
                Util.dialog_dismiss();
            }
        });

    }
}
