/*
 * Loads the user's orders with state 0 from the order-list endpoint, twenty rows per page, into a
 * pull-to-refresh list, with separate views for no rows and for failure. initDatas fetches page 1,
 * and processLogic wires the refresh, load-more and retry handlers. Each path sets page and
 * wholelist, then calls onWholeInfo, whose callbacks append rows and choose the visible view. The
 * isLoad, isRefrensh and isEnd flags keep the two gestures apart. requestSeq is bumped per request
 * so that an older reply cannot change the list.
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
import com.fenlenor.shop.Mine.Adapter.MineWholeAdapter;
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

public class WholeFragment extends BaseFragment {
    @BindView(R.id.recy_whole)
    RecyclerView recyWhole;
    @BindView(R.id.refresh_whole)
    SmartRefreshLayout refreshWhole;
    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;
    private String orderType = "0";
    private int page = 1;
    private int sign = 1;
    /**
     * True from a pull-to-refresh until a successful reply clears it; load-more is refused
     * meanwhile.
     */
    private boolean isRefrensh = false;
    /**
     * True from a load-more until a successful reply clears it; a refresh gesture is refused
     * meanwhile.
     */
    private boolean isLoad = false;
    /**
     * 1 while a load-more is pending, 0 after its reply succeeds; a second load-more gesture is
     * ignored while it is 1.
     */
    private int isEnd = 0;
    /**
     * Every row received since the last reset, page after page; the adapter is built over this
     * list.
     */
    private List<OrderTrackingBean.Data> wholelist = new ArrayList<>();
    private String projectId ="";
    /**
     * Counts requests; each callback keeps the value from its own request and compares it with
     * this one.
     */
    private int requestSeq = 0;
    @Override
    protected int setLayout() {
        return R.layout.fragment_whole;
    }

    @Override
    protected void initDatas() {
        onWholeInfo();
    }

    @Override
    protected void processLogic() {
        onClick();
    }

    private void onClick() {
        refreshWhole.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshWhole.finishLoadMore();
                refreshWhole.setDisableContentWhenRefresh(true);
                if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils
                        .isNetworkConnected(getActivity())) {
                    // A pending load-more wins: the refresh gesture ends without a request.
                    if (isLoad) {
                        refreshWhole.finishRefresh();
                        return;
                    }
                    refreshWhole.setEnableLoadMore(true);
                    isRefrensh = true;
                    page = 1;
                    wholelist.clear();
                    onWholeInfo();
                    // Ends the refresh animation after 1.5 s even if no reply has come; onSucess
                    // also ends it on arrival.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWhole.finishRefresh();
                        }
                    }, 1500);

                } else {
                    // With no network, the refresh ends at once and load-more stays off until a
                    // later page-1 request turns it back on.
                    refreshWhole.setEnableLoadMore(false);
                    refreshWhole.finishRefresh();
                    ToastUtil.show(getActivity(), "网络连接失败，请检查网络连接");
                }
            }
        });
        refreshWhole.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshWhole.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils
                        .isNetworkConnected(getActivity())) {
                    // Ignored while a refresh or another load-more is pending, so page is not
                    // raised twice for one reply.
                    if (isRefrensh || isEnd == 1) {
                        refreshWhole.finishLoadMore();
                        return;
                    }
                    isLoad = true;
                    page++;
                    isEnd = 1;
                    onWholeInfo();

                } else {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                    refreshWhole.finishLoadMore();
                }
            }
        });
        // The failure view also serves as a retry control that reloads from page 1.
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                wholelist.clear();
                onWholeInfo();
            }
        });

    }

    private void onWholeInfo() {
        // Numbered before anything else, so every call, page 1 or later, supersedes any request
        // still in flight.
        final int seq = ++requestSeq;
        if (page == 1) {
            // A first page starts the list over: the adapter learns of the cleared rows at
            // once, and paging opens again after an error or a last page.
            if (recyWhole.getAdapter() != null) {
                recyWhole.getAdapter().notifyDataSetChanged();
            }
            refreshWhole.setEnableLoadMore(true);
            refreshWhole.setNoMoreData(false);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        // uid and token come from the shared store, with empty strings when absent.
        map.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        map.put("token",Baseacivity.tjhdshop.getString("token",""));
        // Casts the host to MineOrderActivity, so this fragment must be attached to one.
        // project_id is sent only when the host returns one, and the adapter receives the same id.
        if (((MineOrderActivity)getActivity()).getProjectID() !=null){
            projectId = ((MineOrderActivity) getActivity()).getProjectID();
            map.put("project_id", projectId);
        }
        map.put("order_type", orderType);
        map.put("state", "0");
        map.put("page", page);
        map.put("pageSize", 20);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.OrderList)
                .setParamser(map).get()
                .setHeadres(HeaderUtils.getInstance())
                .build().enqueue(new BaseHttpCallBack<OrderTrackingBean>() {
            @Override
            public void error(String message,  int code) {
                if (seq != requestSeq) {
                    return;
                }
                // Failure replaces the list with the failure view and turns load-more off, but
                // only for the newest request.
                linNoWork.setVisibility(View.VISIBLE);
                linNoContent.setVisibility(View.GONE);
                refreshWhole.setVisibility(View.GONE);
                refreshWhole.setEnableLoadMore(false);
                if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils
                        .isNetworkConnected(getActivity())) {
                    // Codes 10101 and 401 are treated as an expired login. The stored token is
                    // emptied and all activities are finished, and a sticky TjShowEvent is posted
                    // so that a subscriber registering later still receives it.
                    if (code == 10101 || code == 401) {
                        Baseacivity.edit.putString("token", "").commit();
                        ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault()
                                .postSticky(new TjShowEvent("2", "","", getActivity()));
                    } else {
                        ToastUtil.show(getActivity(), message);
                    }
                } else {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                }
            }

            @Override
            public OrderTrackingBean convert(JsonElement data) {
                return JsonUtils.jsonToClass(data, OrderTrackingBean.class);
            }

            @Override
            public void onSucess(OrderTrackingBean data) {
                // Views and gesture flags are reset before the staleness check. Even a superseded
                // reply therefore ends a pending refresh or load-more and shows the list area.
                linNoWork.setVisibility(View.GONE);
                linNoContent.setVisibility(View.GONE);
                refreshWhole.setVisibility(View.VISIBLE);
                if (isLoad) {
                    isLoad = false;
                    refreshWhole.finishLoadMore();
                    isEnd = 0;
                }
                if (isRefrensh) {
                    isRefrensh = false;
                    refreshWhole.finishRefresh();
                }
                // Only the rows of a superseded reply are dropped.
                if (seq != requestSeq) {
                    return;
                }
                // A null body or empty page falls through to the empty branch. Otherwise rows are
                // appended. Page 1 sets a fresh adapter over the whole list; later pages notify
                // the existing one of the inserted rows.
                if (data != null && data.getData().size() > 0) {
                    wholelist.addAll(data.getData());
                    // Example: 20 rows are shown and page 2 brings 20 more. The list holds 40, and
                    // rows 20 to 39 are reported as inserted (start 40 - 20 = 20, count 20).
                    if (page > 1 && recyWhole.getAdapter() != null) {
                        recyWhole.getAdapter().notifyItemRangeInserted(
                                wholelist.size() - data.getData().size(), data.getData().size());
                    } else {
                        LinearLayoutManager layoutMana = new LinearLayoutManager(getActivity());
                        recyWhole.setLayoutManager(layoutMana);
                        recyWhole.setHasFixedSize(true);
                        recyWhole.setNestedScrollingEnabled(false);
                        MineWholeAdapter mineWholeAdapter = new MineWholeAdapter(getActivity(), wholelist,projectId);
                        recyWhole.setAdapter(mineWholeAdapter);
                    }
                    // A page with fewer than the requested 20 rows ends paging. A full page of 20
                    // leaves load-more open, and the next reply may come back empty.
                    if (data.getData().size() < 20) {
                        refreshWhole.finishLoadMoreWithNoMoreData();
                        refreshWhole.setEnableScrollContentWhenLoaded(true);
                    } else {
                        refreshWhole.setEnableLoadMoreWhenContentNotFull(true);
                        refreshWhole.setEnableScrollContentWhenLoaded(true);
                    }
                } else {
                    // The empty view shows only when nothing has been loaded; an empty later page
                    // just ends paging.
                    if (wholelist.size() == 0) {
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.VISIBLE);
                        refreshWhole.setVisibility(View.GONE);
                    }
                    refreshWhole.finishLoadMoreWithNoMoreData();
                    refreshWhole.setEnableScrollContentWhenLoaded(true);
                }

            }
        });
    }

    /**
     * Sets the order_type sent with each request and reloads from page 1; the gesture flags are
     * left as they are.
     */
    public void ChangeOrder(String orderType) {
        this.orderType = orderType;
        page = 1;
        wholelist.clear();
        onWholeInfo();

    }

    /**
     * Reloads page 1 with the current order type.
     */
    public void Updata(){
        page = 1;
        wholelist.clear();
        onWholeInfo();
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {

    }
}
