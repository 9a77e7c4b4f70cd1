/*
 * Shows the user's orders in nine tabbed pages, one fragment each, and carries out the pay, cancel
 * and receipt actions those pages ask for. Fragments call PayOrder, CancleOrder or ReceiptOrder,
 * which store the tab key and order number in shared fields before a request or confirmation popup
 * uses them. Payment fetches an order string from the server, runs the Alipay SDK on a worker
 * thread, and hands its result back through mHandler to the main thread, which then asks the
 * server for the final status. After a success the fragment named by the stored tab key reloads;
 * the customised-order toggle and onRestart also push changes into the fragments through direct
 * references.
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Mine.Bean.PayDataBean;
import com.fenlenor.shop.Mine.Bean.QueryPayBean;
import com.fenlenor.shop.Mine.Fragment.CancelledFragment;
import com.fenlenor.shop.Mine.Fragment.CompletedFragment;
import com.fenlenor.shop.Mine.Fragment.ConfirmedFragment;
import com.fenlenor.shop.Mine.Fragment.MeasureFragment;
import com.fenlenor.shop.Mine.Fragment.PayMentFragment;
import com.fenlenor.shop.Mine.Fragment.ReceivedFragment;
import com.fenlenor.shop.Mine.Fragment.StagesFragment;
import com.fenlenor.shop.Mine.Fragment.WholeFragment;
import com.fenlenor.shop.Mine.Fragment.shippedFragment;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.AutoHeightViewPager;
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.PayResult;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单
 */
public class MineOrderActivity extends Baseacivity {
    @BindView(R.id.lin_mineorder_back)
    LinearLayout linMineorderBack; // 返回
    @BindView(R.id.lin_mineorder_customized)
    LinearLayout linMineorderCustomized; // 定制
    @BindView(R.id.ima_mineorder_customized)
    ImageView imaMineorderCustomized; // 定制
    @BindView(R.id.tx_mineorder_title)
    TextView txMineorderTitle; //标题
    @BindView(R.id.vp_mine_order)
    AutoHeightViewPager vpMineOrder;//ViewPager分页
    @BindView(R.id.tab_mine_order)
    TabLayout tabMineOrder;//分类
    @BindView(R.id.edi_mine_order)
    EditText ediMineOrder;//搜索框

    //标题,数据存储
    private ArrayList<String> tabtitlelist = new ArrayList<>();
    /**
     * Pages in tab order; index i here pairs with tabtitlelist entry i, and the same index is what
     * typeSelect and the position checks in onPageSelected and onRestart use, so the order from
     * whole (0) to cancelled (8) must stay in step across all of them.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Flipped between "0" and "2" by the customised button and passed unchanged to every
     * fragment's ChangeOrder.
     */
    private String orderType = "0";   // 0全部于定制 2 定制
    /**
     * Starts from the "select" intent extra and then follows onPageSelected; onRestart uses it to
     * reload only the visible page.
     */
    private int typeSelect = 0; // 当前选中的标签页
    private String project_id; //项目id
    /**
     * Set by PayOrder, CancleOrder and ReceiptOrder and put into the request map of the matching
     * call, so it always holds the order number of the latest action started.
     */
    private String ordersn;     //订单号
    /**
     * Set together with ordersn and read only when a server reply arrives, to pick which fragment
     * reloads; it holds whichever key the latest action stored.
     */
    private String types;       //标签所在类别
    //支付宝标识
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Direct references kept alongside the list so the activity can call Updata and ChangeOrder on
     * a specific page without going through the pager adapter.
     */
    private WholeFragment wholefragment;
    private ConfirmedFragment confirmedfragment;
    private MeasureFragment measurefragment;
    private PayMentFragment paymentfragment;
    private StagesFragment stagesFragment;
    private shippedFragment shippedfragment;
    private ReceivedFragment receivedFragment;
    private CompletedFragment completedFragment;
    private CancelledFragment cancelledFragment;

