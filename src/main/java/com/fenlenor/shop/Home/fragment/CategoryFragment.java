/*
 * Shows a two-level category browser: a left list of top-level categories and a right list of the
 * chosen category's spu entries. initDatas fetches the categories once over HTTP. On success the
 * fragment fills categoryList, builds a parallel list of selection flags with only the first set
 * to true, and creates both adapters. Pull-to-refresh moves the selection up one category and
 * load-more moves it down one; each gesture rebuilds the flags, redraws the left adapter and calls
 * SelectList to replace the right adapter. Tapping the search bar opens SeachShoppingActivity.
 */
package com.fenlenor.shop.Home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.fenlenor.shop.Home.Adapter.CategoryAdapter;
import com.fenlenor.shop.Home.Adapter.CategoryTwoAdapter;
import com.fenlenor.shop.Home.Bean.CategoryBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Home.SeachShoppingActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryFragment extends BaseFragment {

    /**
     * These fields are package-private so that CategoryFragment_ViewBinding can assign them, and
     * its unbind sets them back to null.
     */
    @BindView(R.id.tx_home_seach)
    TextView txHomeSeach;
    @BindView(R.id.lin_seach)
    LinearLayout linSeach;
    @BindView(R.id.recy_category)
    RecyclerView recyCategory;
    @BindView(R.id.recy_two_category)
    RecyclerView recyTwoCategory;
    private CategoryAdapter categoryAdapter;
    /**
     * SelectList replaces this with a new instance on every category switch instead of updating
     * the existing one.
     */
    private CategoryTwoAdapter categoryTwoAdapter;
    /**
     * Parallel to categoryList, with one flag per category that is true only at index select.
     * CategoryAdapter receives this same list instance, so it is rebuilt in place.
     */
    private List<Boolean> cateSelectList = new ArrayList<>();
    /**
     * Only onSucess fills this list. Until the request returns, SelectList and the load-more bound
     * both see it as empty.
     */
    private List<CategoryBean> categoryList = new ArrayList<>();
    /**
     * Index of the shown category in categoryList. It stays within 0..size-1 because the handlers
     * move it by one only inside those bounds.
     */
    private int select = 0;
    @BindView(R.id.refresh_cate)
    SmartRefreshLayout refreshCate;

    @Override
    protected int setLayout() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initDatas() {

        // The request is asynchronous, so the adapters and layout managers are created in its
        // success callback, not here.
        onCateInfo();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }


    @Override
    protected void processLogic() {
        onClick();
    }
    private void onClick() {
        linSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SeachShoppingActivity.class);
                intent.putExtra("type", "a");
                startActivity(intent);
            }
        });
        refreshCate.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Any load-more still running is closed and load-more is kept enabled before the
                // refresh itself is handled.
                refreshCate.finishLoadMore();
                refreshCate.setDisableContentWhenRefresh(true);
                refreshCate.setEnableLoadMore(true);
                // Index 0 has no category above it, so the gesture just ends. This is also the
                // path taken before any data arrives, which keeps the still-null categoryAdapter
                // untouched.
                if (select == 0) {
                    refreshCate.finishRefresh();
                }else {
                    // The list is rebuilt in place because CategoryAdapter holds this same
                    // instance. For example, with 4 categories and select going from 2 to 1, the
                    // flags become false, true, false, false.
                    cateSelectList.clear();
                    select = select - 1;
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (i == select) {
                            cateSelectList.add(true);
                        } else {
                            cateSelectList.add(false);
                        }
                    }
                    categoryAdapter.ChangeItem(cateSelectList);
                    categoryAdapter.notifyDataSetChanged();
                    SelectList(select);
                    // finishRefresh is called now, and a Handler posts a second call 1500 ms
                    // later, which ends the header if it is still showing by then.
                    refreshCate.finishRefresh();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshCate.finishRefresh();
                        }
                    }, 1500);
                }
            }
        });
        refreshCate.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshCate.setDisableContentWhenLoading(true);
                // This is the bound check. With 4 categories the last index is 3, so at select 3
                // the gesture only ends. Before the data loads, size()-1 is -1, so 0 >= -1 also
                // takes this branch and the null adapter is never reached.
                if (select >= categoryList.size()-1) {
                    refreshCate.finishLoadMore();
                } else {
                    cateSelectList.clear();
                    // The bound check above guarantees the incremented select is at most size()-1.
                    select = select + 1;
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (i == select) {
                            cateSelectList.add(true);
                        } else {
                            cateSelectList.add(false);
                        }
                    }
                    categoryAdapter.ChangeItem(cateSelectList);
                    categoryAdapter.notifyDataSetChanged();
                    SelectList(select);
                    refreshCate.finishLoadMore();
                }
            }
        });
    }
    /**
     * Builds a GET request with device_source=app and the shared headers, then enqueues it. The
     * result comes back through error, convert and onSucess.
     */
    private void onCateInfo() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("device_source",
                "app");
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setApiUrl(BaseUrl.CateInfo)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<List<CategoryBean>>() {
                    @Override
                    public void error(String msg, int code) {
                        // With no connection, a network-error toast is shown whatever the code.
                        // Only a connected device reaches the code-specific handling below.
                        if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                            ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                        } else {
                            // Codes 10101 and 401 end the session. The code clears the stored
                            // token, shows a toast, finishes every activity through AppManager,
                            // and posts a sticky TjShowEvent with show "2". Because the event is
                            // sticky, a subscriber that registers later still receives it. Any
                            // other code shows the server's message.
                            if (code == 10101 || code == 401) {
                                // commit writes the empty token synchronously, so the token is
                                // already cleared before the activities are finished.
                                Baseacivity.edit.putString("token", "").commit();
                                ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2","","",getActivity()));
                            } else {
                                ToastUtil.show(getActivity(), msg);
                            }
                        }
                    }

                    @Override
                    public List<CategoryBean> convert(JsonElement element) {
                        // Turns the response's JSON element into a List of CategoryBean; onSucess
                        // then receives that list.
                        return JsonUtils.jsonToClassList(element, CategoryBean.class);
                    }

                    @Override
                    public void onSucess(List<CategoryBean> categoryBeans) {
                        // An empty response is treated like a failure and shows the network toast,
                        // and no adapter is created in that case.
                        if (categoryBeans.size() > 0) {
                            // This appends rather than replaces. It runs once from initDatas, so
                            // categoryList and categoryBeans hold the same entries in the same order.
                            categoryList.addAll(categoryBeans);
                            for (int i = 0; i < categoryBeans.size(); i++) {
                                // Only the first flag added to an empty list is true. The left
                                // highlight therefore starts at index 0, which matches the initial
                                // value of select.
                                if (cateSelectList.size()==0) {
                                    cateSelectList.add(true);
                                }else {
                                    cateSelectList.add(false);
                                }
                            }
                            //一级目录的adapter
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            recyCategory.setLayoutManager(manager);
                            recyCategory.setHasFixedSize(true);
                            recyCategory.setNestedScrollingEnabled(false);

                            // The adapter gets categoryBeans, which after this single load holds
                            // the same entries as categoryList, together with the shared
                            // cateSelectList instance.
                            categoryAdapter = new CategoryAdapter(getActivity(), categoryBeans, cateSelectList);
                            recyCategory.setAdapter(categoryAdapter);

                            //二级目录的adapter
                            LinearLayoutManager managers = new LinearLayoutManager(getActivity());
                            recyTwoCategory.setLayoutManager(managers);
                            recyTwoCategory.setHasFixedSize(true);
                            recyTwoCategory.setNestedScrollingEnabled(false);

                            // The right list starts at index select, which is 0 on the first load,
                            // and shows that category's spu entries.
                            categoryTwoAdapter = new CategoryTwoAdapter(getActivity(), categoryBeans.get(select).getSpu());
                            recyTwoCategory.setAdapter(categoryTwoAdapter);

                        } else {
                            ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                        }

                    }
                });
    }

    /**
     * Sets select and swaps in a new right-side adapter for that category's spu entries. It leaves
     * cateSelectList alone, so any caller that also moves the left highlight must rebuild the
     * flags itself, as the two gesture handlers do. With an empty categoryList it does nothing. An
     * index outside 0..size-1 makes get throw IndexOutOfBoundsException.
     */
    public void SelectList(int select) {
        if (categoryList.size() > 0) {
            this.select = select;
            categoryTwoAdapter = new CategoryTwoAdapter(getActivity(), categoryList.get(this.select).getSpu());
            recyTwoCategory.setAdapter(categoryTwoAdapter);
            categoryTwoAdapter.notifyDataSetChanged();
        }
    }
}
