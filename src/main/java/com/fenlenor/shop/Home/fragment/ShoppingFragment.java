/*
 * Shows the user's cart as a three-level list (project, shop group, cart row), keeps a parallel
 * tree of selection marks, and drives the server requests that load the cart, change selection,
 * set quantities, delete rows and check the order before checkout. onShopCartInfo fetches a flat
 * row list and rebuilds projectlist, shoplist, shoppinglist and cartSelectlist, whose indices must
 * stay aligned, then hands them to a new ShopCartProjectAdapter. The public Can/Sel, quantity and
 * Delete methods update the marks, set the shared request fields cartID, is_all and selected, and
 * then call onChangeSelect, onChangeNum or onDeleteCart. Each reply refreshes the selected count,
 * price and discount in the bottom bar, whose labels depend on the edits flag that switches
 * between checkout and delete modes. Error codes 10101 and 401 in any reply clear the stored token
 * and finish all activities.
 */
package com.fenlenor.shop.Home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseFragment;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.ShopCartProjectAdapter;
import com.fenlenor.shop.Home.Bean.CartSelectBean;
import com.fenlenor.shop.Home.Bean.ChangeSelectBean;
import com.fenlenor.shop.Home.Bean.OrderBean;
import com.fenlenor.shop.Home.Bean.ShopCartInfoBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.Home.OrderActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车
 */

public class ShoppingFragment extends BaseFragment {
    @BindView(R.id.recy_shopCart)
    RecyclerView recyShopCart;
    @BindView(R.id.lin_cart_find)
    LinearLayout linCartFind;
    @BindView(R.id.rela_cart_nodata)
    RelativeLayout relaCartNodata;
    @BindView(R.id.tx_shoppingcart_num)
    TextView txShoppingcartNum;
    @BindView(R.id.rela_shopping_edit)
    RelativeLayout relaShoppingEdit;
    @BindView(R.id.tx_shopcart_edit)
    TextView txShopcartEdit;
    @BindView(R.id.rela_bottom_cart)
    RelativeLayout relaBottomCart;
    @BindView(R.id.tx_shopPrice_all)
    TextView txShopPriceAll;
    @BindView(R.id.lin_select_num)
    LinearLayout linSelectNum;
    @BindView(R.id.tx_select_num)
    TextView txSelectNum;
    @BindView(R.id.nest_cart)
    NestedScrollView nestCart;
    @BindView(R.id.lin_select_all)
    LinearLayout linSelectAll;
    @BindView(R.id.ima_select_all)
    ImageView imaSelectAll;
    @BindView(R.id.lin_shopcart_allPrice)
    LinearLayout linShopcartAllPrice;
    @BindView(R.id.tx_all_money)
    TextView txAllMoney;
    @BindView(R.id.tx_shopWarning)
    TextView txShopWarning;
    @BindView(R.id.lin_cart_discount)
    LinearLayout linCartDiscount;
    @BindView(R.id.tx_discount)
    TextView txDiscount;
    /**
     * Distinct project_id values in the order they first appear in the cart reply. projectNamelist
     * holds the matching names at the same indices, so both must be filled and cleared together.
     */
    private List<String> projectlist = new ArrayList<>();
    private List<String> projectNamelist = new ArrayList<>();
    /**
     * shoplist.get(p) holds the distinct sid values found among the rows of project p, in
     * first-seen order. The grouping pass builds one row group per entry, so its order decides the
     * order of groups on screen.
     */
    private List<List<String>> shoplist = new ArrayList<>();
    /**
     * shoplists.get(p) holds every cart row of project p as sent by the server, before they are
     * split by sid. It is only an intermediate used to compute the project marks and the sid
     * lists.
     */
    private List<List<ShopCartInfoBean.CartInfo>> shoplists = new ArrayList<>();
    /**
     * shoppinglist.get(p).get(s).get(d) is the cart row behind each displayed line. For each sid
     * the first group holds its rows of type "1" or "3", then each type "2" row gets its own
     * single-row group. Example: rows A(P1,S1,type 1), B(P1,S1,type 2), C(P1,S2,type 1) give
     * [[A],[B],[C]] for P1.
     */
    private List<List<List<ShopCartInfoBean.CartInfo>>> shoppinglist = new ArrayList<>();
    /**
     * Selection marks mirroring shoppinglist index for index: one project mark per entry, one shop
     * mark per row group, one commodity mark per row. Every loop reads a mark and its row with the
     * same (c, s, d), so the two lists are only valid when rebuilt by the same load.
     */
    private List<CartSelectBean> cartSelectlist = new ArrayList<>();
    /**
     * Collects the cart ids picked for deletion; the delete request itself sends the comma-joined
     * cartID.
     */
    private List<String> deletelist = new ArrayList<>();
    private ShopCartProjectAdapter shopCartProjectAdapter;
    /**
     * selectednums, selectedprice and discountprice hold the totals from the latest reply and
     * redraw the bottom bar. discountprice goes through Double.parseDouble, so it has to be a
     * numeric string by the time any bar refresh runs.
     */
    private int selectednums;
    private String selectedprice;
    private String discountprice;
    /**
     * Values used here: "1" from the select-all button, "0" from the Can/Sel methods, where only
     * the ids in cartID are affected.
     */
    private String is_all = "1";//是全部还是单个操作
    /**
     * Sent as the selected parameter: "1" when rows are being selected, "0" when deselected.
     * Callers set cartID, is_all and selected just before onChangeSelect, which reads all three at
     * call time.
     */
    private String selected;
    /**
     * One cart id, or several joined by commas such as "11,15". Every request builder reads it
     * when called, so it must be assigned right before the request; a later assignment overwrites
     * the earlier one.
     */
    private String cartID;
    /**
     * true in checkout mode, where the bottom button reads 结算(n); false in delete mode, where it
     * reads 删除(n) and the price rows are hidden.
     */
    private boolean edits = true;
    /**
     * Latest text of the quantity field in the popup, kept by its TextWatcher and read by the
     * confirm button.
     */
    private String ediBuyNum;
    /**
     * State of the select-all icon: true goes with shop_cart_select. A click on the icon inverts
     * it, and the Can/Sel methods recompute it from the project marks after each change.
     */
    private boolean ALLSELECT = true;
    /**
     * Set by the cart load when no row has state "3"; the icon then shows select_invalid and
     * select-all in checkout mode returns without doing anything.
     */
    private boolean ALLINVALID = false;

    @Override
    protected int setLayout() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initDatas() {
        // The accumulator lists start empty at this point, so the first load needs no clearing.
        onShopCartInfo();
    }

    @Override
    protected void processLogic() {
        // Installs the listeners for the edit toggle, the checkout/delete button, select-all and
        // linCartFind.
        onClick();
    }

    /**
     * 刷新购物车数据
     */
    public void onShopData() {
        // onShopCartInfo appends to every list, so they are emptied first; without this, projects
        // would repeat and mark indices would drift from row indices. ALLSELECT keeps its current
        // value here.
        projectlist.clear();
        projectNamelist.clear();
        shoplist.clear();
        shoplists.clear();
        shoppinglist.clear();
        cartSelectlist.clear();
        onShopCartInfo();
    }

