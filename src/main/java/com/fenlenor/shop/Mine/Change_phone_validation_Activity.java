/*
 * First step of changing the account phone number: it confirms an SMS code for the current number
 * before Change_phone_Activity accepts a new one. The current number and uid arrive as Intent
 * extras, and the number is shown in a disabled field. Only the code field drives mButton_boolean,
 * which must be false for the submit click to act. Submitting sends the code to
 * BaseUrl.VerifyResetPhoneSms; on success the returned ticket, uid and number are forwarded to
 * Change_phone_Activity and this screen closes.
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Login.Bean.ResetPasswordBean;
import com.fenlenor.shop.Login.LoginActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.BaseEditText_two;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.MD5Util;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.Reg_Graphical_code_Dialog;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class Change_phone_validation_Activity extends Baseacivity {

    private ImageView         mFinish;
    private EditText mEd_Phone;
    private BaseEditText_two  mEd_Code;
    private Button            mbutton_get_code,mButton;
    private Reg_Graphical_code_Dialog mCode_dialog;

    /**
     * Filled from the "phone" extra and shown read-only; it is also the number used for the code
     * request and passed on as "mPhone".
     */
    private String mPhone="";//手机号
    private String mUid="";//账户
    /**
     * true makes the submit click do nothing; only the code watcher changes it.
     */
    private boolean mButton_boolean =true;
    /**
     * Set only when the dialog callback reports "resetphone"; onDestroy cancels it.
     */
    private CountDownTimer mTimer;
    @Override
    protected int setLayout() {
        return R.layout.activity_change_phone_validation;
    }

    @Override
    protected void initDatas() {
        // initView must run first, since initData writes into the phone field it finds and
        // initViewOper attaches listeners to its views.
        initView();
        initData();
        initViewOper();
    }

    @Override
    protected void processLogic() {

    }

    /**
     * 初始化控件
     */
    public void initView(){
        mFinish = (ImageView) findViewById(R.id.activity_change_phone_validation_finish);
        mEd_Phone = (EditText) findViewById(R.id.activity_change_phone_validation_phone);
        mEd_Code = (BaseEditText_two) findViewById(R.id.activity_change_phone_validation_code);
        mbutton_get_code = (Button) findViewById(R.id.activity_change_phone_validation_getcode);
        mButton = (Button) findViewById(R.id.activity_change_phone_validation_button);

        // Disabled look at start, since the code field is empty.
        mButton.setBackgroundResource(R.drawable.button_transparent_blue);
        mButton_boolean=true;
    }

    /**
     * 获取传递过来的数据
     */
    public void initData(){
        // getStringExtra returns null for a missing extra, and mPhone is passed to setText and to
        // the dialog as is.
        Intent intent =getIntent();
        //手机号
        mPhone =intent.getStringExtra("phone");
        mUid =intent.getStringExtra("mUid");

        mEd_Phone.setText(mPhone);

        // The number cannot be edited here, so the code is always requested and checked for the
        // current number.
        mEd_Phone.setEnabled(false);
        mEd_Phone.setTextColor(Color.parseColor("#999999"));


    }

    /**
     * 设置监听事件
     */
    public void initViewOper(){
        //返回
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEd_Code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the code field is checked, because the phone field is fixed. Any non-empty
                // text enables the button, even spaces alone, although the submit handler trims
                // the code before sending.
                if (!s.toString().equals("")){
                    mButton.setBackgroundResource(R.drawable.act_login_but_selected);
                    mButton.setTextColor(Color.parseColor("#333333"));
                    mButton_boolean=false;
                }else {
                    mButton.setBackgroundResource(R.drawable.button_transparent_blue);
                    mButton.setTextColor(Color.parseColor("#50333333"));
                    mButton_boolean=true;
                }

            }
        });

        //获取验证码
        mbutton_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No format checks are made here, since the number is not typed on this screen.
                show_code_loading(mPhone, "resetphone");
            }
        });



        //修改手机账号
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mButton_boolean){
                    String code=mEd_Code.getText().toString().trim();//验证码

                    // Parameters for BaseUrl.VerifyResetPhoneSms. The trimmed code is passed
                    // through MD5Util.encrypt before sending, and the token is read from stored
                    // preferences with "" as the default.
                    final HashMap<String, Object> map_verification_code = new HashMap();
                    map_verification_code.put("device_source", "app");
                    map_verification_code.put("uid", mUid);
                    map_verification_code.put("token", tjhdshop.getString("token",""));
                    map_verification_code.put("phone", mPhone);
                    map_verification_code.put("code", MD5Util.encrypt(code));

                    // Sent with get() rather than post(); onSucess receives the ticket that the
                    // next step requires.
                    new HttpClient.Buidler()
                            .setBaseUrl(BaseUrl.BaseURL)
                            .setApiUrl(BaseUrl.VerifyResetPhoneSms)
                            .setParamser(map_verification_code)
                            .get()
                            .setHeadres(HeaderUtils.getInstance())
                            .build()
                            .enqueue(new BaseHttpCallBack<ResetPasswordBean>() {
                                @Override
                                public void error(String desc, int code) {
                                    // Network state is checked first. If getAPNType returns 0 or
                                    // isNetworkConnected is false, a generic network message is
                                    // shown and the server code is ignored.
                                    if (NetStateUtils.getAPNType(Change_phone_validation_Activity.this) != 0) {
                                        if (NetStateUtils.isNetworkConnected(Change_phone_validation_Activity.this)) {
                                            // 10101 and 401 mean the login expired: the token is
                                            // blanked, all activities are finished, and a sticky
                                            // TjShowEvent is posted for a subscriber that
                                            // registers later.
                                            if (code == 10101 || code == 401) {
                                                //登录过期，重新登录
                                                edit.putString("token","").commit();
                                                ToastUtil.show(Change_phone_validation_Activity.this,"账号已失效，请重新登录");
                                                AppManager.getAppManager().finishAllActivity();
                                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "",Change_phone_validation_Activity.this));

                                            } else if (code == 10030) {      //连续错误5次，账号锁定5分钟
                                                ToastUtil.show(Change_phone_validation_Activity.this, "连续错误5次，账号锁定5分钟");
                                                startActivity(new Intent(Change_phone_validation_Activity.this, LoginActivity.class));

                                            } else {

                                                // Any other code shows the server's description and
                                                // keeps the entered code.
                                                ToastUtil.show(Change_phone_validation_Activity.this,desc);

                                            }
                                        }else {
                                            ToastUtil.show(Change_phone_validation_Activity.this,"网络异常，请稍后再试");

                                        }
                                    } else {
                                        ToastUtil.show(Change_phone_validation_Activity.this,"网络异常，请稍后再试");

                                    }
                                }

                                @Override
                                public ResetPasswordBean convert(JsonElement jsonObject) {

                                    // Parses the response into ResetPasswordBean, whose ticket
                                    // onSucess forwards.
                                    return JsonUtils.jsonToClass(jsonObject , ResetPasswordBean.class);
                                }

                                @Override
                                public void onSucess(ResetPasswordBean bean) {
                                    // Hands off to Change_phone_Activity; the keys "ticket",
                                    // "mUid" and "mPhone" must match the ones its initData reads.
                                    Intent intent = new Intent(Change_phone_validation_Activity.this,
                                            Change_phone_Activity.class);
                                    intent.putExtra("ticket", bean.getTicket());//重置手机号时使用的凭证
                                    intent.putExtra("mUid", mUid);
                                    intent.putExtra("mPhone", mPhone);
                                    startActivity(intent);

                                    // Finishing this screen means that pressing back from the next
                                    // screen skips the verification step.
                                    finish();
                                }
                            });
                }

            }
        });
    }


    /**
     * 验证码的dialog
     * @param phone   手机号
     * @param type   获取验证码的类型，resetphone-重置手机号
     *
     */
    private void show_code_loading(String phone, final String type) {

        // Same dialog setup as in Change_phone_Activity: each click builds a fresh dialog that
        // back presses and outside touches cannot close, given the number, the type and the uid.
        mCode_dialog = new Reg_Graphical_code_Dialog(this, R.layout.reg_graphical_code_dialog, phone, type,mUid);
        mCode_dialog.setCancelable(false);
        mCode_dialog.setCanceledOnTouchOutside(false);
        mCode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mCode_dialog.show();

        mCode_dialog.setOnMyClickListener(new Reg_Graphical_code_Dialog.OnMyClickListener() {
            @Override
            public void onMyClick(String type) {
                if (type.equals("resetphone")) {      //改变手机号的验证码获取

                    // The button stays disabled for the 60-second run, and onTick shows whole
                    // seconds left; for example, 12400 ms shows "12 秒可重新获取".
                    mbutton_get_code.setClickable(false);
                    mbutton_get_code.setTextColor(Color.parseColor("#CCCCCC"));

                    //计时器：60秒，间隔1秒
                    mTimer = new CountDownTimer(60000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                            mbutton_get_code.setText((millisUntilFinished / 1000) + " 秒可重新获取");
                        }

                        @Override
                        public void onFinish() {

                            // Re-enables the button and restores its label once the countdown
                            // ends.
                            mbutton_get_code.setClickable(true);
                            mbutton_get_code. setTextColor(Color.parseColor("#409dfe"));
                            mbutton_get_code.setText("获取验证码");
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer callbacks from reaching the button of this destroyed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
