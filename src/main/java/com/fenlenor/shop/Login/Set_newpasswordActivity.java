/*
 * Final reset screen: collects a new password and posts it with the phone number and ticket
 * received from Forgot_passwordActivityCode. The password field switches the submit button between
 * grey and normal backgrounds, and onclick ignores taps while it is grey, then validates before
 * sending. A "success" status returns the user to LoginActivity. Failures are handled as on the
 * code screen, with the network check first and a forced logout for codes 10101 and 401.
 */
package com.fenlenor.shop.Login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Login.Bean.ResetPasswordBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.BaseEditText;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.MD5Util;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.PhoneClass;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 忘记密码设置新密码
 */
public class Set_newpasswordActivity extends Baseacivity {
    private BaseEditText mPassword;
    private ImageView mFinish;
    private Button mButton;
    /**
     * Issued by the verification step. It proves the SMS code was accepted and is sent back with
     * the new password.
     */
    private String ticket;
    /**
     * Holds the last submitted plain password, read from the field in onclick.
     */
    private String passworid;
    private String phoneNumber;
    private TextView mTitle_tv;

    @Override
    protected int setLayout() {
        return R.layout.activity_set_newpassword;
    }

    @Override
    protected void initDatas() {
        initView();
        initData();
        initViewOper();
    }

    private void initViewOper() {
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().equals("")){
                    mButton.setBackgroundResource(R.drawable.login_but_bg_hui);
                }else {
                    mButton.setBackgroundResource(R.drawable.login_but_bg);

                }

            }
        });

        mPassword.setOnclearClickListener(new BaseEditText.OnclearClickListener() {
            @Override
            public void OnclearClick(String str) {

            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     *  处理逻辑
     */
    @Override
    protected void processLogic() {

    }

    private void initView() {
        mTitle_tv = (TextView) findViewById(R.id.activity_forgot_password_code_title);
        mPassword = (BaseEditText) findViewById(R.id.activity_set_newpassword_password);
        mFinish = findViewById(R.id.activity_set_newpassword_finish);
        mButton = findViewById(R.id.activity_set_newpassword_button);
        // Starts grey, so submitting is blocked until a password is typed.
        mButton.setBackgroundResource(R.drawable.login_but_bg_hui);

    }
    private void initData() {
        Intent intent = getIntent();
        ticket = intent.getStringExtra("ticket");
        phoneNumber = intent.getStringExtra("phoneNumber");
        // Shows the number as passed in, spaces included.
        mTitle_tv.setText("请为 "+ phoneNumber +" 设置新密码");
    }


    public void onclick(View view) {
        Drawable drawable = mButton.getBackground();
        Drawable.ConstantState constantState = drawable.getConstantState();
        Drawable.ConstantState constantState2 = getResources().getDrawable(R.drawable.login_but_bg_hui).getConstantState();
        // A grey background means the field was empty at the last edit, so the tap is ignored.
        if(constantState.equals(constantState2)){
            return;
        }
        passworid = getTvText(mPassword);
        if(passworid.equals("")){
            ToastUtil.show(this, "请输入新密码");
            return;
        }

        // Whether a password is accepted is decided by PhoneClass.Verify_password. A rejected
        // password gets a hint asking for 8–16 characters with digits and letters.
        if (!(PhoneClass.Verify_password(passworid))) {
            ToastUtil.show(this, "请输入至少含数字和字母的8-16位密码");
            return;
        }

        // The phone number goes without spaces, the password only as MD5Util's hash, and the
        // ticket unchanged, all in a POST request.
        HashMap<String, Object> paset = new HashMap<>();
        paset.put("device_source", "app");
        paset.put("phone", phoneNumber.replaceAll(" ", ""));
        paset.put("password", MD5Util.encrypt(passworid));
        paset.put("ticket", ticket);

        new HttpClient.Buidler()
            .setBaseUrl(BaseUrl.EGBaseURL)
            .setApiUrl(BaseUrl.ResetPassword)
            .setParamser(paset)
            .post()
            .setHeadres(HeaderUtils.getInstance())
            .build().enqueue(new BaseHttpCallBack<ResetPasswordBean>() {
            @Override
            public ResetPasswordBean convert(JsonElement result) {
                return JsonUtils.jsonToClass(result, ResetPasswordBean.class);
            }

            @Override
            public void onSucess(ResetPasswordBean data) {
                // Only the exact status "success" counts. Any other status shows a failure toast
                // and stays on this screen.
                if(data.getStatus().equals("success")){
                    Intent intent = new Intent(Set_newpasswordActivity.this,LoginActivity.class);
                    // With CLEAR_TOP, if LoginActivity already exists in the task, the activities
                    // above it, this flow's screens among them, are finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    ToastUtil.show(Set_newpasswordActivity.this, "修改失败");
                }
            }

            @Override
            public void error(String Message, int code) {

                // Network loss is reported first. After that, 10101 and 401 clear the token, close
                // all activities and post a sticky event, and any other code shows the server
                // message.
                if (NetStateUtils.getAPNType(Set_newpasswordActivity.this) == 0 || !NetStateUtils.isNetworkConnected(Set_newpasswordActivity.this)) {
                    ToastUtil.show(Set_newpasswordActivity.this, "网络异常，请稍后再试");
                }else {
                    switch (code){
                        case 10101:
                        case 401:
                            edit.putString("token","").commit();
                            ToastUtil.show(Set_newpasswordActivity.this, "账号已失效，请重新登录");
                            AppManager.getAppManager().finishAllActivity();
                            EventBus.getDefault().postSticky(new TjShowEvent("2", "", "",Set_newpasswordActivity.this));
                            break;
                        default:
                            ToastUtil.show(Set_newpasswordActivity.this, Message);
                            break;
                    }
                }
            }
        });

    }
}
