/*
 * Shows one page-by-page list of orders, requested with state "1" from the OrderList endpoint,
 * with pull-to-refresh, load-more and a retry view for failures. initDatas runs the first request,
 * and processLogic wires the listeners through onClick. Each request goes through onConfirmedInfo,
 * and its callback fills confirmedlist and sets which of the list, empty view or no-network view
 * is shown. The flags isRefrensh, isLoad and isEnd stop a refresh and a load-more from
 * overlapping, and requestSeq drops replies that a newer request has replaced. ChangeOrder and
 * Updata restart the list at page 1 from outside.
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
import com.fenlenor.shop.Mine.Adapter.MineConfirmedAdapter;
import com.fenlenor.shop.Mine.Bean.MineConfirmedBean;
import com.fenlenor.shop.Mine.MineOrderActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfirmedFragment extends BaseFragment {

    @BindView(R.id.recy_confirmed)
    RecyclerView recyConfirmed;
    @BindView(R.id.refresh_confirmed)
    SmartRefreshLayout refreshConfirmed;
    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;

    /**
     * Sent as order_type on every request; it stays "0" until ChangeOrder replaces it.
     */
    private String orderType = "0";
    /**
     * Page number sent to the server, starting at 1; page 1 means the list starts over and the
     * adapter is rebuilt on success.
     */
    private int page = 1;
    private int sign = 1;
    /**
     * Set by pull-to-refresh and cleared only in onSucess; while set, load-more requests are
     * refused.
     */
    private boolean isRefrensh = false;
    /**
     * Set by load-more and cleared only in onSucess; while set, a pull-to-refresh is refused so
     * page is not reset under a pending load.
     */
    private boolean isLoad = false;
    /**
     * 0 lets load-more send a request, 1 blocks it until onSucess resets it, so two quick swipes
     * raise page only once.
     */
    private int isEnd = 0;
    /**
     * Number of the latest request sent. A response from an older request is ignored.
     */
    private int requestSeq = 0;

    /**
     * Rows of all pages loaded so far, appended on each non-empty success and cleared before every
     * page-1 request.
     */
    private List<MineConfirmedBean.Data> confirmedlist = new ArrayList<>();
    //选择的projectid
    private String projectId = "";

    @Override
    protected int setLayout() {
        return R.layout.fragment_confirmed;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initDatas() {


        //请求订单列表
        onConfirmedInfo();

    }

    @Override
    protected void processLogic() {
        //方法执行
        onClick();

    }

    /**
     * Registers the refresh, load-more and retry listeners; all three end in onConfirmedInfo.
     */
    private void onClick() {

        refreshConfirmed.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Closes any load-more indicator first, so the two animations never run together.
                refreshConfirmed.finishLoadMore();
                refreshConfirmed.setDisableContentWhenRefresh(true);
                // Network counts as up only if the APN type is nonzero and the device reports a
                // connection; otherwise load-more is disabled and a notice is shown.
                if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils.isNetworkConnected(getActivity())) {
                    if(isLoad)
                    {
                        refreshConfirmed.finishRefresh();
                        return;
                    }
                    refreshConfirmed.setEnableLoadMore(true);
                    isRefrensh = true;
                    page = 1;
                    confirmedlist.clear();
                    onConfirmedInfo();
                    // The refresh indicator closes after 1500 ms even if no reply has come;
                    // onSucess closes it too when a reply arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshConfirmed.finishRefresh();
                        }
                    }, 1500);

                } else {
                    refreshConfirmed.setEnableLoadMore(false);
                    refreshConfirmed.finishRefresh();
                    ToastUtil.show(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
                }
            }
        });

        refreshConfirmed.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshConfirmed.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils.isNetworkConnected(getActivity())) {
                    // During a refresh the load-more indicator is closed at once; otherwise isEnd
                    // lets only one load-more request out at a time.
                    if (!isRefrensh) {
                        if (isEnd == 0) {
                            isLoad = true;
                            // From page 1 this sends page 2; a second swipe before the reply finds
                            // isEnd 1 and sends nothing.
                            page = page + 1;
                            isEnd = 1;
                            onConfirmedInfo();
                        }
                    } else {
                        refreshConfirmed.finishLoadMore();
                    }
                } else {
                    ToastUtil.show(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    refreshConfirmed.finishLoadMore();
                }
            }
        });
        //无网无网络时的刷新
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the no-network view starts again at page 1 with an empty list.
                page = 1;
                confirmedlist.clear();
                onConfirmedInfo();
            }
        });

    }

    /**
     * Builds the GET query for the current page, numbers the request and handles the reply in the
     * callback below.
     */
    private void onConfirmedInfo() {
        if (page == 1) {
            // A first page starts the list over: the adapter learns of the cleared rows at
            // once, and paging opens again after an error or a last page.
            if (recyConfirmed.getAdapter() != null) {
                recyConfirmed.getAdapter().notifyDataSetChanged();
            }
            refreshConfirmed.setEnableLoadMore(true);
            refreshConfirmed.setNoMoreData(false);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        // uid and token are read from Baseacivity.tjhdshop, with an empty string when absent.
        map.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        map.put("token", Baseacivity.tjhdshop.getString("token", ""));
        // The host must be a MineOrderActivity or the cast fails; project_id is sent only when it
        // is non-null, and projectId otherwise keeps its previous value.
        if (((MineOrderActivity) getActivity()).getProjectID() != null) {
            projectId = ((MineOrderActivity) getActivity()).getProjectID();
            map.put("project_id", projectId );
        }
        map.put("order_type", orderType);
        // State "1" is what sets this list apart from MeasureFragment, which asks the same
        // endpoint with "2".
        map.put("state", "1");
        map.put("page", page);
        // The 20 here must match the size check in onSucess that decides whether more pages exist.
        map.put("pageSize", 20);
        // Each call takes the next number, for example 3, and the callbacks act only if requestSeq
        // is still 3 when the reply comes.
        final int reqSeq = ++requestSeq;

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderList)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<MineConfirmedBean>() {
                    @Override
                    public void error(String message, int code) {
                        // A failure of a replaced request changes no view, for example request 2
                        // failing after request 3 has been sent.
                        if (reqSeq != requestSeq) {
                            return;
                        }
                        // Any current failure hides the list and empty views, shows the retry view
                        // and turns load-more off.
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        refreshConfirmed.setVisibility(View.GONE);
                        refreshConfirmed.setEnableLoadMore(false);

                        if (NetStateUtils.getAPNType(getActivity()) != 0 && NetStateUtils.isNetworkConnected(getActivity())) {
                            // These two codes clear the stored token, show a notice, finish all
                            // activities and post a sticky TjShowEvent, which a subscriber that
                            // registers later still receives.
                            if (code == 10101 || code == 401) {
                                Baseacivity.edit.putString("token", "").commit();
                                ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                            } else {
                                ToastUtil.show(getActivity(), message);
                            }
                        } else {
                            // Offline, a fixed notice is shown in place of the server message.
                            ToastUtil.show(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }


                    }

                    @Override
                    public MineConfirmedBean convert(JsonElement result) {
                        // Parses the JSON reply into MineConfirmedBean before onSucess receives
                        // it.
                        return JsonUtils.jsonToClass(result, MineConfirmedBean.class);
                    }

                    @Override
                    public void onSucess(MineConfirmedBean beans) {
                        // Replies to replaced requests are dropped, so an old page can't be
                        // appended after a restart.
                        if (reqSeq != requestSeq) {
                            return;
                        }

                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.GONE);
                        refreshConfirmed.setVisibility(View.VISIBLE);
                        // A load-more reply closes its indicator and reopens the isEnd gate for
                        // the next page.
                        if (isLoad) {
                            isLoad = false;
                            refreshConfirmed.finishLoadMore();
                            isEnd = 0;
                        }
                        if (isRefrensh) {
                            isRefrensh = false;
                            refreshConfirmed.finishRefresh();
                        }

                        if (beans.getData().size() > 0) {
                            confirmedlist.addAll(beans.getData());
                            // The layout manager and adapter are built for the first page; later
                            // pages are added to the existing adapter.
                            if (page == 1 || recyConfirmed.getAdapter() == null) {
                                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
                                recyConfirmed.setLayoutManager(mLinearLayoutManager);
                                recyConfirmed.setHasFixedSize(true);
                                recyConfirmed.setNestedScrollingEnabled(false);
                                MineConfirmedAdapter adapter = new MineConfirmedAdapter(getActivity(), confirmedlist, projectId);
                                recyConfirmed.setAdapter(adapter);
                            } else {
                                // This works only if the adapter holds confirmedlist itself: with
                                // 20 rows before and 15 new, the size is 35 and rows 20 to 34 are
                                // announced.
                                recyConfirmed.getAdapter().notifyItemRangeInserted(confirmedlist.size() - beans.getData().size(), beans.getData().size());
                            }
                            // A page shorter than 20 is taken as the last one: 7 rows end paging,
                            // 20 rows leave it open.
                            if (beans.getData().size() < 20) {
                                refreshConfirmed.finishLoadMoreWithNoMoreData();
                                refreshConfirmed.setEnableScrollContentWhenLoaded(true);
                            } else {
                                refreshConfirmed.setEnableLoadMoreWhenContentNotFull(true);
                                refreshConfirmed.setEnableScrollContentWhenLoaded(true);
                            }
                        } else {
                            // An empty reply shows the empty view only when nothing has been
                            // loaded; otherwise the earlier pages stay and paging just ends.
                            if (confirmedlist.size() == 0) {

                                linNoWork.setVisibility(View.GONE);
                                linNoContent.setVisibility(View.VISIBLE);
                                refreshConfirmed.setVisibility(View.GONE);
                            }
                            refreshConfirmed.finishLoadMoreWithNoMoreData();
                            refreshConfirmed.setEnableScrollContentWhenLoaded(true);

                        }

                    }
                });
    }

    //更改工单
    public void ChangeOrder(String order_type) {
        // A new order type restarts at page 1, so rows of the old type are dropped before the
        // request.
        orderType = order_type;
        page = 1;
        confirmedlist.clear();
        onConfirmedInfo();
    }

    //重新加载列表
    public void Updata() {
        // Reloads from page 1 with the current order type and project.
        page = 1;
        confirmedlist.clear();
        onConfirmedInfo();
    }

    public void ConfirCancleOrder(int positon) {
    }
}
