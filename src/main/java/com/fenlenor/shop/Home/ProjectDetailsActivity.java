/*
 * Shows one project's detail page, lets the user tick SKUs and set buy quantities, and sends the
 * ticked ones to the cart; the header tabs scroll to and highlight list positions 0, 1 and 2.
 * onProjectDetailsInfo fetches the project by the id from the launching intent and keeps the
 * response in projectDetailsBeans. It also builds cartSelect and otherSelectlist as tick-state
 * trees whose indices line up with the response's sku_data and res_data. The public selection,
 * quantity and delete methods change those trees, keep the running tick count CARNUM and the
 * select-all flag in step, and hand the trees back to the adapter. Pull-to-refresh, the retry view
 * and onRestart clear the trees and CARNUM before fetching again, while a SELECT_PROJECT result
 * refetches and merges new entries into the kept trees. Settlement turns every ticked SKU into an
 * AddCart entry and opens the cart screen on success.
 */
package com.fenlenor.shop.Home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.ProjectDetailsAdapter;
import com.fenlenor.shop.Home.Bean.AddCart;
import com.fenlenor.shop.Home.Bean.AddCartBean;
import com.fenlenor.shop.Home.Bean.CartSelectBean;
import com.fenlenor.shop.Home.Bean.ProjectDetailsBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.R;
import com.fenlenor.shop.R2;
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.LinearTopSmoothScroller;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state lives in the fields below. The tick trees must keep the same shape as
 * projectDetailsBeans, because every shop and SKU index read from one is reused on the other.
 */
public class ProjectDetailsActivity extends Baseacivity {


    @BindView(R2.id.lin_project_details_back)
    LinearLayout linProjectDetailsBack;
    @BindView(R2.id.rela_project_info)
    RelativeLayout relaProjectInfo;
    @BindView(R2.id.rela_shopping_info)
    RelativeLayout relaShoppingInfo;
    @BindView(R2.id.rela_other_info)
    RelativeLayout relaOtherInfo;
    @BindView(R2.id.recy_project_details)
    RecyclerView recyProjectDetails;
    @BindView(R2.id.lin_no_content)
    LinearLayout linNoContent;
    @BindView(R2.id.lin_no_work)
    LinearLayout linNoWork;
    @BindView(R2.id.re_project_details_bar)
    RelativeLayout reProjectDetailsBar;
    @BindView(R2.id.rela_project_settlement)
    RelativeLayout relaProjectSettlement;
    @BindView(R2.id.ima_select_all)
    ImageView imaSelectAll;
    @BindView(R2.id.tx_select_num)
    TextView txSelectNum;
    @BindView(R2.id.lin_project_warning)
    LinearLayout linProjectWarning;
    @BindView(R2.id.lin_select_num)
    LinearLayout linSelectNum;
    @BindView(R2.id.lin_select_all)
    LinearLayout linSelectAll;
    @BindView(R2.id.refresh_project_details)
    SmartRefreshLayout refreshProjectDetails;
    @BindView(R2.id.tx_project)
    TextView txProject;
    @BindView(R2.id.tx_appoint)
    TextView txAppoint;
    @BindView(R2.id.tx_other)
    TextView txOther;
    @BindView(R2.id.view_project_label)
    View viewProjectLabel;
    @BindView(R2.id.view_other_label)
    View viewOtherLabel;
    @BindView(R2.id.view_appoint_label)
    View viewAppointLabel;




    /**
     * Shared by the tab taps, the scroll listener and scrollItemToTop, so tab positions and
     * first-visible checks refer to the same list.
     */
    private LinearLayoutManager manager;
    /**
     * Set when a pull-to-refresh starts a reload; the next successful fetch clears it and ends the
     * refresh animation.
     */
    private boolean isRefrensh=false;
    /**
     * When true, a pull-to-refresh ends at once without reloading.
     */
    private boolean isLoad=false;
    /**
     * Recreated on every successful fetch; the selection methods and popups push state into
     * whichever instance is current, so it is null until the first fetch succeeds.
     */
    private ProjectDetailsAdapter projectDetailsAdapter;
    /**
     * Project id from the "global_id" extra; sent as id when fetching and as project_id when
     * adding to the cart or deleting.
     */
    private String id_2;
    /**
     * Last response. Its sku_data and res_data are read by index alongside cartSelect and
     * otherSelectlist, and onDeleteOther removes entries from it in place.
     */
    private ProjectDetailsBean projectDetailsBeans;
    /**
     * Tick tree for sku_data: one ShopSelBean per sku_data shop, each holding a state, a sku code
     * and a buy quantity string per SKU. It is null until a fetch with a non-empty sku_data builds
     * it, and it is nulled again before full reloads.
     */
    private CartSelectBean cartSelect;
    /**
     * Tick trees for res_data, one CartSelectBean per group, with the same shop and SKU shape as
     * cartSelect. The list is only cleared and refilled, never reassigned.
     */
    private List<CartSelectBean> otherSelectlist=new ArrayList<>();
    /**
     * Whether the select-all control is on; every place that changes it also sets the matching
     * icon.
     */
    private boolean ALLSELECT=false;
    /**
     * Number of SKUs in state 1 across both trees, shown in the settlement label. It changes by
     * deltas rather than being recounted, so every path that flips a SKU's state must adjust it.
     */
    private int CARNUM=0;
    /**
     * Quantity text of the open quantity popup; its TextWatcher keeps it in step and its confirm
     * button reads it.
     */
    private String ediBuyNum;
    private int SELECT_PROJECT=10005;
    /**
     * Reload mode. With "addcart" the next fetch keeps the existing trees and only marks off-sale
     * SKUs. Any other value makes the next fetch merge new res_data shops and SKUs into
     * otherSelectlist. It is reset to "addcart" after each fetch that builds the adapter.
     */
    private String RusultType="addcart";
    /**
     * Project name from the "proName" extra, copied into each AddCart.
     */
    private String proName;
    @Override
    protected int setLayout() {
        return R.layout.activity_project_details;
    }

    @Override
    protected void initDatas() {
        // A missing extra leaves id_2 or proName null, and that value is passed on to requests and
        // AddCart entries unchanged.
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("global_id");
        proName=intent.getStringExtra("proName");

        // Only pull-down refresh is used, so load-more stays off.
        refreshProjectDetails.setEnableLoadMore(false);
        manager=new LinearLayoutManager(this);
        recyProjectDetails.setLayoutManager(manager);

        // First fetch; the trees are still empty here, so it builds them fresh.
        onProjectDetailsInfo();
    }

    @Override
    protected void processLogic() {
        onClick();
    }

