/*
 * Shows a paged list of orders fetched from the order-list endpoint with state "5", inside a
 * pull-to-refresh layout that also loads more pages. initDatas starts the first fetch and
 * processLogic wires the listeners. Each fetch goes through OnReceivedInfo, whose callbacks switch
 * between the list, an empty view and a retry view. Pull-to-refresh, the retry view, ChangeOrder
 * and Updata restart at page 1 with a cleared list, and load-more advances one page. Each
 * successful page rebuilds the adapter over all rows and carries the scroll position over, while a
 * request counter drops replies overtaken by newer ones.
 */
package com.fenlenor.shop.Mine.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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
import com.fenlenor.shop.Mine.Adapter.ReceivedAdapter;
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

public class ReceivedFragment extends BaseFragment {
    @BindView(R.id.recy_received)
    RecyclerView recyReceived;
    @BindView(R.id.refresh_received)
    SmartRefreshLayout refreshReceived;
    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;
    /**
     * Sent as order_type; starts at "0" and changes only through ChangeOrder.
     */
    private String orderType = "0";
    /**
     * One-based; reset to 1 by each restart and raised by one per accepted load-more.
     */
    private int page = 1; // 页码
    private int sign = 1;
    /**
     * True from an accepted pull-to-refresh until a successful reply; blocks load-more meanwhile.
     */
    private boolean isRefrensh = false;
    /**
     * True while a load-more request is out; a pull-to-refresh then only closes its indicator.
     */
    private boolean isLoad = false;
    /**
     * Flag set to 1 from sending a load-more until its successful reply, so repeated gestures
     * can't raise page twice for one fetch.
     */
    private int isEnd = 0;
    /**
     * Rows of every page since the last restart; each success builds a fresh adapter over it.
     */
    private List<OrderTrackingBean.Data> receivedlist = new ArrayList<>();
    /**
     * Last non-null project id from the host; sent as project_id and passed to the adapter.
     */
    private String projectId ="";
    /**
     * Bumped per request so callbacks can ignore replies that a newer request has overtaken.
     */
    private int requestSeq = 0;

