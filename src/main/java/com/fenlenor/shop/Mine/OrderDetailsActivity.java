/*
 * Loads one order by the ordersn extra and fills the screen with its status, goods, receiver,
 * measurement, custom files, delivery, prices and instalment steps, then offers cancel, pay and
 * confirm-receipt actions. onOrderDetails fetches the order, and its success callback rebuilds
 * every section from the response. Each action sends its own request and, on success, clears the
 * shared step lists and the IStages and BILLPRICE flags before calling onOrderDetails again,
 * because the fill code appends to them. mHandler runs on the main thread and receives both the
 * payment result and the one-second countdown ticks that reload the order at zero.
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Mine.Adapter.MeasureDetailsPriceAdapter;
import com.fenlenor.shop.Mine.Adapter.OrderDeliverAdapter;
import com.fenlenor.shop.Mine.Adapter.OrderDetailsAdapter;
import com.fenlenor.shop.Mine.Adapter.OrderDetailsInfoAdapter;
import com.fenlenor.shop.Mine.Adapter.OrderDetailsPriceAdapter;
import com.fenlenor.shop.Mine.Adapter.OrderStateAdapter;
import com.fenlenor.shop.Mine.Bean.OrderDetailsBean;
import com.fenlenor.shop.Mine.Bean.OrderFileBean;
import com.fenlenor.shop.Mine.Bean.PayDataBean;
import com.fenlenor.shop.Mine.Bean.QueryPayBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.CacheDataManager;
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.FileTypeUtils;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.IsClickUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.PayResult;
import com.fenlenor.shop.Utils.SpaceItemDecoration;
import com.fenlenor.shop.Utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Baseacivity supplies the setLayout, initDatas and processLogic hooks overridden here. It also
 * supplies the edit and tjhdshop preference objects and the showUpdataloading and loadDiss
 * loading-dialog calls used below, none of which are declared in this class.
 */
public class OrderDetailsActivity extends Baseacivity {
    @BindView(3164)
    RelativeLayout relaOrderDetailsBack;
    @BindView(3481)
    TextView txOrderDetailsTitle;
    @BindView(3477)
    TextView txOrderDetailsProcess;
    @BindView(2700)
    ImageView imaOrderProcess;
    @BindView(2696)
    ImageView imaOrderCustomizedProcess;
    @BindView(3470)
    TextView txOrderCustomizedProcess;
    @BindView(3483)
    TextView txOrderDetailsWarning;
    @BindView(2826)
    LinearLayout linOrderDetailsInfo;
    @BindView(3480)
    TextView txOrderDetailsState;
    @BindView(3174)
    RelativeLayout relaOrderState;
    @BindView(2821)
    LinearLayout linNoWork;
    @BindView(2818)
    LinearLayout linNoContent;
    @BindView(2974)
    NestedScrollView nestOrderDetails;
    @BindView(3169)
    RelativeLayout relaOrderDetailsState;
    @BindView(3165)
    RelativeLayout relaOrderDetailsBottom;
    @BindView(2824)
    LinearLayout linOrderCancel;
    @BindView(2833)
    LinearLayout linOrderPayment;
    @BindView(2835)
    LinearLayout linOrderReceipt;
    @BindView(3170)
    RelativeLayout relaOrderDetailsTitle;
    @BindView(3479)
    TextView txOrderDetailsShopname;
    @BindView(3049)
    RecyclerView recyOrderDetails;
    @BindView(3474)
    TextView txOrderDetailsPeoname;
    @BindView(3475)
    TextView txOrderDetailsPeophone;
    @BindView(3471)
    TextView txOrderDetailsAdress;
    @BindView(3163)
    RelativeLayout relaOrderDetailsAdress;
    @BindView(3051)
    RecyclerView recyOrderDetailsMeasure;
    @BindView(2827)
    LinearLayout linOrderDetailsMeasure;
    @BindView(3166)
    RelativeLayout relaOrderDetailsCustomized;
    @BindView(3036)
    RecyclerView recyCustomized;
    @BindView(3478)
    TextView txOrderDetailsProname;
    @BindView(3168)
    RelativeLayout relaOrderDetailsPrice;
    @BindView(2828)
    LinearLayout linOrderDetailsPayMoney;
    @BindView(3487)
    TextView txOrderPayName;
    @BindView(3488)
    TextView txOrderPayPrice;
    @BindView(2829)
    LinearLayout linOrderDetailsTotalMoney;
    @BindView(3610)
    TextView txWholeTotalPrice;
    @BindView(2830)
    LinearLayout linOrderDiscount;
    @BindView(3439)
    TextView txDiscount;
    @BindView(3052)
    RecyclerView recyOrderDetailsPrice;
    @BindView(3167)
    RelativeLayout relaOrderDetailsDeliver;
    @BindView(3037)
    RecyclerView recyDeliver;
    @BindView(3432)
    TextView txDeliverRemark;
    @BindView(2834)
    LinearLayout linOrderProducInfo;
    @BindView(2676)
    ImageView imaBalancePayment;
    @BindView(2688)
    ImageView imaDeposit;
    @BindView(3433)
    TextView txDeposit;
    @BindView(3398)
    TextView txBalancePayment;
    @BindView(2886)
    LinearLayout linStages;
    @BindView(3050)
    RecyclerView recyOrderDetailsInfo;
    @BindView(3520)
    TextView txProductPrice;
    @BindView(3522)
    TextView txProductWarnning;
    @BindView(3654)
    View viewProductPrice;
    @BindView(2832)
    LinearLayout linOrderPayMoney;
    @BindView(3606)
    TextView txWholePayName;
    @BindView(3607)
    TextView txWholePayPrice;
    /**
     * Holds the file written by the most recent DownFile call; each download reassigns it before
     * handing it to FileProvider and getMimeType.
     */
    private File file;
    /**
     * The order number taken from the launching Intent. Each of the five order requests in this
     * class sends it as the ordersn parameter.
     */
    private String ordersn;
    @BindView(2825)
    LinearLayout linOrderCustomizedState;
    @BindView(3172)
    RelativeLayout relaOrderProductionCustomized;
    @BindView(3426)
    TextView txCustomizedInfo;
    @BindView(3429)
    TextView txCustomizedProductionInfo;
    @BindView(3428)
    TextView txCustomizedPrice;
    @BindView(3059)
    RecyclerView recyProductionCustomized;
    @BindView(3054)
    RecyclerView recyOrderState;
    /**
     * Step labels for the custom-order progress strip. Two parallel lists of mipmap ids sit beside
     * it and are passed together to OrderStateAdapter. All three are appended to on every
     * successful load, so every reload path clears them first; without that, each step would
     * appear twice.
     */
    private ArrayList<String> statelist = new ArrayList<>();
    private ArrayList<Integer> speedNolist = new ArrayList<>();
    private ArrayList<Integer> speedlist = new ArrayList<>();
    /**
     * Set when publicX's is_bill equals 1 on a custom order. It inserts an extra 分期中 step into all
     * three lists, so a plain custom order has 7 steps and one with instalments has 8. Nothing in
     * onSucess sets it back to false, which is why each reload path resets it.
     */
    private Boolean IStages = false;
    /**
     * Becomes true once the price loop has consumed a bill_price entry. While it is true, a later
     * pay_actual_price entry in a state other than 8 is skipped and does not overwrite the
     * bill_price amount in txWholePayPrice.
     */
    private Boolean BILLPRICE = false;
    /**
     * The horizontal layout manager of the custom-order step strip. It is kept in a field so the
     * state branches can scroll to a step after the adapter is set.
     */
    private LinearLayoutManager hozimanager;

    @Override
    protected int setLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initDatas() {
        // getStringExtra returns null when the extra is absent. onOrderDetails runs right away, so
        // the first load starts here.
        ordersn = this.getIntent().getStringExtra("ordersn");
        onOrderDetails();
    }

    @Override
    protected void processLogic() {
        // The listeners are attached once and the same views are reused across reloads, so they
        // never need to be registered again.
        onClick();
    }

