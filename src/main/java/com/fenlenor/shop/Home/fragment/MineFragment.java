/*
 * Builds the personal-centre screen: the user's name and avatar, a badge count for each order
 * state, and a two-column grid of purchasable goods with pull-to-refresh. The base class's hooks
 * drive it. initView finds the extra image view, initDatas sets up the grid and starts the first
 * order-count and goods requests, and processLogic wires every listener. Both requests read the
 * uid and token from the shared preferences Baseacivity.tjhdshop. On an expired-account code,
 * either request clears the token, closes all activities and posts a sticky TjShowEvent. The page
 * and refresh fields tie the refresh listener to the goods callback, and onResume reloads the
 * profile each time the screen comes back.
 */
package com.fenlenor.shop.Home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseFragment;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.CommodityAdapter;
import com.fenlenor.shop.Home.Bean.HomeShoppingBean;
import com.fenlenor.shop.Home.Bean.OrderNumBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.Home.ShoppingDetailsActivity;
import com.fenlenor.shop.Mine.MineOrderActivity;
import com.fenlenor.shop.Mine.ProjectOrderActivity;
import com.fenlenor.shop.Mine.SettingActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.R2;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.SpaceItemDecoration;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment {
    @BindView(R2.id.ima_mine_head)
    ImageView imaMineHead;   //  头像
    @BindView(R2.id.tx_mine_name)
    TextView txMineName; //  用户名
    @BindView(R2.id.ima_mine_setting)
    ImageView imaMineSetting;  //  设置
    @BindView(R2.id.tx_project)
    TextView txProject;  //  工程列表
    @BindView(R2.id.lin_mine_shopall)
    LinearLayout linMineShopall;  //  所有订单
    @BindView(R2.id.rela_project_find)
    RelativeLayout relaProjectFind;  //  搜索工程
    @BindView(R2.id.rela_mine_confirmed)
    RelativeLayout relaMineConfirmed;  //  已确认
    @BindView(R2.id.rela_mine_measure)
    RelativeLayout relaMineMeasure;  //  已测量
    @BindView(R2.id.rela_mine_pay)
    RelativeLayout relaMinePay;  //  待支付
    @BindView(R2.id.rela_mine_deliver)
    RelativeLayout relaMineDeliver;  //  发货中
    @BindView(R2.id.rela_mine_receiving)
    RelativeLayout relaMineReceiving;  //  收货中
    @BindView(R2.id.rela_mine_title)
    RelativeLayout relaMineTitle;  //  Title
    @BindView(R2.id.tx_project_num)
    TextView txProjectNum;  //  工程订单数量
    @BindView(R2.id.lin_confir_circle)
    LinearLayout linConfirCircle;  //  已确认订单数量
    @BindView(R2.id.tx_confir_num)
    TextView txConfirNum;  //  确认订单数量
    @BindView(R2.id.lin_measure_circle)
    LinearLayout linMeasureCircle;  //  已测量订单数量
    @BindView(R2.id.tx_measure_num)
    TextView txMeasureNum;   //  已测量订单数量
    @BindView(R2.id.lin_pay_circle)
    LinearLayout linPayCircle;  //  待支付订单数量
    @BindView(R2.id.tx_pay_num)
    TextView txPayNum;  //  待支付订单数量
    @BindView(R2.id.ima_pay)
    ImageView imaPay;
    @BindView(R2.id.lin_shipped_circle)
    LinearLayout linShippedCircle;  //  发货中订单数量
    @BindView(R2.id.tx_shipped_num)
    TextView txShippedNum;  //  发货中订单数量
    @BindView(R2.id.ima_shipped)
    ImageView imaShipped;
    @BindView(R2.id.lin_received_circle)
    LinearLayout linReceivedCircle;  //  收货中订单数量
    @BindView(R2.id.tx_received_num)
    TextView txReceivedNum;  //  收货中订单数量
    @BindView(R2.id.ima_received)
    ImageView imaReceived;
    @BindView(R2.id.lin_project_circle)
    LinearLayout linProjectCircle;  //  工程订单数量
    @BindView(R2.id.ima_confir)
    ImageView imaConfir;
    @BindView(R2.id.ima_measure)
    ImageView imaMeasure;
    @BindView(R2.id.recy_mine_commodity)
    RecyclerView recyMineCommodity;
    @BindView(R2.id.refresh_mine)
    SmartRefreshLayout refreshMine;  //  刷新控件
    @BindView(R2.id.nest_mine)
    NestedScrollView nestMine;
    @BindView(R2.id.lin_no_work)
    LinearLayout linNoWork;
    @BindView(R2.id.lin_no_content)
    LinearLayout linNoContent;

    private ImageView imaEz;

    /**
     * Sent as the goods request's page parameter; a pull-to-refresh sets it back to 1 before
     * requesting again.
     */
    private int page = 1;  //  加载的页码

    /**
     * Set by the refresh listener just before it re-requests the goods; the goods success callback
     * clears it and ends the refresh animation.
     */
    private boolean isRefrensh = false;   //  判断是刷新
    /**
     * While this is true, a pull-to-refresh ends at once and sends no request; the goods success
     * callback clears it and ends the load-more animation.
     */
    private boolean isLoad = false;   //  判断是否加载更多
    /**
     * Reset to 0 when a load-more finishes in the goods callback.
     */
    private int isEnd = 0;

    @Override
    protected int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        imaEz = view.findViewById(R.id.ima_tjez);
    }

    @Override
    protected void initDatas() {
        // Load-more stays off; the goods list comes in a single page of up to pageSize items.
        refreshMine.setEnableLoadMore(false);
        // Order counts and goods are separate requests that run in parallel, so their callbacks
        // may arrive in either order.
        onOrderNum();//获取订单数目
        // A span count of 2 lays the goods out two per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyMineCommodity.setLayoutManager(manager);
        recyMineCommodity.addItemDecoration(new SpaceItemDecoration(10));
        recyMineCommodity.setHasFixedSize(true);
        // The grid sits inside the NestedScrollView nestMine, so it hands scrolling to that parent
        // instead of scrolling by itself.
        recyMineCommodity.setNestedScrollingEnabled(false);
        onMineShopping();
    }

    @Override
    protected void processLogic() {
        // Listeners are registered here, after initDatas has bound the views and started the first
        // requests.
        onClick();
    }

    /**
     * 点击
     */
    private void onClick() {
        nestMine.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

        refreshMine.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Any pending load-more is stopped first, so only the refresh animation stays
                // active.
                refreshMine.finishLoadMore();
                refreshMine.setDisableContentWhenRefresh(true);
                // Without a network the refresh ends at once with a toast, and no request is sent.
                if(NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())){    //  判断是否有网
                    refreshMine.setEnableLoadMore(false);
                    refreshMine.finishRefresh();
                    ToastUtil.show(getActivity(),"网络连接失败，请检查网络连接");
                }else{
                    // If a load-more is flagged as running, the refresh is cancelled so the two
                    // cannot overlap.
                    if(isLoad){  //  加载更多
                        refreshMine.finishRefresh();
                        return;
                    }
                    isRefrensh = true;
                    // A refresh always reloads from the first page.
                    page = 1;
                    onOrderNum();//获取订单数目
                    onMineShopping();
                    // The animation ends after 1500 ms whether or not the requests have answered,
                    // so a slow or failed request cannot leave it spinning; a quick goods success
                    // ends it earlier through isRefrensh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshMine.finishRefresh();
                        }
                    }, 1500);
                }

            }
        });

        imaMineSetting.setOnClickListener(new View.OnClickListener() {  //  设置
            @Override
            public void onClick(View v) {
                Intent mineset = new Intent(getActivity(), SettingActivity.class);
                startActivity(mineset);
            }
        });
        linMineShopall.setOnClickListener(new View.OnClickListener() {  //  所有订单
            @Override
            public void onClick(View v) {
                Intent mineorder = new Intent(getActivity(), MineOrderActivity.class);
                // A project_id of "0" is passed with every order-list launch from this screen;
                // only the status tiles below also add a "select" value.
                mineorder.putExtra("project_id","0");
                startActivity(mineorder);
            }
        });
        relaProjectFind.setOnClickListener(new View.OnClickListener() {  //  搜索工程
            @Override
            public void onClick(View v) {
                Intent projectorder = new Intent(getActivity(), ProjectOrderActivity.class);
                startActivity(projectorder);
            }
        });
        relaMineConfirmed.setOnClickListener(new View.OnClickListener() {  //  已确认
            @Override
            public void onClick(View v) {
                Intent mineorder = new Intent(getActivity(), MineOrderActivity.class);
                // Each status tile opens the same order list and differs only in this "select"
                // value: 1, 2, 3, 5 and 6 for the five tiles in order.
                mineorder.putExtra("select",1);
                mineorder.putExtra("project_id","0");
                startActivity(mineorder);
            }
        });
        relaMineMeasure.setOnClickListener(new View.OnClickListener() {    //  已测量
            @Override
            public void onClick(View v) {
                Intent mineorder = new Intent(getActivity(), MineOrderActivity.class);
                mineorder.putExtra("select",2);
                mineorder.putExtra("project_id","0");
                startActivity(mineorder);
            }
        });
        relaMinePay.setOnClickListener(new View.OnClickListener() {    //  待支付
            @Override
            public void onClick(View v) {
                Intent mineorder = new Intent(getActivity(), MineOrderActivity.class);
                mineorder.putExtra("select",3);
                mineorder.putExtra("project_id","0");
                startActivity(mineorder);
            }
        });
        relaMineDeliver.setOnClickListener(new View.OnClickListener() {    //  发货中
            @Override
            public void onClick(View v) {
                Intent mineorder = new Intent(getActivity(), MineOrderActivity.class);
                mineorder.putExtra("select",5);
                mineorder.putExtra("project_id","0");
                startActivity(mineorder);
            }
        });
        relaMineReceiving.setOnClickListener(new View.OnClickListener() {    //  收货中
            @Override
            public void onClick(View v) {
                Intent mineorder = new Intent(getActivity(), MineOrderActivity.class);
                mineorder.putExtra("select",6);
                mineorder.putExtra("project_id","0");
                startActivity(mineorder);
            }
        });
        /**
         * 点击重新加载
         */
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMineInfo();
                onOrderNum();//获取订单数目
                onMineShopping();
            }
        });

        imaEz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).getTjApp();
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void onMineInfo(){
        // Both the nickname and the head address come from local preferences, not from the
        // network, and default to "" when missing.
        txMineName.setText(Baseacivity.tjhdshop.getString("nickname",""));
        // When Glide cannot load the head address, the app logo is shown in its place.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.logo);
        Glide.with(getActivity()).load(Baseacivity.tjhdshop.getString("head",""))
                .apply(options)
                .into(imaMineHead);
    }

    /**
     * 个人中心订单数目
     */
    private void onOrderNum(){
        //  创建HashMap集合存储参数
        HashMap<String,Object> params = new HashMap<>();
        // The order-count request sends the same three parameters as the goods request, but no
        // paging.
        params.put("device_source", "app");
        params.put("uid",Baseacivity.tjhdshop.getString("uid",""));
        params.put("token",Baseacivity.tjhdshop.getString("token",""));
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)   //  设置基础链接
                .setApiUrl(BaseUrl.GetInfo)  //  设置基础链接后面的变换链接
                .setParamser(params)   //  设置请求参数
                .get()  //  请求方式
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<OrderNumBean>() {
                    @Override
                    public OrderNumBean convert(JsonElement result) {
                        return JsonUtils.jsonToClass(result,OrderNumBean.class);
                    }
                    //  有网络返回结果
                    @Override
                    public void onSucess(OrderNumBean numBean) {
                        // Every count arrives as a string and goes through Integer.parseInt; a
                        // value such as "3" shows the badge with the text "3", and "0" or a
                        // negative value hides it. Integer.parseInt throws NumberFormatException
                        // on a null or non-numeric string.
                        if (Integer.parseInt(numBean.getOrder_count().getProject().getAll()) > 0){
                            linProjectCircle.setVisibility(View.VISIBLE);  //  工程订单数量
                            txProjectNum.setText(numBean.getOrder_count().getProject().getAll());   //  工程订单数量
                        }else{
                            linProjectCircle.setVisibility(View.GONE);  //  工程订单数量
                        }
                        if (Integer.parseInt(numBean.getOrder_count().getStandard().getFee()) > 0){
                            linConfirCircle.setVisibility(View.VISIBLE);  //  确认订单数量
                            txConfirNum.setText(numBean.getOrder_count().getStandard().getFee());   //  确认订单数量
                        }else{
                            linConfirCircle.setVisibility(View.GONE);  //  确认订单数量
                        }
                        if (Integer.parseInt(numBean.getOrder_count().getStandard().getMeasure()) > 0){
                            linMeasureCircle.setVisibility(View.VISIBLE);  //  已测量订单数量
                            txMeasureNum.setText(numBean.getOrder_count().getStandard().getMeasure());   //  已测量订单数量
                        }else{
                            linMeasureCircle.setVisibility(View.GONE);  //  已测量订单数量
                        }
                        if (Integer.parseInt(numBean.getOrder_count().getStandard().getTo_pay()) > 0){
                            linPayCircle.setVisibility(View.VISIBLE);  //  待支付订单数量
                            txPayNum.setText(numBean.getOrder_count().getStandard().getTo_pay());   //  待支付订单数量
                        }else{
                            linPayCircle.setVisibility(View.GONE);  //  待支付订单数量
                        }
                        if (Integer.parseInt(numBean.getOrder_count().getStandard().getTo_deliver_goods()) > 0){
                            linShippedCircle.setVisibility(View.VISIBLE);  //  发货中订单数量
                            txShippedNum.setText(numBean.getOrder_count().getStandard().getTo_deliver_goods());   //  发货中订单数量
                        }else{
                            linShippedCircle.setVisibility(View.GONE);  //  发货中订单数量
                        }
                        if (Integer.parseInt(numBean.getOrder_count().getStandard().getTo_receiv()) > 0){
                            linReceivedCircle.setVisibility(View.VISIBLE);  //  收货中订单数量
                            txReceivedNum.setText(numBean.getOrder_count().getStandard().getTo_receiv());   //  收货中订单数量
                        }else{
                            linReceivedCircle.setVisibility(View.GONE);  //  收货中订单数量
                        }
                    }

                    @Override
                    public void error(String msg, int code) {
                        // Any failure hides the whole content area behind the retry pane, even
                        // though only the counts failed.
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        refreshMine.setVisibility(View.GONE);
                        refreshMine.setEnableLoadMore(false);
                        // The network is checked again here so that offline failures get a generic
                        // toast, while online failures show the server's message or trigger
                        // logout.
                        if(NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())){    //  判断是否有网
                            ToastUtil.show(getActivity(),"网络异常，请稍后再试");
                        }else{
                            // Codes 10101 and 401 are handled as an expired account.
                            if (code == 10101 || code == 401){
                                // commit() writes the emptied token at once, so later requests in
                                // this run send an empty token.
                                Baseacivity.edit.putString("token","").commit();  //  账号失效时，清空TOKEN值
                                ToastUtil.show(getActivity(),"账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();   //  关闭所有界面
                                // postSticky keeps the event in EventBus, so a subscriber that
                                // registers after all activities have closed still receives it.
                                EventBus.getDefault().postSticky(new TjShowEvent("2","","",getActivity()));
                            }else{
                                ToastUtil.show(getActivity(),msg);
                            }
                        }
                    }
                });
    }

    /**
     * 获取可购买商品
     */
    private void onMineShopping(){
        //  创建HashMap集合存储参数
        HashMap<String,Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid",Baseacivity.tjhdshop.getString("uid",""));
        params.put("token",Baseacivity.tjhdshop.getString("token",""));
        // page is 1 on the first load and after every pull-to-refresh.
        params.put("page",page);
        // Requests at most 10 goods per page.
        params.put("pageSize",10);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)   //  设置基础链接
                .setApiUrl(BaseUrl.HomeShopping)  //  设置基础链接后面的变换链接
                .setParamser(params)   //  设置请求参数
                .get()  //  请求方式
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<HomeShoppingBean>() {
                    @Override
                    public HomeShoppingBean convert(JsonElement result) {
                        return JsonUtils.jsonToClass(result,HomeShoppingBean.class);   //  返回商品列表属性
                    }
                    //  有网络返回结果
                    @Override
                    public void onSucess(HomeShoppingBean homeShoppingBean) {
                        // A success clears both empty-state panes and shows the list again,
                        // reversing what an earlier error set.
                        linNoWork.setVisibility(View.GONE);
                        linNoContent.setVisibility(View.GONE);
                        refreshMine.setVisibility(View.VISIBLE);
                        // Each flag is cleared only when it was set, so an ordinary load leaves
                        // the refresh and load-more animations untouched.
                        if(isLoad){  //  是否加载
                            isLoad = false;
                            refreshMine.finishLoadMore();
                            isEnd = 0;
                        }
                        if(isRefrensh){  //  是否刷新
                            isRefrensh = false;
                            refreshMine.finishRefresh();
                        }
                        // A new adapter is built on every success and replaces the old one, so the
                        // grid shows only the latest page rather than appending to it.
                        CommodityAdapter shoppingadapter = new CommodityAdapter(getActivity(),homeShoppingBean.getData());
                        recyMineCommodity.setAdapter(shoppingadapter);
                        shoppingadapter.setOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(getActivity(), ShoppingDetailsActivity.class);
                                // The click reads the list captured from this response; position
                                // indexes that same list, so the id and sku_id match the tapped
                                // cell.
                                intent.putExtra("id",homeShoppingBean.getData().get(position).getId());
                                intent.putExtra("sku_id",homeShoppingBean.getData().get(position).getSku_uu_code());
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void error(String msg, int code) {
                        // Same handling as the order-count error. If both requests fail, both run
                        // it, and the account-expiry branch can run twice.
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        refreshMine.setVisibility(View.GONE);
                        refreshMine.setEnableLoadMore(false);
                        if(NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())){    //  判断是否有网
                            ToastUtil.show(getActivity(),"网络异常，请稍后再试");
                        }else{
                            if (code == 10101 || code == 401){
                                Baseacivity.edit.putString("token","").commit();  //  账号失效时，清空TOKEN值
                                ToastUtil.show(getActivity(),"账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();   //  关闭所有界面
                                EventBus.getDefault().postSticky(new TjShowEvent("2","","",getActivity()));
                            }else{
                                ToastUtil.show(getActivity(),msg);
                            }
                        }
                    }
                });
    }

    /**
     * 回到界面时刷新个人信息
     */
    @Override
    public void onResume() {
        super.onResume();
        // The profile is reloaded on every resume, so returning from another screen, such as
        // settings, shows the current nickname and avatar.
        onMineInfo();
    }
}
