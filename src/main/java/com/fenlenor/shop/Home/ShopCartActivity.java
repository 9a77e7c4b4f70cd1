package com.fenlenor.shop.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.ShopCartAdapter;
import com.fenlenor.shop.Home.Bean.CartSelectBean;
import com.fenlenor.shop.Home.Bean.ChangeSelectBean;
import com.fenlenor.shop.Home.Bean.OrderBean;
import com.fenlenor.shop.Home.Bean.ShopCartInfoBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShopCartActivity extends Baseacivity {

    @BindView(R.id.rela_shopcart_back)
    RelativeLayout relaShopcartBack;

    @BindView(R.id.tx_shopping_editer)
    TextView txShopcartEdit;

    @BindView(R.id.tx_shoppingcart_num)
    TextView txShoppingcartNum;

    @BindView(R.id.rela_shopcart_nodata)
    RelativeLayout relaCartNodata;

    @BindView(R.id.rela_shoppingcart)
    RelativeLayout relaShopCart;

    @BindView(R.id.lin_shopcart_nowork)
    LinearLayout linNoWork;

    @BindView(R.id.refresh_projectorder)
    SmartRefreshLayout refreshProjectorder;

    @BindView(R.id.recy_shoppingcart)
    RecyclerView recyShopCart;

    @BindView(R.id.lin_select_shopcart_dis)
    LinearLayout linShopcartAllPrice;

    @BindView(R.id.tx_shopcart_all_price)
    TextView txShopPriceAll;

    @BindView(R.id.lin_select_num)
    LinearLayout linSelectNum;

    @BindView(R.id.lin_select_all)
    LinearLayout linSelectAll;

    @BindView(R.id.img_select_all)
    ImageView imaSelectAll;

    @BindView(R.id.tx_select_num)
    TextView txSelectNum;

    @BindView(R.id.rela_shopping_edit)
    RelativeLayout relaShoppingEdit;

    @BindView(R.id.tx_shopcart_warning)
    TextView txShopWarning;

    @BindView(R.id.tx_shopcart_all_money)
    TextView txAllMoney;

    @BindView(R.id.lin_shopcart_discount)
    LinearLayout linCartDiscount;

    @BindView(R.id.tx_shopcart_discount_price)
    TextView txDiscount;

    @BindView(R.id.lin_cart_find)
    LinearLayout linCartFind;

    /**
     * Distinct project ids in the order they first appear in the last response. Index p here is
     * the project index used by every nested list below, and projectNamelist holds the matching
     * name at the same index.
     */
    private List<String> projectlist = new ArrayList<>();
    private List<String> projectNamelist = new ArrayList<>();
    /**
     * Per project, the distinct sid values of its items in first-seen order; only the rebuild in
     * onShopCartInfo reads it, to split each project's items into groups.
     */
    private List<List<String>> shoplist = new ArrayList<>();
    /**
     * Per project, every item of that project from the response, before it is split by sid and
     * type.
     */
    private List<List<ShopCartInfoBean.CartInfo>> shoplists = new ArrayList<>();
    /**
     * Per project, the display groups: for each sid, one group with its type "1" and "3" items,
     * followed by one single-item group for each type "2" item. Position [i][j][k] must line up
     * with cartSelectlist project i, shop bean j, item bean k, because the handlers read cart ids
     * and states here at the same positions where they change codes.
     */
    private List<List<List<ShopCartInfoBean.CartInfo>>> shoppinglist = new ArrayList<>();

    /**
     * Selection codes per project, group and item. After a load, 1 marks a selected item, 2 an
     * unselected item with state "3" (or any unselected type "2" item), and 3 an unselected item
     * with another state. Groups and projects use the same three codes and are derived from their
     * items.
     */
    private List<CartSelectBean> cartSelectlist = new ArrayList<>();

    /**
     * Created on each successful non-empty load; it stays null until then, so handlers and
     * callbacks that call into it rely on a load having finished.
     */
    private ShopCartAdapter shopCartAdapter;

    private String projectId;
    private String sId;
    /**
     * Cart ids chosen for deletion. The edit-mode delete button and Delete fill it, while the
     * request itself sends cartID.
     */
    private List<String> deletelist = new ArrayList<>();
    /**
     * Comma-joined cart ids sent as "id" by onChangeSelect, onChangeNum and onDeleteCart. Each
     * caller rebuilds it just before its request, so it holds whatever the most recent caller
     * left.
     */
    private String cartID;
    /**
     * Sent as "is_all". The select-all handlers set "1" with an empty cartID; the per-project,
     * per-group and per-item handlers set "0" together with the ids they changed.
     */
    private String is_all = "1";
    /**
     * Sent as "selected": "1" when the request selects the items named by cartID (or the whole
     * cart), "0" when it deselects them.
     */
    private String selected;

    /**
     * True in the normal checkout mode and false in edit (delete) mode. The edit button toggles
     * it, and it is passed to the adapter on each load.
     */
    private boolean edits = true;
    /**
     * Select-all flag. Handlers set it from the project codes, and each load sets it again from
     * the returned items.
     */
    private boolean ALLSELECT = true;
    /**
     * Each load sets this when no item in the response has state "3". While it is set, the
     * select-all button does nothing in normal mode and its icon keeps the select_invalid image.
     */
    private boolean ALLINVALID = false;

    private int page = 1;
    private int sign = 1;
    /**
     * Set by pull-to-refresh so that the next successful load also ends the refresh animation.
     */
    private boolean isRefrensh = false;
    private boolean isLoad = false;
    private int isEnd = 0;
    /**
     * Count and totals last reported by the server. The edit toggle and every response handler
     * redraw the footer from these values.
     */
    private int selectednums;
    private String selectedprice;
    private String discountprice;
    private String shoptype;//为 project 时返回会跳转项目详情


    @Override
    protected int setLayout() {
        return R.layout.activity_shop_cart;
    }

    /**
     * Reads the shoptype extra, turns off load-more and starts the first load. The nested lists
     * are still empty at this point, so no clearing is needed before onShopCartInfo.
     */
    @Override
    protected void initDatas() {

        shoptype = getIntent().getStringExtra("shoptype");
        refreshProjectorder.setEnableLoadMore(false);

        onShopCartInfo();

    }

    /**
     * Registers all click and refresh listeners. The listeners read the nested lists, which stay
     * empty until the first load succeeds.
     */
    @Override
    protected void processLogic() {
        onClick();
    }

    /**
     * Public reload. It clears all six parallel lists and then fetches the cart again. This order
     * matters: onShopCartInfo only appends, so skipping the clear would duplicate groups and code
     * beans. onOrderInfo calls it when the server's order list does not match the local selection.
     */
    public void onShopData() {

        projectlist.clear();
        projectNamelist.clear();
        shoplist.clear();
        shoplists.clear();
        shoppinglist.clear();
        cartSelectlist.clear();

        onShopCartInfo();

    }


    private void onClick() {

        // Back button. When the activity was opened with shoptype "project",
        // ProjectDetailsActivity is started before finishing; any other value, or no extra, just
        // finishes.
        relaShopcartBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shoptype != null && shoptype.equals("project")) {

                    Intent i_project = new Intent(ShopCartActivity.this, ProjectDetailsActivity.class);
                    startActivity(i_project);
                }

                finish();
            }
        });

        refreshProjectorder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                refreshProjectorder.finishLoadMore();
                refreshProjectorder.setDisableContentWhenRefresh(true);

                // Reloads only when NetStateUtils reports a connection type other than 0 and a
                // connected network. Otherwise load-more is switched off, the refresh ends at once
                // and a network-failure toast is shown.
                if (NetStateUtils.getAPNType(ShopCartActivity.this) != 0 && NetStateUtils.isNetworkConnected(ShopCartActivity.this)) {

                    // While a load-more is pending, the refresh is ended without reloading.
                    if (isLoad) {

                        refreshProjectorder.finishRefresh();

                    } else {

                        // Clears the lists before reloading, for the same append reason as
                        // onShopData; isRefrensh makes the success callback end the refresh.
                        isRefrensh = true;
                        page = 1;
                        projectlist.clear();
                        projectNamelist.clear();
                        shoplist.clear();
                        shoplists.clear();
                        shoppinglist.clear();
                        cartSelectlist.clear();

                        onShopCartInfo();

                        // Ends the refresh after 1500 ms whether or not the request has returned.
                        // The load's error callback never ends it, so on failure this timer is
                        // what stops the spinner.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshProjectorder.finishRefresh();
                            }
                        }, 1500);
                    }

                } else {

                    refreshProjectorder.setEnableLoadMore(false);
                    refreshProjectorder.finishRefresh();
                    ToastUtil.show(ShopCartActivity.this, "网络连接失败，请检查网络连接");

                }

            }
        });

        relaShoppingEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Entering edit mode hides the price, warning and discount rows, and the footer
                // button becomes a delete count.
                if (edits) {

                    edits = false;
                    txShopcartEdit.setText("完成");

                    linShopcartAllPrice.setVisibility(View.GONE);
                    txShopWarning.setVisibility(View.GONE);
                    linCartDiscount.setVisibility(View.GONE);

                    // The delete label starts from selectednums, the count last reported by the
                    // server, not from a local recount.
                    txSelectNum.setText("删除(" + selectednums + ")");

                    // Any item at code 3 clears the select-all flag and icon. In edit mode the
                    // button therefore shows all-selected only when no item is left at code 3.
                    for (int i = 0; i < cartSelectlist.size(); i++) {
                        for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                            for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {
                                if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 3) {

                                    ALLSELECT = false;
                                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                                }
                            }
                        }
                    }

                    // The adapter receives the new mode before the redraw, so rows render for
                    // editing.
                    shopCartAdapter.ChangeEdi(edits);
                    shopCartAdapter.notifyDataSetChanged();

                } else {

                    // Leaving edit mode restores the checkout label and footer from the stored
                    // server values.
                    edits = true;
                    txShopcartEdit.setText("编辑");
                    txSelectNum.setText("结算(" + selectednums + ")");
                    linShopcartAllPrice.setVisibility(View.VISIBLE);

                    if (selectednums > 0) {
                        txShopWarning.setVisibility(View.VISIBLE);
                    } else {
                        txShopWarning.setVisibility(View.GONE);
                    }

                    // discountprice must hold numeric text here, because Double.parseDouble throws
                    // on null or non-numeric input. It is set by each load and by each selection,
                    // quantity or delete response.
                    if (Double.parseDouble(discountprice) > 0) {
                        linCartDiscount.setVisibility(View.VISIBLE);
                        txDiscount.setText(discountprice);
                    } else {
                        linCartDiscount.setVisibility(View.GONE);
                    }

                    // Code changes made without a request never reached the server. The cart is
                    // therefore cleared and reloaded to show the server's selection again, and
                    // ALLSELECT is reset so the load can recompute it.
                    projectlist.clear();
                    projectNamelist.clear();
                    shoplist.clear();
                    shoplists.clear();
                    shoppinglist.clear();
                    cartSelectlist.clear();
                    ALLSELECT = true;

                    onShopCartInfo();

                }

            }
        });

        linSelectNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In normal mode the button counts items at code 1 locally. With none selected it
                // asks for a selection; otherwise it passes the count to onOrderInfo, which
                // compares it with the server's order list.
                if (edits) {

                    int selectnum = 0;

                    for (int i = 0; i < cartSelectlist.size(); i++) {
                        for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                            for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {
                                if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 1) {
                                    selectnum++;
                                }
                            }
                        }
                    }

                    if (selectnum == 0) {
                        ToastUtil.show(ShopCartActivity.this, "请选择商品");
                    } else {

                        onOrderInfo(selectnum);
                    }

                } else {

                    // In edit mode the cart ids of every item at code 1 go into deletelist and a
                    // comma-joined cartID, then confirmation is asked. For example, ids "7" and
                    // "9" give "7,9". With nothing selected, cartID stays empty and a toast asks
                    // for a selection instead.
                    deletelist.clear();
                    cartID = "";

                    for (int i = 0; i < cartSelectlist.size(); i++) {
                        for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                            for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {
                                if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 1) {

                                    // The ids come from shoppinglist at the same [i][j][k]
                                    // positions where the codes were read.
                                    deletelist.add(shoppinglist.get(i).get(j).get(k).getCart_id());
                                    if (cartID.equals("")) {
                                        cartID = shoppinglist.get(i).get(j).get(k).getCart_id();
                                    } else {
                                        cartID = cartID + "," + shoppinglist.get(i).get(j).get(k).getCart_id();
                                    }
                                }
                            }
                        }
                    }

                    if (cartID.equals("")) {
                        ToastUtil.show(ShopCartActivity.this, "请选择商品");
                    } else {
                        // The popup's delete button calls onDeleteCart, which sends this cartID.
                        onDePupo();
                    }


                }

            }
        });

        linSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edits) {

                    // When no item has state "3", the button does nothing in normal mode.
                    if (ALLINVALID) {

                    } else {

                        // The flag sets the direction: if the cart already counts as all-selected,
                        // this click deselects.
                        if (ALLSELECT) {

                            // Deselect all: every project and group goes to 2 and items at 1 go to
                            // 2, while items at 3 keep code 3. The request carries is_all "1",
                            // selected "0" and an empty cartID.
                            cartID = "";
                            selected = "0";
                            is_all = "1";

                            for (int i = 0; i < cartSelectlist.size(); i++) {
                                cartSelectlist.get(i).setProjectsel(2);
                                for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                                    cartSelectlist.get(i).getShopSelBeans().get(j).setShopsel(2);
                                    for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {
                                        if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 1) {
                                            cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).setCommoditysel(2);
                                        }
                                    }
                                }
                            }

                            ALLSELECT = false;
                            imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

                            onChangeSelect();

                        } else {

                            // Select all: only items with state "3" go to 1. A group whose items
                            // all have other states becomes 3, otherwise 1.
                            cartID = "";
                            selected = "1";
                            is_all = "1";

                            for (int i = 0; i < cartSelectlist.size(); i++) {
                                for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                                    int shopcan = 0;
                                    for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {

                                        if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() != 1
                                                && shoppinglist.get(i).get(j).get(k).getState().equals("3")) {
                                            cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).setCommoditysel(1);
                                        } else if (!shoppinglist.get(i).get(j).get(k).getState().equals("3")) {
                                            shopcan += 1;
                                        }
                                    }
                                    if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size() == shopcan) {
                                        cartSelectlist.get(i).getShopSelBeans().get(j).setShopsel(3);
                                    } else {
                                        cartSelectlist.get(i).getShopSelBeans().get(j).setShopsel(1);
                                    }
                                }
                                // A project becomes 1 when at least one of its groups is 1, else
                                // 3. For example, groups [1, 3] give 1 and [3, 3] give 3.
                                int projectallcan = 0;
                                for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                                    if (cartSelectlist.get(i).getShopSelBeans().get(j).getShopsel() == 1) {
                                        projectallcan += 1;
                                    }
                                }

                                if (projectallcan > 0) {
                                    cartSelectlist.get(i).setProjectsel(1);
                                } else {
                                    cartSelectlist.get(i).setProjectsel(3);
                                }

                            }

                            // The flag and icon change before the response arrives; onChangeSelect
                            // then redraws only the footer and the adapter.
                            ALLSELECT = true;
                            imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);

                            onChangeSelect();

                        }

                    }

                } else {

                    // In edit mode the same deselect runs and also sends the request.
                    if (ALLSELECT) {

                        cartID = "";
                        selected = "0";
                        is_all = "1";

                        for (int i = 0; i < cartSelectlist.size(); i++) {
                            cartSelectlist.get(i).setProjectsel(2);
                            for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                                cartSelectlist.get(i).getShopSelBeans().get(j).setShopsel(2);
                                for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {
                                    if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 1) {
                                        cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).setCommoditysel(2);
                                    }
                                }
                            }
                        }

                        ALLSELECT = false;
                        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

                        onChangeSelect();

                    } else {

                        // Edit-mode select all sets every item, group and project to 1 whatever
                        // the item state, then sends is_all "1" and selected "1" as well.
                        cartID = "";
                        selected = "1";
                        is_all = "1";

                        for (int i = 0; i < cartSelectlist.size(); i++) {
                            for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                                for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {
                                    if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() != 1) {
                                        cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).setCommoditysel(1);
                                    }
                                }
                                cartSelectlist.get(i).getShopSelBeans().get(j).setShopsel(1);
                            }
                            cartSelectlist.get(i).setProjectsel(1);

                        }

                        ALLSELECT = true;
                        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);

                        onChangeSelect();

                    }

                }


            }
        });


        // The no-network view retries a full load, clearing the lists first so the rebuild starts
        // empty.
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                page = 1;
                projectlist.clear();
                projectNamelist.clear();
                shoplist.clear();
                shoplists.clear();
                shoppinglist.clear();
                cartSelectlist.clear();
                onShopCartInfo();
            }
        });

        // Opens MainActivity with selcetIndex 1 and closes the cart.
        linCartFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i_main = new Intent(ShopCartActivity.this, MainActivity.class);
                i_main.putExtra("selcetIndex", 1);
                startActivity(i_main);
                finish();
            }
        });

    }

    /**
     * Fetches the cart using device_source, uid and token from tjhdshop. On success it rebuilds
     * every nested list and a fresh adapter from the flat item list. Callers must clear the lists
     * first, because the rebuild only appends.
     */
    private void onShopCartInfo() {

        Map<String, Object> map1 = new HashMap<>();
        map1.put("device_source", "app");
        map1.put("uid", tjhdshop.getString("uid", ""));
        map1.put("token", tjhdshop.getString("token", ""));
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.CartInfo)
                .setParamser(map1)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<ShopCartInfoBean>() {
                    @Override
                    public void error(String error, int code) {

                        // Any load failure swaps in the no-network view, whatever the code.
                        linNoWork.setVisibility(View.VISIBLE);
                        relaCartNodata.setVisibility(View.GONE);
                        relaShopCart.setVisibility(View.GONE);
                        refreshProjectorder.setVisibility(View.GONE);

                        if (NetStateUtils.getAPNType(ShopCartActivity.this) != 0 && NetStateUtils.isNetworkConnected(ShopCartActivity.this)) {

                            // With a live network, codes 10101 and 401 clear the stored token,
                            // show a re-login toast, finish every activity through AppManager and
                            // post a sticky TjShowEvent with "2". Any other code shows the
                            // server's message.
                            if (code == 10101 || code == 401) {

                                edit.putString("token", "").commit();
                                ToastUtil.show(ShopCartActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ShopCartActivity.this));
                            } else {
                                ToastUtil.show(ShopCartActivity.this, error);
                            }


                        } else {

                            ToastUtil.show(ShopCartActivity.this, "网络异常，请稍后再试");

                        }


                    }

                    @Override
                    public ShopCartInfoBean convert(JsonElement data) {
                        return JsonUtils.jsonToClass(data, ShopCartInfoBean.class);
                    }

                    @Override
                    public void onSucess(ShopCartInfoBean data) {

                        linNoWork.setVisibility(View.GONE);
                        relaShopCart.setVisibility(View.VISIBLE);
                        refreshProjectorder.setVisibility(View.VISIBLE);

                        // Ends a pending load-more and resets its state.
                        if (isLoad) {
                            isLoad = false;
                            refreshProjectorder.finishLoadMore();
                            isEnd = 0;
                        }

                        if (isRefrensh) {
                            isRefrensh = false;
                            refreshProjectorder.finishRefresh();
                        }

                        // A null or empty list goes to the empty-cart branch at the end.
                        if (data.getList() != null && data.getList().size() > 0) {

                            txShoppingcartNum.setText("购物车 (" + data.getTotal_nums() + ")");
                            linSelectNum.setVisibility(View.VISIBLE);
                            relaShoppingEdit.setVisibility(View.VISIBLE);

                            // The footer values come straight from the response. The same display
                            // rules are repeated in the selection, quantity and delete callbacks.
                            selectednums = data.getSelected_nums();
                            selectedprice = data.getSelected_price();
                            discountprice = data.getTotal_discount_price();

                            if (edits) {

                                txSelectNum.setText("结算(" + selectednums + ")");
                                linShopcartAllPrice.setVisibility(View.VISIBLE);

                                if (selectednums > 0) {
                                    txShopWarning.setVisibility(View.VISIBLE);
                                } else {
                                    txShopWarning.setVisibility(View.GONE);
                                }


                                // The check is on exact text. "0" shows "0.00" with the money
                                // label, "0.00" shows a no-amount text with the label hidden, and
                                // anything else, for example "0.0" or "12.50", is shown as given.
                                if (selectedprice.equals("0")){
                                    txAllMoney.setVisibility(View.VISIBLE);
                                    txShopPriceAll.setText("0.00");
                                }else if (selectedprice.equals("0.00")){
                                    txShopPriceAll.setText("暂无金额");
                                    txAllMoney.setVisibility(View.GONE);
                                }else {
                                    txAllMoney.setVisibility(View.VISIBLE);
                                    txShopPriceAll.setText(selectedprice);
                                }

                                // The discount row appears only for a positive discount;
                                // discountprice must parse as a number.
                                if (Double.parseDouble(discountprice) > 0) {
                                    linCartDiscount.setVisibility(View.VISIBLE);
                                    txDiscount.setText(discountprice);

                                } else {
                                    linCartDiscount.setVisibility(View.GONE);
                                }
                            } else {
                                // In edit mode only the delete count is shown; the price, warning
                                // and discount rows stay hidden.
                                txSelectNum.setText("删除(" + selectednums + ")");
                                linShopcartAllPrice.setVisibility(View.GONE);
                                txShopWarning.setVisibility(View.GONE);
                                linCartDiscount.setVisibility(View.GONE);
                            }

                            // allinvalid counts items whose state is not "3". ALLSELECT is reset
                            // here because the scan below can only clear it.
                            int allinvalid = 0;
                            ALLSELECT = true;

                            for (int p = 0; p < data.getList().size(); p++) {

                                // Collects project ids and names in first-seen order. For example,
                                // items with project ids A, B, A give projectlist [A, B].
                                if (!projectlist.contains(data.getList().get(p).getProject_id())) {
                                    projectlist.add(data.getList().get(p).getProject_id());
                                    projectNamelist.add(data.getList().get(p).getProject_name());

                                }

                                // ALLSELECT starts true for each load. This scan clears it when a
                                // state "3" item is unselected, or in edit mode when any item is
                                // unselected.
                                if (data.getList().get(p).getState().equals("3") && !data.getList().get(p).getSelected().equals("1")) {

                                    ALLSELECT = false;

                                } else if (!data.getList().get(p).getState().equals("3")) {
                                    allinvalid += 1;
                                    if (!edits && !data.getList().get(p).getSelected().equals("1")) {
                                        ALLSELECT = false;
                                    }
                                }

                            }

                            // When every item has a state other than "3", select-all is disabled
                            // through ALLINVALID and shows the select_invalid icon. An empty list
                            // never reaches this point.
                            if (allinvalid == data.getList().size()) {

                                ALLINVALID = true;
                                imaSelectAll.setBackgroundResource(R.mipmap.select_invalid);
                            } else {
                                ALLINVALID = false;
                            }


                            // First pass: for each project, gather its items into shoplists and
                            // create its CartSelectBean. projectsel counts unselected state "3"
                            // items, and allcan counts items of any other state whether selected
                            // or not.
                            for (int p = 0; p < projectlist.size(); p++) {

                                List<ShopCartInfoBean.CartInfo> goodslist = new ArrayList<>();

                                int allcan = 0;
                                int projectsel = 0;

                                for (int q = 0; q < data.getList().size(); q++) {

                                    if (data.getList().get(q).getProject_id().equals(projectlist.get(p))) {
                                        goodslist.add(data.getList().get(q));

                                        if (data.getList().get(q).getState().equals("3") && !data.getList().get(q).getSelected().equals("1")) {

                                            projectsel += 1;

                                        } else if (!data.getList().get(q).getState().equals("3")) {
                                            allcan += 1;
                                        }
                                    }

                                }

                                // Each project id was taken from this response, so when the lists
                                // were cleared first every project has at least one item, and
                                // shoplists and cartSelectlist keep projectlist's indexing.
                                if (!goodslist.isEmpty()) {

                                    shoplists.add(goodslist);

                                    CartSelectBean cartSelectBean1 = new CartSelectBean();
                                    // Project code: any unselected state "3" item gives 2;
                                    // otherwise, if no item has state "3", 3; else 1. For example,
                                    // [state 3 unselected, state 5] gives 2, [state 3 selected,
                                    // state 5] gives 1 and [state 5, state 5] gives 3.
                                    if (projectsel > 0) {
                                        cartSelectBean1.setProjectsel(2);
                                    } else {
                                        if (allcan == goodslist.size()) {
                                            cartSelectBean1.setProjectsel(3);
                                        } else {
                                            cartSelectBean1.setProjectsel(1);
                                        }
                                    }

                                    cartSelectlist.add(cartSelectBean1);

                                }

                            }

                            // Second pass: per project, the distinct sid values in first-seen
                            // order, so shoplist index x matches shoplists and projectlist.
                            for (int s = 0; s < shoplists.size(); s++) {

                                List<String> shopList = new ArrayList<>();

                                for (int t = 0; t < shoplists.get(s).size(); t++) {

                                    if (!shopList.contains(shoplists.get(s).get(t).getSid())) {

                                        shopList.add(shoplists.get(s).get(t).getSid());
                                    }

                                }


                                if (!shopList.isEmpty()) {

                                    shoplist.add(shopList);
                                }

                            }

                            // Third pass: for each project and sid, build the display groups and
                            // their code beans. Types "1" and "3" share one group per sid, and the
                            // item codes are assigned below.
                            for (int x = 0; x < shoplists.size(); x++) {

                                List<List<ShopCartInfoBean.CartInfo>> groups = new ArrayList<>();

                                List<CartSelectBean.ShopSelBean> shopSelBeans = new ArrayList<>();

                                for (int y = 0; y < shoplist.get(x).size(); y++) {

                                    List<ShopCartInfoBean.CartInfo> group = new ArrayList<>();

                                    CartSelectBean.ShopSelBean shopSelBean = new CartSelectBean.ShopSelBean();
                                    List<CartSelectBean.ShopSelBean.CommoditySelBean> commoditySelBeans = new ArrayList<>();


                                    int shopsel = 0;
                                    int allcan = 0;

                                    for (int z = 0; z < data.getList().size(); z++) {

                                        if (data.getList().get(z).getProject_id().equals(projectlist.get(x)) && data.getList().get(z).getSid().equals(shoplist.get(x).get(y))) {

                                            if (data.getList().get(z).getType().equals("1") || data.getList().get(z).getType().equals("3")) {

                                                group.add(data.getList().get(z));

                                                CartSelectBean.ShopSelBean.CommoditySelBean commoditySelBean = new CartSelectBean.ShopSelBean.CommoditySelBean();

                                                // Item code: 1 if selected; otherwise 2 for state
                                                // "3", counted in shopsel, or 3 for any other state,
                                                // counted in allcan.
                                                if (data.getList().get(z).getSelected().equals("1")) {
                                                    commoditySelBean.setCommoditysel(1);
                                                    commoditySelBeans.add(commoditySelBean);
                                                } else {

                                                    if (data.getList().get(z).getState().equals("3")) {
                                                        commoditySelBean.setCommoditysel(2);
                                                        shopsel += 1;
                                                    } else if (!data.getList().get(z).getState().equals("3")) {
                                                        commoditySelBean.setCommoditysel(3);
                                                        allcan += 1;
                                                    }
                                                    commoditySelBeans.add(commoditySelBean);
                                                }

                                            }
                                        }
                                    }

                                    // A group with any code 2 item gets 2; when all its items are
                                    // code 3 it gets 3; otherwise 1. For example, codes [1, 3]
                                    // give 1, [3, 3] give 3 and [1, 2] give 2.
                                    if (!group.isEmpty()) {
                                        groups.add(group);

                                        if (shopsel > 0) {
                                            shopSelBean.setShopsel(2);
                                        } else {
                                            if (allcan == group.size()) {
                                                shopSelBean.setShopsel(3);
                                            } else {
                                                shopSelBean.setShopsel(1);
                                            }
                                        }
                                        shopSelBean.setCommoditySelBeans(commoditySelBeans);
                                        shopSelBeans.add(shopSelBean);
                                    }

                                    // Each type "2" item for this sid becomes its own group after
                                    // the sid's shared group, even when the shared group is empty.
                                    for (int l = 0; l < data.getList().size(); l++) {

                                        if (data.getList().get(l).getProject_id().equals(projectlist.get(x)) && data.getList().get(l).getSid().equals(shoplist.get(x).get(y))) {

                                            if (data.getList().get(l).getType().equals("2")) {

                                                List<ShopCartInfoBean.CartInfo> tjlist = new ArrayList<>();

                                                CartSelectBean.ShopSelBean tjshopSelBean = new CartSelectBean.ShopSelBean();
                                                List<CartSelectBean.ShopSelBean.CommoditySelBean> tjcommoditySelBeans = new ArrayList<>();
                                                CartSelectBean.ShopSelBean.CommoditySelBean tjcommoditySelBean = new CartSelectBean.ShopSelBean.CommoditySelBean();

                                                tjlist.add(data.getList().get(l));
                                                groups.add(tjlist);

                                                // A single-item group's code equals its item's code:
                                                // 1 if selected, else 2 whatever its state.
                                                if (data.getList().get(l).getSelected().equals("1")) {
                                                    tjcommoditySelBean.setCommoditysel(1);
                                                    tjcommoditySelBeans.add(tjcommoditySelBean);

                                                    tjshopSelBean.setShopsel(1);
                                                } else {

                                                    tjcommoditySelBean.setCommoditysel(2);
                                                    tjcommoditySelBeans.add(tjcommoditySelBean);

                                                    tjshopSelBean.setShopsel(2);
                                                }
                                                tjshopSelBean.setCommoditySelBeans(tjcommoditySelBeans);
                                                shopSelBeans.add(tjshopSelBean);
                                            }
                                        }
                                    }

                                }

                                // Groups and their beans are stored together, so group j in
                                // shoppinglist matches shop bean j of this project's
                                // CartSelectBean.
                                if (!groups.isEmpty()) {
                                    shoppinglist.add(groups);

                                    cartSelectlist.get(x).setShopSelBeans(shopSelBeans);
                                }

                            }

                            linSelectAll.setVisibility(View.VISIBLE);

                            // With ALLINVALID set, the icon keeps the select_invalid image set
                            // above.
                            if (ALLINVALID) {

                            } else {
                                if (ALLSELECT) {
                                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                                } else {
                                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                                }
                            }

                            // A new adapter receives the rebuilt lists and the current edit mode
                            // on each load, replacing the previous one.
                            LinearLayoutManager Linear = new LinearLayoutManager(ShopCartActivity.this);
                            recyShopCart.setLayoutManager(Linear);
                            recyShopCart.setNestedScrollingEnabled(false);
                            recyShopCart.setHasFixedSize(true);
                            shopCartAdapter = new ShopCartAdapter(ShopCartActivity.this, projectlist, shoppinglist, projectNamelist, cartSelectlist, edits);
                            recyShopCart.setAdapter(shopCartAdapter);
                            shopCartAdapter.notifyDataSetChanged();

                        } else {

                            // Empty cart: shows the empty view, hides the edit button and list,
                            // and drops the count from the title.
                            linNoWork.setVisibility(View.GONE);
                            relaCartNodata.setVisibility(View.VISIBLE);
                            relaShoppingEdit.setVisibility(View.GONE);
                            relaShopCart.setVisibility(View.GONE);
                            refreshProjectorder.setVisibility(View.GONE);

                            txShoppingcartNum.setText("购物车");
                        }

                    }
                });

    }

    /**
     * Sends the current cartID, is_all and selected to the change-selected endpoint. Callers
     * change the local codes before calling. On success only the footer is redrawn from the server
     * totals and the adapter receives cartSelectlist; on error the codes stay as the caller set
     * them.
     */
    private void onChangeSelect() {

        Map<String, Object> ChangeSelect = new HashMap<>();
        ChangeSelect.put("device_source", "app");
        ChangeSelect.put("uid", tjhdshop.getString("uid", ""));
        ChangeSelect.put("token", tjhdshop.getString("token", ""));
        ChangeSelect.put("id", cartID);
        ChangeSelect.put("is_all", is_all);
        ChangeSelect.put("selected", selected);

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.ChangeSelected)
                .setParamser(ChangeSelect)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<ChangeSelectBean>() {
                    @Override
                    public void error(String error, int code) {

                        // Unlike the load error, this error shows the no-network view only when
                        // the device is offline; online failures only show a toast or log the user
                        // out.
                        if (NetStateUtils.getAPNType(ShopCartActivity.this) != 0 && NetStateUtils.isNetworkConnected(ShopCartActivity.this)) {

                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(ShopCartActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ShopCartActivity.this));
                            } else {
                                ToastUtil.show(ShopCartActivity.this, error);
                            }

                        } else {

                            linNoWork.setVisibility(View.VISIBLE);
                            relaCartNodata.setVisibility(View.GONE);
                            relaShopCart.setVisibility(View.GONE);
                            refreshProjectorder.setVisibility(View.GONE);

                            ToastUtil.show(ShopCartActivity.this, "网络异常，请稍后再试");

                        }

                    }

                    @Override
                    public ChangeSelectBean convert(JsonElement data) {
                        return JsonUtils.jsonToClass(data, ChangeSelectBean.class);
                    }

                    @Override
                    public void onSucess(ChangeSelectBean data) {

                        // The count and totals come from the server, so the footer reflects the
                        // server's view of the selection rather than a local count.
                        selectednums = data.getSelected_nums();
                        selectedprice = data.getSelected_price();
                        discountprice = data.getTotal_discount_price();

                        if (edits) {

                            txSelectNum.setText("结算(" + selectednums + ")");
                            linShopcartAllPrice.setVisibility(View.VISIBLE);

                            if (selectednums > 0) {
                                txShopWarning.setVisibility(View.VISIBLE);
                            } else {
                                txShopWarning.setVisibility(View.GONE);
                            }


                            if (selectedprice.equals("0")){
                                txAllMoney.setVisibility(View.VISIBLE);
                                txShopPriceAll.setText("0.00");
                            }else if (selectedprice.equals("0.00")){
                                txShopPriceAll.setText("暂无金额");
                                txAllMoney.setVisibility(View.GONE);
                            }else {
                                txAllMoney.setVisibility(View.VISIBLE);
                                txShopPriceAll.setText(selectedprice);
                            }


                            if (Double.parseDouble(discountprice) > 0) {
                                linCartDiscount.setVisibility(View.VISIBLE);
                                txDiscount.setText(discountprice);

                            } else {
                                linCartDiscount.setVisibility(View.GONE);
                            }

                        } else {

                            txSelectNum.setText("删除(" + selectednums + ")");
                            linShopcartAllPrice.setVisibility(View.GONE);
                            txShopWarning.setVisibility(View.GONE);
                            linCartDiscount.setVisibility(View.GONE);
                        }

                        // UpProject passes the locally changed codes to the adapter before the
                        // redraw.
                        shopCartAdapter.UpProject(cartSelectlist);
                        shopCartAdapter.notifyDataSetChanged();


                    }
                });


    }

    /**
     * Deselects project p. Its code becomes projectsel, every group becomes 2 and items at 1
     * become 2, while items at 3 keep code 3. The icon switches to unselected at once.
     */
    public void CanProject(int p, int projectsel, boolean type) {

        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

        cartSelectlist.get(p).setProjectsel(projectsel);

        if (type) {

            // With type true, the cart ids of the items just deselected are joined into cartID.
            // For example, items at codes [1, 2, 1] with ids 4, 5, 6 give "4,6".
            cartID = "";

            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().size(); i++) {
                cartSelectlist.get(p).getShopSelBeans().get(i).setShopsel(2);
                for (int j = 0; j < cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().size(); j++) {
                    if (cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().get(j).getCommoditysel() == 1) {
                        cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().get(j).setCommoditysel(2);
                        if (cartID.equals("")) {
                            cartID = shoppinglist.get(p).get(i).get(j).getCart_id();
                        } else {
                            cartID = cartID + "," + shoppinglist.get(p).get(i).get(j).getCart_id();
                        }
                    }
                }
            }

            // is_all "0" limits the request to the ids in cartID.
            is_all = "0";

            int projectcan = 0;

            // ALLSELECT is cleared when any project is not at 1.
            for (int i = 0; i < cartSelectlist.size(); i++) {
                if (cartSelectlist.get(i).getProjectsel() != 1) {
                    projectcan += 1;
                }

            }


            if (projectcan != 0) {

                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }

            selected = "0";

            onChangeSelect();

        } else {

            // With type false nothing is sent. The codes change locally, the flag is recomputed
            // the same way, and the delete label is recounted from code 1 items across the whole
            // cart.
            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().size(); i++) {
                cartSelectlist.get(p).getShopSelBeans().get(i).setShopsel(2);
                for (int j = 0; j < cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().size(); j++) {
                    if (cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().get(j).getCommoditysel() == 1) {
                        cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().get(j).setCommoditysel(2);
                    }
                }
            }

            int projectcan = 0;

            for (int i = 0; i < cartSelectlist.size(); i++) {
                if (cartSelectlist.get(i).getProjectsel() != 1) {
                    projectcan += 1;
                }
            }

            if (projectcan != 0) {

                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }

            int selectnum = 0;

            for (int i = 0; i < cartSelectlist.size(); i++) {
                for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                    for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {
                        if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 1) {
                            selectnum += 1;
                        }
                    }
                }
            }

            txSelectNum.setText("删除(" + selectnum + ")");

            shopCartAdapter.UpProject(cartSelectlist);
            shopCartAdapter.notifyDataSetChanged();


        }

    }

    public void SelProject(int p, int projectsel, boolean type) {

        if (type) {

            // With type true, every state "3" item not yet at 1 becomes 1 and its id is added to
            // cartID. Items of other states are left alone and counted in shopcan, so a group of
            // only such items becomes 3, otherwise 1.
            cartID = "";

            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().size(); i++) {

                int shopcan = 0;
                for (int j = 0; j < cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().size(); j++) {

                    if (shoppinglist.get(p).get(i).get(j).getState().equals("3")) {

                        if (cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().get(j).getCommoditysel() != 1) {
                            cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().get(j).setCommoditysel(1);

                            if (cartID.equals("")) {
                                cartID = shoppinglist.get(p).get(i).get(j).getCart_id();
                            } else {
                                cartID = cartID + "," + shoppinglist.get(p).get(i).get(j).getCart_id();
                            }
                        }

                    } else {
                        shopcan++;
                    }


                }

                if (cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().size() == shopcan) {
                    cartSelectlist.get(p).getShopSelBeans().get(i).setShopsel(3);
                } else {
                    cartSelectlist.get(p).getShopSelBeans().get(i).setShopsel(1);
                }
            }

            // The project becomes 1 when any group is 1, else 3. For example, groups [1, 3] give 1
            // and [3, 3] give 3.
            int shopcans = 0;

            for (int k = 0; k < cartSelectlist.get(p).getShopSelBeans().size(); k++) {

                if (cartSelectlist.get(p).getShopSelBeans().get(k).getShopsel() == 1) {
                    shopcans += 1;
                }
            }

            if (shopcans > 0) {
                cartSelectlist.get(p).setProjectsel(1);
            } else {
                cartSelectlist.get(p).setProjectsel(3);
            }


            // Nothing is sent when no item changed (cartID empty), although the group and project
            // codes above stay recomputed.
            if (!cartID.equals("")) {

                // The project then takes the projectsel passed in, replacing the value derived
                // just above.
                cartSelectlist.get(p).setProjectsel(projectsel);

                is_all = "0";

                int projectcan = 0;

                // Select-all is set only when every project is 1 and cleared when none is; in
                // between it keeps its previous value.
                for (int j = 0; j < cartSelectlist.size(); j++) {
                    if (cartSelectlist.get(j).getProjectsel() == 1) {
                        projectcan += 1;
                    }

                }

                if (projectcan == 0) {

                    ALLSELECT = false;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

                } else if (projectcan == cartSelectlist.size()) {

                    ALLSELECT = true;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                }

                selected = "1";

                onChangeSelect();

            }

        } else {

            // With type false, every group and item in project p goes to 1 whatever its state. The
            // select-all flag follows the same every-or-none rule and the delete label is
            // recounted; no request is sent.
            cartSelectlist.get(p).setProjectsel(1);
            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().size(); i++) {
                cartSelectlist.get(p).getShopSelBeans().get(i).setShopsel(1);
                for (int j = 0; j < cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().size(); j++) {
                    cartSelectlist.get(p).getShopSelBeans().get(i).getCommoditySelBeans().get(j).setCommoditysel(1);
                }
            }

            int projectcan = 0;

            for (int i = 0; i < cartSelectlist.size(); i++) {
                if (cartSelectlist.get(i).getProjectsel() == 1) {
                    projectcan += 1;
                }
            }

            if (projectcan == 0) {

                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

            } else if (projectcan == cartSelectlist.size()) {

                ALLSELECT = true;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);

            }

            int selectnum = 0;

            for (int i = 0; i < cartSelectlist.size(); i++) {
                for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                    for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {

                        if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 1) {
                            selectnum += 1;
                        }
                    }
                }
            }

            txSelectNum.setText("删除(" + selectnum + ")");

            shopCartAdapter.UpProject(cartSelectlist);
            shopCartAdapter.notifyDataSetChanged();


        }


    }

    /**
     * Deselects group shops of project p. The flag and icon are cleared first, then the group
     * takes shopsel and its items at 1 go to 2.
     */
    public void CanShop(int p, int shops, int shopsel, boolean type) {

        ALLSELECT = false;
        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

        cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(shopsel);

        if (type) {

            // With type true, the deselected items' ids form cartID; for example, ids 8 and 9 give
            // "8,9".
            cartID = "";


            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().size(); i++) {

                if (cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).getCommoditysel() == 1) {
                    cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).setCommoditysel(2);

                    if (cartID.equals("")) {
                        cartID = shoppinglist.get(p).get(shops).get(i).getCart_id();
                    } else {
                        cartID = cartID + "," + shoppinglist.get(p).get(shops).get(i).getCart_id();
                    }
                }
            }

            // If any group of the project is then not at 1, the project drops to 2; otherwise its
            // code stays as it was.
            int projectnum = 0;

            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().size(); i++) {

                if (cartSelectlist.get(p).getShopSelBeans().get(i).getShopsel() != 1) {
                    projectnum += 1;
                }
            }

            if (projectnum != 0) {
                cartSelectlist.get(p).setProjectsel(2);
            }

            // The request carries is_all "0" and selected "0", so only these ids are deselected.
            is_all = "0";

            int projectcan = 0;

            for (int j = 0; j < cartSelectlist.size(); j++) {
                if (cartSelectlist.get(j).getProjectsel() == 1) {
                    projectcan += 1;
                }

            }

            if (projectcan == 0) {
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }

            selected = "0";

            onChangeSelect();

        } else {

            // With type false the same code changes happen locally; only the delete label is
            // recounted and nothing is sent.
            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().size(); i++) {

                if (cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).getCommoditysel() == 1) {
                    cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).setCommoditysel(2);
                }
            }

            int projectnum = 0;

            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().size(); i++) {

                if (cartSelectlist.get(p).getShopSelBeans().get(i).getShopsel() != 1) {
                    projectnum += 1;
                }
            }

            if (projectnum != 0) {
                cartSelectlist.get(p).setProjectsel(2);
            }

            int projectcan = 0;

            for (int j = 0; j < cartSelectlist.size(); j++) {
                if (cartSelectlist.get(j).getProjectsel() == 1) {
                    projectcan += 1;
                }

            }

            if (projectcan == 0) {
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }

            int selectnum = 0;

            for (int i = 0; i < cartSelectlist.size(); i++) {
                for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                    for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {

                        if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 1) {
                            selectnum += 1;
                        }
                    }
                }
            }

            txSelectNum.setText("删除(" + selectnum + ")");

            shopCartAdapter.UpProject(cartSelectlist);

            shopCartAdapter.notifyDataSetChanged();


        }


    }

    public void SelShop(int p, int shops, int shopsel, boolean type) {

        if (type) {

            // With type true, state "3" items not at 1 become 1 and join cartID, and select counts
            // items of other states. For example, a group with states [3, 5] whose first item is
            // at 2 gives cartID with that item's id and select 1.
            cartID = "";

            int select = 0;
            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().size(); i++) {

                if (shoppinglist.get(p).get(shops).get(i).getState().equals("3") && cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).getCommoditysel() != 1) {

                    cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).setCommoditysel(1);

                    if (cartID.equals("")) {
                        cartID = shoppinglist.get(p).get(shops).get(i).getCart_id();
                    } else {
                        cartID = cartID + "," + shoppinglist.get(p).get(shops).get(i).getCart_id();
                    }

                } else if (!shoppinglist.get(p).get(shops).get(i).getState().equals("3")) {
                    select++;
                }
            }

            // A group whose items all have states other than "3" becomes 3, and nothing is sent.
            if (select == cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().size()) {

                cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(3);

            } else {
                cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(shopsel);

                // Only when some item changed is the project recomputed (1 when every group is 1,
                // else 2), select-all updated by the every-or-none rule, and the request sent with
                // selected "1".
                if (!cartID.equals("")) {

                    cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(shopsel);


                    int shopcan = 0;

                    for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().size(); i++) {
                        if (cartSelectlist.get(p).getShopSelBeans().get(i).getShopsel() != 1) {

                            shopcan += 1;
                        }

                    }

                    if (shopcan == 0) {

                        cartSelectlist.get(p).setProjectsel(1);
                    } else {

                        cartSelectlist.get(p).setProjectsel(2);
                    }


                    is_all = "0";

                    int projectcan = 0;

                    for (int j = 0; j < cartSelectlist.size(); j++) {
                        if (cartSelectlist.get(j).getProjectsel() == 1) {
                            projectcan += 1;
                        }

                    }

                    if (projectcan == 0) {

                        ALLSELECT = false;
                        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

                    } else if (projectcan == cartSelectlist.size()) {

                        ALLSELECT = true;
                        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                    }


                    selected = "1";

                    onChangeSelect();

                }
            }


        } else {

            // With type false the group takes shopsel and all its items go to 1 whatever their
            // state. The project and select-all are recomputed as above and the delete label is
            // recounted, with no request.
            cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(shopsel);

            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().size(); i++) {
                cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).setCommoditysel(1);

            }

            int shopcan = 0;

            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().size(); i++) {
                if (cartSelectlist.get(p).getShopSelBeans().get(i).getShopsel() != 1) {

                    shopcan += 1;
                }

            }

            if (shopcan == 0) {

                cartSelectlist.get(p).setProjectsel(1);
            } else {

                cartSelectlist.get(p).setProjectsel(2);
            }

            int projectcan = 0;

            for (int j = 0; j < cartSelectlist.size(); j++) {
                if (cartSelectlist.get(j).getProjectsel() == 1) {
                    projectcan += 1;
                }

            }

            if (projectcan == 0) {

                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

            } else if (projectcan == cartSelectlist.size()) {

                ALLSELECT = true;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);

            }

            int selectnum = 0;

            for (int i = 0; i < cartSelectlist.size(); i++) {
                for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                    for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {

                        if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 1) {
                            selectnum += 1;
                        }
                    }
                }
            }

            txSelectNum.setText("删除(" + selectnum + ")");

            shopCartAdapter.UpProject(cartSelectlist);

            shopCartAdapter.notifyDataSetChanged();


        }


    }

    /**
     * Deselects one item. The select-all flag and icon are cleared, then the item's code is set to
     * comssel.
     */
    public void CanCommodity(int p, int shops, int comms, int comssel, boolean type) {

        ALLSELECT = false;
        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

        cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(comms).setCommoditysel(comssel);


        if (type) {

            // The group drops to 2 when any of its items is not at 1, and the project drops to 2
            // when any group is not at 1; neither level is raised here.
            int shopcan = 0;
            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().size(); i++) {
                if (cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).getCommoditysel() != 1) {
                    shopcan += 1;
                }
            }

            if (shopcan != 0) {
                cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(2);
            }

            int projectcans = 0;
            for (int j = 0; j < cartSelectlist.get(p).getShopSelBeans().size(); j++) {
                if (cartSelectlist.get(p).getShopSelBeans().get(j).getShopsel() != 1) {
                    projectcans += 1;
                }
            }

            if (projectcans != 0) {
                cartSelectlist.get(p).setProjectsel(2);
            }

            is_all = "0";

            int cans = 0;
            for (int i = 0; i < cartSelectlist.size(); i++) {
                if (cartSelectlist.get(i).getProjectsel() != 1) {
                    cans += 1;
                }
            }

            if (cans != 0) {
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

            }

            // Only this item's cart id is sent, with is_all "0" and selected "0".
            cartID = shoppinglist.get(p).get(shops).get(comms).getCart_id();

            selected = "0";

            onChangeSelect();

        } else {

            // With type false the same drops happen locally and the delete label is recounted,
            // with no request.
            int shopcan = 0;
            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().size(); i++) {
                if (cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).getCommoditysel() != 1) {
                    shopcan += 1;
                }
            }

            if (shopcan != 0) {
                cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(2);
            }

            int projectcans = 0;
            for (int j = 0; j < cartSelectlist.get(p).getShopSelBeans().size(); j++) {
                if (cartSelectlist.get(p).getShopSelBeans().get(j).getShopsel() != 1) {
                    projectcans += 1;
                }
            }

            if (projectcans != 0) {
                cartSelectlist.get(p).setProjectsel(2);
            }

            int cans = 0;
            for (int i = 0; i < cartSelectlist.size(); i++) {
                if (cartSelectlist.get(i).getProjectsel() != 1) {
                    cans += 1;
                }
            }

            if (cans != 0) {
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);

            }

            int selectnum = 0;

            for (int i = 0; i < cartSelectlist.size(); i++) {
                for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                    for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {

                        if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 1) {
                            selectnum += 1;
                        }
                    }
                }
            }

            txSelectNum.setText("删除(" + selectnum + ")");

            shopCartAdapter.UpProject(cartSelectlist);

            shopCartAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Selects or sets one item to comssel, then recomputes its group, its project and select-all
     * from the codes.
     */
    public void SelCommodity(int p, int shops, int comms, int comssel, boolean type) {

        cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(comms).setCommoditysel(comssel);

        if (type) {

            // The group becomes 1 only when all its items are 1, else 2.
            int cans = 0;
            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().size(); i++) {
                if (cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).getCommoditysel() != 1) {
                    cans += 1;
                }
            }

            if (cans == 0) {
                cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(1);
            } else {
                cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(2);
            }


            // The project becomes 1 when none of its groups is 2, so groups at 3 do not hold it
            // back. For example, groups [1, 3] give 1 and [1, 2] give 2.
            int shopcans = 0;
            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().size(); i++) {
                if (cartSelectlist.get(p).getShopSelBeans().get(i).getShopsel() == 2) {
                    shopcans += 1;
                }
            }

            if (shopcans == 0) {
                cartSelectlist.get(p).setProjectsel(1);
            } else {
                cartSelectlist.get(p).setProjectsel(2);
            }

            is_all = "0";

            // Select-all follows the same rule one level up: it is set when no project is at 2 and
            // cleared otherwise.
            int projectcans = 0;
            for (int i = 0; i < cartSelectlist.size(); i++) {
                if (cartSelectlist.get(i).getProjectsel() == 2) {
                    projectcans += 1;
                }

            }

            if (projectcans == 0) {

                ALLSELECT = true;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);

            } else {

                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);


            }

            // Only this item's id is sent, with is_all "0" and selected "1".
            cartID = shoppinglist.get(p).get(shops).get(comms).getCart_id();
            selected = "1";

            onChangeSelect();

        } else {

            // With type false the same recomputation runs locally and the delete label is
            // recounted, without a request.
            int cans = 0;
            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().size(); i++) {
                if (cartSelectlist.get(p).getShopSelBeans().get(shops).getCommoditySelBeans().get(i).getCommoditysel() != 1) {
                    cans += 1;
                }
            }

            if (cans == 0) {
                cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(1);
            } else {
                cartSelectlist.get(p).getShopSelBeans().get(shops).setShopsel(2);
            }


            int shopcans = 0;
            for (int i = 0; i < cartSelectlist.get(p).getShopSelBeans().size(); i++) {
                if (cartSelectlist.get(p).getShopSelBeans().get(i).getShopsel() == 2) {
                    shopcans += 1;
                }
            }

            if (shopcans == 0) {
                cartSelectlist.get(p).setProjectsel(1);
            } else {
                cartSelectlist.get(p).setProjectsel(2);
            }

            int projectcans = 0;
            for (int i = 0; i < cartSelectlist.size(); i++) {
                if (cartSelectlist.get(i).getProjectsel() == 2) {
                    projectcans += 1;
                }

            }

            if (projectcans == 0) {

                ALLSELECT = true;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);

            } else {

                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);


            }

            int selectnum = 0;

            for (int i = 0; i < cartSelectlist.size(); i++) {
                for (int j = 0; j < cartSelectlist.get(i).getShopSelBeans().size(); j++) {
                    for (int k = 0; k < cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().size(); k++) {

                        if (cartSelectlist.get(i).getShopSelBeans().get(j).getCommoditySelBeans().get(k).getCommoditysel() == 1) {
                            selectnum += 1;
                        }
                    }
                }
            }

            txSelectNum.setText("删除(" + selectnum + ")");

            shopCartAdapter.UpProject(cartSelectlist);
            shopCartAdapter.notifyDataSetChanged();


        }

    }

    /**
     * Stores the new quantity on the item as text, then sends it for that item's cart id.
     * onChangeNum sends the absolute number, so increase and decrease share one request.
     */
    public void CommAddNum(int p, int shops, int comms, int buyNum) {

        cartID = shoppinglist.get(p).get(shops).get(comms).getCart_id();
        shoppinglist.get(p).get(shops).get(comms).setBuy_num(String.valueOf(buyNum));

        onChangeNum(buyNum);
    }

    /**
     * Same as CommAddNum for a decrease: the item's buy_num is updated locally before the request.
     */
    public void CommReduceNum(int p, int shops, int comms, int buyNum) {

        cartID = shoppinglist.get(p).get(shops).get(comms).getCart_id();
        shoppinglist.get(p).get(shops).get(comms).setBuy_num(String.valueOf(buyNum));
        onChangeNum(buyNum);

    }


    /**
     * Sends the absolute quantity num for cartID with type "input". On success the footer is
     * redrawn from the server totals and the adapter receives shoppinglist, which already holds
     * the new buy_num. On error the local buy_num keeps the value set before the call.
     */
    private void onChangeNum(int num) {

        Map<String, Object> ChangeNum = new HashMap<>();
        ChangeNum.put("device_source", "app");
        ChangeNum.put("uid", tjhdshop.getString("uid", ""));
        ChangeNum.put("token", tjhdshop.getString("token", ""));
        ChangeNum.put("id", cartID);
        ChangeNum.put("nums", num);
        ChangeNum.put("type","input");

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.ChangeNums)
                .setParamser(ChangeNum)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<ChangeSelectBean>() {
                    @Override
                    public void error(String error, int code) {

                        if (NetStateUtils.getAPNType(ShopCartActivity.this) != 0 && NetStateUtils.isNetworkConnected(ShopCartActivity.this)) {

                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(ShopCartActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ShopCartActivity.this));
                            } else {
                                ToastUtil.show(ShopCartActivity.this, error);
                            }

                        } else {

                            linNoWork.setVisibility(View.VISIBLE);
                            relaCartNodata.setVisibility(View.GONE);
                            relaShopCart.setVisibility(View.GONE);
                            refreshProjectorder.setVisibility(View.GONE);

                            ToastUtil.show(ShopCartActivity.this, "网络异常，请稍后再试");

                        }

                    }

                    @Override
                    public ChangeSelectBean convert(JsonElement data) {
                        return JsonUtils.jsonToClass(data, ChangeSelectBean.class);
                    }

                    @Override
                    public void onSucess(ChangeSelectBean data) {

                        selectednums = data.getSelected_nums();
                        selectedprice = data.getSelected_price();
                        discountprice = data.getTotal_discount_price();

                        if (edits) {

                            txSelectNum.setText("结算(" + selectednums + ")");
                            linShopcartAllPrice.setVisibility(View.VISIBLE);

                            if (selectednums > 0) {
                                txShopWarning.setVisibility(View.VISIBLE);
                            } else {
                                txShopWarning.setVisibility(View.GONE);
                            }


                            if (selectedprice.equals("0")){
                                txAllMoney.setVisibility(View.VISIBLE);
                                txShopPriceAll.setText("0.00");
                            }else if (selectedprice.equals("0.00")){
                                txShopPriceAll.setText("暂无金额");
                                txAllMoney.setVisibility(View.GONE);
                            }else {
                                txAllMoney.setVisibility(View.VISIBLE);
                                txShopPriceAll.setText(selectedprice);
                            }


                            if (Double.parseDouble(discountprice) > 0) {
                                linCartDiscount.setVisibility(View.VISIBLE);
                                txDiscount.setText(discountprice);

                            } else {
                                linCartDiscount.setVisibility(View.GONE);
                            }

                        } else {

                            txSelectNum.setText("删除(" + selectednums + ")");
                            linShopcartAllPrice.setVisibility(View.GONE);
                            txShopWarning.setVisibility(View.GONE);
                            linCartDiscount.setVisibility(View.GONE);
                        }

                        // UpBuyNum gives the adapter the lists that hold the updated quantities.
                        shopCartAdapter.UpBuyNum(shoppinglist);
                        shopCartAdapter.notifyDataSetChanged();


                    }
                });

    }

    /**
     * Sends cartID to the remove endpoint. On success it redraws the footer, then clears every
     * list and reloads, because removed items change the grouping and all positions.
     */
    private void onDeleteCart() {

        Map<String, Object> deleteCart = new HashMap<>();
        deleteCart.put("device_source", "app");
        deleteCart.put("uid", tjhdshop.getString("uid", ""));
        deleteCart.put("token", tjhdshop.getString("token", ""));
        deleteCart.put("id", cartID);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.CartRemove)
                .setParamser(deleteCart)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<ChangeSelectBean>() {
                    @Override
                    public void error(String error, int code) {

                        if (NetStateUtils.getAPNType(ShopCartActivity.this) != 0 && NetStateUtils.isNetworkConnected(ShopCartActivity.this)) {

                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(ShopCartActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ShopCartActivity.this));
                            } else {
                                ToastUtil.show(ShopCartActivity.this, error);
                            }

                        } else {

                            linNoWork.setVisibility(View.VISIBLE);
                            relaCartNodata.setVisibility(View.GONE);
                            relaShopCart.setVisibility(View.GONE);
                            refreshProjectorder.setVisibility(View.GONE);

                            ToastUtil.show(ShopCartActivity.this, "网络异常，请稍后再试");

                        }

                    }

                    @Override
                    public ChangeSelectBean convert(JsonElement data) {
                        return JsonUtils.jsonToClass(data, ChangeSelectBean.class);
                    }

                    @Override
                    public void onSucess(ChangeSelectBean data) {


                        selectednums = data.getSelected_nums();
                        selectedprice = data.getSelected_price();
                        discountprice = data.getTotal_discount_price();

                        if (edits) {

                            txSelectNum.setText("结算(" + selectednums + ")");
                            linShopcartAllPrice.setVisibility(View.VISIBLE);

                            if (selectednums > 0) {
                                txShopWarning.setVisibility(View.VISIBLE);
                            } else {
                                txShopWarning.setVisibility(View.GONE);
                            }


                            if (selectedprice.equals("0")){
                                txAllMoney.setVisibility(View.VISIBLE);
                                txShopPriceAll.setText("0.00");
                            }else if (selectedprice.equals("0.00")){
                                txShopPriceAll.setText("暂无金额");
                                txAllMoney.setVisibility(View.GONE);
                            }else {
                                txAllMoney.setVisibility(View.VISIBLE);
                                txShopPriceAll.setText(selectedprice);
                            }


                            if (Double.parseDouble(discountprice) > 0) {
                                linCartDiscount.setVisibility(View.VISIBLE);
                                txDiscount.setText(discountprice);

                            } else {
                                linCartDiscount.setVisibility(View.GONE);
                            }

                        } else {

                            txSelectNum.setText("删除(" + selectednums + ")");
                            linShopcartAllPrice.setVisibility(View.GONE);
                            txShopWarning.setVisibility(View.GONE);
                            linCartDiscount.setVisibility(View.GONE);
                        }

                        // The clear must come before onShopCartInfo, because the rebuild only
                        // appends.
                        projectlist.clear();
                        projectNamelist.clear();
                        shoplist.clear();
                        shoplists.clear();
                        shoppinglist.clear();
                        cartSelectlist.clear();

                        onShopCartInfo();


                    }
                });

    }

    /**
     * Requests the order-confirm endpoint with project_id "0" and checks the returned list against
     * num, the local count of items at code 1.
     */
    private void onOrderInfo(int num) {

        Map<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("project_id", "0");

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.CorderConfirm)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<OrderBean>() {
                    @Override
                    public void error(String error, int code) {

                        if (NetStateUtils.getAPNType(ShopCartActivity.this) != 0 && NetStateUtils.isNetworkConnected(ShopCartActivity.this)) {

                            if (code == 10101 || code == 401){
                                edit.putString("token", "").commit();
                                ToastUtil.show(ShopCartActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ShopCartActivity.this));
                            }else if (code == 40001){
                                ToastUtil.show(ShopCartActivity.this, "有商品失效，请重新下单");
                                onShopData();
                            }else {
                                ToastUtil.show(ShopCartActivity.this, error);
                            }


                        } else {

                            linNoWork.setVisibility(View.VISIBLE);
                            relaCartNodata.setVisibility(View.GONE);
                            relaShopCart.setVisibility(View.GONE);
                            refreshProjectorder.setVisibility(View.GONE);

                            ToastUtil.show(ShopCartActivity.this, "网络异常，请稍后再试");

                        }

                    }

                    @Override
                    public OrderBean convert(JsonElement data) {
                        return JsonUtils.jsonToClass(data, OrderBean.class);
                    }

                    @Override
                    public void onSucess(OrderBean data) {

                        // An empty list, or one whose size differs from num, reloads the cart
                        // instead of going to checkout. For example, 3 items selected locally with
                        // 2 returned gives a reload.
                        if (data.getList().isEmpty()) {
                            ToastUtil.show(ShopCartActivity.this, "有商品失效，请重新下单");
                            onShopData();
                        } else if (data.getList().size() != num) {
                            ToastUtil.show(ShopCartActivity.this, "有商品失效，请重新下单");
                            onShopData();
                        } else {

                            // Checkout opens OrderActivity with ordertype "cart" and iscart "1";
                            // this activity stays open behind it.
                            Intent i_corder = new Intent(ShopCartActivity.this, OrderActivity.class);
                            i_corder.putExtra("ordertype", "cart");
                            i_corder.putExtra("iscart", "1");
                            startActivity(i_corder);

                        }

                    }
                });


    }


    /**
     * Single-item delete: puts the item's cart id into cartID and deletelist, then shows the
     * confirmation popup, whose delete button sends that cartID.
     */
    public void Delete(int projectPosition, int shopPosition, int position) {

        deletelist.clear();
        cartID = shoppinglist.get(projectPosition).get(shopPosition).get(position).getCart_id();
        deletelist.add(cartID);
        onDePupo();

    }

    /**
     * Opens the quantity popup for the item at these positions, starting from the given quantity
     * text.
     */
    public void CommBuyNum(int projectPosition, int shopPosition, int position, String BuyNum) {

        onBuyNumPupo(projectPosition,shopPosition,position,BuyNum);
    }

    /**
     * Shows a 270 by 186 dp quantity popup over a half-dimmed window. The dismiss listener undoes
     * the dim, so every way of closing the popup restores the window.
     */
    private void onBuyNumPupo(int proPosition, int shopPosition, int position, String BuyNum) {


        View view = LayoutInflater.from(ShopCartActivity.this).inflate(R.layout.popu_shopping_change_buy, null, false);
        PopupWindow popupWindow = new PopupWindow(view, new DensityUtils().dip2px(ShopCartActivity.this, 270), new DensityUtils().dip2px(ShopCartActivity.this, 186));
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(false);
        // The popup is focusable so that its EditText can take keyboard input.
        popupWindow.setFocusable(true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
        LinearLayout linShopbuyCancle = view.findViewById(R.id.lin_shopbuy_cancle);
        LinearLayout linShopbuyNum = view.findViewById(R.id.lin_shopbuy_num);
        LinearLayout linNumReduce = view.findViewById(R.id.lin_num_reduce);
        LinearLayout linNumAdd = view.findViewById(R.id.lin_num_add);
        EditText ediNum = view.findViewById(R.id.edi_popu_num);
        TextView txReduce = view.findViewById(R.id.tx_reduce);
        TextView txAdd = view.findViewById(R.id.tx_num_add);

        // The field and ediBuyNum start from the given text with the cursor at the end. The
        // watcher below keeps ediBuyNum equal to the field, and the confirm button reads it.
        ediNum.setText(BuyNum);
        ediNum.setSelection(ediNum.length());
        ediBuyNum = BuyNum;

        linNumReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field only shows a toast, which keeps Integer.parseInt from running on
                // empty text.
                if (ediNum.getText().toString().equals("")) {
                    ToastUtil.show(ShopCartActivity.this, "请输入需要购买商品数量");
                    return;
                }
                // Decreases only while the value is above the item's minimum. The reduce label
                // turns light (#cccccc) when this step reaches the minimum and stays dark
                // (#444444) otherwise; for example, minimum 2 and value 3 give 2 and a light
                // label.
                if (Integer.parseInt(ediNum.getText().toString()) > Integer.parseInt(shoppinglist.get(proPosition).get(shopPosition).get(position).getMinimum())) {

                    if (Integer.parseInt(ediNum.getText().toString()) == Integer.parseInt(shoppinglist.get(proPosition).get(shopPosition).get(position).getMinimum()) + 1){
                        txReduce.setTextColor(Color.parseColor("#cccccc"));
                    }else {
                        txReduce.setTextColor(Color.parseColor("#444444"));
                    }


                    ediNum.setText((Integer.parseInt(ediNum.getText().toString()) - 1) + "");

                } else {

                    // At or below the minimum the value is left unchanged and the reduce label
                    // shows light.
                    txReduce.setTextColor(Color.parseColor("#cccccc"));

                }


            }
        });

        linNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (ediNum.getText().toString().equals("")) {
                    ToastUtil.show(ShopCartActivity.this, "请输入需要购买商品数量");
                    return;
                }
                // The increase is capped at 9999: 9999 stays 9999, while 5 becomes 6 and the
                // reduce label turns dark again.
                if (Integer.parseInt(ediNum.getText().toString()) + 1 > 9999) {

                    ediNum.setText("9999");
                } else {

                    ediNum.setText((Integer.parseInt(ediNum.getText().toString()) + 1) + "");
                    txReduce.setTextColor(Color.parseColor("#444444"));

                }

            }
        });

        ediNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Tracks every edit, typed or set by the buttons, so the confirm button sees the
                // latest text.
                ediBuyNum = s.toString();
            }
        });

        linShopbuyCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }
        });

        linShopbuyNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Confirm rules: empty text shows a toast; above 9999 the field resets to 9999;
                // below the item's minimum it resets to the minimum, which the toast names. Only a
                // value in range closes the popup.
                if (!ediBuyNum.equals("")) {
                    if (Integer.parseInt(ediBuyNum) > 9999) {

                        ediNum.setText("9999");
                        ToastUtil.show(ShopCartActivity.this, "最多选择9999件商品");

                    } else if (Integer.parseInt(ediBuyNum) < Integer.parseInt(shoppinglist.get(proPosition).get(shopPosition).get(position).getMinimum())) {

                        ediNum.setText(shoppinglist.get(proPosition).get(shopPosition).get(position).getMinimum());
                        ToastUtil.show(ShopCartActivity.this, "商品起订量不得小于" + Integer.parseInt(shoppinglist.get(proPosition).get(shopPosition).get(position).getMinimum()) + "件");

                    } else {

                        // Within range: dismiss, hide the keyboard, set the item's cart id and
                        // buy_num, then send the quantity.
                        popupWindow.dismiss();
                        initcloseKeyBoard();
                        cartID = shoppinglist.get(proPosition).get(shopPosition).get(position).getCart_id();
                        shoppinglist.get(proPosition).get(shopPosition).get(position).setBuy_num(ediBuyNum);

                        onChangeNum(Integer.parseInt(ediBuyNum));

                    }
                } else {

                    ToastUtil.show(ShopCartActivity.this, "请输入需要购买商品数量");


                }


            }
        });

        // Resets the alpha and dim flag set above whenever the popup goes away.
        popupWindow.setOnDismissListener(() -> {

            layoutParams.alpha = 1.0f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(layoutParams);

        });

        View guide = LayoutInflater.from(this).inflate(R.layout.activity_shop_cart, null);
        popupWindow.showAtLocation(guide, Gravity.CENTER, 0, 0);


    }

    /**
     * Latest text of the quantity field, shared by the popup's text watcher and its confirm
     * button; onBuyNumPupo seeds it each time the popup opens.
     */
    private String ediBuyNum;

    /**
     * Delete confirmation popup (270 by 140 dp) over a half-dimmed window. Cancel only dismisses;
     * delete dismisses and then calls onDeleteCart with the current cartID, so callers must set
     * cartID before showing it.
     */
    private void onDePupo() {

        View view = LayoutInflater.from(ShopCartActivity.this).inflate(R.layout.popu_shopping_delete, null, false);
        PopupWindow popupWindow = new PopupWindow(view, new DensityUtils().dip2px(ShopCartActivity.this, 270), new DensityUtils().dip2px(ShopCartActivity.this, 140));
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(false);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);

        LinearLayout linShopcancle = view.findViewById(R.id.lin_shopcart_cancle);
        LinearLayout linShopdelete = view.findViewById(R.id.lin_shopcart_delete);

        linShopcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        linShopdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing first runs the dismiss listener, so the dim is removed before the
                // request goes out.
                popupWindow.dismiss();

                onDeleteCart();

            }
        });

        popupWindow.setOnDismissListener(() -> {

            layoutParams.alpha = 1.0f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(layoutParams);

        });

        View guide = LayoutInflater.from(this).inflate(R.layout.activity_shop_cart, null);
        popupWindow.showAtLocation(guide, Gravity.CENTER, 0, 0);


    }

    /**
     * Hides the soft keyboard using the decor view's window token after the quantity popup closes.
     */
    private void initcloseKeyBoard() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        View view = getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet, so the call is skipped
        // in that case.
        if (null != view) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