    private void onClick() {

        relaOrderDetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action button runs its handler only when IsClickUtils.ischeck() returns
                // true; only then does the confirmation popup open.
                if (IsClickUtils.ischeck()) {
                    onCancelPupo();
                }
            }
        });

        linOrderReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsClickUtils.ischeck()) {
                    onReceiptPupo();
                }
            }
        });

        linOrderPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsClickUtils.ischeck()) {
                    // Payment has no confirmation popup. It goes straight to the server call that
                    // decides whether the payment SDK is needed.
                    onPay();
                }
            }
        });

        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-network panel doubles as a retry button. It clears the accumulated lists
                // and flags exactly as the other reload paths do, because onSucess appends rather
                // than replaces.
                statelist.clear();
                speedNolist.clear();
                speedlist.clear();
                IStages = false;
                BILLPRICE = false;
                onOrderDetails();
            }
        });
    }

    /**
     * Fetches the order by GET with device_source and ordersn plus the shared headers. The
     * callback either shows the error panel or rebuilds every section. Callers must clear
     * statelist, speedNolist, speedlist and the two flags before calling this again.
     */
    private void onOrderDetails() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("ordersn", ordersn);
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.OrderGetInfo).setParamser(map).get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<OrderDetailsBean>() {
            @Override
            public void error(String msg, int code) {
                // Every failure of this request hides the content and the bottom bar and shows the
                // retry panel, before the message is chosen. Unlike the action requests, this
                // happens even when the network is up.
                linNoWork.setVisibility(View.VISIBLE);
                linNoContent.setVisibility(View.GONE);
                nestOrderDetails.setVisibility(View.GONE);
                relaOrderDetailsBottom.setVisibility(View.GONE);
                // The device counts as offline when getAPNType returns 0 or isNetworkConnected
                // returns false. Only in that case is the generic network message shown instead of
                // the server's message.
                if (NetStateUtils.getAPNType(OrderDetailsActivity.this) == 0 || NetStateUtils.isNetworkConnected(OrderDetailsActivity.this) == false) {
                    ToastUtil.show(OrderDetailsActivity.this, "网络异常，请稍后再试");
                } else {
                    // Codes 10101 and 401 are handled as an expired session. The stored token is
                    // blanked with a synchronous commit, every activity tracked by AppManager is
                    // finished, and a sticky TjShowEvent with "2" is posted so a subscriber that
                    // registers later still receives it. The same block repeats in each request in
                    // this class.
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(OrderDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", OrderDetailsActivity.this));
                    } else {
                        ToastUtil.show(OrderDetailsActivity.this, msg);
                    }
                }
            }

            @Override
            public OrderDetailsBean convert(JsonElement element) {
                // JsonUtils maps the response's JSON element into the bean. Every request callback
                // here follows this pattern with its own bean type.
                return JsonUtils.jsonToClass(element, OrderDetailsBean.class);
            }

            @Override
            public void onSucess(OrderDetailsBean bean) {
                // On success the screen switches back to the content view. The bottom bar starts
                // hidden and is shown again at the end only when the server returns at least one
                // action.
                linNoWork.setVisibility(View.GONE);
                linNoContent.setVisibility(View.GONE);
                nestOrderDetails.setVisibility(View.VISIBLE);
                relaOrderDetailsBottom.setVisibility(View.GONE);
                // Order type "2" uses the step strip together with txOrderDetailsWarning. Any
                // other type uses the relaOrderState header with txOrderDetailsState.
                if (bean.getPublicX().getOrder_type().equals("2")) {
                    linOrderCustomizedState.setVisibility(View.VISIBLE);
                    relaOrderState.setVisibility(View.GONE);
                    if (bean.getPublicX().getIs_bill() == 1) {
                        IStages = true;
                    }
                    // The labels are added in a fixed order, and the scrollToPosition calls below
                    // depend on it. Without instalments the indexes run 0 待确认, 1 待付款, 2 测量中, 3
                    // 待付款, 4 待发货, 5 待收货, 6 已完成. With IStages, 分期中 is inserted at 4 and the last
                    // three steps move to 5, 6 and 7.
                    statelist.add("待确认");
                    statelist.add("待付款");
                    statelist.add("测量中");
                    statelist.add("待付款");
                    if (IStages) {
                        statelist.add("分期中");
                    }
                    statelist.add("待发货");
                    statelist.add("待收货");
                    statelist.add("已完成");

                    // Each icon list must stay aligned by index with statelist. That is why the
                    // optional stages icon is inserted under the same IStages test, at the same
                    // position.
                    speedNolist.add(R.mipmap.to_be_confirmed);
                    speedNolist.add(R.mipmap.pending_payment);
                    speedNolist.add(R.mipmap.measuring);
                    speedNolist.add(R.mipmap.pending_paymentwo);
                    if (IStages) {
                        speedNolist.add(R.mipmap.stages);
                    }
                    speedNolist.add(R.mipmap.to_be_shipped);
                    speedNolist.add(R.mipmap.to_be_received);
                    speedNolist.add(R.mipmap.to_be_completed);

                    speedlist.add(R.mipmap.confirmed);
                    speedlist.add(R.mipmap.payment);
                    speedlist.add(R.mipmap.measure);
                    speedlist.add(R.mipmap.paymentwo);
                    if (IStages) {
                        speedlist.add(R.mipmap.stages);
                    }
                    speedlist.add(R.mipmap.shipped);
                    speedlist.add(R.mipmap.received);
                    speedlist.add(R.mipmap.completed);

                    // A new manager is created on every load. hozimanager must point at the one
                    // attached to recyOrderState, because the state branches below scroll through
                    // it.
                    hozimanager = new LinearLayoutManager(OrderDetailsActivity.this);
                    hozimanager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyOrderState.setLayoutManager(hozimanager);
                    recyOrderState.setNestedScrollingEnabled(false);
                    recyOrderState.setHasFixedSize(true);
                    // The adapter receives the three lists, the raw order_state from publicX, and
                    // IStages. How each step is drawn is decided inside OrderStateAdapter.
                    OrderStateAdapter orderStateAdapter = new OrderStateAdapter(OrderDetailsActivity.this, statelist, bean.getPublicX().getOrder_state(), speedNolist, speedlist, IStages);
                    recyOrderState.setAdapter(orderStateAdapter);

                    txOrderCustomizedProcess.setText(bean.getOrder_status().getWord());
                    // Any countdown chain left over from an earlier load is cancelled first. Each
                    // chain posts itself again every second, so two chains would update the same
                    // text twice per second and both would reload the order at zero.
                    mHandler.removeMessages(66666);
                    // When after_time is positive, desc is kept in Wrningshow as a template, and
                    // the first tick carries the seconds left; each tick replaces $time in the
                    // template. Otherwise desc is shown as it is. For example, after_time 125
                    // first shows desc with $time replaced by 2分5秒.
                    if (bean.getOrder_status().getAfter_time() > 0) {
                        Wrningshow = bean.getOrder_status().getDesc();
                        Message message = new Message();
                        message.what = 66666;
                        message.obj = bean.getOrder_status().getAfter_time();
                        mHandler.sendMessage(message);
                    } else {
                        txOrderDetailsWarning.setText(bean.getOrder_status().getDesc());
                    }

                    // The branches key on order_status.state. Each one sets the header background
                    // and icon, chooses which detail sections become visible, and picks the step
                    // the strip scrolls to. States 29, 28, 27 and 26 all use the cancel look and
                    // hide the strip, but reveal more sections as the number falls: 29 none, 28
                    // price and measure, 27 and 26 the customized section as well.
                    if (bean.getOrder_status().getState().equals("29")) {
                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_cancel);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_cancel);
                        recyOrderState.setVisibility(View.GONE);

                    } else if (bean.getOrder_status().getState().equals("28")) {
                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_cancel);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_cancel);
                        relaOrderDetailsPrice.setVisibility(View.VISIBLE);
                        linOrderDetailsMeasure.setVisibility(View.VISIBLE);
                        recyOrderState.setVisibility(View.GONE);

                    } else if (bean.getOrder_status().getState().equals("27")) {
                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_cancel);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_cancel);
                        relaOrderDetailsPrice.setVisibility(View.VISIBLE);
                        linOrderDetailsMeasure.setVisibility(View.VISIBLE);
                        relaOrderDetailsCustomized.setVisibility(View.VISIBLE);
                        recyOrderState.setVisibility(View.GONE);

                    } else if (bean.getOrder_status().getState().equals("26")) {
                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_cancel);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_cancel);
                        relaOrderDetailsPrice.setVisibility(View.VISIBLE);
                        linOrderDetailsMeasure.setVisibility(View.VISIBLE);
                        relaOrderDetailsCustomized.setVisibility(View.VISIBLE);
                        recyOrderState.setVisibility(View.GONE);

                    } else if (bean.getOrder_status().getState().equals("99")) {
                        // State 99 reveals every section, delivery included, and scrolls so index
                        // 6 is visible. That index is 已完成 without instalments and 待收货 with them,
                        // because the steps shift by one.
                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_completed);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_completed);
                        relaOrderDetailsPrice.setVisibility(View.VISIBLE);
                        linOrderDetailsMeasure.setVisibility(View.VISIBLE);
                        relaOrderDetailsCustomized.setVisibility(View.VISIBLE);
                        relaOrderDetailsDeliver.setVisibility(View.VISIBLE);
                        hozimanager.scrollToPosition(6);

                    } else if (bean.getOrder_status().getState().equals("2")) {
                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_process);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_process);
                        // State 2 only sets the process look and scrolls to the first step, 待确认.
                        hozimanager.scrollToPosition(0);


                    } else if (bean.getOrder_status().getState().equals("3")) {
                        // State 3 shows the pay-amount row and takes its figure from the
                        // order_price entry named pay_total_order_price. Entries with a null or
                        // empty name are skipped, and if several entries match, the last one wins.
                        linOrderPayMoney.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bean.getOrder_price().size(); i++) {
                            if (bean.getOrder_price().get(i).getName() != null && !bean.getOrder_price().get(i).getName().isEmpty()) {
                                if (bean.getOrder_price().get(i).getName().equals("pay_total_order_price")) {
                                    txOrderPayPrice.setText(bean.getOrder_price().get(i).getVal());
                                }
                            }
                        }

                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_process);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_process);
                        relaOrderDetailsPrice.setVisibility(View.VISIBLE);
                        linOrderDetailsMeasure.setVisibility(View.VISIBLE);
                        hozimanager.scrollToPosition(0);


                    } else if (bean.getOrder_status().getState().equals("4")) {
                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_process);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_process);
                        relaOrderDetailsPrice.setVisibility(View.VISIBLE);
                        linOrderDetailsMeasure.setVisibility(View.VISIBLE);
                        // State 4 scrolls to index 1, the first 待付款 step, whether or not
                        // instalments are present.
                        hozimanager.scrollToPosition(1);


                    } else if (bean.getOrder_status().getState().equals("5") || bean.getOrder_status().getState().equals("6")) {
                        // States 5 and 6 add the customized section and scroll to index 3, the
                        // second 待付款 step, which comes before the optional 分期中 insertion point.
                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_process);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_process);
                        relaOrderDetailsPrice.setVisibility(View.VISIBLE);
                        linOrderDetailsMeasure.setVisibility(View.VISIBLE);
                        relaOrderDetailsCustomized.setVisibility(View.VISIBLE);
                        hozimanager.scrollToPosition(3);


                    } else if (bean.getOrder_status().getState().equals("7")) {
                        // State 7 adds the delivery section and scrolls to index 5. That index is
                        // 待收货 without instalments and 待发货 with them.
                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_process);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_process);
                        relaOrderDetailsPrice.setVisibility(View.VISIBLE);
                        linOrderDetailsMeasure.setVisibility(View.VISIBLE);
                        relaOrderDetailsCustomized.setVisibility(View.VISIBLE);
                        relaOrderDetailsDeliver.setVisibility(View.VISIBLE);
                        hozimanager.scrollToPosition(5);

                    } else if (bean.getOrder_status().getState().equals("8")) {
                        relaOrderDetailsState.setBackgroundResource(R.drawable.order_details_process);
                        imaOrderCustomizedProcess.setBackgroundResource(R.mipmap.order_details_process);
                        relaOrderDetailsPrice.setVisibility(View.VISIBLE);
                        linOrderDetailsMeasure.setVisibility(View.VISIBLE);
                        relaOrderDetailsCustomized.setVisibility(View.VISIBLE);
                        relaOrderDetailsDeliver.setVisibility(View.VISIBLE);
                        // In state 8 the pay-amount row appears only when publicX.bill_state is
                        // not 2. Its amount then comes from the bill_price entry rather than from
                        // pay_total_order_price.
                        if (bean.getPublicX().getBill_state() != 2) {
                            linOrderPayMoney.setVisibility(View.VISIBLE);
                            for (int i = 0; i < bean.getOrder_price().size(); i++) {
                                if (bean.getOrder_price().get(i).getName() != null && !bean.getOrder_price().get(i).getName().isEmpty()) {
                                    if (bean.getOrder_price().get(i).getName().equals("bill_price")) {
                                        txOrderPayPrice.setText(bean.getOrder_price().get(i).getVal());
                                    }
                                }
                            }
                        }
                        hozimanager.scrollToPosition(3);

                    }

                } else {
                    // Orders of other types hide the step strip and always show the price section.
                    // Their countdown runs under code 888888 into txOrderDetailsState, separate
                    // from the 66666 countdown that custom orders use.
                    linOrderCustomizedState.setVisibility(View.GONE);
                    relaOrderState.setVisibility(View.VISIBLE);
                    relaOrderDetailsPrice.setVisibility(View.VISIBLE);
                    mHandler.removeMessages(888888);
                    if (bean.getOrder_status().getAfter_time() > 0) {
                        Wrningshow = bean.getOrder_status().getDesc();
                        Message message = new Message();
                        message.what = 888888;
                        message.obj = bean.getOrder_status().getAfter_time();
                        mHandler.sendMessage(message);
                    } else {
                        txOrderDetailsState.setText(bean.getOrder_status().getDesc());
                    }

                    // Only the listed states change the header. Any other state keeps whatever
                    // background the layout or an earlier load gave it, because the views are
                    // reused.
                    if (bean.getOrder_status().getState().equals("29")) {
                        relaOrderState.setBackgroundResource(R.drawable.order_details_cancel);
                        imaOrderProcess.setBackgroundResource(R.mipmap.order_details_cancel);
                    } else if (bean.getOrder_status().getState().equals("28")) {
                        relaOrderState.setBackgroundResource(R.drawable.order_details_cancel);
                        imaOrderProcess.setBackgroundResource(R.mipmap.order_details_cancel);
                    } else if (bean.getOrder_status().getState().equals("27")) {
                        relaOrderState.setBackgroundResource(R.drawable.order_details_cancel);
                        imaOrderProcess.setBackgroundResource(R.mipmap.order_details_cancel);
                    } else if (bean.getOrder_status().getState().equals("99")) {
                        relaOrderState.setBackgroundResource(R.drawable.order_details_completed);
                        imaOrderProcess.setBackgroundResource(R.mipmap.order_details_completed);
                        relaOrderDetailsDeliver.setVisibility(View.VISIBLE);
                    } else if (bean.getOrder_status().getState().equals("2") || bean.getOrder_status().getState().equals("3")) {
                        relaOrderState.setBackgroundResource(R.drawable.order_details_warning);
                        imaOrderProcess.setBackgroundResource(R.mipmap.order_details_process);
                        if (bean.getOrder_status().getState().equals("3")) {
                            linOrderPayMoney.setVisibility(View.VISIBLE);
                        } else {
                            linOrderPayMoney.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < bean.getOrder_price().size(); i++) {
                            if (bean.getOrder_price().get(i).getName() != null && !bean.getOrder_price().get(i).getName().isEmpty()) {
                                if (bean.getOrder_price().get(i).getName().equals("pay_total_order_price")) {
                                    txOrderPayPrice.setText(bean.getOrder_price().get(i).getVal());
                                }
                            }
                        }
                    } else if (bean.getOrder_status().getState().equals("6") || bean.getOrder_status().getState().equals("7")) {
                        relaOrderState.setBackgroundResource(R.drawable.order_details_warning);
                        imaOrderProcess.setBackgroundResource(R.mipmap.order_details_process);
                        // States 6 and 7 of a standard order also reveal the delivery section,
                        // which the delivery block below can still hide when logistics.d is empty.
                        relaOrderDetailsDeliver.setVisibility(View.VISIBLE);
                    }
                }

                // A project_id of "0" hides the project name line. The name text itself comes from
                // the project_name entry in the receiver list below.
                if (bean.getPublicX().getProject_id().equals("0")) {
                    txOrderDetailsProname.setVisibility(View.GONE);
                } else {
                    txOrderDetailsProname.setVisibility(View.VISIBLE);
                }

                txOrderDetailsProcess.setText(bean.getOrder_status().getWord());
                // Only the first order_mall entry supplies the shop name; the full list goes to
                // OrderDetailsAdapter together with publicX.
                txOrderDetailsShopname.setText(bean.getOrder_mall().get(0).getSname());

                LinearLayoutManager manager = new LinearLayoutManager(OrderDetailsActivity.this);
                recyOrderDetails.setLayoutManager(manager);
                recyOrderDetails.setNestedScrollingEnabled(false);
                recyOrderDetails.setHasFixedSize(true);
                OrderDetailsAdapter adapter = new OrderDetailsAdapter(OrderDetailsActivity.this, bean.getOrder_mall(), bean.getPublicX());
                recyOrderDetails.setAdapter(adapter);

                // Receiver fields arrive as name/value pairs in logistics.r. Each known name fills
                // one text view, unknown names are ignored, and a repeated name overwrites the
                // earlier value.
                for (int i = 0; i < bean.getLogistics().getR().size(); i++) {
                    if (bean.getLogistics().getR().get(i).getName().equals("r_name")) {
                        txOrderDetailsPeoname.setText(bean.getLogistics().getR().get(i).getVal());
                    } else if (bean.getLogistics().getR().get(i).getName().equals("r_tel")) {
                        txOrderDetailsPeophone.setText(bean.getLogistics().getR().get(i).getVal());
                    } else if (bean.getLogistics().getR().get(i).getName().equals("r_address")) {
                        txOrderDetailsAdress.setText(bean.getLogistics().getR().get(i).getVal());
                    } else if (bean.getLogistics().getR().get(i).getName().equals("project_name")) {
                        txOrderDetailsProname.setText(bean.getLogistics().getR().get(i).getVal());
                    }
                }

                // The measurement list is bound only when it is non-empty. With no entries, the
                // RecyclerView keeps any adapter set by a previous load.
                if (bean.getMeasure().size() > 0) {
                    LinearLayoutManager manager1 = new LinearLayoutManager(OrderDetailsActivity.this);
                    recyOrderDetailsMeasure.setLayoutManager(manager1);
                    recyOrderDetailsMeasure.setNestedScrollingEnabled(false);
                    recyOrderDetailsMeasure.setHasFixedSize(true);
                    MeasureDetailsPriceAdapter adapter1 = new MeasureDetailsPriceAdapter(OrderDetailsActivity.this, bean.getMeasure());
                    recyOrderDetailsMeasure.setAdapter(adapter1);
                }

                // Customized entries are matched by name: label-0 fills the price text, label-1
                // fills the info text, and label-2 holds a JSON array of files that become
                // OrderFileBean items in a three-column grid. An empty customized list hides the
                // whole section, overriding any state branch above that showed it.
                if (bean.getCustomized().size() > 0) {
                    for (int i = 0; i < bean.getCustomized().size(); i++) {
                        if (bean.getCustomized().get(i).getName().equals("label-0")) {
                            txCustomizedPrice.setText(bean.getCustomized().get(i).getVal().getAsString());
                        } else if (bean.getCustomized().get(i).getName().equals("label-1")) {
                            txCustomizedInfo.setText(bean.getCustomized().get(i).getVal().getAsString());
                        } else if (bean.getCustomized().get(i).getName().equals("label-2")) {
                            List<OrderFileBean> list = JsonUtils.jsonToClassList(bean.getCustomized().get(i).getVal(), OrderFileBean.class);
                            GridLayoutManager manager1 = new GridLayoutManager(OrderDetailsActivity.this, 3);
                            recyCustomized.setLayoutManager(manager1);
                            // The spacing decoration is added only when none exists yet. The
                            // RecyclerView survives reloads, and each addItemDecoration call would
                            // otherwise stack another gap.
                            if (recyCustomized.getItemDecorationCount() == 0) {
                                recyCustomized.addItemDecoration(new SpaceItemDecoration(15));
                            }
                            recyCustomized.setHasFixedSize(true);
                            recyCustomized.setNestedScrollingEnabled(false);
                            OrderDeliverAdapter adapter1 = new OrderDeliverAdapter(OrderDetailsActivity.this, list);
                            recyCustomized.setAdapter(adapter1);
                            // Each tap passes the same click gate and then a storage-permission
                            // request. The file is opened only when every requested permission is
                            // granted.
                            adapter1.setOnItemClickListener(position -> {
                                if (IsClickUtils.ischeck()){
                                    XXPermissions.with(OrderDetailsActivity.this)
                                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                            .request(new OnPermissionCallback() {
                                                @Override
                                                public void onGranted(List<String> permissions, boolean all) {
                                                    if (all) {
                                                        // A tap on an image opens the photo pager with every
                                                        // image URL of this grid, in list order, so the
                                                        // pager can move across all of them and not just the
                                                        // tapped one.
                                                        if (FileTypeUtils.Image(list.get(position).getUrl())) {
                                                            ArrayList<String> photo = new ArrayList<>();
                                                            for (int i = 0; i < list.size(); i++) {
                                                                if (FileTypeUtils.Image(list.get(i).getUrl())) {
                                                                    photo.add(list.get(i).getUrl());
                                                                }
                                                            }
                                                            //获取点击item位置
                                                            int k = 0;
                                                            // k is the index of the tapped URL within photo, not
                                                            // within list, because non-image files are left out.
                                                            // With list [A, B, C] where only A and C pass
                                                            // FileTypeUtils.Image, a tap on position 2 makes
                                                            // photo [A, C] and k 1. If the same URL appears
                                                            // twice, the later index wins because the loop does
                                                            // not stop early.
                                                            for (int n = 0; n < photo.size(); n++) {
                                                                if (photo.get(n).equals(list.get(position).getUrl())) {
                                                                    k = n;
                                                                }
                                                            }
                                                            Intent intent = new Intent(OrderDetailsActivity.this, OrderPhotoActivity.class);
                                                            intent.putExtra("position", k);
                                                            intent.putStringArrayListExtra("photo", photo);
                                                            intent.putExtra("total", photo.size());
                                                            startActivity(intent);
                                                        } else if (FileTypeUtils.MP4(list.get(position).getUrl())) {
                                                            Intent intent = new Intent(OrderDetailsActivity.this, OrderVideoActivity.class);
                                                            intent.putExtra("videoUrl", list.get(position).getUrl());
                                                            intent.putExtra("name", list.get(position).getName());
                                                            startActivity(intent);
                                                        } else if (FileTypeUtils.Excel(list.get(position).getUrl())
                                                                || FileTypeUtils.Ppt(list.get(position).getUrl())
                                                                || FileTypeUtils.Dwg_dwg(list.get(position).getUrl())
                                                                || FileTypeUtils.Txt(list.get(position).getUrl())
                                                                || FileTypeUtils.Dwg(list.get(position).getUrl())
                                                                || FileTypeUtils.Pdf(list.get(position).getUrl())) {
                                                            // The listed document types are downloaded from
                                                            // BaseUrl.BaseURL, and every other non-image,
                                                            // non-video file comes from BaseUrl.UploadURL. The
                                                            // two other file grids use UploadURL for everything
                                                            // they download.
                                                            DownFile(BaseUrl.BaseURL + list.get(position).getUrl(), list.get(position).getName());
                                                        } else {
                                                            DownFile(BaseUrl.UploadURL + list.get(position).getUrl(), list.get(position).getName());
                                                        }
                                                    } else {
                                                        // A partial grant shows a toast and sends the user
                                                        // to the permission settings screen instead of
                                                        // opening the file.
                                                        ToastUtil.show(OrderDetailsActivity.this, "获取部分权限成功，但部分权限未正常授予");
                                                        XXPermissions.startPermissionActivity(OrderDetailsActivity.this, permissions);
                                                    }
                                                }

                                                @Override
                                                public void onDenied(List<String> permissions, boolean never) {
                                                    // A denial closes this whole screen, not only the
                                                    // file action.
                                                    ToastUtil.show(OrderDetailsActivity.this, "权限获取失败");
                                                    finish();
                                                }
                                            });
                                }
                            });
                        }
                    }
                } else {
                    relaOrderDetailsCustomized.setVisibility(View.GONE);
                }

                // The production section needs a non-null bill with at least one bill_attach
                // entry. Index 0 supplies the text and index 1 the file array, so both positions
                // are read whenever the list is non-empty.
                if (bean.getBill()!=null&&bean.getBill().getBill_attach().size() > 0) {
                    relaOrderProductionCustomized.setVisibility(View.VISIBLE);
                    txCustomizedProductionInfo.setText(bean.getBill().getBill_attach().get(0).getVal().getAsString());
                    List<OrderFileBean> list = JsonUtils.jsonToClassList(bean.getBill().getBill_attach().get(1).getVal(), OrderFileBean.class);
                    GridLayoutManager manager1 = new GridLayoutManager(OrderDetailsActivity.this, 3);
                    recyProductionCustomized.setLayoutManager(manager1);
                    if (recyProductionCustomized.getItemDecorationCount() == 0) {
                        recyProductionCustomized.addItemDecoration(new SpaceItemDecoration(15));
                    }
                    recyProductionCustomized.setHasFixedSize(true);
                    recyProductionCustomized.setNestedScrollingEnabled(false);
                    OrderDeliverAdapter adapter1 = new OrderDeliverAdapter(OrderDetailsActivity.this, list);
                    recyProductionCustomized.setAdapter(adapter1);
                    // Works like the customized grid, except that video taps do nothing and every
                    // other non-image file is downloaded from UploadURL.
                    adapter1.setOnItemClickListener(position -> {
                        if (IsClickUtils.ischeck()){
                            XXPermissions.with(OrderDetailsActivity.this)
                                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            if (all) {
                                                if (FileTypeUtils.Image(list.get(position).getUrl())) {
                                                    ArrayList<String> photo = new ArrayList<>();
                                                    for (int i = 0; i < list.size(); i++) {
                                                        if (FileTypeUtils.Image(list.get(i).getUrl())) {
                                                            photo.add(list.get(i).getUrl());
                                                        }
                                                    }
                                                    //获取点击item位置
                                                    int k = 0;
                                                    for (int n = 0; n < photo.size(); n++) {
                                                        if (photo.get(n).equals(list.get(position).getUrl())) {
                                                            k = n;
                                                        }
                                                    }
                                                    Intent intent = new Intent(OrderDetailsActivity.this, OrderPhotoActivity.class);
                                                    intent.putExtra("position", k);
                                                    intent.putStringArrayListExtra("photo", photo);
                                                    intent.putExtra("total", photo.size());
                                                    startActivity(intent);
                                                }else  if (FileTypeUtils.MP4(list.get(position).getUrl())) {

                                                }  else {
                                                    DownFile(BaseUrl.UploadURL + list.get(position).getUrl(), list.get(position).getName());
                                                }
                                            } else {
                                                ToastUtil.show(OrderDetailsActivity.this, "获取部分权限成功，但部分权限未正常授予");
                                                XXPermissions.startPermissionActivity(OrderDetailsActivity.this, permissions);
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            ToastUtil.show(OrderDetailsActivity.this, "权限获取失败");
                                            finish();
                                        }
                                    });
                        }
                    });
                }else {
                    relaOrderProductionCustomized.setVisibility(View.GONE);
                }

                // Delivery entries in logistics.d are matched by name: d_remark fills the remark,
                // and d_attach holds the file array for the delivery grid. An empty list hides the
                // delivery section even if a state branch showed it.
                if (bean.getLogistics().getD().size() > 0) {
                    for (int i = 0; i < bean.getLogistics().getD().size(); i++) {
                        if (bean.getLogistics().getD().get(i).getName().equals("d_remark")) {
                            txDeliverRemark.setText(bean.getLogistics().getD().get(i).getVal().getAsString());
                        } else if (bean.getLogistics().getD().get(i).getName().equals("d_attach")) {
                            List<OrderFileBean> list = JsonUtils.jsonToClassList(bean.getLogistics().getD().get(i).getVal(), OrderFileBean.class);
                            GridLayoutManager manager1 = new GridLayoutManager(OrderDetailsActivity.this, 3);
                            recyDeliver.setLayoutManager(manager1);
                            if (recyDeliver.getItemDecorationCount() == 0) {
                                recyDeliver.addItemDecoration(new SpaceItemDecoration(15));
                            }
                            recyDeliver.setHasFixedSize(true);
                            recyDeliver.setNestedScrollingEnabled(false);
                            OrderDeliverAdapter adapter1 = new OrderDeliverAdapter(OrderDetailsActivity.this, list);
                            recyDeliver.setAdapter(adapter1);
                            // Handled the same way as the production grid: images open the pager,
                            // video taps are ignored, and everything else is downloaded from
                            // UploadURL.
                            adapter1.setOnItemClickListener(position -> {
                                if (IsClickUtils.ischeck()){
                                    XXPermissions.with(OrderDetailsActivity.this)
                                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                            .request(new OnPermissionCallback() {
                                                @Override
                                                public void onGranted(List<String> permissions, boolean all) {
                                                    if (all) {
                                                        if (FileTypeUtils.Image(list.get(position).getUrl())) {
                                                            ArrayList<String> photo = new ArrayList<>();
                                                            for (int i = 0; i < list.size(); i++) {
                                                                if (FileTypeUtils.Image(list.get(i).getUrl())) {
                                                                    photo.add(list.get(i).getUrl());
                                                                }
                                                            }
                                                            //获取点击item位置
                                                            int k = 0;
                                                            for (int n = 0; n < photo.size(); n++) {
                                                                if (photo.get(n).equals(list.get(position).getUrl())) {
                                                                    k = n;
                                                                }
                                                            }
                                                            Intent intent = new Intent(OrderDetailsActivity.this, OrderPhotoActivity.class);
                                                            intent.putExtra("position", k);
                                                            intent.putStringArrayListExtra("photo", photo);
                                                            intent.putExtra("total", photo.size());
                                                            startActivity(intent);
                                                        }else  if (FileTypeUtils.MP4(list.get(position).getUrl())) {

                                                        }  else {
                                                            DownFile(BaseUrl.UploadURL + list.get(position).getUrl(), list.get(position).getName());
                                                        }
                                                    } else {
                                                        ToastUtil.show(OrderDetailsActivity.this, "获取部分权限成功，但部分权限未正常授予");
                                                        XXPermissions.startPermissionActivity(OrderDetailsActivity.this, permissions);
                                                    }
                                                }

                                                @Override
                                                public void onDenied(List<String> permissions, boolean never) {
                                                    ToastUtil.show(OrderDetailsActivity.this, "权限获取失败");
                                                    finish();
                                                }
                                            });
                                }
                            });
                        }
                    }
                } else {
                    relaOrderDetailsDeliver.setVisibility(View.GONE);
                }

                // The price adapter receives bean's order_price list before the loop below removes
                // the entries it moves into the summary rows.
                LinearLayoutManager manager1 = new LinearLayoutManager(OrderDetailsActivity.this);
                recyOrderDetailsPrice.setLayoutManager(manager1);
                recyOrderDetailsPrice.setNestedScrollingEnabled(false);
                recyOrderDetailsPrice.setHasFixedSize(true);
                OrderDetailsPriceAdapter adapter1 = new OrderDetailsPriceAdapter(OrderDetailsActivity.this, bean.getOrder_price());
                recyOrderDetailsPrice.setAdapter(adapter1);


                // Walks order_price and lifts the pay and total amounts into the summary rows.
                // Each lifted entry is removed and i steps back by one, so the entry that shifts
                // into slot i is examined next. With [total_order_price, item, pay_actual_price],
                // the first pass removes index 0, i goes to -1 and then 0, and item is read next.
                if (bean.getOrder_price().size() != 0) {
                    for (int i = 0; i < bean.getOrder_price().size(); i++) {
                        if (bean.getOrder_price().get(i).getName() != null && !bean.getOrder_price().get(i).getName().isEmpty()) {
                            if (bean.getOrder_price().get(i).getName().equals("pay_actual_price") || bean.getOrder_price().get(i).getName().equals("pay_total_order_price") || bean.getOrder_price().get(i).getName().equals("bill_price")) {
                                // In states 29 and 28 the pay entries stay in the list untouched
                                // and the pay row stays hidden.
                                if (bean.getOrder_status().getState().equals("29") || bean.getOrder_status().getState().equals("28")) {

                                } else {
                                    linOrderDetailsPayMoney.setVisibility(View.VISIBLE);
                                    if (bean.getOrder_price().get(i).getName().equals("pay_actual_price")) {
                                        // In state 8, pay_actual_price fills both a 已支付 line and
                                        // the large amount. If bill_state is not 2, the label
                                        // reads 本期需支付 and the paid line shows; otherwise the label
                                        // is 实付款 and the warning shows instead.
                                        if (bean.getOrder_status().getState().equals("8")) {
                                            if (bean.getPublicX().getBill_state() != 2) {
                                                txWholePayName.setText("本期需支付");
                                                txProductWarnning.setVisibility(View.GONE);
                                                txProductPrice.setVisibility(View.VISIBLE);
                                                viewProductPrice.setVisibility(View.VISIBLE);
                                            } else {
                                                txProductPrice.setVisibility(View.GONE);
                                                viewProductPrice.setVisibility(View.GONE);
                                                txWholePayName.setText("实付款");
                                                txProductWarnning.setVisibility(View.VISIBLE);
                                            }
                                            txProductPrice.setText("已支付" + bean.getOrder_price().get(i).getVal());
                                            // The summary amounts drop the first character of the
                                            // value through substring(1, length). A five-character
                                            // value therefore shows its last four characters.
                                            txWholePayPrice.setText(bean.getOrder_price().get(i).getVal().substring(1, bean.getOrder_price().get(i).getVal().length()));
                                            bean.getOrder_price().remove(i);
                                            i -= 1;
                                        } else {
                                            txWholePayName.setText("实付款");
                                            // When bill_price has already been consumed,
                                            // pay_actual_price is skipped and stays in the list,
                                            // so the summary keeps the bill_price amount. In the
                                            // reverse order, pay_actual_price is shown and removed
                                            // first, and bill_price then overwrites it. Either way
                                            // the figure ends as bill_price, but only the first
                                            // order leaves pay_actual_price for the adapter's
                                            // list.
                                            if (BILLPRICE) {

                                            } else {
                                                txWholePayPrice.setText(bean.getOrder_price().get(i).getVal().substring(1, bean.getOrder_price().get(i).getVal().length()));
                                                bean.getOrder_price().remove(i);
                                                i -= 1;
                                            }
                                        }
                                    } else if (bean.getOrder_price().get(i).getName().equals("bill_price")) {
                                        // The label is not changed here, so it keeps whatever an
                                        // earlier entry or the layout set.
                                        BILLPRICE = true;
                                        txWholePayPrice.setText(bean.getOrder_price().get(i).getVal().substring(1, bean.getOrder_price().get(i).getVal().length()));
                                        bean.getOrder_price().remove(i);
                                        i -= 1;
                                    } else {
                                        // pay_total_order_price sets the label to 需支付 along with
                                        // the amount. A later pay entry in the list can still
                                        // overwrite both.
                                        txWholePayName.setText("需支付");
                                        txWholePayPrice.setText(bean.getOrder_price().get(i).getVal().substring(1, bean.getOrder_price().get(i).getVal().length()));
                                        bean.getOrder_price().remove(i);
                                        i -= 1;
                                    }
                                }
                            } else if (bean.getOrder_price().get(i).getName().equals("total_order_price")) {
                                // total_order_price shows the total row and is removed from the
                                // list, as the pay entries are.
                                linOrderDetailsTotalMoney.setVisibility(View.VISIBLE);
                                txWholeTotalPrice.setText(bean.getOrder_price().get(i).getVal().substring(1, bean.getOrder_price().get(i).getVal().length()));
                                bean.getOrder_price().remove(i);
                                i -= 1;
                            } else if (bean.getOrder_price().get(i).getName().equals("total_discount_price")) {
                                // The discount entry is never removed and is shown only in states
                                // 3 and 5. Its text drops the first two characters, so a
                                // six-character value shows its last four.
                                if (bean.getOrder_status().getState().equals("3") || bean.getOrder_status().getState().equals("5")) {
                                    linOrderDiscount.setVisibility(View.VISIBLE);
                                    txDiscount.setText(bean.getOrder_price().get(i).getVal().substring(2, bean.getOrder_price().get(i).getVal().length()));
                                }
                            }
                        }
                    }
                }

                LinearLayoutManager manager2 = new LinearLayoutManager(OrderDetailsActivity.this);
                recyOrderDetailsInfo.setLayoutManager(manager2);
                recyOrderDetailsInfo.setNestedScrollingEnabled(false);
                recyOrderDetailsInfo.setHasFixedSize(true);
                OrderDetailsInfoAdapter adapter2 = new OrderDetailsInfoAdapter(OrderDetailsActivity.this, bean.getOrder_info());
                recyOrderDetailsInfo.setAdapter(adapter2);


                // The instalment strip appears only for a non-null bill with at least one step,
                // and both steps 0 and 1 are read. For each step, "0" selects product_no_start in
                // #999999, "1" selects product_now, and "2" selects produc_end, the last two in
                // #333333. Any other state leaves the previous icon and colour.
                if (bean.getBill()!=null&&bean.getBill().getBill_steps().getList().size() > 0) {
                    linOrderProducInfo.setVisibility(View.VISIBLE);
                    if (bean.getBill().getBill_steps().getList().get(0).getState().equals("0")) {
                        imaDeposit.setBackgroundResource(R.mipmap.product_no_start);
                        txDeposit.setTextColor(Color.parseColor("#999999"));
                    } else if (bean.getBill().getBill_steps().getList().get(0).getState().equals("1")) {
                        imaDeposit.setBackgroundResource(R.mipmap.product_now);
                        txDeposit.setTextColor(Color.parseColor("#333333"));
                    } else if (bean.getBill().getBill_steps().getList().get(0).getState().equals("2")) {
                        imaDeposit.setBackgroundResource(R.mipmap.produc_end);
                        txDeposit.setTextColor(Color.parseColor("#333333"));
                    }
                    txDeposit.setText(bean.getBill().getBill_steps().getList().get(0).getVal());

                    if (bean.getBill().getBill_steps().getList().get(1).getState().equals("0")) {
                        imaBalancePayment.setBackgroundResource(R.mipmap.product_no_start);
                        txBalancePayment.setTextColor(Color.parseColor("#999999"));
                    } else if (bean.getBill().getBill_steps().getList().get(1).getState().equals("1")) {
                        imaBalancePayment.setBackgroundResource(R.mipmap.product_now);
                        txBalancePayment.setTextColor(Color.parseColor("#333333"));
                    } else if (bean.getBill().getBill_steps().getList().get(1).getState().equals("2")) {
                        imaBalancePayment.setBackgroundResource(R.mipmap.produc_end);
                        txBalancePayment.setTextColor(Color.parseColor("#333333"));
                    }

                    txBalancePayment.setText(bean.getBill().getBill_steps().getList().get(1).getVal());

                    // The listener captures this response's bean, so the popup shows desc entries
                    // 0 and 1 from the most recent load that reached this branch; each such load
                    // replaces the listener.
                    linStages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onPopuStage(bean.getBill().getBill_steps().getDesc().get(0).getVal(), bean.getBill().getBill_steps().getDesc().get(1).getVal());
                        }
                    });
                } else {
                    linOrderProducInfo.setVisibility(View.GONE);
                }

                // All three action buttons are hidden first, so an action the server has dropped
                // since the last load disappears. Each cancel, pay or receiv entry in the action
                // list then reveals its button; unknown actions are ignored.
                linOrderCancel.setVisibility(View.GONE);
                linOrderPayment.setVisibility(View.GONE);
                linOrderReceipt.setVisibility(View.GONE);
                if (bean.getAction().size() > 0) {
                    relaOrderDetailsBottom.setVisibility(View.VISIBLE);
                    for (int i = 0; i < bean.getAction().size(); i++) {
                        if (bean.getAction().get(i).equals("cancel")) {
                            linOrderCancel.setVisibility(View.VISIBLE);
                        } else if (bean.getAction().get(i).equals("pay")) {
                            linOrderPayment.setVisibility(View.VISIBLE);
                        } else if (bean.getAction().get(i).equals("receiv")) {
                            linOrderReceipt.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    relaOrderDetailsBottom.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * The payment thread posts its result under this code.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The countdown template: the desc text saved when a countdown starts, containing a $time
     * placeholder that each tick replaces. Both countdown codes share this one field, so whichever
     * started last supplies the text.
     */
    private String Wrningshow;

    /**
     * Created on the main thread with the no-argument Handler constructor, so it is bound to the
     * main looper. Every case below therefore runs on the UI thread, including the payment result
     * posted from the worker thread in onPay. Countdown ticks are messages the handler sends to
     * itself, each carrying the seconds left in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The SDK result map is wrapped in PayResult, and only its status code decides
                    // the outcome. Even a success status leads to a server query before the order
                    // is reloaded.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPayQueryPay();
                    } else {
                        ToastUtil.show(OrderDetailsActivity.this, "支付失败");
                    }
                }
                break;
                // The standard-order countdown shows the time left, then posts itself again after
                // 1000 ms with one second less until it reaches 0. Starting at 2, the text shows
                // 2秒, then 1秒, then an empty time at 0. At that point the lists and flags are
                // cleared and the order reloads, about two seconds after the first tick.
                case 888888:
                    // 设置时间
                    int  timeshop = (int) msg.obj;
                    onShopTimeShow(timeshop);
                    Message shopMessage = Message.obtain();
                    shopMessage.arg1 = 0;
                    shopMessage.arg2 = 1;
                    shopMessage.what = 888888;
                    shopMessage.obj = timeshop - 1;
                    if (timeshop > 0) {
                        sendMessageDelayed(shopMessage, 1000);
                    }else if (timeshop == 0){
                        statelist.clear();
                        speedNolist.clear();
                        speedlist.clear();
                        IStages = false;
                        BILLPRICE = false;
                        onOrderDetails();
                    }
                    break;
                // The custom-order countdown follows the same cycle as 888888 but writes into
                // txOrderDetailsWarning through onProjectTimeShow.
                case 66666:
                    // 设置时间
                    int  timeproject = (int) msg.obj;
                    onProjectTimeShow(timeproject);
                    Message projectMessage = Message.obtain();
                    projectMessage.what = 66666;
                    projectMessage.obj = timeproject - 1;
                    if (timeproject > 0) {
                        sendMessageDelayed(projectMessage, 1000);
                    }else if (timeproject == 0){
                        statelist.clear();
                        speedNolist.clear();
                        speedlist.clear();
                        IStages = false;
                        BILLPRICE = false;
                        onOrderDetails();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Replaces the $time placeholder in Wrningshow with the formatted time left. onSucess sets
     * Wrningshow before posting the first tick, so the template is in place when this runs.
     */
    private void onShopTimeShow(Integer time) {
        String formatTime = formatTime(time);
        txOrderDetailsState.setText(Wrningshow.replace("$time", formatTime));
    }

    private void onProjectTimeShow(Integer time) {
        String formatTime = formatTime(time);
        txOrderDetailsWarning.setText(Wrningshow.replace("$time", formatTime));
    }
    /**
     * Splits a number of seconds into days, hours, minutes and seconds, and appends only the
     * non-zero parts with their units. For 90061: days is 1, the remainder 3661 gives hours 1, and
     * the remainder 61 gives minutes 1 and seconds 1, so the result is 1天1小时1分1秒. An input of 3600
     * gives just 1小时, and 0 appends nothing.
     */
    public static String formatTime(int mss){
        int days=mss / 86400;
        int hours=(mss-days*86400)/3600;
        int minutes=(mss-(days*86400)-(hours*3600))/60;
        int seconds=mss-(days*86400)-(hours*3600)-(minutes * 60);
        StringBuffer msg = new StringBuffer();
        if (days >0) {
            msg.append(days+"天");
        }
        if (hours >0) {
            msg.append(hours+"小时");
        }
        if (minutes >0) {
            msg.append(minutes+"分");
        }
        if (seconds >0) {
            msg.append(seconds +"秒");
        }
        return msg.toString();

    }


    /**
     * Asks the server how to pay this order, sending uid and token from the tjhdshop preferences
     * along with ordersn. The response state chooses the path: "1" hands the returned order string
     * to the payment SDK, "2" shows the success toast and reloads without the SDK, and anything
     * else reports failure.
     */
    private void onPay() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("ordersn", ordersn);
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.OrderGetPay).setParamser(map).get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<PayDataBean>() {
            @Override
            public void error(String msg, int code) {
                // Here the retry panel appears only when the device is offline. Server errors just
                // show a toast and keep the order visible.
                if (NetStateUtils.getAPNType(OrderDetailsActivity.this) == 0 || NetStateUtils.isNetworkConnected(OrderDetailsActivity.this) == false) {
                    linNoWork.setVisibility(View.VISIBLE);
                    linNoContent.setVisibility(View.GONE);
                    nestOrderDetails.setVisibility(View.GONE);
                    relaOrderDetailsBottom.setVisibility(View.GONE);
                    ToastUtil.show(OrderDetailsActivity.this, "网络异常，请稍后再试");
                } else {
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(OrderDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", OrderDetailsActivity.this));
                    } else {
                        ToastUtil.show(OrderDetailsActivity.this, msg);
                    }
                }
            }

            @Override
            public PayDataBean convert(JsonElement element) {
                return JsonUtils.jsonToClass(element, PayDataBean.class);
            }

            @Override
            public void onSucess(PayDataBean payDataBean) {
                if (payDataBean.getState().equals("1")) {
                    // PayTask.payV2 is a blocking call that waits for the payment flow, so it runs
                    // on a new plain thread. It posts its result map back through mHandler under
                    // SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(OrderDetailsActivity.this);
                            Map<String, String> result = alipay.payV2(payDataBean.getData().getData(), true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    new Thread(payRunnable).start();
                } else if (payDataBean.getState().equals("2")) {
                    // Reloads with cleared lists and flags, as every successful action does.
                    ToastUtil.show(OrderDetailsActivity.this, "支付成功");
                    statelist.clear();
                    speedNolist.clear();
                    speedlist.clear();
                    IStages = false;
                    BILLPRICE = false;
                    onOrderDetails();
                } else {
                    ToastUtil.show(OrderDetailsActivity.this, "支付失败");
                }
            }
        });

    }

    /**
     * Confirms the payment with the server after the SDK reports success. A data value of 0
     * reports failure, and 1 reports success and reloads. A value of 2 sends the same query again
     * at once, with no delay, and repeats until 0 or 1 comes back. Any other value does nothing.
     */
    private void onPayQueryPay() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("ordersn", ordersn);
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.OrderQueryPay).setParamser(map).get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<QueryPayBean>() {
            @Override
            public void error(String msg, int code) {
                // This query never shows the retry panel; its failures only produce a toast.
                if (NetStateUtils.getAPNType(OrderDetailsActivity.this) == 0 || NetStateUtils.isNetworkConnected(OrderDetailsActivity.this) == false) {
                    ToastUtil.show(OrderDetailsActivity.this, "网络异常，请稍后再试");
                } else {
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(OrderDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", OrderDetailsActivity.this));
                    } else {
                        ToastUtil.show(OrderDetailsActivity.this, msg);
                    }
                }
            }

            @Override
            public QueryPayBean convert(JsonElement element) {
                return JsonUtils.jsonToClass(element, QueryPayBean.class);
            }

            @Override
            public void onSucess(QueryPayBean bean) {
                if (bean.getData() == 0) {
                    ToastUtil.show(OrderDetailsActivity.this, "支付失败");
                } else if (bean.getData() == 1) {
                    ToastUtil.show(OrderDetailsActivity.this, "支付成功");
                    statelist.clear();
                    speedNolist.clear();
                    speedlist.clear();
                    IStages = false;
                    BILLPRICE = false;
                    onOrderDetails();
                } else if (bean.getData() == 2) {
                    onPayQueryPay();
                }

            }
        });
    }

    /**
     * Cancels the order once the popup is confirmed. On success it shows a toast, clears the
     * shared lists and flags, and reloads so the new state and action buttons appear.
     */
    private void onCancel() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("ordersn", ordersn);
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.OrderCancel).setParamser(map).get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<QueryPayBean>() {
            @Override
            public void error(String msg, int code) {
                if (NetStateUtils.getAPNType(OrderDetailsActivity.this) == 0 || NetStateUtils.isNetworkConnected(OrderDetailsActivity.this) == false) {
                    linNoWork.setVisibility(View.VISIBLE);
                    linNoContent.setVisibility(View.GONE);
                    nestOrderDetails.setVisibility(View.GONE);
                    relaOrderDetailsBottom.setVisibility(View.GONE);
                    ToastUtil.show(OrderDetailsActivity.this, "网络异常，请稍后再试");
                } else {
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(OrderDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", OrderDetailsActivity.this));
                    } else {
                        ToastUtil.show(OrderDetailsActivity.this, msg);
                    }
                }
            }

            @Override
            public QueryPayBean convert(JsonElement element) {
                return JsonUtils.jsonToClass(element, QueryPayBean.class);
            }

            @Override
            public void onSucess(QueryPayBean bean) {
                ToastUtil.show(OrderDetailsActivity.this, "订单已成功取消");
                statelist.clear();
                speedNolist.clear();
                speedlist.clear();
                IStages = false;
                BILLPRICE = false;
                onOrderDetails();
            }
        });
    }

    /**
     * Confirms receipt of the order. Success shows no toast; it reloads the order with cleared
     * lists and flags.
     */
    private void onReceipt() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("ordersn", ordersn);
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.OrderReceiving).setParamser(map).get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<QueryPayBean>() {
            @Override
            public void error(String msg, int code) {
                if (NetStateUtils.getAPNType(OrderDetailsActivity.this) == 0 || NetStateUtils.isNetworkConnected(OrderDetailsActivity.this) == false) {
                    linNoWork.setVisibility(View.VISIBLE);
                    linNoContent.setVisibility(View.GONE);
                    nestOrderDetails.setVisibility(View.GONE);
                    relaOrderDetailsBottom.setVisibility(View.GONE);
                    ToastUtil.show(OrderDetailsActivity.this, "网络异常，请稍后再试");
                } else {
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(OrderDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", OrderDetailsActivity.this));
                    } else {
                        ToastUtil.show(OrderDetailsActivity.this, msg);
                    }
                }
            }

            @Override
            public QueryPayBean convert(JsonElement element) {
                return JsonUtils.jsonToClass(element, QueryPayBean.class);
            }

            @Override
            public void onSucess(QueryPayBean bean) {
                statelist.clear();
                speedNolist.clear();
                speedlist.clear();
                IStages = false;
                BILLPRICE = false;
                onOrderDetails();
            }
        });
    }

    /**
     * Shows a centred 270 by 140 dp confirmation popup built from popu_shopping_delete, with
     * setOutsideTouchable(false), and dims the activity window while the popup is open.
     */
    private void onCancelPupo() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_shopping_delete, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, new DensityUtils().dip2px(this, 270), new DensityUtils().dip2px(this, 140));
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(false);
        // The window attributes object is edited in place and applied again. The dismiss listener
        // sets alpha back to 1.0 and clears FLAG_DIM_BEHIND on the same object, so closing the
        // popup by any route restores the screen.
        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.5f;//这句就是设置窗口里崆件的透明度的．０.０全透明．１.０不透明．
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(wl);
        LinearLayout linShopcarteCancle = contentView.findViewById(R.id.lin_shopcart_cancle);
        LinearLayout linShopcarteDelete = contentView.findViewById(R.id.lin_shopcart_delete);
        TextView txTitle = contentView.findViewById(R.id.tx_title);
        TextView cancle = contentView.findViewById(R.id.tx_cancel);
        TextView txDetermine = contentView.findViewById(R.id.tx_determine);
        txTitle.setText("取消订单将无法恢复，请慎重考虑");
        cancle.setText("我再想想");
        txDetermine.setText("取消订单");

        linShopcarteCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        linShopcarteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the request, so the dim lifts while the cancel
                // call is in flight.
                popupWindow.dismiss();
                onCancel();
            }
        });
        popupWindow.setOnDismissListener(() -> {
            wl.alpha = 1.0f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(wl);
        });
        // The popup is anchored on a freshly inflated copy of the activity layout and centred with
        // no offset.
        View rootView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.activity_order_details, null);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * The same popup as onCancelPupo, with receipt wording; confirming calls onReceipt.
     */
    private void onReceiptPupo() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_shopping_delete, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, new DensityUtils().dip2px(this, 270), new DensityUtils().dip2px(this, 140));
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(false);
        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.5f;//这句就是设置窗口里崆件的透明度的．０.０全透明．１.０不透明．
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(wl);
        LinearLayout linShopcarteCancle = contentView.findViewById(R.id.lin_shopcart_cancle);
        LinearLayout linShopcarteDelete = contentView.findViewById(R.id.lin_shopcart_delete);
        TextView txTitle = contentView.findViewById(R.id.tx_title);
        TextView cancle = contentView.findViewById(R.id.tx_cancel);
        TextView txDetermine = contentView.findViewById(R.id.tx_determine);
        txTitle.setText("确认收到货了吗？");
        cancle.setText("取消");
        txDetermine.setText("确认收货");

        linShopcarteCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        linShopcarteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onReceipt();
            }
        });
        popupWindow.setOnDismissListener(() -> {
            wl.alpha = 1.0f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(wl);
        });
        View rootView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.activity_order_details, null);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Downloads path into a file called name in the folder from CacheDataManager.getFilesPath,
     * then asks the system to open it. A loading dialog is shown first and dismissed on every
     * outcome. OkHttp runs both callbacks on its own background thread.
     */
    private void DownFile(String path, String name) {
        showUpdataloading();
        // A new client is built for every download, with 60-second connect, read and write
        // timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60,TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(path)
                .build();
        Call call = client.newCall(request);
        //异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败
                loadDiss();
                ToastUtil.show(OrderDetailsActivity.this, "文件下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {//成功
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // A response outside the 2xx range becomes an IOException so it goes through
                    // the same catch as stream errors. That path shows no toast; the dialog is
                    // simply dismissed.
                    if (!response.isSuccessful()) {
                        throw new IOException("文件下载失败: " + response.code());
                    }
                    is = response.body().byteStream();
                    File dic = new File(CacheDataManager.getFilesPath(OrderDetailsActivity.this));
                    // mkdir creates only the last directory level; it does not create missing
                    // parents.
                    if (!dic.exists()) {
                        dic.mkdir();
                    }
                    // The server-supplied name is joined to the folder and checked with
                    // isInDirectory. A name such as ../x that resolves outside the folder is
                    // refused before anything is written.
                    file = new File(CacheDataManager.getFilesPath(OrderDetailsActivity.this), name);
                    if (!isInDirectory(dic, file)) {
                        throw new IOException("文件名无效: " + name);
                    }
                    // createNewFile matters only when no file exists yet. An existing file of the
                    // same name is overwritten from the start by the FileOutputStream below.
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    fos = new FileOutputStream(file);
                    // Copies the body in 2048-byte chunks until read returns -1 at the end of the
                    // stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    loadDiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);  //添加category
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 通过FileProvider创建一个content类型的Uri
                        uri = FileProvider.getUriForFile(OrderDetailsActivity.this, "com.example.tjhd.fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, getMimeType(file.getName()));
                    // createChooser shows the app picker every time, even when a default viewer is
                    // set.
                    OrderDetailsActivity.this.startActivity(Intent.createChooser(intent, "唐吉e购"));
                } catch (IOException e) {
                    // Any IOException, including the two thrown above, dismisses the dialog and is
                    // only logged. The finally block then dismisses it again and closes whichever
                    // streams were opened.
                    loadDiss();
                    e.printStackTrace();
                } finally {
                    loadDiss();
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                }
            }
        });

    }


    /**
     * Compares canonical paths, so . and .. segments and symbolic links are resolved before the
     * prefix test. The separator is appended so a sibling does not pass as a child. For the folder
     * /data/files the base becomes /data/files/, and /data/files2/a fails because it does not
     * start with that base.
     */
    private static boolean isInDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    private static String getMimeType(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot >= 0 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT)) : null;
        return type != null ? type : "*/*";
    }


    //分期出弹窗
    private void onPopuStage(String rule, String balance) {
        // The instalment popup, 270 by 220 dp, shows the rule and balance texts taken from the
        // bill's desc entries. It is focusable and outside-touchable, so a tap outside it or the
        // back key closes it as well as the close icon, and each route runs the dismiss listener
        // that restores the window.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_product, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, new DensityUtils().dip2px(this, 270), new DensityUtils().dip2px(this, 220));
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.5f;//这句就是设置窗口里崆件的透明度的．０.０全透明．１.０不透明．
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(wl);
        ImageView imaProductClose = contentView.findViewById(R.id.ima_product_close);
        TextView txProductRule = contentView.findViewById(R.id.tx_product_rule);
        TextView txBalancePayment = contentView.findViewById(R.id.tx_balance_payment);
        txProductRule.setText(rule);
        txBalancePayment.setText(balance);
        imaProductClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(() -> {
            wl.alpha = 1.0f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(wl);
        });
        View rootView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.activity_order_details, null);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages with a null token removes every pending message, including
        // the 66666 custom-order countdown. As a result, no countdown tick calls onOrderDetails
        // after the screen is destroyed.
        mHandler.removeMessages(SDK_PAY_FLAG);
        mHandler.removeMessages(888888);
        mHandler.removeCallbacksAndMessages(null);
    }
}
