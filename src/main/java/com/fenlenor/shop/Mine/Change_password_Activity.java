/*
 * Lets a user reset the account password by phone number, SMS code and a repeated new password,
 * then sends them back to login. Four text watchers keep the submit button grey until all four
 * fields are non-empty, and the click handler uses that grey background as its "disabled" flag.
 * "Get code" validates the phone and opens a graphical-code dialog; when that dialog reports
 * "smsreset", a 60-second countdown locks the button. Submitting validates every field, then
 * chains two requests: a GET that checks the MD5 of the SMS code and returns a ticket, and a POST
 * through OnReset that sends the MD5 of the new password with that ticket. The token-expired
 * handling clears the stored token and closes all activities in both requests.
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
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
import com.fenlenor.shop.Utils.PhoneClass;
import com.fenlenor.shop.Utils.Reg_Graphical_code_Dialog;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 */
public class Change_password_Activity extends Baseacivity {
    /**
     * The field views are bound in initView; each "_gt" ImageView is an error marker shown next to
     * its input when validation fails.
     */
    private ImageView mFinish;
    private EditText mEd_Phone;
    private ImageView mImage_phone;
    private Button mButton,mbutton_get_code;
    private BaseEditText_two mEd_Code;
    private ImageView mImage_code;
    private BaseEditText_two mEd_Password;
    private ImageView mImage_password;
    private ImageView mImage_password_hidden;
    private BaseEditText_two mEd_Password_two;
    private ImageView mImage_password_two;
    private ImageView mImage_password_two_hidden;
    /**
     * True means the field is currently masked, so the first tap on the matching eye icon reveals
     * the text and the next tap masks it again.
     */
    private boolean mEd_Password_boolean =true;
    private boolean mEd_Password_two_boolean=true;
    /**
     * Rebuilt on every valid "get code" tap by show_code_loading; its callback is what starts the
     * countdown.
     */
    private Reg_Graphical_code_Dialog mCode_dialog;
    private String mPhone="";
    private String mType="";
    /**
     * Holds the running resend countdown so onDestroy can cancel it; without this the ticks would
     * keep writing to views of a destroyed activity.
     */
    private CountDownTimer mTimer;
    @Override
    protected int setLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initDatas() {
        initView();
        initData();
        initViewOper();
    }
    public void initView(){
        mFinish=(ImageView)findViewById(R.id.activity_change_password_finish);
        mEd_Phone=(EditText)findViewById(R.id.activity_change_password_phone);
        mImage_phone=(ImageView)findViewById(R.id.activity_change_password_phone_gt);
        mButton=(Button)findViewById(R.id.activity_change_password_button);
        // Starting grey makes the submit click a no-op until the watchers see all four fields
        // filled.
        mButton.setBackgroundResource(R.drawable.login_but_bg_hui);
        mEd_Code=(BaseEditText_two) findViewById(R.id.activity_change_password_code);
        mImage_code=(ImageView)findViewById(R.id.activity_change_password_code_gt);
        mbutton_get_code=(Button)findViewById(R.id.activity_change_password_getcode);
        mEd_Password=(BaseEditText_two) findViewById(R.id.activity_change_password_password);
        mImage_password=(ImageView)findViewById(R.id.activity_change_password_password_gt);
        mImage_password_hidden=(ImageView)findViewById(R.id.activity_change_password_password_hidden);
        mEd_Password_two=(BaseEditText_two) findViewById(R.id.activity_change_password_passwordtwo);
        mImage_password_two=(ImageView)findViewById(R.id.activity_change_password_passwordtwo_gt);
        mImage_password_two_hidden=(ImageView)findViewById(R.id.activity_change_password_passwordtwo_hidden);

    }

    public void initData(){
        Intent mIntent=getIntent();
        // The phone comes from the launching Intent under "phone" and is shown in an editable
        // field, so the user may replace it before requesting a code.
        mPhone=mIntent.getStringExtra("phone");
        mEd_Phone.setText(mPhone);
        mEd_Phone.setEnabled(true);
        mEd_Phone.setTextColor(Color.parseColor("#333333"));
    }

