/*
 * Shows the user's project orders as a paged list with pull-to-refresh, load-more and a retry
 * view. onProjectOrder sends one request for the current page with the stored uid and token, and
 * its callback appends the returned items to projeclist, which the adapter shares. A refresh or a
 * retry sets page to 1 and clears the list, and each load-more adds one to page. The flags
 * isRefrensh, isLoad and isEnd keep the two gestures from overlapping, and requestSeq makes the
 * callbacks drop the response of any request that a newer one has replaced.
 */
package com.fenlenor.shop.Mine;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Mine.Adapter.ProjectOrderAdapter;
import com.fenlenor.shop.Mine.Bean.ProjectOrderBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProjectOrderActivity extends Baseacivity {
    @BindView(R.id.rela_projectorder_back)
    RelativeLayout relaProjectorderBack;
    @BindView(R.id.rela_projectorder_title)
    RelativeLayout relaProjectorderTitle;
    @BindView(R.id.recy_projectorder)
    RecyclerView recyProjectorder;
    @BindView(R.id.refresh_projectorder)
    SmartRefreshLayout refreshProjectorder;
    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;
    /**
     * page is the 1-based page asked for next; it goes back to 1 on refresh or retry and goes up
     * by one for each load-more.
     */
    private int page = 1, sign = 1;
    /**
     * isRefrensh is set while a refresh request is pending and isLoad while a load-more request
     * is; each one blocks the other gesture, and onSucess clears them.
     */
    private boolean isRefrensh = false, isLoad = false;
    /**
     * isEnd is 1 while a load-more request is in flight, so more load-more events before its
     * success do not ask for another page.
     */
    private int isEnd = 0;
    /**
     * Number of the latest request sent. A response from an older request is ignored.
     */
    private int requestSeq = 0;
    /**
     * The adapter built on page 1 holds this same list, so the list is cleared and appended in
     * place and never replaced.
     */
    private List<ProjectOrderBean.Data> projeclist = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_project_order;
    }

    @Override
    protected void initDatas() {
        // Requests the first page when data setup runs.
        onProjectOrder();
    }

    @Override
    protected void processLogic() {
        onClick();
    }

    /**
     * Wires the back button, both refresh gestures and the retry view; all of them share the
     * paging fields above.
     */
    private void onClick() {
        relaProjectorderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshProjectorder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes any open load-more footer before a refresh begins.
                refreshProjectorder.finishLoadMore();
                refreshProjectorder.setDisableContentWhenRefresh(true);
                // With no network, load-more is turned off and the refresh closes at once without
                // sending a request.
                if (NetStateUtils.getAPNType(ProjectOrderActivity.this) == 0 || !NetStateUtils.isNetworkConnected(ProjectOrderActivity.this)) {
                    refreshProjectorder.setEnableLoadMore(false);
                    refreshProjectorder.finishRefresh();
                    ToastUtil.show(ProjectOrderActivity.this, "网络连接失败，请检查网络连接");
                } else {
                    // A load-more is pending, so the refresh is closed instead of restarting from
                    // page 1 in the middle of the load.
                    if (isLoad) {
                        refreshProjectorder.finishRefresh();
                    } else {
                        refreshProjectorder.setEnableLoadMore(true);
                        isRefrensh = true;
                        page = 1;
                        // The list is cleared before the request so that the page-1 response fills
                        // an empty list; onProjectOrder tells the adapter about the clear.
                        projeclist.clear();
                        onProjectOrder();
                        // The header closes after 1.5 s even if the response is slower; onSucess
                        // also closes it when isRefrensh is set.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshProjectorder.finishRefresh();
                            }
                        }, 1500);
                    }
                }


            }
        });
        refreshProjectorder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshProjectorder.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(ProjectOrderActivity.this) == 0 || !NetStateUtils.isNetworkConnected(ProjectOrderActivity.this)) {
                    ToastUtil.show(ProjectOrderActivity.this, "网络异常，请稍后再试");
                    refreshProjectorder.finishLoadMore();
                } else {
                    // Load-more is ignored, and its footer closed, while a refresh is pending.
                    if (isRefrensh) {
                        refreshProjectorder.finishLoadMore();
                    } else if (isEnd == 0) {
                        isLoad = true;
                        page = page + 1;
                        isEnd = 1;
                        onProjectOrder();
                    }

                }

            }
        });
        // The retry view starts again from page 1; the first-page branch in onProjectOrder turns
        // load-more back on.
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                projeclist.clear();
                onProjectOrder();
            }
        });
    }

    /**
     * Sends one GET for the current page with a page size of 20 and handles the result in the
     * callback; a caller that starts over sets page to 1 and clears the list first.
     */
    private void onProjectOrder() {
        if (page == 1) {
            // A first page starts the list over: the adapter learns of the cleared rows at
            // once, and paging opens again after an error or a last page.
            if (recyProjectorder.getAdapter() != null) {
                recyProjectorder.getAdapter().notifyDataSetChanged();
            }
            refreshProjectorder.setEnableLoadMore(true);
            refreshProjectorder.setNoMoreData(false);
        }
        // Each call takes a new number, and the callbacks compare it with requestSeq; for example,
        // a slow page-2 response that arrives after a refresh has sent request 3 is dropped.
        final int seq = ++requestSeq;
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid", tjhdshop.getString("uid", ""));
        params.put("token", tjhdshop.getString("token", ""));
        params.put("page", page);
        // The 20 here must match the size check in onSucess that finds the last page.
        params.put("pageSize", 20);


        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.ProjectOrderList)
                .setParamser(params)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<ProjectOrderBean>() {
                    @Override
                    public void error(String error, int code) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Any failure swaps the list for the retry view and disables load-more.
                        // A refresh or the first page of a retry turns load-more back on.
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        refreshProjectorder.setVisibility(View.GONE);
                        refreshProjectorder.setEnableLoadMore(false);
                        if (NetStateUtils.getAPNType(ProjectOrderActivity.this) == 0 || !NetStateUtils.isNetworkConnected(ProjectOrderActivity.this)) {
                            ToastUtil.show(ProjectOrderActivity.this, "网络异常，请稍后再试");
                        } else {
                            // Codes 10101 and 401 are handled as an expired login: the stored
                            // token is cleared, every activity is closed through AppManager and a
                            // sticky TjShowEvent is posted.
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(ProjectOrderActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ProjectOrderActivity.this));
                            } else {
                                ToastUtil.show(ProjectOrderActivity.this, error);
                            }
                        }

                    }

                    @Override
                    public ProjectOrderBean convert(JsonElement response) {
                        // Parses the raw JSON response into a ProjectOrderBean through JsonUtils.
                        return JsonUtils.jsonToClass(response, ProjectOrderBean.class);
                    }

                    @Override
                    public void onSucess(ProjectOrderBean bean) {
                        if (seq != requestSeq) {
                            return;
                        }
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.GONE);
                        refreshProjectorder.setVisibility(View.VISIBLE);
                        // Closing the footer and setting isEnd back to 0 lets the next load-more
                        // ask for the following page.
                        if (isLoad) {
                            isLoad = false;
                            refreshProjectorder.finishLoadMore();
                            isEnd = 0;
                        }
                        if (isRefrensh) {
                            isRefrensh = false;
                            refreshProjectorder.finishRefresh();
                        }
                        // Page 1 sets an adapter over the whole list; later pages notify it of the
                        // new items only.
                        if (bean.getData().size() > 0) {
                            projeclist.addAll(bean.getData());
                            // Example: 20 rows are held and page 2 returns 20 more; the list grows
                            // to 40, so the inserted range starts at position 20 with a count of
                            // 20.
                            if (page > 1 && recyProjectorder.getAdapter() != null) {
                                recyProjectorder.getAdapter().notifyItemRangeInserted(
                                        projeclist.size() - bean.getData().size(), bean.getData().size());
                            } else {
                                LinearLayoutManager manager = new LinearLayoutManager(ProjectOrderActivity.this);
                                recyProjectorder.setLayoutManager(manager);
                                recyProjectorder.setHasFixedSize(true);
                                recyProjectorder.setNestedScrollingEnabled(false);
                                ProjectOrderAdapter adapter = new ProjectOrderAdapter(ProjectOrderActivity.this, projeclist);
                                recyProjectorder.setAdapter(adapter);
                            }
                            // A short page means there is nothing left; for example, 13 items on
                            // page 3 shows the no-more-data footer, while a full 20 keeps
                            // load-more on.
                            if (bean.getData().size() < 20) {
                                refreshProjectorder.finishLoadMoreWithNoMoreData();
                                refreshProjectorder.setEnableScrollContentWhenLoaded(true);
                            } else {
                                refreshProjectorder.setEnableLoadMoreWhenContentNotFull(true);
                                refreshProjectorder.setEnableScrollContentWhenLoaded(true);
                            }
                        } else {
                            // An empty page shows the empty view only if nothing has been loaded
                            // at all; otherwise the rows already shown stay and only the
                            // no-more-data footer appears.
                            if (projeclist.size() == 0) {
                                linNoWork.setVisibility(View.GONE);
                                linNoContent.setVisibility(View.VISIBLE);
                                refreshProjectorder.setVisibility(View.GONE);
                            }
                            refreshProjectorder.finishLoadMoreWithNoMoreData();
                            refreshProjectorder.setEnableScrollContentWhenLoaded(true);
                        }

                    }
                });
    }
}
