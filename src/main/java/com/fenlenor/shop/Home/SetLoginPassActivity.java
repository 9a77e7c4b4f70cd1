/*
 * Lets a user set an initial login password: a button handler checks the two entered passwords
 * locally and, only when they pass, sends a hashed copy to the server with the stored uid and
 * token. processLogic wires the click handlers and OnSettingPassWord builds and sends the request.
 * Its callback either writes a flag through edit, posts an event and closes the screen, or reports
 * the error, clearing the token and closing all activities for codes 10101 and 401. The tjhdshop
 * and edit fields it reads and writes come from Baseacivity.
 */
package com.fenlenor.shop.Home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Base.HeadEvent;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.MD5Util;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.PhoneClass;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 首次登陆初始化密码
 */
public class SetLoginPassActivity extends Baseacivity {
    @BindView(R.id.rela_setlogin_back)
    RelativeLayout relaSetloginBack;
    @BindView(R.id.edi_setpass)
    EditText ediSetpass;
    @BindView(R.id.edi_setpass_two)
    EditText ediSetpassTwo;
    @BindView(R.id.lin_change_password)
    LinearLayout linChangePassword;

    @Override
    protected int setLayout() {
        return R.layout.activity_set_login;
    }

    /**
     * The only place the click listeners are attached; without this call neither the back area nor
     * the submit button reacts.
     */
    @Override
    protected void processLogic() {
        onClick();
    }



    @Override
    protected void initDatas() {

    }

    private void onClick() {
        {
            relaSetloginBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            linChangePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in a fixed order and stop at the first failure with a toast:
                    // first field empty, first field format, second field empty, second field
                    // format, then equality. Both values are trimmed, so leading and trailing
                    // spaces never count; for example "abc12345" against "abc12346" passes every
                    // format check and is stopped only by the final equality test.
                    String ediPass = ediSetpass.getText().toString().trim();
                    String ediPassTwo = ediSetpassTwo.getText().toString().trim();
                    if (ediPass.equals("")) {
                        ToastUtil.show(SetLoginPassActivity.this, "请输入新密码");
                        return;
                    }
                    if (!PhoneClass.Verify_password(ediPass)) {
                        ToastUtil.show(SetLoginPassActivity.this, "请输入至少含数字和字母的8-16位密码");
                        return;
                    }
                    if (ediPassTwo.equals("")) {
                        ToastUtil.show(SetLoginPassActivity.this, "请输入确认密码");
                        return;
                    }
                    if (!PhoneClass.Verify_password(ediPassTwo)) {
                        ToastUtil.show(SetLoginPassActivity.this, "请输入至少含数字和字母的8-16位密码");
                        return;
                    }
                    if (!ediPass.equals(ediPassTwo)) {
                        ToastUtil.show(SetLoginPassActivity.this, "两次输入密码不一致");
                        return;
                    }
                    OnSettingPassWord(ediPass);
                }
            });
        }
    }
    /**
     * The password goes through MD5Util.encrypt before it is put in the map, so the plain text
     * never enters the request parameters; uid and token fall back to empty strings when not
     * stored.
     */
    private void OnSettingPassWord(final String pass) {
        Map<String, Object> ParMap = new HashMap<>();
        ParMap.put("device_source", "app");
        ParMap.put("uid", tjhdshop.getString("uid", ""));
        ParMap.put("token", tjhdshop.getString("token", ""));
        ParMap.put("passwd", MD5Util.encrypt(pass));
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.SetPasswd)
                .setParamser(ParMap)
                .post()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<String>() {
                    // Hands back the whole result element as its JSON text; onSucess receives it
                    // but does not read it.
                    @Override
                    public String convert(JsonElement resultVo) {
                        return resultVo.toString();
                    }

                    @Override
                    public void onSucess(String resultVo) {
                        ToastUtil.show(SetLoginPassActivity.this,"密码初始化成功");
                        // Writes "firsthead" as "2" and then posts HeadEvent("3"); both happen
                        // before finish, so they are in place for whatever screen is shown next.
                        edit.putString("firsthead", "2").commit();
                        EventBus.getDefault().post(new HeadEvent("3"));
                        finish();
                    }

                    @Override
                    public void error(String message, int code) {
                        // Connectivity is checked first, so with no network the generic network
                        // message is shown whatever code the callback passed.
                        if (NetStateUtils.getAPNType(SetLoginPassActivity.this) == 0 || !NetStateUtils.isNetworkConnected(SetLoginPassActivity.this)) {
                            ToastUtil.show(SetLoginPassActivity.this, "网络异常，请稍后再试");
                        } else {
                            // Codes 10101 and 401 clear the stored token, close every activity
                            // tracked by AppManager and post a sticky TjShowEvent; being sticky,
                            // the event stays with EventBus so a subscriber that registers after
                            // the activities are gone still receives it.
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(SetLoginPassActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", SetLoginPassActivity.this));
                            } else {
                                // Any other code shows the server's message as is.
                                ToastUtil.show(SetLoginPassActivity.this, message);
                            }
                        }
                    }
                });
    }

}
