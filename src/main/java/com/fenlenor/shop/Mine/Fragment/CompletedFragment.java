/*
 * Loads the orders the server returns for state "97", twenty at a time, from the order list
 * endpoint and shows them in a list with pull-to-refresh, load-more and a retry panel. initDatas
 * starts the first page and processLogic attaches the listeners. Every path then calls
 * onCompletedInfo, whose callbacks update the views. Each request captures listVersion, and every
 * full reload raises it, so answers that belong to an earlier reload are dropped. The adapter is
 * created on the first non-empty response; each later response only notifies it.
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
import com.fenlenor.shop.Mine.Adapter.CompletedAdapter;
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
 * 已完成订单
 */
public class CompletedFragment extends BaseFragment {

    /**
     * Sent as order_type on every request; it starts at "0" and only ChangeOrder replaces it.
     */
    private String orderType = "0";
    /**
     * One-based page number sent with each request. A reload resets it to 1, and each load-more
     * raises it by one.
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
     * without a request.
     */
    private boolean isLoad = false;
    /**
     * At 0 a load-more gesture may send a request. It is set to 1 when one is sent and goes back
     * to 0 only when a load-more success arrives.
     */
    private int isEnd = 0;
    /**
     * Raised on every full reload, so a response to a request sent before it is dropped.
     */
    private int listVersion = 0;
    /**
     * Rows from every page since the last reload. The adapter is built over this list and is
     * notified after each append.
     */
    private List<OrderTrackingBean.Data> completedlist = new ArrayList<>();
    /**
     * Last non-null project ID taken from the host activity; it is sent as project_id and handed
     * to the adapter.
     */
    private String projectId = "";

    @BindView(R.id.refresh_completed)
    SmartRefreshLayout refreshCompleted;

    @BindView(R.id.recy_completed)
    RecyclerView recyCompleted;

    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;

    /**
     * Shown after a failed request; tapping it reloads from page 1.
     */
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;

