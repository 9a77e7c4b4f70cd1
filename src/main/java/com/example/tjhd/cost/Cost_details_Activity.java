/*
 * Shows the details of one cost-check bill and lets a listed confirmer confirm it. onCreate binds
 * the views, then initData reads the "id" and "mEid" intent extras and calls initUrl to fetch the
 * bill. A 200 reply goes to initJson, which fills every section and closes the loading dialog.
 * initViewOper wires the confirm button: after a second dialog it posts a commit, then calls
 * initUrl again so the screen redraws from the server's new state. mId, mEid and the status field
 * are shared by these steps, so initData must run before either request.
 */
package com.example.tjhd.cost;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.image.NoScrollGridView;
import com.example.tjhd.Download_doc;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on BaseActivity for the act reference used as the Context in every dialog, toast, intent
 * and permission call below.
 */
public class Cost_details_Activity extends BaseActivity implements BaseInterface {

    /**
     * Bill id from the "id" extra; it is sent both by the detail request and by the confirm
     * commit.
     */
    private String mId;
    /**
     * Read from the "mEid" extra and passed as the second argument of both API calls.
     */
    private String mEid;

    private ImageView mFinish;
    private TextView mTv_code;//核对单号
    private TextView mTv_ctime;//核对时间
    private TextView mTv_c_name;//创建人
    private TextView mTv_content;//核对内容
    private TextView mTv_prj_name;//项目名称
    private TextView mTv_prj_city;//项目地点
    private TextView mTv_qrr;//确认人
    private TextView mTv_csr;//抄送人
    private TextView mTv_professional;//核对专业
    private TextView mTv_instructions;//填报说明
    private NoScrollGridView gridview_wj;//附件
    private TextView mTv_title_name_title;
    private TextView mTv_title_name;
    private TextView mTv_title_time_title;
    private TextView mTv_title_time;
    private Button mButton;//确定
    private LinearLayout mButton_linear;
    private LinearLayout mTitle_linear;//标题的线性布局
    private ImageView mTitle_image;//标题图标
    private TextView mTitle_type;//信息类型
    private LinearLayout mCsr_linear;//抄送人
    private LinearLayout mcity_linear;//项目地址
    private LinearLayout minstructions_linear;//填报说明

    /**
     * Last status string parsed from the server. It is a field so that the confirm list loop can
     * test it. If a later reload fails to parse before the status key, the previous value is kept.
     */
    private String status = "";

