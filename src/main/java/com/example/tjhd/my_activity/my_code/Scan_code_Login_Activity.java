/*
 * Answers a scanned web-login QR code. initData reads the "qrcode" extra; the confirm view sends
 * Enterprise.User.Confirm and the cancel view sends Enterprise.User.Cancel, both with that code.
 * send handles either reply the same way, differing only in the success text. On 200 the text is
 * toasted and the screen closes; 10101 returns to login; anything else shows the server message or
 * a network error toast.
 */
package com.example.tjhd.my_activity.my_code;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirms or cancels the web login whose QR code ("qrcode") was scanned, on the mall's scan-login layout.
 */
public class Scan_code_Login_Activity extends BaseActivity implements BaseInterface {
    private View mFinish, mConfirm, mCancel;
    /**
     * May be null if the intent lacks the extra; it is passed to both requests as is.
     */
    private String qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_login);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.rela_scan_login_back);
        mConfirm = findViewById(R.id.lin_scan_login_confirm);
        mCancel = findViewById(R.id.tx_scan_login_cancel);
    }

    @Override
    public void initData() {
        qrcode = getIntent().getStringExtra("qrcode");
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is built here and only enqueued inside send.
                send(ApiManager.getInstance().create(ApiService.class).postEnterprise_User_Confirm("Enterprise.User.Confirm", qrcode), "登录成功");
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(ApiManager.getInstance().create(ApiService.class).postEnterprise_User_Cancel("Enterprise.User.Cancel", qrcode), "已取消登录");
            }
        });
    }

    /**
     * done is final so the anonymous callback can read it; it is the toast text shown on success,
     * "登录成功" or "已取消登录".
     */
    private void send(Call<ResponseBody> call, final String done) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    ToastUi.getToastEmail().ToastShow_textview(act, null, done);
                    // The activity closes only on success; on any other result the user can press
                    // confirm or cancel again.
                    finish();
                } else if (code.equals("10101")) {
                    // Code 10101 wipes stored preferences, finishes every activity and opens
                    // LoginActivity.
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.showToast(act, "网络异常，请稍后重试");
            }
        });
    }
}
