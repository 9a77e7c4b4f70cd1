/*
 * Shows the cancellation notice that opens from the consent link of CancelLationActivity. It posts
 * device_source, uid and token to the RemoveInstructions endpoint and renders the returned HTML
 * content in a WebView. processLogic starts the request and wires the back button, relying on the
 * views bound in initDatas. Failures follow the same path as the cancellation page, including
 * blanking the token and closing every activity on codes 10101 or 401.
 */
package com.fenlenor.shop.Mine;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Mine.Bean.CancelDetailBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CancelNoticeActivity extends Baseacivity {

    RelativeLayout relaCancelnoticeBack;
    WebView webCancelNotice;

    @Override
    protected int setLayout() {
        return R.layout.activity_cancel_notice;
    }

    @Override
    protected void initDatas() {

        // Both views must be bound here before processLogic attaches the listener and the callback
        // writes into the WebView.
        relaCancelnoticeBack=(RelativeLayout)findViewById(R.id.rela_cancelnotice_back);
        webCancelNotice=(WebView)findViewById(R.id.web_cancelnotice);

    }

    @Override
    protected void processLogic() {
        // The request is asynchronous, so the back button works while the notice loads, and the
        // WebView stays empty if the request fails.
        onNoticeDetails();
        onClick();
    }

    /**
     * 点击事件
     */
    private void onClick() {
        relaCancelnoticeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取注销须知的详情
     */
    private void onNoticeDetails() {
        // An absent uid or token is sent as an empty string rather than omitted, leaving the
        // server to reject it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid",tjhdshop.getString("uid", ""));
        params.put("token",tjhdshop.getString("token",""));

        new HttpClient.Buidler()
                .setBaseUrl(System.getProperty("shop.bim.base", "https://api2.mall.example/bim/"))
                .setApiUrl(BaseUrl.RemoveInstructions)
                .setParamser(params)
                .post()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<CancelDetailBean>() {
                    @Override
                    public void error(String msg, int code) {
                        // Type 0 from getAPNType counts as no network; the server message or the
                        // session check is used only when isNetworkConnected also holds.
                        if (NetStateUtils.getAPNType(CancelNoticeActivity.this) == 0) {
                            //没有网络
                            ToastUtil.show(CancelNoticeActivity.this, "网络异常，请稍后再试");
                        } else if (NetStateUtils.isNetworkConnected(CancelNoticeActivity.this)) {
                            // On these codes every activity is closed and a sticky TjShowEvent of
                            // type "2" is posted, so a subscriber that registers later still
                            // receives it.
                            if(code==10101||code==401){
                                edit.putString("token","").commit();
                                ToastUtil.show(CancelNoticeActivity.this,"账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2","","",CancelNoticeActivity.this));
                            }else {
                                ToastUtil.show(CancelNoticeActivity.this, msg);
                            }
                        } else {
                            ToastUtil.show(CancelNoticeActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public CancelDetailBean convert(JsonElement jsonElement) {
                        return JsonUtils.jsonToClass(jsonElement, CancelDetailBean.class);
                    }

                    @Override
                    public void onSucess(CancelDetailBean cancelDetailBean) {
                        // The reply has the same CancelDetailBean shape as the cancellation
                        // detail; only getContent() is used, rendered with no base URL.
                        webCancelNotice.loadDataWithBaseURL(null,cancelDetailBean.getContent(),"text/html", "UTF-8", null);

                    }
                });
    }


}
