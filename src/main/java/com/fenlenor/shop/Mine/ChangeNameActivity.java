/*
 * Lets the user edit the nickname. The field is prefilled from the stored nickname, and save
 * checks the trimmed text before posting it to the SetNickname endpoint with uid and token. On
 * success the new nickname and a "nickchanges" value of "1" are written through edit and the page
 * closes. On failure the shared error path shows a toast or, for codes 10101 or 401, ends the
 * session.
 */
package com.fenlenor.shop.Mine;

import android.widget.EditText;
import android.widget.TextView;

import com.example.httplibrary.client.HttpClient;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 此页面用于修改昵称
 */
public class ChangeNameActivity extends Baseacivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_change_names;
    }

    private TextView mSave;
    private EditText mEditText;

    @Override
    protected void initDatas() {
        // initView must run first, because initData writes into and listens on the views it binds.
        initView();
        initData();
    }

    private void initView() {
        mSave = findViewById(R.id.act_change_name_button);
        mEditText = findViewById(R.id.act_change_name_ed);
        findViewById(R.id.act_name_change_finish).setOnClickListener(view -> finish());
    }

    private void initData() {
        mEditText.setText(tjhdshop.getString("nickname", ""));
        // Puts the cursor after the prefilled text; the same stored string is read twice, so the
        // index always matches the text length.
        mEditText.setSelection(tjhdshop.getString("nickname", "").length());
        mSave.setOnClickListener(view -> {
            // The trimmed length must be 2 to 16 inclusive: "  ab  " trims to "ab" and passes,
            // while a single letter or 17 characters stops with a toast and no request.
            String mName = mEditText.getText().toString().trim();
            if (mName.length() > 16) {
                ToastUtil.show(ChangeNameActivity.this, "昵称太长");
                return;
            }
            if (mName.length() < 2) {
                ToastUtil.show(ChangeNameActivity.this, "昵称太短");
                return;
            }
            initUrl(mName, tjhdshop.getString("token", ""));
        });
    }

    /**
     * The token comes in from the caller, while uid is still read from tjhdshop here.
     */
    private void initUrl(String mname, String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid", tjhdshop.getString("uid", ""));
        //上传的token
        params.put("token", token);
        params.put("nickname", mname);
        new HttpClient.Buidler()
                .setBaseUrl(System.getProperty("shop.bim.base", "https://api2.mall.example/bim/"))
                .setApiUrl(BaseUrl.SetNickname)
                .setParamser(params)
                .post()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<String>() {
                    @Override
                    public void error(String msg, int code) {
                        if (NetStateUtils.getAPNType(ChangeNameActivity.this) == 0) {
                            //没有网络
                            ToastUtil.show(ChangeNameActivity.this, "网络异常，请稍后再试");
                        } else if (NetStateUtils.isNetworkConnected(ChangeNameActivity.this)) {
                            // These codes blank the token, close every activity and post a sticky
                            // TjShowEvent of type "2"; the new nickname is not stored.
                            if(code==10101||code==401){
                                edit.putString("token","").commit();
                                ToastUtil.show(ChangeNameActivity.this,"账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2","","",ChangeNameActivity.this));
                            }else {
                                ToastUtil.show(ChangeNameActivity.this, msg);
                            }
                        } else {
                            ToastUtil.show(ChangeNameActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public String convert(JsonElement jsonElement) {
                        // The reply body is kept as raw JSON text; onSucess ignores it, so any
                        // successful response counts as saved.
                        return jsonElement.toString();
                    }

                    @Override
                    public void onSucess(String s) {
                        ToastUtil.show(ChangeNameActivity.this, "昵称修改成功");
                        // mname is the trimmed value captured at the click, so the stored nickname
                        // matches what was sent.
                        edit.putString("nickname", mname).commit();
                        edit.putString("nickchanges", "1").commit();
                        finish();
                    }
                });
    }

    /**
     * Nothing runs here; the save listener set in initData is the only path that sends a request.
     */
    @Override
    protected void processLogic() {

    }
}
