/*
 * Loads the orders the server returns for state "98", twenty at a time, from the order list
 * endpoint and shows them in a list with pull-to-refresh, load-more and a retry panel. initDatas
 * starts the first page and processLogic attaches the listeners. Every path then calls
 * onCancelledInfo, which sends the request and lets its callbacks update the views. The listeners
 * and the callbacks share page, the pending flags isRefrensh, isLoad and isEnd, and the
 * accumulated cancelledlist. Each request takes a number from requestSeq, and a callback whose
 * number is no longer the latest does nothing.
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
import com.fenlenor.shop.Mine.Adapter.CancelledAdapter;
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

/**
 * 已取消订单
 */

public class CancelledFragment extends BaseFragment {

    /**
     * Sent as order_type on every request; it starts at "0" and only ChangeOrder replaces it.
     */
    private String orderType = "0";
    /**
     * One-based page number sent with each request. A refresh, retry, ChangeOrder or Updata resets
     * it to 1, and each load-more raises it by one.
     */
    private int page = 1;
    private int sign = 1;
    /**
     * True from a pull-to-refresh until its successful response; while it is set, load-more
     * gestures are closed without sending a request.
     */
    private boolean isRefrensh = false;
    /**
     * True while a load-more request is pending; while it is set, a pull-to-refresh is closed
     * without a request, so page is not reset under it.
     */
    private boolean isLoad = false;
    /**
     * At 0 a load-more gesture may send a request. It is set to 1 when one is sent and goes back
     * to 0 only when a load-more success arrives, so a second gesture in between is ignored.
     */
    private int isEnd = 0;
    /**
     * Rows from every page fetched since the last reset, in page order; each new adapter is built
     * over this list.
     */
    private List<OrderTrackingBean.Data> cancelledlist = new ArrayList<>();
    /**
     * Last non-null project ID taken from the host activity; it is sent as project_id and handed
     * to the adapter.
     */
    private String projectId = "";
    /**
     * Raised by every request; a response to an older request is ignored.
     */
    private int requestSeq = 0;

    /**
     * Its refresh and load-more gestures drive the paging; it is hidden while the empty panel or
     * the retry panel is shown.
     */
    @BindView(R.id.refresh_cancelled)
    SmartRefreshLayout refreshCancelled;

    @BindView(R.id.recy_cancelled)
    RecyclerView recyCancelled;

    /**
     * Shown only when a response is empty and no rows have been accumulated.
     */
    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;

    /**
     * Shown after a failed request; tapping it reloads from page 1.
     */
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;