    /**
     * 点击事件
     */
    private void onClick() {
        //编辑
        relaShoppingEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering delete mode: the price, warning and discount rows are hidden and the
                // button shows a delete counter taken from the server's selected count.
                if (edits) {
                    edits = false;
                    txShopcartEdit.setText("完成");
                    linShopcartAllPrice.setVisibility(View.GONE);
                    txShopWarning.setVisibility(View.GONE);
                    linCartDiscount.setVisibility(View.GONE);
                    txSelectNum.setText("删除(" + selectednums + ")");
                    // A row marked 3 is an unselected row whose state is not "3". Once such rows
                    // become choosable in delete mode, any of them means not everything is
                    // selected, so the select-all icon is cleared.
                    for (int c = 0; c < cartSelectlist.size(); c++) {
                        for (int s = 0; s < cartSelectlist.get(c).getShopSelBeans().size(); s++) {
                            for (int d = 0; d < cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                                if (cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 3) {
                                    ALLSELECT = false;
                                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                                }
                            }
                        }
                    }
                    // The adapter gets the new mode and redraws; the marks themselves are not
                    // changed.
                    shopCartProjectAdapter.ChangeEdi(edits);
                    shopCartProjectAdapter.notifyDataSetChanged();
                } else {
                    // Leaving delete mode restores the checkout bar from the cached totals, then
                    // drops all lists and reloads, so the marks are rebuilt from the server's
                    // selected flags instead of whatever was set in delete mode.
                    edits = true;
                    txShopcartEdit.setText("编辑");
                    txSelectNum.setText("结算(" + selectednums + ")");
                    linShopcartAllPrice.setVisibility(View.VISIBLE);
                    if (selectednums > 0) {
                        txShopWarning.setVisibility(View.VISIBLE);
                    } else {
                        txShopWarning.setVisibility(View.GONE);
                    }
                    // Uses discountprice from the last reply; it is parsed as a number, and only a
                    // positive value shows the discount row.
                    if (Double.parseDouble(discountprice) > 0) {
                        linCartDiscount.setVisibility(View.VISIBLE);
                        txDiscount.setText(discountprice);
                    } else {
                        linCartDiscount.setVisibility(View.GONE);
                    }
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
        //结算或删除
        linSelectNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkout: counts rows marked 1 locally. The count is passed to onOrderInfo,
                // which compares it with the number of rows in the server's order preview.
                if (edits) {
                    int t = 0;
                    for (int c = 0; c < cartSelectlist.size(); c++) {
                        for (int s = 0; s < cartSelectlist.get(c).getShopSelBeans().size(); s++) {
                            for (int d = 0; d < cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                                if (cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 1) {
                                    t++;
                                }
                            }
                        }
                    }
                    // Nothing marked gives only a toast; no request is sent.
                    if (t == 0) {
                        ToastUtil.show(getActivity(), "请选择商品");
                    } else {
                        onOrderInfo(t);
                    }

                } else {
                    // Delete: each row marked 1 adds its cart id, joined with commas in traversal
                    // order, so rows with ids 11 and 15 give "11,15". Marks and rows are read at
                    // the same (c, s, d), which relies on both lists coming from one load.
                    deletelist.clear();
                    cartID = "";
                    for (int c = 0; c < cartSelectlist.size(); c++) {
                        for (int s = 0; s < cartSelectlist.get(c).getShopSelBeans().size(); s++) {
                            for (int d = 0; d < cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                                if (cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 1) {
                                    deletelist.add(shoppinglist.get(c).get(s).get(d).getCart_id());
                                    if (cartID.equals("")) {
                                        cartID = shoppinglist.get(c).get(s).get(d).getCart_id();
                                    } else {
                                        cartID = cartID + "," + shoppinglist.get(c).get(s).get(d).getCart_id();
                                    }
                                }
                            }
                        }
                    }
                    // An empty cartID means nothing is marked. Otherwise the confirmation popup
                    // opens and its delete button sends cartID.
                    if (cartID.equals("")) {
                        ToastUtil.show(getActivity(), "请选择商品");
                    } else {
                        onDePupo();
                    }
                }

            }
        });
        //全选或不选
        linSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In checkout mode only rows with state "3" can be selected, so both branches
                // leave other rows alone. Either way the request goes out with is_all "1" and an
                // empty id.
                if (edits) {
                    // Every row has a state other than "3", so there is nothing to select or
                    // deselect.
                    if (ALLINVALID) {
                        return;
                    }
                    // Deselect all: every project and shop mark becomes 2, and each row at 1
                    // becomes 2; rows marked 3 keep 3.
                    if (ALLSELECT) {
                        cartID = "";
                        selected = "0";
                        is_all = "1";
                        for (int c = 0; c < cartSelectlist.size(); c++) {
                            cartSelectlist.get(c).setProjectsel(2);
                            for (int s = 0; s < cartSelectlist.get(c).getShopSelBeans().size(); s++) {
                                cartSelectlist.get(c).getShopSelBeans().get(s).setShopsel(2);
                                for (int d = 0; d < cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                                    if (cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 1) {
                                        cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).setCommoditysel(2);
                                    }
                                }
                            }
                        }
                        ALLSELECT = false;
                        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                        onChangeSelect();
                    } else {
                        // Select all: rows with state "3" become 1. sc counts rows with another
                        // state; a shop whose rows all have another state gets 3, else 1. Example:
                        // a shop with one state "3" row and one other row gives marks 1 and
                        // unchanged, sc 1 of 2, so the shop gets 1.
                        cartID = "";
                        selected = "1";
                        is_all = "1";
                        for (int c = 0; c < cartSelectlist.size(); c++) {
                            for (int s = 0; s < cartSelectlist.get(c).getShopSelBeans().size(); s++) {
                                int sc = 0;
                                for (int d = 0; d < cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                                    if (cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() != 1 && shoppinglist.get(c).get(s).get(d).getState().equals("3")) {
                                        cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).setCommoditysel(1);
                                    } else if (!shoppinglist.get(c).get(s).get(d).getState().equals("3")) {
                                        sc++;
                                    }
                                }
                                if (cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().size() == sc) {
                                    cartSelectlist.get(c).getShopSelBeans().get(s).setShopsel(3);
                                } else {
                                    cartSelectlist.get(c).getShopSelBeans().get(s).setShopsel(1);
                                }
                            }
                            // A project gets 1 when at least one of its shops is 1, otherwise 3,
                            // which happens only when every shop had all rows of another state.
                            int st = 0;
                            for (int s = 0; s < cartSelectlist.get(c).getShopSelBeans().size(); s++) {
                                if (cartSelectlist.get(c).getShopSelBeans().get(s).getShopsel() == 1) {
                                    st++;
                                }
                            }
                            if (st > 0) {
                                cartSelectlist.get(c).setProjectsel(1);
                            } else {
                                cartSelectlist.get(c).setProjectsel(3);
                            }

                        }
                        ALLSELECT = true;
                        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                        onChangeSelect();
                    }
                } else {
                    // In delete mode the button covers every row whatever its state: deselect
                    // moves rows at 1 to 2, select sets every row, shop and project to 1. Both
                    // branches still send the change with is_all "1".
                    if (ALLSELECT) {
                        cartID = "";
                        selected = "0";
                        is_all = "1";
                        for (int c = 0; c < cartSelectlist.size(); c++) {
                            cartSelectlist.get(c).setProjectsel(2);
                            for (int s = 0; s < cartSelectlist.get(c).getShopSelBeans().size(); s++) {
                                cartSelectlist.get(c).getShopSelBeans().get(s).setShopsel(2);
                                for (int d = 0; d < cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                                    if (cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 1) {
                                        cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).setCommoditysel(2);
                                    }
                                }
                            }
                        }
                        ALLSELECT = false;
                        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                        onChangeSelect();
                    } else {
                        cartID = "";
                        selected = "1";
                        is_all = "1";
                        for (int c = 0; c < cartSelectlist.size(); c++) {
                            for (int s = 0; s < cartSelectlist.get(c).getShopSelBeans().size(); s++) {
                                for (int d = 0; d < cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                                    if (cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() != 1) {
                                        cartSelectlist.get(c).getShopSelBeans().get(s).getCommoditySelBeans().get(d).setCommoditysel(1);
                                    }
                                }
                                cartSelectlist.get(c).getShopSelBeans().get(s).setShopsel(1);
                            }
                            cartSelectlist.get(c).setProjectsel(1);
                        }
                        ALLSELECT = true;
                        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                        onChangeSelect();
                    }
                }
            }
        });
        // Casts the host to MainActivity, so this fragment has to be hosted there; the tap calls
        // ChangeCate.
        linCartFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).ChangeCate();
            }
        });
    }

    //购物车列表信息
    private void onShopCartInfo() {
        // uid and token come from the shared preferences Baseacivity.tjhdshop; missing values are
        // sent as empty strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        params.put("token", Baseacivity.tjhdshop.getString("token", ""));
        // The request is asynchronous and the lists are rebuilt in onSucess, so callers cannot
        // read them right after calling this method.
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.CartInfo).setParamser(params)
                .get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<ShopCartInfoBean>() {
            @Override
            public void onSucess(ShopCartInfoBean shopCartInfoBean) {
                // A null or empty list switches to the empty-cart layout and leaves the
                // accumulator lists and the existing adapter as they were.
                if (shopCartInfoBean.getList() != null && shopCartInfoBean.getList().size() > 0) {
                    nestCart.setVisibility(View.VISIBLE);
                    relaBottomCart.setVisibility(View.VISIBLE);
                    relaCartNodata.setVisibility(View.GONE);
                    txShoppingcartNum.setText("购物车 (" + shopCartInfoBean.getTotal_nums() + ")");
                    linSelectNum.setVisibility(View.VISIBLE);
                    relaShoppingEdit.setVisibility(View.VISIBLE);
                    // Totals are cached so the edit toggle can redraw the bar without a request.
                    selectednums = shopCartInfoBean.getSelected_nums();
                    selectedprice = shopCartInfoBean.getSelected_price();
                    discountprice = shopCartInfoBean.getTotal_discount_price();
                    if (edits) {
                        txSelectNum.setText("结算(" + selectednums + ")");
                        linShopcartAllPrice.setVisibility(View.VISIBLE);
                        if (selectednums > 0) {
                            txShopWarning.setVisibility(View.VISIBLE);
                        } else {
                            txShopWarning.setVisibility(View.GONE);
                        }
                        // The price is matched as text: "0" shows 0.00 with the money sign, "0.00"
                        // shows 暂无金额 and hides the sign, and any other string is shown as sent. So
                        // 0 and 0.00 display differently.
                        if (selectedprice.equals("0")) {
                            txAllMoney.setVisibility(View.VISIBLE);
                            txShopPriceAll.setText("0.00");
                        } else if (selectedprice.equals("0.00")) {
                            txShopPriceAll.setText("暂无金额");
                            txAllMoney.setVisibility(View.GONE);
                        } else {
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
                    // cs counts rows whose state is not "3"; if that is every row, ALLINVALID is
                    // set below.
                    int cs = 0;
                    for (int p = 0; p < shopCartInfoBean.getList().size(); p++) {
                        // Projects are collected in first-seen order, so the display order follows
                        // the server's row order; later rows of a known project add nothing here.
                        if (!projectlist.contains(shopCartInfoBean.getList().get(p).getProject_id())) {
                            projectlist.add(shopCartInfoBean.getList().get(p).getProject_id());
                            projectNamelist.add(shopCartInfoBean.getList().get(p).getProject_name());
                        }
                        // Each row is checked once: an unselected row with state "3" lowers
                        // ALLSELECT, a row with any other state is counted in cs.
                        if (shopCartInfoBean.getList().get(p).getState().equals("3") && !shopCartInfoBean.getList().get(p).getSelected().equals("1")) {
                            // This loop only ever lowers ALLSELECT and never raises it. Callers
                            // that want a fresh value set it to true before reloading, as leaving
                            // edit mode and deleting do. In edit mode an unselected invalid row
                            // lowers it too.
                            ALLSELECT = false;
                        } else if (!shopCartInfoBean.getList().get(p).getState().equals("3")) {
                            cs++;
                            if (!edits && !shopCartInfoBean.getList().get(p).getSelected().equals("1")) {
                                ALLSELECT = false;
                            }
                        }
                    }
                    // Example: three rows none of which has state "3" give cs 3 and the
                    // select_invalid icon; a single state "3" row among them clears ALLINVALID.
                    if (cs == shopCartInfoBean.getList().size()) {
                        ALLINVALID = true;
                        imaSelectAll.setBackgroundResource(R.mipmap.select_invalid);
                    } else {
                        ALLINVALID = false;
                    }
                    // Project marks: st counts unselected rows with state "3", ss rows with
                    // another state. Any st gives 2; all rows of another state give 3; otherwise
                    // 1. Example: two selected rows and one row of another state give st 0, ss 1
                    // of 3, so 1.
                    for (int p = 0; p < projectlist.size(); p++) {
                        List<ShopCartInfoBean.CartInfo> shoplis = new ArrayList<>();
                        int ss = 0;
                        int st = 0;
                        for (int sp = 0; sp < shopCartInfoBean.getList().size(); sp++) {
                            if (shopCartInfoBean.getList().get(sp).getProject_id().equals(projectlist.get(p))) {
                                shoplis.add(shopCartInfoBean.getList().get(sp));
                                if (shopCartInfoBean.getList().get(sp).getState().equals("3") && !shopCartInfoBean.getList().get(sp).getSelected().equals("1")) {
                                    st++;
                                } else if (!shopCartInfoBean.getList().get(sp).getState().equals("3")) {
                                    ss++;
                                }
                            }
                        }
                        // Each project id came from at least one row, so this list is not empty
                        // and cartSelectlist gains exactly one entry per project, index-aligned
                        // with projectlist.
                        if (!shoplis.isEmpty()) {
                            shoplists.add(shoplis);
                            CartSelectBean cartSelectBean = new CartSelectBean();
                            if (st > 0) {
                                cartSelectBean.setProjectsel(2);
                            } else if (ss == shoplis.size()) {
                                cartSelectBean.setProjectsel(3);
                            } else {
                                cartSelectBean.setProjectsel(1);
                            }
                            cartSelectlist.add(cartSelectBean);
                        }
                    }
                    // Distinct sid values per project in first-seen order; each entry of shoplists
                    // has at least one row, so slist is never empty and shoplist stays aligned
                    // with projectlist.
                    for (int t = 0; t < shoplists.size(); t++) {
                        List<String> slist = new ArrayList<>();
                        for (int s = 0; s < shoplists.get(t).size(); s++) {
                            if (!slist.contains(shoplists.get(t).get(s).getSid())) {
                                slist.add(shoplists.get(t).get(s).getSid());
                            }
                        }
                        if (!slist.isEmpty()) {
                            shoplist.add(slist);
                        }
                    }

                    // Builds shoppinglist and the shop and commodity marks. For each sid, rows of
                    // type "1" or "3" go into one group and each type "2" row gets its own group
                    // after it, so a type "2" row can be selected alone. Rows of any other type
                    // are not placed in any group.
                    for (int c = 0; c < shoplists.size(); c++) {
                        List<List<ShopCartInfoBean.CartInfo>> shopSlist = new ArrayList<>();
                        List<CartSelectBean.ShopSelBean> shopSelBeans = new ArrayList<>();
                        for (int d = 0; d < shoplist.get(c).size(); d++) {
                            List<ShopCartInfoBean.CartInfo> shoplis = new ArrayList<>();
                            CartSelectBean.ShopSelBean shopSelBean = new CartSelectBean.ShopSelBean();
                            List<CartSelectBean.ShopSelBean.CommoditySelBean> commoditySelBeans = new ArrayList<>();
                            // cn counts unselected rows with state "3", ci unselected rows with
                            // another state. Row marks: selected gives 1, otherwise 2 for state
                            // "3" and 3 for any other state.
                            int cn = 0;
                            int ci = 0;
                            for (int s = 0; s < shopCartInfoBean.getList().size(); s++) {
                                if (shopCartInfoBean.getList().get(s).getProject_id().equals(projectlist.get(c)) && shopCartInfoBean.getList().get(s).getSid().equals(shoplist.get(c).get(d))) {
                                    if (shopCartInfoBean.getList().get(s).getType().equals("1") || shopCartInfoBean.getList().get(s).getType().equals("3")) {
                                        shoplis.add(shopCartInfoBean.getList().get(s));
                                        CartSelectBean.ShopSelBean.CommoditySelBean commoditySelBean = new CartSelectBean.ShopSelBean.CommoditySelBean();
                                        if (shopCartInfoBean.getList().get(s).getSelected().equals("1")) {
                                            commoditySelBean.setCommoditysel(1);
                                            commoditySelBeans.add(commoditySelBean);
                                        } else {
                                            if (shopCartInfoBean.getList().get(s).getState().equals("3")) {
                                                commoditySelBean.setCommoditysel(2);
                                                cn++;
                                            } else if (!shopCartInfoBean.getList().get(s).getState().equals("3")) {
                                                ci++;
                                                commoditySelBean.setCommoditysel(3);
                                            }
                                            commoditySelBeans.add(commoditySelBean);
                                        }
                                    }
                                }
                            }
                            // Shop mark: any cn gives 2; all rows unselected with another state
                            // give 3; otherwise 1. Example: one selected row and one unselected
                            // row of another state give cn 0 and ci 1 of 2, so 1.
                            if (!shoplis.isEmpty()) {
                                shopSlist.add(shoplis);
                                if (cn > 0) {
                                    shopSelBean.setShopsel(2);
                                } else if (ci == shoplis.size()) {
                                    shopSelBean.setShopsel(3);
                                } else {
                                    shopSelBean.setShopsel(1);
                                }
                                shopSelBean.setCommoditySelBeans(commoditySelBeans);
                                shopSelBeans.add(shopSelBean);
                            }
                            // A second pass over all rows adds the type "2" rows of this project
                            // and sid; their mark follows only the selected flag, 1 or 2, whatever
                            // their state.
                            for (int s = 0; s < shopCartInfoBean.getList().size(); s++) {
                                if (shopCartInfoBean.getList().get(s).getProject_id().equals(projectlist.get(c)) && shopCartInfoBean.getList().get(s).getSid().equals(shoplist.get(c).get(d))) {
                                    if (shopCartInfoBean.getList().get(s).getType().equals("2")) {
                                        List<ShopCartInfoBean.CartInfo> cartInfolist = new ArrayList<>();
                                        CartSelectBean.ShopSelBean shopSelBean1 = new CartSelectBean.ShopSelBean();
                                        List<CartSelectBean.ShopSelBean.CommoditySelBean> selBeanList = new ArrayList<>();
                                        CartSelectBean.ShopSelBean.CommoditySelBean commoditySelBean = new CartSelectBean.ShopSelBean.CommoditySelBean();
                                        cartInfolist.add(shopCartInfoBean.getList().get(s));
                                        shopSlist.add(cartInfolist);
                                        if (shopCartInfoBean.getList().get(s).getSelected().equals("1")) {
                                            commoditySelBean.setCommoditysel(1);
                                            selBeanList.add(commoditySelBean);
                                            shopSelBean1.setShopsel(1);
                                        } else {
                                            commoditySelBean.setCommoditysel(2);
                                            selBeanList.add(commoditySelBean);
                                            shopSelBean1.setShopsel(2);
                                        }
                                        shopSelBean1.setCommoditySelBeans(selBeanList);
                                        shopSelBeans.add(shopSelBean1);
                                    }
                                }
                            }
                        }
                        // cartSelectlist.get(c) relies on project index c matching in both lists;
                        // shopSelBeans lines up with shopSlist because both gain an entry at the
                        // same points.
                        if (!shopSlist.isEmpty()) {
                            shoppinglist.add(shopSlist);
                            cartSelectlist.get(c).setShopSelBeans(shopSelBeans);

                        }
                    }
                    linSelectAll.setVisibility(View.VISIBLE);

                    // With ALLINVALID set, the select_invalid icon chosen above is kept.
                    if (!ALLINVALID) {
                        if (ALLSELECT) {
                            imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                        } else {
                            imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                        }
                    }
                    // A new adapter is made on every successful load with the current lists and
                    // mode; later changes reach it through ChangeEdi, UpProject and UpBuyNum.
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
                    recyShopCart.setLayoutManager(linearLayoutManager1);
                    recyShopCart.setNestedScrollingEnabled(false);
                    recyShopCart.setHasFixedSize(true);
                    shopCartProjectAdapter = new ShopCartProjectAdapter(getActivity(), projectlist, shoppinglist, projectNamelist, cartSelectlist, edits);
                    recyShopCart.setAdapter(shopCartProjectAdapter);
                    shopCartProjectAdapter.notifyDataSetChanged();
                } else {
                    // Empty cart: hides the list, bottom bar and edit button, shows the no-data
                    // layout, and the title loses its count.
                    nestCart.setVisibility(View.GONE);
                    relaBottomCart.setVisibility(View.GONE);
                    relaShoppingEdit.setVisibility(View.GONE);
                    relaCartNodata.setVisibility(View.VISIBLE);
                    txShoppingcartNum.setText("购物车");
                }
            }

            @Override
            public void error(String msg, int code) {
                // Connectivity is checked first; an APN type of 0 or no connection gives the
                // network toast whatever the code is.
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                } else {
                    // Codes 10101 and 401 clear the stored token with a synchronous commit, finish
                    // every activity through AppManager and post a sticky TjShowEvent, which
                    // EventBus also delivers to subscribers that register later. Any other code
                    // shows the server's message.
                    if (code == 10101 || code == 401) {
                        Baseacivity.edit.putString("token", "").commit();
                        ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                    } else ToastUtil.show(getActivity(), msg);
                }
            }

            @Override
            public ShopCartInfoBean convert(JsonElement jsonElement) {
                // Turns the reply body into the bean passed to onSucess.
                return JsonUtils.jsonToClass(jsonElement, ShopCartInfoBean.class);
            }
        });
    }

    /**
     * 改变选中的商品
     */
    private void onChangeSelect() {
        // Sends the selection change described by cartID, is_all and selected. The caller has
        // already changed the local marks; the reply only brings new totals.
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        params.put("token", Baseacivity.tjhdshop.getString("token", ""));
        params.put("id", cartID);
        params.put("is_all", is_all);
        params.put("selected", selected);
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.ChangeSelected).setParamser(params)
                .get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<ChangeSelectBean>() {
            @Override
            public void onSucess(ChangeSelectBean changeSelectBean) {
                // Same bar refresh as the cart load, using this reply's totals; the text depends
                // on the mode at reply time.
                selectednums = changeSelectBean.getSelected_nums();
                selectedprice = changeSelectBean.getSelected_price();
                discountprice = changeSelectBean.getTotal_discount_price();
                if (edits) {
                    txSelectNum.setText("结算(" + selectednums + ")");
                    linShopcartAllPrice.setVisibility(View.VISIBLE);
                    if (selectednums > 0) {
                        txShopWarning.setVisibility(View.VISIBLE);
                    } else {
                        txShopWarning.setVisibility(View.GONE);
                    }
                    if (selectedprice.equals("0")) {
                        txAllMoney.setVisibility(View.VISIBLE);
                        txShopPriceAll.setText("0.00");
                    } else if (selectedprice.equals("0.00")) {
                        txShopPriceAll.setText("暂无金额");
                        txAllMoney.setVisibility(View.GONE);
                    } else {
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
                // Hands the locally edited marks to the adapter; the rows are not reloaded.
                shopCartProjectAdapter.UpProject(cartSelectlist);
                shopCartProjectAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg, int code) {
                // Same connectivity and code handling as the cart load.
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                } else {
                    if (code == 10101 || code == 401) {
                        Baseacivity.edit.putString("token", "").commit();
                        ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                    } else ToastUtil.show(getActivity(), msg);
                }

            }

            @Override
            public ChangeSelectBean convert(JsonElement jsonElement) {
                return JsonUtils.jsonToClass(jsonElement, ChangeSelectBean.class);
            }
        });
    }

    /**
     * Sends one row's new quantity; cartID must hold that row's single id. type is always "input",
     * so num is the whole quantity rather than a step.
     */
    private void onChangeNum(int num) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        params.put("token", Baseacivity.tjhdshop.getString("token", ""));
        params.put("id", cartID);
        params.put("nums", num);
        params.put("type", "input");
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.ChangeNums).setParamser(params)
                .get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<ChangeSelectBean>() {
            @Override
            public void onSucess(ChangeSelectBean changeSelectBean) {
                // Totals after the quantity change; the row already holds the new buy_num set by
                // the caller.
                selectednums = changeSelectBean.getSelected_nums();
                selectedprice = changeSelectBean.getSelected_price();
                discountprice = changeSelectBean.getTotal_discount_price();
                if (edits) {
                    txSelectNum.setText("结算(" + selectednums + ")");
                    linShopcartAllPrice.setVisibility(View.VISIBLE);
                    if (selectednums > 0) {
                        txShopWarning.setVisibility(View.VISIBLE);
                    } else {
                        txShopWarning.setVisibility(View.GONE);
                    }
                    if (selectedprice.equals("0")) {
                        txAllMoney.setVisibility(View.VISIBLE);
                        txShopPriceAll.setText("0.00");
                    } else if (selectedprice.equals("0.00")) {
                        txShopPriceAll.setText("暂无金额");
                        txAllMoney.setVisibility(View.GONE);
                    } else {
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

                // Hands the rows, whose buy_num was changed before the request, to the adapter.
                shopCartProjectAdapter.UpBuyNum(shoppinglist);
                shopCartProjectAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg, int code) {
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                } else {
                    if (code == 10101 || code == 401) {
                        Baseacivity.edit.putString("token", "").commit();
                        ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                    } else ToastUtil.show(getActivity(), msg);
                }

            }

            @Override
            public ChangeSelectBean convert(JsonElement jsonElement) {
                return JsonUtils.jsonToClass(jsonElement, ChangeSelectBean.class);
            }
        });
    }

    /**
     * 删除购物车
     */
    private void onDeleteCart() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        params.put("token", Baseacivity.tjhdshop.getString("token", ""));
        // cartID is a single id from Delete or a comma-joined list from the delete button.
        params.put("id", cartID);
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.CartRemove).setParamser(params)
                .get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<ChangeSelectBean>() {
            @Override
            public void onSucess(ChangeSelectBean changeSelectBean) {
                // The totals are drawn, but the reload below replaces the list afterwards.
                selectednums = changeSelectBean.getSelected_nums();
                selectedprice = changeSelectBean.getSelected_price();
                discountprice = changeSelectBean.getTotal_discount_price();
                if (edits) {
                    txSelectNum.setText("结算(" + selectednums + ")");
                    linShopcartAllPrice.setVisibility(View.VISIBLE);
                    if (selectednums > 0) {
                        txShopWarning.setVisibility(View.VISIBLE);
                    } else {
                        txShopWarning.setVisibility(View.GONE);
                    }
                    if (selectedprice.equals("0")) {
                        txAllMoney.setVisibility(View.VISIBLE);
                        txShopPriceAll.setText("0.00");
                    } else if (selectedprice.equals("0.00")) {
                        txShopPriceAll.setText("暂无金额");
                        txAllMoney.setVisibility(View.GONE);
                    } else {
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

                // After a delete the whole cart is rebuilt from a fresh load, since the remaining
                // rows move to new indices.
                projectlist.clear();
                projectNamelist.clear();
                shoplist.clear();
                shoplists.clear();
                shoppinglist.clear();
                cartSelectlist.clear();
                ALLSELECT = true;
                onShopCartInfo();
            }

            @Override
            public void error(String msg, int code) {
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                } else {
                    if (code == 10101 || code == 401) {
                        Baseacivity.edit.putString("token", "").commit();
                        ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                    } else ToastUtil.show(getActivity(), msg);
                }

            }

            @Override
            public ChangeSelectBean convert(JsonElement jsonElement) {
                return JsonUtils.jsonToClass(jsonElement, ChangeSelectBean.class);
            }
        });

    }

    /**
     * 进入订单列表前的提交检查
     */
    private void onOrderInfo(int selectedCount) {
        // selectedCount is the number of items at 1 locally. An empty reply list, or one of a
        // different length, means some selected row could not be ordered; the user is told to
        // re-order and the cart reloads.
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        params.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        params.put("token", Baseacivity.tjhdshop.getString("token", ""));
        // The request carries no cart ids, only the user and project_id "0".
        params.put("project_id", "0");
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.CorderConfirm).setParamser(params).get()
                .setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<OrderBean>() {
            @Override
            public void onSucess(OrderBean orderBean) {
                // An empty list and a count mismatch are handled alike: toast and reload through
                // onShopData.
                if (orderBean.getList().isEmpty()) {
                    ToastUtil.show(getActivity(), "有商品失效，请重新下单");
                    onShopData();
                } else if (orderBean.getList().size() != selectedCount) {
                    ToastUtil.show(getActivity(), "有商品失效，请重新下单");
                    onShopData();
                } else {
                    // Counts match: opens OrderActivity with extras ordertype "cart" and iscart
                    // "1"; no ids travel in the intent.
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("ordertype", "cart");
                    intent.putExtra("iscart","1");
                    startActivity(intent);
                }
            }

            @Override
            public void error(String msg, int code) {
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                } else {
                    if (code == 10101 || code == 401) {
                        Baseacivity.edit.putString("token", "").commit();
                        ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", getActivity()));
                    } else if(code==40001){
                        ToastUtil.show(getActivity(), "有商品失效，请重新下单");
                        onShopData();
                    }else ToastUtil.show(getActivity(), msg);
                }
            }

            @Override
            public OrderBean convert(JsonElement jsonElement) {
                return JsonUtils.jsonToClass(jsonElement, OrderBean.class);
            }
        });
    }

    /**
     * 取消选中项目
     */
    public void CanProject(int position, int porject, boolean iscan) {
        // Deselects project position: the icon is cleared first and the project mark set to
        // porject. With iscan the change is sent to the server; without it, it stays local and the
        // bottom button shows the local count of rows at 1.
        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
        cartSelectlist.get(position).setProjectsel(porject);
        if (iscan) {
            cartID = "";
            // Every shop of the project gets 2 and each row at 1 gets 2, its cart id joined into
            // cartID; rows marked 3 are left. Example: rows at 1 with ids 21 and 22 give "21,22".
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().size(); j++) {
                cartSelectlist.get(position).getShopSelBeans().get(j).setShopsel(2);
                for (int c = 0; c < cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().size(); c++) {
                    if (cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().get(c).getCommoditysel() == 1) {
                        cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().get(c).setCommoditysel(2);
                        if (cartID.equals("")) {
                            cartID = shoppinglist.get(position).get(j).get(c).getCart_id();
                        } else {
                            cartID = cartID + "," + shoppinglist.get(position).get(j).get(c).getCart_id();
                        }
                    }
                }
            }
            is_all = "0";
            // t counts projects not at 1; any such project lowers ALLSELECT.
            int t = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                if (cartSelectlist.get(p).getProjectsel() != 1) {
                    t++;
                }
            }
            if (t != 0) {
                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }
            // Sent with is_all "0", so only the ids in cartID change; when no row was at 1, cartID
            // is empty.
            selected = "0";
            onChangeSelect();
        } else {
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().size(); j++) {
                cartSelectlist.get(position).getShopSelBeans().get(j).setShopsel(2);
                for (int c = 0; c < cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().size(); c++) {
                    if (cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().get(c).getCommoditysel() == 1) {
                        cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().get(c).setCommoditysel(2);
                    }
                }
            }
            int t = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                if (cartSelectlist.get(p).getProjectsel() != 1) {
                    t++;
                }
            }
            if (t != 0) {
                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }
            // Counts rows at 1 across the whole cart for the delete label, e.g. two projects with
            // 2 and 1 marked rows show 删除(3).
            int st = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                for (int s = 0; s < cartSelectlist.get(p).getShopSelBeans().size(); s++) {
                    for (int d = 0; d < cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                        if (cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 1) {
                            st++;
                        }
                    }
                }
            }
            txSelectNum.setText("删除(" + st + ")");
            shopCartProjectAdapter.UpProject(cartSelectlist);
            shopCartProjectAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Selects project position. With iscan, only rows with state "3" not yet at 1 are marked and
     * their ids collected; a shop becomes 3 if all its rows have another state, else 1, and the
     * project 1 if any shop is 1, else 3.
     */
    public void SelProject(int position, int porject, boolean iscan) {
        if (iscan) {
            cartID = "";
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().size(); j++) {
                int cs = 0;
                for (int c = 0; c < cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().size(); c++) {
                    if (shoppinglist.get(position).get(j).get(c).getState().equals("3") && cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().get(c).getCommoditysel() != 1) {
                        cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().get(c).setCommoditysel(1);
                        if (cartID.equals("")) {
                            cartID = shoppinglist.get(position).get(j).get(c).getCart_id();
                        } else {
                            cartID = cartID + "," + shoppinglist.get(position).get(j).get(c).getCart_id();
                        }
                    } else if (!shoppinglist.get(position).get(j).get(c).getState().equals("3")) {
                        cs++;
                    }
                }
                if (cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().size() == cs) {
                    cartSelectlist.get(position).getShopSelBeans().get(j).setShopsel(3);
                } else {
                    cartSelectlist.get(position).getShopSelBeans().get(j).setShopsel(1);
                }
            }
            int sp = 0;
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().size(); j++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(j).getShopsel() == 1) {
                    sp++;
                }
            }
            if (sp > 0) {
                cartSelectlist.get(position).setProjectsel(1);
            } else {
                cartSelectlist.get(position).setProjectsel(3);
            }
            // Only when some row changed is the project mark overwritten with porject and the
            // request sent; with nothing new to select, no request is made.
            if (!cartID.equals("")) {
                cartSelectlist.get(position).setProjectsel(porject);
                is_all = "0";
                int t = 0;
                // t counts projects at 1: none gives ALLSELECT false, all give true, any other
                // count leaves it as it was. Example: 2 of 3 projects at 1 keeps the previous
                // value.
                for (int p = 0; p < cartSelectlist.size(); p++) {
                    if (cartSelectlist.get(p).getProjectsel() == 1) {
                        t++;
                    }
                }
                if (t == 0) {
                    ALLSELECT = false;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                } else if (t == cartSelectlist.size()) {
                    ALLSELECT = true;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                }
                selected = "1";
                onChangeSelect();
            }
        } else {
            // Without iscan every row of the project, whatever its state, is set to 1 locally and
            // no request is sent.
            cartSelectlist.get(position).setProjectsel(1);
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().size(); j++) {
                cartSelectlist.get(position).getShopSelBeans().get(j).setShopsel(1);
                for (int c = 0; c < cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().size(); c++) {
                    cartSelectlist.get(position).getShopSelBeans().get(j).getCommoditySelBeans().get(c).setCommoditysel(1);
                }
            }

            int t = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                if (cartSelectlist.get(p).getProjectsel() == 1) {
                    t++;
                }
            }
            if (t == 0) {
                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            } else if (t == cartSelectlist.size()) {
                ALLSELECT = true;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
            }
            // Local count of rows at 1 for the delete label.
            int st = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                for (int s = 0; s < cartSelectlist.get(p).getShopSelBeans().size(); s++) {
                    for (int d = 0; d < cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                        if (cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 1) {
                            st++;
                        }
                    }
                }
            }
            txSelectNum.setText("删除(" + st + ")");
            shopCartProjectAdapter.UpProject(cartSelectlist);
            shopCartProjectAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 取消选中店铺
     */
    public void CanShop(int position, int shops, int type, boolean iscan) {
        // Deselects shop group shops of project position: ALLSELECT and the icon drop at once and
        // the group mark is set to type.
        ALLSELECT = false;
        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
        cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(type);
        if (iscan) {
            cartID = "";
            // Rows at 1 go to 2 and their ids are joined into cartID for the request.
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().size(); j++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).getCommoditysel() == 1) {
                    cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).setCommoditysel(2);
                    if (cartID.equals("")) {
                        cartID = shoppinglist.get(position).get(shops).get(j).getCart_id();
                    } else {
                        cartID = cartID + "," + shoppinglist.get(position).get(shops).get(j).getCart_id();
                    }
                }
            }
            // Any shop of the project not at 1 moves the project to 2; the project mark is never
            // raised here.
            int t = 0;
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().size(); j++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(j).getShopsel() != 1) {
                    t++;
                }
            }
            if (t != 0) {
                cartSelectlist.get(position).setProjectsel(2);
            }
            is_all = "0";
            // st counts projects at 1; the icon was already cleared above, so this only repeats it
            // when st is 0.
            int st = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                if (cartSelectlist.get(p).getProjectsel() == 1) {
                    st++;
                }
            }
            if (st == 0) {
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }
            // Sent with is_all "0" and selected "0"; cartID can be empty when no row was at 1.
            selected = "0";
            onChangeSelect();
        } else {
            // Local variant: the same mark changes without a request, then the delete label shows
            // the count of rows at 1.
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().size(); j++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).getCommoditysel() == 1) {
                    cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).setCommoditysel(2);
                }
            }
            int t = 0;
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().size(); j++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(j).getShopsel() != 1) {
                    t++;
                }
            }
            if (t != 0) {
                cartSelectlist.get(position).setProjectsel(2);
            }
            int st = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                if (cartSelectlist.get(p).getProjectsel() == 1) {
                    st++;
                }
            }
            if (st == 0) {
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }
            int sp = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                for (int s = 0; s < cartSelectlist.get(p).getShopSelBeans().size(); s++) {
                    for (int d = 0; d < cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                        if (cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 1) {
                            sp++;
                        }
                    }
                }
            }
            txSelectNum.setText("删除(" + sp + ")");
            shopCartProjectAdapter.UpProject(cartSelectlist);
            shopCartProjectAdapter.notifyDataSetChanged();
        }

    }

    public void SelShop(int position, int shops, int type, boolean iscan) {
        // With iscan, rows with state "3" not at 1 become 1 and their ids go into cartID; cs
        // counts rows with another state.
        if (iscan) {
            cartID = "";
            int cs = 0;
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().size(); j++) {
                if (shoppinglist.get(position).get(shops).get(j).getState().equals("3") && cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).getCommoditysel() != 1) {
                    cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).setCommoditysel(1);
                    if (cartID.equals("")) {
                        cartID = shoppinglist.get(position).get(shops).get(j).getCart_id();
                    } else {
                        cartID = cartID + "," + shoppinglist.get(position).get(shops).get(j).getCart_id();
                    }
                } else if (!shoppinglist.get(position).get(shops).get(j).getState().equals("3")) {
                    cs++;
                }
            }
            // If every row of the group has another state, the group gets 3 and the method returns
            // with no request and no adapter refresh.
            if (cs == cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().size()) {
                cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(3);
                return;
            }
            cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(type);
            // Only when some row changed: the project gets 1 if all its shops are at 1, else 2,
            // and the select-all state follows the count of projects at 1 as in SelProject.
            if (!cartID.equals("")) {
                cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(type);
                int st = 0;
                for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().size(); j++) {
                    if (cartSelectlist.get(position).getShopSelBeans().get(j).getShopsel() != 1) {
                        st++;
                    }
                }
                if (st == 0) {
                    cartSelectlist.get(position).setProjectsel(1);
                } else {
                    cartSelectlist.get(position).setProjectsel(2);
                }
                is_all = "0";
                int t = 0;
                for (int p = 0; p < cartSelectlist.size(); p++) {
                    if (cartSelectlist.get(p).getProjectsel() == 1) {
                        t++;
                    }
                }
                if (t == 0) {
                    ALLSELECT = false;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
                } else if (t == cartSelectlist.size()) {
                    ALLSELECT = true;
                    imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
                }
                selected = "1";
                onChangeSelect();
            }
        } else {
            // Local variant: every row of the group becomes 1 regardless of state, then the
            // project and select-all marks are recomputed and the delete label redrawn.
            cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(type);
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().size(); j++) {
                cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).setCommoditysel(1);
            }
            int st = 0;
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().size(); j++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(j).getShopsel() != 1) {
                    st++;
                }
            }
            if (st == 0) {
                cartSelectlist.get(position).setProjectsel(1);
            } else {
                cartSelectlist.get(position).setProjectsel(2);
            }
            int t = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                if (cartSelectlist.get(p).getProjectsel() == 1) {
                    t++;
                }
            }
            if (t == 0) {
                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            } else if (t == cartSelectlist.size()) {
                ALLSELECT = true;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
            }


            int sp = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                for (int s = 0; s < cartSelectlist.get(p).getShopSelBeans().size(); s++) {
                    for (int d = 0; d < cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                        if (cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 1) {
                            sp++;
                        }
                    }
                }
            }
            txSelectNum.setText("删除(" + sp + ")");
            shopCartProjectAdapter.UpProject(cartSelectlist);
            shopCartProjectAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 取消选中商品
     */
    public void CanCommodity(int position, int shops, int commodit, int type, boolean iscan) {
        // Deselects one row: ALLSELECT drops and the row mark is set to type.
        ALLSELECT = false;
        imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
        cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(commodit).setCommoditysel(type);
        if (iscan) {
            // The shop goes to 2 if any of its rows is not at 1, and the project to 2 if any of
            // its shops is not at 1; marks are only lowered here.
            int t = 0;
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().size(); j++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).getCommoditysel() != 1) {
                    t++;
                }
            }
            if (t != 0) {
                cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(2);
            }
            int sp = 0;
            for (int p = 0; p < cartSelectlist.get(position).getShopSelBeans().size(); p++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(p).getShopsel() != 1) {
                    sp++;
                }
            }
            if (sp != 0) {
                cartSelectlist.get(position).setProjectsel(2);
            }
            is_all = "0";
            int st = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                if (cartSelectlist.get(p).getProjectsel() != 1) {
                    st++;
                }
            }
            if (st != 0) {
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }
            // Only this row's id is sent, with is_all "0" and selected "0".
            cartID = shoppinglist.get(position).get(shops).get(commodit).getCart_id();
            selected = "0";
            onChangeSelect();
        } else {
            // Local variant with the same lowering rules and a delete label from the local count.
            int t = 0;
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().size(); j++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).getCommoditysel() != 1) {
                    t++;
                }
            }
            if (t != 0) {
                cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(2);
            }

            int st = 0;
            for (int p = 0; p < cartSelectlist.get(position).getShopSelBeans().size(); p++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(p).getShopsel() != 1) {
                    st++;
                }
            }
            if (st != 0) {
                cartSelectlist.get(position).setProjectsel(2);
            }
            int sp = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                if (cartSelectlist.get(p).getProjectsel() != 1) {
                    sp++;
                }
            }
            if (sp != 0) {
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }
            int sl = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                for (int s = 0; s < cartSelectlist.get(p).getShopSelBeans().size(); s++) {
                    for (int d = 0; d < cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                        if (cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 1) {
                            sl++;
                        }
                    }
                }
            }
            txSelectNum.setText("删除(" + sl + ")");
            shopCartProjectAdapter.UpProject(cartSelectlist);
            shopCartProjectAdapter.notifyDataSetChanged();
        }

    }

    public void SelCommodity(int position, int shops, int commodit, int type, boolean iscan) {
        // Sets one row's mark to type and recomputes upward. The shop becomes 1 only when all its
        // rows are at 1, else 2.
        cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(commodit).setCommoditysel(type);
        if (iscan) {
            int t = 0;
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().size(); j++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).getCommoditysel() != 1) {
                    t++;
                }
            }
            if (t == 0) {
                cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(1);
            } else {
                cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(2);
            }
            // The project is 1 when none of its shops is at 2, so shops at 3 do not hold it back.
            // Example: shop marks [1, 3] give project 1; [1, 2] give 2.
            int sp = 0;
            for (int p = 0; p < cartSelectlist.get(position).getShopSelBeans().size(); p++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(p).getShopsel() == 2) {
                    sp++;
                }
            }
            if (sp == 0) {
                cartSelectlist.get(position).setProjectsel(1);
            } else {
                cartSelectlist.get(position).setProjectsel(2);
            }
            is_all = "0";
            // ALLSELECT becomes true when no project is at 2, including carts where some projects
            // are at 3.
            int st = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                if (cartSelectlist.get(p).getProjectsel() == 2) {
                    st++;
                }
            }
            if (st == 0) {
                ALLSELECT = true;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
            } else {
                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }
            // Sends only this row's id with selected "1".
            cartID = shoppinglist.get(position).get(shops).get(commodit).getCart_id();
            selected = "1";
            onChangeSelect();
        } else {
            // Local variant with the same recomputation, ending with the delete label from the
            // local count.
            int t = 0;
            for (int j = 0; j < cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().size(); j++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(shops).getCommoditySelBeans().get(j).getCommoditysel() != 1) {
                    t++;
                }
            }
            if (t == 0) {
                cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(1);
            } else {
                cartSelectlist.get(position).getShopSelBeans().get(shops).setShopsel(2);
            }
            int sp = 0;
            for (int p = 0; p < cartSelectlist.get(position).getShopSelBeans().size(); p++) {
                if (cartSelectlist.get(position).getShopSelBeans().get(p).getShopsel() == 2) {
                    sp++;
                }
            }
            if (sp == 0) {
                cartSelectlist.get(position).setProjectsel(1);
            } else {
                cartSelectlist.get(position).setProjectsel(2);
            }
            int spa = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                if (cartSelectlist.get(p).getProjectsel() == 2) {
                    spa++;
                }
            }
            if (spa == 0) {
                ALLSELECT = true;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_select);
            } else {
                ALLSELECT = false;
                imaSelectAll.setBackgroundResource(R.mipmap.shop_cart_no);
            }
            int sl = 0;
            for (int p = 0; p < cartSelectlist.size(); p++) {
                for (int s = 0; s < cartSelectlist.get(p).getShopSelBeans().size(); s++) {
                    for (int d = 0; d < cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().size(); d++) {
                        if (cartSelectlist.get(p).getShopSelBeans().get(s).getCommoditySelBeans().get(d).getCommoditysel() == 1) {
                            sl++;
                            Log.e("dsdsdsdfdf", "" + sl);
                        }
                    }
                }
            }
            txSelectNum.setText("删除(" + sl + ")");
            shopCartProjectAdapter.UpProject(cartSelectlist);
            shopCartProjectAdapter.notifyDataSetChanged();

        }

    }

    /**
     * 数量加法
     */
    public void CommAddNum(int position, int shops, int commodit, int buy_num) {
        // Stores the new quantity on the row before the request so the adapter shows it when the
        // reply arrives; buy_num is the absolute value sent as nums.
        cartID = shoppinglist.get(position).get(shops).get(commodit).getCart_id();
        shoppinglist.get(position).get(shops).get(commodit).setBuy_num(String.valueOf(buy_num));
        onChangeNum(buy_num);
    }

    /**
     * 数量减法
     */
    public void CommReduceNum(int position, int shops, int commodit, int buy_num) {
        // Same steps as CommAddNum; the caller supplies the already lowered quantity.
        cartID = shoppinglist.get(position).get(shops).get(commodit).getCart_id();
        shoppinglist.get(position).get(shops).get(commodit).setBuy_num(String.valueOf(buy_num));
        onChangeNum(buy_num);
    }

    /**
     * 点击删除
     */
    public void Delete(int position, int shops, int commodit) {
        // Deletes one row: cartID and deletelist hold only its id, and the confirmation popup
        // sends it.
        deletelist.clear();
        cartID = shoppinglist.get(position).get(shops).get(commodit).getCart_id();
        deletelist.add(cartID);
        onDePupo();
    }

    /**
     * 编辑购物车商品数量
     */
    public void CommBuyNum(int position, int shops, int commodit, String num) {
        // num is the quantity text that the popup field starts with.
        onBuyNumPupo(position, shops, commodit,num);
    }

    //编辑购物车商品数量
    private void onBuyNumPupo(int proPosition, int shopPosition, int position,String buynum) {
        // Popup of 270 by 186 dp, focusable so its EditText can take input. The activity window is
        // dimmed to alpha 0.5 while it shows and restored by the dismiss listener.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popu_shopping_change_buy, null, false);
        PopupWindow popupWindow = new PopupWindow(inflate, new DensityUtils().dip2px(getActivity(), 270), new DensityUtils().dip2px(getActivity(), 186));
        popupWindow.setContentView(inflate);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(layoutParams);
        LinearLayout linShopbuyCancle = inflate.findViewById(R.id.lin_shopbuy_cancle);
        LinearLayout linShopbuyNum = inflate.findViewById(R.id.lin_shopbuy_num);
        LinearLayout linNumReduce = inflate.findViewById(R.id.lin_num_reduce);
        LinearLayout linNumAdd = inflate.findViewById(R.id.lin_num_add);
        EditText editnum = inflate.findViewById(R.id.edi_popu_num);
        TextView txReduce = inflate.findViewById(R.id.tx_reduce);
        TextView txNumAdd = inflate.findViewById(R.id.tx_num_add);
        editnum.setText(buynum);
        editnum.setSelection(editnum.length());
        // ediBuyNum starts as the shown quantity, so confirming without typing sends it again.
        ediBuyNum = buynum;
        linNumReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text does nothing; Integer.parseInt throws on non-digit text. The value is
                // decremented only while above the minimum, and the minus turns grey when this
                // step lands on the minimum. Example: minimum 5, field 6, gives 5 and grey.
                if (editnum.getText().toString().equals("")) {
                    return;
                }
                if (Integer.parseInt(editnum.getText().toString()) > Integer.parseInt(shoppinglist.get(proPosition).get(shopPosition).get(position).getMinimum())) {
                    if (Integer.parseInt(editnum.getText().toString()) == Integer.parseInt(shoppinglist.get(proPosition).get(shopPosition).get(position).getMinimum()) + 1) {
                        txReduce.setTextColor(Color.parseColor("#cccccc"));
                    } else {
                        txReduce.setTextColor(Color.parseColor("#444444"));
                    }
                    editnum.setText(Integer.parseInt(editnum.getText().toString()) - 1 + "");
                } else {
                    txReduce.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });
        // Plus caps at 9999: from 9999 the text stays 9999. Otherwise it adds one and turns the
        // minus dark again.
        linNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editnum.getText().toString().equals("")) {
                    return;
                }
                if (Integer.parseInt(editnum.getText().toString()) + 1 > 9999) {
                    editnum.setText("9999");
                } else {
                    editnum.setText(Integer.parseInt(editnum.getText().toString()) + 1 + "");
                    txReduce.setTextColor(Color.parseColor("#444444"));
                }
            }
        });
        editnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including those made by the plus and minus buttons, updates
                // ediBuyNum, so the confirm button reads the latest text.
                ediBuyNum = s.toString();
            }
        });
        linShopbuyCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        linShopbuyNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks in order: empty text gives a toast; above 9999 resets to 9999; below the
                // row's minimum resets to the minimum, e.g. minimum 10 and input 8 set 10 and show
                // 商品起订量不得小于10件. Only a value in range dismisses, hides the keyboard, stores
                // buy_num and sends it. Integer.parseInt throws on text that is not an integer.
                if (!ediBuyNum.equals("")) {
                    if (Integer.parseInt(ediBuyNum) > 9999) {
                        editnum.setText("9999");
                        ToastUtil.show(getActivity(), "最多选择9999件商品");
                    } else if (Integer.parseInt(ediBuyNum) < Integer.parseInt(shoppinglist.get(proPosition).get(shopPosition).get(position).getMinimum())) {
                        editnum.setText(shoppinglist.get(proPosition).get(shopPosition).get(position).getMinimum());
                        ToastUtil.show(getActivity(), "商品起订量不得小于" + Integer.parseInt(shoppinglist.get(proPosition).get(shopPosition).get(position).getMinimum()) + "件");
                    } else {
                        popupWindow.dismiss();
                        initcloseKeyBoard();
                        cartID = shoppinglist.get(proPosition).get(shopPosition).get(position).getCart_id();
                        shoppinglist.get(proPosition).get(shopPosition).get(position).setBuy_num(ediBuyNum);
                        onChangeNum(Integer.parseInt(ediBuyNum));
                    }
                } else {
                    ToastUtil.show(getActivity(), "请输入需要购买商品数量");
                }
            }
        });
        // Restores full opacity and clears the dim flag on every dismissal, including the confirm
        // path.
        popupWindow.setOnDismissListener(() -> {
            layoutParams.alpha = 1f;
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(layoutParams);

        });
        // Shown centered in the window with no offset.
        popupWindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.activity_main, null), Gravity.CENTER, 0, 0);
    }

    //删除商品的确认
    private void onDePupo() {
        // Delete confirmation of 270 by 140 dp; it is not focusable and dims the window like the
        // quantity popup.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popu_shopping_delete, null, false);
        PopupWindow popupWindow = new PopupWindow(inflate, new DensityUtils().dip2px(getActivity(), 270), new DensityUtils().dip2px(getActivity(), 140));
        popupWindow.setContentView(inflate);
        popupWindow.setOutsideTouchable(false);
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(layoutParams);
        LinearLayout linCancle = inflate.findViewById(R.id.lin_shopcart_cancle);
        LinearLayout linDelete = inflate.findViewById(R.id.lin_shopcart_delete);
        linCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The popup is dismissed before the request; onDeleteCart sends whatever cartID holds at
        // that moment, set by Delete or the delete button.
        linDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                onDeleteCart();
            }
        });
        popupWindow.setOnDismissListener(() -> {
            layoutParams.alpha = 1f;
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(layoutParams);
        });
        popupWindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.activity_main, null), Gravity.CENTER, 0, 0);
    }

    /**
     * Hides the soft keyboard for the activity window; peekDecorView returns null when no decor
     * view exists yet, and the call is skipped then.
     */
    private void initcloseKeyBoard() {
        //强制隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getWindow().peekDecorView();
        if (null != view) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
