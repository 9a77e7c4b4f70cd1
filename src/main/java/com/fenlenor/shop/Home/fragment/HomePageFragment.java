/*
 * Builds the shop's home screen from two separate GET requests: a banner, a five-column category
 * grid, an enterprise list and a two-column product grid. onAppInfo fills the banner, categories
 * and enterprises, and onHomeShopping fills the products for the current page. Both requests are
 * sent on first setup, on pull-to-refresh and from the no-network layout. An error from either
 * request shows linNoWork and hides linHomeInfo, and a success from either shows linHomeInfo
 * again, so whichever callback runs last decides the visible layout. The fragment also subscribes
 * to EventBus to route the text of code_my_event events to brand, product or login screens,
 * registering in initDatas and unregistering in onDestroy.
 */
package com.fenlenor.shop.Home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseFragment;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.CommodityAdapter;
import com.fenlenor.shop.Home.Adapter.EnterpriseAdapter;
import com.fenlenor.shop.Home.Adapter.HomeCateGroyAdapter;
import com.fenlenor.shop.Home.Adapter.ImageAdapter;
import com.fenlenor.shop.Home.Bean.HomeBannerBean;
import com.fenlenor.shop.Home.Bean.HomeInfoBean;
import com.fenlenor.shop.Home.Bean.HomeShoppingBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Home.BrandDetailActivity;
import com.fenlenor.shop.Home.EnterprisesListActivity;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.Home.ScanCodeLoginActivity;
import com.fenlenor.shop.Home.SeachShoppingActivity;
import com.fenlenor.shop.Home.ShoppingDetailsActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.IsClickUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.SpaceItemDecoration;
import com.fenlenor.shop.Utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.bean.code_my_event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePageFragment extends BaseFragment {
    @BindView(R.id.tx_home_seach)
    TextView txHomeSeach;
    @BindView(R.id.lin_seach)
    LinearLayout linSeach;
    @BindView(R.id.ban_home)
    Banner banHome;
    @BindView(R.id.recy_home_category)
    RecyclerView recyHomeCategory;
    @BindView(R.id.tx_enterprise)
    TextView txEnterprise;
    @BindView(R.id.recy_enterprise)
    RecyclerView recyEnterprise;
    @BindView(R.id.tx_commodity)
    TextView txCommodity;
    @BindView(R.id.recy_commodity)
    RecyclerView recyCommodity;
    @BindView(R.id.refresh_home)
    SmartRefreshLayout refreshHome;
    @BindView(R.id.lin_home_info)
    LinearLayout linHomeInfo;
    @BindView(R.id.lin_no_content)
    LinearLayout linNoContent;
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;
    private ImageView imaEz;
    private ImageView imaScan;
    LinearLayout linEntermore;

    /**
     * Page number sent as the page parameter of the shopping request; pull-to-refresh resets it to
     * 1.
     */
    private int page = 1;
    private int sign = 1;
    /**
     * Set when a pull-to-refresh sends new requests; a successful shopping response clears it and
     * ends the refresh indicator.
     */
    private boolean isRefrensh = false;
    /**
     * Checked on every pull: while true the refresh ends at once without reloading; a shopping
     * success clears it, ends load-more and sets isEnd back to 0.
     */
    private boolean isLoad = false;
    private int isEnd = 0;

    @Override
    protected int setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        imaEz = view.findViewById(R.id.ima_tjez);
        imaScan = view.findViewById(R.id.ima_scan);
        linEntermore = view.findViewById(R.id.lin_entermore);
    }

    @Override
    protected void initDatas() {
        // Paired with the unregister in onDestroy; onEvent receives events only between these two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void processLogic() {
        // Load-more starts disabled and every network failure below disables it again, so only the
        // pull-to-refresh gesture triggers reloads.
        refreshHome.setEnableLoadMore(false);
        //推荐分类列表
        GridLayoutManager categoryManager = new GridLayoutManager(getActivity(), 5);
        recyHomeCategory.setLayoutManager(categoryManager);
        recyHomeCategory.addItemDecoration(new SpaceItemDecoration(6));
        recyHomeCategory.setHasFixedSize(true);
        recyHomeCategory.setNestedScrollingEnabled(false);
        //企业列表
        LinearLayoutManager enterpriseManager = new LinearLayoutManager(getActivity());
        recyEnterprise.setLayoutManager(enterpriseManager);
        recyEnterprise.setHasFixedSize(true);
        recyEnterprise.setNestedScrollingEnabled(false);
        // Requested only after the category and enterprise lists have layout managers, because
        // onAppInfo's success callback attaches adapters to both.
        onAppInfo();
        //首页商品
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyCommodity.setLayoutManager(gridLayoutManager);
        recyCommodity.addItemDecoration(new SpaceItemDecoration(10));
        recyCommodity.setHasFixedSize(true);
        recyCommodity.setNestedScrollingEnabled(false);
        // Also sent after recyCommodity is configured, since the shopping callback sets its
        // adapter; onClick then wires the listeners, including those on the views found in
        // initView.
        onHomeShopping();
        onClick();
    }

    private void onClick() {
        // Opens the search screen with type "a"; category taps in onAppInfo open the same screen
        // with type "b" plus a name and spuId.
        linSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), SeachShoppingActivity.class);
                intent1.putExtra("type", "a");
                startActivity(intent1);
            }
        });
        refreshHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Any load-more still running is closed first, and the content is locked while the
                // refresh indicator shows.
                refreshHome.finishLoadMore();
                refreshHome.setDisableContentWhenRefresh(true);
                // Both checks must pass to reload; an APN type of 0 or a failed connection check
                // ends the refresh, disables load-more and shows a network-failure toast.
                if (NetStateUtils.getAPNType(getActivity()) != 0) {
                    if (NetStateUtils.isNetworkConnected(getActivity())) {
                        if (isLoad) {//判断是否下拉加载数据
                            refreshHome.finishRefresh();
                        } else {
                            isRefrensh = true;
                            // Starts again from the first page and then reloads both sections; the
                            // shopping success callback ends the refresh through isRefrensh.
                            page = 1;
                            onAppInfo();
                            onHomeShopping();
                            // The delayed finishRefresh after 1500 ms also stops the indicator
                            // when a request fails, because the error callbacks neither clear
                            // isRefrensh nor call finishRefresh.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshHome.finishRefresh();
                                }
                            }, 1500);
                        }
                    } else {
                        refreshHome.setEnableLoadMore(false);
                        refreshHome.finishRefresh();
                        ToastUtil.show(getActivity(), "网络连接失败，请检查网络连接");
                    }
                } else {
                    refreshHome.setEnableLoadMore(false);
                    refreshHome.finishRefresh();
                    ToastUtil.show(getActivity(), "网络连接失败，请检查网络连接");
                }
            }
        });
        linEntermore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getActivity(), EnterprisesListActivity.class);
                startActivity(intent2);
            }
        });
        // Retrying from the no-network layout sends both requests again with the current page,
        // without touching isRefrensh or isLoad.
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppInfo();
                onHomeShopping();
            }
        });
        // The tap casts the host activity to MainActivity, so this fragment must be hosted by
        // MainActivity, or the tap throws ClassCastException.
        imaEz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getTjApp();
            }
        });
        imaScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only when IsClickUtils.ischeck() returns true, then requests the
                // storage-management and camera permissions together.
                if (IsClickUtils.ischeck()) {
                    XXPermissions.with(getActivity())
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                            .permission("android.permission.CAMERA")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // The scanner opens only when both permissions are granted; a
                                    // partial grant shows a toast and opens the XXPermissions
                                    // permission page instead.
                                    if (allGranted) {//扫码
                                        Intent intent2 = new Intent(getActivity(), CaptureActivity.class);
                                        ZxingConfig config = new ZxingConfig();
                                        config.setPlayBeep(false);//是否播放扫描声音
                                        config.setShake(true);//是否震动
                                        config.setDecodeBarCode(true);//是否扫描条形码
                                        config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                                        config.setReactColor(R.color.main_scan);//设置扫描框四个角的颜色
                                        config.setFrameLineColor(R.color.white);//设置扫描框边框颜色
                                        config.setScanLineColor(R.color.white);//设置扫描线的颜色
                                        config.setFullScreenScan(false);//是否全屏扫描
                                        intent2.putExtra("zxingConfig", config);
                                        startActivityForResult(intent2, 122);
                                    } else {
                                        ToastUtil.show(getActivity(), "获取部分权限成功，但部分权限未正常授予");
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    ToastUtil.show(getActivity(), "权限获取失败");
                                }
                            });
                }
            }

        });
    }


    /**
     * TJ首页基本信息
     */
    private void onAppInfo() {
        // Sends device_source=app as the only parameter, with headers from HeaderUtils; unlike
        // onHomeShopping it sends no uid, token or page.
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setApiUrl(BaseUrl.HomeInfo)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<HomeInfoBean>() {
                    @Override
                    public void error(String message, int code) {
                        // Any failure replaces the home content with the no-network layout and
                        // disables load-more before a message is chosen.
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        linHomeInfo.setVisibility(View.GONE);
                        refreshHome.setEnableLoadMore(false);
                        // With a network present, codes 10101 and 401 are treated as an expired
                        // login and other codes show the server's message; without a network only
                        // a generic network toast appears.
                        if (NetStateUtils.getAPNType(getActivity()) != 0) {
                            if (NetStateUtils.isNetworkConnected(getActivity())) {
                                if (code == 10101 || code == 401) {
                                    // commit writes synchronously, so the token is already blank
                                    // when all activities are finished.
                                    Baseacivity.edit.putString("token", "").commit();
                                    ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                                    AppManager.getAppManager().finishAllActivity();
                                    // Posted sticky, so a subscriber that registers after the
                                    // activities close still receives this event with first
                                    // argument "2".
                                    EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                                } else {
                                    ToastUtil.show(getActivity(), message);
                                }
                            } else {
                                ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                            }
                        } else {
                            ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public HomeInfoBean convert(JsonElement element) {
                        return JsonUtils.jsonToClass(element, HomeInfoBean.class);
                    }

                    @Override
                    public void onSucess(HomeInfoBean data) {
                        // A success restores the content layout even if the shopping request
                        // failed earlier.
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.GONE);
                        linHomeInfo.setVisibility(View.VISIBLE);
                        ArrayList<HomeBannerBean> banData = new ArrayList<HomeBannerBean>();
                        // Each banner URL is BaseUrl.PictureURL followed by the item's img_url;
                        // for example, an img_url of "a.jpg" yields PictureURL + "a.jpg".
                        for (int i = 0; i < data.getBanner().size(); i++) {
                            HomeBannerBean homeBannerBean = new HomeBannerBean();
                            homeBannerBean.setBanImge(BaseUrl.PictureURL + data.getBanner().get(i).getImg_url());
                            banData.add(homeBannerBean);
                        }
                        // With an empty banner list the banner is left as it was, keeping any
                        // earlier adapter and visibility; the click listener set here does
                        // nothing.
                        if (banData.size() != 0) {
                            banHome.setVisibility(View.VISIBLE);
                            banHome.setAdapter(new ImageAdapter(banData, getActivity()))
                                    .setIndicator(new RectangleIndicator(getActivity()));
                            banHome.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(Object data, int position) {

                                }
                            });
                        }
                        // Categories and brands likewise keep their previous adapters when the new
                        // list is empty.
                        if (data.getSpu().size() != 0) {
                            HomeCateGroyAdapter homeCateGroyAdapter = new HomeCateGroyAdapter(getActivity(), data.getSpu());
                            recyHomeCategory.setAdapter(homeCateGroyAdapter);
                            homeCateGroyAdapter.setOnItemClickListener(new HomeCateGroyAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int postion) {
                                    Intent intent = new Intent(getActivity(), SeachShoppingActivity.class);
                                    intent.putExtra("type", "b");
                                    // The tapped category is read from data's spu list by
                                    // position, so the adapter's positions must follow that list's
                                    // order.
                                    intent.putExtra("name", data.getSpu().get(postion).getName());
                                    intent.putExtra("spuId", data.getSpu().get(postion).getId());
                                    startActivity(intent);
                                }
                            });
                        }
                        if (data.getBrand().size() != 0) {
                            EnterpriseAdapter enterpriseAdapter = new EnterpriseAdapter(getActivity(), data.getBrand());
                            recyEnterprise.setAdapter(enterpriseAdapter);
                        }

                    }
                });
    }

    /**
     * 首页展示SKU列表
     */
    private void onHomeShopping() {
        // uid and token come from the tjhdshop preferences and default to empty strings; with a
        // fixed pageSize of 10, a request right after a refresh sends page=1 and pageSize=10.
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        map.put("token", Baseacivity.tjhdshop.getString("token", ""));
        map.put("page", page);
        map.put("pageSize", 10);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setApiUrl(BaseUrl.HomeShopping)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<HomeShoppingBean>() {
                    @Override
                    public void error(String message, int code) {
                        // Same failure handling as onAppInfo: the no-network layout, load-more
                        // turned off, and the token cleared for code 10101 or 401.
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        linHomeInfo.setVisibility(View.GONE);
                        refreshHome.setEnableLoadMore(false);
                        if (NetStateUtils.getAPNType(getActivity()) != 0) {
                            if (NetStateUtils.isNetworkConnected(getActivity())) {
                                if (code == 10101 || code == 401) {
                                    Baseacivity.edit.putString("token", "").commit();
                                    ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                                    AppManager.getAppManager().finishAllActivity();
                                    EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                                } else {
                                    ToastUtil.show(getActivity(), message);
                                }
                            } else {
                                ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                            }
                        } else {
                            ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public HomeShoppingBean convert(JsonElement element) {
                        return JsonUtils.jsonToClass(element, HomeShoppingBean.class);
                    }

                    @Override
                    public void onSucess(HomeShoppingBean data) {
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.GONE);
                        linHomeInfo.setVisibility(View.VISIBLE);
                        // Ends whichever gesture started the load, load-more when isLoad is set
                        // and refresh when isRefrensh is set, and clears each flag so a later
                        // response does not end it again.
                        if (isLoad) {
                            isLoad = false;
                            refreshHome.finishLoadMore();
                            isEnd = 0;
                        }
                        if (isRefrensh) {
                            isRefrensh = false;
                            refreshHome.finishRefresh();
                        }
                        // Each success replaces the adapter with a new one, so the list shows only
                        // this response's items rather than adding them to earlier pages.
                        CommodityAdapter commodityAdapter = new CommodityAdapter(getActivity(), data.getData());
                        recyCommodity.setAdapter(commodityAdapter);
                        commodityAdapter.setOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int postion) {
                                Intent intent = new Intent(getActivity(), ShoppingDetailsActivity.class);
                                // Passes the item's id and Sku_uu_code under the keys id and
                                // sku_id, the same keys onEvent uses when it opens product
                                // details.
                                intent.putExtra("id", data.getData().get(postion).getId());
                                intent.putExtra("sku_id", data.getData().get(postion).getSku_uu_code());
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    @Subscribe
    public void onEvent(code_my_event event) {
        String msg = event.getmMsg();
        Uri uri = Uri.parse(msg);
        if (uri.isHierarchical() && uri.getQueryParameter("tag_id") != null) {//跳转品牌详情
            Intent intent3 = new Intent(getActivity(), BrandDetailActivity.class);
            intent3.putExtra("id", uri.getQueryParameter("tag_id"));
            startActivity(intent3);
        } else if (uri.isHierarchical() && uri.getQueryParameter("sku_id") != null) {//跳转SKU详情
            String sku_id = uri.getQueryParameter("sku_id");
            String product_id = uri.getQueryParameter("product_id");
            Intent intent = new Intent(getActivity(), ShoppingDetailsActivity.class);
            intent.putExtra("id", product_id);
            intent.putExtra("sku_id", sku_id);
            startActivity(intent);
        } else {
            if (msg.endsWith("#TJ#")) {
                Intent intent = new Intent(getActivity(), ScanCodeLoginActivity.class);
                intent.putExtra("qrcode", msg);
                startActivity(intent);
            } else {
                ToastUtil.show(getActivity(), "无效二维码");
            }

        }
    }

    /**
     * Unregisters after super.onDestroy, so onEvent stops receiving events once the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
