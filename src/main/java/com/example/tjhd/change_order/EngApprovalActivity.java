package com.example.tjhd.change_order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.copy_ios_popup_wd.BottomMenuFragment;
import com.example.copy_ios_popup_wd.MenuItem;
import com.example.copy_ios_popup_wd.MenuItemOnClickListener;
import com.example.image.ImagePagerActivity;
import com.example.tjhd.Download_doc;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.change_order.adapter.EngApprovalAdapter;
import com.example.tjhd.change_order.constructor.newChangeItemBean;
import com.example.tjhd.imagepicker.GlideLoader;
import com.example.tjhd.material_plan.orders_person.Validate_person;
import com.example.tjhd.material_plan.orders_person.orders_choose_person_Activity;
import com.example.tjhd.multiple_projects.constructor.Person;
import com.example.tjhd.multiple_projects.constructor.wj_progress_fill_constructor;
import com.example.tjhd.my_activity.activity.project_file_Activity;
import com.example.tjhd.my_activity.fragment.Upload_data_fragmenttwo;
import com.example.tjhd.my_activity.fragment.project_file_fragment_one;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;
import com.example.tjhd.project_details.project_reconnaissance.new_report.adapter.fragment_fwxc_popupwindows_adapter;
import com.example.tjhd.project_details.upload_file.Upload_file_Management;
import com.example.tjhd.watermark_camera.watermark_data;
import com.example.tjhd_hy.project.activity.LocalVideoActivity;
import com.example.tjhd_hy.project.utils.DragGridView;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.gson.Gson;
import com.lcw.library.imagepicker.ImagePicker;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 审批变更
 */
public class EngApprovalActivity extends BaseActivity implements BaseInterface {
    /**
     * Request code for the image picker opened from a change row; its result replaces that row's
     * picker-added files, keyed by mPosition.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;
    /**
     * Request code for the image picker opened from the grid; its result replaces the grid's
     * picker-added entries in mFile_arr.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE_two = 17;
    private ImageView imaEngapprovalFinish,imaEngapprovalChangeResultsYes,imaEngapprovalChangeResultsNo,imaEngapproveModify;
    private TextView imaEngapproveModifyName,txEngapprovalChangeAll,textEngapprovalChangeImpact, mTv_opinion_title;
    private TextView txChangeNewstype;
    private LinearLayout linEngapprovalChangeResultsLinear,linEngapprovalChangeModify,linEngapprovalChangeImpactLinear,linAddEngapprovalChangeDay;
    private Button butEngapprovalChangeButton,butEngapprovalChangeSave;
    private RecyclerView recyEngapprovalChangeRecycler;
    private EditText ediEngapprovalChangeOpinion,ediAddEngapprovalChangeDay,ediEngapprovalChangeSituationEdit;
    private EngApprovalAdapter engapprovaladapter;
    /**
     * Change rows shown by engapprovaladapter and serialized as "parts" when the reviewer modifies
     * the order. parsing_Item assigns a fresh list on each detail response; the add button and
     * AddEffect append to it, and onActivityResult adds files to the row at mPosition.
     */
    private ArrayList<newChangeItemBean>mDatas;
    /**
     * status is empty until a result icon is tapped, then "1" for approve or "2" for reject and
     * modify; it is sent as the audit status. audit_code is copied from code in initData and
     * passed to the approver picker.
     */
    private String status = "",audit_code="";
    /**
     * code identifies the change order in both the detail and audit requests; flow_code is sent
     * only to the default-approver lookup; mEid and xm_id go to the pickers and requests.
     */
    private String code = "",mEid = "",xm_id="",flow_code;
    /**
     * to_continue keeps the server's value as text and is compared with the strings "true" and
     * "false"; total is the server's order total before any local recalculation.
     */
    private String to_continue = "",total;
    private int todo_type = 1,mPosition;
    /**
     * Paths handed to the row image picker as its pre-selection; the row's click handler refills
     * it from the row's files before the menu opens, and the picker result replaces it.
     */
    private ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * mInt_file counts finished row uploads in save_mdatas; mFile_failed records that at least one
     * of them failed, so the audit request is not sent.
     */
    private int mInt_file=0;
    private boolean mFile_failed = false;
    /**
     * Next approver, filled by GetDefaultUser or by the picker result (request 66) and cleared by
     * the delete icon; its uid becomes next_uid when saving.
     */
    private Add_change_order_Activity.users_item mUsers_approval = null;//审批人
    /**
     * Server flag; when false the modify option and its label are hidden, so only approve and
     * reject can be chosen.
     */
    private boolean ps;
    private String mglobal_id; //全局变量
    /**
     * Grid of attachments that belong to the decision itself rather than to a row; it is backed by
     * mFile_arr and ends with an add tile.
     */
    private DragGridView drgEngapprovalChangeDragGridView;//图片布局
    private GridAdapter adapteradapter;//图片适配器
    private LayoutInflater mInflater;

