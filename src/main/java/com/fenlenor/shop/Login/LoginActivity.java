/*
 * Runs the shop's sign-in screen: password login with an optional image captcha, and SMS-code
 * login, each in its own panel that buttons switch between. initDatas sets everything up once: it
 * finds the views, restores the stored phone, attaches listeners and builds the policy text. Text
 * watchers decide whether each login button looks active, and the click handlers do nothing while
 * a button still has the grey background. A login posts through initUrl; on success the token is
 * stored and onMineInfo fetches the profile before routing by the "change" extra.
 * LoginNeedCaptchaPhone, ialog and countDownTimer carry state across these async callbacks.
 */
package com.fenlenor.shop.Login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.manager.FirstHeadUtils;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseResponse;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Base.HeadEvent;
import com.fenlenor.shop.Home.Bean.MIneInfoBean;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.BaseEditText;
import com.fenlenor.shop.Utils.BaseEditText_two;
import com.fenlenor.shop.Utils.BasePhoneEditText;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.HttpUtils;
import com.fenlenor.shop.Utils.LoadingDialog;
import com.fenlenor.shop.Utils.LoginEditText;
import com.fenlenor.shop.Utils.MD5Util;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.PhoneClass;
import com.fenlenor.shop.Utils.Reg_Graphical_code_Dialog;
import com.fenlenor.shop.Utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Baseacivity {
    private Button mLinearLayout1_Go_toforgotpassword;
    private TextView mTv_registered;
    private ImageView imaLoginClose;
    private Button mLinearLayout1_Go_toTextLogin;
    private LinearLayout mLineaLayout1;
    private LinearLayout mLineaLayout2;
    private Button mLinearLayout2_Go_toLogin;
    private LoginEditText mname;
    private BaseEditText mpass;
    private ImageView mPass_Delete;
    private CheckBox policy_check;
    private EditText mCode_edittext;
    private ImageView mCode_image;
    private ImageView mCode_refresh;
    private LinearLayout mCode_linear;
    private Button login;
    private BasePhoneEditText mLinearLayout2_edittext;
    private BaseEditText_two mCode2_Edittext;
    private Button mCode2_Button_getcode;
    private Button mCode2_Button;
    private Button mCode2_toforgotpassword;
    private TextView mPolicy;
    /**
     * Loading dialog that showdialog creates anew on every call. Validation failures, server
     * errors, error_toast and onStop all dismiss it, so each of those paths assumes showdialog has
     * already run.
     */
    private LoadingDialog ialog;
    /**
     * Written only by onloginclick, with spaces removed; initUrl receives the phone as a parameter
     * rather than reading this field.
     */
    private String phone;
    private String pass;
    private String captId;
    private Reg_Graphical_code_Dialog mCode_dialog;
    /**
     * The "change" extra from the launching intent, or null when absent. It decides where the
     * close button and a successful login send the user.
     */
    private String change;
    /**
     * Phone for which the captcha check was last sent. init_NeedCaptcha uses it to skip repeat
     * checks, and the request's error path resets it to "".
     */
    private String LoginNeedCaptchaPhone = ""; // 需要验证码的手机号
    /**
     * Created when the captcha dialog reports "smslogin". onDestroy cancels it so ticks stop
     * updating the button after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void initDatas() {
        // Read before any listener is set, because the close button and the success routing both
        // consult it.
        change = getIntent().getStringExtra("change");
        // initView must run first, because every later step dereferences the view fields it fills.
        // initData sets mname's text before initViewOpter attaches mname's watcher, so the
        // restored phone does not trigger set_login_bg.
        initView();
        initData();
        initclick();
        initViewOpter();
        init_Policy();

        // If no phone was restored, focus starts on the phone field; otherwise it goes straight to
        // the password.
        if (mname.getText().toString().trim().equals("")) {
            mname.requestFocus();
        } else {
            mpass.requestFocus();
        }
    }

    private void initView() {
        //忘记密码、短信登录View
        mLinearLayout1_Go_toforgotpassword = findViewById(R.id.act_login_linearLayout1_Go_toforgotpassword);
        mTv_registered = findViewById(R.id.act_login_registered);
        imaLoginClose = findViewById(R.id.ima_login_close);
        mLinearLayout1_Go_toTextLogin = findViewById(R.id.act_login_linearLayout1_Go_toTextLogin);
        mLineaLayout1 = findViewById(R.id.act_login_linearLayout1);
        mLineaLayout2 = findViewById(R.id.act_login_linearLayout2);
        mLinearLayout2_Go_toLogin = findViewById(R.id.act_login_linearLayout2_Go_toLogin);
        mname = findViewById(R.id.act_login_name);
        mpass = findViewById(R.id.act_login_pass);
        mPass_Delete = findViewById(R.id.act_login_pass_delete);
        policy_check = findViewById(R.id.act_login_policy_check);
        mCode_edittext = findViewById(R.id.act_login_code);
        mCode_image = findViewById(R.id.act_login_code_image);
        mCode_refresh = findViewById(R.id.act_login_code_refresh);
        mCode_linear = findViewById(R.id.act_login_code_linear);
        login = findViewById(R.id.act_login_but);
        mLinearLayout2_edittext = findViewById(R.id.act_login_linearLayout2_edittext);
        mCode2_Edittext = findViewById(R.id.act_login_linearLayout2_edittext_code);
        mCode2_Button_getcode = findViewById(R.id.act_login_linearLayout2_Button_code);
        mCode2_Button = findViewById(R.id.act_login_linearLayout2_button);
        mCode2_toforgotpassword = findViewById(R.id.act_login_linearLayout2_Go_toforgotpassword);
        mPolicy = findViewById(R.id.act_login_policy);


        // The button starts grey. onloginclick compares the background's constant state with
        // login_but_bg_hui, so this drawable keeps login disabled until a watcher switches it.
        login.setBackgroundResource(R.drawable.login_but_bg_hui);
        login.setTextColor(Color.parseColor("#50333333"));


        // The captcha row stays hidden until an init_NeedCaptcha response other than "false" makes
        // it visible.
        mCode_linear.setVisibility(View.GONE);
    }


    /**
     * Builds "阅读并同意《用户协议》《隐私政策》中各项条款" from four spans appended in order. Only the two bracketed
     * parts are clickable; each opens AgreeWebActivity with the agreement base URL plus its own
     * "#/…" route.
     */
    private void init_Policy() {
        SpannableString spanString = new SpannableString("《用户协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreeWebActivity.class);
                intent.putExtra("url", BaseUrl.AgreementURL + "#/agreement");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_409dfe));
                ds.setUnderlineText(false);
            }
        };

        // The span covers the whole bracketed string, from 0 to its length, and is exclusive at
        // both ends, so text appended next to it does not join the link.
        spanString.setSpan(clickableSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spanString1 = new SpannableString("《隐私政策》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreeWebActivity.class);
                intent.putExtra("url", BaseUrl.AgreementURL + "#/privacypolicy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_409dfe));
                ds.setUnderlineText(false);
            }
        };
        spanString1.setSpan(clickableSpan1, 0, spanString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString spanString2 = new SpannableString("阅读并同意");
        SpannableString spanString3 = new SpannableString("中各项条款");
        mPolicy.append(spanString2);
        mPolicy.append(spanString);
        mPolicy.append(spanString1);
        mPolicy.append(spanString3);
        // ClickableSpan.onClick only fires when the TextView has LinkMovementMethod; without this
        // line both links would be inert.
        mPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the colour used while a link is pressed to the main background colour.
        mPolicy.setHighlightColor(getResources().getColor(R.color.main_bg_color));

    }


    /**
     * Restores the last stored "phone" (default ""). If it is a valid number, the captcha check
     * runs at once, so the captcha row is correct before the user types.
     */
    private void initData() {
        String phone = tjhdshop.getString("phone", "");
        mname.setText(phone);
        // 获取图形验证码
        if (PhoneClass.isChinaPhoneLegal(phone)) {
            init_NeedCaptcha(phone, true);
        }
        //全部内容清空
        mname.setOnclearClickListener(new LoginEditText.OnclearClickListener() {
            @Override
            public void OnclearClick() {
                if (getTvText(mpass).length() >= 1) {
                    mpass.setText("");
                }
            }
        });
    }

    /**
     * 判断该手机号是否需要图形验证码
     *
     * @param phone 手机号
     */
    private void init_NeedCaptcha(final String phone, boolean bo) {
        if (bo) {
            if (LoginNeedCaptchaPhone.equals(phone)) {
                return;
            }
        }
        // Recorded before the request goes out, so a second focus loss with the same number while
        // it is pending is also skipped.
        LoginNeedCaptchaPhone = phone;

        HashMap<String, Object> paramer = new HashMap<>();
        paramer.put("phone", phone);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.LoginNeedCaptcha)
                .setParamser(paramer)
                .post()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<String>() {
                    @Override
                    public void error(String message, int code) {
                        // Resetting on error lets the next focus loss with the same number try the
                        // check again.
                        LoginNeedCaptchaPhone = "";
                    }

                    @Override
                    public String convert(JsonElement element) {
                        // The data is kept as raw JSON text. A JSON boolean false becomes exactly
                        // "false", which onSucess compares against; any other value is treated as
                        // an image payload.
                        return element.toString();
                    }

                    @Override
                    public void onSucess(String data) {
                        // The fields are read again here because the user may have typed while the
                        // request was pending.
                        String phone = mname.getText().toString().trim();
                        String pass = mpass.getText().toString().trim();
                        boolean bo = true;
                        // With no captcha, the button needs phone and password. With a captcha,
                        // the code is needed too. For example, data "true…", phone and password
                        // filled but code empty gives bo false, so the button stays grey.
                        if (data.equals("false")) {
                            mCode_linear.setVisibility(View.GONE);
                            bo = phone.equals("") || pass.equals("") ? false : true;
                        } else {
                            show_bitmap(data);
                            mCode_linear.setVisibility(View.VISIBLE);
                            String code = mCode_edittext.getText().toString().trim();
                            bo = phone.equals("") || pass.equals("") || code.equals("") ? false : true;
                        }

                        set_login_bg(bo);
                    }
                });

    }


    //设置登录背景色
    private void set_login_bg(boolean b) {
        // The background drawable is the state that both click handlers read. The text colour
        // "#50333333" is the same dark grey with alpha 0x50, about 31% opacity, in AARRGGBB form.
        if (b) {
            login.setBackgroundResource(R.drawable.login_but_bg);
            login.setTextColor(Color.parseColor("#333333"));
        } else {

            login.setBackgroundResource(R.drawable.login_but_bg_hui);
            login.setTextColor(Color.parseColor("#50333333"));
        }
    }

    /**
     * 读取图片输入流
     *
     * @param data base64
     */
    private void show_bitmap(String data) {
        // data.split(",")[1] is the text after the first comma, up to any second comma, which is
        // passed as base64 to Reg_Graphical_code_Dialog.base64ToBitmap. Data with no comma has no
        // index 1.
        String[] split_data = data.split(",");
        Bitmap bitmap = Reg_Graphical_code_Dialog.base64ToBitmap(split_data[1]);
        mCode_image.setImageBitmap(bitmap);
    }


    /**
     * Each forgot-password button passes its own panel's phone text as the "phone" extra.
     * getTvText does not trim, so any spaces in the field are passed along.
     */
    private void initclick() {
        //密码登录界面的忘记密码点击
        mLinearLayout1_Go_toforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, Forgot_passwordActivity.class);
                intent.putExtra("phone", getTvText(mname));
                startActivity(intent);
            }
        });

        //验证码的忘记密码
        mCode2_toforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, Forgot_passwordActivity.class);
                intent.putExtra("phone", getTvText(mLinearLayout2_edittext));
                startActivity(intent);
            }
        });

        //关闭按钮
        imaLoginClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outcome: if the stored token is empty and no change extra was given, the
                // activity only finishes, returning to whatever started it. The other branches
                // start MainActivity with selcetIndex 0 and then finish.
                if (tjhdshop.getString("token", "") == null) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("selcetIndex", 0);
                    startActivity(intent);
                    finish();
                } else {
                    if (tjhdshop.getString("token", "").equals("")) {

                        if (change != null) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("selcetIndex", 0);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }

                    } else {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("selcetIndex", 0);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    //图片验证码
    private void show_code_loading(String phone, String type) {
        //先得到构造器
        mCode_dialog = new Reg_Graphical_code_Dialog(LoginActivity.this, R.layout.reg_graphical_code_dialog, phone, type);
        mCode_dialog.setCancelable(false);
        mCode_dialog.setCanceledOnTouchOutside(false);
        mCode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mCode_dialog.show();
        mCode_dialog.setOnMyClickListener(new Reg_Graphical_code_Dialog.OnMyClickListener() {
            @Override
            public void onMyClick(String type) {
                switch (type) {
                    case "smslogin":
                        // The get-code button is locked and greyed before the timer starts.
                        // onFinish restores it, along with the yellow colour and the original
                        // label.
                        mCode2_Button_getcode.setClickable(false);
                        mCode2_Button_getcode.setTextColor(Color.parseColor("#CCCCCC"));
                        // 60000 ms in 1000 ms ticks. l / 1000 is integer division, so 59999 ms
                        // remaining shows "59 秒后可重新获取". The new timer replaces any earlier
                        // reference held in countDownTimer.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                mCode2_Button_getcode.setText(l / 1000 + " 秒后可重新获取");
                            }

                            @Override
                            public void onFinish() {
                                mCode2_Button_getcode.setClickable(true);
                                mCode2_Button_getcode.setTextColor(Color.parseColor("#FFC700"));
                                mCode2_Button_getcode.setText("获取验证码");
                            }
                        }.start();
                        break;

                }
            }
        });

    }


    //页面的点击联动
    private void initViewOpter() {
        mCode2_Button_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Spaces are removed before validation, so a number shown with separating spaces
                // still passes PhoneClass.isChinaPhoneLegal.
                String phone = mLinearLayout2_edittext.getText().toString().trim().replaceAll(" ", "");
                if (PhoneClass.isChinaPhoneLegal(phone)) {
                    show_code_loading(phone, "smslogin");
                } else {
                    ToastUtil.show(LoginActivity.this, "请输入正确的手机号");
                }

            }
        });

        mTv_registered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //密码框中内容变化
        mpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password clear icon is visible only while the password field has text.
                if (s.toString().equals("")) {
                    //不显示清空
                    mPass_Delete.setVisibility(View.GONE);
                } else {
                    //显示清空
                    mPass_Delete.setVisibility(View.VISIBLE);

                }
                String phone = mname.getText().toString().trim();
                String code = mCode_edittext.getText().toString().trim();
                // Which fields are required depends on whether the captcha row is visible: phone,
                // password and code when it is shown, phone and password when it is hidden.
                // mname's watcher and init_NeedCaptcha's onSucess use the same rule, so change all
                // three together.
                if (mCode_linear.getVisibility() == View.VISIBLE) {
                    if (s.toString().equals("") || phone.equals("") || code.equals("")) {
                        set_login_bg(false);
                    } else {
                        set_login_bg(true);
                    }
                } else {
                    if (s.toString().equals("") || phone.equals("")) {
                        set_login_bg(false);
                    } else {
                        set_login_bg(true);
                    }
                }
            }
        });

        mCode_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the captcha at 10 characters: pasting 12 keeps the first 10. setText calls
                // this watcher again with length 10, which fails the check, so there is no loop.
                // setSelection(10) moves the cursor to the end.
                if (s.length() > 10) {
                    mCode_edittext.setText(s.toString().substring(0, 10));
                    mCode_edittext.setSelection(10);
                    Toast.makeText(LoginActivity.this, "输入字数已达上限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = mname.getText().toString().trim();
                String pass = mpass.getText().toString().trim();
                // Unlike the phone and password watchers, this one does not check whether the
                // captcha row is visible; it always requires all three fields.
                if (s.toString().equals("") || phone.equals("") || pass.equals("")) {
                    set_login_bg(false);
                } else {
                    set_login_bg(true);
                }
            }
        });

        //短信界面内容变化
        mLinearLayout2_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The SMS login button is active only when both the phone and the SMS code are
                // non-empty. Its background is the flag onsmsloginclick checks.
                String code = mCode2_Edittext.getText().toString().trim();
                if (s.toString().equals("") || code.equals("")) {
                    mCode2_Button.setBackgroundResource(R.drawable.login_but_bg_hui);
                } else {
                    mCode2_Button.setBackgroundResource(R.drawable.login_but_bg);
                }
            }
        });

        mCode2_Edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone-field watcher, so whichever SMS field changes last decides the
                // button state.
                String phone = mLinearLayout2_edittext.getText().toString().trim();
                if (s.toString().equals("") || phone.equals("")) {
                    mCode2_Button.setBackgroundResource(R.drawable.login_but_bg_hui);
                } else {
                    mCode2_Button.setBackgroundResource(R.drawable.login_but_bg);
                }
            }
        });

        //点击小眼睛，进行是否显示密码，
        mpass.setOnclearClickListener(new BaseEditText.OnclearClickListener() {
            @Override
            public void OnclearClick(String code) {
                // Any code other than "1" hides the clear icon, even when the password field has
                // text.
                if (code.equals("1")) {
                    //显示密码
                    if (!getTvText(mpass).equals("")) {
                        mPass_Delete.setVisibility(View.VISIBLE); //显示清空
                    }
                } else {
                    //隐藏密码
                    mPass_Delete.setVisibility(View.GONE); //隐藏清空
                }
            }
        });

        //点击清空输入框的内容 点击×，密码输入框内容清空

        mPass_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires mpass's watcher, which hides this icon and greys the
                // login button.
                mpass.setText("");
            }
        });

        //手机号输入框内容变化
        mname.addTextChangedListener(new LoginEditText(this) {
            @Override
            public void afterTextChanged(Editable s) {
                String pass = mpass.getText().toString().trim();
                String code = mCode_edittext.getText().toString().trim();
                if (mCode_linear.getVisibility() == View.VISIBLE) {
                    if (s.toString().equals("") || pass.equals("") || code.equals("")) {
                        set_login_bg(false);
                    } else {
                        set_login_bg(true);
                    }
                } else {
                    if (s.toString().equals("") || pass.equals("")) {
                        set_login_bg(false);
                    } else {
                        set_login_bg(true);
                    }
                }
                super.afterTextChanged(s);
            }
        });

        mname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Copies the focus flag into mname.hasFoucs, then shows the clear icon only when
                // the field has focus and text.
                mname.hasFoucs = hasFocus;
                if (hasFocus) {
                    //不为空，就显示清空
                    mname.setClearIconVisible(mname.getText().length() > 0);

                } else {
                    //失焦，隐藏清空
                    mname.setClearIconVisible(false);

                    //手机号输入框失焦获取控制是否需要显示图形码
                    String phone = mname.getText().toString().trim().replaceAll(" ", "");
                    if (PhoneClass.isChinaPhoneLegal(phone)) {
                        init_NeedCaptcha(phone, true);
                    }

                }
            }
        });


        //电话号码的输入改变

        mLinearLayout2_edittext.addTextChangedListener(new BasePhoneEditText(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });

        mLinearLayout1_Go_toTextLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLineaLayout1.setVisibility(View.GONE);
                mLineaLayout2.setVisibility(View.VISIBLE);
                // Switching to SMS login copies the password panel's phone into the SMS phone
                // field. Switching back does not copy anything the other way.
                mLinearLayout2_edittext.setText(getTvText(mname));
            }
        });

        mLinearLayout2_Go_toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLineaLayout1.setVisibility(View.VISIBLE);
                mLineaLayout2.setVisibility(View.GONE);
            }
        });
        mCode_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mname.getText().toString().trim().replaceAll(" ", "");
                if (PhoneClass.isChinaPhoneLegal(phone)) {
                    // bo false skips the same-phone check, so tapping the image always fetches a
                    // new captcha.
                    init_NeedCaptcha(phone, false);
                } else {
                    ToastUtil.show(LoginActivity.this, "请输入正确的手机号");
                }
            }
        });
        //图形验证码刷新
        mCode_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mname.getText().toString().trim().replaceAll(" ", "");
                if (PhoneClass.isChinaPhoneLegal(phone)) {
                    // The same as tapping the image: a forced captcha request for the current
                    // valid phone.
                    init_NeedCaptcha(phone, false);
                } else {
                    ToastUtil.show(LoginActivity.this, "请输入正确的手机号");
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the resend countdown so its callbacks cannot touch views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        FirstHeadUtils firstHeadUtils = new FirstHeadUtils();
        // When FirstHeadUtils.getHeader() is true, a HeadEvent("1") is posted on the default
        // EventBus for subscribers elsewhere in the app.
        if (firstHeadUtils.getHeader()) {
            EventBus.getDefault().post(new HeadEvent("1"));
        }

    }

    //验证码登录
    public void onsmsloginclick(View view) {
        // Two drawables loaded from the same resource share a ConstantState. Equality therefore
        // means the button still has the grey background, and the tap is ignored.
        Drawable background = mCode2_Button.getBackground();
        Drawable.ConstantState hui = getResources().getDrawable(R.drawable.login_but_bg_hui).getConstantState();
        if (background.getConstantState().equals(hui)) return;
        if (!policy_check.isChecked()) {
            ToastUtil.show(this, "请阅读并勾选相关协议");
            return;
        }
        // The keyboard is asked to show and then hidden against the tapped view's window, so it
        // ends up closed after a login tap.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);//键盘
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏键盘在点击登陆之后

        // The dialog appears before validation, so every early return after this point must
        // dismiss it.
        showdialog();
        String phone = getTvText(mLinearLayout2_edittext).replaceAll(" ", "");//电话
        if (!PhoneClass.isChinaPhoneLegal(phone)) {
            ToastUtil.show(this, "您输入的手机号不正确");
            ialog.dismiss();
            return;
        }
        String code = mCode2_Edittext.getText().toString().trim();
        // Locks the SMS button against repeat submits. initUrl's failure paths and onMineInfo's
        // error path unlock it again.
        mCode2_Button.setClickable(false);
        Map<String, Object> map = new HashMap<>();
        // The SMS code goes in initUrl's pass parameter, so it is hashed with MD5Util.encrypt and
        // sent under "password". The map starts empty because SMS login sends no captcha.
        initUrl(phone, code, "sms", map);

    }

    //密码框登录
    public void onloginclick(View view) {
        // Checks run in this order: grey button, policy checkbox, empty phone, empty password,
        // phone format. Only the last three show the loading dialog and then dismiss it.
        Drawable background = login.getBackground();
        Drawable.ConstantState hui = getResources().getDrawable(R.drawable.login_but_bg_hui).getConstantState();
        if (background.getConstantState().equals(hui)) return;
        if (!policy_check.isChecked()) {
            ToastUtil.show(this, "请阅读并勾选相关协议");
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);//键盘
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏键盘在点击登陆之后

        showdialog();

        phone = getTvText(mname).replaceAll(" ", "");//电话
        pass = getTvText(mpass);//密码
        if (phone.equals("")) {
            ToastUtil.show(this, "请输入账号");
            ialog.dismiss();
            return;
        }

        if (pass.equals("")) {
            ToastUtil.show(this, "请输入密码");
            ialog.dismiss();
            return;
        }

        if (!PhoneClass.isChinaPhoneLegal(phone)) {
            ToastUtil.show(this, "您输入的手机号不正确");
            ialog.dismiss();
            return;
        } else {
            login.setClickable(false);
            int visibility = mCode_linear.getVisibility();
            Map<String, Object> map = new HashMap<>();
            // The image captcha is sent only when its row is visible. A hidden row sends no
            // "captcha" key, even if the field has text.
            if (visibility == View.VISIBLE) {
                String code = mCode_edittext.getText().toString().trim();
                map.put("captcha", code);
            }
            initUrl(phone, pass, "password", map);

        }
    }

    /**
     * Fills map with device_source "mall", phone, the MD5 of pass and way, adding to any captcha
     * already there. way "password" posts to PasswordLogin; any other value posts to SmsLogin.
     */
    private void initUrl(final String phone, final String pass, final String way, Map<String, Object> map) {
        String path = "";
        map.put("device_source", "mall");
        map.put("phone", phone);
        map.put("password", MD5Util.encrypt(pass));
        map.put("way", way);
        if (way.equals("password")) {
            path = "?s=User.Auth.PasswordLogin";
        } else {
            path = "?s=User.Auth.SmsLogin";
        }
        HttpUtils.doPosts(BaseUrl.BaseURL + path, LoginActivity.this, map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so all view work is moved to the UI
                // thread.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        error_toast();
                        mCode2_Button.setClickable(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before switching threads. The Runnable
                // then uses the resulting string.
                String result = response.body().string();
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any response that does not begin exactly with {"ret": is treated as a
                        // request error. Both login buttons are unlocked because either path may
                        // have led here.
                        if (!result.startsWith("{\"ret\":")) {
                            ToastUtil.show(LoginActivity.this, "网络请求错误！！");
                            ialog.dismiss();
                            login.setClickable(true);
                            mCode2_Button.setClickable(true);
                            return;
                        } else {
                            BaseResponse baseResponse = JsonUtils.jsonToClass(result, BaseResponse.class);
                            String msg = baseResponse.getMsg();
                            baseResponse.getData();
                            int errcode = baseResponse.getErrcode();
                            // errcode 200 means success. data.access_token is parsed with
                            // org.json, and token, phone and firsthead "1" are stored. The dialog
                            // stays up while onMineInfo runs.
                            if (errcode == 200) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    JSONObject data1 = json.getJSONObject("data");
                                    String tokens = data1.getString("access_token");
                                    edit.putString("token", tokens).commit();
                                    edit.putString("phone", phone).commit();
                                    edit.putString("firsthead", "1").commit();
                                    onMineInfo();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    error_toast();
                                    mCode2_Button.setClickable(true);
                                }
                            } else {
                                // On a server rejection, the captcha state for this phone is
                                // re-checked with bo false. Only the button for the login method
                                // used is unlocked, and the server's msg is shown.
                                ialog.dismiss();
                                //重置验证码获取
                                init_NeedCaptcha(phone, false); // 判断这个手机号是否需要获取验证码
                                if (way.equals("password")) {
                                    login.setClickable(true);
                                } else {
                                    mCode2_Button.setClickable(true);
                                }
                                ToastUtil.show(LoginActivity.this, msg);
                            }
                        }
                    }
                });
            }
        });

    }


    /**
     * Fetches the user profile by GET, with uid and token read from the store. The token is the
     * one initUrl has just saved; uid is read here but not written in this class.
     */
    private void onMineInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "mall");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        HttpClient client = new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.UserURL)
                .setApiUrl(BaseUrl.GetUser)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build();
        client.enqueue(new BaseHttpCallBack<MIneInfoBean>() {
            @Override
            public void error(String message, int code) {
                ialog.dismiss();
                login.setClickable(true);
                mCode2_Button.setClickable(true);
                // A non-zero APN type together with a connected network counts as a server error;
                // anything else is reported as a network problem.
                if (NetStateUtils.getAPNType(LoginActivity.this) != 0
                        && NetStateUtils.isNetworkConnected(LoginActivity.this)) {
                    // Code 10101 clears the stored token, finishes every activity through
                    // AppManager and starts a fresh LoginActivity.
                    if (code == 10101) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(LoginActivity.this, "账号异地登录");
                        AppManager.getAppManager().finishAllActivity();
                        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(LoginActivity.this, message);
                    }
                } else {
                    ToastUtil.show(LoginActivity.this, "网络异常，请稍后再试");
                }
            }

            @Override
            public MIneInfoBean convert(JsonElement element) {
                return JsonUtils.jsonToClass(element, MIneInfoBean.class);
            }

            @Override
            public void onSucess(MIneInfoBean bean) {
                edit.putString("nickname", bean.getNickname()).commit();
                // The avatar is stored as a full URL, made by prefixing BaseUrl.PictureURL to the
                // relative path the bean returns.
                edit.putString("head", BaseUrl.PictureURL + bean.getAvatar()).commit();
                // Routing: "project" → selcetIndex 2, "shop" or "changes" → 3, "shopdetail" →
                // finish only, back to the caller, null → MainActivity with no index. Any other
                // non-null value matches no branch, so the screen stays open.
                if (change != null) {
                    if (change.equals("project")) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("selcetIndex", 2);
                        startActivity(intent);
                        finish();
                    } else if (change.equals("shop")) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("selcetIndex", 3);
                        startActivity(intent);
                        finish();
                    } else if (change.equals("changes")) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("selcetIndex", 3);
                        startActivity(intent);
                        finish();
                    } else if (change.equals("shopdetail")) {
                        finish();
                    }
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


    }

    /**
     * Shows "登陆失败", dismisses the dialog and unlocks only the password button; callers that need
     * it unlock the SMS button themselves.
     */
    private void error_toast() {
        ToastUtil.show(this, "登陆失败");
        ialog.dismiss();
        login.setClickable(true);
    }

    @Override
    protected void onStop() {
        // Dismisses a dialog still showing when the screen stops, for example after a successful
        // login has started MainActivity.
        super.onStop();
        if (ialog != null && ialog.isShowing()) {
            ialog.dismiss();
        }
    }

    @Override
    public String getTvText(TextView tv) {
        return tv.getText().toString();
    }

    /**
     * Each call makes a new LoadingDialog and replaces ialog, so only the newest dialog can be
     * dismissed through the field.
     */
    private void showdialog() {
        ialog = new LoadingDialog(LoginActivity.this, R.layout.view_tips_loading, "登录中...");
        ialog.setCancelable(false);
        ialog.setCanceledOnTouchOutside(false);
        ialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ialog.show();

    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms exits through finish and AppManager.AppExit. For
        // example, presses at t and t+1500 exit; a press at t+2500 shows the hint again and resets
        // firstTime. Returning true consumes the key, so back never simply closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                AppManager.getAppManager().AppExit(this);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
