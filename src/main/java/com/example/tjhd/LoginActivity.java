/*
 * Runs the sign-in screen. In password login the server can ask for an image captcha for each
 * phone number; SMS login needs an image captcha before a code is sent. initData first hands any
 * deep link to OpenEgorTj and then checks the version. autoLogin runs only after that check ends
 * or after its dialog is dismissed. Both login ways go through login, which saves the token,
 * fetches the user info and leaves the next screen to OpenEgorTj; the Retrofit callbacks run on
 * the main thread, so they update views directly.
 */
package com.example.tjhd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.MD5Util;
import com.example.base.Util;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.dialog.Upgrade_dialog;
import com.example.tjhd.egou.OpenEgorTj;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.fenlenor.shop.Utils.PhoneClass;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The platform's login screen and start: password login (with the image captcha when the server asks
 * for one) and SMS login, on ApiManager.getLoginInstance(); stores the token and the user, then routes
 * through OpenEgorTj. A VIEW intent whose data carries id (and sku_id) opens that brand or product.
 * On start it checks the app's version (Tj.App.CheckVersion) and offers the update; a remembered
 * phone and password log in after that check, and not while a required update downloads.
 */
public class LoginActivity extends BaseActivity implements BaseInterface {
    /**
     * mLinear_pass and mLinear_sms hold the two login forms, with one shown at a time.
     * mLinear_captcha is the password form's captcha row, and its visibility decides whether the
     * login request carries a captcha.
     */
    private LinearLayout mLinear_pass, mLinear_sms, mLinear_captcha;
    private TextView mTv_title, mTv_to_sms, mTv_to_pass;
    private EditText mEdit_phone, mEdit_pass, mEdit_captcha;
    private EditText mEdit_sms_phone, mEdit_sms_captcha, mEdit_sms_code;
    private ImageView mImage_captcha, mImage_sms_captcha;
    private Button mButton, mButton_getcode, mButton_sms;
    private CheckBox mPolicy_check;
    /**
     * Created only after an SMS code has been sent, and null until then, hence the null check in
     * onDestroy.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tj_login);
        // initView must come first because initData starts requests whose callbacks write to the
        // views it finds.
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTv_title = findViewById(R.id.activity_tj_login_title);
        mLinear_pass = findViewById(R.id.activity_tj_login_pass_linear);
        mLinear_sms = findViewById(R.id.activity_tj_login_sms_linear);
        mLinear_captcha = findViewById(R.id.activity_tj_login_captcha_linear);
        mEdit_phone = findViewById(R.id.activity_tj_login_phone);
        mEdit_pass = findViewById(R.id.activity_tj_login_pass);
        mEdit_captcha = findViewById(R.id.activity_tj_login_captcha);
        mImage_captcha = findViewById(R.id.activity_tj_login_captcha_image);
        mButton = findViewById(R.id.activity_tj_login_button);
        mTv_to_sms = findViewById(R.id.activity_tj_login_to_sms);
        mEdit_sms_phone = findViewById(R.id.activity_tj_login_sms_phone);
        mEdit_sms_captcha = findViewById(R.id.activity_tj_login_sms_captcha);
        mImage_sms_captcha = findViewById(R.id.activity_tj_login_sms_captcha_image);
        mEdit_sms_code = findViewById(R.id.activity_tj_login_sms_code);
        mButton_getcode = findViewById(R.id.activity_tj_login_sms_getcode);
        mButton_sms = findViewById(R.id.activity_tj_login_sms_button);
        mTv_to_pass = findViewById(R.id.activity_tj_login_to_pass);
        mPolicy_check = findViewById(R.id.activity_tj_login_policy_check);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // The deep link is used only from a VIEW intent whose data has an id parameter, and a
        // missing sku_id is passed as an empty string, e.g. "?id=12" passes "12" and "".
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null && uri.getQueryParameter("id") != null) {
            String sku_id = uri.getQueryParameter("sku_id");
            OpenEgorTj.addOpenSkuOrDetails(this, true, uri.getQueryParameter("id"), sku_id == null ? "" : sku_id);
        } else {
            OpenEgorTj.addOpenSkuOrDetails(this, false);
        }
        // The version check comes last and is the only way into autoLogin, so a saved login waits
        // for the update decision.
        checkVersion();
    }

    //自动登录：记住的手机号与密码（版本检查之后；强制更新时不登录）
    private void autoLogin() {
        SharedPreferences sp = getSharedPreferences("AutomaticLogin", MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String userpass = sp.getString("userpass", "");
        // The saved phone is filled in even when no password is stored, so the user only has to
        // type the password.
        mEdit_phone.setText(phone);
        if (!phone.equals("") && !userpass.equals("")) {
            mEdit_pass.setText(userpass);
            // Ticking the policy box lets a manual retry with the login button pass its check.
            // This automatic login sends no captcha, and if it fails, login asks needCaptcha.
            mPolicy_check.setChecked(true);
            Map<String, String> map = new HashMap<>();
            map.put("way", "password");
            login(phone, userpass, "password", map);
        } else if (PhoneClass.isChinaPhoneLegal(phone)) {
            needCaptcha(phone);
        }
    }

    @Override
    public void initViewOper() {
        mEdit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String phone = getTvText(mEdit_phone);
                // The captcha need depends on the phone, so it is checked again each time the
                // field loses focus holding a valid number.
                if (!hasFocus && PhoneClass.isChinaPhoneLegal(phone)) {
                    needCaptcha(phone);
                }
            }
        });
        mImage_captcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = getTvText(mEdit_phone);
                // A tap fetches a new captcha for the current phone, and this also hides the row
                // if the server no longer asks for one.
                if (PhoneClass.isChinaPhoneLegal(phone)) {
                    needCaptcha(phone);
                } else {
                    Util.showToast(act, "请输入正确的手机号");
                }
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failure, in this order: policy box, empty phone,
                // empty password, phone format, and then the captcha when its row is shown.
                if (!mPolicy_check.isChecked()) {
                    Util.showToast(act, "请阅读并勾选相关协议");
                    return;
                }
                String phone = getTvText(mEdit_phone);
                String pass = mEdit_pass.getText().toString();
                if (phone.equals("")) {
                    Util.showToast(act, "请输入账号");
                    return;
                }
                if (pass.equals("")) {
                    Util.showToast(act, "请输入密码");
                    return;
                }
                if (!PhoneClass.isChinaPhoneLegal(phone)) {
                    Util.showToast(act, "您输入的手机号不正确");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("way", "password");
                // The captcha is sent only while its row is visible, so a phone that needs none
                // logs in with way=password alone.
                if (mLinear_captcha.getVisibility() == View.VISIBLE) {
                    String captcha = getTvText(mEdit_captcha);
                    if (captcha.equals("")) {
                        Util.showToast(act, "请输入图形验证码");
                        return;
                    }
                    map.put("captcha", captcha);
                }
                login(phone, pass, "password", map);
            }
        });
        mTv_to_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinear_pass.setVisibility(View.GONE);
                mLinear_sms.setVisibility(View.VISIBLE);
                mTv_title.setText("短信登录");
                // Switching to SMS copies the typed phone across and loads a fresh image captcha,
                // which the code request needs.
                mEdit_sms_phone.setText(getTvText(mEdit_phone));
                getCaptcha();
            }
        });
        mTv_to_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinear_sms.setVisibility(View.GONE);
                // Switching back leaves the SMS fields and any running countdown as they are.
                mLinear_pass.setVisibility(View.VISIBLE);
                mTv_title.setText("密码登录");
            }
        });
        mImage_sms_captcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCaptcha();
            }
        });
        mButton_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = getTvText(mEdit_sms_phone);
                if (!PhoneClass.isChinaPhoneLegal(phone)) {
                    Util.showToast(act, "请输入正确的手机号");
                    return;
                }
                // Both fields are checked locally before sendLoginSms, which then blocks the
                // button until the server answers.
                String captcha = getTvText(mEdit_sms_captcha);
                if (captcha.equals("")) {
                    Util.showToast(act, "请输入图形验证码");
                    return;
                }
                sendLoginSms(phone, captcha);
            }
        });
        mButton_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPolicy_check.isChecked()) {
                    Util.showToast(act, "请阅读并勾选相关协议");
                    return;
                }
                String phone = getTvText(mEdit_sms_phone);
                if (!PhoneClass.isChinaPhoneLegal(phone)) {
                    Util.showToast(act, "您输入的手机号不正确");
                    return;
                }
                String code = getTvText(mEdit_sms_code);
                if (code.equals("")) {
                    Util.showToast(act, "请输入验证码");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("way", "sms");
                // The SMS code travels in login's password argument, so it is MD5-hashed the same
                // way as a password.
                login(phone, code, "sms", map);
            }
        });
    }

    //版本检查：新于当前版本，且强制更新或不是用户取消过的版本时弹出更新
    private void checkVersion() {
        ApiManager.getNoTokenInstance().create(ApiService.class)
                .postTj_App_CheckVersion("Tj.App.CheckVersion")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        // Only a 200 result with readable data can show the dialog. Any other
                        // result, a JSON error or a network failure falls through to autoLogin, so
                        // startup goes on.
                        if (Utils_Json.getCode_result(body).equals("200")) {
                            try {
                                JSONObject data = new JSONObject(body).getJSONObject("data");
                                String version = data.getString("version");
                                // required is compared as the text "1", and any other value means
                                // the update is optional.
                                String required = data.getString("required");
                                // Read from the "apk" preferences under "version"; it is an empty
                                // string when nothing is stored there.
                                String declined = getSharedPreferences("apk", MODE_PRIVATE).getString("version", "");
                                // The local version is VERSION_NUMBER with its label text removed
                                // and trimmed. A required update shows even if it was declined,
                                // and an optional one only if it differs from the declined
                                // version; e.g. server 5.18.10, declined 5.18.10 and required "0"
                                // skip the dialog.
                                if (isNewer(version, ApiManager.VERSION_NUMBER.replace("版本号", "").trim())
                                        && (required.equals("1") || !version.equals(declined))) {
                                    Upgrade_dialog dialog = new Upgrade_dialog(act, required, data.getString("url"), data.getString("content"), version);
                                    dialog.setOndismissClickListener(new Upgrade_dialog.OndismissClickListener() {
                                        @Override
                                        public void ondismissClick(int type) {
                                            // Any dismiss type other than 2 goes on to autoLogin;
                                            // type 2 leaves the user on this screen without one.
                                            if (type != 2) {
                                                autoLogin();
                                            }
                                        }
                                    });
                                    // A required update cannot be cancelled with back or an
                                    // outside tap.
                                    dialog.setCancelable(!required.equals("1"));
                                    dialog.show();
                                    // Returning here keeps autoLogin from running until the
                                    // dialog's listener calls it.
                                    return;
                                }
                            } catch (JSONException e) {
                            }
                        }
                        autoLogin();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        autoLogin();
                    }
                });
    }

    //逐段比较版本号，如 5.18.10 新于 5.18.2
    private boolean isNewer(String version, String current) {
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        // Segments are compared as numbers, so 4.9 against 4.10 compares 9 with 10 and is older,
        // which a text comparison would get wrong. Missing segments count as 0, so 5.18 equals
        // 5.18.0.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Equal versions are not newer, so no dialog appears for the version already installed.
        return false;
    }

    //判断该手机号登录是否需要图形验证码，data为false时不需要，否则为图片
    private void needCaptcha(String phone) {
        ApiManager.getLoginInstance().create(ApiService.class)
                .postUser_Auth_LoginNeedCaptcha("User.Auth.LoginNeedCaptcha", phone)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        if (Utils_Json.getCode_result(body).equals("200")) {
                            // Starts as "false", so a body whose data cannot be read hides the
                            // row, just as when no captcha is needed.
                            String data = "false";
                            try {
                                data = new JSONObject(body).getString("data");
                            } catch (JSONException e) {
                            }
                            if (data.equals("false")) {
                                mLinear_captcha.setVisibility(View.GONE);
                            } else {
                                show_bitmap(mImage_captcha, data);
                                mEdit_captcha.setText("");
                                mLinear_captcha.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // On a network failure the row keeps its current state.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    //短信登录的图形验证码
    private void getCaptcha() {
        // The second argument names User.Auth.SendLoginSms as the service this captcha is for, and
        // the image is read from data.captcha.
        ApiManager.getLoginInstance().create(ApiService.class)
                .postUser_Auth_GetCaptcha("User.Auth.GetCaptcha", "User.Auth.SendLoginSms")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        if (Utils_Json.getCode_result(body).equals("200")) {
                            try {
                                show_bitmap(mImage_sms_captcha, new JSONObject(body).getJSONObject("data").getString("captcha"));
                            } catch (JSONException e) {
                            }
                        } else {
                            // A non-200 answer shows the server's message and keeps the old image.
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    // A network failure also leaves the previous image in place.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    private void sendLoginSms(String phone, String captcha) {
        // Disabled before the request so repeated taps cannot send several codes. An error or a
        // failure enables it again; after success only the countdown does.
        mButton_getcode.setClickable(false);
        ApiManager.getLoginInstance().create(ApiService.class)
                .postUser_Auth_SendLoginSms("User.Auth.SendLoginSms", phone, captcha)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(body);
                        if (code.equals("200")) {
                            Util.showToast(act, "验证码发送成功");
                            startCountDown();
                        } else {
                            mButton_getcode.setClickable(true);
                            // The typed captcha answer is cleared on every error result, because a
                            // new image is loaded right after.
                            mEdit_sms_captcha.setText("");
                            // For code 10036 the new captcha comes in the same response's
                            // data.captcha; if that cannot be read, getCaptcha fetches one.
                            if (code.equals("10036")) {
                                Util.showToast(act, "图形验证码错误");
                                try {
                                    show_bitmap(mImage_sms_captcha, new JSONObject(body).getJSONObject("data").getString("captcha"));
                                } catch (JSONException e) {
                                    getCaptcha();
                                }
                            } else {
                                Util.showToast(act, Utils_Json.getCode_msg(body));
                                getCaptcha();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mButton_getcode.setClickable(true);
                    }
                });
    }

    private void startCountDown() {
        mButton_getcode.setTextColor(Color.parseColor("#CCCCCC"));
        // Counts down 60 seconds in 1-second ticks. onTick gets the milliseconds left, e.g. 59800
        // shows 59.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                mButton_getcode.setText(l / 1000 + " 秒后可重新获取");
            }

            @Override
            public void onFinish() {
                // The button, disabled in sendLoginSms, becomes usable again only here after a
                // successful send.
                mButton_getcode.setClickable(true);
                mButton_getcode.setTextColor(Color.parseColor("#409DFE"));
                mButton_getcode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * way "password" posts User.Auth.PasswordLogin, "sms" User.Auth.SmsLogin; like the mall, the
     * password field carries the MD5 of the password or of the SMS code.
     */
    private void login(final String phone, final String pass, final String way, Map<String, String> map) {
        // The loading dialog stays up through the user-info request on success, and every failure
        // path here dismisses it.
        dialogShow(false, "登录中...");
        String service = way.equals("password") ? "User.Auth.PasswordLogin" : "User.Auth.SmsLogin";
        // Only the request carries the hash; add_Automatic below receives the value as typed.
        ApiManager.getLoginInstance().create(ApiService.class)
                .postLogin(service, phone, MD5Util.encrypt(pass), map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        if (Utils_Json.getCode_result(body).equals("200")) {
                            // The token is stored before getUserInfo starts, and only password
                            // logins are remembered for auto-login.
                            Utils_Json.saveToken(act, body);
                            if (way.equals("password")) {
                                Utils_Sp.add_Automatic(act, phone, pass);
                            }
                            getUserInfo(phone);
                        } else {
                            dialogDismiss();
                            if (way.equals("password")) {
                                // After a failed password login the captcha need is checked again,
                                // so the row appears if the server now asks for it.
                                needCaptcha(phone);
                            }
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        dialogDismiss();
                        Util.showToast(act, "网络请求错误");
                    }
                });
    }

    //登录后获取用户信息并保存，然后按电商开关跳转
    private void getUserInfo(final String phone) {
        ApiManager.getInstance().create(ApiService.class)
                .postGetUserInfo("User.Login.GetUserInfo")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        // Dismissed first so the dialog closes on both results, before any route
                        // or toast.
                        dialogDismiss();
                        if (Utils_Json.getCode_result(body).equals("200")) {
                            Utils_Json.saveUserInfo(body, act);
                            // The login phone is written only when the saved user info left the
                            // phone empty.
                            if (Utils_Sp.get_phone(act).equals("")) {
                                Utils_Sp.setUserInfo(act, "phone", phone);
                            }
                            // OpenEmApi decides where the user goes next; this method starts no
                            // screen itself.
                            new OpenEgorTj(act).OpenEmApi();
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        dialogDismiss();
                        Util.showToast(act, "网络请求错误");
                    }
                });
    }

    //data:image/png;base64,... 取逗号后的内容解码
    private void show_bitmap(ImageView image, String data) {
        // With no comma, indexOf gives -1, so decoding starts at 0 and the whole string is read as
        // base64.
        byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not an image, and that leaves the
        // ImageView empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        image.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks and onFinish from touching the button after the activity is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