    /**
     * Order matters: initView must create the views and the row adapter before initData starts the
     * request, because the response callback writes into those views; initViewOper wires listeners
     * on views that already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engapproval);
        initView();
        initTupainView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mInflater = LayoutInflater.from(this);
        imaEngapprovalFinish = findViewById(R.id.ima_engapproval_finish);
        linEngapprovalChangeResultsLinear = findViewById(R.id.lin_engapproval_change_results_linear);
        imaEngapprovalChangeResultsYes = findViewById(R.id.ima_engapproval_change_results_yes);
        imaEngapprovalChangeResultsNo = findViewById(R.id.ima_engapproval_change_results_no);
        imaEngapproveModify = findViewById(R.id.ima_engapprove_modify);
        imaEngapproveModifyName = findViewById(R.id.ima_engapprove_modify_name);
        mTv_opinion_title = findViewById(R.id.text_engapproval_change_opinion_title);
        ediEngapprovalChangeOpinion = findViewById(R.id.edi_engapproval_change_opinion);
        linEngapprovalChangeModify = findViewById(R.id.lin_engapproval_change_modify);
        recyEngapprovalChangeRecycler = findViewById(R.id.recy_engapproval_change_recycler);
        // The row list is given a layout manager that refuses vertical scrolling, so the list does
        // not scroll by itself.
        recyEngapprovalChangeRecycler.setLayoutManager(new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter receives the activity twice and shares the mImagePaths list; it calls back
        // into EffectChange, QuantitiesChange, AddEffect and the item click listener set in
        // initViewOper.
        engapprovaladapter = new EngApprovalAdapter(act,act,mImagePaths);
        // A null list with ratio 0 gives the adapter an empty state until parsing_Item supplies
        // the real rows.
        engapprovaladapter.updataList(null,0);
        recyEngapprovalChangeRecycler.setAdapter(engapprovaladapter);
        txEngapprovalChangeAll = findViewById(R.id.tx_engapproval_change_all);
        butEngapprovalChangeButton = findViewById(R.id.but_engapproval_change_button);
        linEngapprovalChangeImpactLinear = findViewById(R.id.lin_engapproval_change_impact_linear);
        textEngapprovalChangeImpact = findViewById(R.id.text_engapproval_change_impact_linear_tv);
        linAddEngapprovalChangeDay = findViewById(R.id.lin_add_engapproval_change_day);
        ediAddEngapprovalChangeDay = findViewById(R.id.edi_add_engapproval_change_day);
        ediEngapprovalChangeSituationEdit = findViewById(R.id.edi_engapproval_change_situation_edit);
        txChangeNewstype = findViewById(R.id.tx_change_news_type);
        butEngapprovalChangeSave = findViewById(R.id.but_engapproval_change_save);
        //审批人
        person_linear = findViewById(R.id.activity_examine_approve_change_person_linear);
        person_linear_sp = findViewById(R.id.activity_examine_approve_change_person_sp);
        mImage_person_image = findViewById(R.id.activity_examine_approve_change_person_image);
        mTv_person = findViewById(R.id.activity_examine_approve_change_person);
        //抄送人
        mFlowLayout_csr = findViewById(R.id.activity_examine_approve_change_flowlayout_csr);
        mTv_Bx_csr = findViewById(R.id.activity_examine_approve_change_csr);
        mLinear_csr = findViewById(R.id.activity_examine_approve_change_csr_linear);
    }

    @Override
    public void initData() {
        // All identifiers come from the launching intent; code is also copied to audit_code so the
        // approver picker receives the same order code.
        Intent i = act.getIntent();
        code = i.getStringExtra("code");
        flow_code = i.getStringExtra("flow_code");
        audit_code = code;
        mEid = i.getStringExtra("mEid");
        xm_id = i.getStringExtra("xm_id");
        // ratio defaults to 0 when the extra is absent, which makes the price multiplier in the
        // total calculations exactly 1.
        ratio = i.getIntExtra("ratio",0);
        mglobal_id = i.getStringExtra("mglobal_id");
        // Starts the only network load on creation; everything else on the screen waits for
        // parsing_Item.
        initChangeBills_Item();
    }

    /**
     * Percentage added to 100 to form the price multiplier; for example ratio 5 gives (5 + 100) /
     * 100 = 1.05.
     */
    private int ratio;
    /**
     * 获取变更详情
     */
    private void initChangeBills_Item() {
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        // Posts the "Task.Change.Item" action for this enterprise and order code; Retrofit
        // delivers the callback on the main thread, so parsing_Item may touch views directly.
        Call<ResponseBody> call = service.postV3En_ChangeBills_Item("Task.Change.Item", mEid, code);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                // Result "200" parses the body; "10101" clears stored preferences, closes every
                // tracked activity and opens the login screen; any other code shows the server's
                // message. A network failure shows nothing.
                String code_result = Utils_Json.getCode_result(body);
                if (code_result.equals("200"))//请求成功
                {
                    parsing_Item(body);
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

            }
        });
    }

    private void parsing_Item(String str) {
        JSONArray arr_change_other = null;
        JSONArray arr_todo = null; //操作状态
        mDatas =new ArrayList<>();
        try {
            JSONObject jsonobject = new JSONObject(str).getJSONObject("data");
            to_continue = jsonobject.getString("to_continue");
            ps = jsonobject.getBoolean("ps");
            total = jsonobject.getString("total");
            try {
                arr_change_other =jsonobject.getJSONArray("change_other");
            }catch (JSONException k){
                arr_change_other =new JSONArray();
            }
            try {
                arr_todo =jsonobject.getJSONArray("todo");
            }catch (JSONException k){
                arr_todo = new JSONArray();
            }
            // Hiding both the icon and its label removes the modify choice entirely, so change
            // stays 0 and "parts" is never sent.
            if (!ps) { //可修改允评审数据
                imaEngapproveModify.setVisibility(View.GONE);
                imaEngapproveModifyName.setVisibility(View.GONE);
            }

            // Shows the server total; once the reviewer edits quantities or prices, the local
            // recalculation in EffectChange replaces this text.
            txEngapprovalChangeAll.setText("变更总价： ￥"+Util.keepDecimal(total));
            for (int i = 0; i < arr_change_other.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = arr_change_other.getJSONObject(i);
                    JSONObject   jsonObject2 = null;
                    // Each row prefers its "after" snapshot and falls back to "before"; when
                    // neither exists the exception reaches the row's outer catch and the row is
                    // skipped.
                    try { //变更数据
                        jsonObject2 = jsonObject.getJSONObject("after");
                    }catch (JSONException e){
                        jsonObject2 = jsonObject.getJSONObject("before");
                    }
                    // files, id, total and cost are all required; any missing key skips the whole
                    // row rather than adding a partial one.
                    String files = jsonObject2.getString("files");
                    String id = jsonObject2.getString("id");
                    String total2 = jsonObject2.getString("total");
                    JSONArray cost = jsonObject2.getJSONArray("cost"); //新
                    ArrayList<task_item.FileBean> filesLists = new ArrayList<>();
                    // The files value arrives as JSON text; both an empty string and the text
                    // "null" (which getString returns for a JSON null) mean no attachments.
                    if (!files.equals("")) {//图片集合 有数据
                        if (!files.equals("null")) {//图片集合 有数据
                            try {
                                JSONArray arr_files = new JSONArray(files);
                                for (int j = 0; j < arr_files.length(); j++) {
                                    JSONObject   obj_file = arr_files.getJSONObject(j);
                                    String url =  obj_file.getString("url"); //图片地址
                                    String type = obj_file.getString("type");
                                    String name = obj_file.getString("name");
                                    // Server paths are relative, so the file host prefix is added
                                    // here and the bean is tagged "http"; the picker handlers use
                                    // that tag to keep server files when a local selection
                                    // changes.
                                    String shpath = "https://files.example/" + url;
                                    filesLists.add(new task_item.FileBean(shpath, type, name, "http"));
                                }
                            } catch (JSONException e) {
                                //附件解析出错时保留已解析的部分
                            }
                        }
                    }

                    try {
                        //工效
                        ArrayList<newChangeItemBean.ChangeEfftBean> efftBeans = new ArrayList<newChangeItemBean.ChangeEfftBean>();
                        if (cost!=null){
                            for (int j = 0; j < cost.length(); j++) {
                                JSONObject  jsonObjectnew = cost.getJSONObject(j); //获取数据

                                String unit = jsonObjectnew.getString("unit");
                                String quantity = jsonObjectnew.getString("quantity");
                                String name = jsonObjectnew.getString("name");
                                String idnew ;
                                String price ;
                                // price2 is preferred when present and price is the fallback;
                                // either way the value is stored as text and parsed only when
                                // totals are computed.
                                try {
                                     price = jsonObjectnew.getString("price2");
                                }catch (JSONException e2){
                                     price = jsonObjectnew.getString("price");
                                }
                                 idnew = jsonObjectnew.getString("id");
                                newChangeItemBean.ChangeEfftBean bean = new newChangeItemBean.ChangeEfftBean();
                                bean.setQuantity(quantity);
                                bean.setUnit(unit);
                                bean.setName(name);
                                bean.setPrice(price);
                                if (idnew!=null){
                                    bean.setId(idnew);
                                }
                                efftBeans.add(bean);
                            }
                        }
                        // content is read last, so a row missing it is dropped by the inner catch
                        // even after its files and costs were parsed.
                        mDatas.add(new newChangeItemBean(jsonObject2.getString("content"),filesLists,efftBeans,id,total2)); //内容
                    } catch (JSONException e1) {
                    }
                } catch (JSONException e1) {

                }
            }
            // Rebinding with ratio lets the adapter show per-entry prices with the same multiplier
            // the totals use.
            engapprovaladapter.updataList(mDatas,ratio);

            //影响期
            JSONObject jsonObject3 = null;
            // The impact block follows the same after-then-before order as the rows; without
            // either, jsonObject3 stays null and the fields below are filled with empty strings.
            try { //变更数据
                jsonObject3 = jsonobject.getJSONObject("change_affect").getJSONObject("after");
            }catch (JSONException e){
                try {
                    jsonObject3 = jsonobject.getJSONObject("change_affect").getJSONObject("before");
                } catch (JSONException e1) {
                    jsonObject3 = null;
                }
            }
            String affect = "";
            String days = "";
            String content = "";
            // status, content and days are read in that order, so if a later key is missing the
            // earlier values are kept.
            if (jsonObject3 != null) {
                try {
                    affect = jsonObject3.getString("status");
                    content =jsonObject3.getString("content");
                    days =jsonObject3.getString("days");
                }catch (JSONException j){

                }
            }
            // Server codes become the labels the popup and save logic use: "1" becomes 正常, locks
            // the days field and clears contentype; "2" becomes 提前 and "3" 延期; any other value is
            // shown as received.
            if (affect.equals("1")){ //无影响
                ediAddEngapprovalChangeDay.setFocusable(false);
                ediAddEngapprovalChangeDay.setFocusableInTouchMode(false);
                contentype=0;
                txChangeNewstype.setVisibility(View.INVISIBLE);
                affect = "正常";
            }else if (affect.equals("2")){ //提前
                affect = "提前";
            }else if (affect.equals("3")){ //延期
                affect = "延期";
            }
            // Delays are stored as negative days (the save path prefixes "-"), so the sign is
            // stripped for display: "-3" shows as 3.
            String daytxt = days.replace("-", ""); //天数去掉负号
            ediAddEngapprovalChangeDay.setText(daytxt);//影响天数
            textEngapprovalChangeImpact.setText(affect);//状 态
            ediEngapprovalChangeSituationEdit.setText(content);//实施情况 说明

            //操作按钮
            ArrayList<String> array_string = new ArrayList<>();
            for (int i = 0; i < arr_todo.length(); i++) {
                try {
                    array_string.add(arr_todo.getString(i));
                }catch (JSONException e){

                }
            }

            if (to_continue.equals("true") && array_string.contains("AUDIT")){//待审批并且存在审批按钮
                //结果
                todo_type = 1;
                linEngapprovalChangeResultsLinear.setVisibility(View.VISIBLE);
                GetDefaultUser();

            }else if (to_continue.equals("true") && array_string.contains("AUDIT_CONTINUE")){ //继续审批
                 // In this mode there is no result to choose; the save handler forces status "1"
                 // and requires an approver.
                 todo_type = 2;
                 linEngapprovalChangeResultsLinear.setVisibility(View.GONE);
                 linEngapprovalChangeModify.setVisibility(View.GONE);
                 person_linear.setVisibility(View.VISIBLE);
                GetDefaultUser();
            }else if (to_continue.equals("false") && array_string.contains("AUDIT")){//无需选择下一审批人
                //结果
                linEngapprovalChangeResultsLinear.setVisibility(View.VISIBLE);
                //不显示审批人
                todo_type = 3;
            }

        } catch (JSONException e) {

        }
    }


    /**
     * Asks the server for the default next approver of this flow and pre-fills the approver row,
     * so the reviewer only has to change it if needed.
     */
    private void GetDefaultUser() {
        //获取默认审批人
        Map<String, String> map = new HashMap<>();
        // The flow code travels in the form map while mglobal_id is passed as its own argument to
        // the "Flow.Change.DefaultUser" action.
        map.put("code", flow_code);
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> call = service.postV3En_Project_GetApproval("Flow.Change.DefaultUser", mglobal_id, map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200"))//请求成功
                {
                    try {
                        // getJSONObject throws rather than returning null, so a missing data
                        // object ends in the catch and the approver row stays empty.
                        JSONObject json_data = new JSONObject(body).getJSONObject("data");
                        if (json_data != null) {
                            String eid = json_data.getString("eid");
                            String uid = json_data.getString("uid");
                            String nickname = json_data.getString("nickname");
                            mTv_person.setText(nickname);
                            mImage_person_image.setVisibility(View.VISIBLE);
                            // The same holder type as the picker result at request 66, so the save
                            // handler reads next_uid the same way from either source.
                            mUsers_approval = new Add_change_order_Activity.users_item(nickname,eid,uid,"审批人");

                        }

                    } catch (JSONException e) {

                    }
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


    }

    @Override
    public void initViewOper() {
        // Closes without saving; no unsaved-change prompt is shown.
        imaEngapprovalFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //保存
        butEngapprovalChangeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parameters are collected into one map that the later steps reuse; initSave adds
                // content, files and parts to this same map before sending.
                Map<String, String> map = new HashMap<>();
                // Continue-approval mode: the decision is always approve, an approver is mandatory
                // and copy recipients are optional.
                if (todo_type == 2 ){ //继续审批

                    status = "1";
                    if (mUsers_approval == null){
                        Util.showToast(act,"请选择审批人");
                        return;
                    }else{
                        map.put("next_uid",mUsers_approval.getUid());
                    }
                    //判断有没有选着抄送人
                    String copy_uid = "";
                    // Joins the copy recipients' uids with commas; for uids 12 and 34 the value is
                    // "12,34", and nothing is sent when the list is empty.
                    for (int l =0 ; l < strings_csr.size();l++){
                        if (copy_uid.equals("")){
                            copy_uid = strings_csr.get(l).getUid();
                        }else{
                            copy_uid+= ","+ strings_csr.get(l).getUid();
                        }
                    }
                    if (!copy_uid.equals("")){
                        map.put("copy_uid",copy_uid);
                    }

                }else { //审批通过
                    // Types 1 and 3 need an explicit result; with none chosen status is still
                    // empty and saving stops here.
                    if (status.equals("")) {
                        Util.showToast(act, "请选择审批结果");
                        return;
                    } else if (status.equals("1")) {
                        //如果是显示状态需要选着审批人
                        if (todo_type == 1 && person_linear.getVisibility() == View.VISIBLE){ //选着审批人
                            if (mUsers_approval == null){
                                Util.showToast(act,"请选择审批人");
                                return;
                            }else{
                                map.put("next_uid",mUsers_approval.getUid());
                            }
                            //判断有没有选着抄送人
                            String copy_uid = "";
                            for (int l =0 ; l < strings_csr.size();l++){
                                if (copy_uid.equals("")){
                                    copy_uid = strings_csr.get(l).getUid();
                                }else{
                                    copy_uid+= ","+ strings_csr.get(l).getUid();
                                }
                            }
                            if (!copy_uid.equals("")){
                                map.put("copy_uid",copy_uid);
                            }

                        }
                    } else if (status.equals("2")) { //不通过
                        // Both reject and modify need a written opinion; the opinion itself is
                        // added to the map later in initSave.
                        String liju = ediEngapprovalChangeOpinion.getText().toString().trim();
                        if (liju.equals("")) {
                            Util.showToast(act, "请输入意见");
                            return;
                        }
                        // change is 1 only after the modify icon was tapped; plain reject sends no
                        // row data and no schedule fields.
                        if (change == 1) { //修改
                            //变更内容说明
                            String content = ediEngapprovalChangeSituationEdit.getText().toString().trim();
                            // The explanation is mandatory only when the impact is 提前 or 延期
                            // (contentype 1); for 正常 it is sent even when empty.
                            if (contentype == 1 && content.equals("")) {
                                Util.showToast(act, "请填写情况说明");
                                return;
                            }else {
                                map.put("affect_desc",content);
                            }
                            // Every row needs a description and every cost entry needs price,
                            // unit, name and quantity; the first blank one stops the save with a
                            // toast.
                            for (int i = 0; i < mDatas.size(); i++) {
                                if (mDatas.get(i).getContent().trim().equals("")) {
                                    Util.showToast(act, "请填写明细内容描述");
                                    return;
                                }
                                //工效协力判断
                                for (int m = 0; m < mDatas.get(i).getCost().size(); m++) {
                                    if (mDatas.get(i).getCost().get(m).getPrice().trim().equals("")
                                            || mDatas.get(i).getCost().get(m).getUnit().trim().equals("")
                                            || mDatas.get(i).getCost().get(m).getName().trim().equals("")
                                            || mDatas.get(i).getCost().get(m).getQuantity().trim().equals("")) {

                                        Util.showToast(act, "请填写工效内容");
                                        return;
                                    }
                                }
                            }
                            //影响天数
                          String tianshu =  ediAddEngapprovalChangeDay.getText().toString().trim();//天数
                          // Validation reads the label text rather than a stored code, so the
                          // label is mapped back to the server's codes 1, 2 and 3 here.
                          String  zhuangtai = textEngapprovalChangeImpact.getText().toString().trim();
                          if (zhuangtai.equals("")){
                              Util.showToast(act, "请选择对工期的影响");
                              return;
                          }else{
                              // A label outside the three known values is sent unchanged as
                              // affect.
                              if (zhuangtai.equals("正常")){ //无影响
                                  zhuangtai = "1";
                              }else if (zhuangtai.equals("提前")){ //提前
                                  zhuangtai = "2";
                              }else if (zhuangtai.equals("延期")){ //延期
                                  zhuangtai = "3";
                              }
                              map.put("affect",zhuangtai);
                          }
                            // Days are required even for 正常, where the popup has already set them
                            // to 0.
                            if (tianshu.equals("")){
                                Util.showToast(act, "请填写影响天数");
                                return;
                            }else{
                                // Delay days are sent negative and other impacts positive; a 3-day
                                // delay is sent as "-3", matching the sign stripped in
                                // parsing_Item.
                                if (zhuangtai.equals("3")){ //延期为- 负数
                                    map.put("days","-"+tianshu);

                                }else{
                                    map.put("days",tianshu);
                                }
                            }

                        }

                    }
                }
                // The dialog stays up through both upload stages and is closed by initSave or by
                // the first upload failure.
                Util.showdialog(act, "保存中...");

                // Uploading runs on a new thread; the map built above is handed through unchanged,
                // so validation never runs again after this point.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Stage one uploads the grid attachments; only after its callback reports
                        // 200 does save_mdatas upload each row's files.
                        Upload_file_Management f = new Upload_file_Management(act);
                        List<task_item.FileBean> list = new ArrayList<>();
                        // The grid entries are copied into FileBean objects without their tag,
                        // using the three-argument constructor.
                        for (int l = 0; l < mFile_arr.size(); l++) {
                            list.add(new task_item.FileBean(mFile_arr.get(l).getUrl(), mFile_arr.get(l).getType(), mFile_arr.get(l).getName()));
                        }
                        f.setOnUploadClickListener(new Upload_file_Management.OnUploadClickListener() {
                            @Override
                            public void onUploadClick(int code, List<task_item.FileBean> FileList) {
                                if (code == 200) {
                                    Gson gson = new Gson();
                                    // The uploaded grid list is serialized once and passed on as
                                    // the files parameter of the audit request.
                                    String files = gson.toJson(FileList);

                                    save_mdatas(files,map);
                                } else {
                                    // The failure toast and dialog dismissal are posted to the
                                    // main thread, since this callback is not assumed to run
                                    // there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Util.showToast(act, "上传失败");
                                            Util.dialog_dismiss();
                                        }
                                    });

                                }
                            }
                        });
                        f.GetSignature(list);
                    }
                }.start();


            }
        });
        //结果——通过
        imaEngapprovalChangeResultsYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approve clears the modify flag, so "parts" is not sent even if the modify panel
                // had been filled in earlier.
                status = "1";
                change = 0;
                imaEngapprovalChangeResultsYes.setImageResource(R.drawable.toast_yes);//通过
                imaEngapprovalChangeResultsNo.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);//否
                imaEngapproveModify.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);//修改
                mTv_opinion_title.setVisibility(View.INVISIBLE);
                // In type 3 the approver row stays hidden, which also makes the save handler skip
                // the approver check.
                if(todo_type==3){ //无需选择审批人
                    person_linear.setVisibility(View.GONE);
                }else{
                    person_linear.setVisibility(View.VISIBLE);
                }
                linEngapprovalChangeModify.setVisibility(View.GONE);
            }
        });
        //结果——否
        imaEngapprovalChangeResultsNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject uses status "2" with change 0; it differs from modify only in the change
                // flag and the panels shown.
                status = "2";
                change = 0;
                imaEngapprovalChangeResultsYes.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
                imaEngapprovalChangeResultsNo.setImageResource(R.drawable.toast_no);
                imaEngapproveModify.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
                person_linear.setVisibility(View.GONE);
                linEngapprovalChangeModify.setVisibility(View.GONE);
                mTv_opinion_title.setVisibility(View.VISIBLE);
            }
        });
        //结果——修改
        imaEngapproveModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modify shares status "2" with reject; change 1 makes the save handler validate
                // the rows and schedule and makes initSave send the rows as "parts".
                status = "2";
                change = 1;
                imaEngapproveModify.setImageResource(R.drawable.approval_change); //修改
                imaEngapprovalChangeResultsYes.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
                imaEngapprovalChangeResultsNo.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
                mTv_opinion_title.setVisibility(View.VISIBLE);
                linEngapprovalChangeModify.setVisibility(View.VISIBLE);
                person_linear.setVisibility(View.GONE);
            }
        });
        //明细添加附件
        engapprovaladapter.setOnItemClickListener(new EngApprovalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                // mPosition is stored before the menu opens, so every row-level picker result is
                // applied to this row.
                mPosition = position;
                if (content.equals("添加图片")) {
                    // The picker pre-selection is rebuilt from the row's current file urls, so
                    // reopening the picker shows what is already attached.
                    mImagePaths.clear();
                    List<task_item.FileBean> file_arr = mDatas.get(position).getFiles();
                    for (int j = 0; j < file_arr.size(); j++) {
                        mImagePaths.add(file_arr.get(j).getUrl());
                    }
                    //添加图片
                    initPopupWindows("洽商明细");
                }
            }
        });

        //添加工效
        butEngapprovalChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Making the button focusable and requesting focus pulls focus away from any field
                // being edited in the list before a row is added.
                butEngapprovalChangeButton.setFocusable(true);
                butEngapprovalChangeButton.setFocusableInTouchMode(true);
                butEngapprovalChangeButton.requestFocus();
                ArrayList<newChangeItemBean.ChangeEfftBean> costbeans = new ArrayList<>();
                newChangeItemBean.ChangeEfftBean bean = new newChangeItemBean.ChangeEfftBean();
                bean.setName("");
                bean.setUnit("");
                bean.setPrice("");
                bean.setQuantity("");
                costbeans.add(bean);
                // A new row gets an empty description, no files and one blank cost entry; it has
                // no server id or total, and the blank entry must be filled before a modify can be
                // saved.
                mDatas.add(new newChangeItemBean("",new ArrayList<>(),costbeans));
                engapprovaladapter.updataList(mDatas,ratio);
            }
        });

        // Once focus leaves, the button stops being focusable in touch mode, so the next tap acts
        // as a click again instead of only taking focus.
        butEngapprovalChangeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    butEngapprovalChangeButton.setFocusableInTouchMode(false);
                }
            }
        });

        //抄送人
        mLinear_csr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty audit code is passed here, unlike the approver picker; the multi-select
                // picker opens only when the project has selectable people.
                Validate_person p = new Validate_person(mEid, xm_id, "");
                p.GetProjectFrameAndUser(act);
                p.setOnResultListener(new Validate_person.OnResultListener() {
                    @Override
                    public void onResultClick(boolean is, String str) {
                        if (is){
                            Intent intent = new Intent(act, orders_choose_person_Activity.class);
                            intent.putExtra("xmid", xm_id);
                            intent.putExtra("mEid", mEid);
                            // choose_me "true" is passed to the picker; its JSON result comes back
                            // under request code 6666 with result code 101.
                            intent.putExtra("choose_me", "true");
                            intent.putExtra("mProjectUser", str);
                            startActivityForResult(intent, 6666);

                        }else {
                            ToastUi.getToastEmail().ToastShow_textview(act, null, "暂无可选人员");
                        }
                    }
                });
            }
        });
        //对工期影响
        linEngapprovalChangeImpactLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //对工期影响
                ArrayList<String> impactSifn = new ArrayList<>();
                // The three labels here are the same texts parsing_Item produces and the save
                // handler maps back to codes 1, 2 and 3.
                impactSifn.add("正常");
                impactSifn.add("提前");
                impactSifn.add("延期");
                // The current label is passed so the popup can mark the existing choice; the popup
                // shows itself from its constructor.
                new PopupWindows(act, linEngapprovalChangeImpactLinear, "对工期影响", textEngapprovalChangeImpact.getText().toString().trim(), impactSifn);
            }
        });


        //审批人
        person_linear_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order code limits the choices to people valid for this audit; the
                // single-choice picker returns at request code 66 with result code 1.
                Validate_person p = new Validate_person(mEid, xm_id, audit_code);
                p.GetProjectFrameAndUser(act);
                p.setOnResultListener(new Validate_person.OnResultListener() {
                    @Override
                    public void onResultClick(boolean is, String str) {
                        if (is){
                            Intent intent = new Intent(act, choose_person_single_Activity.class);
                            intent.putExtra("xmid", xm_id);
                            intent.putExtra("mEid", mEid);
                            intent.putExtra("audit_code", audit_code);
                            intent.putExtra("mProjectUser", str);
                            startActivityForResult(intent, 66);
                        }else{
                            ToastUi.getToastEmail().ToastShow_textview(act, null, "暂无可选人员");
                        }
                    }
                });
            }
        });
        //审批人删除
        mImage_person_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the approver clears the field fully, so a later save in a mode that
                // needs one stops with a prompt.
                mImage_person_image.setVisibility(View.GONE);
                mTv_person.setText("");
                mUsers_approval = null;
            }
        });

        // Keeps the day count at least 1 while the impact is 提前 or 延期.
        ediAddEngapprovalChangeDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing 0 becomes 1; the setText call runs this watcher again, which then sees
                // "1" and stops. The label is checked first, so the 0 written for 正常 stays.
                if (textEngapprovalChangeImpact.getText().toString().equals("提前") || textEngapprovalChangeImpact.getText().toString().equals("延期")) {
                    if (s != null && !s.toString().equals("")) {
                        if (s.toString().equals("0")) {
                            ediAddEngapprovalChangeDay.setText("1");
                        }
                    }
                }
            }
        });

    }
    //0 无影响 1 需要影响
    private int contentype =0 ;
    //1 修改明细
    private int change = 0;

    //修改数据
    private void save_mdatas(String files, Map<String, String> map) {
        // The counter is reset before any item upload starts. Every item's callback increments it,
        // success or not. The audit request goes out from the callback that brings the count to
        // mDatas.size(), and only if every item's upload reported success. Example: with 3 items,
        // whichever callback arrives third triggers initSave. A failing item shows a toast and
        // closes the progress dialog. With no items, the audit request is sent at once.
        mInt_file = 0;
        // Reset here as well as the counter, so a failure from an earlier save attempt does not
        // block this one.
        mFile_failed = false;
        // With no rows there is nothing to upload and the empty list is serialized as "[]".
        if (mDatas.size() == 0) {
            initSave(files, new Gson().toJson(mDatas), map);
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            final int j = i;
            Upload_file_Management f = new Upload_file_Management(act);
            f.setOnUploadClickListener(new Upload_file_Management.OnUploadClickListener() {
                @Override
                public void onUploadClick(int code, List<task_item.FileBean> FileList) {
                    mInt_file++;
                    if (code == 200) {
                        // Each row's files are replaced by its uploaded list before serialization,
                        // so the rows sent as "parts" carry the uploaded entries.
                        mDatas.get(j).setFiles(FileList);
                        if (mInt_file == mDatas.size() && !mFile_failed) {
                            Gson g = new Gson();
                            String inspection = g.toJson(mDatas);
                            initSave(files, inspection,map);
                        }
                    } else {
                        mFile_failed = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.showToast(act, "上传失败");
                                Util.dialog_dismiss();
                            }
                        });

                    }
                }
            });
            // Every row starts its upload at once; completion order is not fixed, which is why
            // counting rather than row index decides when to continue.
            f.GetSignature(mDatas.get(i).getFiles());
        }

    }

    //保存数据
    private void initSave(String files, String content, Map<String, String> map) {
        // The dialog is closed before the request is sent; a slow audit request shows no progress.
        Util.dialog_dismiss();
        String opinion = ediEngapprovalChangeOpinion.getText().toString().trim();
        // The opinion is sent as content only when non-empty, which for approve means it is
        // optional.
        if (!opinion.equals("")) {
            map.put("content",opinion);
        }
        // files holds the JSON produced from the grid upload, for example "[]" when the grid is
        // empty.
        if (!files.equals("")) {
            map.put("files", files);
        }

        // Row data goes out only for a modify decision, even though save_mdatas uploaded and
        // serialized the rows for every decision.
        if (change ==1) {
            if (!content.equals("")) {
                map.put("parts",content);

            }
        }
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        // Posts the "Task.Change.Audit" action with the order code and status as separate
        // arguments and everything else in the map.
        Call<ResponseBody> call = service.postV3En_ChangeBills_Audit("Task.Change.Audit",mEid,code,status,map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(str);
                if (code_result.equals("200"))//请求成功
                {
                    ToastUi.getToastEmail().ToastShow_textview(act,null,"操作成功");
                    // Result code 11 tells the launching screen the audit was submitted before
                    // this screen closes.
                    setResult(11);
                    finish();
                }else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                }else{
                    Util.showToast(act, Utils_Json.getCode_msg(str));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the screen stays open with the filled form, so the reviewer
                // can save again.
                Log.e("ddffdffd",t.toString()+"    2222222222");
                Util.showToast(act, "保存失败");
            }
        });
    }


    /**
     * 变更明细总价计算
     */
    public void EffectChange(int Change_position,int type,String TextEffect){

        // Recomputes the whole order total. Each cost entry contributes price × (100 + ratio) /
        // 100 × quantity, summed per row and then over rows; for example ratio 10, price 20 and
        // quantity 3 give 20 × 1.1 × 3 = 66.
        double youhuashu = ratio+100;//优化率
        youhuashu/=100;
        double total = 0.00;//总工费
            for (int i = 0; i < mDatas.size(); i++) {
                double total3 = 0.00;
                List<newChangeItemBean.ChangeEfftBean> changeEfftBeanList = mDatas.get(i).getCost();
                // Rows without a cost list are skipped rather than counted as zero.
                if (changeEfftBeanList==null){ continue;}
                for (int j = 0; j < mDatas.get(i).getCost().size(); j++) {
                    // Entries with an empty price or quantity are left out, so a half-filled entry
                    // does not change the total.
                    if (!mDatas.get(i).getCost().get(j).getPrice().equals("")&& !mDatas.get(i).getCost().get(j).getQuantity().equals("")){
                            double v = Util.mul(Util.mul(Double.parseDouble(mDatas.get(i).getCost().get(j).getPrice()),youhuashu),Double.parseDouble(mDatas.get(i).getCost().get(j).getQuantity()));
                            total3 = Util.add( total3,v);
                    }
                }
                total = Util.add(total,total3);
            }
        // The total goes through Util.keepDecimal before display, the same formatting the initial
        // total in parsing_Item uses.
        txEngapprovalChangeAll.setText("变更总价： ￥" + Util.keepDecimal(String.valueOf(total)));
        // Only the edited row is refreshed, with a "text" payload, so the adapter can update its
        // text without rebinding the row.
        engapprovaladapter.notifyItemChanged(Change_position,"text");
    }