    /**
     * The order matters: views must be bound before initData, because a fast response may call
     * initJson, which writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_details);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = (ImageView)findViewById(R.id.activity_cost_details_finish);// 关闭
        mTv_professional = (TextView)findViewById(R.id.activity_cost_details_professional);// 核对专业-服务器
        mTv_instructions = (TextView)findViewById(R.id.activity_cost_details_instructions);// 填报说明-服务器
        gridview_wj = (NoScrollGridView)findViewById(R.id.activity_cost_details_noscrollgridview);// 图片集合-服务器,工具类
        mTv_code = (TextView)findViewById(R.id.activity_cost_details_code);// （确认单号）-服务器
        mTv_ctime = (TextView)findViewById(R.id.activity_cost_details_ctime);// （创建时间）-服务器
        mTv_c_name = (TextView)findViewById(R.id.activity_cost_details_c_name);// （创建人）-服务器
        mTv_content = (TextView)findViewById(R.id.activity_cost_details_content);// （确认内容）-服务器
        mTv_prj_name = (TextView)findViewById(R.id.activity_cost_details_prj_name);// (项目名称)-服务器
        mTv_prj_city = (TextView)findViewById(R.id.activity_cost_details_address);// (项目地点)-服务器
        mTv_qrr = (TextView)findViewById(R.id.activity_cost_details_qrr);// （确认人）-服务器
        mTv_csr = (TextView)findViewById(R.id.activity_cost_details_csr);// （抄送人）-服务器
        mTitle_linear = (LinearLayout)findViewById(R.id.activity_cost_details_title_linear);//标题布局
        mTv_title_name = (TextView)findViewById(R.id.activity_cost_details_title_name);//姓名
        mTv_title_name_title = (TextView)findViewById(R.id.activity_cost_details_title_name_title);//姓名标题
        mTv_title_time = (TextView)findViewById(R.id.activity_cost_details_title_time);//时间
        mTv_title_time_title = (TextView)findViewById(R.id.activity_cost_details_title_time_title);//时间标题
        mButton = (Button)findViewById(R.id.activity_cost_details_button);//确定按钮
        mButton_linear = (LinearLayout)findViewById(R.id.activity_cost_details_button_linear);//确定按钮布局
        mTitle_image = (ImageView)findViewById(R.id.activity_cost_details_title_image);//图标
        mTitle_type = (TextView)findViewById(R.id.activity_cost_details_title_type);//标题
        mCsr_linear = (LinearLayout)findViewById(R.id.activity_cost_details_csr_linear);//抄送人
        mcity_linear = (LinearLayout)findViewById(R.id.activity_cost_details_address_linear);//项目地址
        minstructions_linear = (LinearLayout)findViewById(R.id.activity_cost_details_instructions_linear);//填报说明
    }

    /**
     * A missing extra leaves mId or mEid null, and that null is passed straight into the request.
     */
    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mId = intent.getStringExtra("id");
        mEid = intent.getStringExtra("mEid");
        initUrl();//请求网络
    }

    /**
     * Fetches the bill detail. It is called once on start and again after a successful confirm.
     * The loading dialog it opens is closed by initJson on success, or by each other branch here.
     */
    private void initUrl(){
        Util.showdialog(act, "");
        ApiManager.getInstance().create(ApiService.class)
                .postV3En_Bill_GetBillDetail("V3En.Bill.GetBillDetail",mEid,mId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The body string is read once, and both the result code and any message
                        // are taken from it.
                        String json = responseCode.getBodyString(response);//转换成String数据
                        String code = Utils_Json.getCode_result(json);
                        // On success the dialog stays open; initJson closes it as its last step.
                        if (code.equals("200")){
                            initJson(json);
                        }else if (code.equals("10101")){
                            Util.dialog_dismiss();
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act,LoginActivity.class));
                            return;
                        }else {
                            Util.dialog_dismiss();
                            String msg = Utils_Json.getCode_msg(json);
                            Util.showToast(act,msg);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.dialog_dismiss();
                    }
                });

    }
    /**
     * Renders one detail response. Each field starts as an empty string, so a missing key shows as
     * blank text instead of throwing. The user lists are read from separate try blocks, so one
     * missing list doesn't hide the others.
     */
    private void initJson(String json){
        String projectName = "";//项目名称
        String projectAddress = "";//项目地址
        String publishTime = "";//创建时间
        String content = "";//创建内容
        String extData = "";//核对专业
        String reasons = "";//填报说明
        String wpsData = "";//wps文档
        String code = "";//创建单号
        String confirm_arrive_time = "";//撤回时间
        String creatorName = "";//创建人名字
        JSONObject jsonObject = null;
        // It starts as an empty object so that the later getJSONArray calls still work when
        // "userinfo" is missing: they throw, and an empty array is used instead.
        JSONObject userinfo = new JSONObject();
        // This stays null if parsing stops before "commitinfo" is read.
        JSONArray mCommit = null;
        // 字段按顺序读取，某一项解析失败后其后的字段保持为空
        try {
            jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject projectinfo = data.getJSONObject("projectinfo");
            userinfo = data.getJSONObject("userinfo");
            mCommit = data.getJSONArray("commitinfo");
            projectName = projectinfo.getString("name");//项目名字
            projectAddress = projectinfo.getString("address");//项目地址
            JSONObject baseinfo = data.getJSONObject("baseinfo");
            extData = baseinfo.getString("extdata");//核对专业
            reasons = baseinfo.getString("reasons");//填报说明
            wpsData = baseinfo.getString("wpsdata");//文件 wps
            code = baseinfo.getString("code");//编号
            publishTime = baseinfo.getString("publish_time");//创建时间
            content = baseinfo.getString("content");//核对内容
            status = baseinfo.getString("status");// 核对状态 0=待处理 30=已确认 5=已撤回
            confirm_arrive_time = baseinfo.getString("confirm_arrive_time");// 撤回时间
        }  catch (JSONException e) {

        }
        // Any JSONException, such as a missing "create" key, becomes an empty array, so the loop
        // below simply doesn't run.
        JSONArray mCreate = null;
        try {
            mCreate = userinfo.getJSONArray("create");
        }catch (JSONException e) {
            mCreate = new JSONArray();
        }
        // Each entry overwrites creatorName, so with two creators only the second name is shown.
        for (int i = 0;i<mCreate.length();i++){
            try {
                JSONObject jsonObject1 = mCreate.getJSONObject(i);
                creatorName = jsonObject1.getString("name");
            } catch (JSONException e) {

            }
        }
        mTv_c_name.setText(creatorName);
        // Status 0 hides the result banner. The confirm button is only turned on later, in the
        // confirm list loop.
        if (status.equals("0")){//未处理状态
            mTitle_linear.setVisibility(View.GONE);
        }else if (status.equals("30")|| status.equals("5")){//已确认或已撤回
            mButton_linear.setVisibility(View.GONE);
            mTitle_linear.setVisibility(View.VISIBLE);//标题布局
            if (status.equals("5")){//已撤回
                mTitle_image.setImageResource(R.drawable.activity_cost_details_noiamge);
                mTitle_type.setText("已撤回");
                mTitle_type.setTextColor(Color.parseColor("#CCCCCC"));
                String s = "";
                try {
                    // Drops the last three characters of the time. A 19-character value keeps its
                    // first 16. A value shorter than three characters throws, the exception is
                    // caught, and the time shows blank.
                    s = confirm_arrive_time.substring(0,confirm_arrive_time.length()-3);
                }catch (Exception e){
                }
                mTv_title_time_title.setText("撤回时间：");
                mTv_title_name_title.setText("撤回人：    ");
                mTv_title_name.setText(creatorName);
                mTv_title_time.setText(s);
            }else {//已确认
                mTitle_image.setImageResource(R.drawable.activity_cost_details_yes_image);
                mTitle_type.setText("已确认");
                mTitle_type.setTextColor(Color.parseColor("#4DE8C8"));
                String name = "";
                String time = "";
                // As with the creator, the last commit entry wins. Its name and "atime" fill the
                // banner.
                for (int i = 0;i<mCommit.length();i++){
                    try {
                        JSONObject jsonObject1 = mCommit.getJSONObject(i);
                        name = jsonObject1.getString("name");
                        time = jsonObject1.getString("atime");
                    } catch (JSONException e) {
                    }
                }
                String atime = "";
                try {
                    // The same three-character trim as the withdrawal time; an empty time stays
                    // empty.
                    atime = time.substring(0,time.length()-3);
                }catch (Exception e){
                }
                mTv_title_time_title.setText("确认时间：");
                mTv_title_name_title.setText("确认人：    ");
                mTv_title_name.setText(name);
                mTv_title_time.setText(atime);
            }
        }

        String ctime = "";
        try {
            // The creation time is trimmed by three characters too, whatever the status.
            ctime = publishTime.substring(0,publishTime.length()-3);
        }catch (Exception e){
        }
        mTv_ctime.setText(ctime);
        mTv_code.setText(code);
        mTv_content.setText(content);
        mTv_prj_name.setText(projectName);
        // Both an empty value and the literal text "null" count as having no address, and the
        // address row is hidden.
        if (projectAddress.equals("")|| projectAddress.equals("null")){
            mcity_linear.setVisibility(View.GONE);
        }else {
            mcity_linear.setVisibility(View.VISIBLE);
            mTv_prj_city.setText(projectAddress);
        }
        JSONArray mConfirm = null;
        try {
            // The confirmer list drives two things: the comma-joined names shown, and whether this
            // user gets the confirm button.
            mConfirm = userinfo.getJSONArray("confirm");
        }catch (JSONException e) {
            mConfirm = new JSONArray();
        }
        String name = "";
        for (int i = 0;i<mConfirm.length();i++){
            try {
                JSONObject jsonObject1 = mConfirm.getJSONObject(i);
                // The button is shown only when the logged-in uid from Utils_Sp matches an entry's
                // uid and the bill is still at status 0. In every other case this loop leaves the
                // button's visibility unchanged.
                if (jsonObject1.getString("uid").equals(Utils_Sp.get_uid(act))&&status.equals("0")){
                    mButton_linear.setVisibility(View.VISIBLE);
                }
                // Names are joined with ", ", so entries A and B show as "A, B". An entry that
                // throws is skipped and doesn't break the separator.
                if (name.equals("")){
                    name = jsonObject1.getString("name");
                }else {
                    name = name+", "+jsonObject1.getString("name");
                }
            } catch (JSONException e) {
            }
        }
        mTv_qrr.setText(name);

        JSONArray mCopy = null;
        try {
            mCopy = userinfo.getJSONArray("copy");
        }catch (JSONException e) {
            mCopy = new JSONArray();
        }
        String name2 = "";
        // Copy recipients are joined in the same way as confirmers. They are a separate list
        // because the whole row is hidden when it is empty.
        for (int i = 0;i<mCopy.length();i++){
            try {
                JSONObject jsonObject1 = mCopy.getJSONObject(i);
                if (name2.equals("")){
                    name2 = jsonObject1.getString("name");
                }else {
                    name2 = name2 +", "+ jsonObject1.getString("name");
                }
            } catch (JSONException e) {

            }
        }
        if (name2.equals("")){
            mCsr_linear.setVisibility(View.GONE);
        }else {
            mCsr_linear.setVisibility(View.VISIBLE);
            mTv_csr.setText(name2);
        }
        ArrayList<String> wj_url = new ArrayList<>();
        ArrayList<String>wj_name= new ArrayList<>();
        // wpsdata holds a JSON array inside a string. It is skipped when it is empty or the
        // literal "null".
        if (wpsData.equals("")||wpsData.equals("null")){
        }else {
            try {
                // Each element adds its "url" and "name" to two parallel lists. The click handler
                // uses one grid position to index both lists.
                JSONArray jsonArray1 = new JSONArray(wpsData);
                for (int i = 0;i<jsonArray1.length();i++){
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                    wj_url.add(jsonObject1.getString("url"));
                    wj_name.add(jsonObject1.getString("name"));
                }
            }catch (JSONException e){

            }
        }
        // When there are no attachments the grid is hidden. The click listener below is still
        // attached, but it can't be reached.
        if (wj_url.size()==0){
            gridview_wj.setVisibility(View.GONE);
        }else {
            gridview_wj.setVisibility(View.VISIBLE);
            gridview_wj.setSelector(new ColorDrawable(Color.TRANSPARENT)); //这里我们将gridview的选择器设置为透明
            Image_File_GridAdapter adapter = new Image_File_GridAdapter(act,wj_url,wj_name,act);
            gridview_wj.setAdapter(adapter);
        }
        // The listener captures the two lists built above. Each reload builds a new listener with
        // fresh lists.
        gridview_wj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening an attachment needs both storage permissions. Without them it only asks
                // for them with request code 1 and does not open the file on that tap.
                String img = wj_url.get(position);
                if (ContextCompat.checkSelfPermission(act,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(act,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // A relative path gets the file host prefix. Any value that already starts
                    // with "http", including https, passes through unchanged.
                    if (!img.substring( 0,4).equals("http")){
                        img = "https://files.example/"+img;
                    }
                    // 已经获得了权限，可以进行读取外部存储设备的操作
                    Intent intent = new Intent(act, Download_doc.class);
                    intent.putExtra("docurl",img);
                    intent.putExtra("name", wj_name.get(position));
                    act.startActivity(intent);
                } else {
                    //没有获得权限，需要请求权限
                    ActivityCompat.requestPermissions(act,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
            }
        });

        String profession = "";
        // extdata is a JSON object string. Its "profession" value is a comma-separated list of
        // codes, each turned into a display label.
        if (!extData.equals(""))  {
            try {
                JSONObject object = new JSONObject(extData);
                String profession1 = object.getString("profession");
                // For example, "BIM9D_EXPORT_HZB,BIM9D_EXPORT_JG" becomes "汇总表,  甲供". The joiner
                // is a comma and two spaces, unlike the ", " used for names.
                List<String> list = Arrays.asList(profession1.split(","));
                for (int i = 0;i<list.size();i++){
                    String s = initprofession(list.get(i));
                    if (profession.equals("")){
                        profession = s;
                    }else {
                        profession = profession+",  "+s;
                    }
                }

            } catch (JSONException e) {

            }
        }
        // The instructions row shows only when reasons is non-empty. Unlike the address, the
        // literal "null" would be displayed.
        if (reasons.equals("")){
            minstructions_linear.setVisibility(View.GONE);
        }else {
            minstructions_linear.setVisibility(View.VISIBLE);
            mTv_instructions.setText(reasons);
        }
        mTv_professional.setText(profession);
        // This closes the dialog opened by initUrl. It runs on every successful render, including
        // the reload after confirm.
        Util.dialog_dismiss();
    }

    /**
     * Maps one known BIM9D export code to its label. Any other code is returned as it is, so new
     * codes still appear, untranslated.
     */
    private String initprofession(String profession){
        if (profession.equals("BIM9D_EXPORT_PRJINS")){//编制说明
            return "编制说明";
        }
        if (profession.equals("BIM9D_EXPORT_HZB")){//汇总表
            return "汇总表";
        }
        if (profession.equals("BIM9D_EXPORT_JG")){//甲供
            return "甲供";
        }
        if (profession.equals("BIM9D_EXPORT_JZYG")){//甲指乙供
            return "甲指乙供";
        }
        if (profession.equals("BIM9D_EXPORT_CSFY")){//措施费用
            return "措施费用";
        }
        if (profession.equals("BIM9D_EXPORT_ZGCL")){//暂估材料
            return "暂估材料";
        }
        if (profession.equals("BIM9D_EXPORT_SBB")){//设备
            return "设备";
        }
        if (profession.equals("BIM9D_EXPORT_CSFSM")){//措施项目费说明
            return "措施项目费说明";
        }
        return profession;
    }

    @Override
    public void initViewOper() {
        mButton.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View view) {
                // Non-cancelable confirmation. The positive slot holds the do-nothing "取消", and
                // the negative slot holds "确认", which sends the commit.
                AlertDialog.Builder builder = new AlertDialog.Builder(act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).
                        setTitle("").
                        setMessage("确认后无法撤回，是否继续？").
                        setPositiveButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
                            //取消按钮不做处理
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }

                        }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A second loading dialog covers the commit request.
                                Util.showdialog(act,"确认中...");
                                HashMap<String, String> mhashMap = new HashMap<>();
                                // Passes the bill id and mEid with the fixed arguments "10" and
                                // "30". The extra-parameter map is sent empty.
                                ApiManager.getInstance().create(ApiService.class)
                                        .postV3En_Bill_AddCommit("V3En.Bill.AddCommit",mEid,"10",mId,"30",mhashMap)
                                        .enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                String json = responseCode.getBodyString(response);//转换成String数据
                                                String code = Utils_Json.getCode_result(json);
                                                // On success the commit dialog is closed first,
                                                // because initUrl immediately opens its own.
                                                if (code.equals("200")){
                                                    Util.dialog_dismiss();
                                                    // Re-fetching redraws the screen with the server's
                                                    // new status. That hides the button if the status
                                                    // changes to 30.
                                                    initUrl();
                                                    // Result code 6 lets the opening screen know that a
                                                    // confirm happened. It is set before the user
                                                    // leaves, not as the screen finishes.
                                                    setResult(6);
                                                }else if (code.equals("10101")){
                                                    Util.dialog_dismiss();
                                                    Utils_Sp.DeleteAll(act);
                                                    ActivityCollectorTJ.finishAll(act);
                                                    startActivity(new Intent(act,LoginActivity.class));
                                                    return;
                                                }else {
                                                    Util.dialog_dismiss();
                                                    String msg = Utils_Json.getCode_msg(json);
                                                    Util.showToast(act,msg);
                                                    return;
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            Util.dialog_dismiss();
                                            }
                                        });
                            }
                        }).setCancelable(false);
                // The buttons only exist after show(), so the text colours have to be set after
                // this call.
                final AlertDialog dialog =builder.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#409dfe"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#409dfe"));
            }
        });
        // Closes the screen without setting a result unless a confirm has already set 6.
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();}
        });
    }
}
