/*
 * Second reset screen: takes the phone number from the "phone" extra, requests an SMS code through
 * a graphical-code dialog, then checks the typed code with the server. A passing check forwards
 * the returned ticket and the phone number to Set_newpasswordActivity. When the dialog reports
 * "smsreset", the send-code button is locked by a 60-second CountDownTimer, which onDestroy
 * cancels. As on the previous screen, a grey submit background stands for disabled, and onclick
 * reads it back.
 */
package com.fenlenor.shop.Login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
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
import com.fenlenor.shop.Login.Bean.VerifyResetSmsBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.BaseEditText_two;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.MD5Util;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.Reg_Graphical_code_Dialog;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 忘记密码验证码
 */
public class Forgot_passwordActivityCode extends Baseacivity {

    private BaseEditText_two mCodeEdittext ;
    private ImageView mFinish;
    private Button mButton;
    /**
     * Kept exactly as received, spaces included. Each network use strips the spaces separately.
     */
    private String phoneNumber;
    private Reg_Graphical_code_Dialog mCode_dialog;
    private Button mButton_code;
    private TextView mTitle_tv;
    private CountDownTimer mCountDownTimer;

    @Override
    protected int setLayout() {
        return R.layout.activity_forgot_password_code;
    }

    @Override
    protected void initDatas() {
        initView();
        initData();
        initViewOper();
    }

    /**
     *  处理逻辑
     */
    @Override
    protected void processLogic() {

    }

    private void initView() {
        mTitle_tv = (TextView) findViewById(R.id.activity_forgot_password_code_title);
        mCodeEdittext = (BaseEditText_two) findViewById(R.id.activity_forgot_password_code_codeEdittext);
        mFinish = findViewById(R.id.activity_forgot_password_code_finish);
        mButton = findViewById(R.id.activity_forgot_password_code_button);
        mButton_code = findViewById(R.id.activity_forgot_password_code_code_button);
        // Starts grey, so onclick ignores taps until a code has been typed.
        mButton.setBackgroundResource(R.drawable.login_but_bg_hui);
    }


    private void initData() {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phone");
        // If the extra is absent, string concatenation puts the text "null" into the title.
        mTitle_tv.setText("请通过 "+ phoneNumber +" 获取验证码");
    }

    private void initViewOper() {
        mCodeEdittext.addTextChangedListener(new TextWatcher() {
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

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //获取验证码
    public void onGatcodeclick(View view) {
        // Spaces are stripped before the number goes to the dialog, together with the "smsreset"
        // type.
        String uphone = phoneNumber.replaceAll(" ", "");
        show_code_loading(uphone,"smsreset");
    }

    /**
     * 图形验证码
     */
    private void show_code_loading(String phoneNumber,String type) {
        // Each tap builds a new dialog and replaces the previous reference.
        mCode_dialog = new Reg_Graphical_code_Dialog(this, R.layout.reg_graphical_code_dialog,phoneNumber,type);
        // Neither the back key nor a touch outside closes the dialog.
        mCode_dialog.setCancelable(false);
        mCode_dialog.setCanceledOnTouchOutside(false);
        mCode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mCode_dialog.show();

        mCode_dialog.setOnMyClickListener(new Reg_Graphical_code_Dialog.OnMyClickListener() {
            @Override
            public void onMyClick(String mess) {
                // Only the "smsreset" message starts the lock. Any other string from the dialog
                // leaves the button unchanged.
                if(mess.equals("smsreset")){
                    // Making the button unclickable during the countdown prevents a second dialog
                    // or timer from being started.
                    mButton_code.setClickable(false);

                    mButton_code.setTextColor(Color.parseColor("#CCCCCC"));
                    // Runs 60 000 ms with 1 000 ms ticks. Integer division truncates the label,
                    // e.g. 59 998 ms left shows "59 秒后可重新获取".
                    mCountDownTimer = new CountDownTimer(60 * 1000,1000) {
                        @Override
                        public void onTick(long l) {
                            mButton_code.setText( l / 1000 +" 秒后可重新获取");
                        }

                        @Override
                        public void onFinish() {
                            // Restores clickability, colour and label so a new code can be
                            // requested.
                            mButton_code.setClickable(true);
                            mButton_code.setTextColor(Color.parseColor("#FFC700"));
                            mButton_code.setText("获取验证码");
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer is null if no code was ever requested. Cancelling it stops further ticks from
        // touching the button after the screen is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void onclick(View view) {
        Drawable drawable = mButton.getBackground();
        Drawable.ConstantState constantState = drawable.getConstantState();
        Drawable.ConstantState constantState2 = getResources().getDrawable(R.drawable.login_but_bg_hui).getConstantState();
        // A grey background means the field was empty at the last edit, so the tap does nothing.
        if(constantState.equals(constantState2)){
            return;
        }

        String u_code = getTvText(mCodeEdittext);
        if(u_code.equals("")){
            ToastUtil.show(this, "请输入正确的验证码");
            return;
        }

        // The phone is sent without spaces and the code only as MD5Util's hash, in a GET request.
        HashMap<String, Object> paset = new HashMap<>();
        paset.put("device_source", "app");
        paset.put("phone", phoneNumber.replaceAll(" ", ""));
        paset.put("code", MD5Util.encrypt(u_code));
        new HttpClient.Buidler()
            .setBaseUrl(BaseUrl.EGBaseURL)
            .setApiUrl(BaseUrl.VerifyResetSms)
            .setParamser(paset)
            .get()
            .setHeadres(HeaderUtils.getInstance())
            .build().enqueue(new BaseHttpCallBack<VerifyResetSmsBean>() {
            @Override
            public VerifyResetSmsBean convert(JsonElement result) {
                // convert turns the raw JSON into the bean that onSucess receives.
                return JsonUtils.jsonToClass(result, VerifyResetSmsBean.class);
            }

            @Override
            public void onSucess(VerifyResetSmsBean data) {
                Intent intent = new Intent(Forgot_passwordActivityCode.this,Set_newpasswordActivity.class);
                // The server-issued ticket and the phone number, still spaced, are what the next
                // screen needs for the reset request.
                intent.putExtra("ticket",data.getTicket());
                intent.putExtra("phoneNumber",phoneNumber);
                startActivity(intent);
            }

            @Override
            public void error(String Message, int code) {

                // Network state is checked first. With no APN type (0) or no connection, the
                // network message wins whatever the code is.
                if (NetStateUtils.getAPNType(Forgot_passwordActivityCode.this) == 0 || !NetStateUtils.isNetworkConnected(Forgot_passwordActivityCode.this)) {
                    ToastUtil.show(Forgot_passwordActivityCode.this, "网络异常，请稍后再试");
                }else {
                    switch (code){
                        // 10101 and 401 are both treated as an expired session. The code clears
                        // the saved token, closes every activity, and posts a sticky event so a
                        // subscriber registering later still receives it.
                        case 10101:
                        case 401:
                            edit.putString("token","").commit();
                            ToastUtil.show(Forgot_passwordActivityCode.this, "账号已失效，请重新登录");
                            AppManager.getAppManager().finishAllActivity();
                            EventBus.getDefault().postSticky(new TjShowEvent("2", "", "",Forgot_passwordActivityCode.this));
                            break;
                        default:
                            // Any other code shows the server's message as is.
                            ToastUtil.show(Forgot_passwordActivityCode.this, Message);
                            break;
                    }
                }
            }
        });

    }
}
