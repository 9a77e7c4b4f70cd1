/*
 * Loads the user's orders with state 8 from the order-list endpoint, twenty rows per page, into a
 * pull-to-refresh list, with separate views for no rows and for failure. initDatas fetches page 1,
 * and processLogic wires the refresh, load-more and retry handlers. Each path adjusts page and
 * stageslist, then calls onPayMentInfo, whose callbacks append rows, end the pending gesture and
 * choose which of the three views is visible. The isLoad, isRefrensh and isEnd flags keep refresh
 * and load-more from overlapping, and requestGen lets only the newest response change the list.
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
import com.fenlenor.shop.Mine.Adapter.StagesAdapter;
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

public class StagesFragment extends BaseFragment {
    @BindView(R.id.recy_stages)
    RecyclerView recyStages;
    @BindView(R.id.refresh_stages)
    SmartRefreshLayout refreshStages;
    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;
    private StagesAdapter stagesAdapter;
    private String orderType = "0";
    private int page = 1;
    private int sign = 1;
    /**
     * True from a pull-to-refresh until a successful reply or resetPending clears it; load-more is
     * refused meanwhile.
     */
    private boolean isRefrensh = false;
    /**
     * True from a load-more until a successful reply or resetPending clears it; a refresh gesture
     * is refused meanwhile.
     */
    private boolean isLoad = false;
    /**
     * Set to 1 when a load-more starts and back to 0 on success, so a second load-more gesture is
     * ignored in between.
     */
    private int isEnd = 0;
    /**
     * Every row received since the last reset, page after page; the adapter is built over this
     * list.
     */
    private List<OrderTrackingBean.Data> stageslist = new ArrayList<>();
    private String projectId ="";
    /**
     * Raised by each request. A callback whose captured value no longer matches belongs to a
     * superseded request and is dropped.
     */
    private int requestGen = 0;

    @Override
    protected int setLayout() {
        return R.layout.fragment_stages;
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
        refreshStages.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshStages.finishLoadMore();
                refreshStages.setDisableContentWhenRefresh(true);
                if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils
                        .isNetworkConnected(getActivity())) {
                    // A pending load-more wins: the refresh gesture ends without a request, so
                    // pages from the two requests do not mix.
                    if (isLoad) {
                        refreshStages.finishRefresh();
                        return;
                    }
                    refreshStages.setEnableLoadMore(true);
                    isRefrensh = true;
                    page = 1;
                    stageslist.clear();
                    onPayMentInfo();
                    // Ends the refresh animation after 1.5 s even if no reply has come; onSucess
                    // also ends it when a reply arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshStages.finishRefresh();
                        }
                    }, 1500);

                } else {
                    // With no network, the refresh ends at once and load-more stays off until a
                    // later page-1 request turns it back on.
                    refreshStages.setEnableLoadMore(false);
                    refreshStages.finishRefresh();
                    ToastUtil.show(getActivity(), "网络连接失败，请检查网络连接");
                }
            }
        });
        refreshStages.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshStages.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils
                        .isNetworkConnected(getActivity())) {
                    // Ignored while a refresh or another load-more is pending, so page is not
                    // raised twice for one reply.
                    if (isRefrensh || isEnd == 1) {
                        refreshStages.finishLoadMore();
                        return;
                    }
                    isLoad = true;
                    page++;
                    isEnd = 1;
                    onPayMentInfo();

                } else {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                    refreshStages.finishLoadMore();
                }
            }
        });
        // The failure view also serves as a retry control that reloads from page 1.
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                stageslist.clear();
                onPayMentInfo();
            }
        });

    }

    private void onPayMentInfo() {
        if (page == 1) {
            // A first page starts the list over: the adapter learns of the cleared rows at
            // once, and paging opens again after an error or a last page.
            if (recyStages.getAdapter() != null) {
                recyStages.getAdapter().notifyDataSetChanged();
            }
            refreshStages.setEnableLoadMore(true);
            refreshStages.setNoMoreData(false);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        map.put("token",Baseacivity.tjhdshop.getString("token", ""));
        // Casts the host to MineOrderActivity, so this fragment must be attached to one.
        // project_id is sent only when the host returns one, and the same id is passed to the
        // adapter.
        if (((MineOrderActivity)getActivity()).getProjectID() !=null){
            projectId = ((MineOrderActivity) getActivity()).getProjectID();
            map.put("project_id", projectId);
        }

        map.put("order_type", orderType);
        map.put("state", "8");
        map.put("page", page);
        map.put("pageSize", 20);
        // Example: page 2 goes out as gen 3, then ChangeOrder sends gen 4. When the gen-3 reply
        // arrives, 3 != 4, so its rows are not added to the new list.
        final int gen = ++requestGen;
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.OrderList)
                .setParamser(map).get()
                .setHeadres(HeaderUtils.getInstance())
                .build().enqueue(new BaseHttpCallBack<OrderTrackingBean>() {
            @Override
            public void error(String message, int code) {
                if (gen != requestGen) {
                    return;
                }
                // Any failure replaces the list with the failure view and turns load-more off; the
                // next page-1 request turns it back on.
                linNoWork.setVisibility(View.VISIBLE);
                linNoContent.setVisibility(View.GONE);
                refreshStages.setVisibility(View.GONE);
                refreshStages.setEnableLoadMore(false);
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
                if (gen != requestGen) {
                    return;
                }
                linNoWork.setVisibility(View.GONE);
                linNoContent.setVisibility(View.GONE);
                refreshStages.setVisibility(View.VISIBLE);
                // A successful reply ends whichever gesture was pending and frees load-more for
                // the next page.
                if (isLoad) {
                    isLoad = false;
                    refreshStages.finishLoadMore();
                    isEnd = 0;
                }
                if (isRefrensh) {
                    isRefrensh = false;
                    refreshStages.finishRefresh();
                }
                // A non-empty page is appended. Page 1 sets a new adapter over the whole list;
                // later pages notify the existing one of the inserted rows.
                if (data.getData().size() > 0) {
                    stageslist.addAll(data.getData());
                    // Example: 20 rows are shown and page 2 brings 20 more. The list now holds 40,
                    // and rows 20 to 39 are reported as inserted (start 40 - 20 = 20, count 20).
                    if (page > 1 && recyStages.getAdapter() != null) {
                        recyStages.getAdapter().notifyItemRangeInserted(
                                stageslist.size() - data.getData().size(), data.getData().size());
                    } else {
                        LinearLayoutManager layoutMana = new LinearLayoutManager(getActivity());
                        recyStages.setLayoutManager(layoutMana);
                        recyStages.setHasFixedSize(true);
                        recyStages.setNestedScrollingEnabled(false);
                        stagesAdapter = new StagesAdapter(getActivity(), stageslist,projectId);
                        recyStages.setAdapter(stagesAdapter);
                    }
                    // A page with fewer than the requested 20 rows is the last one. A page of 13
                    // ends paging; a full page of 20 leaves load-more open, and the next reply may
                    // come back empty.
                    if (data.getData().size() < 20) {
                        refreshStages.finishLoadMoreWithNoMoreData();
                        refreshStages.setEnableScrollContentWhenLoaded(true);
                    } else {
                        refreshStages.setEnableLoadMoreWhenContentNotFull(true);
                        refreshStages.setEnableScrollContentWhenLoaded(true);
                    }
                } else {
                    // The empty view shows only when nothing has been loaded; an empty later page
                    // just ends paging and keeps the rows already shown.
                    if (stageslist.size() == 0) {
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.VISIBLE);
                        refreshStages.setVisibility(View.GONE);
                    }
                    refreshStages.finishLoadMoreWithNoMoreData();
                    refreshStages.setEnableScrollContentWhenLoaded(true);
                }
            }
        });
    }

    /**
     * Sets the order_type sent with each request, ends any pending gesture, then reloads from page
     * 1.
     */
    public void ChangeOrder(String orderType) {
        this.orderType = orderType;
        resetPending();
        page = 1;
        stageslist.clear();
        onPayMentInfo();

    }

    public void Updata(){
        resetPending();
        page = 1;
        stageslist.clear();
        onPayMentInfo();
    }





    /**
     * Clears all three gesture flags and stops both animations, so a reload is not blocked by a
     * load-more or refresh still pending when the list was reset.
     */
    private void resetPending() {
        isLoad = false;
        isEnd = 0;
        isRefrensh = false;
        refreshStages.finishLoadMore();
        refreshStages.finishRefresh();
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {

    }
}
