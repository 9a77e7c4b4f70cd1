/*
 * Screen that asks the user to confirm a phone-number change with their login password and an
 * image captcha. On start it reads the user id and phone from the launching intent, fetches a
 * captcha, keeps its id in captId and draws the Base64 image. Two text watchers turn the submit
 * button on only while both fields hold non-blank text, tracked by mButton_boolean. Submitting
 * posts the MD5 of the password, the typed captcha and captId. Success hands the returned ticket
 * to Change_phone_Activity, and each failure code has its own recovery, most of them fetching a
 * fresh captcha.
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.fenlenor.shop.Home.Bean.GetCaptchaBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Login.LoginActivity;
import com.fenlenor.shop.Mine.Bean.VerifyResetPhonePasswordBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.BaseEditText_two;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.MD5Util;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.Reg_Graphical_code_Dialog;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机  进行密码验证
 */
public class Change_phone_validation_code_Activity extends Baseacivity {

    private ImageView mFinish;
    private EditText mPassword;
    private BaseEditText_two mCode;
    private ImageView mCode_image;  //图片验证码
    private ImageView mCode_refresh;    //验证码刷新
    private Button mButton;
    /**
     * Inverted flag: true means the submit button is disabled and clicks are ignored; the text
     * watchers set it false once both fields hold non-blank text.
     */
    private boolean mButton_boolean = true;
    private String mUid;
    private String mPhone;
    /**
     * Id of the captcha currently shown, set by each captcha response and sent as session_id so
     * the server can pair the typed code with its image; it stays null until the first response
     * arrives.
     */
    private String captId;

    @Override
    protected int setLayout() {
        return R.layout.activity_change_phone_validation_code;
    }

    @Override
    protected void initDatas() {
        // initView must run first, because initData's captcha callback draws into mCode_image and
        // initViewOper attaches listeners to the views found there.
        initView();
        initData();
        initViewOper();
    }

    public void initView() {
        mFinish = findViewById(R.id.activity_change_phone_validation_code_finish);
        mPassword = findViewById(R.id.activity_change_phone_validation_code_phone);
        mCode = findViewById(R.id.activity_change_phone_validation_code_code);
        mCode_image = findViewById(R.id.activity_change_phone_validation_code_image);
        mCode_refresh = findViewById(R.id.activity_change_phone_validation_code_refresh);

        mButton = findViewById(R.id.activity_change_phone_validation_code_button);

        mButton.setBackgroundResource(R.drawable.button_transparent_blue);
        // Starts disabled since both fields are empty.
        mButton_boolean = true;
    }

    public void initData() {
        Intent intent = getIntent();
        // Incoming keys are "mUid" and "phone"; either is null if the caller omitted it, and is
        // then sent as-is in the verify request.
        mUid = intent.getStringExtra("mUid");
        mPhone = intent.getStringExtra("phone");

        init_code();
    }

    /**
     * 获取图片验证码
     */
    private void init_code() {
        //获取图片验证码
        Map<String, Object> mapcode = new HashMap<>();
        // The "resetphone" code and "mall" source go with the captcha request to EGBaseURL, while
        // verification below uses BaseURL with source "app".
        mapcode.put("code", "resetphone");
        mapcode.put("device_source", "mall");
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setApiUrl(BaseUrl.GetCaptcha)
                .setParamser(mapcode)
                .get()
                .build()
                .enqueue(new BaseHttpCallBack<GetCaptchaBean>() {
                    // Failures are ignored, so the previous image, or none, stays shown until the
                    // user taps refresh.
                    @Override
                    public void error(String message, int code) {

                    }

                    @Override
                    public GetCaptchaBean convert(JsonElement element) {
                        return JsonUtils.jsonToClass(element, GetCaptchaBean.class);
                    }

                    @Override
                    public void onSucess(GetCaptchaBean result) {//验证码
                        // Each new captcha replaces captId, so submit sends the id of the most
                        // recently received image.
                        captId = result.getId();
                        show_bitmap(result.getCaptcha());
                    }
                });
    }

    /**
     * 显示图片验证码
     *
     * @param bitmap2 图片的base64数据
     */
    private void show_bitmap(String bitmap2) {

        // Expects text shaped like a data URI, header then comma then Base64 body; element 1 of
        // the split is the body, and a value with no comma makes index 1 throw.
        Bitmap bitmap = Reg_Graphical_code_Dialog.base64ToBitmap
                (bitmap2.split(",")[1]);

        mCode_image.setImageBitmap(bitmap);

    }

