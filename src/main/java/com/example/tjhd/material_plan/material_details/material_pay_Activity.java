/*
 * Shows one material order and lets the user pay it through the Alipay SDK. The order is
 * identified by the "eid" and "qa_id" intent extras. GetOrder fetches the order and Jx_json
 * flattens it into a list of typed rows for material_details_Adapter. The pay button calls
 * PurchasePay, which gets a signed order string from the server and hands it to init_pay. init_pay
 * runs the SDK on a worker thread and posts the result to mHandler, which then polls GetPayStatus
 * until the server reports success or failure. mDialog and the pay button's text are shared by the
 * polling callbacks, show_pay_dialog and dismiss_pay_dialog.
 */
package com.example.tjhd.material_plan.material_details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.material_plan.material_details.adapter.material_details_Adapter;
import com.example.tjhd.material_plan.material_details.dialog.material_pay_prompt_dialog;
import com.example.tjhd.material_plan.material_details.util.PayResult;
import com.example.tjhd_hy.project.fragment.eventbas.Refresh_the_red_dot;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class material_pay_Activity extends BaseActivity implements BaseInterface {
    private SwipeRefreshLayout swipeRefreshView;
    private RecyclerView mRecycler;
    private Button mButton_pay;

    private material_details_Adapter mAdapter;
    /**
     * Rebuilt from scratch on each Jx_json call and then handed to the adapter. The first
     * constructor argument of each row picks its kind: 0 section header, 3 order data, 4
     * confirmation, 7 expense, 1 product, 2 bill, 8 payment summary, 100 closing row.
     */
    private ArrayList<material_details_gz> mDatas;

    /**
     * Read once from the launch intent in initData. Sent with every request and forwarded to
     * material_pay_details_Activity after a successful payment.
     */
    private String mEid, qa_id;
    /**
     * The what code that init_pay's worker thread puts on its Message and that handleMessage
     * matches to recognise an SDK result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Stays null until show_pay_dialog runs. Each call to show_pay_dialog closes the last dialog,
     * builds a new one and replaces this reference.
     */
    private material_pay_prompt_dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_pay);

        // initView must run before initData, because GetOrder's callback writes into mAdapter,
        // which initView creates.
        initView();
        initData();
        initViewOper();

        initSwipeRefreshLayout();
    }

    @Override
    public void initView() {
        swipeRefreshView = findViewById(R.id.activity_material_pay_SwipeRefreshLayout);
        mRecycler = findViewById(R.id.activity_material_pay_recyclerView);
        findViewById(R.id.activity_material_pay_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mButton_pay = findViewById(R.id.activity_material_pay_button);

        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new material_details_Adapter(act);
        // Gives the adapter an empty list, so the screen is blank until the first GetOrder
        // response arrives.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // GetOrder only enqueues the request, so the spinner is cleared at once
                        // rather than when the response arrives.
                        GetOrder();
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mEid = intent.getStringExtra("eid");
        qa_id = intent.getStringExtra("qa_id");

        GetOrder();
    }

    /**
     * 获取订单内容
     */
    private void GetOrder() {
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        service.postV3En_Purchase_GetOrder("V3En.Purchase.GetOrder", mEid, qa_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String cod = Utils_Json.getCode_result(str);

                        // "200" means success and the body is parsed. "10101" clears stored
                        // preferences, finishes every tracked activity and opens the login screen.
                        // Any other code shows the server's message.
                        if (cod.equals("200")) {
                            Jx_json(str);
                        } else if (cod.equals("10101")) {//token不一致
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            String msg = Utils_Json.getCode_msg(str);
                            Util.showToast(act, msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络不好~");
                    }
                });
    }

    /**
     * 解析订单信息
     */
    private void Jx_json(String str) {
        // A fresh list on every call, so a pull-to-refresh replaces the rows instead of appending
        // to them.
        mDatas = new ArrayList<>();
        JSONObject Je_data = null, Je_bill = null;
        JSONArray Ja_products = null, Ja_commits = null, Ja_expense = null;
        String Je_payinfo = "";
        try {
            JSONObject object = new JSONObject(str);
            Je_data = object.getJSONObject("data");

            Je_bill = Je_data.getJSONObject("bill");
            Ja_products = Je_data.getJSONArray("products");
            // "commits" and "expense" are optional. Their absence yields empty arrays, so the
            // loops below simply skip them.
            try {
                Ja_commits = Je_data.getJSONArray("commits");
            } catch (JSONException e) {
                Ja_commits = new JSONArray();
            }
            try {
                Ja_expense = Je_data.getJSONArray("expense");
            } catch (JSONException e) {
                Ja_expense = new JSONArray();
            }
            // If any earlier read throws, Je_payinfo keeps "". Because "" is not "false", the
            // status check below still runs.
            Je_payinfo = Je_data.getString("payinfo");
        } catch (JSONException e) {

        }

        // 如果是交易中就获取支付状态
        if (!Je_payinfo.equals("false")) {
            // Passing the non-empty tag "payinfo" means a status of 0 is ignored without a toast.
            // The SDK path passes "" and does show "payment failed".
            GetPayStatus("payinfo");
        }


        ArrayList<String> Array_use = new ArrayList<>();
        // The same one-item list is passed to every product row.
        Array_use.add("发起人");

        /**
         * 订单信息
         */
        mDatas.add(new material_details_gz(0, "订单信息", false, ""));
        // A type-3 row carrying the whole data object as JSON text.
        mDatas.add(new material_details_gz(3, Je_data.toString()));
        /**
         * 确认信息
         */
        mDatas.add(new material_details_gz(0, "确认信息", false, ""));

        // Walks the commits from the end and stops at the first rec_type "1". Example: if entries
        // 0 and 2 both have rec_type "1", only entry 2 becomes a row.
        for (int i = Ja_commits.length() - 1; i >= 0; i--) {
            try {
                JSONObject object = Ja_commits.getJSONObject(i);
                if (object.getString("rec_type").equals("1")) {
                    mDatas.add(new material_details_gz(4, object
                            .toString()));
                    break;
                }
            } catch (JSONException e) {

            }
        }
        /**
         * 额外费用
         */
        double investment = 0;
        // The extra-cost section appears only when expenses exist. investment accumulates
        // price_tax through Util.add, and only the last row gets the running total. With two
        // expenses, row 0 gets "" and row 1 gets the total.
        if (Ja_expense.length() != 0) {
            mDatas.add(new material_details_gz(0, "额外费用", false, ""));
            for (int i = 0; i < Ja_expense.length(); i++) {
                try {
                    JSONObject object = Ja_expense.getJSONObject(i);
                    double Je_price_tax = Double.parseDouble(object.getString("price_tax"));
                    investment = Util.add(investment, Je_price_tax);

                    if (i == Ja_expense.length() - 1) {
                        mDatas.add(new material_details_gz(7, object.toString(), "" + investment));
                    } else {
                        mDatas.add(new material_details_gz(7, object.toString(), ""));
                    }

                } catch (JSONException e) {

                }
            }
        }
        /**
         * 材料信息
         */
        double Pay_origin = 0, Pay_factory = 0, Pay_logistics = 0;
        mDatas.add(new material_details_gz(0, "材料信息", false, ""));
        for (int i = 0; i < Ja_products.length(); i++) {
            try {
                JSONObject object = Ja_products.getJSONObject(i);
                String product_quantity = object.getString("product_quantity");
                // trade_price_origin falls back to "0" when absent. If trade_price is absent,
                // getString throws before the other reads. Je_trade_price then stays "", so the
                // product is listed but left out of all three sums.
                String Je_trade_price_origin = "0";
                String Je_trade_price = "";
                String Je_cost_price_tax = "";
                try {
                    Je_trade_price = object.getString("trade_price");
                    Je_trade_price_origin = object.optString("trade_price_origin", Je_trade_price_origin);
                    Je_cost_price_tax = object.getString("cost_price_tax");
                } catch (JSONException e) {

                }

                if (!Je_trade_price.equals("")) {
                    Pay_factory = Util.add(Util.mul(Double.parseDouble(Je_trade_price), Double.parseDouble(product_quantity)), Pay_factory);
                    Pay_origin = Util.add(Util.mul(Double.parseDouble(Je_trade_price_origin), Double.parseDouble(product_quantity)), Pay_origin);
                    Pay_logistics = Util.add(Util.mul(Double.parseDouble(Je_cost_price_tax), Double.parseDouble(product_quantity)), Pay_logistics);
                }

                // Each product row carries the origin and logistics sums accumulated so far. Only
                // the last row also carries the factory sum, as its third argument.
                if (i == Ja_products.length() - 1) {
                    mDatas.add(new material_details_gz(1, Ja_products.get(i).toString(), Pay_factory + "", Array_use, Pay_origin + "", Pay_logistics + ""));
                } else {
                    mDatas.add(new material_details_gz(1, Ja_products.get(i).toString(), "", Array_use, Pay_origin + "", Pay_logistics + ""));
                }

            } catch (JSONException e) {

            }
        }
        /**
         * 订单费用
         */
        mDatas.add(new material_details_gz(2, Je_bill.toString()));
        /**
         * 支付信息
         */
        mDatas.add(new material_details_gz(0, "支付信息", false, ""));

        String Je_investment = "";
        // The totals equal the product sums unless expenses exist. Then investment is added to
        // both totals and also passed as its own column; otherwise that column is "".
        double Pay_origin_total = Pay_origin, Pay_factory_total = Pay_factory;
        if (Ja_expense.length() != 0) {
            Pay_origin_total = Util.add(Pay_origin, investment);
            Pay_factory_total = Util.add(Pay_factory, investment);
            Je_investment = investment + "";
        }
        mDatas.add(new material_details_gz(8, Pay_origin + "", Pay_factory + "", Je_investment, Pay_origin_total + "", Pay_factory_total + ""));

        // A type-100 row with empty content is always the last entry.
        mDatas.add(new material_details_gz(100, ""));

        mAdapter.updataList(mDatas);
    }

    @Override
    public void initViewOper() {
        mButton_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchasePay();
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void PurchasePay() {
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        service.postV3En_Payment_PurchasePay("V3En.Payment.PurchasePay", mEid, qa_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String cod = Utils_Json.getCode_result(str);

                        if (cod.equals("200")) {
                            String string = "";
                            try {
                                // The "data" field is the order string for the Alipay SDK. If it
                                // is missing, init_pay receives "".
                                string = new JSONObject(str).getString("data");
                            } catch (JSONException e) {

                            }

                            init_pay(string);
                        } else if (cod.equals("10101")) {//token不一致
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            String msg = Utils_Json.getCode_msg(str);
                            Util.showToast(act, msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    /**
     * 获取支付状态
     */
    private void GetPayStatus(String tex) {
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        service.postV3En_Payment_GetPayStatus("V3En.Payment.GetPayStatus", mEid, qa_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String cod = Utils_Json.getCode_result(str);

                        if (cod.equals("200")) {
                            String data = "";
                            try {
                                data = new JSONObject(str).getString("data");
                            } catch (JSONException e) {

                            }
                            // 0 失败，1.成功，2.第三方未回调
                            if (data.equals("0")) {
                                if (tex.equals("")) {
                                    ToastUi.getToastEmail().ToastShow(act, null, "支付失败", R.drawable.toast_no);
                                    // Clears the "confirming" dialog and restores the button text
                                    // after a reported failure.
                                    dismiss_pay_dialog();
                                }
                            } else if (data.equals("1")) {
                                // On success, opens the payment details screen for the same order
                                // and posts Refresh_the_red_dot so listeners of "材料订单" update.
                                // This screen then finishes.
                                Intent intent = new Intent(act, material_pay_details_Activity.class);
                                intent.putExtra("eid", mEid);
                                intent.putExtra("qa_id", qa_id);
                                startActivity(intent);
                                ToastUi.getToastEmail().ToastShow(act, null, "支付成功", R.drawable.toast_yes);
                                dismiss_pay_dialog();
                                EventBus.getDefault().post(new Refresh_the_red_dot("材料订单"));
                                finish();
                            } else if (data.equals("2")) {
                                // 解决第三方未回调
                                if (mDialog != null) {
                                    Activity activity = mDialog.getOwnerActivity();
                                    if (activity != null && !activity.isFinishing()) {
                                        show_pay_dialog("支付确认中...");
                                    }
                                }
                                GetPayStatus(tex);
                            }

                        } else if (cod.equals("10101")) {//token不一致
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            String msg = Utils_Json.getCode_msg(str);
                            Util.showToast(act, msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure ends polling, so the dialog is dismissed and the user
                        // is told to pull to refresh.
                        dismiss_pay_dialog();
                        Util.showToast(act, "网络异常，请下拉刷新查看支付结果");
                    }
                });
    }

    /**
     * 发起支付宝支付
     */
    private void init_pay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 returns its result map synchronously, so it runs on this worker thread,
                // and the map travels back to the UI thread through mHandler.
                PayTask alipay = new PayTask(act);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs on the main looper, where dialogs and toasts can be shown.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (!act.isFinishing()) {
                            // Skips showing the dialog if the activity is already closing, but the
                            // status poll below still starts.
                            show_pay_dialog("支付确认中...");
                        }
                        // An empty tag, so a status of 0 during this poll shows the failure toast.
                        GetPayStatus("");
                    } else {

                        ToastUi.getToastEmail().ToastShow(act, null, "支付失败", R.drawable.toast_no);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };


    /**
     * 销毁支付提示框
     */
    private void dismiss_pay_dialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                // Dismisses only a showing dialog whose owner activity is not finishing. Otherwise
                // the button also keeps its "confirming" text.
                Activity activity = mDialog.getOwnerActivity();
                if (activity != null && !activity.isFinishing()) {
                    mDialog.dismiss();
                    mButton_pay.setText("立即支付");
                }
            }
        }
    }

    /**
     * 支付提示框
     */
    private void show_pay_dialog(String msg) {
        // The button text changes first. Any previous dialog is closed so only the newest is on
        // screen, and the new one cannot be cancelled by back or outside touches while polling
        // runs.
        mButton_pay.setText("支付确认中...");

        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new material_pay_prompt_dialog(act, msg);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
}