    private void onClick() {
        linProjectDetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        relaProjectInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab jumps straight to list position 0, 1 or 2, and the scroll listener then
                // restyles the tab that matches the first visible item.
                manager.scrollToPosition(0);
            }
        });
        relaShoppingInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.scrollToPosition(1);
            }
        });
        relaOtherInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.scrollToPosition(2);
            }
        });
        refreshProjectDetails.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends any load-more, then blocks touches on the content while refreshing.
                refreshProjectDetails.finishLoadMore();
                refreshProjectDetails.setDisableContentWhenRefresh(true);
                // Reloads only when the network type is non-zero and a connection is reported;
                // otherwise the refresh ends and a toast is shown.
                if(NetStateUtils.getAPNType(ProjectDetailsActivity.this)!=0&&NetStateUtils.isNetworkConnected(ProjectDetailsActivity.this)){
                    if (isLoad) {
                        refreshProjectDetails.finishRefresh();
                        return;
                    }
                    // Full reload: the trees and the count are dropped so onProjectDetailsInfo
                    // rebuilds them from the response, which discards ticks and edited quantities.
                    isRefrensh=true;
                    cartSelect=null;
                    CARNUM=0;
                    otherSelectlist.clear();
                    onProjectDetailsInfo();

                    // Ends the refresh after 1.5 seconds whatever the request does, so the
                    // indicator stops even on a slow or failed request; onSucess can end it
                    // earlier through isRefrensh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshProjectDetails.finishRefresh();
                        }
                    }, 1500l);

                }else{
                    refreshProjectDetails.setEnableLoadMore(false);
                    refreshProjectDetails.finishRefresh();
                    ToastUtil.show(ProjectDetailsActivity.this,"网络连接失败，请检查网络连接");
                }

            }
        });
        recyProjectDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible position picks the active tab, which gets its underline,
                // #333333 text and 16sp bold, while the other two get #666666 at 14sp regular.
                // Positions beyond 2 leave the last styling in place.
                int firstVisibleItem =manager.findFirstVisibleItemPosition();
                if(firstVisibleItem==0){
                    viewProjectLabel.setVisibility(View.VISIBLE);
                    viewAppointLabel.setVisibility(View.GONE);
                    viewOtherLabel.setVisibility(View.GONE);
                    txProject.setTextColor(Color.parseColor("#333333"));
                    txAppoint.setTextColor(Color.parseColor("#666666"));
                    txOther.setTextColor(Color.parseColor("#666666"));

                    txProject.setTextSize(16);
                    txAppoint.setTextSize(14);
                    txOther.setTextSize(14);
                    txProject.getPaint().setFakeBoldText(true);
                    txAppoint.getPaint().setFakeBoldText(false);
                    txOther.getPaint().setFakeBoldText(false);


                }else if(firstVisibleItem==1){
                    viewProjectLabel.setVisibility(View.GONE);
                    viewAppointLabel.setVisibility(View.VISIBLE);
                    viewOtherLabel.setVisibility(View.GONE);
                    txProject.setTextColor(Color.parseColor("#666666"));
                    txAppoint.setTextColor(Color.parseColor("#333333"));
                    txOther.setTextColor(Color.parseColor("#666666"));

                    txProject.setTextSize(14);
                    txAppoint.setTextSize(16);
                    txOther.setTextSize(14);
                    txProject.getPaint().setFakeBoldText(false);
                    txAppoint.getPaint().setFakeBoldText(true);
                    txOther.getPaint().setFakeBoldText(false);



                }else if(firstVisibleItem==2){
                    viewProjectLabel.setVisibility(View.GONE);
                    viewAppointLabel.setVisibility(View.GONE);
                    viewOtherLabel.setVisibility(View.VISIBLE);
                    txProject.setTextColor(Color.parseColor("#666666"));
                    txAppoint.setTextColor(Color.parseColor("#666666"));
                    txOther.setTextColor(Color.parseColor("#333333"));

                    txProject.setTextSize(14);
                    txAppoint.setTextSize(14);
                    txOther.setTextSize(16);

                    txProject.getPaint().setFakeBoldText(false);
                    txAppoint.getPaint().setFakeBoldText(false);
                    txOther.getPaint().setFakeBoldText(true);

                }
            }
        });
        linSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning select-all off. Every ticked SKU in both trees goes back to 2, and
                // off-sale ones (3) keep their state. Each shop becomes 2 unless it is fully
                // off-sale (3), and each group becomes 2. CARNUM is then zeroed outright, since
                // nothing is left ticked.
                if(ALLSELECT){
                    if(otherSelectlist!=null){
                        for (int i=0;i<otherSelectlist.size();i++){
                            otherSelectlist.get(i).setProjectsel(2);
                            for (int j=0;j<otherSelectlist.get(i).getShopSelBeans().size();j++){
                                otherSelectlist.get(i).getShopSelBeans().get(j).setShopsel(otherSelectlist.get(i).getShopSelBeans().get(j).getShopsel()==3?3:2);
                                for (int k=0;k<otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size();k++){
                                    if(otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel()==1){
                                        otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).setCommoditysel(2);
                                    }
                                }
                            }
                        }
                    }
                    if(cartSelect!=null){
                        cartSelect.setProjectsel(2);
                        for (int i=0;i<cartSelect.getShopSelBeans().size();i++){
                            cartSelect.getShopSelBeans().get(i).setShopsel(cartSelect.getShopSelBeans().get(i).getShopsel()==3?3:2);
                            for (int j=0;j<cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().size();j++){
                                if(cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().get(j).getCommoditysel()==1){
                                    cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().get(j).setCommoditysel(2);
                                }
                            }
                        }
                    }

                    CARNUM=0;
                    txSelectNum.setText("去购物车结算 (" + CARNUM + ")");
                    ALLSELECT=false;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                    // Both trees are handed back and the list redrawn so the row ticks follow the
                    // new states; this needs an adapter from a successful fetch.
                    projectDetailsAdapter.UpProject(cartSelect);
                    projectDetailsAdapter.UpOther(otherSelectlist);
                    projectDetailsAdapter.notifyDataSetChanged();

                }else {

                    // Turning select-all on. Each on-sale SKU (sku_status "1") that is not yet
                    // ticked becomes 1 and adds one to CARNUM, so SKUs that were already ticked
                    // are not counted twice. shopNum counts off-sale SKUs. Example: statuses "1",
                    // "0", "1" with the first already ticked add 1 to CARNUM and give shopNum 1,
                    // which is not the size 3, so the shop becomes 1.
                    if(otherSelectlist!=null){
                        for (int i=0;i<otherSelectlist.size();i++){
                            for (int j=0;j<otherSelectlist.get(i).getShopSelBeans().size();j++){
                                int shopNum=0;
                                for (int k=0;k<otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size();k++){
                                    if(otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel()!=1&&
                                            projectDetailsBeans.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getSku_status().equals("1")){
                                        otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).setCommoditysel(1);
                                        CARNUM++;
                                    }else if(!projectDetailsBeans.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getSku_status().equals("1")){
                                        shopNum++;
                                    }
                                }
                                if(otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size()==shopNum){
                                    otherSelectlist.get(i).getShopSelBeans().get(j).setShopsel(3);
                                }else {
                                    otherSelectlist.get(i).getShopSelBeans().get(j).setShopsel(1);

                                }
                            }
                            // A group becomes 1 when at least one of its shops is 1; otherwise it
                            // becomes 3, which covers groups whose shops are all off-sale and
                            // groups with no shops.
                            int shopShelProNums=0;
                            for (int j=0;j<otherSelectlist.get(i).getShopSelBeans().size();j++){
                                if(otherSelectlist.get(i).getShopSelBeans().get(j).getShopsel()==1){
                                    shopShelProNums++;
                                }
                            }
                            if(shopShelProNums>0){
                                otherSelectlist.get(i).setProjectsel(1);
                            }else {
                                otherSelectlist.get(i).setProjectsel(3);
                            }
                        }
                    }
                    // Same walk for the project's own shops, indexed against sku_data. The project
                    // state is then set to 1 without checking whether every shop is off-sale.
                    if(cartSelect!=null){
                        for (int i=0;i<cartSelect.getShopSelBeans().size();i++){
                            int shopNum=0;
                            for (int j=0;j<cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().size();j++){
                                if(cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().get(j).getCommoditysel()!=1&&
                                        projectDetailsBeans.getSku_data().get(i).getSku_list().get(j).getSku_status().equals("1")){
                                    cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().get(j).setCommoditysel(1);
                                    CARNUM++;
                                }else if(!projectDetailsBeans.getSku_data().get(i).getSku_list().get(j).getSku_status().equals("1")){
                                    shopNum++;
                                }
                            }
                            if(cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().size()==shopNum){
                                cartSelect.getShopSelBeans().get(i).setShopsel(3);
                            }else{
                                cartSelect.getShopSelBeans().get(i).setShopsel(1);
                            }
                        }
                        cartSelect.setProjectsel(1);
                    }
                    txSelectNum.setText("去购物车结算 (" + CARNUM + ")");
                    ALLSELECT=true;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                    projectDetailsAdapter.UpProject(cartSelect);
                    projectDetailsAdapter.UpOther(otherSelectlist);
                    projectDetailsAdapter.notifyDataSetChanged();

                }


            }
        });
        linSelectNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // CARNUM is the only check made before settling; the trees are not scanned here.
                if(CARNUM==0){
                    ToastUtil.show(ProjectDetailsActivity.this,"请勾选商品");
                    return;
                }
                onShopCartSettlement();
            }
        });
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry view reloads like a pull-to-refresh but leaves isRefrensh untouched.
                cartSelect=null;
                CARNUM=0;
                otherSelectlist.clear();
                onProjectDetailsInfo();
            }
        });

    }

    /**
     * Collects every SKU in state 1 from both trees into AddCart entries, sends them as one JSON
     * string in the "data" parameter to BaseUrl.AddCart, and opens the cart screen on success.
     */
    private void onShopCartSettlement() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("device_source", "app");
        // uid and token come from the inherited tjhdshop store, defaulting to empty strings.
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));

        List<AddCart> list=new ArrayList<>();

        // Shop index i and SKU index j are reused on sku_data, so cartSelect must still match
        // projectDetailsBeans shop for shop and SKU for SKU.
        if(cartSelect!=null){
            for (int i=0;i<cartSelect.getShopSelBeans().size();i++){
                for (int j=0;j<cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().size();j++){
                    if(cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().get(j).getCommoditysel()==1){
                        AddCart addCart=new AddCart();
                        // sid is the shop's supplier_eid, and id and sku_id are the SKU's product
                        // and sku codes. nums is the quantity string kept in the tree, which the
                        // quantity popup may have changed, and remark carries the spec.
                        addCart.setSid(projectDetailsBeans.getSku_data().get(i).getSupplier_eid());
                        addCart.setId(projectDetailsBeans.getSku_data().get(i).getSku_list().get(j).getProduct_code());
                        addCart.setSku_id(projectDetailsBeans.getSku_data().get(i).getSku_list().get(j).getSku_code());
                        addCart.setNums(cartSelect.getShopSelBeans().get(i).getBuynum().get(j));
                        addCart.setProject_id(id_2);
                        addCart.setProject_name(proName);
                        addCart.setSelected(true);
                        addCart.setType(projectDetailsBeans.getSku_data().get(i).getSku_list().get(j).getType());
                        addCart.setRemark(projectDetailsBeans.getSku_data().get(i).getSku_list().get(j).getSpec());

                        list.add(addCart);
                    }
                }
            }
        }

        // Same collection for the res groups, with group i, shop j and SKU k read from res_data.
        if(otherSelectlist!=null){
            for (int i=0;i<otherSelectlist.size();i++){
                for (int j=0;j<otherSelectlist.get(i).getShopSelBeans().size();j++){
                    for (int k=0;k<otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size();k++){
                        if(otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel()==1){
                            AddCart addCart=new AddCart();
                            addCart.setSid(projectDetailsBeans.getRes_data().get(i).getSku_data().get(j).getSupplier_eid());
                            addCart.setId(projectDetailsBeans.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getProduct_code());
                            addCart.setSku_id(projectDetailsBeans.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getSku_code());
                            addCart.setNums(otherSelectlist.get(i).getShopSelBeans().get(j).getBuynum().get(k));
                            addCart.setProject_id(id_2);
                            addCart.setProject_name(proName);
                            addCart.setSelected(true);
                            addCart.setType(projectDetailsBeans.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getType());
                            addCart.setRemark(projectDetailsBeans.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getSpec());

                            list.add(addCart);
                        }
                    }
                }
            }
        }



        // Example: two ticked SKUs give a JSON array of two AddCart objects.
        map.put("data", new Gson().toJson(list));

        HttpClient.Buidler buidler = new HttpClient.Buidler();
        // Sent as a GET through HttpClient with the shared headers; error, convert and onSucess
        // below handle the reply.
        buidler.setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.AddCart).setParamser(map).get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<AddCartBean>() {
            @Override
            public void error(String msg, int code) {
                // Any failure first swaps the page to the retry view and hides the list, then
                // decides which message to show.
                linNoWork.setVisibility(View.VISIBLE);
                linNoContent.setVisibility(View.GONE);
                refreshProjectDetails.setVisibility(View.GONE);
                if(NetStateUtils.getAPNType(ProjectDetailsActivity.this)!=0&&NetStateUtils.isNetworkConnected(ProjectDetailsActivity.this)){
                    // Codes 10101 and 401 clear the stored token, close every activity through
                    // AppManager and post a sticky TjShowEvent with "2", which a later subscriber
                    // can still receive.
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(ProjectDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();

                        //发送粘性事件
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ProjectDetailsActivity.this));
                    } else if (code==40001){
                        // Code 40001 shows the server message and reloads the details; a
                        // successful reload shows the list hidden above again.
                        ToastUtil.show(ProjectDetailsActivity.this, msg);
                        onProjectDetailsInfo();
                    }else{
                        ToastUtil.show(ProjectDetailsActivity.this, msg);
                    }
                }else{
                    ToastUtil.show(ProjectDetailsActivity.this,"网络异常，请稍后再试");
                }
            }

            @Override
            public AddCartBean convert(JsonElement response) {
                // Parses the reply body into AddCartBean through JsonUtils.
                return JsonUtils.jsonToClass(response, AddCartBean.class);
            }

            @Override
            public void onSucess(AddCartBean result) {
                ToastUtil.show(ProjectDetailsActivity.this, "加入购物车成功");

                // On success the cart screen opens with shoptype "project". This screen stays
                // underneath, and onRestart rebuilds it when it is shown again.
                Intent intent = new Intent(ProjectDetailsActivity.this, ShopCartActivity.class);
                intent.putExtra("shoptype", "project");
                startActivity(intent);
            }
        });
    }


    /**
     * Fetches the project by id_2 from BaseUrl.ProjectShow, stores the response, builds or updates
     * the tick trees according to RusultType, and then creates a new adapter over them.
     */
    private void onProjectDetailsInfo() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("id",id_2);


        HttpClient.Buidler buidler = new HttpClient.Buidler();
        buidler.setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.ProjectShow).setParamser(map).get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<ProjectDetailsBean>() {
            @Override
            public void error(String msg, int code) {
                // Fetch failures show the retry view. The auth codes are handled as in settlement;
                // other errors just show the server message, or a network toast when offline.
                linNoWork.setVisibility(View.VISIBLE);
                linNoContent.setVisibility(View.GONE);
                refreshProjectDetails.setVisibility(View.GONE);
                if(NetStateUtils.getAPNType(ProjectDetailsActivity.this)!=0&&NetStateUtils.isNetworkConnected(ProjectDetailsActivity.this)){
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(ProjectDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();

                        //发送粘性事件
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ProjectDetailsActivity.this));
                    } else {
                        ToastUtil.show(ProjectDetailsActivity.this, msg);
                    }
                }else{
                    ToastUtil.show(ProjectDetailsActivity.this,"网络异常，请稍后再试");
                }
            }

            @Override
            public ProjectDetailsBean convert(JsonElement response) {
                return JsonUtils.jsonToClass(response,ProjectDetailsBean.class);
            }

            @Override
            public void onSucess(ProjectDetailsBean result) {
                // The list is shown again and the response is stored before the tree work, because
                // the res_data branch reads projectDetailsBeans.
                linNoWork.setVisibility(View.GONE);
                linNoContent.setVisibility(View.GONE);
                refreshProjectDetails.setVisibility(View.VISIBLE);
                projectDetailsBeans=result;
                // Ends a pull-to-refresh early when one started this load.
                if(isRefrensh){
                    isRefrensh=false;
                    refreshProjectDetails.finishRefresh();
                }
                if(result!=null){
                    linProjectWarning.setVisibility(View.GONE);
                    relaProjectSettlement.setVisibility(View.VISIBLE);
                    // The label is reset to zero ticks, but CARNUM itself is not changed here.
                    txSelectNum.setText("去购物车结算 (0)");
                    // Builds the list when at least one of sku_data and res_data is present; when
                    // both are null, the warning replaces the settlement bar.
                    if(result.getSku_data()!=null||result.getRes_data()!=null){
                        if(result.getSku_data()!=null&&result.getSku_data().size()>0){

                            // In addcart mode an existing project tree is kept, and only SKUs
                            // whose sku_status is no longer "1" are marked 3; this relies on
                            // sku_data still having the same shops and SKUs by index. In any other
                            // mode an existing tree is left as it is.
                            if(cartSelect!=null&&cartSelect.getShopSelBeans().size()>0){
                                if(RusultType.equals("addcart")){
                                    for (int i=0;i<cartSelect.getShopSelBeans().size();i++){
                                        for (int j=0;j<cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().size();j++){
                                            if(!result.getSku_data().get(i).getSku_list().get(j).getSku_status().equals("1")){
                                                cartSelect.getShopSelBeans().get(i).getCommoditySelBeans().get(j).setCommoditysel(3);

                                            }
                                        }
                                    }
                                }
                            }else {
                                // No tree yet: one ShopSelBean per shop, with every SKU unticked
                                // (2), every shop 2 and the project 2.
                                cartSelect=new CartSelectBean();
                                List<CartSelectBean.ShopSelBean> list=new ArrayList<>();
                                for (int i=0;i<result.getSku_data().size();i++){
                                    CartSelectBean.ShopSelBean shopSelBean=new CartSelectBean.ShopSelBean();
                                    List<CartSelectBean.ShopSelBean.CommoditySelBean> commoditySelBeans=new ArrayList<>();
                                    List<String> shopsku=new ArrayList<>();
                                    List<String> buynum=new ArrayList<>();
                                    for (int j=0;j<result.getSku_data().get(i).getSku_list().size();j++){
                                        CartSelectBean.ShopSelBean.CommoditySelBean commoditySelBean=new CartSelectBean.ShopSelBean.CommoditySelBean();
                                        commoditySelBean.setCommoditysel(2);
                                        shopsku.add(result.getSku_data().get(i).getSku_list().get(j).getSku_code());
                                        commoditySelBeans.add(commoditySelBean);
                                        // The preset quantity is the stock left (num minus
                                        // sale_num) when that is above minimum, otherwise minimum.
                                        // Example: num 50, sale_num 20 and minimum 10 give 30; num
                                        // 12, sale_num 5 and minimum 10 give 7, which is not above
                                        // 10, so "10". minimum must parse as an int.
                                        int skunum=result.getSku_data().get(i).getSku_list().get(j).getNum()-result.getSku_data().get(i).getSku_list().get(j).getSale_num();
                                        if(skunum>Integer.parseInt(result.getSku_data().get(i).getSku_list().get(j).getMinimum())){
                                            buynum.add(String.valueOf(skunum));
                                        }else {
                                            buynum.add(result.getSku_data().get(i).getSku_list().get(j).getMinimum());
                                        }
                                    }
                                    shopSelBean.setCommoditySelBeans(commoditySelBeans);
                                    shopSelBean.setShopsel(2);
                                    shopSelBean.setShopsku(shopsku);
                                    shopSelBean.setBuynum(buynum);
                                    list.add(shopSelBean);
                                }
                                cartSelect.setShopSelBeans(list);
                                cartSelect.setProjectsel(2);
                            }
                        }

                        // res_data gets the same handling with an extra group level.
                        if(result.getRes_data()!=null&&result.getRes_data().size()>0){

                            if(otherSelectlist!=null&&otherSelectlist.size()>0){
                                if(RusultType.equals("addcart")){
                                    // In addcart mode the ticks are kept and SKUs that went off
                                    // sale become 3. It reads projectDetailsBeans, which was set
                                    // to this same result above.
                                    for (int i=0;i<otherSelectlist.size();i++){
                                        for (int j=0;j<otherSelectlist.get(i).getShopSelBeans().size();j++){
                                            for (int k=0;k<otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size();k++){
                                                if(!projectDetailsBeans.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getSku_status().equals("1")){
                                                    otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).setCommoditysel(3);
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    // Merge mode after a SELECT_PROJECT result. Groups are matched
                                    // by index, so otherSelectlist must hold at least as many
                                    // groups as res_data.
                                    for (int i=0;i<result.getRes_data().size();i++){
                                        //商家数量与已有选择状态不一致时,补上新的商家
                                        if(result.getRes_data().get(i).getSku_data().size()!=otherSelectlist.get(i).getShopSelBeans().size()){
                                            // A single new shop is built from the first SKU of the
                                            // last res_data shop, with that SKU's minimum as its
                                            // quantity, and inserted at that last index; one shop
                                            // is inserted per mismatched group per fetch.
                                            CartSelectBean.ShopSelBean shopSelBean1=new CartSelectBean.ShopSelBean();
                                            List<CartSelectBean.ShopSelBean.CommoditySelBean> commoditySelBeans=new ArrayList<>();
                                            List<String> shopsku=new ArrayList<>();
                                            List<String> buynum=new ArrayList<>();
                                            CartSelectBean.ShopSelBean.CommoditySelBean commoditySelBean=new CartSelectBean.ShopSelBean.CommoditySelBean();
                                            /*
                                            * 给新添加的那条数据,进行初始化
                                            * */
                                            shopsku.add(0,result.getRes_data().get(i).getSku_data().get(result.getRes_data().get(i).getSku_data().size()-1).getSku_list().get(0).getSku_code());
                                            buynum.add(0,result.getRes_data().get(i).getSku_data().get(result.getRes_data().get(i).getSku_data().size()-1).getSku_list().get(0).getMinimum());
                                            commoditySelBean.setCommoditysel(2);
                                            commoditySelBeans.add(0,commoditySelBean);
                                            shopSelBean1.setShopsel(2);
                                            shopSelBean1.setCommoditySelBeans(commoditySelBeans);
                                            shopSelBean1.setShopsku(shopsku);
                                            shopSelBean1.setBuynum(buynum);
                                            otherSelectlist.get(i).getShopSelBeans().add(result.getRes_data().get(i).getSku_data().size()-1,shopSelBean1);
                                        }
                                        // Any SKU whose code is missing from the shop's shopsku is
                                        // then inserted at its response index k, unticked and with
                                        // its minimum quantity, and the shop drops to 2. Example:
                                        // shopsku [A, C] against response SKUs A, B, C inserts B
                                        // at 1, giving [A, B, C].
                                        for (int j=0;j<result.getRes_data().get(i).getSku_data().size();j++){
                                            for (int k=0;k<result.getRes_data().get(i).getSku_data().get(j).getSku_list().size();k++){
                                                if(!otherSelectlist.get(i).getShopSelBeans().get(j).getShopsku().contains(result.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getSku_code())){
                                                    otherSelectlist.get(i).getShopSelBeans().get(j).getShopsku().add(k,result.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getSku_code());
                                                    otherSelectlist.get(i).getShopSelBeans().get(j).setShopsel(2);
                                                    CartSelectBean.ShopSelBean.CommoditySelBean commoditySelBean=new CartSelectBean.ShopSelBean.CommoditySelBean();
                                                    commoditySelBean.setCommoditysel(2);
                                                    otherSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().add(k,commoditySelBean);
                                                    otherSelectlist.get(i).getShopSelBeans().get(j).getBuynum().add(k,result.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getMinimum());
                                                }
                                            }
                                        }
                                    }
                                }
                            }else{
                                // No groups yet: each res group gets a fresh tree with all states
                                // 2 and quantities set to each SKU's minimum, without the stock
                                // calculation used for project SKUs.
                                for (int i=0;i<result.getRes_data().size();i++){
                                    CartSelectBean resDataBean=new CartSelectBean();
                                    List<CartSelectBean.ShopSelBean> list=new ArrayList<>();
                                    for (int j=0;j<result.getRes_data().get(i).getSku_data().size();j++){
                                        CartSelectBean.ShopSelBean  shopSelBean=new CartSelectBean.ShopSelBean();
                                        List<CartSelectBean.ShopSelBean.CommoditySelBean> commoditySelBeans=new ArrayList<>();
                                        List<String> shopsku=new ArrayList<>();
                                        List<String> buynum=new ArrayList<>();

                                        for (int k=0;k<result.getRes_data().get(i).getSku_data().get(j).getSku_list().size();k++){
                                            CartSelectBean.ShopSelBean.CommoditySelBean commoditySelBean=new CartSelectBean.ShopSelBean.CommoditySelBean();
                                            commoditySelBean.setCommoditysel(2);
                                            shopsku.add(result.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getSku_code());
                                            commoditySelBeans.add(commoditySelBean);
                                            buynum.add(result.getRes_data().get(i).getSku_data().get(j).getSku_list().get(k).getMinimum());
                                        }
                                        shopSelBean.setCommoditySelBeans(commoditySelBeans);
                                        shopSelBean.setShopsel(2);
                                        shopSelBean.setShopsku(shopsku);
                                        shopSelBean.setBuynum(buynum);
                                        list.add(shopSelBean);
                                    }
                                    resDataBean.setShopSelBeans(list);
                                    resDataBean.setProjectsel(2);
                                    otherSelectlist.add(resDataBean);
                                }

                            }
                        }


                        // The adapter receives the project block, both response lists, both trees
                        // and id_2.
                        projectDetailsAdapter=new ProjectDetailsAdapter(ProjectDetailsActivity.this,result.getProject(),result.getSku_data(),result.getRes_data(),cartSelect,otherSelectlist,id_2);
                        recyProjectDetails.setAdapter(projectDetailsAdapter);
                        // After the next layout pass, the listener removes itself and runs once.
                        // It compares the heights of children 0, 1 and 2 with the refresh layout's
                        // height to decide whether to give the adapter a filler height.
                        recyProjectDetails.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                recyProjectDetails.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int recyclerViewHeight = refreshProjectDetails.getHeight();
                                int projectHeight=0;
                                View projectView=recyProjectDetails.getChildAt(0);
                                if(projectView!=null){
                                    projectHeight=projectView.getMeasuredHeight();
                                }
                                int sekuDataHeight=0;
                                View sekuDataView=recyProjectDetails.getChildAt(1);
                                if(sekuDataView!=null){
                                    sekuDataHeight=sekuDataView.getMeasuredHeight();
                                }
                                int resDataHeight=0;
                                View resDataView=recyProjectDetails.getChildAt(2);
                                if(resDataView!=null){
                                    resDataHeight=resDataView.getMeasuredHeight();
                                }
                                // resNum counts every SKU across all res groups and shops.
                                int resNum=0;
                                if(result.getRes_data()!=null){
                                    for (int i=0;i<result.getRes_data().size();i++){
                                        for (int j=0;j<result.getRes_data().get(i).getSku_data().size();j++){
                                            for (int k=0;k<result.getRes_data().get(i).getSku_data().get(j).getSku_list().size();k++){
                                                resNum++;
                                            }
                                        }
                                    }
                                }

                                // When the three rows fit, SetHeight gets the container height
                                // minus the res row. Example: a container of 1600 and rows of 400,
                                // 500 and 300 sum to 1200, which is below 1600, so
                                // SetHeight(1300).
                                if (projectHeight+sekuDataHeight+resDataHeight<recyclerViewHeight) {
                                    projectDetailsAdapter.SetHeight(recyclerViewHeight-resDataHeight);
                                    projectDetailsAdapter.notifyDataSetChanged();
                                }else if((resDataHeight+200<recyclerViewHeight)){
                                    //设置填充剩余空间的底部高度
                                    if(result.getRes_data()!=null){
                                        // When the rows overflow but the res row plus 200 still
                                        // fits, the same value is passed only if there are at most
                                        // three res SKUs in total. Example: container 1600 and res
                                        // row 300 give 500, below 1600, so with resNum 2 it is
                                        // SetHeight(1300).
                                        if(resNum<=3){
                                            projectDetailsAdapter.SetHeight(recyclerViewHeight-resDataHeight);
                                            projectDetailsAdapter.notifyDataSetChanged();
                                        }
                                    }else{
                                        // With no res_data, the filler is applied whenever the res
                                        // row plus 200 fits.
                                        projectDetailsAdapter.SetHeight(recyclerViewHeight-resDataHeight);
                                        projectDetailsAdapter.notifyDataSetChanged();
                                    }
                                }


                            }
                        });
                        // Redraws with the new adapter. Merge mode ends here, so later reloads
                        // keep ticks again unless another SELECT_PROJECT result arrives.
                        projectDetailsAdapter.notifyDataSetChanged();
                        RusultType="addcart";
                    }else{
                        // Neither list present, so the warning replaces the settlement bar.
                        linProjectWarning.setVisibility(View.VISIBLE);
                        relaProjectSettlement.setVisibility(View.GONE);
                    }

                }else{
                    // A null response is handled the same way.
                    linProjectWarning.setVisibility(View.VISIBLE);
                    relaProjectSettlement.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Deletes one SKU, at res group proPosition, shop shopPosition and index position, on the
     * server through BaseUrl.RemoveAppointMall. On success it removes that SKU from both the
     * response and the tree at the same indices.
     */
    private void onDeleteOther(int proPosition, int shopPosition, int position) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));

        map.put("project_id",id_2);
        // sid, product_id and sku_id are read from that SKU in projectDetailsBeans before any
        // removal.
        map.put("sid",projectDetailsBeans.getRes_data().get(proPosition).getSku_data().get(shopPosition).getSku_list().get(position).getSid());
        map.put("product_id",projectDetailsBeans.getRes_data().get(proPosition).getSku_data().get(shopPosition).getSku_list().get(position).getProduct_code());
        map.put("sku_id",projectDetailsBeans.getRes_data().get(proPosition).getSku_data().get(shopPosition).getSku_list().get(position).getSku_code());
        String materialId = "";
        // material_id joins the group's res_id values with commas: ["a", "b", "c"] gives "a,b,c",
        // a single value gives just that value, and an empty list leaves it "".
        for (int i=0;i<projectDetailsBeans.getRes_data().get(proPosition).getRes_id().size();i++){
            if(i==0){
                materialId=projectDetailsBeans.getRes_data().get(proPosition).getRes_id().get(0);
            }else{
                materialId=materialId+","+projectDetailsBeans.getRes_data().get(proPosition).getRes_id().get(i);
            }
        }
        map.put("material_id",materialId);


        HttpClient.Buidler buidler = new HttpClient.Buidler();
        buidler.setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.RemoveAppointMall).setParamser(map).get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<Boolean>() {
            @Override
            public void error(String msg, int code) {
                // Here the retry view appears only when the network is down; server errors keep
                // the list and only show a message.
                if(NetStateUtils.getAPNType(ProjectDetailsActivity.this)!=0&&NetStateUtils.isNetworkConnected(ProjectDetailsActivity.this)){
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(ProjectDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();

                        //发送粘性事件
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ProjectDetailsActivity.this));
                    } else {
                        ToastUtil.show(ProjectDetailsActivity.this, msg);
                    }
                }else{
                    linNoWork.setVisibility(View.VISIBLE);
                    linNoContent.setVisibility(View.GONE);
                    refreshProjectDetails.setVisibility(View.GONE);
                    ToastUtil.show(ProjectDetailsActivity.this,"网络异常，请稍后再试");
                }
            }

            @Override
            public Boolean convert(JsonElement response) {
                // The body is read as a Boolean, and onSucess does not look at its value.
                return JsonUtils.jsonToClass(response,Boolean.class);
            }

            @Override
            public void onSucess(Boolean result) {


                // A ticked SKU leaves the count, so CARNUM drops by one before the row goes.
                if(otherSelectlist.get(proPosition).getShopSelBeans().get(shopPosition).getCommoditySelBeans().get(position).getCommoditysel()==1){
                    CARNUM--;
                    txSelectNum.setText("去购物车结算 (" + CARNUM + ")");
                }
                // The same index is removed from the state, quantity and code lists and from
                // sku_list, so the tree stays aligned with res_data.
                otherSelectlist.get(proPosition).getShopSelBeans().get(shopPosition).getCommoditySelBeans().remove(position);
                otherSelectlist.get(proPosition).getShopSelBeans().get(shopPosition).getBuynum().remove(position);
                otherSelectlist.get(proPosition).getShopSelBeans().get(shopPosition).getShopsku().remove(position);
                projectDetailsBeans.getRes_data().get(proPosition).getSku_data().get(shopPosition).getSku_list().remove(position);

                // A shop left with no SKUs is removed from both sides; the group itself stays even
                // when it has no shops left.
                if(projectDetailsBeans.getRes_data().get(proPosition).getSku_data().get(shopPosition).getSku_list().size()==0){
                    projectDetailsBeans.getRes_data().get(proPosition).getSku_data().remove(shopPosition);
                    otherSelectlist.get(proPosition).getShopSelBeans().remove(shopPosition);
                }

                // The adapter gets the trimmed res_data and tree.
                projectDetailsAdapter.UpOtherDetails(projectDetailsBeans.getRes_data());
                projectDetailsAdapter.UpOther(otherSelectlist);
                projectDetailsAdapter.notifyDataSetChanged();
                ToastUtil.show(ProjectDetailsActivity.this,"删除成功");
            }
        });

    }

    /**
     * Sets SKU commoditysel of project shop position to sel, then rebuilds the shop, project and
     * select-all states from the tree.
     */
    public void ProjectSel(int position, int commoditysel, int sel) {
        cartSelect.getShopSelBeans().get(position).getCommoditySelBeans().get(commoditysel).setCommoditysel(sel);

        // k counts on-sale SKUs that are not ticked, and off-sale SKUs never count. Zero makes the
        // shop 1, otherwise it is 2. Example: one ticked SKU, one unticked on-sale SKU and one
        // off-sale SKU give k 1, so the shop is 2.
        int k=0;
        for (int i=0;i<cartSelect.getShopSelBeans().get(position).getCommoditySelBeans().size();i++){
            if(cartSelect.getShopSelBeans().get(position).getCommoditySelBeans().get(i).getCommoditysel()!=1&&
                    projectDetailsBeans.getSku_data().get(position).getSku_list().get(i).getSku_status().equals("1")){
                k++;
            }
        }
        if(k==0){
            cartSelect.getShopSelBeans().get(position).setShopsel(1);
        }else {
            cartSelect.getShopSelBeans().get(position).setShopsel(2);
        }
        // v counts shops in state 2. With none, the project becomes 1, and select-all turns on
        // only if no res group is in state 2; an empty otherSelectlist counts as none.
        int v=0;
        for (int i=0;i<cartSelect.getShopSelBeans().size();i++){
            if(cartSelect.getShopSelBeans().get(i).getShopsel()==2){
                v++;
            }
        }
        if(v==0){
            cartSelect.setProjectsel(1);

            if(otherSelectlist!=null){
                int h=0;
                for (int i=0;i<otherSelectlist.size();i++){
                    if(otherSelectlist.get(i).getProjectsel()==2){
                        h++;
                    }
                }
                if(h==0&&cartSelect.getProjectsel()==1){
                    ALLSELECT=true;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                }else {
                    ALLSELECT=false;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                }
            }else {
                ALLSELECT=true;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
            }
        }else {
            ALLSELECT=false;
            imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            cartSelect.setProjectsel(2);
        }

        // CARNUM moves one step per call based only on sel, so callers must pass a sel that
        // differs from the SKU's previous state, or the count drifts away from the tree.
        if(sel==1){
            CARNUM++;
        }else {
            CARNUM--;
        }
        txSelectNum.setText("去购物车结算 (" + CARNUM + ")");
        // Only the project tree is handed back here.
        projectDetailsAdapter.UpProject(cartSelect);
        projectDetailsAdapter.notifyDataSetChanged();

    }

    /**
     * Applies sel to every on-sale SKU of one project shop. CARNUM moves by one for each of those
     * SKUs whose ticked state actually changes.
     */
    public void ProjectShopSel(int position, int sel) {
        // k counts off-sale SKUs, which keep their state.
        int k=0;
        for (int i=0;i<cartSelect.getShopSelBeans().get(position).getCommoditySelBeans().size();i++){

            if(projectDetailsBeans.getSku_data().get(position).getSku_list().get(i).getSku_status().equals("1")){
                int oldSel=cartSelect.getShopSelBeans().get(position).getCommoditySelBeans().get(i).getCommoditysel();
                cartSelect.getShopSelBeans().get(position).getCommoditySelBeans().get(i).setCommoditysel(sel);

                if(sel==1&&oldSel!=1){
                    CARNUM++;
                }else if(sel!=1&&oldSel==1){
                    CARNUM--;
                }
            }else {
                k++;
            }
        }
        // When every SKU is off-sale, the shop becomes 3 and the method returns before the label,
        // select-all or adapter update.
        if(k==cartSelect.getShopSelBeans().get(position).getCommoditySelBeans().size()){
            cartSelect.getShopSelBeans().get(position).setShopsel(3);
            return;
        }
        // Otherwise the shop takes sel directly, so 1 marks it fully ticked and 2 unticked.
        cartSelect.getShopSelBeans().get(position).setShopsel(sel);

        // From here the project and select-all states are rebuilt as in ProjectSel.
        int v=0;
        for (int i=0;i<cartSelect.getShopSelBeans().size();i++){
            if(cartSelect.getShopSelBeans().get(i).getShopsel()==2){
                v++;
            }
        }
        if(v==0){
            cartSelect.setProjectsel(1);

            if(otherSelectlist!=null){
                int h=0;
                for (int i=0;i<otherSelectlist.size();i++){
                    if(otherSelectlist.get(i).getProjectsel()==2){
                        h++;
                    }
                }
                if(h==0&&cartSelect.getProjectsel()==1){
                    ALLSELECT=true;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                }else {
                    ALLSELECT=false;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                }
            }else {
                ALLSELECT=true;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
            }
        }else {
            ALLSELECT=false;
            imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            cartSelect.setProjectsel(2);
        }


        txSelectNum.setText("去购物车结算 (" + CARNUM + ")");
        projectDetailsAdapter.UpProject(cartSelect);
        projectDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Applies sel to every on-sale SKU of shop i in res group position, moving CARNUM only for
     * states that really change, and then rebuilds the group and select-all states.
     */
    public void OtherShopSel(int position, int i, int sel) {
        //i:商家

        int k=0;
        for (int j=0;j<otherSelectlist.get(position).getShopSelBeans().get(i).getCommoditySelBeans().size();j++){
            if(projectDetailsBeans.getRes_data().get(position).getSku_data().get(i).getSku_list().get(j).getSku_status().equals("1")){
                int oldSel=otherSelectlist.get(position).getShopSelBeans().get(i).getCommoditySelBeans().get(j).getCommoditysel();
                otherSelectlist.get(position).getShopSelBeans().get(i).getCommoditySelBeans().get(j).setCommoditysel(sel);

                if(sel==1&&oldSel!=1){
                    CARNUM++;
                }else if(sel!=1&&oldSel==1){
                    CARNUM--;
                }
            }else {
                k++;
            }
        }
        // A shop whose SKUs are all off-sale becomes 3, and the method returns without redrawing.
        if(k==otherSelectlist.get(position).getShopSelBeans().get(i).getCommoditySelBeans().size()){
            otherSelectlist.get(position).getShopSelBeans().get(i).setShopsel(3);
            return;
        }

        otherSelectlist.get(position).getShopSelBeans().get(i).setShopsel(sel);

        int v=0;
        for (int j=0;j<otherSelectlist.get(position).getShopSelBeans().size();j++){
            if(otherSelectlist.get(position).getShopSelBeans().get(j).getShopsel()==2){
                v++;
            }
        }
        // With no shop in state 2 the group becomes 1. Select-all then turns on when no group is 2
        // and the project tree is not 2; a null project tree also allows it.
        if(v==0){

            otherSelectlist.get(position).setProjectsel(1);

            int h=0;
            for (int j=0;j<otherSelectlist.size();j++){
                if(otherSelectlist.get(j).getProjectsel()==2){
                    h++;
                }
            }
            if(h==0){
                if(cartSelect!=null&&cartSelect.getProjectsel()==2){
                    ALLSELECT=false;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                }else {
                    ALLSELECT=true;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                }
            }else {
                ALLSELECT=false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }

        }else {
            ALLSELECT=false;
            imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            otherSelectlist.get(position).setProjectsel(2);
        }

        txSelectNum.setText("去购物车结算 (" + CARNUM + ")");
        // Only the res tree is handed back; the project tree is not touched by this call.
        projectDetailsAdapter.UpOther(otherSelectlist);
        projectDetailsAdapter.notifyDataSetChanged();


    }

    /**
     * Sets one res SKU to commoditysel, then derives the shop state (1 when no on-sale SKU is left
     * unticked, else 2), the group state and select-all as OtherShopSel does. CARNUM moves one
     * step based only on commoditysel, so the value must be a real change.
     */
    public void OtherSel(int position, int shopsel, int commoditypos, int commoditysel) {
        otherSelectlist.get(position).getShopSelBeans().get(shopsel).getCommoditySelBeans().get(commoditypos).setCommoditysel(commoditysel);
        int k=0;

        for (int j=0;j<otherSelectlist.get(position).getShopSelBeans().get(shopsel).getCommoditySelBeans().size();j++){

            if(otherSelectlist.get(position).getShopSelBeans().get(shopsel).getCommoditySelBeans().get(j).getCommoditysel()!=1&&
                    projectDetailsBeans.getRes_data().get(position).getSku_data().get(shopsel).getSku_list().get(j).getSku_status().equals("1")){
                k++;
            }
        }
        if(k==0){
            otherSelectlist.get(position).getShopSelBeans().get(shopsel).setShopsel(1);
        }else {
            otherSelectlist.get(position).getShopSelBeans().get(shopsel).setShopsel(2);
        }
        int v=0;
        for (int j=0;j<otherSelectlist.get(position).getShopSelBeans().size();j++){
            if(otherSelectlist.get(position).getShopSelBeans().get(j).getShopsel()==2){
                v++;
            }
        }
        if(v==0){

            otherSelectlist.get(position).setProjectsel(1);

            int h=0;
            for (int j=0;j<otherSelectlist.size();j++){
                if(otherSelectlist.get(j).getProjectsel()==2){
                    h++;
                }
            }
            if(h==0){
                if(cartSelect!=null&&cartSelect.getProjectsel()==2){
                    ALLSELECT=false;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                }else {
                    ALLSELECT=true;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                }
            }else {
                ALLSELECT=false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }

        }else {
            ALLSELECT=false;
            imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            otherSelectlist.get(position).setProjectsel(2);
        }



        if(commoditysel==1){
            CARNUM++;
        }else {
            CARNUM--;
        }
        txSelectNum.setText("去购物车结算 (" + CARNUM + ")");
        projectDetailsAdapter.UpOther(otherSelectlist);
        projectDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A SELECT_PROJECT result with RESULT_OK switches the next fetch to merge mode, which
        // keeps existing res ticks and adds new shops and SKUs. Select-all is switched off first
        // because the added SKUs arrive unticked.
        if(requestCode==SELECT_PROJECT){
            if(resultCode==RESULT_OK){
                RusultType="SELECT_PROJECT";

                ALLSELECT=false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

                onProjectDetailsInfo();
            }
        }
    }

    /**
     * Quantity popup for a SKU in res group proPosition; buyNum is the text shown at first.
     */
    public void CommBuyNum(int proPosition,int shopPosition, int position, String buyNum) {
        onBuyNumPupo(proPosition,shopPosition,position,buyNum,"other");
    }
    /**
     * Quantity popup for a project SKU; proPosition is passed as 0, and the project branches of
     * the popup never read it.
     */
    public void CommProBuyNum(int shopPosition, int position, String buyNum) {
        onBuyNumPupo(0,shopPosition,position,buyNum,"project");
    }

    /**
     * Shows a modal 270x186 dp popup for editing one SKU's quantity. With Types "other", the
     * minimum and the stored quantity come from res_data and otherSelectlist; with any other
     * value, from sku_data and cartSelect.
     */
    private void onBuyNumPupo(int proPosition,int shopPosition, int position, String buyNum,String Types) {
        View pupView = LayoutInflater.from(this).inflate(R.layout.popu_shopping_change_buy, null, false);
        PopupWindow popupWindow = new PopupWindow(pupView, new DensityUtils().dip2px(this, 270), new DensityUtils().dip2px(this,186));
        popupWindow.setContentView(pupView);
        popupWindow.setOutsideTouchable(false);
        // Focusable so that the EditText can take keyboard input.
        popupWindow.setFocusable(true);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the window to half alpha while the popup is open; the dismiss listener restores it.
        attributes.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);

        LinearLayout linShopCancle = pupView.findViewById(R.id.lin_shopbuy_cancle);
        LinearLayout linShopDelete = pupView.findViewById(R.id.lin_shopbuy_num);
        LinearLayout linNumReduce = pupView.findViewById(R.id.lin_num_reduce);
        LinearLayout linNumAdd = pupView.findViewById(R.id.lin_num_add);
        EditText editnum = pupView.findViewById(R.id.edi_popu_num);
        TextView txReduce = pupView.findViewById(R.id.tx_reduce);
        TextView txAdd = pupView.findViewById(R.id.tx_num_add);

        // The cursor goes to the end, and ediBuyNum starts from buyNum so that confirming without
        // edits keeps the same value.
        editnum.setText(buyNum);
        editnum.setSelection(editnum.length());
        ediBuyNum=buyNum;
        linNumReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value goes down only while it is above the minimum, and the minus turns grey
                // on the step that reaches it. For example, with minimum 5, going from 6 to 5
                // greys the minus, and at 5 nothing changes. The field is parsed on every tap
                // unless it is empty.
                if(editnum.getText().toString().equals("")){
                    return;
                }
                if(Types.equals("other")){
                    if(Integer.parseInt(editnum.getText().toString())>Integer.parseInt(projectDetailsBeans.getRes_data().get(proPosition).getSku_data().get(shopPosition).getSku_list().get(position).getMinimum())){

                        if(Integer.parseInt(editnum.getText().toString())==Integer.parseInt(projectDetailsBeans.getRes_data().get(proPosition).getSku_data().get(shopPosition).getSku_list().get(position).getMinimum())+1){
                            txReduce.setTextColor(Color.parseColor("#cccccc"));
                        }else {
                            txReduce.setTextColor(Color.parseColor("#444444"));
                        }

                        editnum.setText((Integer.parseInt(editnum.getText().toString()) - 1) + "");
                    }else {
                        txReduce.setTextColor(Color.parseColor("#cccccc"));
                    }
                }else{
                    if(Integer.parseInt(editnum.getText().toString())>Integer.parseInt(projectDetailsBeans.getSku_data().get(shopPosition).getSku_list().get(position).getMinimum())){

                        if(Integer.parseInt(editnum.getText().toString())==Integer.parseInt(projectDetailsBeans.getSku_data().get(shopPosition).getSku_list().get(position).getMinimum())+1){
                            txReduce.setTextColor(Color.parseColor("#cccccc"));
                        }else {
                            txReduce.setTextColor(Color.parseColor("#444444"));
                        }

                        editnum.setText((Integer.parseInt(editnum.getText().toString()) - 1) + "");
                    }else {
                        txReduce.setTextColor(Color.parseColor("#cccccc"));
                    }
                }

            }
        });
        linNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editnum.getText().toString().equals("")){
                    return;
                }
                // Capped at 9999: at 9999 a tap writes "9999" again; otherwise it adds one and
                // sets the minus back to its dark colour.
                if((Integer.parseInt(editnum.getText().toString())+1)>9999){
                    editnum.setText("9999");
                }else {
                    editnum.setText((Integer.parseInt(editnum.getText().toString()) + 1) + "");
                    txReduce.setTextColor(Color.parseColor("#444444"));
                }
            }
        });

        //检测数据的变化显示
        editnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit updates ediBuyNum, including the setText calls made by the plus and
                // minus taps and by confirm.
                ediBuyNum = editable.toString();

            }
        });

        linShopCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        linShopDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm checks ediBuyNum. Above 9999, the field is reset to 9999; below the
                // SKU's minimum, it is reset to that minimum. Both cases show a toast and leave
                // the popup open. Otherwise the popup closes, the keyboard hides and the string is
                // stored in the tree's buynum at position. Example: minimum 5 and entry 3 put 5
                // back in the field.
                if(!ediBuyNum.equals("")){
                    if(Types.equals("other")){
                        if(Integer.parseInt(ediBuyNum)>9999){
                            editnum.setText("9999");
                            ToastUtil.show(ProjectDetailsActivity.this,"最多选择9999件商品");
                        }else if(Integer.parseInt(ediBuyNum)<Integer.parseInt(projectDetailsBeans.getRes_data().get(proPosition).getSku_data().get(shopPosition).getSku_list().get(position).getMinimum())){
                            editnum.setText(projectDetailsBeans.getRes_data().get(proPosition).getSku_data().get(shopPosition).getSku_list().get(position).getMinimum());
                            ToastUtil.show(ProjectDetailsActivity.this,"商品起订量不得小于"+Integer.parseInt(projectDetailsBeans.getRes_data().get(proPosition).getSku_data().get(shopPosition).getSku_list().get(position).getMinimum())+"件");
                        }else{
                            popupWindow.dismiss();
                            initcloseKeyBoard();
                            otherSelectlist.get(proPosition).getShopSelBeans().get(shopPosition).getBuynum().set(position,ediBuyNum);
                        }
                    }else {
                        if(Integer.parseInt(ediBuyNum)>9999){
                            editnum.setText("9999");
                            ToastUtil.show(ProjectDetailsActivity.this,"最多选择9999件商品");
                        }else if(Integer.parseInt(ediBuyNum)<Integer.parseInt(projectDetailsBeans.getSku_data().get(shopPosition).getSku_list().get(position).getMinimum())){
                            editnum.setText(projectDetailsBeans.getSku_data().get(shopPosition).getSku_list().get(position).getMinimum());
                            ToastUtil.show(ProjectDetailsActivity.this,"商品起订量不得小于"+Integer.parseInt(projectDetailsBeans.getSku_data().get(shopPosition).getSku_list().get(position).getMinimum())+"件");
                        }else{
                            popupWindow.dismiss();
                            initcloseKeyBoard();
                            // The project branch writes into cartSelect, so it needs the last
                            // fetch to have had a non-empty sku_data.
                            cartSelect.getShopSelBeans().get(shopPosition).getBuynum().set(position,ediBuyNum);
                        }
                    }
                }else {
                    ToastUtil.show(ProjectDetailsActivity.this,"请输入需要购买商品数量");
                }

                // The adapter is refreshed on every confirm tap, whether the entry was valid or
                // not.
                projectDetailsAdapter.UpProjectDetails(projectDetailsBeans.getSku_data());
                projectDetailsAdapter.UpOtherDetails(projectDetailsBeans.getRes_data());
                projectDetailsAdapter.notifyDataSetChanged();
            }
        });

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(() -> {
            attributes.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(attributes);
        });

        //设置pop的位置
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_project_details, null);
        // Shown centred with no offset.
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    /**
     * Asks for confirmation before deleting a res SKU.
     */
    public void DelOtherSel(int proPosition,int shopPosition, int position) {
        onDePupo(proPosition,shopPosition,position);
    }

    /**
     * Confirmation popup of 270x140 dp, not set focusable. Confirm dismisses it and then calls
     * onDeleteOther with the same indices; cancel only dismisses.
     */
    private void onDePupo(int proPosition,int shopPosition, int position) {

        View pupView = LayoutInflater.from(this).inflate(R.layout.popu_shopping_delete, null, false);
        PopupWindow popupWindow = new PopupWindow(pupView, new DensityUtils().dip2px(this, 270), new DensityUtils().dip2px(this,140));
        popupWindow.setContentView(pupView);
        popupWindow.setOutsideTouchable(false);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);

        LinearLayout linShopCancle = pupView.findViewById(R.id.lin_shopcart_cancle);
        LinearLayout linShopDelete = pupView.findViewById(R.id.lin_shopcart_delete);

        linShopCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        linShopDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                onDeleteOther(proPosition,shopPosition,position);



            }
        });

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(() -> {
            attributes.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(attributes);
        });

        //设置pop的位置
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_project_details, null);
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    /**
     * Smooth-scrolls the list to position with a LinearTopSmoothScroller started on the shared
     * layout manager.
     */
    private void scrollItemToTop(int position) {
        LinearTopSmoothScroller linearTopSmoothScroller = new LinearTopSmoothScroller(this);
        linearTopSmoothScroller.setTargetPosition(position);
        manager.startSmoothScroll(linearTopSmoothScroller);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen drops the ticks, quantities and count and refetches, so the
        // trees are rebuilt from the latest response.
        cartSelect=null;
        CARNUM=0;
        otherSelectlist.clear();
        onProjectDetailsInfo();
    }

    /**
     * Hides the soft keyboard through the decor view's window token and does nothing when the
     * window has no decor view yet.
     */
    private void initcloseKeyBoard() {
        //获得InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (getWindow().peekDecorView() != null) {

            //隐藏输入法
            imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        }
    }
}
