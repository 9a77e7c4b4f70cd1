/*
 * Handles a scanned login code: initDatas strips the trailing marker and closes the screen on an
 * empty code. Every exit path, including the back key, goes through onScanLogin, which posts the
 * code with the stored uid and token to the confirm or cancel endpoint. On success it toasts and
 * closes. On error it reports network trouble, resets the session when the token is refused, or
 * shows the server message, and it stays open only after a failed confirm.
 */
package com.fenlenor.shop.Home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码登录
 * Opened by the home page with the scanned text ("qrcode" extra, ending in the "#TJ#" marker).
 * Confirming sends the code to Enterprise.User.Confirm; cancelling sends it to
 * Enterprise.User.Cancel, so the waiting web page learns either way.
 */
public class ScanCodeLoginActivity extends Baseacivity {
    private static final String MARK = "#TJ#";
    private RelativeLayout relaScanLoginBack;
    private LinearLayout linScanLoginConfirm;
    private TextView txScanLoginCancel;
    private String qrcode;

    @Override
    protected int setLayout() {
        return R.layout.activity_scan_code_login;
    }

    @Override
    protected void initDatas() {
        relaScanLoginBack = findViewById(R.id.rela_scan_login_back);
        linScanLoginConfirm = findViewById(R.id.lin_scan_login_confirm);
        txScanLoginCancel = findViewById(R.id.tx_scan_login_cancel);
        String scan = getIntent().getStringExtra("qrcode");
        // The server knows the code without the trailing marker, as the platform sends it.
        if (scan != null && scan.endsWith(MARK)) {
            // E.g. "abc#TJ#" becomes "abc"; a text without the marker passes through unchanged.
            qrcode = scan.substring(0, scan.length() - MARK.length());
        } else {
            qrcode = scan;
        }
        // finish only schedules closing, so processLogic may still attach listeners; onScanLogin
        // repeats this check, so a tap then just closes the screen.
        if (qrcode == null || qrcode.equals("")) {
            ToastUtil.show(this, "无效二维码");
            finish();
        }
    }

    @Override
    protected void processLogic() {
        relaScanLoginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanLogin(false);
            }
        });
        txScanLoginCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanLogin(false);
            }
        });
        linScanLoginConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanLogin(true);
            }
        });
    }

    /**
     * Back is treated as a cancel and super is not called, so the screen closes only through
     * onScanLogin.
     */
    @Override
    public void onBackPressed() {
        onScanLogin(false);
    }

    /**
     * confirm true logs the scanning web page in with this account; false turns the scan down.
     * The screen closes once the server has answered a cancel, whatever it said.
     */
    private void onScanLogin(final boolean confirm) {
        if (qrcode == null || qrcode.equals("")) {
            finish();
            return;
        }
        // showloading is matched by loadDiss at the start of both callbacks, so the indicator
        // clears on any answer.
        showloading();
        Map<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        // uid and token default to empty strings when nothing is stored; the server then decides
        // how to answer.
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("qrcode", qrcode);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(confirm ? BaseUrl.UserConfirm : BaseUrl.UserCancel)
                .setParamser(map)
                .post()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<String>() {
                    @Override
                    public String convert(JsonElement resultVo) {
                        // Only success matters, so the body is kept as text, with null turned into
                        // an empty string.
                        return resultVo == null ? "" : resultVo.toString();
                    }

                    @Override
                    public void onSucess(String resultVo) {
                        loadDiss();
                        ToastUtil.show(ScanCodeLoginActivity.this, confirm ? "登录成功" : "已取消登录");
                        finish();
                    }

                    @Override
                    public void error(String message, int code) {
                        loadDiss();
                        // The connection check comes first, so an offline failure is reported as a
                        // network problem whatever code came back.
                        if (NetStateUtils.getAPNType(ScanCodeLoginActivity.this) == 0 || !NetStateUtils.isNetworkConnected(ScanCodeLoginActivity.this)) {
                            ToastUtil.show(ScanCodeLoginActivity.this, "网络异常，请稍后再试");
                        } else if (code == 10101 || code == 401) {
                            // Code 10101 or 401 clears the stored token, closes every screen and
                            // posts a sticky event that a later subscriber still receives. The
                            // return skips the finish below, since all screens are already
                            // closing.
                            edit.putString("token", "").commit();
                            ToastUtil.show(ScanCodeLoginActivity.this, "账号已失效，请重新登录");
                            AppManager.getAppManager().finishAllActivity();
                            EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ScanCodeLoginActivity.this));
                            return;
                        } else {
                            ToastUtil.show(ScanCodeLoginActivity.this, message);
                        }
                        // Only a failed cancel closes the screen; a failed confirm stays open so
                        // the user can try again.
                        if (!confirm) {
                            finish();
                        }
                    }
                });
    }
}