    public ReceivedFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_received;
    }

    @Override
    protected void initDatas() {
        OnReceivedInfo();
    }

    @Override
    protected void processLogic() {
        onClick();
    }

    private void onClick() {
        refreshReceived.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshReceived.finishLoadMore();
                refreshReceived.setDisableContentWhenRefresh(true);
                // Offline, the refresh ends without changing page or list, and load-more stays off
                // until a page-1 fetch reopens it.
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    refreshReceived.setEnableLoadMore(false);
                    refreshReceived.finishRefresh();
                    ToastUtil.show(getActivity(), "网络连接失败，请检查网络连接");
                    return;
                }
                if (isLoad) {
                    refreshReceived.finishRefresh();
                } else {
                    refreshReceived.setEnableLoadMore(true);
                    isRefrensh = true;
                    page = 1;
                    receivedlist.clear();
                    OnReceivedInfo();
                    // Closes the indicator after 1500 ms whatever the reply, since error() never
                    // calls finishRefresh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshReceived.finishRefresh();
                        }
                    }, 1500);
                }
            }
        });

        refreshReceived.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshReceived.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(getActivity()) == 0 ||
                        !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                    refreshReceived.finishLoadMore();
                    return;
                }
                // Does nothing while a refresh runs or a page is in flight, and closes the
                // load-more indicator.
                if (isRefrensh || isEnd == 1) {
                    refreshReceived.finishLoadMore();
                } else {
                    // Set before page is raised so the reply is treated as a load-more; isEnd
                    // blocks further gestures until success resets it.
                    isLoad = true;
                    page++;
                    isEnd = 1;
                    OnReceivedInfo();

                }

            }
        });


        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                receivedlist.clear();
                OnReceivedInfo();
            }
        });

    }

    private void OnReceivedInfo() {
        // Taken first, so any call started later, e.g. a restart during a load-more, makes this
        // request's reply stale.
        final int seq = ++requestSeq;
        if (page == 1) {
            // A first page starts the list over: the adapter learns of the cleared rows at
            // once, and paging opens again after an error or a last page.
            if (recyReceived.getAdapter() != null) {
                recyReceived.getAdapter().notifyDataSetChanged();
            }
            refreshReceived.setEnableLoadMore(true);
            refreshReceived.setNoMoreData(false);
        }
        Map<String, Object> paramst = new HashMap<>();
        paramst.put("device_source", "app");
        paramst.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        paramst.put("token", Baseacivity.tjhdshop.getString("token", ""));
        // The host must be a MineOrderActivity or this cast throws; on null, project_id is omitted
        // and projectId keeps its last value.
        if (((MineOrderActivity)getActivity()).getProjectID() != null){
            projectId = ((MineOrderActivity)getActivity()).getProjectID();
            paramst.put("project_id", projectId);
        }
        paramst.put("order_type", orderType);
        paramst.put("state","5");
        paramst.put("page", page);
        paramst.put("pageSize",20 );
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderList)
                .setParamser(paramst)
                .get().setHeadres(HeaderUtils.getInstance())
                .build().enqueue(new BaseHttpCallBack<OrderTrackingBean>() {
            @Override
            public void error(String s, int code) {
                // Ignores a reply from a request overtaken by a newer one.
                if (seq != requestSeq) {
                    return;
                }
                // Errors hide the list behind the retry view and disable load-more; page and list
                // are kept.
                linNoWork.setVisibility(View.VISIBLE);
                linNoContent.setVisibility(View.GONE);
                refreshReceived.setVisibility(View.GONE);
                refreshReceived.setEnableLoadMore(false);
                if (NetStateUtils.getAPNType(getActivity()) == 0 ||
                        !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                    return;
                }
//10101 或 401 表示登录失效，需重新登录
                if (code == 10101 || code == 401) {
                    // commit() clears the token synchronously before all activities finish; the
                    // sticky post reaches later subscribers too.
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
                linNoWork.setVisibility(View.GONE);
                linNoContent.setVisibility(View.GONE);
                refreshReceived.setVisibility(View.VISIBLE);
                // Ends the load-more in flight and reopens paging.
                if (isLoad) {
                    isLoad = false;
                    refreshReceived.finishLoadMore();
                    isEnd = 0;
                }
//如果是刷新完成刷新
                if (isRefrensh) {
                    isRefrensh = false;
                    refreshReceived.finishRefresh();
                }

                if (data.getData().size() > 0) {
                    receivedlist.addAll(data.getData());
                    // Saved only for later pages, from the old layout manager before it is
                    // replaced, e.g. page 2 keeps the reader near their rows instead of jumping to
                    // the top; page 1 starts at the top.
                    Parcelable scrollState = page > 1 && recyReceived.getLayoutManager() != null
                            ? recyReceived.getLayoutManager().onSaveInstanceState() : null;
                    // Every success builds a new layout manager and adapter over all of
                    // receivedlist, so appended rows need no notify call.
                    LinearLayoutManager lay_O = new LinearLayoutManager(getActivity());
                    recyReceived.setLayoutManager(lay_O);
                    recyReceived.setHasFixedSize(true);
                    recyReceived.setNestedScrollingEnabled(false);
                    ReceivedAdapter orderAdapter = new ReceivedAdapter(getActivity(), receivedlist, projectId);
                    recyReceived.setAdapter(orderAdapter);
                    // Applied to the new layout manager after setAdapter, against the rebuilt
                    // list.
                    if (scrollState != null) {
                        lay_O.onRestoreInstanceState(scrollState);
                    }

                    // Fewer than 20 rows marks the last page, e.g. 13; exactly 20 keeps load-more
                    // open.
                    if (data.getData().size() < 20) {
                        refreshReceived.finishLoadMoreWithNoMoreData();
                        refreshReceived.setEnableScrollContentWhenLoaded(true);
                    } else {
                        refreshReceived.setEnableLoadMoreWhenContentNotFull(true);
                        refreshReceived.setEnableScrollContentWhenLoaded(true);
                    }


                } else {
                    // The empty view appears only when nothing was fetched since the restart;
                    // otherwise earlier rows stay and the end is marked.
                    if (receivedlist.size()==0){
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.VISIBLE);
                        refreshReceived.setVisibility(View.GONE);
                    }
                    refreshReceived.finishLoadMoreWithNoMoreData();
                    refreshReceived.setEnableScrollContentWhenLoaded(true);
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
        receivedlist.clear();
        OnReceivedInfo();
    }
    /**
     * Refetches page 1 under the current order type and project id.
     */
    public void Updata (){
        page = 1;
        receivedlist.clear();
        OnReceivedInfo();
    }
}