    public void initViewOper() {

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard for the disabled state; the button stays clickable and only its look
                // changes.
                if (mButton_boolean) {
                    return;
                }

                String password = mPassword.getText().toString().trim();
                String code = mCode.getText().toString().trim();

                Map<String, Object> params = new HashMap<>();
                params.put("device_source", "app");
                params.put("uid", mUid);
                params.put("token", tjhdshop.getString("token", ""));
                params.put("phone", mPhone);
                // Only the MD5 digest of the trimmed password goes into the request, not the plain
                // text.
                params.put("password", MD5Util.encrypt(password));
                params.put("captcha", code);
                // Pairs the typed captcha with the image it was read from.
                params.put("session_id", captId);
                new HttpClient.Buidler()
                        .setBaseUrl(BaseUrl.BaseURL)
                        .setApiUrl(BaseUrl.VerifyResetPhonePassword)
                        .setParamser(params)
                        .post()
                        .setHeadres(HeaderUtils.getInstance())
                        .build()
                        .enqueue(new BaseHttpCallBack<VerifyResetPhonePasswordBean>() {
                            @Override
                            public void error(String message, int code) {
                                // Connectivity is checked first, so an offline failure shows a
                                // network message instead of falling into the server-code
                                // branches.
                                if (NetStateUtils.getAPNType(Change_phone_validation_code_Activity.this) == 0 || !NetStateUtils.isNetworkConnected(Change_phone_validation_code_Activity.this)) {
                                    ToastUtil.show(Change_phone_validation_code_Activity.this, "网络异常，请稍后再试");
                                    return;
                                }
                                // 10101 or 401 means the session is no longer valid: the stored
                                // token is blanked, every activity tracked by AppManager is
                                // closed, and a sticky TjShowEvent is posted so a subscriber that
                                // registers later still receives it.
                                if (code == 10101 || code == 401) {
                                    edit.putString("token", "").commit();
                                    ToastUtil.show(Change_phone_validation_code_Activity.this, "账号已失效，请重新登录");
                                    AppManager.getAppManager().finishAllActivity();
                                    EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", Change_phone_validation_code_Activity.this));
                                    return;
                                }
                                // Lockout after repeated wrong passwords opens LoginActivity but
                                // does not finish this screen.
                                if (code == 10030) {
                                    ToastUtil.show(Change_phone_validation_code_Activity.this, "连续错误5次，账号锁定5分钟");
                                    Intent intent = new Intent(Change_phone_validation_code_Activity.this, LoginActivity.class);
                                    startActivity(intent);
                                    return;
                                } else if (code == 10111) {
                                    // Clearing the fields fires both text watchers, which put the
                                    // button back into its disabled state; a new captcha is
                                    // fetched so the next attempt carries a fresh id.
                                    mPassword.setText("");
                                    mCode.setText("");
                                    init_code();
                                    ToastUtil.show(Change_phone_validation_code_Activity.this, "密码错误，请重新输入");
                                    return;
                                } else if (code == 10036) {
                                    // A wrong captcha keeps the typed password and clears only the
                                    // code field.
                                    mCode.setText("");
                                    init_code();
                                    ToastUtil.show(Change_phone_validation_code_Activity.this, "验证码错误，请重新输入");
                                    return;
                                } else {
                                    // Any other code shows the server's message text and still
                                    // refreshes the captcha.
                                    init_code();
                                    ToastUtil.show(Change_phone_validation_code_Activity.this, message);
                                }
                            }

                            @Override
                            public VerifyResetPhonePasswordBean convert(JsonElement element) {
                                return JsonUtils.jsonToClass(element, VerifyResetPhonePasswordBean.class);
                            }

                            @Override
                            public void onSucess(VerifyResetPhonePasswordBean bean) {
                                Intent intent = new Intent(Change_phone_validation_code_Activity.this, Change_phone_Activity.class);
                                // Forwards the returned ticket with the user id and phone, the
                                // phone now under the key "mPhone" rather than the "phone" key
                                // read in initData; finish() then removes this screen so Back
                                // skips it.
                                intent.putExtra("ticket", bean.getResult().getTicket());
                                intent.putExtra("mUid", mUid);
                                intent.putExtra("mPhone", mPhone);
                                startActivity(intent);
                                finish();
                            }
                        });
            }
        });

        //监听文字的改变
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String code = mCode.getText().toString().trim();
                // Enabling needs both fields non-blank after trimming; for example password "abc"
                // with code "  " stays disabled, because the code trims to "".
                if (s.toString().equals("") || code.equals("")) {
                    mButton.setBackgroundResource(R.drawable.button_transparent_blue);
                    mButton.setTextColor(Color.parseColor("#50333333"));
                    mButton_boolean = true;
                } else {
                    mButton.setBackgroundResource(R.drawable.act_login_but_selected);
                    mButton.setTextColor(Color.parseColor("#333333"));
                    mButton_boolean = false;
                }
            }
        });
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = mPassword.getText().toString().trim();
                // Mirrors the password watcher but changes only the background, so the text colour
                // keeps whatever the password watcher last set.
                if (s.toString().equals("") || password.equals("")) {
                    mButton.setBackgroundResource(R.drawable.button_transparent_blue);
                    mButton_boolean = true;
                } else {
                    mButton.setBackgroundResource(R.drawable.but_click_on_the_effect_of);
                    mButton_boolean = false;
                }
            }
        });

        //图片验证码刷新
        mCode_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual refresh requests a new image and, on success, replaces captId.
                init_code();
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {

    }
}
