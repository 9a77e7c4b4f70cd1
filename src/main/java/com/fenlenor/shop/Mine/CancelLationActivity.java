/*
 * Shows the account-cancellation page. It loads the cancellation terms as HTML into a WebView and
 * makes the bracketed notice title in a consent line open CancelNoticeActivity. The next button
 * asks for confirmation in a centred popup. Confirming posts the cancellation request; a true
 * reply blanks the stored token, closes all activities through AppManager and posts a sticky
 * TjShowEvent of type "5". Both requests send device_source, uid and token read from tjhdshop and
 * share one error path, which for codes 10101 or 401 also blanks the token, closes all activities
 * and posts type "2".
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号
 */
public class CancelLationActivity extends Baseacivity {

    /**
     * These views are bound in initDatas and stay null until then, so the listeners and network
     * callbacks that touch them depend on initDatas having run first.
     */
    RelativeLayout relaCancellationBack;
    WebView webCancellation;
    LinearLayout linCancelTypeBack;
    LinearLayout linCancelTypeNext;
    TextView txCancelLationOne;
    TextView txCancelLationTwo;

    @Override
    protected int setLayout() {
        return R.layout.activity_cancellation;
    }

    @Override
    protected void initDatas() {

        // Binds each view by id from activity_cancellation, then sets the consent line's text to
        // the span built by getClickableSpan.
        relaCancellationBack=(RelativeLayout)findViewById(R.id.rela_cancellation_back);
        webCancellation=(WebView)findViewById(R.id.web_cancellation);
        linCancelTypeBack=(LinearLayout)findViewById(R.id.lin_cancel_type_back);
        linCancelTypeNext=(LinearLayout)findViewById(R.id.lin_cancel_type_next);
        txCancelLationOne=(TextView)findViewById(R.id.tx_cancel_lation_one);
        txCancelLationTwo=(TextView)findViewById(R.id.tx_cancel_lation_two);
        txCancelLationOne.setText(getClickableSpan());
        //一定要设置setMovementMethod，否则点击事件不生效
        txCancelLationOne.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void processLogic() {

    // Starts the detail request before wiring the buttons; the request is asynchronous, so the
    // buttons work while the HTML loads, and the WebView stays empty if the request fails.
    onCancelDetails();
    onClick();
    }

    /**
     * 点击
     */
    private void onClick() {
        // The header back and the bottom back button both just finish this activity; only the next
        // button leads toward cancellation.
        relaCancellationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        linCancelTypeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });

        linCancelTypeNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelPupo();
            }
        });

    }

    /**
     * 获取注销的详情
     */
    private void onCancelDetails() {
        // A missing uid or token is sent as an empty string rather than left out, so the server
        // decides; a rejected token comes back through error with 10101 or 401.
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid",tjhdshop.getString("uid", ""));
        params.put("token",tjhdshop.getString("token",""));

        // The base URL is read from the system property shop.bim.base and falls back to the
        // built-in address when unset; RemovePublicity selects the detail endpoint.
        new HttpClient.Buidler()
                .setBaseUrl(System.getProperty("shop.bim.base", "https://api2.mall.example/bim/"))
                .setApiUrl(BaseUrl.RemovePublicity)
                .setParamser(params)
                .post()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<CancelDetailBean>() {
                    @Override
                    public void error(String msg, int code) {
                        // Type 0 from getAPNType is treated as no network; otherwise
                        // isNetworkConnected decides between handling the server error and a
                        // generic network toast, so the server message is shown only when a
                        // connection exists.
                        if (NetStateUtils.getAPNType(CancelLationActivity.this) == 0) {
                            //没有网络
                            ToastUtil.show(CancelLationActivity.this, "网络异常，请稍后再试");
                        } else if (NetStateUtils.isNetworkConnected(CancelLationActivity.this)) {
                            // On codes 10101 and 401 the token is blanked, so later requests send
                            // an empty one, and every activity is closed. The event is sticky, so
                            // EventBus still delivers type "2" to a subscriber that registers
                            // afterwards.
                            if(code==10101||code==401){
                                edit.putString("token","").commit();
                                ToastUtil.show(CancelLationActivity.this,"账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2","","",CancelLationActivity.this));
                            }else {
                                ToastUtil.show(CancelLationActivity.this, msg);
                            }
                        } else {
                            ToastUtil.show(CancelLationActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public CancelDetailBean convert(JsonElement jsonElement) {
                        // Maps the JSON body to CancelDetailBean before onSucess receives it.
                        return JsonUtils.jsonToClass(jsonElement, CancelDetailBean.class);
                    }

                    @Override
                    public void onSucess(CancelDetailBean cancelDetailBean) {
                        // Null base and history URLs mean the HTML in getContent() is rendered
                        // standalone, so its relative links and images have no base to resolve
                        // against.
                        webCancellation.loadDataWithBaseURL(null,cancelDetailBean.getContent(),"text/html", "UTF-8", null);

                    }
                });
    }

    /**
     * 注销的弹窗
     */
    private void onCancelPupo(){
        // Inflates popu_cancellation with no parent; the popup is 270 by 186 dp, converted to
        // pixels by dip2px for the screen density.
        View inflate = LayoutInflater.from(this).inflate(R.layout.popu_cancellation,null,false);
        //声明当前页面的弹窗
        PopupWindow popupWindow=new PopupWindow(inflate,new DensityUtils().dip2px(this,270),new DensityUtils().dip2px(this,186));
        popupWindow.setContentView(inflate);
        //设置点击其他区域是否消失
       popupWindow.setOutsideTouchable(false);
        //设置半透明
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims this activity's own window to half alpha while the popup shows; the same lp object
        // is restored in the dismiss listener, so both buttons, which dismiss, undo the dim.
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //声明点击的事件
        LinearLayout linCancellationSure=(LinearLayout)inflate.findViewById(R.id.lin_cancellation_sure);
        LinearLayout linCancellationCancel=(LinearLayout)inflate.findViewById(R.id.lin_cancellation_cancel);

        // Confirm sends the cancellation request and then dismisses; the reply arrives later and
        // is still handled after the popup is gone.
        linCancellationSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                onCancelLation();
                popupWindow.dismiss();
            }
        });
        // Cancel finishes the whole activity, not just the popup, so the user goes back to the
        // previous screen.
        linCancellationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                finish();
                popupWindow.dismiss();
            }
        });

        //设置popupwindow消失的监听
        popupWindow.setOnDismissListener(() -> {
            // Restores full alpha and clears the dim flag on the shared lp, undoing the setup done
            // before the popup was shown.
            lp.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        });
        //设置popupwindow显示的位置
        popupWindow.showAtLocation(getWindow().getDecorView(),Gravity.CENTER,0,0);

    }

    /**
     * 账号注销
     */
    private void onCancelLation() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid",tjhdshop.getString("uid", ""));
        params.put("token",tjhdshop.getString("token",""));

        // Uses the same builder as the detail request, but with BaseUrl.Cancellation and a Boolean
        // reply.
        new HttpClient.Buidler()
                .setBaseUrl(System.getProperty("shop.bim.base", "https://api2.mall.example/bim/"))
                .setApiUrl(BaseUrl.Cancellation)
                .setParamser(params)
                .post()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<Boolean>() {
                    @Override
                    public void error(String msg, int code) {
                        if (NetStateUtils.getAPNType(CancelLationActivity.this) == 0) {
                            //没有网络
                            ToastUtil.show(CancelLationActivity.this, "网络异常，请稍后再试");
                        } else if (NetStateUtils.isNetworkConnected(CancelLationActivity.this)) {
                            if(code==10101||code==401){
                                edit.putString("token","").commit();
                                ToastUtil.show(CancelLationActivity.this,"账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2","","",CancelLationActivity.this));
                            }else {
                                ToastUtil.show(CancelLationActivity.this, msg);
                            }
                        } else {
                            ToastUtil.show(CancelLationActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public Boolean convert(JsonElement jsonElement) {
                        return JsonUtils.jsonToClass(jsonElement, Boolean.class);
                    }

                    @Override
                    public void onSucess(Boolean b) {
                        // Only a true reply acts: the token is blanked, all activities close and a
                        // sticky TjShowEvent of type "5" is posted; a false reply leaves the user
                        // on this page with no message.
                        if(b){
                            edit.putString("token","").commit();
                            ToastUtil.show(CancelLationActivity.this,"账号注销成功");
                            AppManager.getAppManager().finishAllActivity();
                            EventBus.getDefault().postSticky(new TjShowEvent("5","","",CancelLationActivity.this));
                        }
                    }
                });
    }

    //获取SpannableString
    private SpannableString getClickableSpan(){
        // The consent text is 31 characters long, with 《 at index 19 and 》 at 30. The range 19 to
        // 31 therefore covers the whole bracketed notice title, brackets included, through the end
        // of the string.
        SpannableString spanStr = new SpannableString("点击继续注销按钮，即代表您已阅读并同意《星河优选账号注销须知》");

        ClickableSpan clickableSpan=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(CancelLationActivity.this, CancelNoticeActivity.class);
                startActivity(intent);
            }
        };
        /**
         * 设置点击事件
         * 第一个参数：ClickableSpan  对象
         * 第二个参数：点击事件开始结束位置
         */
        spanStr.setSpan(clickableSpan,19,31,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second span on the same range restyles it; CustomURLSpan is built with an empty URL
        // and overrides only the drawing.
        spanStr.setSpan(new CustomURLSpan(""),19,31,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }

    //自定义CustomURLSpan类
    public class CustomURLSpan extends URLSpan {
        public CustomURLSpan(String url) {
            super(url);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass sets the link colour and underline first; the two calls after it
            // override both, so the title is drawn in #0075ef without an underline.
            super.updateDrawState(ds);
            //去掉下划线
            ds.setUnderlineText(false);
            //设置字体的颜色
            int color = Color.parseColor("#0075ef");
            ds.setColor(color);
        }
    }

}