    @Override
    protected int setLayout() {
        return R.layout.fragment_completed;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initDatas() {
        onCompletedInfo();
    }

    @Override
    protected void processLogic() {
        onClick();
    }

    private void onClick() {
        refreshCompleted.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshCompleted.finishLoadMore();
                refreshCompleted.setDisableContentWhenRefresh(true);
                // The device counts as offline when the APN type is 0 or no network is connected.
                // No request is sent, and load-more stays off until a later first-page request
                // turns it back on.
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    refreshCompleted.setEnableLoadMore(false);
                    refreshCompleted.finishRefresh();
                    ToastUtil.show(getActivity(), "网络连接失败，请检查网络连接");
                } else {
                    if (isLoad) {
                        refreshCompleted.finishRefresh();
                        return;
                    }
                    refreshCompleted.setEnableLoadMore(true);
                    isRefrensh = true;
                    // Raising the version before the request means any response still pending from
                    // before the refresh is dropped.
                    listVersion++;
                    page = 1;
                    completedlist.clear();
                    onCompletedInfo();

                    // The header is also closed after 1500 ms whatever the response; on the error
                    // path, this timer is what ends the animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshCompleted.finishRefresh();
                        }
                    }, 1500);
                }
            }
        });

        refreshCompleted.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshCompleted.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                    refreshCompleted.finishLoadMore();
                } else {
                    // The footer is closed and the gesture ignored while a refresh is pending,
                    // since that refresh has already reset page to 1.
                    if (isRefrensh) {
                        refreshCompleted.finishLoadMore();
                        return;
                    }

                    // Example: with page 1 shown, a gesture sends page 2 and sets isEnd to 1; a
                    // second gesture before that response arrives sends nothing.
                    if (isEnd == 0) {
                        isLoad = true;
                        page++;
                        isEnd = 1;
                        onCompletedInfo();
                    }
                }
            }
        });

        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry raises the version too, so only the retried request's answer is applied.
                listVersion++;
                page = 1;
                completedlist.clear();
                onCompletedInfo();
            }
        });
    }

    /**
     * Builds the query from page, orderType and the stored login, sends it to BaseUrl.OrderList,
     * and lets the callbacks set the views. The host activity must be a MineOrderActivity or the
     * cast throws ClassCastException; a null project ID leaves project_id out.
     */
    private void onCompletedInfo() {
        if (page == 1) {
            // A first page starts the list over: the adapter learns of the cleared rows at
            // once, and paging opens again after an error or a last page.
            if (recyCompleted.getAdapter() != null) {
                recyCompleted.getAdapter().notifyDataSetChanged();
            }
            refreshCompleted.setEnableLoadMore(true);
            refreshCompleted.setNoMoreData(false);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        map.put("token", Baseacivity.tjhdshop.getString("token", ""));
        if (((MineOrderActivity) getActivity()).getProjectID() != null) {
            projectId = ((MineOrderActivity) getActivity()).getProjectID();
            map.put("project_id", projectId);
        }
        map.put("order_type", orderType);
        map.put("state", "97");
        map.put("page", page);
        map.put("pageSize", 20);
        // Example: page 2 is requested at version 3; a refresh raises listVersion to 4 and sends
        // page 1; when page 2 returns, 3 differs from 4 and it is ignored. Load-more does not
        // raise the version, so all pages of one reload share it.
        final int version = listVersion;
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
                        if (version != listVersion) {
                            return;
                        }
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        refreshCompleted.setVisibility(View.GONE);
                        // A failure swaps the list for the retry panel and turns load-more off
                        // until a page-1 request runs.
                        refreshCompleted.setEnableLoadMore(false);

                        if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                            ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                        } else {
                            // Codes 10101 and 401 clear the stored token, call AppManager's
                            // finishAllActivity and post a sticky TjShowEvent, which EventBus also
                            // delivers to later subscribers. Any other code shows the server's
                            // message.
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
                        if (version != listVersion) {
                            return;
                        }
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.GONE);
                        refreshCompleted.setVisibility(View.VISIBLE);

                        // Closes the load-more footer and clears isEnd so the next gesture can
                        // fetch the following page.
                        if (isLoad) {
                            isLoad = false;
                            refreshCompleted.finishLoadMore();
                            isEnd = 0;
                        }

                        if (isRefrensh) {
                            isRefrensh = false;
                            refreshCompleted.finishRefresh();
                        }

                        if (data.getData().size() > 0) {
                            completedlist.addAll(data.getData());

                            // The layout manager and adapter are set once; later pages only
                            // notify the existing adapter.
                            if (recyCompleted.getAdapter() == null) {
                                final LinearLayoutManager manager = new LinearLayoutManager(getActivity());//实例化布局管理者
                                recyCompleted.setLayoutManager(manager);
                                recyCompleted.setHasFixedSize(true);
                                recyCompleted.setNestedScrollingEnabled(false);

                                CompletedAdapter mCompletedAdapter = new CompletedAdapter(getActivity(), completedlist, projectId);
                                recyCompleted.setAdapter(mCompletedAdapter);
                            } else {
                                // No layout manager is replaced here, so nothing resets the scroll
                                // position as pages are added.
                                recyCompleted.getAdapter().notifyDataSetChanged();
                            }
                            //刷新
                            if (data.getData().size() < 20) {
                                refreshCompleted.finishLoadMoreWithNoMoreData();
                                refreshCompleted.setEnableScrollContentWhenLoaded(true);
                            } else {
                                refreshCompleted.setEnableLoadMoreWhenContentNotFull(true);
                                refreshCompleted.setEnableScrollContentWhenLoaded(true);
                            }
                        } else {
                            // The empty panel appears only when nothing at all has been loaded; an
                            // empty later page just ends paging.
                            if (completedlist.size() == 0) {
                                linNoWork.setVisibility(View.GONE);
                                linNoContent.setVisibility(View.VISIBLE);
                                refreshCompleted.setVisibility(View.GONE);
                            }

                            refreshCompleted.finishLoadMoreWithNoMoreData();
                            refreshCompleted.setEnableScrollContentWhenLoaded(true);
                        }
                    }
                });
    }

    /**
     * Switches order_type and reloads from page 1. The version bump drops answers for the old
     * type, while isLoad, isRefrensh and isEnd are left as they are.
     */
    public void ChangeOrder(String order_type) {
        orderType = order_type;
        listVersion++;
        page = 1;
        completedlist.clear();
        onCompletedInfo();
    }

    /**
     * Reloads page 1 with the current order_type, dropping any answer still pending from before.
     */
    public void Updata() {
        listVersion++;
        page = 1;
        completedlist.clear();
        onCompletedInfo();
    }

}
