/*
 * Second step of changing the account phone number: it takes a new number and an SMS code, then
 * submits them with the ticket that Change_phone_validation_Activity hands over. Two text watchers
 * keep mButton_boolean false only while both fields hold text, and the submit click does nothing
 * otherwise. The get-code button checks the number and opens Reg_Graphical_code_Dialog, whose
 * callback starts a 60-second lockout on that button. A successful submit clears the stored token
 * and sends the user to LoginActivity to sign in again.
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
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
import com.fenlenor.shop.Utils.PhoneClass;
import com.fenlenor.shop.Utils.Reg_Graphical_code_Dialog;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class Change_phone_Activity extends Baseacivity {

    private ImageView         mFinish;
    private EditText          mEd_Phone;
    private BaseEditText_two  mEd_Code;
    private Button            mbutton_get_code,mButton;
    private Reg_Graphical_code_Dialog mCode_dialog;
    /**
     * Created only when the dialog callback reports a "resetphone" request, so it stays null until
     * then; onDestroy cancels it.
     */
    private CountDownTimer    mTimer;//验证码倒计时
    /**
     * initData overwrites these "" defaults from the Intent extras; getStringExtra returns null
     * for any extra that is missing.
     */
    private String mUid = "", ticket = "",mPhone="";//账号、凭证、当前手机号
    /**
     * true means the submit click is ignored; the text watchers set it to false only while both
     * the phone and code fields hold non-empty text.
     */
    private boolean           mButton_boolean = true;//记录保存按钮的状态
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    @Override
    protected int setLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initDatas() {
        // initView must come first, because initViewOper attaches listeners to the views it looks
        // up; initData fills the fields that the click handlers compare against.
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
        //获取手机本地储存
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Each cast must match the widget type in activity_change_phone; the code field is the
        // custom BaseEditText_two.
        mFinish = (ImageView) findViewById(R.id.activity_change_phone_finish);
        mEd_Phone = (EditText) findViewById(R.id.activity_change_phone_phone);
        mEd_Code = (BaseEditText_two) findViewById(R.id.activity_change_phone_code);
        mbutton_get_code = (Button) findViewById(R.id.activity_change_phone_getcode);
        mButton = (Button) findViewById(R.id.activity_change_phone_button);

        // Starts in the disabled look with mButton_boolean true, which matches two empty fields.
        mButton.setBackgroundResource(R.drawable.button_transparent_blue);
        mButton_boolean=true;
    }

    /**
     * 获取传递过来的数据
     */
    public void initData(){
        // Change_phone_validation_Activity puts these extras after its SMS check succeeds.
        Intent intent = getIntent();
        mUid = intent.getStringExtra("mUid");
        ticket = intent.getStringExtra("ticket");
        mPhone = intent.getStringExtra("mPhone");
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


        mEd_Phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling needs both fields, so this watcher reads the code field while the other
                // watcher reads the phone field; a typed phone with an empty code leaves the
                // button disabled.
                String code=mEd_Code.getText().toString().trim();
                if (!s.toString().equals("") && !code.equals("")){
                    mButton.setBackgroundResource(R.drawable.act_login_but_selected);
                    // Full-opacity text marks the enabled state; the else branch uses "#50333333",
                    // the same gray with a 0x50 alpha, for the disabled look.
                    mButton.setTextColor(Color.parseColor("#333333"));
                    mButton_boolean=false;
                }else {
                    mButton_boolean=true;
                    mButton.setBackgroundResource(R.drawable.button_transparent_blue);
                    mButton.setTextColor(Color.parseColor("#50333333"));
                }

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
                // Mirror of the phone watcher, run when the code changes; it swaps only the
                // background and leaves the text color as the last phone edit set it.
                String phone=mEd_Phone.getText().toString().trim();
                if (!s.toString().equals("") && !phone.equals("")){
                    mButton.setBackgroundResource(R.drawable.but_click_on_the_effect_of);
                    mButton_boolean=false;
                }else {
                    mButton_boolean=true;
                    mButton.setBackgroundResource(R.drawable.button_transparent_blue);
                }

            }
        });


        //获取验证码
        mbutton_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: same as the current number, then empty, then
                // PhoneClass.isChinaPhoneLegal. Only a number that passes all three opens the
                // dialog. mPhone is dereferenced in the first check, so it must be non-null.
                String contacts_phone =mEd_Phone.getText().toString().trim();

                //判断手机号是否相同？
                if (mPhone.equals(contacts_phone)){
                    ToastUtil.show(Change_phone_Activity.this, "新的手机号和当前账号一致，请重新输入");
                    mEd_Phone.setText("");
                    mEd_Code.setText("");

                }else if (contacts_phone.equals("")) {//输入手机号为空
                    ToastUtil.show(Change_phone_Activity.this, "手机号不合法，请重新输入");
                    mEd_Code.setText("");
                } else {//手机号不为空
                    // An illegal number clears both fields, so a stale code is not paired with a
                    // corrected number.
                    if (!PhoneClass.isChinaPhoneLegal(contacts_phone)) {//不合法
                        mEd_Phone.setText("");
                        mEd_Code.setText("");
                        ToastUtil.show(Change_phone_Activity.this, "手机号不合法，请重新输入");

                    } else {//合法
                        //获取验证码
                        show_code_loading(contacts_phone, "resetphone");

                    }
                }
            }
        });


        //修改手机账号
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while either field is empty. The three number checks from the get-code
                // button are repeated here because the phone field can still be edited after a
                // code was sent.
                if (!mButton_boolean) {
                    String phone =mEd_Phone.getText().toString().trim();

                    //判断手机号是否相同？
                    if (mPhone.equals(phone)){
                        ToastUtil.show(Change_phone_Activity.this, "新的手机号和当前账号一致，请重新输入");
                        mEd_Phone.setText("");
                        mEd_Code.setText("");
                        return ;

                    }else if (phone.equals("")) {//输入手机号为空
                        mEd_Code.setText("");
                        ToastUtil.show(Change_phone_Activity.this, "手机号不合法，请重新输入");
                        return ;

                    }else {//手机号不为空
                        if (!PhoneClass.isChinaPhoneLegal(phone)) {        //不合法
                            mEd_Phone.setText("");
                            mEd_Code.setText("");
                            ToastUtil.show(Change_phone_Activity.this, "手机号不合法，请重新输入");
                            return ;
                        }
                    }

                    //修改手机号
                    String password =mEd_Code.getText().toString().trim();
                    // Request body for BaseUrl.ResetPhone; the uid and ticket come from the
                    // previous screen, and the token comes from stored preferences, "" if none is
                    // saved.
                    HashMap<String, Object> map = new HashMap();
                    map.put("device_source", "app");
                    map.put("uid", mUid);
                    map.put("token", tjhdshop.getString("token", ""));
                    map.put("phone", phone);
                    // The code field's text is passed through MD5Util.encrypt and sent under the
                    // key "password".
                    map.put("password", MD5Util.encrypt(password));
                    map.put("ticket", ticket);

                    // Sent as a POST with headers from HeaderUtils; the outcome arrives in the
                    // callback below through error, convert and onSucess.
                    new HttpClient.Buidler()
                            .setBaseUrl(BaseUrl.BaseURL)
                            .setApiUrl(BaseUrl.ResetPhone)
                            .setParamser(map)
                            .post()
                            .setHeadres(HeaderUtils.getInstance())
                            .build()
                            .enqueue(new BaseHttpCallBack<ResetPasswordBean>() {
                                @Override
                                public void error(String desc, int code) {
                                    // 10101 and HTTP 401 mean the login expired. The saved token
                                    // is blanked with a synchronous commit, every activity is
                                    // finished, and a sticky TjShowEvent is posted so that a
                                    // subscriber registering later still receives it.
                                    if (code == 10101 || code == 401) {
                                        //登录过期，重新登录
                                        edit.putString("token", "").commit();
                                        AppManager.getAppManager().finishAllActivity();
                                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "",Change_phone_Activity.this));
                                    }else if (code == 10030) {      //连续错误5次，账号锁定5分钟
                                        // After the lockout toast the login screen is opened,
                                        // while this screen stays on the back stack.
                                        ToastUtil.show(Change_phone_Activity.this, "连续错误5次，账号锁定5分钟");
                                        startActivity(new Intent(Change_phone_Activity.this, LoginActivity.class));
                                    } else if (code == 10106) {      //验证码错误

                                        // Only the code is cleared, so the user can retype it for
                                        // the same number.
                                        ToastUtil.show(Change_phone_Activity.this, "验证码错误，请重新输入");
                                        mEd_Code.setText("");

                                    }else{
                                        // Any other error clears both fields and shows the
                                        // server's description unchanged.
                                        mEd_Phone.setText("");
                                        mEd_Code.setText("");
                                        ToastUtil.show(Change_phone_Activity.this,desc);
                                    }
                                }

                                @Override
                                public ResetPasswordBean convert(JsonElement jsonObject) {
                                    // Maps the response JSON onto ResetPasswordBean; onSucess does
                                    // not read the bean.
                                    return JsonUtils.jsonToClass(jsonObject , ResetPasswordBean.class);
                                }

                                @Override
                                public void onSucess(ResetPasswordBean bean) {
                                    ToastUtil.show(Change_phone_Activity.this,"账号修改成功");
                                    //退出重新登录
                                    edit.putString("token", "").commit();
                                    // The number has changed, so the old token is dropped above
                                    // and the user must sign in again; LoginActivity receives the
                                    // extra "change" with the value "changes".
                                    Intent intent = new Intent(Change_phone_Activity.this,
                                            LoginActivity.class);
                                    intent.putExtra("change", "changes");
                                    startActivity(intent);

                                    // Finishing removes this screen, so pressing back from the
                                    // login screen does not return to the change form.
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

        // A new dialog is built on every request and given the number, the type and the uid.
        mCode_dialog = new Reg_Graphical_code_Dialog(this, R.layout.reg_graphical_code_dialog, phone, type,mUid);
        // Back presses and outside touches do not close it, so it closes only through its own
        // controls.
        mCode_dialog.setCancelable(false);
        mCode_dialog.setCanceledOnTouchOutside(false);
        // The transparent window background lets the dialog layout's own shape show.
        mCode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mCode_dialog.show();

        mCode_dialog.setOnMyClickListener(new Reg_Graphical_code_Dialog.OnMyClickListener() {
            @Override
            public void onMyClick(String type) {
                // Only a "resetphone" report starts the countdown; any other type leaves the
                // get-code button unchanged.
                if (type.equals("resetphone")) {      //改变手机号的验证码获取

                    // The button stays unclickable until onFinish, so no second code can be
                    // requested within the 60 seconds.
                    mbutton_get_code.setClickable(false);
                    mbutton_get_code.setTextColor(Color.parseColor("#CCCCCC"));

                    //计时器：60秒，间隔1秒
                    mTimer = new CountDownTimer(60000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Integer division truncates the seconds; for example, 45800 ms left
                            // shows "45 秒可重新获取".
                            mbutton_get_code.setText((millisUntilFinished / 1000) + " 秒可重新获取");
                        }

                        @Override
                        public void onFinish() {

                            // Restores the clickability, the blue color and the original label.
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
        // Cancelling stops onTick and onFinish from touching the buttons of a destroyed screen.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
