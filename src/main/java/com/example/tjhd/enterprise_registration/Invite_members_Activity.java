/*
 * Offers four ways to invite members into an enterprise or project group and forwards IDs from the
 * launching intent to the screen each option opens. initData fills the string fields, and the
 * click listeners and the scan handler read them later. Scanned QR content arrives through
 * EventBus as JSON, and its scan_uid is posted to the QrCode.Scan API. Subscription lasts from
 * onCreate to onDestroy. Result code 11 tells the caller that an invite flow happened.
 */
package com.example.tjhd.enterprise_registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.workers_management.InviteWorkersCodeActivity;
import com.example.tjhd_hy.project.personnel_management.activity.Add_accountActivity;
import com.example.tjhd_hy.project.personnel_management.activity.Add_addressBookActivity;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.yzq.zxinglibrary.bean.code_my_event;
import com.yzq.zxinglibrary.bean.code_my_event_callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 *  邀请成员界面
 */
public class Invite_members_Activity extends BaseActivity implements BaseInterface {

    private ImageView mFinish;
    /**
     * These are the four option rows. mLinear2 is only made visible in initData when joined
     * matches one of two values.
     */
    private LinearLayout mLinear1,mLinear2,mLinear3,mLinear4; //邀请方式的点击事件

    /**
     * All of these start as empty strings until initData copies them from the intent. mFrame_id
     * stays empty unless type equals "甲方".
     */
    private String mType="",mFrame_id="",mEname="",partner_eid="",joined="",mFrame_json="";
    /**
     * This decides which ID the QR screen receives: "3" sends mFrame_id and "4" sends partner_eid.
     */
    private String QrCode_Business_type="";  //二维码业务类型

    //---创建数据---//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_members);

