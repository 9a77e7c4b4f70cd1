/*
 * Shows one page-by-page list of orders, requested with state "2" from the OrderList endpoint,
 * with pull-to-refresh, load-more and a retry view for failures. initDatas sends the first
 * request, and processLogic wires the listeners through onClick. Every request goes through
 * onMeasureInfo, whose callback fills measurelist and picks the list, empty view or no-network
 * view. isRefrensh, isLoad and isEnd keep a refresh and a load-more from overlapping, and
 * requestSeq drops replies a newer request has replaced. ChangeOrder and Updata restart at page 1
 * from outside.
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
import com.fenlenor.shop.Mine.Adapter.MeasureAdapter;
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

public class MeasureFragment extends BaseFragment {

    @BindView(R.id.recy_measure)
    RecyclerView recyMeasure;
    @BindView(R.id.refresh_measure)
    SmartRefreshLayout refreshMeasure;
    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;

    /**
     * Sent as order_type; it stays "0" until ChangeOrder replaces it.
     */
    private String orderType = "0";
    /**
     * Page number sent to the server, starting at 1; page 1 clears the list and rebuilds the
     * adapter on success.
     */
    private int page = 1;
    private int sign = 1;
    /**
     * Set by pull-to-refresh and cleared in onSucess; while set, load-more is refused.
     */
    private boolean isRefrensh = false;
    /**
     * Set by load-more and cleared in onSucess; while set, pull-to-refresh is refused so page is
     * not reset under it.
     */
    private boolean isLoad = false;
    /**
     * 0 allows a load-more request, 1 blocks further ones until onSucess sets it back to 0.
     */
    private int isEnd = 0;
    /**
     * Number of the latest request sent. A response from an older request is ignored.
     */
    private int requestSeq = 0;

    /**
     * Rows of every page loaded so far, appended on success and cleared before each page-1
     * request.
     */
    private List<OrderTrackingBean.Data> measurelist = new ArrayList<>();
    //选择的projectid
    private String projectId = "";

    @Override
    protected int setLayout() {
        return R.layout.fragment_measure;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initDatas() {
        //工单获取
        onMeasureInfo();
    }

    @Override
    protected void processLogic() {
        //方法执行
        onClick();
    }

    /**
     * Registers the refresh, load-more and retry listeners, each of which ends in onMeasureInfo.
     */
    private void onClick() {

        refreshMeasure.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refreshMeasure.finishLoadMore();
                refreshMeasure.setDisableContentWhenRefresh(true);
                if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils.isNetworkConnected(getActivity())) {
                    // A refresh during a pending load-more just closes its indicator and changes
                    // nothing.
                    if(isLoad)
                    {
                        refreshMeasure.finishRefresh();
                        return;
                    }
                    refreshMeasure.setEnableLoadMore(true);
                    isRefrensh = true;
                    page = 1;
                    measurelist.clear();
                    onMeasureInfo();
                    // The indicator closes after 1500 ms even without a reply; onSucess also
                    // closes it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshMeasure.finishRefresh();
                        }
                    }, 1500);

                } else {
                    refreshMeasure.setEnableLoadMore(false);
                    refreshMeasure.finishRefresh();
                    ToastUtil.show(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
                }
            }
        });

        refreshMeasure.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshMeasure.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils.isNetworkConnected(getActivity())) {
                    // While a refresh is pending, load-more closes at once; otherwise isEnd allows
                    // one request at a time.
                    if (!isRefrensh) {
                        if (isEnd == 0) {
                            isLoad = true;
                            // From page 1 this asks for page 2; further swipes send nothing until
                            // the reply resets isEnd.
                            page = page + 1;
                            isEnd = 1;
                            onMeasureInfo();
                        }
                    } else {
                        refreshMeasure.finishLoadMore();
                    }
                } else {
                    ToastUtil.show(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    refreshMeasure.finishLoadMore();
                }
            }
        });
        //无网无网络时的刷新
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the no-network view reloads page 1 with an empty list.
                page = 1;
                measurelist.clear();
                onMeasureInfo();
            }
        });

    }

    /**
     * Builds the GET query for the current page, numbers the request and handles its reply below.
     */
    private void onMeasureInfo() {
        if (page == 1) {
            // A first page starts the list over: the adapter learns of the cleared rows at
            // once, and paging opens again after an error or a last page.
            if (recyMeasure.getAdapter() != null) {
                recyMeasure.getAdapter().notifyDataSetChanged();
            }
            refreshMeasure.setEnableLoadMore(true);
            refreshMeasure.setNoMoreData(false);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        map.put("token", Baseacivity.tjhdshop.getString("token", ""));
        // The host must be a MineOrderActivity or the cast fails; without a project id none is
        // sent and projectId keeps its old value.
        if (((MineOrderActivity) getActivity()).getProjectID() != null) {
            projectId = ((MineOrderActivity) getActivity()).getProjectID();
            map.put("project_id", projectId);
        }
        map.put("order_type", orderType);
        // State "2" sets this list apart from ConfirmedFragment, which uses "1" on the same
        // endpoint.
        map.put("state", "2");
        map.put("page", page);
        // Must match the 20 in onSucess that decides whether another page exists.
        map.put("pageSize", 20);
        // The callbacks act only if no newer request has been sent since, for example reply 2
        // after request 3 is ignored.
        final int reqSeq = ++requestSeq;

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderList)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<OrderTrackingBean>() {
                    @Override
                    public void error(String message, int code) {
                        if (reqSeq != requestSeq) {
                            return;
                        }
                        // A current failure shows the retry view, hides the list and empty views
                        // and turns load-more off.
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        refreshMeasure.setVisibility(View.GONE);
                        refreshMeasure.setEnableLoadMore(false);

                        if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils.isNetworkConnected(getActivity())) {
                            // These codes clear the stored token, finish all activities and post a
                            // sticky TjShowEvent that later subscribers still receive.
                            if (code == 10101 || code == 401) {
                                Baseacivity.edit.putString("token", "").commit();
                                ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                            } else {
                                ToastUtil.show(getActivity(), message);
                            }
                        } else {
                            ToastUtil.show(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }

                    }

                    @Override
                    public OrderTrackingBean convert(JsonElement result) {
                        // Parses the JSON reply into OrderTrackingBean for onSucess.
                        return JsonUtils.jsonToClass(result, OrderTrackingBean.class);
                    }

                    @Override
                    public void onSucess(OrderTrackingBean beans) {
                        // Stale replies are dropped so an old page is not appended after a
                        // restart.
                        if (reqSeq != requestSeq) {
                            return;
                        }

                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.GONE);
                        refreshMeasure.setVisibility(View.VISIBLE);
                        if (isLoad) {
                            isLoad = false;
                            refreshMeasure.finishLoadMore();
                            isEnd = 0;
                        }
                        if (isRefrensh) {
                            isRefrensh = false;
                            refreshMeasure.finishRefresh();

                        }

                        if (beans.getData().size() > 0) {
                            // Size before appending: with 20 rows loaded and 15 new, start is 20
                            // and rows 20 to 34 are announced.
                            int start = measurelist.size();
                            measurelist.addAll(beans.getData());
                            // The layout manager and adapter are built over the full list on the
                            // first page. Later pages are inserted into the existing adapter.
                            if (page > 1 && recyMeasure.getAdapter() != null) {
                                recyMeasure.getAdapter().notifyItemRangeInserted(start, beans.getData().size());
                            } else {
                                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
                                recyMeasure.setLayoutManager(mLinearLayoutManager);
                                recyMeasure.setHasFixedSize(true);
                                recyMeasure.setNestedScrollingEnabled(false);
                                MeasureAdapter adapter = new MeasureAdapter(getActivity(), measurelist, projectId);
                                recyMeasure.setAdapter(adapter);
                            }
                            // Fewer than 20 rows marks the last page; exactly 20 leaves paging
                            // open.
                            if (beans.getData().size() < 20) {
                                refreshMeasure.finishLoadMoreWithNoMoreData();
                                refreshMeasure.setEnableScrollContentWhenLoaded(true);
                            } else {
                                refreshMeasure.setEnableLoadMoreWhenContentNotFull(true);
                                refreshMeasure.setEnableScrollContentWhenLoaded(true);
                            }
                        } else {

                            // An empty reply shows the empty view only if nothing is loaded;
                            // otherwise earlier rows stay and paging ends.
                            if (measurelist.size() == 0) {
                                linNoWork.setVisibility(View.GONE);
                                linNoContent.setVisibility(View.VISIBLE);
                                refreshMeasure.setVisibility(View.GONE);
                            }
                            refreshMeasure.finishLoadMoreWithNoMoreData();
                            refreshMeasure.setEnableScrollContentWhenLoaded(true);
                        }

                    }
                });
    }

    //更改工单
    public void ChangeOrder(String order_type) {
        // A new order type restarts at page 1 with the old rows cleared.
        orderType = order_type;
        page = 1;
        measurelist.clear();
        onMeasureInfo();
    }

    //重新加载列表
    public void Updata() {
        // Reloads from page 1 with the current order type and project.
        page = 1;
        measurelist.clear();
        onMeasureInfo();
    }
}