    @Override
    protected int setLayout() {
        return R.layout.fragment_cancelled;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    /**
     * Fetches the first page with the initial field values, page 1 and order_type "0".
     */
    @Override
    protected void initDatas() {
        onCancelledInfo();
    }

    /**
     * Attaches the refresh, load-more and retry listeners.
     */
    @Override
    protected void processLogic() {
        onClick();
    }

    private void onClick() {
        refreshCancelled.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Any open load-more footer is closed before the refresh begins.
                refreshCancelled.finishLoadMore();
                refreshCancelled.setDisableContentWhenRefresh(true);
                // The device counts as offline when the APN type is 0 or no network is connected.
                // No request is sent, and load-more stays off until a later first-page request
                // turns it back on.
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    refreshCancelled.setEnableLoadMore(false);
                    refreshCancelled.finishRefresh();
                    ToastUtil.show(getActivity(), "网络连接失败，请检查网络连接");
                } else {
                    if (isLoad) {
                        refreshCancelled.finishRefresh();
                        return;
                    }
                    refreshCancelled.setEnableLoadMore(true);
                    isRefrensh = true;
                    // Starting over with page 1 and an empty list makes the response replace the
                    // rows rather than extend them.
                    page = 1;
                    cancelledlist.clear();
                    onCancelledInfo();

                    // The header is also closed after 1500 ms whatever the response. The error
                    // callback never closes it, so on failure this timer is what ends the
                    // animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshCancelled.finishRefresh();
                        }
                    }, 1500);
                }
            }
        });

        refreshCancelled.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshCancelled.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                    refreshCancelled.finishLoadMore();
                } else {
                    // The footer is closed and the gesture ignored while a refresh is pending,
                    // since that refresh has already reset page to 1.
                    if (isRefrensh) {
                        refreshCancelled.finishLoadMore();
                        return;
                    }
                    // Example: with page 1 shown, a gesture sends page 2 and sets isEnd to 1; a
                    // second gesture before that response arrives falls through and sends nothing.
                    if (isEnd == 0) {
                        isLoad = true;
                        page++;
                        isEnd = 1;
                        onCancelledInfo();
                    }
                }
            }
        });

        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does not check the network first; if the request fails again, the error
                // callback shows this panel again.
                page = 1;
                cancelledlist.clear();
                onCancelledInfo();
            }
        });
    }

    /**
     * Builds the query from page, orderType and the stored login, sends it to BaseUrl.OrderList,
     * and leaves it to the callbacks to decide what the views show. For a reload, callers set page
     * to 1 and clear the list before calling it.
     */
    private void onCancelledInfo() {
        if (page == 1) {
            // A first page starts the list over: the adapter learns of the cleared rows at
            // once, and paging opens again after an error or a last page.
            if (recyCancelled.getAdapter() != null) {
                recyCancelled.getAdapter().notifyDataSetChanged();
            }
            refreshCancelled.setEnableLoadMore(true);
            refreshCancelled.setNoMoreData(false);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        // uid and token are read from Baseacivity.tjhdshop and are sent as empty strings when
        // nothing is stored.
        map.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        map.put("token", Baseacivity.tjhdshop.getString("token", ""));
        // The host activity must be a MineOrderActivity or the cast throws ClassCastException.
        // When it returns null, project_id is left out and projectId keeps its earlier value.
        if (((MineOrderActivity) getActivity()).getProjectID() != null) {
            projectId = ((MineOrderActivity) getActivity()).getProjectID();
            map.put("project_id", projectId);
        }
        map.put("order_type", orderType);
        map.put("state", "98");
        map.put("page", page);
        // The page size of 20 must match the size check in onSucess that detects the last page.
        map.put("pageSize", 20);
        // Example: a refresh sends request 5 while load-more request 4 is still in flight; when 4
        // answers, seq 4 differs from requestSeq 5, so both of its callbacks return early.
        final int seq = ++requestSeq;
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderList)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<OrderTrackingBean>() {
                    @Override
                    public void error(String msg, int code) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // A failure swaps the list for the retry panel and turns load-more off;
                        // load-more opens again only when a page-1 request runs.
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        refreshCancelled.setVisibility(View.GONE);
                        refreshCancelled.setEnableLoadMore(false);

                        // The toast tells a missing network apart from a failure reported by the
                        // server.
                        if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                            ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                        } else {
                            // Codes 10101 and 401 clear the stored token, call AppManager's
                            // finishAllActivity and post a sticky TjShowEvent, which EventBus also
                            // delivers to subscribers that register later. Any other code shows
                            // the server's message.
                            if (code == 10101 || code == 401) {
                                Baseacivity.edit.putString("token", "").commit();
                                ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                            } else {
                                ToastUtil.show(getActivity(), msg);
                            }
                        }
                    }

                    @Override
                    public OrderTrackingBean convert(JsonElement element) {
                        return JsonUtils.jsonToClass(element, OrderTrackingBean.class);
                    }

                    @Override
                    public void onSucess(OrderTrackingBean data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.GONE);
                        refreshCancelled.setVisibility(View.VISIBLE);

                        // Closes the load-more footer and clears isEnd so the next gesture can
                        // fetch the following page.
                        if (isLoad) {
                            isLoad = false;
                            refreshCancelled.finishLoadMore();
                            isEnd = 0;
                        }

                        // Ends a pull-to-refresh as soon as its response arrives, before the 1500
                        // ms timer does.
                        if (isRefrensh) {
                            isRefrensh = false;
                            refreshCancelled.finishRefresh();
                        }

                        if (data.getData().size() > 0) {
                            cancelledlist.addAll(data.getData());

                            // The scroll position is saved only from page 2 onward, because the
                            // fresh layout manager below would otherwise put the list back at the
                            // top; page 1 simply starts at the top.
                            final Parcelable listState = page > 1 && recyCancelled.getLayoutManager() != null
                                    ? recyCancelled.getLayoutManager().onSaveInstanceState() : null;
                            // The layout manager and adapter are rebuilt on every successful
                            // non-empty page, over the whole accumulated list.
                            final LinearLayoutManager manager = new LinearLayoutManager(getActivity());//实例化布局管理者
                            recyCancelled.setLayoutManager(manager);
                            recyCancelled.setHasFixedSize(true);
                            recyCancelled.setNestedScrollingEnabled(false);

                            CancelledAdapter mCancelledAdapter = new CancelledAdapter(getActivity(), cancelledlist,projectId);
                            recyCancelled.setAdapter(mCancelledAdapter);
                            if (listState != null) {
                                manager.onRestoreInstanceState(listState);
                            }
                            //刷新
                            if (data.getData().size() < 20) {
                                refreshCancelled.finishLoadMoreWithNoMoreData();
                                refreshCancelled.setEnableScrollContentWhenLoaded(true);
                            } else {
                                refreshCancelled.setEnableLoadMoreWhenContentNotFull(true);
                                refreshCancelled.setEnableScrollContentWhenLoaded(true);
                            }
                        } else {
                            // An empty page after earlier rows only ends paging; the empty panel
                            // appears only when nothing at all has been loaded.
                            if (cancelledlist.size() == 0) {
                                linNoWork.setVisibility(View.GONE);
                                linNoContent.setVisibility(View.VISIBLE);
                                refreshCancelled.setVisibility(View.GONE);
                            }

                            refreshCancelled.finishLoadMoreWithNoMoreData();
                            refreshCancelled.setEnableScrollContentWhenLoaded(true);
                        }
                    }
                });
    }

    /**
     * Switches order_type and reloads from page 1, first clearing all three pending flags and
     * closing the footer so the new list starts with no gesture state left over.
     */
    public void ChangeOrder(String order_type) {
        orderType = order_type;
        isLoad = false;
        isRefrensh = false;
        isEnd = 0;
        refreshCancelled.finishLoadMore();
        page = 1;
        cancelledlist.clear();
        onCancelledInfo();
    }

    /**
     * Reloads page 1 with the current order_type; unlike ChangeOrder, it leaves isLoad, isRefrensh
     * and isEnd as they are.
     */
    public void Updata() {
        page = 1;
        cancelledlist.clear();
        onCancelledInfo();
    }

}