        // Registering here lets onEvent receive scan results while the activity lives. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The views must be found first, because initData changes mLinear2's visibility and
        // initViewOper attaches listeners to these views.
        initView();
        initData();
        initViewOper();
    }


    //----控件初始化----//
    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_invite_members_finish);
        mLinear1 = findViewById(R.id.activity_invite_members_linaer1);
        mLinear2 = findViewById(R.id.activity_invite_members_linaer2);
        mLinear3 = findViewById(R.id.activity_invite_members_linaer3);
        mLinear4 = findViewById(R.id.activity_invite_members_linaer4);
    }

    //----数据初始化---//
    @Override
    public void initData() {
        Intent intent = act.getIntent();
        QrCode_Business_type = intent.getStringExtra("QrCode_Business_type");

        // The intent must carry type and joined, because both are compared with equals below and
        // further on.
        mType = intent.getStringExtra("type");
        joined = intent.getStringExtra("joined");
        if(mType.equals("甲方")){
            mFrame_id = intent.getStringExtra("mFrame_id");
        }
        mEname = intent.getStringExtra("mEname");
        mFrame_json = intent.getStringExtra("mFrame_json");
        // For any other joined value, mLinear2 keeps the visibility set in the layout.
        if(joined.equals("1") || joined.equals("有层级")){
            mLinear2.setVisibility(View.VISIBLE);
        }
        try {
            partner_eid = intent.getStringExtra("partner_eid");
        }catch (Exception ex){

        }
    }

    //---点击事件初始化---//
    @Override
    public void initViewOper() {
        //---添加成员---//
        mLinear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame ID is sent for "甲方" and partner_eid otherwise. Request code 100 lets
                // onActivityResult turn a child result of 100 into 11 for this screen's caller.
                Intent intent = new Intent(act, Add_accountActivity.class);
                intent.putExtra("mType",mType);
                if(mType.equals("甲方")){
                    intent.putExtra("mFrame_id",mFrame_id);
                }else {
                    intent.putExtra("partner_eid",partner_eid);
                }
                startActivityForResult(intent,100);
            }
        });

        //---从我的单位中添加成员---//
        mLinear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, Synchronizes_person_list_Activity.class);
                intent.putExtra("partner_eid",partner_eid);
                intent.putExtra("joined",joined);
                // Only the "有层级" case also gets mFrame_id. When joined is "1", the child receives
                // just partner_eid and joined.
                if(joined.equals("有层级")){
                    intent.putExtra("mFrame_id",mFrame_id);
                }
                startActivityForResult(intent,100);
            }
        });

        //---添加通讯录成员---//
        mLinear4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, Add_addressBookActivity.class);
                intent.putExtra("mType",mType);
                if(mType.equals("甲方")){
                    intent.putExtra("mFrame_id",mFrame_id);
                }else {
                    intent.putExtra("partner_eid",partner_eid);
                }
                startActivityForResult(intent,100);
            }
        });

        //---企业二维码---//
        mLinear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开企业二维码页面，按业务类型传递参数
                Intent intent = new Intent(act, InviteWorkersCodeActivity.class);
                intent.putExtra("json", mFrame_json);
                intent.putExtra("QrCode_Business_type", QrCode_Business_type);

                // With type "3" the QR screen gets mFrame_id, and with "4" it gets partner_eid.
                // Any other value sends neither, but json, the business type and the "企业二维码" type
                // are always sent.
                if (QrCode_Business_type.equals("3")) { //业务类型是3
                    intent.putExtra("mFrame_id", mFrame_id);
                } else if (QrCode_Business_type.equals("4")) { //类型是4
                    intent.putExtra("partner_eid", partner_eid);
                }
                intent.putExtra("type","企业二维码");
                startActivity(intent);
                // The result is set right away, without waiting for the QR screen. The caller sees
                // 11 whenever this activity later finishes.
                setResult(11);
            }
        });

        //---销毁本页面---//
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //---设置一个订阅者----//
    @Subscribe
    public void  onEvent (code_my_event code_my_event){
        // The message is expected to be a JSON object.
        String sacn_uidStr = code_my_event.getmMsg();
        //--处理数据---//
        //--获取json中的值
        String scan_uid = "";
        JSONObject jsonObject;
        try {
            // Each getString throws JSONException on a missing key, so a code missing any of these
            // six keys goes to the invalid-code branch. Only scan_uid is used after this block.
            jsonObject = new JSONObject(sacn_uidStr);
            String invite_group_id = jsonObject.getString("invite_group_id");
            String new_eid = jsonObject.getString("new_eid");
            String company = jsonObject.getString("company");
            String type = jsonObject.getString("type");
            scan_uid = jsonObject.getString("scan_uid");
            String invite_eid = jsonObject.getString("invite_eid");
        }catch (JSONException e){
            //延时通知扫描页面刷新
            Handler handler = new Handler();
            // Two seconds later, a "refresh" callback is posted so the scanning screen can scan
            // again. The same step appears in every failure path below.
            handler.postDelayed(new Runnable() {
                public void run() {
                    EventBus.getDefault().post(new code_my_event_callback("refresh"));
                }
            }, 2000);

            ToastUi.getToastEmail().ToastShow_textview(act,null,"无效二维码,请检查");
            return;
        }

        // If scan_uid is present but empty, it is treated the same as unparseable content.
        if(scan_uid.equals("")){
            //延时通知扫描页面刷新
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    EventBus.getDefault().post(new code_my_event_callback("refresh"));
                }
            }, 2000);

            ToastUi.getToastEmail().ToastShow_textview(act,null,"无效二维码,请检查");
            return;
        }

        //--接口返回看返回码是否正确---//
        Map<String, String> map = new HashMap<>();
        // The request always uses type "1" and an empty invite_eid. The group ID is mFrame_id,
        // which is still empty unless type was "甲方".
        map.put("type", "1");
        map.put("scan_uid", scan_uid);
        map.put("invite_eid", "");
        map.put("invite_group_id", mFrame_id);
        ApiService httpService = ApiManager.getInstance().create(ApiService.class);
        // enqueue runs the request asynchronously. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the toasts and finish calls below run there.
        Call<ResponseBody> call = httpService.postV3En_QrCode_Scan("V3En.QrCode.Scan", map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String data_json = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(data_json);
                // On success, the "Invite_members_Activity" callback is posted so subscribers can
                // close the scanning flow. Then result 11 is set before finishing.
                if(code_result.equals("200")){
                    ToastUi.getToastEmail().ToastShow_textview(act,null,"邀请成功");
                    //--销毁此页面---//
                    EventBus.getDefault().post(new code_my_event_callback("Invite_members_Activity"));
                    setResult(11);
                    finish();
                } else if (code_result.equals("10101")) {
                    //清除保存的信息并返回登录页
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    // Any other code shows the server's message and then re-arms the scanner after
                    // the same two-second delay.
                    Util.showToast(act,Utils_Json.getCode_msg(data_json));

                    //延时通知扫描页面刷新
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            EventBus.getDefault().post(new code_my_event_callback("refresh"));
                        }
                    }, 2000);


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                //延时通知扫描页面刷新
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        EventBus.getDefault().post(new code_my_event_callback("refresh"));
                    }
                }, 2000);

                // A network or conversion failure shows the same invalid-code toast as unparseable
                // content.
                ToastUi.getToastEmail().ToastShow_textview(act,null,"无效二维码,请检查");
            }
        });

    }

    //--回调的扫描结果---//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码/条码回传
        if (requestCode == 122 && resultCode == RESULT_OK) {
            // For request 122 with RESULT_OK, the codedContent extra is only shown as a toast.
            if (data != null) {

                //返回的文本内容
                String content = data.getStringExtra("codedContent");
                Util.showToast(act, "扫描结果为：" + content);
            }
        }else if(requestCode == 100 && resultCode == 100){ //子页面的返回监听
            // A child started with request 100 that returns 100 makes this activity report 11 to
            // its own caller.
            setResult(11);
        }
    }

    //----销毁此页面---//
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering scan events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