    public void initViewOper(){
        // Each of the four watchers does the same check from its own field's point of view:
        // trimmed text in every field turns the button to the active background, and any empty
        // field turns it back to grey.
        mEd_Phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code=mEd_Code.getText().toString().trim();
                String password=mEd_Password.getText().toString().trim();
                String passwordTwo=mEd_Password_two.getText().toString().trim();
                // s is this field's fresh content; the other three are read live, so typing into
                // any field can switch the button on once the last gap is filled.
                if (s.toString().equals("")||code.equals("")||password.equals("")||passwordTwo.equals("")){
                    mButton.setBackgroundResource(R.drawable.login_but_bg_hui);
                }else{
                    mButton.setBackgroundResource(R.drawable.login_but_bg);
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
                String phone=mEd_Phone.getText().toString().trim();
                String password=mEd_Password.getText().toString().trim();
                String passwordTwo=mEd_Password_two.getText().toString().trim();
                if (s.toString().equals("")||phone.equals("")||password.equals("")||passwordTwo.equals("")){
                    mButton.setBackgroundResource(R.drawable.login_but_bg_hui);
                }else{
                    mButton.setBackgroundResource(R.drawable.login_but_bg);
                }
            }
        });
        mEd_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone=mEd_Phone.getText().toString().trim();
                String code=mEd_Code.getText().toString().trim();
                String passwordTwo=mEd_Password_two.getText().toString().trim();
                if (s.toString().equals("")||phone.equals("")||code.equals("")||passwordTwo.equals("")){
                    // When any field is empty, the new-password error marker is hidden, so a stale
                    // marker from a failed submit disappears as the user edits.
                    mImage_password.setVisibility(View.GONE);
                    mButton.setBackgroundResource(R.drawable.login_but_bg_hui);
                }else{
                    mButton.setBackgroundResource(R.drawable.login_but_bg);
                }
            }
        });
        mEd_Password_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone=mEd_Phone.getText().toString().trim();
                String code=mEd_Code.getText().toString().trim();
                String password=mEd_Password.getText().toString().trim();
                if (s.toString().equals("")||phone.equals("")||code.equals("")||password.equals("")){
                    // Same clearing rule for the repeat-password marker whenever any of the four
                    // fields is empty.
                    mImage_password_two.setVisibility(View.GONE);
                    mButton.setBackgroundResource(R.drawable.login_but_bg_hui);
                }else{
                    mButton.setBackgroundResource(R.drawable.login_but_bg);
                }
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImage_password_hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mEd_Password_boolean){
                    mEd_Password_boolean=false;
                    // HideReturnsTransformationMethod shows plain text and
                    // PasswordTransformationMethod masks it; the icon is swapped to match the new
                    // state.
                    mEd_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mImage_password_hidden.setImageResource(R.mipmap.act_login_xs);
                }else{
                    mEd_Password_boolean=true;
                    mEd_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mImage_password_hidden.setImageResource(R.mipmap.act_login_yincang);
                }
            }
        });

        mImage_password_two_hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mEd_Password_two_boolean){
                    mEd_Password_two_boolean=false;
                    mEd_Password_two.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mImage_password_two_hidden.setImageResource(R.mipmap.act_login_xs);
                }else{
                    mEd_Password_two_boolean=true;
                    mEd_Password_two.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mImage_password_two_hidden.setImageResource(R.mipmap.act_login_yincang);
                }
            }
        });
        mbutton_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local shadows the mPhone field, so the check uses what is typed now, not
                // the value from the Intent.
                String mPhone=mEd_Phone.getText().toString().trim();
                if (mPhone.equals("")){
                    ToastUtil.show(Change_password_Activity.this,"请输入手机号");
                    mImage_phone.setVisibility(View.VISIBLE);
                }else if(!PhoneClass.isChinaPhoneLegal(mPhone)){
                    ToastUtil.show(Change_password_Activity.this,"请输入正确的手机号");
                    mImage_phone.setVisibility(View.VISIBLE);
                }else{
                    mImage_phone.setVisibility(View.GONE);
                    // "smsreset" is passed into the dialog and is the same string its click
                    // callback must return before the countdown starts.
                    show_code_loading(mPhone,"smsreset");
                }
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabled state is not stored anywhere; it is read back by comparing the
                // ConstantState of the current background with a freshly loaded grey drawable, and
                // a match means the tap is ignored.
                Drawable mDrawable=mButton.getBackground();
                Drawable mDrawable_Two= getResources().getDrawable(R.drawable.login_but_bg_hui);
                Drawable.ConstantState mReg_but_bg = mDrawable.getConstantState();
                Drawable.ConstantState mReg_but_bg_hui = mDrawable_Two.getConstantState();
                if (mReg_but_bg.equals(mReg_but_bg_hui)){

                }else{
                    String code=mEd_Code.getText().toString().trim();
                    String Password=mEd_Password.getText().toString().trim();
                    String Passwordtwo=mEd_Password_two.getText().toString().trim();
                    String phone=mEd_Phone.getText().toString().trim();
                    // Every field is checked and its error marker is updated, but only the first
                    // failure raises a toast; for example, an empty phone and an empty code show
                    // one toast, "请输入手机号", and both markers.
                    boolean is_toast_one=false;
                    if (phone.equals("")){
                        is_toast_one=true;
                        ToastUtil.show(Change_password_Activity.this,"请输入手机号");
                        mImage_phone.setVisibility(View.VISIBLE);
                    }else if(!PhoneClass.isChinaPhoneLegal(phone)){
                        is_toast_one=true;
                        ToastUtil.show(Change_password_Activity.this,"请输入正确的手机号");
                        mImage_phone.setVisibility(View.VISIBLE);
                    }else{
                        mImage_phone.setVisibility(View.GONE);
                    }
                    if (code.equals("")){
                        if (!is_toast_one){
                            ToastUtil.show(Change_password_Activity.this,"请输入验证码");
                        }
                        is_toast_one=true;
                        mImage_code.setVisibility(View.VISIBLE);
                    }else{
                        mImage_code.setVisibility(View.GONE);
                    }
                    if (Password.equals("")){
                        if (!is_toast_one){
                            ToastUtil.show(Change_password_Activity.this,"请输入新密码");
                        }
                        is_toast_one=true;
                        mImage_password.setVisibility(View.VISIBLE);
                    }else{
                        // PhoneClass.Verify_password decides the format; the toast wording says it
                        // requires 8-16 characters with both digits and letters.
                        if (PhoneClass.Verify_password(Password)){
                            mImage_password.setVisibility(View.GONE);
                        }else{
                            if (!is_toast_one){
                                ToastUtil.show(Change_password_Activity.this,"请输入至少含数字和字母的8-16位密码");
                            }
                            is_toast_one=true;
                            mImage_password.setVisibility(View.VISIBLE);
                        }
                    }
                    if (Passwordtwo.equals("")){
                        if (!is_toast_one){
                            ToastUtil.show(Change_password_Activity.this,"请再次输入新密码");
                        }
                        is_toast_one=true;
                        mImage_password_two.setVisibility(View.VISIBLE);
                    }else{
                        if (PhoneClass.Verify_password(Passwordtwo)){
                            mImage_password_two.setVisibility(View.GONE);
                        }else{
                            if (!is_toast_one){
                                ToastUtil.show(Change_password_Activity.this,"请输入至少含数字和字母的8-16位密码");
                            }
                            is_toast_one=true;
                            mImage_password_two.setVisibility(View.VISIBLE);
                        }
                    }
                    // The two passwords are compared only when every individual check passed, so a
                    // mismatch toast never hides an earlier error message.
                    if (!is_toast_one){
                        if (!Password.equals(Passwordtwo)){
                            ToastUtil.show(Change_password_Activity.this,"两次输入密码不一致");
                            mImage_password_two.setVisibility(View.VISIBLE);
                        }else{
                            mImage_password_two.setVisibility(View.GONE);
                            HashMap<String,Object>map=new HashMap<>();
                            map.put("device_source","app");
                            map.put("phone",phone);
                            // Only the MD5 digest of the SMS code is sent, so whatever checks it
                            // on the server must compare digests rather than the raw code.
                            map.put("code", MD5Util.encrypt(code));
                            // This is the first of two chained requests; it only verifies the
                            // code, and the actual reset happens in OnReset once a ticket comes
                            // back.
                            new HttpClient.Buidler()
                                    .setBaseUrl(BaseUrl.EGBaseURL)
                                    .setParamser(map)
                                    .setApiUrl(BaseUrl.VerifyResetSms)
                                    .get()
                                    .setHeadres(HeaderUtils.getInstance())
                                    .build().enqueue(new BaseHttpCallBack<ResetPasswordBean>() {
                                @Override
                                public void error(String message, int code) {
                                    // A network problem is reported first, so a server error code
                                    // is only looked at when the device appears connected.
                                    if (NetStateUtils.getAPNType(Change_password_Activity.this) == 0 || !NetStateUtils.isNetworkConnected(Change_password_Activity.this)) {
                                        ToastUtil.show(Change_password_Activity.this, "网络异常，请稍后再试");
                                    } else {
                                        // Codes 10101 and 401 are handled as an expired session:
                                        // the stored token is cleared, every activity is closed
                                        // and a sticky TjShowEvent with "2" is posted.
                                        if (code == 10101 || code == 401) {
                                            edit.putString("token","").commit();
                                            ToastUtil.show(Change_password_Activity.this, "账号已失效，请重新登录");
                                            AppManager.getAppManager().finishAllActivity();
                                            EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", Change_password_Activity.this));
                                        } else {
                                            ToastUtil.show(Change_password_Activity.this, message);
                                            // Any other server error is treated as a bad
                                            // verification code, so the code's error marker is
                                            // shown along with the server message.
                                            mImage_code.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }

                                @Override
                                public ResetPasswordBean convert(JsonElement element) {
                                    return JsonUtils.jsonToClass(element,ResetPasswordBean.class);
                                }

                                @Override
                                public void onSucess(ResetPasswordBean data) {
                                    // phone and Password are effectively final locals captured
                                    // from the click handler, so the values used are the ones that
                                    // were validated, even if the user edits the fields while the
                                    // request runs.
                                    OnReset(phone,MD5Util.encrypt(Password),data.getTicket());
                                }
                            });

                        }
                    }

                }
            }
        });

    }
    /**
     * Second step of the reset: it POSTs the phone, the already-hashed new password and the ticket
     * from the code check. It must be called only with a ticket from VerifyResetSms.
     */
    private void OnReset(String phone, String passwrod,String ticket){
        HashMap<String,Object>map=new HashMap<>();
        map.put("device_source","app");
        map.put("phone",phone);
        map.put("password",passwrod);
        map.put("ticket",ticket);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setParamser(map)
                .setApiUrl(BaseUrl.ResetPassword)
                .post()
                .setHeadres(HeaderUtils.getInstance())
                .build().enqueue(new BaseHttpCallBack<ResetPasswordBean>() {
            @Override
            public void error(String message, int code) {
                // Same error handling as the verification step, except no field marker is shown
                // for other server errors.
                if (NetStateUtils.getAPNType(Change_password_Activity.this) == 0 || !NetStateUtils.isNetworkConnected(Change_password_Activity.this)) {
                    ToastUtil.show(Change_password_Activity.this, "网络异常，请稍后再试");
                } else {
                    if (code == 10101 || code == 401) {
                        edit.putString("token","").commit();
                        ToastUtil.show(Change_password_Activity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", Change_password_Activity.this));
                    } else {
                        ToastUtil.show(Change_password_Activity.this, message);
                    }
                }
            }

            @Override
            public ResetPasswordBean convert(JsonElement element) {
                return JsonUtils.jsonToClass(element,ResetPasswordBean.class);
            }

            @Override
            public void onSucess(ResetPasswordBean data) {
                ToastUtil.show(Change_password_Activity.this,"修改成功");
                // Clearing the token after success forces a fresh login with the new password; the
                // "change" extra tells LoginActivity how it was opened.
                edit.putString("token","").commit();
                Intent mLoginActivity=new Intent(Change_password_Activity.this, LoginActivity.class);
                mLoginActivity.putExtra("change","changes");
                startActivity(mLoginActivity);
                // finish removes this screen, so Back from the login screen does not return to a
                // completed reset form.
                finish();
            }
        });
    }
    @Override
    protected void processLogic() {

    }

    @Override
    protected void onDestroy() {
        // mTimer is null until the first successful code request, hence the check.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * device is passed to the dialog and returned through onMyClick as mType; only "smsreset"
     * starts the countdown.
     */
    private void show_code_loading(String phone,String device) {
        mCode_dialog=new Reg_Graphical_code_Dialog(this,R.layout.reg_graphical_code_dialog,phone,device);
        // The dialog cannot be dismissed by Back or by an outside tap, so the user has to go
        // through its own controls.
        mCode_dialog.setCancelable(false);
        mCode_dialog.setCanceledOnTouchOutside(false);
        Window window = mCode_dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        mCode_dialog.show();
        mCode_dialog.setOnMyClickListener(new Reg_Graphical_code_Dialog.OnMyClickListener() {
            @Override
            public void onMyClick(String mType) {
                // The button is made non-clickable and greyed for the whole countdown, so a second
                // code cannot be requested until onFinish restores it.
                if (mType.equals("smsreset")){
                    mbutton_get_code.setClickable(false);
                    mbutton_get_code.setTextColor(Color.parseColor("#CCCCCC"));
                    // Runs for 60000 ms and ticks every 1000 ms, so the label counts down about
                    // once per second.
                    CountDownTimer timer = new CountDownTimer(60000, 1000) { // 时间间隔1000毫秒=1秒
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division drops the remainder, so 45500 ms left displays "45
                            // 秒可重新获取".
                            mbutton_get_code.setText((millisUntilFinished / 1000) + " 秒可重新获取");
                        }

                        @Override
                        public void onFinish() {
                            // Restores the clickable state, the active colour and the original
                            // label, so the button looks and behaves as it did before the request.
                            mbutton_get_code.setClickable(true);
                            mbutton_get_code.setTextColor(Color.parseColor("#FFC700"));
                            mbutton_get_code.setText("获取验证码");
                        }
                    };
                    timer.start();
                    // Only the latest timer is kept; onDestroy cancels it through this reference.
                    mTimer = timer;
                }
            }
        });
    }
}