    /**
     * Created with the activity on the main thread, so messages sent from the payment worker
     * thread are handled here on the main thread, where toasts and the follow-up request run.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map from PayTask.payV2, posted by the worker started
                    // in onPay; PayResult reads the status and result strings from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus decides the branch; any status other than the success code
                    // shows a failure toast and sends no server query.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        onPayQueryPay();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.show(MineOrderActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_mine_order;
    }

    /**
     * Sets the title from project_id, fills the nine titles and fragments in parallel, wires pager
     * and tabs, then selects the starting tab. The adapter must be set before setupWithViewPager,
     * and tab texts can only be written once those tabs exist.
     */
    @Override
    protected void initDatas() {
        // 获取上页面带过来的数据
        Intent intent = getIntent();
        // project_id must be present in the intent, since equals is called on it at once; "0"
        // gives the general order title and any other id the project title.
        project_id = intent.getStringExtra("project_id");
        // Starting tab index; it must be within 0 to 8, because getTabAt returns null outside the
        // nine tabs and select is then called on it.
        typeSelect = intent.getIntExtra("select", 0);
        if (!project_id.equals("0")) {
            txMineorderTitle.setText("项目订单");
        }else {
            txMineorderTitle.setText("我的订单");
        }
        //TabLayout数据填充
        tabtitlelist.add("全部");
        // Each title is added right before its fragment so both lists keep the same indices.
        wholefragment = new WholeFragment();
        fragments.add(wholefragment);
        tabtitlelist.add("待确认");
        confirmedfragment = new ConfirmedFragment();
        fragments.add(confirmedfragment);
        tabtitlelist.add("测量中");
        measurefragment = new MeasureFragment();
        fragments.add(measurefragment);
        tabtitlelist.add("待付款");
        paymentfragment = new PayMentFragment();
        fragments.add(paymentfragment);
        tabtitlelist.add("分期中");
        stagesFragment = new StagesFragment();
        fragments.add(stagesFragment);
        tabtitlelist.add("待发货");
        shippedfragment = new shippedFragment();
        fragments.add(shippedfragment);
        tabtitlelist.add("待收货");
        receivedFragment = new ReceivedFragment();
        fragments.add(receivedFragment);
        tabtitlelist.add("已完成");
        completedFragment = new CompletedFragment();
        fragments.add(completedFragment);
        tabtitlelist.add("已取消");
        cancelledFragment = new CancelledFragment();
        fragments.add(cancelledFragment);
        // The adapter hands back the stored instances instead of creating new ones, so the field
        // references are the same objects the pager shows.
        vpMineOrder.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Registered before setupWithViewPager and the start selection, so the starting tab also
        // gets the selected text style.
        tabMineOrder.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is inflated on first use, so either callback may be the first to
                // touch a tab; both look up android.R.id.text1 inside tab_text_layout.
                if (tab.getCustomView() == null) tab.setCustomView(R.layout.tab_text_layout);
                android.widget.TextView text = (android.widget.TextView) tab.getCustomView().findViewById(android.R.id.text1);
                // Selected and unselected tabs differ only by the text appearance style applied
                // here.
                text.setTextAppearance(MineOrderActivity.this, R.style.TabLayoutTextSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) tab.setCustomView(R.layout.tab_text_layout);
                android.widget.TextView text = (android.widget.TextView) tab.getCustomView().findViewById(android.R.id.text1);
                text.setTextAppearance(MineOrderActivity.this, R.style.TabLayoutTextUnSelected);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Binds the tabs to the pager; the adapter supplies no page titles, so the loop below
        // writes the nine titles onto the created tabs.
        tabMineOrder.setupWithViewPager(vpMineOrder);
        // A limit equal to the tab count keeps every page alive off screen, so Updata and
        // ChangeOrder can reach pages that are not visible.
        vpMineOrder.setOffscreenPageLimit(tabtitlelist.size());
        for (int i = 0; i < tabtitlelist.size(); i++) {
            tabMineOrder.getTabAt(i).setText(tabtitlelist.get(i));
        }
        // Selecting the tab moves the pager to that page; this happens before the page change
        // listener below is added, so the starting page gets no Updata call from it.
        tabMineOrder.getTabAt(typeSelect).select();
        vpMineOrder.setCanSwipe(false);
        // On every page switch the newly shown page reloads; for example moving to position 3
        // calls paymentfragment.Updata.
        vpMineOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                typeSelect = position;
                // Triggers a new measure and layout pass for the pager after the page changes.
                vpMineOrder.requestLayout();
                if (position == 0) {
                    wholefragment.Updata();
                } else if (position == 1) {
                    confirmedfragment.Updata();
                } else if (position == 2) {
                    measurefragment.Updata();
                } else if (position == 3) {
                    paymentfragment.Updata();
                } else if (position == 4) {
                    stagesFragment.Updata();
                } else if (position == 5) {
                    shippedfragment.Updata();
                } else if (position == 6) {
                    receivedFragment.Updata();
                } else if (position == 7) {
                    completedFragment.Updata();
                } else if (position == 8) {
                    cancelledFragment.Updata();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only attaches click listeners; the customised toggle calls ChangeOrder on the fragment
     * fields filled in initDatas.
     */
    @Override
    protected void processLogic() {
        onClick();
    }

    /**
     * 控件点击事件
     */
    private void onClick() {
        // Back finishes only this activity.
        linMineorderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap flips orderType between "0" and "2", swaps the checkbox image to match, and
        // sends the new value to all nine fragments, including those off screen.
        linMineorderCustomized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderType.equals("0")) {
                    orderType = "2";
                    imaMineorderCustomized.setBackgroundResource(R.mipmap.shop_cart_select);
                } else {
                    orderType = "0";
                    imaMineorderCustomized.setBackgroundResource(R.mipmap.shop_cart_no);
                }
                wholefragment.ChangeOrder(orderType);
                confirmedfragment.ChangeOrder(orderType);
                measurefragment.ChangeOrder(orderType);
                paymentfragment.ChangeOrder(orderType);
                stagesFragment.ChangeOrder(orderType);
                shippedfragment.ChangeOrder(orderType);
                receivedFragment.ChangeOrder(orderType);
                completedFragment.ChangeOrder(orderType);
                cancelledFragment.ChangeOrder(orderType);
            }
        });
    }

    /**
     * 支付宝支付接口
     */
    private void onPay() {
        // Same parameters as the other order requests: source "app", uid and token from the
        // inherited tjhdshop store with empty defaults, and the order number stored by PayOrder.
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("ordersn", ordersn);
        // Asks the server for the order's payment data; convert parses the reply into PayDataBean
        // before onSucess sees it.
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderGetPay)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<PayDataBean>() {
                    @Override
                    public void error(String msg, int code) {
                        // With no network, by either check, only the network toast shows and the
                        // error code is not examined.
                        if (NetStateUtils.getAPNType(MineOrderActivity.this) == 0 || !NetStateUtils.isNetworkConnected(MineOrderActivity.this)) {
                            ToastUtil.show(MineOrderActivity.this, "网络异常，请稍后再试");
                        } else {
                            // Codes 10101 and 401 are handled as an expired login: the stored
                            // token is cleared, every activity is finished and a sticky
                            // TjShowEvent is posted so a later subscriber still receives it; any
                            // other code shows the server message.
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(MineOrderActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", MineOrderActivity.this));
                            } else {
                                ToastUtil.show(MineOrderActivity.this, msg);
                            }
                        }
                    }

                    @Override
                    public PayDataBean convert(JsonElement result) {
                        return JsonUtils.jsonToClass(result, PayDataBean.class);
                    }

                    @Override
                    public void onSucess(PayDataBean payDataBean) {
                        // State "1" starts the Alipay flow, "2" shows success and reloads the tab
                        // without calling the SDK, and any other state shows a failure toast.
                        if (payDataBean.getState().equals("1")) {
                            // payV2 blocks until the user leaves the Alipay screens, so it runs on
                            // a new thread; its result map goes back to mHandler tagged
                            // SDK_PAY_FLAG.
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(MineOrderActivity.this);
                                    // The nested getData().getData() is the order string the SDK
                                    // is given.
                                    Map<String, String> result = alipay.payV2(payDataBean.getData().getData(), true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (payDataBean.getState().equals("2")) {
                            ToastUtil.show(MineOrderActivity.this, "支付成功");
                            // Only the fragment whose key equals types reloads; for example
                            // "payment" reloads paymentfragment, and a key not listed reloads
                            // nothing. types must already be set by PayOrder, since equals is
                            // called on it.
                            if (types.equals("whole")) {
                                wholefragment.Updata();
                            } else if (types.equals("confirmed")) {
                                confirmedfragment.Updata();
                            } else if (types.equals("measure")) {
                                measurefragment.Updata();
                            } else if (types.equals("payment")) {
                                paymentfragment.Updata();
                            } else if (types.equals("stages")) {
                                stagesFragment.Updata();
                            } else if (types.equals("shipped")) {
                                shippedfragment.Updata();
                            } else if (types.equals("received")) {
                                receivedFragment.Updata();
                            } else if (types.equals("completed")) {
                                completedFragment.Updata();
                            } else if (types.equals("cancel")) {
                                cancelledFragment.Updata();
                            }
                        } else {
                            ToastUtil.show(MineOrderActivity.this, "支付失败");
                        }
                    }
                });
    }

    /**
     * 支付宝支付成功后查询支付结果接口
     */
    private void onPayQueryPay() {
        // Called from mHandler after the SDK reports success, to get the server's status for the
        // same ordersn.
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("ordersn", ordersn);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderQueryPay)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<QueryPayBean>() {
                    // Failures here only show the server message; the network and login-code
                    // checks used by the other requests are not applied.
                    @Override
                    public void error(String msg, int code) {
                        ToastUtil.show(MineOrderActivity.this, msg);
                    }

                    @Override
                    public QueryPayBean convert(JsonElement result) {
                        return JsonUtils.jsonToClass(result, QueryPayBean.class);
                    }

                    @Override
                    public void onSucess(QueryPayBean queryPayBean) {
                        // Data 0 shows failure, 1 shows success and reloads the tab named by
                        // types, and 2 sends the same query again at once with no delay; other
                        // values do nothing. A run of 2 replies therefore keeps the query
                        // repeating until another value or an error arrives.
                        if (queryPayBean.getData() == 0) {
                            ToastUtil.show(MineOrderActivity.this, "支付失败");
                        } else if (queryPayBean.getData() == 1) {
                            ToastUtil.show(MineOrderActivity.this, "支付成功");
                            // Same tab-key mapping as in onPay.
                            if (types.equals("whole")) {
                                wholefragment.Updata();
                            } else if (types.equals("confirmed")) {
                                confirmedfragment.Updata();
                            } else if (types.equals("measure")) {
                                measurefragment.Updata();
                            } else if (types.equals("payment")) {
                                paymentfragment.Updata();
                            } else if (types.equals("stages")) {
                                stagesFragment.Updata();
                            } else if (types.equals("shipped")) {
                                shippedfragment.Updata();
                            } else if (types.equals("received")) {
                                receivedFragment.Updata();
                            } else if (types.equals("completed")) {
                                completedFragment.Updata();
                            } else if (types.equals("cancel")) {
                                cancelledFragment.Updata();
                            }
                        } else if (queryPayBean.getData() == 2) {
                            onPayQueryPay();
                        }
                    }
                });
    }

    /**
     * 取消订单接口
     */
    private void onCancel() {
        // Sends the cancellation for the ordersn stored by CancleOrder; it runs only after the
        // user confirms in onCancelPupo.
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("ordersn", ordersn);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderCancel)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<QueryPayBean>() {
                    @Override
                    public void error(String msg, int code) {
                        if (NetStateUtils.getAPNType(MineOrderActivity.this) == 0 || !NetStateUtils.isNetworkConnected(MineOrderActivity.this)) {
                            ToastUtil.show(MineOrderActivity.this, "网络异常，请稍后再试");
                        } else {
                            // Same login-expiry handling as in onPay.
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(MineOrderActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", MineOrderActivity.this));
                            } else {
                                ToastUtil.show(MineOrderActivity.this, msg);
                            }
                        }
                    }

                    @Override
                    public QueryPayBean convert(JsonElement result) {
                        return JsonUtils.jsonToClass(result, QueryPayBean.class);
                    }

                    // Any success reply counts as cancelled; the bean's content is not checked
                    // before the toast and reload.
                    @Override
                    public void onSucess(QueryPayBean queryPayBean) {
                        ToastUtil.show(MineOrderActivity.this, "订单已成功取消");
                        if (types.equals("whole")) {
                            wholefragment.Updata();
                        } else if (types.equals("confirmed")) {
                            confirmedfragment.Updata();
                        } else if (types.equals("measure")) {
                            measurefragment.Updata();
                        } else if (types.equals("payment")) {
                            paymentfragment.Updata();
                        } else if (types.equals("stages")) {
                            stagesFragment.Updata();
                        } else if (types.equals("shipped")) {
                            shippedfragment.Updata();
                        } else if (types.equals("received")) {
                            receivedFragment.Updata();
                        } else if (types.equals("completed")) {
                            completedFragment.Updata();
                        } else if (types.equals("cancel")) {
                            cancelledFragment.Updata();
                        }
                    }
                });
    }

    /**
     * 收货接口
     */
    private void onReceipt() {
        // Confirms receipt of the ordersn stored by ReceiptOrder, only after the popup in
        // onReceiptPupo is confirmed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("ordersn", ordersn);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderReceiving)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<QueryPayBean>() {
                    @Override
                    public void error(String msg, int code) {
                        if (NetStateUtils.getAPNType(MineOrderActivity.this) == 0 || !NetStateUtils.isNetworkConnected(MineOrderActivity.this)) {
                            ToastUtil.show(MineOrderActivity.this, "网络异常，请稍后再试");
                        } else {
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(MineOrderActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", MineOrderActivity.this));
                            } else {
                                ToastUtil.show(MineOrderActivity.this, msg);
                            }
                        }
                    }

                    @Override
                    public QueryPayBean convert(JsonElement result) {
                        return JsonUtils.jsonToClass(result, QueryPayBean.class);
                    }

                    // No toast is shown on success here; only the tab named by types reloads.
                    @Override
                    public void onSucess(QueryPayBean queryPayBean) {

                        if (types.equals("whole")) {
                            wholefragment.Updata();
                        } else if (types.equals("confirmed")) {
                            confirmedfragment.Updata();
                        } else if (types.equals("measure")) {
                            measurefragment.Updata();
                        } else if (types.equals("payment")) {
                            paymentfragment.Updata();
                        } else if (types.equals("stages")) {
                            stagesFragment.Updata();
                        } else if (types.equals("shipped")) {
                            shippedfragment.Updata();
                        } else if (types.equals("received")) {
                            receivedFragment.Updata();
                        } else if (types.equals("completed")) {
                            completedFragment.Updata();
                        } else if (types.equals("cancel")) {
                            cancelledFragment.Updata();
                        }
                    }
                });
    }

    /**
     * 交由待确认页面处理
     */
    public void ConfirCancleOrder(int position) {
        // Forwards the position unchanged to the confirmed page, the only page this reaches.
        confirmedfragment.ConfirCancleOrder(position);
    }

    /**
     * 调取支付宝
     */
    public void PayOrder(String types, String ordersn) {
        // Both fields must be set before onPay, which reads ordersn into the request now and types
        // when the reply arrives.
        this.types = types;
        this.ordersn = ordersn;
        onPay();
    }

    /**
     * 取消提示窗口
     */
    public void CancleOrder(String types, String ordersn) {
        // The fields are stored now, but the cancel request starts only when the popup's confirm
        // button is tapped.
        this.types = types;
        this.ordersn = ordersn;
        onCancelPupo();
    }

    /**
     * 收货提示窗口
     */
    public void ReceiptOrder(String types, String ordersn) {
        // Same pattern as CancleOrder; onReceipt runs only after confirmation.
        this.types = types;
        this.ordersn = ordersn;
        onReceiptPupo();
    }

    /**
     * 传递参数
     */
    public String getProjectID() {
        // Returns the id read from the intent in initDatas, or null if called before it.
        return project_id;
    }

    /**
     * 订单取消弹框
     */
    private void onCancelPupo() {
        // The popup is 270 by 140 dp converted to pixels and reuses the popu_shopping_delete
        // layout, with its texts replaced below.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_shopping_delete, null, false);
        final PopupWindow popupWindow = new PopupWindow(
                contentView,// 显示的View
                new DensityUtils().dip2px(this, 270), new DensityUtils().dip2px(this, 140)
        );
        popupWindow.setContentView(contentView);
        // Touches outside do not dismiss it; the two buttons below call dismiss.
        popupWindow.setOutsideTouchable(false);
        // The activity window is dimmed by lowering its alpha to 0.5 and adding FLAG_DIM_BEHIND;
        // lp is final so the dismiss listener can restore the same object.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        LinearLayout lineCancle = (LinearLayout) contentView.findViewById(R.id.lin_shopcart_cancle);
        LinearLayout lineDelete = (LinearLayout) contentView.findViewById(R.id.lin_shopcart_delete);
        TextView textTitle = (TextView) contentView.findViewById(R.id.tx_title);
        TextView textCancel = (TextView) contentView.findViewById(R.id.tx_cancel);
        TextView textDetermine = (TextView) contentView.findViewById(R.id.tx_determine);
        textTitle.setText("取消订单将无法恢复，请慎重考虑");
        textCancel.setText("我再想想");
        textDetermine.setText("取消订单");
        lineCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Confirm dismisses first, which undims the window through the dismiss listener, and then
        // starts the cancel request.
        lineDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onCancel();

            }
        });
        // Runs on every dismissal, whichever button caused it, resetting alpha to 1.0 and clearing
        // the dim flag.
        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        });
        // A fresh, unattached copy of the activity layout is inflated to serve as the anchor view;
        // the popup is centred with no offset.
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_mine_order, null);
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    /**
     * 收货弹框
     */
    private void onReceiptPupo() {
        // Same popup setup as onCancelPupo, with receipt texts; confirming calls onReceipt.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_shopping_delete, null, false);
        final PopupWindow popupWindow = new PopupWindow(
                contentView,// 显示的View
                new DensityUtils().dip2px(this, 270), new DensityUtils().dip2px(this, 140)
        );
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(false);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        LinearLayout lineCancle = (LinearLayout) contentView.findViewById(R.id.lin_shopcart_cancle);
        LinearLayout lineDelete = (LinearLayout) contentView.findViewById(R.id.lin_shopcart_delete);
        TextView textTitle = (TextView) contentView.findViewById(R.id.tx_title);
        TextView textCancel = (TextView) contentView.findViewById(R.id.tx_cancel);
        TextView textDetermine = (TextView) contentView.findViewById(R.id.tx_determine);
        textTitle.setText("确认收到货了吗？");
        textCancel.setText("取消");
        textDetermine.setText("确认收货");
        lineCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        lineDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Dismissal comes first so the window is undimmed before the request is sent.
                onReceipt();

            }
        });
        // Restores full alpha and clears the dim flag whichever button closed the popup.
        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        });
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_mine_order, null);
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onRestart() {
        // On return to this activity only the page at typeSelect reloads, for example 6 reloads
        // receivedFragment; other pages reload when they are next shown through onPageSelected.
        super.onRestart();
        if (typeSelect == 0) {
            wholefragment.Updata();
        } else if (typeSelect == 1) {
            confirmedfragment.Updata();
        } else if (typeSelect == 2) {
            measurefragment.Updata();
        } else if (typeSelect == 3) {
            paymentfragment.Updata();
        } else if (typeSelect == 4) {
            stagesFragment.Updata();
        } else if (typeSelect == 5) {
            shippedfragment.Updata();
        } else if (typeSelect == 6) {
            receivedFragment.Updata();
        } else if (typeSelect == 7) {
            completedFragment.Updata();
        } else if (typeSelect == 8) {
            cancelledFragment.Updata();
        }   //当前页
    }
}