//数量总价计算
    public void QuantitiesChange(int Change_position,int type,String TextQuantity){
        // Same calculation as EffectChange, started from a quantity edit; it also refreshes only
        // the edited row with the "text" payload.
        double youhuashu = ratio+100;//优化率
        youhuashu/=100;
        double total = 0.00;//总工费
        for (int i = 0; i < mDatas.size(); i++) {
            double total3 = 0.00;
            List<newChangeItemBean.ChangeEfftBean> changeEfftBeanList = mDatas.get(i).getCost();
            if (changeEfftBeanList==null){ continue;}
            for (int j = 0; j < mDatas.get(i).getCost().size(); j++) {
                if (!mDatas.get(i).getCost().get(j).getPrice().equals("")&& !mDatas.get(i).getCost().get(j).getQuantity().equals("")) {
                    double v = Util.mul(Util.mul(Double.parseDouble(mDatas.get(i).getCost().get(j).getPrice()), youhuashu), Double.parseDouble(mDatas.get(i).getCost().get(j).getQuantity()));
                    total3 = Util.add(total3, v);
                }
            }
            total = Util.add(total,total3);
        }
        txEngapprovalChangeAll.setText("变更总价： ￥" + Util.keepDecimal(String.valueOf(total)));
        engapprovaladapter.notifyItemChanged(Change_position,"text");
    }

    //优化率
    public void BGChange(){
        // Same total calculation again, but it only updates the label and asks the adapter to
        // refresh no row.
        double youhuashu = ratio+100;//优化率
        youhuashu/=100;
        double total = 0.00;//总工费
        for (int i = 0; i < mDatas.size(); i++) {
            double total3 = 0.00;
            List<newChangeItemBean.ChangeEfftBean> changeEfftBeanList = mDatas.get(i).getCost();
            if (changeEfftBeanList==null){ continue;}
            for (int j = 0; j < mDatas.get(i).getCost().size(); j++) {
                if (!mDatas.get(i).getCost().get(j).getPrice().equals("")&& !mDatas.get(i).getCost().get(j).getQuantity().equals("")) {
                    double v = Util.mul(Util.mul(Double.parseDouble(mDatas.get(i).getCost().get(j).getPrice()), youhuashu), Double.parseDouble(mDatas.get(i).getCost().get(j).getQuantity()));
                    total3 = Util.add(total3, v);
                }
            }
            total = Util.add(total,total3);
        }
        // Unlike the two methods above, no row is notified, so per-row figures keep whatever the
        // adapter last drew.
        txEngapprovalChangeAll.setText("变更总价： ￥" + Util.keepDecimal(String.valueOf(total)));
    }

    //添加工效
    public void AddEffect(int parentinx){
        // Appends a blank cost entry to the row at parentinx; its empty fields are skipped by the
        // total calculations until filled.
        newChangeItemBean.ChangeEfftBean bean = new newChangeItemBean.ChangeEfftBean();
        bean.setName("");
        bean.setUnit("");
        bean.setPrice("");
        bean.setQuantity("");
        // The whole list is rebound rather than one item, so the adapter redraws every row with
        // the new entry.
        mDatas.get(parentinx).getCost().add(bean);
        engapprovaladapter.updataList(mDatas,ratio);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes every picker result by request code. Row-level codes (888, 100, 188, 1111 and the
        // code-1 image picker) change the files of the row at mPosition; grid codes (1000, 1112,
        // 1888, 8888 and the code-17 picker) change mFile_arr; 66 and 6666 return people.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 888:
                // Result 889 comes from the upload-data screen and carries JSON entries with path
                // and name in a static list; such files are tagged "wj".
                if (resultCode == 889) {
                    for (int i = 0; i < Upload_data_fragmenttwo.mjson_arr.size(); i++) {
                        try {
                            final JSONObject json_data = new JSONObject(Upload_data_fragmenttwo.mjson_arr.get(i));
                            String path = json_data.getString("path");
                            String name = json_data.getString("name");
                            String type ="";
                            try {
                                // The extension is everything after the last dot; a path without a
                                // dot yields the whole path, because lastIndexOf returns -1 and
                                // substring starts at 0.
                                type = path.substring(path.lastIndexOf(".") + 1);
                            }catch (Exception e){

                            }
                            task_item.FileBean bean = new task_item.FileBean(path,type, name,"wj");
                            mDatas.get(mPosition).getFiles().add(bean);
                        } catch (JSONException e) {

                        }
                    }
                    if (mDatas.get(mPosition).getFiles().size() != 0) {
                        engapprovaladapter.updataList(mDatas,ratio);
                        recyEngapprovalChangeRecycler.smoothScrollToPosition(mPosition);
                    }
                } else if (resultCode == RESULT_OK) {
                    // RESULT_OK comes from the file picker with plain paths; these are tagged
                    // "wj_sj", and the name is the file's last path segment.
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra(Constant.RESULT_INFO);
                    for (int j = 0; j < mSelectPath.size(); j++) {
                        File f = new File(mSelectPath.get(j));
                        String path = mSelectPath.get(j);
                        String fileName = f.getName();
                        String type ="";
                        try {
                            type =path.substring(path.lastIndexOf(".") + 1);
                        }catch (Exception e){

                        }
                        task_item.FileBean bean = new task_item.FileBean(path,type, fileName,"wj_sj");
                        mDatas.get(mPosition).getFiles().add(bean);
                    }
                    if (mDatas.get(mPosition).getFiles().size() != 0) {
                        engapprovaladapter.updataList(mDatas,ratio);
                        recyEngapprovalChangeRecycler.smoothScrollToPosition(mPosition);
                    }
                }
                // The shared static list is emptied after either result, so the next visit to the
                // upload screen starts without stale entries.
                Upload_data_fragmenttwo.mjson_arr.clear();
                break;
            //添加审批人
            case 66:
               // The single-choice picker answers with result code 1 and name, eid and uid extras,
               // which replace any earlier approver.
               if (resultCode == 1) {
                   String project_user_name = data.getStringExtra("name");
                   String project_user_eid = data.getStringExtra("eid");
                   String project_user_uid = data.getStringExtra("uid");

                   mTv_person.setText(project_user_name);
                   mImage_person_image.setVisibility(View.VISIBLE);
                   mUsers_approval = new Add_change_order_Activity.users_item(project_user_name,project_user_eid,project_user_uid,"审批人");
                }
                break;
            //摄像
            case 100:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    // getPath turns the returned Uri into a file path; if it cannot, the file is
                    // not added and a toast is shown.
                    String path = getPath(act, uri);
                    if (path == null) {
                        Util.showToast(act, "文件获取失败");
                        break;
                    }
                    String type ="";
                    try {
                        type =path.substring(path.lastIndexOf(".") + 1);
                    }catch (Exception e){

                    }
                    // The file name is the text after the last slash; the recorded video is
                    // attached with an empty tag, like other local files.
                    final String filename = path.substring(path.lastIndexOf("/") + 1, path.length());
                    mImagePaths.add(path);
                    mDatas.get(mPosition).getFiles().add(new task_item.FileBean(path,type, filename,""));
                    if (mDatas.get(mPosition).getFiles().size() != 0) {
                        engapprovaladapter.updataList(mDatas,ratio);
                        recyEngapprovalChangeRecycler.smoothScrollToPosition(mPosition);
                    }
                }
                break;
            //项目文件
            case 188:
                // Project files come back through two static lists read in parallel, where index j
                // of the paths matches index j of the names; both are emptied after use.
                if (resultCode == 188) {
                    ArrayList<String> mjson_arr = project_file_fragment_one.mjson_arr;
                    ArrayList<String> mjson_name = project_file_fragment_one.mjson_name;
                    for (int j = 0; j < mjson_arr.size(); j++) {
                        String path = mjson_arr.get(j);
                        // These are server files, so they are tagged "http" and their paths get
                        // the file host prefix when shown.
                        String type = mjson_arr.get(j).substring(mjson_arr.get(j).lastIndexOf(".") + 1);
                        mDatas.get(mPosition).getFiles().add(new task_item.FileBean(path, type, mjson_name.get(j),"http"));
                    }
                    if (mDatas.get(mPosition).getFiles().size() != 0) {
                        engapprovaladapter.updataList(mDatas,ratio);
                        recyEngapprovalChangeRecycler.smoothScrollToPosition(mPosition);
                    }
                    project_file_fragment_one.mjson_arr.clear();
                    project_file_fragment_one.mjson_name.clear();
                }
                break;
            //本地视频
            case 1000:
                // Same Uri handling as case 100, but the video goes to the grid and its path is
                // also recorded for the grid picker's pre-selection.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String path = getPath(act, uri);
                    if (path == null) {
                        Util.showToast(act, "文件获取失败");
                        break;
                    }
                    String type ="";
                    try {
                        type =path.substring(path.lastIndexOf(".") + 1);
                    }catch (Exception e){

                    }
                    final String filename = path.substring(path.lastIndexOf("/") + 1, path.length());
                    // The grid entry type shares its field order with FileBean: path, type, name
                    // and tag.
                    wj_progress_fill_constructor wjs = new wj_progress_fill_constructor(path,type,filename,"");
                    mFile_arr.add(wjs);
                    adapteradapter.update();
                    mImagePaths_mFile_arr.add(path);
                }
                break;
            //水印拍照
            case 1111:

                // Watermark photos are added only while the row has fewer than 1000 files,
                // matching the picker's maximum count.
                if (mDatas.get(mPosition).getFiles().size() < 1000 && resultCode == RESULT_OK) {
                    String path = data.getStringExtra("fileOutPath");
                    String type = data.getStringExtra("fileOutType");
                    String name = data.getStringExtra("fileOutName");
                    mDatas.get(mPosition).getFiles().add(new task_item.FileBean(path, type, name,""));
                    mImagePaths.add(path);
                    if (mDatas.get(mPosition).getFiles().size() != 0) {
                        engapprovaladapter.updataList(mDatas,ratio);
                        recyEngapprovalChangeRecycler.smoothScrollToPosition(mPosition);
                    }
                }
                break;
            //水印拍照
            case 1112:
                // The same 1000-file limit for the grid; the extras with path, type and name come
                // from the watermark camera.
                if ( mFile_arr.size() < 1000 && resultCode == RESULT_OK) {
                    String path = data.getStringExtra("fileOutPath");
                    String type = data.getStringExtra("fileOutType");
                    String name = data.getStringExtra("fileOutName");
                    wj_progress_fill_constructor wjs = new wj_progress_fill_constructor(path,type,name,"");
                    mFile_arr.add(wjs);
                    adapteradapter.update();
                    mImagePaths_mFile_arr.add(path);
                }
                break;
            case 1888:
                // The grid counterpart of case 188, tagging the project files "http".
                if (resultCode == 188) {
                    ArrayList<String> mjson_arr = project_file_fragment_one.mjson_arr;
                    ArrayList<String> mjson_name = project_file_fragment_one.mjson_name;
                    for (int j = 0; j < mjson_arr.size(); j++) {
                        String path = mjson_arr.get(j);
                        String type = mjson_arr.get(j).substring(mjson_arr.get(j).lastIndexOf(".") + 1);
                        wj_progress_fill_constructor wjs = new wj_progress_fill_constructor(path, type, mjson_name.get(j), "http");
                        mFile_arr.add(wjs);
                    }
                    adapteradapter.update();
                    project_file_fragment_one.mjson_arr.clear();
                    project_file_fragment_one.mjson_name.clear();
                }
                break;
            case 8888:
                // Result 889 is the full current selection, not an addition. Entries tagged "wj"
                // missing from it are removed, and returned paths not yet present are added. For
                // example, with A and B attached and A and C returned, B is removed and C added.
                if (resultCode == 889) {
                    ArrayList<Integer> removeIndexes = new ArrayList<>();
                    for (int j = 0; j < mFile_arr.size(); j++) {
                        boolean Whether_mferr = true;
                        for (int l = 0; l < Upload_data_fragmenttwo.mjson_arr.size(); l++) {
                            try {
                                JSONObject json_data = new JSONObject(Upload_data_fragmenttwo.mjson_arr.get(l));
                                String path = json_data.getString("path");
                                if (mFile_arr.get(j).getUrl().equals(path)) {
                                    Whether_mferr = false;
                                }
                            } catch (JSONException e) {
                                Whether_mferr = true;
                            }
                        }
                        // Only "wj" entries can be removed here; files from the camera, picker,
                        // project or the other file picker stay.
                        if (Whether_mferr) {
                            if (mFile_arr.get(j).getTag().equals("wj")) {
                                removeIndexes.add(j);
                            }
                        }
                    }

                    // When every entry is to be removed, the list is cleared at once instead of
                    // removing indexes one by one.
                    if (mFile_arr.size() == removeIndexes.size()) {
                        mFile_arr.clear();
                    } else {
                        //从后往前删除，避免下标错位
                        for (int j = removeIndexes.size() - 1; j >= 0; j--) {
                            int index = removeIndexes.get(j);
                            // index is declared int so remove(int) deletes by position. Passing
                            // the Integer from removeIndexes directly would call remove(Object) and
                            // remove nothing.
                            mFile_arr.remove(index);
                        }
                    }

                    // A returned path already in the grid is not added twice, even when the
                    // existing entry carries another tag.
                    for (int l = 0; l < Upload_data_fragmenttwo.mjson_arr.size(); l++) {
                        try {
                            JSONObject json_data = new JSONObject(Upload_data_fragmenttwo.mjson_arr.get(l));
                            String path = json_data.getString("path");
                            String name = json_data.getString("name");
                            String type ="";
                            try {
                                type =path.substring(path.lastIndexOf(".") + 1);
                            }catch (Exception e){

                            }
                            boolean Whether = true;
                            for (int j = 0; j < mFile_arr.size(); j++) {
                                if (path.equals(mFile_arr.get(j).getUrl())) {
                                    Whether = false;
                                }
                            }
                            if (Whether) {
                                wj_progress_fill_constructor wjss = new wj_progress_fill_constructor(path, type, name, "wj");
                                mFile_arr.add(wjss);
                            }
                        } catch (JSONException e) {

                        }
                    }
                    if (mFile_arr.size() != 0) {
                        adapteradapter.update();
                    }
                } else if (resultCode == RESULT_OK) {
                    // A RESULT_OK answer from the file picker only adds entries, tagged "wj_sj",
                    // without removing any.
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra(Constant.RESULT_INFO);
                    for (int j = 0; j < mSelectPath.size(); j++) {
                        File f = new File(mSelectPath.get(j));
                        String path = mSelectPath.get(j);
                        String fileName = f.getName();
                        String type ="";
                        try {
                            type =path.substring(path.lastIndexOf(".") + 1);
                        }catch (Exception e){

                        }
                        wj_progress_fill_constructor wjs = new wj_progress_fill_constructor(path, type, fileName, "wj_sj");
                        mFile_arr.add(wjs);
                    }
                    if (mFile_arr.size() != 0) {
                        adapteradapter.update();
                    }
                }
                Upload_data_fragmenttwo.mjson_arr.clear();
                break;
            //选择选者图片
            case REQUEST_SELECT_IMAGES_CODE_two:
                // The image picker returns its whole selection, so this reconciles the grid
                // against it.
                if (resultCode == RESULT_OK) {
                    // The returned selection replaces the stored pre-selection, so the next picker
                    // launch starts from it.
                    mImagePaths_mFile_arr = data.getStringArrayListExtra("selectItems");
                    ArrayList<Integer> removeIndexes = new ArrayList<>();
                    for (int j = 0; j < mFile_arr.size(); j++) {
                        boolean Whether_mferr = true;
                        for (int l = 0; l < mImagePaths_mFile_arr.size(); l++) {
                            if (mFile_arr.get(j).getUrl().equals(mImagePaths_mFile_arr.get(l))) {
                                Whether_mferr = false;
                            }
                        }
                        // Only entries with an empty tag were added by the picker or camera, so
                        // only they are removed when deselected; server and file-picker entries
                        // stay.
                        if (Whether_mferr) {
                            String tag = mFile_arr.get(j).getTag();
                            if (tag.equals("")) {
                                removeIndexes.add(j);
                            }
                        }
                    }
                    if (mFile_arr.size() == removeIndexes.size()) {
                        mFile_arr.clear();
                    }else {
                        //从后往前删除，避免下标错位
                        for (int l = removeIndexes.size() - 1; l >= 0; l--) {
                            int index  = removeIndexes.get(l);
                            mFile_arr.remove(index);
                        }
                    }
                    for (int j = 0; j < mImagePaths_mFile_arr.size(); j++) {
                        boolean Whether = true;
                        for (int k = 0; k < mFile_arr.size(); k++) {
                            if (mImagePaths_mFile_arr.get(j).equals(mFile_arr.get(k).getUrl())) {
                                Whether = false;
                            }
                        }

                        File file = new File(mImagePaths_mFile_arr.get(j));
                        long FileSize = file.length();
                        // Newly selected files over 104857600 bytes (100 × 1024 × 1024) are
                        // skipped with a toast; the rest of the selection is still added.
                        if (FileSize > 104857600) {
                            Util.showToast(act, "文件大于100M");
                            Whether = false;
                        }
                        if (Whether) {
                            String type ="";
                            try {
                                type =mImagePaths_mFile_arr.get(j).substring(mImagePaths_mFile_arr.get(j).lastIndexOf(".") + 1);
                            }catch (Exception e){

                            }
                            // The display name is the text after the last slash of the local path.
                            String name = mImagePaths_mFile_arr.get(j).substring(mImagePaths_mFile_arr.get(j).lastIndexOf("/") + 1, mImagePaths_mFile_arr.get(j).length());
                            wj_progress_fill_constructor wjs = new wj_progress_fill_constructor(mImagePaths_mFile_arr.get(j),type,name,"");
                            mFile_arr.add(wjs);
                        }
                    }
                    adapteradapter.update();
                }
                break;
            //图片选择
            case REQUEST_SELECT_IMAGES_CODE:
                // The row version of the reconciliation above, applied to the files of the row at
                // mPosition.
                if (resultCode == RESULT_OK) {
                    // This assigns a new list object to mImagePaths; the row click handler refills
                    // it from the row's files before the picker is opened again.
                    mImagePaths = data.getStringArrayListExtra("selectItems");
                    ArrayList<Integer> removeIndexes = new ArrayList<>();
                    for (int j = 0; j < mDatas.get(mPosition).getFiles().size(); j++) {
                        boolean Whether_mferr = true;
                        for (int l = 0; l < mImagePaths.size(); l++) {
                            if (mDatas.get(mPosition).getFiles().get(j).getUrl().equals(mImagePaths.get(l))) {
                                Whether_mferr = false;
                            }
                        }
                        if (Whether_mferr) {
                            String tag = mDatas.get(mPosition).getFiles().get(j).getTag();
                            // A file is removable only when its tag is empty and its url does not
                            // start with "http", so server attachments survive a smaller
                            // selection.
                            if (tag.equals("") && !equals_http(mDatas.get(mPosition).getFiles().get(j).getUrl())) {
                                removeIndexes.add(j);
                            }
                        }
                    }
                    // When every file is removable, the row's list is cleared in one step.
                    if (mDatas.get(mPosition).getFiles().size() == removeIndexes.size()) {
                        mDatas.get(mPosition).getFiles().clear();
                    }else {
                        //从后往前删除，避免下标错位
                        for (int l = removeIndexes.size() - 1; l >= 0; l--) {
                            int index  = removeIndexes.get(l);
                            mDatas.get(mPosition).getFiles().remove(index);
                        }
                    }

                    for (int j = 0; j < mImagePaths.size(); j++) {
                        boolean Whether = true;
                        for (int k = 0; k < mDatas.get(mPosition).getFiles().size(); k++) {
                            if (mImagePaths.get(j).equals(mDatas.get(mPosition).getFiles().get(k).getUrl())) {
                                Whether = false;
                            }
                        }
                        // The same 100 MB limit as the grid applies to each newly selected file.
                        File file = new File(mImagePaths.get(j));
                        long FileSize = file.length();
                        if (FileSize > 104857600) {
                            Util.showToast(act, "文件大于100M");
                            Whether = false;
                        }
                        if (Whether) {
                            String type ="";
                            try {
                                type =mImagePaths.get(j).substring(mImagePaths.get(j).lastIndexOf(".") + 1);
                            }catch (Exception e){

                            }
                            String name = mImagePaths.get(j).substring(mImagePaths.get(j).lastIndexOf("/") + 1, mImagePaths.get(j).length());
                            task_item.FileBean bean = new task_item.FileBean(mImagePaths.get(j),type, name,"");
                            mDatas.get(mPosition).getFiles().add(bean);
                        }
                    }
                    // The list is rebound and scrolled to the edited row even when nothing
                    // changed.
                    engapprovaladapter.updataList(mDatas,ratio);
                    recyEngapprovalChangeRecycler.smoothScrollToPosition(mPosition);
                }
                break;
            //抄送人
            case 6666:
                // The multi-select picker answers with result code 101 and a JSON array of people
                // under "json".
                if (resultCode == 101) {
                    String msg = data.getStringExtra("json");
                    try {
                        JSONArray arr = new JSONArray(msg);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String name = obj.getString("name");
                            // uid_long is stored as the person's uid; it is what the save handler
                            // joins into copy_uid.
                            String uid = obj.getString("uid_long");
                            String eid = obj.getString("eid");
                            // A person whose uid is already listed is skipped, so reopening the
                            // picker adds only new people.
                            boolean ps = true;
                            for (int j = 0; j < strings_csr.size(); j++) {
                                if (strings_csr.get(j).getUid().equals(uid)) {
                                    ps = false;
                                }
                            }
                            if (ps) {
                                Person people = new Person(name, uid, eid,"");
                                strings_csr.add(people);
                            }
                        }
                    }catch (JSONException e){

                    }

                    // A new tag adapter over the same list is installed after each pick, so the
                    // flow layout shows every copy recipient chosen so far.
                    mFlowLayout_csr.setAdapter(new TagAdapter<Person>(strings_csr) {
                        @Override
                        public View getView(FlowLayout parent, int position, Person s) {
                            LinearLayout linear = (LinearLayout) mInflater.inflate(R.layout.owner_so_act_tv_quality,
                                    mFlowLayout_csr, false);
                            TextView mTv = linear.findViewById(R.id.owner_so_act_tv_quality_tv);
                            ImageView mImage = linear.findViewById(R.id.owner_so_act_tv_quality_image);

                            mImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removing by position and then notifying rebuilds all tags,
                                    // so the remaining positions match the list again.
                                    strings_csr.remove(position);
                                    notifyDataChanged();
                                }
                            });
                            // The hint text is shown only while the list is empty; the check runs
                            // as each tag is built.
                            if (strings_csr.size() == 0) {
                                mTv_Bx_csr.setVisibility(View.VISIBLE);
                            } else {
                                mTv_Bx_csr.setVisibility(View.GONE);
                            }
                            // People created here have an empty status and show in the normal
                            // colour; any other status greys the name and adds a suffix for
                            // removed, disabled or any other status.
                            String status = s.getUser_status();
                            String str = "";
                            if (status.equals("")) {
                                mTv.setTextColor(Color.parseColor("#FF666666"));
                            } else {
                                mTv.setTextColor(Color.parseColor("#FFAAAAAA"));
                                if (s.getUser_status().equals("delete")) {
                                    str = "(已移除)";
                                } else if (s.getUser_status().equals("disable")) {
                                    str = "(已停用)";
                                } else {
                                    str = "(项目不存在)";
                                }
                            }
                            mTv.setText(s.getName() + str);
                            return linear;
                        }
                    });
                }
                break;
            //视频
            case 10:
                // Only a size check: a stream whose available() reports over 100 MB, or which
                // cannot be opened, shows a toast and ends the method early.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        InputStream is = act.getContentResolver().openInputStream(uri);
                        long FileSize = is.available();
                        if (FileSize > 104857600) {
                            Util.showToast(act, "文件大于100M");
                            return;
                        }
                    } catch (IOException e) {
                        Util.showToast(act, "文件大于100M");
                        return;
                    }
                }
                break;
        }
    }



    private void initTupainView() {
        /**
         * 添加文件
         *
         */
        drgEngapprovalChangeDragGridView = findViewById(R.id.drg_engapproval_change_DragGridView);
        // A transparent selector keeps the grid from drawing a highlight on pressed cells.
        drgEngapprovalChangeDragGridView.setSelector(new ColorDrawable(0));

        adapteradapter = new GridAdapter(act);
        adapteradapter.update();
        drgEngapprovalChangeDragGridView.setAdapter(adapteradapter);
        drgEngapprovalChangeDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Drags that start or end on the trailing add tile, at index size, are ignored.
                if (to != mFile_arr.size() && from != mFile_arr.size()) {
                    wj_progress_fill_constructor temp = mFile_arr.get(from);
                    if (from < to) {
                        for (int i = from; i < to; i++) {
                            Collections.swap(mFile_arr, i, i + 1);
                        }
                    } else if (from > to) {
                        for (int i = from; i > to; i--) {
                            Collections.swap(mFile_arr, i, i - 1);
                        }
                    }
                    // The swaps move the dragged item one step at a time; from 0 to 2 swaps (0,1)
                    // then (1,2), so the item ends at 2 and the others shift left. set then stores
                    // the same item at its new index.
                    mFile_arr.set(to, temp);
                    adapteradapter.notifyDataSetChanged();
                }
            }
        });
        drgEngapprovalChangeDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The trailing tile opens the attachment menu in grid mode, so its results arrive
                // on the grid request codes.
                if (position == mFile_arr.size()) {
                    initPopupWindows("审批信息");
                } else {
                    // Images open a pager over every image in the grid, not only the tapped one.
                    boolean image = Util.Image(mFile_arr.get(position).getUrl());
                    if (image) {
                        ArrayList<String> ars = new ArrayList<>();
                        // pp becomes the tapped image's index among images only; with files [doc,
                        // img1, img2] and img2 tapped, pp is 1.
                        int pp = 0;
                        for (int i = 0; i < mFile_arr.size(); i++) {
                            boolean image2 = Util.Image(mFile_arr.get(i).getUrl());
                            if (image2) {
                                if (mFile_arr.get(i).getUrl().equals(mFile_arr.get(position).getUrl())) {
                                    pp = ars.size();
                                }
                                // Server images need the file host prefix, while local images are
                                // passed as plain paths.
                                if (mFile_arr.get(i).getTag().equals("http")) {
                                    ars.add("https://files.example/" + mFile_arr.get(i).getUrl());
                                } else {
                                    ars.add(mFile_arr.get(i).getUrl());
                                }
                            }
                        }
                        imageBrower(pp,ars);
                    } else if (Util.MP4(mFile_arr.get(position).getUrl())) {
                            // Videos play in LocalVideoActivity, given the prefixed address for
                            // server files or the local path otherwise.
                            if (mFile_arr.get(position).getTag().equals("http")) {
                                String path = "https://files.example/" + mFile_arr.get(position).getUrl();
                                Intent intent = new Intent(act, LocalVideoActivity.class);
                                intent.putExtra("path", path);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(act, LocalVideoActivity.class);
                                intent.putExtra("path", mFile_arr.get(position).getUrl());
                                startActivity(intent);
                            }
                    } else {
                        // Other files need both storage permissions; without them this tap only
                        // requests them and opens nothing, so the user must tap again.
                        if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1);
                        } else {
                            // purl starts with "http" only for server files, which decides between
                            // downloading and opening locally below.
                            String purl = "";
                            if (mFile_arr.get(position).getTag().equals("http")) {
                                purl = "https://files.example/" + mFile_arr.get(position).getUrl();
                            } else {
                                purl = mFile_arr.get(position).getUrl();
                            }
                            // Remote URLs go to Download_doc. Local paths are offered through a
                            // chooser with the type of their extension.
                            String substring = purl.substring(0, 4);
                            if (substring.equals("http")) {
                                Intent intent = new Intent(act, Download_doc.class);
                                intent.putExtra("docurl", purl);
                                intent.putExtra("name", mFile_arr.get(position).getName());
                                startActivity(intent);
                            } else {
                                File file = new File(purl);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                        purl.substring(purl.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
                                intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
                                startActivity(Intent.createChooser(intent, "示例助手"));
                            }
                        }
                    }
                }
            }
        });
    }

    private boolean equals_http(String url) {
        // Takes the first four characters of the url and compares them with "http"; used to keep
        // server files during picker reconciliation.
        String substring = url.substring(0, 4);
        if (substring.equals("http")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 图片浏览器
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Opens the full-screen viewer with the address list and the start index.
        Intent intent = new Intent(act, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        act.startActivity(intent);
    }
    private LinearLayout mLinear_csr;
    private TagFlowLayout mFlowLayout_csr;
    private TextView mTv_Bx_csr;
    /**
     * Copy recipients, deduplicated by uid when added at request 6666 and joined into copy_uid
     * when saving.
     */
    private List<Person> strings_csr = new ArrayList<>();

    //底部弹出---类似ios
    private void initPopupWindows(String type) {
        // Builds a five-item bottom menu. type "洽商明细" sends each result to a row-level request
        // code (1111, 100, 1, 888, 188); any other type uses the grid codes (1112, 1000, 17, 8888,
        // 1888), which is how onActivityResult knows where to put the files.
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        List<MenuItem> menuItemList = new ArrayList<>();
        //拍照
        MenuItem item = new MenuItem();
        item.setText("拍照");
        // Photos come from the watermark camera, which returns path, type and name extras.
        item.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, item) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                if (type.equals("洽商明细")) {
                    watermark_data.startCameraActivity(act, 1111);
                } else {
                    watermark_data.startCameraActivity(act, 1112);
                }
            }
        });

        MenuItem item2 = new MenuItem();
        item2.setText("拍视频");
        item2.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, item2) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                // 判断摄像头权限，是否开启
                if (ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // Both branches make the same request for camera and storage permissions;
                    // nothing is recorded, so the user taps the item again once granted.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    } else {
                        ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                } else {
                    // Uses the system video capture activity with a 100 MB size limit and quality
                    // 1, the high-quality setting.
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);  //"android.media.action.VIDEO_CAPTURE"
                    //设置视频文件大小上限 100M
                    intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 100L);
                    //设置视频录制的画质
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    if (type.equals("洽商明细")) {
                        startActivityForResult(intent, 100);
                    } else {
                        startActivityForResult(intent, 1000);
                    }
                }
            }
        });
        //选择图片
        MenuItem item3 = new MenuItem();
        item3.setText("选择图频");
        item3.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, item3) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Util.showToast(act, "请打开权限");
                    if (ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                    } else {
                        ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                    }
                } else {
                    // The pre-selection is copied, so the picker never changes mImagePaths or
                    // mImagePaths_mFile_arr directly; the results replace them in
                    // onActivityResult.
                    ArrayList<String> list_jx = new ArrayList<>();
                    int us = 0;
                    if (type.equals("洽商明细")) {
                        list_jx = new ArrayList<>(mImagePaths);
                        us = REQUEST_SELECT_IMAGES_CODE;
                    } else {
                        list_jx = new ArrayList<>(mImagePaths_mFile_arr);
                        us = REQUEST_SELECT_IMAGES_CODE_two;
                    }
                    // The picker shows images and videos but no camera, allows up to 1000 items
                    // and returns the full selection under "selectItems".
                    ImagePicker.getInstance()
                            .setTitle("示例助手")
                            .showCamera(false)
                            .showImage(true)
                            .showVideo(true)
                            .setMaxCount(1000)
                            .setImageLoader(new GlideLoader())
                            .setImagePaths(list_jx)
                            .start(act, us);
                }
            }
        });
        //选择文件
        MenuItem item4 = new MenuItem();
        item4.setText("选择文件");
        item4.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, item4) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                // The file picker needs both storage permissions; without them the tap only
                // requests them.
                if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                } else {
                    int hh = 0;
                    if (type.equals("洽商明细")) {
                        hh = 888;
                    } else {
                        hh = 8888;
                    }
                    // Starts at the storage root in multi-select mode; its RESULT_OK answer is the
                    // one handled in cases 888 and 8888.
                    new LFilePicker()
                            .withActivity(act)
                            .withRequestCode(hh)
                            .withStartPath("/")//指定初始显示路径
                            .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                            .withFileSize(500 * 1024)//指定文件大小为500K
                            .withMutilyMode(true)
                            .withAddText("上传")
                            .withNotFoundBooks("请选择文件")//没有数据时显示的文字
                            .start();
                }
            }
        });
        //选择项目文件
        MenuItem item5 = new MenuItem();
        item5.setText("选择项目文件");
        item5.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, item5) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                // The project file browser gets the enterprise and project ids, and its picks come
                // back through static lists when it answers with 188.
                Intent intent = new Intent(act, project_file_Activity.class);
                intent.putExtra("eid", mEid);
                intent.putExtra("project_id", xm_id);
                if (type.equals("洽商明细")) {
                    startActivityForResult(intent, 188);
                } else {
                    startActivityForResult(intent, 1888);
                }
            }
        });

        // The menu order is fixed: photo, video, images, file, project file.
        menuItemList.add(item);
        menuItemList.add(item2);
        menuItemList.add(item3);
        menuItemList.add(item4);
        menuItemList.add(item5);
        bottomMenuFragment.setMenuItems(menuItemList);
        // Uses the platform fragment manager rather than the support library's.
        bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
    }


    //工期影响状态
    public class PopupWindows extends PopupWindow {
        /**
         * A full-screen popup listing impact choices; it shows itself from the constructor, so
         * creating one is enough. Tapping outside the list area dismisses it.
         */
        public PopupWindows(Context mContext, View parent, String types, String textstr, ArrayList<String> strings) {
            View view = View.inflate(mContext, R.layout.fragment_fwxc_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable together with focusable and outside-touchable lets outside
            // taps and the back key close the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            RecyclerView fragment_fwxc_popupwindows_recyclerview = view.findViewById(R.id.fragment_fwxc_popupwindows_recyclerview);
            TextView title = view.findViewById(R.id.fragment_fwxc_popupwindows_title);
            View viewtwo = view.findViewById(R.id.fragment_fwxc_popupwindows_view);
            title.setText(types);
            fragment_fwxc_popupwindows_recyclerview.setLayoutManager(new LinearLayoutManager(act));
            fragment_fwxc_popupwindows_adapter adapterpopupwindowsadapter = new fragment_fwxc_popupwindows_adapter(act);
            adapterpopupwindowsadapter.updataList(strings, textstr);
            fragment_fwxc_popupwindows_recyclerview.setAdapter(adapterpopupwindowsadapter);
            adapterpopupwindowsadapter.setOnItemClickListener(new fragment_fwxc_popupwindows_adapter.OnItemClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onItemClick(int positionpopupwindowsadapter, String content) {

                    // The label is set before the day count so the text watcher sees the new label
                    // when the count changes.
                    textEngapprovalChangeImpact.setText(content);
                    // 正常 forces 0 days and locks the field; the watcher leaves that 0 alone
                    // because the label is already 正常. contentype 0 makes the explanation
                    // optional.
                    if (content.equals("正常")){
                        ediAddEngapprovalChangeDay.setText("0");
                        ediAddEngapprovalChangeDay.setFocusable(false);
                        ediAddEngapprovalChangeDay.setFocusableInTouchMode(false);
                        contentype=0;
                        txChangeNewstype.setVisibility(View.INVISIBLE);
                    }else{
                        // 提前 and 延期 start at 1 day, unlock and focus the field, and set contentype
                        // to 1, which makes the explanation required and shows its marker.
                        ediAddEngapprovalChangeDay.setText("1");
                        ediAddEngapprovalChangeDay.setFocusable(true);
                        ediAddEngapprovalChangeDay.setFocusableInTouchMode(true);
                        ediAddEngapprovalChangeDay.requestFocus();
                        contentype=1;
                        txChangeNewstype.setVisibility(View.VISIBLE);
                    }

                    dismiss();
                }
            });

            // The extra view in the popup layout also dismisses it without changing the choice.
            viewtwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Binds mFile_arr plus a trailing add tile. The tile's index equals the list size, which the
     * click, drag and bind code all use to tell it apart from files.
     */
    public class GridAdapter extends BaseAdapter {
        private boolean shape;
        private int selectedPosition = -1;
        private LayoutInflater inflater;

        public GridAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            //最多显示 1000 项
            int v = 1;
            // The count is size + 1 for the add tile, capped at 1000; with 3 files there are 4
            // cells, and with 1000 files there are 1000 cells and no add tile.
            if (mFile_arr.size() + v == 1001) {
                v = 1000;
            } else {
                v = mFile_arr.size() + v;
            }
            return v;
        }

        @Override
        public Object getItem(int position) {
            // The grid's callers index mFile_arr directly, so no item object or id is provided.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Cells are recycled through the ViewHolder stored in the view's tag, so every overlay
            // is reset below before being shown again.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida_three, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_published_grida_three_image);
                holder.mVideo_bofang = (ImageView) convertView.findViewById(R.id.item_published_grida_three_video_bofang);
                holder.delete = (ImageView) convertView.findViewById(R.id.item_published_grida_three_image_delete);
                holder.tvname = (TextView) convertView.findViewById(R.id.item_published_grida_three_image_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hiding the play icon, delete icon and name first keeps a recycled cell from keeping
            // a previous file's overlays.
            holder.mVideo_bofang.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.tvname.setVisibility(View.GONE);
            // The add tile shows only the add icon.
            if (position == mFile_arr.size()) {
                Glide.with(act).load(R.drawable.icon_addpic_unfocused).apply(Util.get_RequestOptions()).into(holder.image);
                holder.delete.setVisibility(View.GONE);
                holder.mVideo_bofang.setVisibility(View.GONE);
                if (position == 1000) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.delete.setVisibility(View.VISIBLE);
                holder.tvname.setVisibility(View.VISIBLE);
                // Thumbnails are chosen by type: images load a preview, known document types show
                // fixed icons, videos load a frame with a play overlay, and anything else shows a
                // generic icon.
                boolean image = Util.Image(mFile_arr.get(position).getUrl());
                if (image) {
                    holder.tvname.setVisibility(View.INVISIBLE);
                    if (mFile_arr.get(position).getTag().equals("http")) {
                        Glide.with(act).load("https://files.example/" + mFile_arr.get(position).getUrl() + "?x-oss-process=image/resize,m_fixed,h_100,w_100").apply(mOptions).into(holder.image);
                    } else {
                        Glide.with(act).load("file://" + mFile_arr.get(position).getUrl()).apply(mOptions).into(holder.image);
                    }
                } else if (Util.Dwg(mFile_arr.get(position).getUrl())) {
                    Glide.with(act).load(R.drawable.fragment_data_list_item_dwg).apply(mOptions).into(holder.image);
                } else if (Util.Excel(mFile_arr.get(position).getUrl())) {
                    Glide.with(act).load(R.drawable.fragment_data_list_item_excel).apply(mOptions).into(holder.image);
                } else if (Util.MP4(mFile_arr.get(position).getUrl())) {
                    // Server videos load from the prefixed address and local ones from a file Uri;
                    // Glide draws a frame from either.
                    if (mFile_arr.get(position).getTag().equals("http")) {
                        String path = "https://files.example/" + mFile_arr.get(position).getUrl();
                        Glide.with(act).load(path).apply(mOptions).into(holder.image);
                    } else {
                        Glide.with(act).load(Uri.fromFile(new File(mFile_arr.get(position).getUrl()))).apply(mOptions).into(holder.image);
                    }
                    holder.mVideo_bofang.setVisibility(View.VISIBLE);
                } else if (Util.Ppt(mFile_arr.get(position).getUrl())) {
                    Glide.with(act).load(R.drawable.fragment_data_list_item_ppt).apply(mOptions).into(holder.image);
                } else if (Util.Txt(mFile_arr.get(position).getUrl())) {
                    Glide.with(act).load(R.drawable.fragment_data_list_item_txt).apply(mOptions).into(holder.image);
                } else {
                    Glide.with(act).load(R.drawable.fragment_data_list_item_wz).apply(mOptions).into(holder.image);
                }
                holder.tvname.setText(mFile_arr.get(position).getName());
            }
            // The delete listener is attached to every cell, including the add tile, where the
            // delete icon is hidden.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting also drops the path from the grid picker's pre-selection, so the
                    // next picker launch does not re-select it.
                    for (int j = 0; j < mImagePaths_mFile_arr.size(); j++) {
                        if (mFile_arr.get(position).getUrl().equals(mImagePaths_mFile_arr.get(j))) {
                            mImagePaths_mFile_arr.remove(j);
                        }
                    }
                    mFile_arr.remove(position);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * update only notifies the grid; callers change mFile_arr first and then call it.
         */
        private void loading() {
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public ImageView image,mVideo_bofang,delete;
            public TextView tvname;
        }
    }
    /**
     * Shared thumbnail options: centre crop, no fade, RGB_565 decoding (half the memory of
     * ARGB_8888) and fixed placeholder and error images.
     */
    private RequestOptions mOptions = new RequestOptions()
            .centerCrop()
            .dontAnimate()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_image_default)
            .error(R.drawable.icon_image_error);
    /**
     * Paths pre-selected when the grid image picker opens; kept in step with mFile_arr by the
     * video, camera, picker and delete handlers.
     */
    private ArrayList<String> mImagePaths_mFile_arr = new ArrayList<>();
    /**
     * Grid attachments sent as the audit's files. Tags mark their origin: "http" for project
     * files, "wj" and "wj_sj" for the two file sources, and empty for camera, video and image
     * picker. The pickers use these tags to decide what a new selection may remove.
     */
    ArrayList<wj_progress_fill_constructor> mFile_arr = new ArrayList<>();

    private ImageView mImage_person_image;
    private TextView mTv_person;
    /**
     * person_linear is the approver row whose visibility the save handler checks; person_linear_sp
     * is the part that opens the approver picker.
     */
    private LinearLayout person_linear,person_linear_sp;


    /**
     * Converts a picker Uri into a file path, or null when it cannot. Document Uris are resolved
     * per provider, other content Uris through the _data column, and file Uris directly.
     */
    public String getPath(Context context, Uri uri) {
        // Document Uris exist only from KitKat on, so older devices skip straight to the scheme
        // checks.
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Uri contentUri = null;
        // Android 4.4 起选择器可能返回 DocumentProvider 的 Uri，需要单独解析
        if (needToCheckUri && DocumentsContract.isDocumentUri(context, uri)) {
            // Only the primary volume is resolved; a document on any other volume falls through to
            // the final return null.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // A document id such as "primary:DCIM/a.mp4" splits at the colon and becomes the
                // external storage directory followed by "/DCIM/a.mp4".
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }

            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A download document's id is a number, appended to the public downloads content
                // Uri and looked up through the _data column.
                return getDataColumn(context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null);

            } else if (isMediaDocument(uri)) {
                // Media document ids look like "video:42"; the part before the colon picks the
                // image, video or audio table and the part after is the row _id.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // For a type other than image, video or audio, contentUri stays null when it is
                // passed to the query.
                return getDataColumn(context, contentUri, "_id=?", new String[]{
                        split[1]
                });
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Plain content Uris are queried directly; providers without a _data column give no
            // row, and the method returns null.
            return getDataColumn(context, uri, null, null);

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // file Uris already hold the path.
            return uri.getPath();
        }
        return null;
    }

    /**
     * Matches the authority of the external storage documents provider.
     */
    public boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Reads the _data column of the first matching row, which holds the file path in the media and
     * downloads providers; null when nothing matches.
     */
    public String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            // Only the _data column is requested, with the caller's selection and arguments and no
            // sort order.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            // The cursor is closed in finally, so it is released both after an early return and
            // when the query throws.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    //下载类型
    public boolean isDownloadsDocument(Uri uri) {
        // Matches the authority of the downloads documents provider.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Matches the authority of the media documents provider.
     */
    public boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    //视频缩略图
    public static Bitmap getVideoThumb(String path) {
        // Returns a frame from a local video, with no time given, so the retriever picks one; the
        // retriever is released in finally even when setDataSource throws.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // getFrameAtTime may return null, which is passed straight back to the caller.
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**（比较通用方式）
     网络视频获取第一帧画面
     * @param url,视频地址
     * @return bitmap
     */
    public static Bitmap getNetVideoBitmap(String mimagename,String url) {
        // Loads a frame from a remote video through an empty header map, then saves it locally
        // under mimagename with Image_File_GridAdapter.saveBitmapToLocal.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(url, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; the bitmap stays null and the method still
            // goes on to the save call.
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        // The save runs whether or not a frame was read, so mimagename is passed along with a null
        // bitmap after a failed read.
        Image_File_GridAdapter.saveBitmapToLocal(mimagename,bitmap);
        return bitmap;
    }


    /**
     * 将 int 转换成去掉负号的 String
     */
    private String InToStr(int aa) { //
        // Returns the number's digits without a minus sign; -5 becomes "5", and Integer.MIN_VALUE
        // becomes "2147483648" because only the text is changed, with no arithmetic.
        String to = String.valueOf(aa);
        String lll = "";
        if (to.contains("-")) {
            lll = String.valueOf(aa).replace("-", "");
        } else {
            lll = String.valueOf(aa);
        }
        return lll;
    }
}
