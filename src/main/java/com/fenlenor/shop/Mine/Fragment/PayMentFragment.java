/*
 * Shows a paged list of orders fetched from the order-list endpoint with state "3", inside a
 * pull-to-refresh layout that also loads more pages. initDatas starts the first fetch and
 * processLogic wires the listeners. Every fetch goes through onPayMentInfo, which reads the
 * current page, the order type and the host activity's project id, and whose callbacks switch
 * between the list, an empty view and a retry view. Pull-to-refresh, the retry view, ChangeOrder
 * and Updata all clear the list and restart at page 1, while load-more advances one page. A
 * request counter lets only the newest reply take effect.
 */
package com.fenlenor.shop.Mine.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseFragment;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Mine.Adapter.PayMentAdapter;
import com.fenlenor.shop.Mine.Bean.OrderTrackingBean;
import com.fenlenor.shop.Mine.MineOrderActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayMentFragment extends BaseFragment {
    @BindView(R.id.recy_payment)
    RecyclerView recyPayment;
    @BindView(R.id.refresh_payment)
    SmartRefreshLayout refreshPayment;
    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;
    /**
     * Sent as order_type on each request; starts at "0" and changes only through ChangeOrder.
     */
    private String orderType = "0";
    /**
     * One-based; reset to 1 by every restart and raised by one per accepted load-more, e.g. the
     * third load-more after a refresh asks for page 4.
     */
    private int page = 1; // 页码
    private int sign = 1;
    /**
     * True from an accepted pull-to-refresh until a successful reply; while set, load-more is
     * refused.
     */
    private boolean isRefrensh = false;
    /**
     * True while a load-more request is out; a pull-to-refresh arriving then only closes its
     * indicator.
     */
    private boolean isLoad = false;
    /**
     * Used as a flag, not a count: 1 from sending a load-more until its successful reply, so
     * repeated load-more gestures can't raise page twice for one fetch.
     */
    private int isEnd = 0;
    /**
     * Rows of all pages fetched since the last restart, in arrival order; the adapter is built
     * over this list.
     */
    private List<OrderTrackingBean.Data> paymentlist = new ArrayList<>();
    /**
     * Last non-null project id from the host; sent as project_id and passed to the adapter.
     */
    private String projectId ="";
    /**
     * Bumped per request; callbacks compare it with their captured value to drop replies overtaken
     * by a newer request.
     */
    private int requestSeq = 0;
    public PayMentFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_payment;
    }

    @Override
    protected void initDatas() {
        onPayMentInfo();
    }

    @Override
    protected void processLogic() {
        onClick();
    }

    private void onClick() {
        refreshPayment.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes any open load-more footer so both indicators don't run at once.
                refreshPayment.finishLoadMore();
                refreshPayment.setDisableContentWhenRefresh(true);
                // Offline, the refresh ends without touching page or list, and load-more stays off
                // until a page-1 fetch turns it back on.
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    refreshPayment.setEnableLoadMore(false);
                    refreshPayment.finishRefresh();
                    ToastUtil.show(getActivity(), "网络连接失败，请检查网络连接");
                    return;
                }
                // A load-more in flight wins: no page-1 fetch starts.
                if (isLoad) {
                    refreshPayment.finishRefresh();
                } else {
                    refreshPayment.setEnableLoadMore(true);
                    isRefrensh = true;
                    page = 1;
                    paymentlist.clear();
                    onPayMentInfo();
                    // Closes the indicator after 1500 ms whatever the reply, since error() never
                    // calls finishRefresh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshPayment.finishRefresh();
                        }
                    }, 1500);
                }
            }
        });

        refreshPayment.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshPayment.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(getActivity()) == 0 ||
                        !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                    refreshPayment.finishLoadMore();
                    return;
                }
                // Ignored while a refresh runs or a page is already being fetched. In that case
                // the load-more indicator is closed here.
                if (isRefrensh || isEnd == 1) {
                    refreshPayment.finishLoadMore();
                } else {
                    // Set before page is raised so the reply is handled as a load-more, e.g. page
                    // 2 becomes 3 and isEnd blocks more gestures until success resets it.
                    isLoad = true;
                    page++;
                    isEnd = 1;
                    onPayMentInfo();

                }

            }
        });


        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view: the same page-1 restart, without a network check
                // first.
                page = 1;
                paymentlist.clear();
                onPayMentInfo();
            }
        });

    }

    private void onPayMentInfo() {
        if (page == 1) {
            // A first page starts the list over: the adapter learns of the cleared rows at
            // once, and paging opens again after an error or a last page.
            if (recyPayment.getAdapter() != null) {
                recyPayment.getAdapter().notifyDataSetChanged();
            }
            refreshPayment.setEnableLoadMore(true);
            refreshPayment.setNoMoreData(false);
        }
        Map<String, Object> paramst = new HashMap<>();
        paramst.put("device_source", "app");
        // uid and token come from Baseacivity's shared preferences, defaulting to empty strings.
        paramst.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        paramst.put("token", Baseacivity.tjhdshop.getString("token", ""));
        // The host must be a MineOrderActivity or this cast throws; on null, project_id is omitted
        // and projectId keeps its last value.
        if (((MineOrderActivity)getActivity()).getProjectID() != null){
            projectId = ((MineOrderActivity)getActivity()).getProjectID();
            paramst.put("project_id", projectId);
        }
        paramst.put("order_type", orderType);
        paramst.put("state","3");
        paramst.put("page", page);
        // Matches the size-20 check on success that detects the last page.
        paramst.put("pageSize",20 );
        final int seq = ++requestSeq;
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderList)
                .setParamser(paramst)
                .get().setHeadres(HeaderUtils.getInstance())
                .build().enqueue(new BaseHttpCallBack<OrderTrackingBean>() {
            @Override
            public void error(String s, int code) {
                // A newer request has started, so this reply must not change views or flags.
                if (seq != requestSeq) {
                    return;
                }
                // Any error hides the list behind the retry view and turns off load-more; page and
                // list are kept.
                linNoWork.setVisibility(View.VISIBLE);
                linNoContent.setVisibility(View.GONE);
                refreshPayment.setVisibility(View.GONE);
                refreshPayment.setEnableLoadMore(false);
                // Offline failures get a generic toast and skip the login check.
                if (NetStateUtils.getAPNType(getActivity()) == 0 ||
                        !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                    return;
                }
//10101 或 401 表示登录失效，需重新登录
                if (code == 10101 || code == 401) {
                    // commit() writes the cleared token synchronously before all activities
                    // finish; the sticky post still reaches a subscriber registered afterwards.
                    Baseacivity.edit.putString("token", "").commit();
                    ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                    AppManager.getAppManager().finishAllActivity();
                    EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                } else {
                    ToastUtil.show(getActivity(), s);
                }
            }

            @Override
            public OrderTrackingBean convert(JsonElement result) {
                return JsonUtils.jsonToClass(result, OrderTrackingBean.class);
            }

            @Override
            public void onSucess(OrderTrackingBean data) {
                if (seq != requestSeq) {
                    return;
                }
                // Any accepted reply brings the list back, even after an earlier error; the empty
                // view may replace it below.
                linNoWork.setVisibility(View.GONE);
                linNoContent.setVisibility(View.GONE);
                refreshPayment.setVisibility(View.VISIBLE);
                // Ends the load-more in flight and reopens paging by resetting isEnd.
                if (isLoad) {
                    isLoad = false;
                    refreshPayment.finishLoadMore();
                    isEnd = 0;
                }
//如果是刷新完成刷新
                if (isRefrensh) {
                    isRefrensh = false;
                    refreshPayment.finishRefresh();
                }

                // The layout manager and adapter are built on page 1; later pages only
                // notify the existing adapter of the whole accumulated list.
                if (data.getData().size() > 0) {
                    paymentlist.addAll(data.getData());
                    if (page == 1 || recyPayment.getAdapter() == null) {
                        LinearLayoutManager lay_O = new LinearLayoutManager(getActivity());
                        recyPayment.setLayoutManager(lay_O);
                        recyPayment.setHasFixedSize(true);
                        recyPayment.setNestedScrollingEnabled(false);
                        PayMentAdapter orderAdapter = new PayMentAdapter(getActivity(), paymentlist, projectId);
                        recyPayment.setAdapter(orderAdapter);
                    } else {
                        recyPayment.getAdapter().notifyDataSetChanged();
                    }

                    // A short page is the last: 13 rows marks no more data, while exactly 20 keeps
                    // load-more open, so a final full page is followed by a request returning 0
                    // rows.
                    if (data.getData().size() < 20) {
                        refreshPayment.finishLoadMoreWithNoMoreData();
                        refreshPayment.setEnableScrollContentWhenLoaded(true);
                    } else {
                        refreshPayment.setEnableLoadMoreWhenContentNotFull(true);
                        refreshPayment.setEnableScrollContentWhenLoaded(true);
                    }


                } else {
                    // The empty view shows only when nothing was fetched since the restart; e.g.
                    // page 3 returning 0 rows after 40 rows keeps them and just marks the end.
                    if (paymentlist.size()==0){
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.VISIBLE);
                        refreshPayment.setVisibility(View.GONE);
                    }
                    refreshPayment.finishLoadMoreWithNoMoreData();
                    refreshPayment.setEnableScrollContentWhenLoaded(true);
                }
            }
        });
    }


    /**
     * Switches the order type and restarts from page 1 with a cleared list.
     */
    public void ChangeOrder(String orderType) {
        this.orderType =  orderType;
        page = 1;
        paymentlist.clear();
        onPayMentInfo();
    }
    /**
     * Refetches page 1 under the current order type and project id.
     */
    public void Updata(){
        page = 1;
        paymentlist.clear();
        onPayMentInfo();
    }

}
