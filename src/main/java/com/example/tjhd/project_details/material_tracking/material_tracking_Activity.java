/*
 * Shows one project's purchase orders as a paged list, filtered by a status tab and an order-type
 * toggle, and runs the cancel, confirm-receipt and payment actions on its rows. Tab selection, the
 * toggle, pull-to-refresh, load-more and returning to the screen each set mPage and call
 * mOrderList, whose reply passes through parsing_json into the adapter. Payment goes from
 * PurchasePay to an Alipay PayTask on a worker thread, comes back through mHandler on the main
 * thread, and then reaches GetPayStatus, which queries the server with the order number saved in
 * pay_ordersn. The shared fields state, order_type and mPage must be set before each list request,
 * because mOrderList reads them at call time.
 */
package com.example.tjhd.project_details.material_tracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.example.tjhd.material_plan.material_details.dialog.material_pay_prompt_dialog;
import com.example.tjhd.material_plan.material_details.util.PayResult;
import com.example.tjhd.project_details.material_tracking.adapter.material_tracking_adapter;
import com.example.tjhd.todays_attention.basedialog.BaseDialog;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class material_tracking_Activity extends BaseActivity implements BaseInterface, OnRefreshLoadMoreListener {

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecycler;
    private LinearLayout mRecycler_noData;

    private TabLayout tabLayout;
    /**
     * Tab labels in display order. A label's position here is its tab index, which is not its
     * status code: index 4 carries code 8, and indexes 7 and 8 carry 97 and 98.
     */
    private String[] tabTxt = {"全部", "待确认", "测量中", "待付款", "分期中", "待发货", "待收货", "已完成", "已取消"};
    /**
     * Maps each tab label to the status code sent as state. It is filled in initData and read by
     * label in onTabSelected, so every label in tabTxt needs a key here, or state becomes null.
     */
    private Map<String, String> mAp_tab = new HashMap<>();

    /**
     * Project id from the launching intent, sent as project_id with every list request.
     */
    private String global_id = "";
    private String order_type = "0"; // 订单类型：0 全部，切换后为 2
    private String state = "0";//状态，取值见 mAp_tab

    /**
     * Current list page at 20 rows per page. A reply for page 1 replaces mDatas, and a reply for a
     * higher page appends to it.
     */
    private int mPage = 1;

    private ImageView mImage_choose;
    private TextView mTvTitle;

    private material_tracking_adapter mAdapter;
    /**
     * Accumulated rows, each kept as the JSON text of one order object. The whole list is handed
     * to the adapter after each reply.
     */
    private ArrayList<String> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_tracking);
        initView();//初始化view
        initData();//初始化Data数据
        initViewOper();//View事件 和 View的显示 分开
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads page 1 with the current tab and filter.
        mPage = 1;
        mOrderList("1");
    }

    @Override
    public void initView() {
        mSmartRefresh = findViewById(R.id.activity_material_tracking_smartRefresh);
        // This activity receives both the refresh and the load-more callbacks. With auto load-more
        // on, reaching the end of the list calls onLoadMore.
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        mSmartRefresh.setEnableAutoLoadMore(true);//开启自动加载功能
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);

        findViewById(R.id.activity_material_tracking_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImage_choose = findViewById(R.id.activity_material_tracking_choose);

        mRecycler = findViewById(R.id.activity_material_tracking_recycler);
        mRecycler_noData = findViewById(R.id.activity_material_tracking_recycler_noData);
        tabLayout = findViewById(R.id.activity_material_tracking_tabLayout);
        mTvTitle = findViewById(R.id.activity_material_tracking_title);

        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new material_tracking_adapter(act);
        // Starts the adapter with no rows so the list can render before the first reply arrives.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);

        // Tabs and their selection listener are set up before initData runs, so the tab selection
        // that initData may post will trigger a list request.
        init_tabLayout();//初始化 切换选择栏
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ibuilder is static and outlives this instance, so it is cleared here. The null check in
        // show_button_Dialog then builds a fresh dialog for the next instance.
        mAp_tab.clear();
        ibuilder = null;
    }

    @Override
    public void initData() {
        // Status codes per tab label. They are not in tab order; for example, the fifth tab maps
        // to 8.
        mAp_tab.put("全部", "0");
        mAp_tab.put("待确认", "1");
        mAp_tab.put("测量中", "2");
        mAp_tab.put("待付款", "3");
        mAp_tab.put("分期中", "8");
        mAp_tab.put("待发货", "4");
        mAp_tab.put("待收货", "5");
        mAp_tab.put("已完成", "97");
        mAp_tab.put("已取消", "98");

        Intent mIntent = act.getIntent();
        global_id = mIntent.getStringExtra("global_id");
        String title_name = mIntent.getStringExtra("titleName");
        mTvTitle.setText(title_name == null ? "e购订单" : title_name);

        //判断从哪里进来的
        String order_state = mIntent.getStringExtra("order_state");
        // order_state picks the starting tab: 3 selects index 3, 5 selects index 6, and 8 selects
        // index 4. Each of those tabs maps back to the same code through mAp_tab, so the request
        // carries the state that was passed in.
        if (order_state.equals("3") || order_state.equals("5") || order_state.equals("8")) {
            try {
                int mIndex = 0;
                if (order_state.equals("3")) mIndex = 3;
                else if (order_state.equals("5")) mIndex = 6;
                else if (order_state.equals("8")) mIndex = 4;
                int finalMIndex = mIndex;
                // The selection is posted 100 ms later instead of being made now. Selecting the
                // tab fires onTabSelected, which sets state, resets mPage and loads the list, so
                // this branch makes no direct request.
                tabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.getTabAt(finalMIndex).select();
                    }
                }, 100);
            } catch (Exception ignored) {

            }
        } else {
            // Tab 0 is already selected once the tabs are added, so no selection event will fire
            // here. The first page for all statuses is therefore loaded directly.
            mOrderList("1");//订单列表
        }
    }

    //订单列表
    private void mOrderList(String type) {
        // Type 1 marks a first-page load and shows the blocking progress dialog. Type 3 marks a
        // load-more: it shows no dialog, and on failure it steps mPage back so the next load-more
        // asks for the same page again.
        String api = "App.Order.OrderList";
        if (type.equals("1")) Util.showdialog(act, "");

        Map<String, String> map = new HashMap<>();
        map.put("order_type", order_type);//订单类型
        map.put("state", state);         //状态，取值见 mAp_tab
        map.put("pageSize", "20");
        map.put("page", "" + mPage);
        map.put("project_id", global_id);

        ApiManager.getInstance().create(ApiService.class)
                .postMallTj_Product_GetMallData("MallTj.Product.GetMallData", api, map, "android", "9d")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String message = responseCode.getBodyString(response);

                        String code_result = Utils_Json.getCode_result(message);

                        // Code 200 fills the list. Code 10101 clears saved preferences, closes
                        // every activity tracked by ActivityCollectorTJ and opens login. Any other
                        // code shows the server's message.
                        if (code_result.equals("200")) {
                            parsing_json(message);
                        } else if (code_result.equals("10101")) {//账号需要重新登录
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(message));
                        }
                        // The progress dialog is dismissed on every reply, including a load-more
                        // that never showed one.
                        Util.dialog_dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (type.equals("3") && mPage > 1) mPage--;
                        Util.dialog_dismiss();
                    }
                });
    }

    //解析json
    private void parsing_json(String json) {

        // A reply for page 1 starts a new list, and later pages add to the existing one. For
        // example, page 2 with 20 rows after page 1's 20 rows gives 40 rows.
        if (mPage == 1 || mDatas == null) mDatas = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject mData = jsonObject.getJSONObject("data");
            JSONArray jsonArray = mData.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each order is kept as its JSON text, not as a parsed object.
                mDatas.add(jsonArray.get(i).toString());
            }
        } catch (JSONException ignored) {
        }
        // The adapter is updated even when parsing stopped early, so it shows whatever rows were
        // added before the failure.
        mAdapter.updataList(mDatas);
        //判断 数据为空的时候，加载无数据布局
        if (mDatas.size() == 0) {
            // An empty result shows the no-data layout; this includes a page-1 reply that failed
            // to parse.
            mRecycler_noData.setVisibility(View.VISIBLE);
        } else {
            mRecycler_noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViewOper() {
        mImage_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon flips order_type between 0 and 2, swaps its image to match, and reloads
                // from page 1 so the rows reflect the new filter.
                if (order_type.equals("0")) {
                    order_type = "2";
                    mImage_choose.setImageResource(R.drawable.activity_create_enterprise_xz);
                } else {
                    order_type = "0";
                    mImage_choose.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
                }
                mPage = 1;
                mOrderList("1");//订单列表
            }
        });

        mAdapter.setOnItemClickListener(new material_tracking_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String ordersn, String type, String label) {
                // type separates the row's details action from one of its buttons, whose text
                // arrives in label. Cancel and confirm-receipt ask for confirmation first, while
                // payment starts at once.
                if (type.equals("查看详情")) {//点击查看详情
                    Intent mIntent = new Intent(act, material_tracking_details_Activity.class);
                    // The details screen receives only the order number.
                    mIntent.putExtra("ordersn", ordersn);
                    startActivity(mIntent);
                } else if (type.equals("button")) {
                    if (label.equals("取消订单")) {
                        show_button_Dialog(act, "取消订单将无法恢复，请慎重考虑", "我再想想", "取消订单", ordersn);
                    } else if (label.equals("付款")) {
                        PurchasePay(ordersn);
                    } else if (label.equals("确认收货")) {
                        show_button_Dialog(act, "确认收到货了吗？", "取消", "确认收货", ordersn);
                    }
                }
            }
        });
    }



    //初始化 切换选择栏
    private void init_tabLayout() {
        // Adding the first tab selects it automatically, before the listener below is attached, so
        // no request is sent from this loop.
        for (int i = 0; i < tabTxt.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTxt[i]));
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) tab.setCustomView(getTabView(i));
        }
        //这里要重新赋值给tab做选中的样式修改
        updateTabTextView(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);

                // state is looked up by the tab's text, so it depends on the tabTxt label matching
                // a key in mAp_tab.
                state = mAp_tab.get(tab.getText().toString());//按选项卡文字取状态值

                mPage = 1;
                mOrderList("1");//1为主接口数据
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //切换更新UI
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        // Requires the custom view set in init_tabLayout. The tab text is copied onto its TextView
        // on every style change.
        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
        tv.setText(tab.getText());
        if (isSelected) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体为加粗
            tv.setTextColor(Color.parseColor("#FF333333"));
            tv.setTextSize(15);
        } else {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//设置字体为正常
            tv.setTextColor(Color.parseColor("#FF666666"));
            tv.setTextSize(14);
        }
    }

    private View getTabView(int currentPosition) {
        // Inflated without a parent; TabLayout attaches it when it becomes the tab's custom view.
        View v = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView tv = v.findViewById(R.id.tab_item_textview);
        tv.setText(tabTxt[currentPosition]);
        return v;
    }

    /**
     * Static builder shared by all instances. It holds the last confirmation dialog so a second
     * one is not opened while the first is showing.
     */
    private static BaseDialog.Builder ibuilder;

    //底部按钮 两个按钮 Dialog
    public void show_button_Dialog(Context mContext, String title, String left_text, String right_text, String ordersn) {
        // A new dialog is built only when none exists or the last one has closed, so a second tap
        // while a dialog is open is ignored.
        if (ibuilder == null || !ibuilder.mDialog.isShowing()) {
            ibuilder = new BaseDialog.Builder(mContext);
            ibuilder.setTitle(title);
            ibuilder.setMessage("");
            // The positive button carries the left text and only closes the dialog.
            ibuilder.setPositiveButton(left_text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ibuilder.mDialog.dismiss();
                }
            });
            // The neutral button carries the right text, and that text decides which order API is
            // called. The texts passed by the item listener must therefore match these checks
            // exactly.
            ibuilder.setNeutralButton(right_text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ibuilder.mDialog.dismiss();
                    if (right_text.equals("取消订单")) {
                        String api = "App.Order.Cancel";//取消订单
                        Order_Cancel(api, ordersn);
                    } else if (right_text.equals("确认收货")) {
                        String api = "App.Order.Receiving";//确认收货
                        Order_Cancel(api, ordersn);
                    }
                }
            });
            try {
                ibuilder.create(false).show();
                // Made non-cancelable after showing, so only the two buttons close it.
                ibuilder.mDialog.setCancelable(false);
            } catch (Exception ignored) {
            }
        }
    }

    //订单取消 / 确认收货
    private void Order_Cancel(String api, String ordersn) {
        // Shared by cancel and confirm-receipt, which differ only in the API name. On success the
        // list reloads from page 1 to show the order's new status.
        Util.showdialog(act, "");
        Map<String, String> map = new HashMap<>();
        map.put("ordersn", ordersn);
        ApiManager.getInstance().create(ApiService.class)
                .postMallTj_Product_GetMallData("MallTj.Product.GetMallData", api, map, "android", "9d")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String message = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(message);

                        if (code_result.equals("200")) {
                            mPage = 1;
                            mOrderList("1");//订单列表
                        } else if (code_result.equals("10101")) {//账号需要重新登录
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(message));
                        }
                        Util.dialog_dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.dialog_dismiss();
                    }
                });
    }

    /**
     * The what value that tags the Alipay result message for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private material_pay_prompt_dialog mDialog;
    /**
     * Order number of the payment in progress. It is saved because the path through mHandler
     * carries only the Alipay result map, and GetPayStatus needs the number.
     */
    private String pay_ordersn = "";

    //付款
    private void PurchasePay(String ordersn) {
        pay_ordersn = ordersn;

        String api = "App.Order.GetPayParams";//付款
        Map<String, String> map = new HashMap<>();
        map.put("ordersn", ordersn);

        ApiManager.getInstance().create(ApiService.class)
                .postMallTj_Product_GetMallData("MallTj.Product.GetMallData", api, map, "android", "9d")
                .enqueue(new Callback<ResponseBody>() {
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String message = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(message);

                        if (code_result.equals("200")) {
                            // The reply's data holds state, msg and nested payment parameters.
                            // Fields read before a parse error keep their values, and the rest
                            // stay empty.
                            String pay_state = "", data = "", msg = "";
                            try {
                                JSONObject jsonObject = new JSONObject(message);
                                JSONObject data_object = jsonObject.getJSONObject("data");
                                pay_state = data_object.getString("state");
                                msg = data_object.getString("msg");//提示消息

                                JSONObject mdata = data_object.getJSONObject("data");//支付参数
                                data = mdata.getString("data");
                            } catch (JSONException ignored) {
                            }
                            // pay_state 1 starts Alipay with the parameter string, and 2 reloads
                            // and shows the server message. Any other value, including the empty
                            // default, reloads and shows the success toast.
                            if (pay_state.equals("1")) {//走支付
                                init_pay(data);
                            } else if (pay_state.equals("2")) {//弹出消息
                                mPage = 1;
                                mOrderList("1");// 订单列表

                                Util.showToast(act, msg);
                            } else {
                                mPage = 1;
                                mOrderList("1");// 订单列表

                                ToastUi.getToastEmail().ToastShow(act, null, "支付成功", R.drawable.toast_yes);
                            }
                        } else if (code_result.equals("10101")) {//账号需要重新登录
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(message));
                        }
                    }

                    // A network failure here shows nothing; no progress dialog was opened for this
                    // request.
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    //支付宝 支付
    private void init_pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes or leaves the payment, so it runs on a new
                // thread. Its result map is handed to mHandler on the main thread.
                PayTask alipay = new PayTask(act);
                //调用 payV2 接口，等待签名支付
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        //在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {//支付宝 返回的 支付结果
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    //判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //再向服务端查询支付状态
                        if (!isFinishing()) {
                            // The confirming dialog is shown while this screen is still alive.
                            show_pay_dialog("支付确认中...");
                        }
                        // The server query starts whether or not the dialog could be shown. The
                        // empty type lets a final unpaid status show the failure toast.
                        GetPayStatus("");
                    } else {
                        ToastUi.getToastEmail().ToastShow(act, null, "支付失败", R.drawable.toast_no);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Dismisses only when the dialog reports an owner activity that is not finishing. With no
     * owner recorded, the dialog is left as it is.
     */
    private void dismiss_pay_dialog() {
        if (mDialog != null && mDialog.isShowing()) {
            Activity dialog_act = mDialog.getOwnerActivity();
            if (dialog_act != null && !dialog_act.isFinishing()) {
                mDialog.dismiss();
            }
        }
    }

    private void show_pay_dialog(String title) {
        // Any dialog still showing is closed first, so only one confirming dialog is on screen. It
        // cannot be cancelled by the user and stays until a paid or unpaid status dismisses it.
        dismiss_pay_dialog();
        mDialog = new material_pay_prompt_dialog(act, title);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Asks the server for the payment state of pay_ordersn and asks again while it reports 2. type
     * is passed unchanged to every repeat, and an empty type lets status 0 show the failure toast
     * and close the dialog.
     */
    private void GetPayStatus(String type) {
        String api = "App.Order.QueryPay";//订单支付状态查询
        Map<String, String> map = new HashMap<>();
        map.put("ordersn", pay_ordersn);//订单号

        ApiManager.getInstance().create(ApiService.class)
                .postMallTj_Product_GetMallData("MallTj.Product.GetMallData", api, map, "android", "9d")
                .enqueue(new Callback<ResponseBody>() {
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String message = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(message);

                        if (code_result.equals("200")) {
                            String data = "";
                            try {
                                JSONObject jsonObject = new JSONObject(message);
                                JSONObject data_object = jsonObject.getJSONObject("data");
                                // If parsing fails, data stays empty and matches no branch below.
                                // Querying then stops without a toast or dismissing the dialog.
                                data = data_object.getString("data");
                            } catch (JSONException ignored) {
                            }
                            //状态：0-待支付，1-已支付，2-支付中
                            if (data.equals("0")) {
                                if (type.equals("")) {//要查询支付的时候在走这个
                                    ToastUi.getToastEmail().ToastShow(act, null, "支付失败", R.drawable.toast_no);
                                    dismiss_pay_dialog();
                                }
                            } else if (data.equals("1")) {
                                // Status 1 reloads from page 1 so the paid order shows its new
                                // state.
                                mPage = 1;
                                mOrderList("1");// 订单列表

                                ToastUi.getToastEmail().ToastShow(act, null, "支付成功", R.drawable.toast_yes);
                                dismiss_pay_dialog();
                            } else if (data.equals("2")) {
                                // The dialog is shown again only when one exists and its owner
                                // activity is not finishing.
                                if (mDialog != null) {
                                    Activity dialog_act = mDialog.getOwnerActivity();
                                    if (dialog_act != null && !dialog_act.isFinishing()) {
                                        show_pay_dialog("支付确认中...");
                                    }
                                }
                                // While the server reports "2", the query is sent again right
                                // away, with no delay between requests. Each round may replace
                                // the dialog in mDialog with a new one.
                                GetPayStatus(type);
                            }
                        } else if (code_result.equals("10101")) {//账号需要重新登录
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(message));
                        }
                    }

                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The indicator is stopped right away, before the request, so it does not wait for the
        // reply.
        finishRefresh();
        // The page is advanced before the request; mOrderList steps it back if this load-more
        // fails.
        mPage++;
        mOrderList("3");//订单
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        finishRefresh();
        // A pull-to-refresh always restarts from page 1 with the current tab and filter.
        mPage = 1;
        mOrderList("1");//订单
    }

    private void finishRefresh() {
        // Finishes whichever gesture is active, refresh or load-more. In any other state nothing
        // is called.
        if (mSmartRefresh.getState() == RefreshState.Refreshing) {
            mSmartRefresh.finishRefresh();
        } else if (mSmartRefresh.getState() == RefreshState.Loading) {
            mSmartRefresh.finishLoadMore();
        }
    }
}
