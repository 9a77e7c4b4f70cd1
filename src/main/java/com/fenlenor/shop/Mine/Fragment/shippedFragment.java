/*
 * Shows a paged list of orders in a pull-to-refresh RecyclerView, filled from the order-list
 * endpoint with a fixed state filter and the selected order type. initDatas loads page 1.
 * processLogic wires pull-to-refresh, load-more and the retry panel, and each of these resets or
 * advances page before calling onShippedInfo. Rows accumulate in shippedlist, which the adapter
 * reads directly, so the list is cleared before every page-1 fetch. A request counter drops
 * replies from superseded requests, and the isRefrensh, isLoad and isEnd flags keep refresh and
 * load-more from running over each other.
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
import com.fenlenor.shop.Mine.Adapter.ShippedAdapter;
import com.fenlenor.shop.Mine.Bean.OrderTrackingBean;
import com.fenlenor.shop.Mine.MineOrderActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class shippedFragment extends BaseFragment {

    @BindView(R.id.recy_shipped)
    RecyclerView recyShipped;
    @BindView(R.id.refresh_shipped)
    SmartRefreshLayout refreshShipped;
    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;

    /**
     * Sent as order_type. It keeps its value across refreshes and changes only through
     * ChangeOrder.
     */
    private String orderType = "0";
    /**
     * The page is 1-based at 20 rows per page. Page 1 always means the list starts over.
     */
    private int page = 1;
    private int sign = 1;
    /**
     * This flag is true while a pull-to-refresh request is pending. Load-more is refused until it
     * clears.
     */
    private boolean isRefrensh = false;
    /**
     * This flag is true while a load-more request is pending. A pull-to-refresh during that time
     * only closes its spinner.
     */
    private boolean isLoad = false;
    /**
     * The value is 0 when a load-more may be sent. It becomes 1 once one is sent and returns to 0
     * only when a load-more reply succeeds, so repeated gestures send no duplicate page requests.
     */
    private int isEnd = 0;
    private List<OrderTrackingBean.Data> shippedlist = new ArrayList<>();
    private String projectId = "";//项目ID
    /**
     * Each fetch increments this counter, and its callbacks compare it with the value they
     * captured. Example: a refresh sends request 3, then ChangeOrder sends request 4; a late reply
     * to request 3 is ignored.
     */
    private int requestId = 0;

    @Override
    protected int setLayout() {
        return R.layout.fragment_shipped;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initDatas() {
        onShippedInfo();
    }

    @Override
    protected void processLogic() {
        onClick();
    }

    private void onClick() {
        refreshShipped.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Any load-more spinner is stopped before the refresh decides what to do.
                refreshShipped.finishLoadMore();
                refreshShipped.setDisableContentWhenRefresh(true);
                // When offline, load-more is switched off and the existing rows stay on screen
                // instead of being cleared.
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    refreshShipped.setEnableLoadMore(false);
                    refreshShipped.finishRefresh();
                    ToastUtil.show(getActivity(), "网络连接失败，请检查网络连接");
                    return;
                }else{
                    if (isLoad) {
                        refreshShipped.finishRefresh();
                    } else {
                        refreshShipped.setEnableLoadMore(true);
                        isRefrensh = true;
                        page = 1;
                        shippedlist.clear();
                        onShippedInfo();
                        // The spinner closes after 1500 ms whether or not a reply has come.
                        // onSucess closes it sooner if the reply arrives first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshShipped.finishRefresh();
                            }
                        }, 1500);
                    }
                }
            }
        });
        refreshShipped.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshShipped.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                    refreshShipped.finishLoadMore();
                } else {
                    // During a refresh, the load-more spinner is closed at once.
                    if (!isRefrensh) {
                        // When isEnd is 1, nothing is sent. The spinner stays until the pending
                        // reply finishes it.
                        if (isEnd == 0) {
                            isLoad = true;
                            page = page + 1;
                            isEnd = 1;
                            onShippedInfo();
                        }
                    } else {
                        refreshShipped.finishLoadMore();
                    }
                }
            }
        });
        //重新加载数据
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting page and the list makes the retry rebuild the whole list from the
                // first page.
                page = 1;
                shippedlist.clear();
                onShippedInfo();
            }
        });
    }

    //已发货
    private void onShippedInfo() {
        final int currentRequest = ++requestId;
        // Page 1 also reopens paging, which an earlier error or last page may have closed.
        if (page == 1) {
            // A first page starts the list over: the adapter learns of the cleared rows at
            // once, and paging opens again after an error or a last page.
            if (recyShipped.getAdapter() != null) {
                recyShipped.getAdapter().notifyDataSetChanged();
            }
            refreshShipped.setEnableLoadMore(true);
            refreshShipped.setNoMoreData(false);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        // uid and token come from the saved preferences, with an empty string when they are
        // absent.
        map.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        map.put("token", Baseacivity.tjhdshop.getString("token", ""));
        // The cast requires the host activity to be MineOrderActivity. project_id is sent only
        // when that activity supplies one, and the value is kept for the adapter.
        if (((MineOrderActivity) getActivity()).getProjectID() != null){
            projectId = ((MineOrderActivity) getActivity()).getProjectID();
            map.put("project_id", projectId);
        }
        map.put("order_type", orderType);
        map.put("state", "4");
        map.put("page", page);
        // This page size of 20 matches the size check in onSucess that detects the last page.
        map.put("pageSize", 20);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderList)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<OrderTrackingBean>() {
                    @Override
                    public void error(String str, int code) {
                        if (currentRequest != requestId) return;
                        // Any error swaps the list for the retry panel and disables load-more
                        // until a page-1 fetch runs again.
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        refreshShipped.setVisibility(View.GONE);
                        refreshShipped.setEnableLoadMore(false);
                        if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                            ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                        } else {
                            // For these two codes, the saved token is cleared, all activities are
                            // closed through AppManager, and a sticky TjShowEvent is posted so a
                            // later subscriber still receives it.
                            if (code == 10101 || code == 401) {
                                Baseacivity.edit.putString("token", "").commit();
                                ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                            } else {
                                ToastUtil.show(getActivity(), str);
                            }
                        }

                    }

                    @Override
                    public OrderTrackingBean convert(JsonElement result) {
                        // Parses the JSON reply into an OrderTrackingBean before onSucess receives
                        // it.
                        return JsonUtils.jsonToClass(result, OrderTrackingBean.class);
                    }

                    @Override
                    public void onSucess(OrderTrackingBean date) {
                        if (currentRequest != requestId) return;
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.GONE);
                        refreshShipped.setVisibility(View.VISIBLE);
                        // Only the flag of the pending request kind is cleared, and its spinner is
                        // stopped. isEnd returns to 0 so the next load-more can go out.
                        if (isLoad) {
                            isLoad = false;
                            refreshShipped.finishLoadMore();
                            isEnd = 0;
                        }
                        if (isRefrensh) {
                            isRefrensh = false;
                            refreshShipped.finishRefresh();
                        }

                        // A non-empty page is appended. The first page sets a new adapter over the
                        // list, later pages refresh the existing one.
                        if (date.getData().size() > 0) {
                            shippedlist.addAll(date.getData());
                            // A null adapter also takes this branch, which covers a later page
                            // arriving when no adapter was ever set, for example after an empty
                            // first page.
                            if (page == 1 || recyShipped.getAdapter() == null) {
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                recyShipped.setLayoutManager(linearLayoutManager);
                                recyShipped.setHasFixedSize(true);
                                recyShipped.setNestedScrollingEnabled(false);
                                ShippedAdapter shippedAdapter = new ShippedAdapter(getActivity(), shippedlist, projectId);
                                recyShipped.setAdapter(shippedAdapter);
                            } else {
                                recyShipped.getAdapter().notifyDataSetChanged();
                            }
                            // A short page is treated as the last one: 13 rows marks no more data.
                            // Exactly 20 rows keeps load-more open, and an empty next page is
                            // handled by the else branch.
                            if (date.getData().size() < 20){
                                refreshShipped.finishLoadMoreWithNoMoreData();
                                refreshShipped.setEnableScrollContentWhenLoaded(true);
                            } else {
                                refreshShipped.setEnableLoadMoreWhenContentNotFull(true);
                                refreshShipped.setEnableScrollContentWhenLoaded(true);
                            }
                        } else {
                            // The empty-state panel appears only when no rows exist at all. If
                            // rows are already shown, only the no-more-data footer changes.
                            if (shippedlist.size() == 0){
                                linNoWork.setVisibility(View.GONE);
                                linNoContent.setVisibility(View.VISIBLE);
                                refreshShipped.setVisibility(View.GONE);
                            }
                            refreshShipped.finishLoadMoreWithNoMoreData();
                            refreshShipped.setEnableScrollContentWhenLoaded(true);
                        }
                    }
                });
    }

    //切换订单类型并重新加载
    public void ChangeOrder(String orderType){
        this.orderType = orderType;
        page = 1;
        shippedlist.clear();
        onShippedInfo();
    }

    /**
     * Reloads from page 1 with the current order type and project, discarding the rows already
     * shown.
     */
    public void Updata(){
        page = 1;
        shippedlist.clear();
        onShippedInfo();
    }
}
