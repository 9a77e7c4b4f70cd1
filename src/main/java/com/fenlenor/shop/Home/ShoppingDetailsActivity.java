/*
 * Shows one product: it requests the product record, then fills a banner, the selected SKU's title
 * and price, brand tags, shop scores, the first review, detail images and a parameter table. The
 * response is kept in shoppingDetailsBeans, and isSelect indexes its SKU list. The page, the SKU
 * popup, the remark popup and the cart, order and project requests all read these two shared
 * values. Bottom buttons open the SKU popup in a mode string ("cart", "buy", "select",
 * "projectselect") that decides whether confirming adds to the cart, opens OrderActivity with a
 * JSON payload or just closes. SKUs of type "3" first pass through a remark popup whose rows live
 * in markslist. The intent extras shoptype, projectId and state choose the bottom bar, the price
 * shown and whether buying is allowed.
 */
package com.fenlenor.shop.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.ImageAdapter;
import com.fenlenor.shop.Home.Adapter.ShopDetailsAdapter;
import com.fenlenor.shop.Home.Adapter.ShopDetailsCommentAdapter;
import com.fenlenor.shop.Home.Adapter.ShopParameterAdapter;
import com.fenlenor.shop.Home.Adapter.ShopRemarkAdapter;
import com.fenlenor.shop.Home.Bean.AddCart;
import com.fenlenor.shop.Home.Bean.AddCartBean;
import com.fenlenor.shop.Home.Bean.HomeBannerBean;
import com.fenlenor.shop.Home.Bean.ShoppingDetailsBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 内容:商铺详情页
 */
public class ShoppingDetailsActivity extends Baseacivity {
    /**
     * Back arrow inside the fading top bar. imaBannerBack is a second back arrow over the banner,
     * and the scroll listener shows that one only while the top bar is hidden near the top of the
     * page.
     */
    @BindView(R.id.ima_shopdetails_back)
    ImageView imaShopdetailsBack;
    @BindView(R.id.txt_details_price)
    TextView txDetailsPrice;
    @BindView(R.id.txt_details_num)
    TextView txDetailsNum;
    @BindView(R.id.txt_xq)
    TextView txXq;
    /**
     * Top tab bar holding the goods and details tabs. initDatas starts it at alpha 0, and the
     * scroll listener then sets its alpha to scrollY / 250. It also toggles its visibility and
     * clickability, so it cannot take taps while the page is scrolled less than 30 px.
     */
    @BindView(R.id.rela_shopdetails_bar)
    RelativeLayout reShopdetailsBar;
    /**
     * Made visible when the product is marked unavailable, either by a non-null state extra or by
     * the selected SKU having sku_status other than 1.
     */
    @BindView(R.id.lin_banner_invalid)
    LinearLayout linBannerInvalid;
    /**
     * Holds the "current/total" banner counter. It is only made visible when the response carries
     * at least one image.
     */
    @BindView(R.id.lin_banner_num)
    LinearLayout linBannerNum;
    @BindView(R.id.ima_banner_back)
    ImageView imaBannerBack;
    @BindView(R.id.txt_banner_num)
    TextView txBannerNum;
    @BindView(R.id.ban_shoppingdetails_photo)
    Banner banShopPhoto;
    @BindView(R.id.txt_shop_details_name)
    TextView txShopDetailsName;
    @BindView(R.id.txt_shop_type)
    TextView txShopType;
    /**
     * Brand tag strip filled from the response's tag list. Tapping a tag opens BrandDetailActivity
     * with that tag's id. The strip is hidden when the list is empty.
     */
    @BindView(R.id.flo_details_label)
    TagFlowLayout floDetailsLabel;
    @BindView(R.id.tv_shopping_name)
    TextView txShoppingName;
    @BindView(R.id.txt_quality_num)
    TextView txQualityNum;
    @BindView(R.id.txt_time_num)
    TextView txTimeNum;
    @BindView(R.id.txt_shop_service_num)
    TextView txShopServiceNum;
    @BindView(R.id.ima_shop_photo)
    ImageView imaShopPhoto;
    /**
     * The three shopkeeper label views pair by index with txQualityNum, txTimeNum and
     * txShopServiceNum. onSucess fills each pair from entries 0, 1 and 2 of the shop's score list:
     * label here, level there.
     */
    @BindView(R.id.txt_shopkeeper_one)
    TextView txShopkeeperOne;
    @BindView(R.id.txt_shopkeeper_two)
    TextView txShopkeeperTwo;
    @BindView(R.id.txt_shopkeeper_three)
    TextView txShopkeeperThree;
    @BindView(R.id.cir_shop_people)
    CircleImageView cirimaShopPeople;
    @BindView(R.id.txt_shop_people_name)
    TextView txShopPeopleName;
    @BindView(R.id.txt_shop_details_type)
    TextView txShopDetailsType;
    @BindView(R.id.txt_shop_commit)
    TextView txShopCommit;
    @BindView(R.id.recy_shopdetail_photo)
    RecyclerView recyShopdetailPhoto;
    @BindView(R.id.txt_details)
    TextView txDetails;
    @BindView(R.id.recy_shop_details)
    RecyclerView recyShopDetails;
    @BindView(R.id.txt_parameter)
    TextView txParameter;
    @BindView(R.id.recy_shop_parameter)
    RecyclerView recyShopParameter;
    @BindView(R.id.tx_shopping)
    TextView txShopping;
    @BindView(R.id.txt_commit)
    TextView txCommit;
    @BindView(R.id.txt_detail)
    TextView txDetail;
    /**
     * Tab underline views. Every handler in this class sets the comment underline GONE, so only
     * the goods or the details underline is ever shown, matching whichever tab text is drawn dark
     * (#111111).
     */
    @BindView(R.id.view_shop_label)
    View viewShopLabel;
    @BindView(R.id.view_commit_label)
    View viewCommitLabel;
    @BindView(R.id.view_details_label)
    View viewDetailsLabel;
    @BindView(R.id.rela_shop_type_select)
    RelativeLayout relaShopTypeSelect;
    @BindView(R.id.rela_shopping_details)
    RelativeLayout relaShoppingDetails;
    @BindView(R.id.rela_shoppings)
    RelativeLayout relaShoppings;
    @BindView(R.id.rela_details_entry)
    RelativeLayout relaDetailsEntry;
    @BindView(R.id.rela_details)
    RelativeLayout relaDetails;
    @BindView(R.id.rela_evaluate)
    RelativeLayout relaEvaluate;
    @BindView(R.id.rela_shop)
    RelativeLayout relaShop;
    @BindView(R.id.rela_shop_details)
    RelativeLayout relaShopDetails;
    @BindView(R.id.rela_parameter)
    RelativeLayout relaParameter;
    @BindView(R.id.nest_shop_details)
    NestedScrollView nestShopDetails;
    /**
     * Project price marker and struck-through reference price. They are shown next to the main
     * price when a project context applies (shoptype "project"/"purchase", or a projectId other
     * than "0"), and hidden for SKU types "2" and "3".
     */
    @BindView(R.id.ima_project_price)
    ImageView imaProjectPrice;
    @BindView(R.id.txt_project_price)
    TextView txProjectPrice;
    @BindView(R.id.lin_shoppingcart_add)
    LinearLayout linShoppingcartAdd;
    /**
     * Gate read by txNumber's click listener. At 1 a tap gives the quantity field focus and the
     * soft keyboard; at 0 the tap clears focus instead. The initial popup render sets it to 1 only
     * for type "1" SKUs. A tag tap sets it to 1 for types "1" and "3" and to 0 otherwise.
     */
    private int isclicks;//判断是否可以编辑订购量
    private TagFlowLayout flowLayout;//型号TagFlowLayout
    /**
     * Mirror of txNumber's text, kept current by the popup's TextWatcher. The relaShop layout
     * listener reads it to range-check the quantity; an empty string skips that check.
     */
    private String number = "";//订购量
    /**
     * Product id from the "id" extra. It is sent as "id" for details, cart and order, and as
     * "product_id" for the project request.
     */
    private String id_2;//编号
    /**
     * Starts as the "sku_id" extra used to fetch details. A tag tap in the SKU popup replaces it
     * with the tapped SKU's sku_code, and the order payload reads it from here. The cart and
     * project requests instead read sku_code straight from the SKU at isSelect.
     */
    private String sku_id;//编号
    private EditText txNumber;
    /**
     * Index into the response's SKU list, shared by every popup and request. onSucess and each
     * popup opening set it to the SKU flagged selected (the last one if several are flagged), and
     * a tag tap moves it to the tapped position. It stays 0 when no SKU is flagged.
     */
    private int isSelect;//判断点击了第几个
    private RelativeLayout rela_test;
    /**
     * project_id is set to "0" in initDatas when the extra is missing. Every price branch tests
     * for "0": "0" shows the plain price, anything else shows the batch price with the
     * struck-through reference price. project_name is only forwarded by the cart request.
     */
    private String project_id, project_name;//立项项目id
    private int SELECT_PROJECT = 10005;
    /**
     * Parallel lists of detail-image thumbnail and full URLs, appended in onSucess in the same
     * order as the detail adapter's items. A tapped position therefore indexes the same picture in
     * both when they are passed to PhotoDetailsActivity.
     */
    private ArrayList<String> Abbreviation = new ArrayList<>();
    private ArrayList<String> Original = new ArrayList<>();
    /**
     * "project" shows the purchase bottom bar and opens the SKU popup in "projectselect" mode;
     * "purchase" hides every bottom bar and the SKU selector. Null gives the standard cart/buy
     * bar, and price display then depends on project_id instead.
     */
    private String shoptype;//判断是否是专区
    @BindView(R.id.lin_purchase_add)
    LinearLayout linPurchaseAdd;
    @BindView(R.id.rela_shopping_purchase)
    RelativeLayout relaShoppingPurchase;
    @BindView(R.id.rela_shopping_purchasecart)
    RelativeLayout relaShoppingPurchasecart;
    @BindView(R.id.rela_bottom)
    RelativeLayout relaBottom;
    @BindView(R.id.rela_purchase_bottom)
    RelativeLayout relaPurchaseBottom;
    /**
     * Quantity sent to the cart and order requests. onSucess seeds it with "1" for type "2" SKUs
     * and the SKU minimum otherwise. Each popup confirm overwrites it, with the minimum for type
     * "3" and the quantity field's text for the rest.
     */
    private String buynums;//购买量
    @BindView(R.id.tx_shopping_purchasecart_num)
    TextView txShoppingPurchasecartNum;
    @BindView(R.id.lin_shopping_pay)
    LinearLayout linShoppingPay;
    @BindView(R.id.tx_shopping_pay_invalid)
    TextView txShoppingPayInvalid;
    @BindView(R.id.rela_standard_bottom)
    RelativeLayout relaStandardBottom;
    @BindView(R.id.rela_shopping)
    RelativeLayout relaShopping;
    /**
     * Forwarded unchanged as "material_id" by onProjectAdd; nothing else in this class reads it.
     */
    private String material_id;//立项项目物资id
    /**
     * Null until the details response arrives, then it holds the whole product. Several handlers
     * dereference it, and the SKU selector and project-add handlers return early while it is null.
     */
    private ShoppingDetailsBean shoppingDetailsBeans;
    ImageView imaBrandSelect;
    LinearLayout linBrandSelect;
    @BindView(R.id.rela_shopping_cart)
    RelativeLayout relaShoppingCart;
    @BindView(R.id.tx_shopping_cart_num)
    TextView txShoppingCartNum;
    @BindView(R.id.lin_cart_circle)
    LinearLayout linCartCircle;
    /**
     * Non-null means buying is disabled. The cart and buy buttons return immediately, and onSucess
     * greys them out. It comes from the "state" extra, or onSucess sets it to "invalid" when the
     * selected SKU's sku_status is not 1.
     */
    private String state;//是否失效
    @BindView(R.id.tx_shoppingcart_add)
    TextView txShoppingcartAdd;
    @BindView(R.id.tx_volume)
    TextView txVolume;
    @BindView(R.id.tx_shop_details_money)
    TextView txShopDetailsMoney;
    /**
     * Adapter for the remark popup's rows. A new one is built on each onMoreRemark call over the
     * shared markslist, and OnDeleteMore and the add-row button refresh it after changing the
     * list.
     */
    private ShopRemarkAdapter shopRemarkAdapter;
    /**
     * Remark rows for type "3" SKUs. onMoreRemark resets it to one empty row each time it opens,
     * AddShopRemark and OnDeleteMore edit it by position, and the cart and order payloads join it
     * with ";". It is not cleared after a request, so later payloads carry the last remarks
     * entered.
     */
    private List<String> markslist = new ArrayList<>();


    @Override
    protected int setLayout() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected void initDatas() {
        imaBrandSelect = findViewById(R.id.ima_brand_select);
        linBrandSelect = findViewById(R.id.lin_brand_select);
        // The top bar starts fully transparent so the banner shows unobstructed until the first
        // scroll event recomputes its alpha.
        reShopdetailsBar.setAlpha(0);
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        sku_id = intent.getStringExtra("sku_id");
        shoptype = intent.getStringExtra("shoptype");
        state = intent.getStringExtra("state");
        project_id = intent.getStringExtra("projectId");
        project_name = intent.getStringExtra("project_name");
        material_id = intent.getStringExtra("material_id");
        // Defaulting to "0" lets every later project_id.equals call run without a null check. Cart
        // and project requests then send "0" when no project was passed in.
        if (project_id == null) {
            project_id = "0";
        }
        // The request runs asynchronously, and all content views are filled in its success
        // callback. Until then shoppingDetailsBeans stays null.
        onShopingInfo();
    }

    @Override
    protected void processLogic() {
        // Only registers listeners. The views they touch get data later, once onShopingInfo's
        // callback runs.
        onClick();
    }

    //点击事件
    private void onClick() {
        imaShopdetailsBack.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imaBannerBack.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        relaShoppingDetails.setOnClickListener(new View.OnClickListener() {//商品详情
            @Override
            public void onClick(View view) {
                // Jumps to the top of the detail block and applies the same tab styling as the
                // scroll listener's band from 1900 px, so the tabs agree with the position.
                nestShopDetails.scrollTo(0, relaDetails.getTop());
                viewShopLabel.setVisibility(View.GONE);
                viewCommitLabel.setVisibility(View.GONE);
                viewDetailsLabel.setVisibility(View.VISIBLE);
                imaBannerBack.setVisibility(View.GONE);
                txShopping.setTextColor(Color.parseColor("#666666"));
                txCommit.setTextColor(Color.parseColor("#666666"));
                txDetail.setTextColor(Color.parseColor("#111111"));
            }
        });
        relaShoppings.setOnClickListener(new View.OnClickListener() {//商品
            @Override
            public void onClick(View view) {
                // FOCUS_UP is the View constant reached through the instance; fullScroll with it
                // moves the page to the very top, where the banner back arrow is shown again.
                nestShopDetails.fullScroll(nestShopDetails.FOCUS_UP);
                viewShopLabel.setVisibility(View.VISIBLE);
                viewCommitLabel.setVisibility(View.GONE);
                viewDetailsLabel.setVisibility(View.GONE);
                imaBannerBack.setVisibility(View.VISIBLE);
                txShopping.setTextColor(Color.parseColor("#111111"));
                txCommit.setTextColor(Color.parseColor("#666666"));
                txDetail.setTextColor(Color.parseColor("#666666"));
            }
        });
        nestShopDetails.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The alpha grows linearly with scroll distance. For example, scrollY 100 gives
                // 100 / 250 = 0.4, and from 250 px down the bar is fully opaque.
                reShopdetailsBar.setAlpha(scrollY / 250f);
                // Three bands of scrollY choose the tab state. Below 30 the bar is hidden and
                // untappable and the banner back arrow shows. From 30 to 1899 the bar shows with
                // the goods tab active. From 1900 on, the details tab is active. For example,
                // scrollY 500 falls in the middle band.
                if (scrollY >= 0 && scrollY < 30) {
                    imaBannerBack.setVisibility(View.VISIBLE);
                    reShopdetailsBar.setVisibility(View.GONE);
                    reShopdetailsBar.setClickable(false);
                } else if (30 <= scrollY && scrollY < 1900) {
                    reShopdetailsBar.setVisibility(View.VISIBLE);
                    reShopdetailsBar.setClickable(true);
                    viewShopLabel.setVisibility(View.VISIBLE);
                    viewCommitLabel.setVisibility(View.GONE);
                    viewDetailsLabel.setVisibility(View.GONE);
                    imaBannerBack.setVisibility(View.GONE);
                    txShopping.setTextColor(Color.parseColor("#111111"));
                    txCommit.setTextColor(Color.parseColor("#666666"));
                    txDetail.setTextColor(Color.parseColor("#666666"));
                } else {
                    reShopdetailsBar.setVisibility(View.VISIBLE);
                    reShopdetailsBar.setClickable(true);
                    viewShopLabel.setVisibility(View.GONE);
                    viewCommitLabel.setVisibility(View.GONE);
                    viewDetailsLabel.setVisibility(View.VISIBLE);
                    imaBannerBack.setVisibility(View.GONE);
                    txShopping.setTextColor(Color.parseColor("#666666"));
                    txCommit.setTextColor(Color.parseColor("#666666"));
                    txDetail.setTextColor(Color.parseColor("#111111"));
                }
            }
        });
        relaShopTypeSelect.setOnClickListener(new View.OnClickListener() {//型号选择
            @Override
            public void onClick(View view) {
                // Opens the selector only after the response has loaded at least one SKU. Project
                // pages use "projectselect", which hides the quantity row because adding to a
                // project sends no quantity.
                if (shoppingDetailsBeans != null && shoppingDetailsBeans.getSku().size() > 0) {
                    if (shoptype != null && shoptype.equals("project")) {
                        showShoppingType("projectselect");
                    } else {
                        showShoppingType("select");
                    }
                }
            }
        });

        relaShop.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Both bottoms must be non-zero, so the first layout pass (oldBottom 0) is
                // ignored. A smaller bottom means relaShop shrank, and the cursor is moved to the
                // end of the quantity text. A larger bottom means it grew back, and the entered
                // quantity is checked.
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > 0) {
                    txNumber.setSelection(txNumber.getText().length());
                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > 0) {
                    if (!number.isEmpty()) {
                        // Only type "1" SKUs are range-checked. Below the minimum the field resets
                        // to the minimum at 12sp with a toast. Values from 1000 to 9999 keep their
                        // text at 10sp. Above 9999 the field is clamped to "9999". For example,
                        // minimum "10" with "5" typed resets to "10".
                        if (shoppingDetailsBeans.getSku().get(isSelect).getType().equals("1")) {
                            if (Integer.parseInt(number) < Integer.parseInt(shoppingDetailsBeans.getSku().get(isSelect).getMinimum())) {
                                ToastUtil.show(ShoppingDetailsActivity.this, "数量不能低于起订量");
                                txNumber.setText(shoppingDetailsBeans.getSku().get(isSelect).getMinimum());
                                txNumber.setTextSize(12);
                            } else if (1000 <= Integer.parseInt(number) && Integer.parseInt(number) <= 9999) {
                                txNumber.setTextSize(10);
                            } else if (Integer.parseInt(number) > 9999) {
                                txNumber.setText("9999");
                                txNumber.setTextSize(10);
                                ToastUtil.show(ShoppingDetailsActivity.this, "最多订购9999件商品");
                            }
                        }
                    }
                }
            }
        });

        linShoppingcartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the product is marked unavailable the cart and buy buttons do nothing, even
                // though they remain visible.
                if (state != null) {
                    return;
                }
                showShoppingType("cart");
            }
        });

        linShoppingPay.setOnClickListener(new View.OnClickListener() {//立即购买
            @Override
            public void onClick(View view) {
                if (state != null) {
                    return;
                }
                showShoppingType("buy");
            }
        });

        linPurchaseAdd.setOnClickListener(new View.OnClickListener() {//添加项目
            @Override
            public void onClick(View view) {
                if (shoppingDetailsBeans == null) {
                    return;
                }
                // Type "3" SKUs need filled remarks before a project add. If there are none, or
                // any row is still empty, the remark popup opens in "projectselect" mode. That
                // popup's save only closes it, so a second tap here then reaches onProjectAdd with
                // the filled rows.
                if (shoppingDetailsBeans.getSku().get(isSelect).getType().equals("3")) {
                    if (markslist.isEmpty()) {
                        onMoreRemark("projectselect");
                    } else {
                        // Counts empty rows. One blank row is enough to send the user back to the
                        // remark popup.
                        int rmrknum = 0;
                        for (int i = 0; i < markslist.size(); i++) {
                            if (markslist.get(i).equals("")) {
                                rmrknum++;
                            }
                        }
                        if (rmrknum > 0) {
                            onMoreRemark("projectselect");
                        } else {
                            onProjectAdd();
                        }
                    }
                } else {
                    onProjectAdd();
                }
            }
        });

        relaShoppingPurchase.setOnClickListener(new View.OnClickListener() {//跳立项
            @Override
            public void onClick(View view) {
                // Opens the project screen with no extras, so it shows its own default content
                // rather than this product.
                Intent intent = new Intent(ShoppingDetailsActivity.this, ProjectDetailsActivity.class);
                startActivity(intent);
            }
        });

        relaShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShoppingDetailsActivity.this,ShopCartActivity.class);
                startActivity(intent);
            }
        });

        linBrandSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShoppingDetailsActivity.this,EnterprisesListActivity.class);
                startActivity(intent);
            }
        });
    }


    //选择型号
    private void showShoppingType(String type) {
        // A fresh popup is inflated on every call, 520 dp high and full width. It is focusable so
        // its EditText can take the keyboard, and it is not closed by outside touches. The window
        // is dimmed while it shows, and its dismiss listener restores the same params object.
        View contentview = LayoutInflater.from(this).inflate(R.layout.popu_shopping_select, null, false);
        PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, new DensityUtils().dip2px(this, 520));
        popupWindow.setContentView(contentview);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        ImageView imaPopuPhoto = contentview.findViewById(R.id.ima_popu_photo);//照片
        ImageView imaPopuClose = contentview.findViewById(R.id.ima_popu_close);//关闭
        LinearLayout linPopuClose = contentview.findViewById(R.id.lin_popu_close);//关闭
        TextView txPrice = contentview.findViewById(R.id.tx_popu_price);//价格
        TextView txPopuSupplyTime = contentview.findViewById(R.id.tx_popu_supply_time);//供货周期
        TextView txPopuProjectPrice = contentview.findViewById(R.id.tx_project_price);//立项价格
        ImageView imaProjectPrices = contentview.findViewById(R.id.ima_project_price);//立项价格
        // The txNumber field is reassigned to this popup's EditText. The relaShop layout listener
        // and the number mirror therefore act on the most recently opened popup.
        txNumber = contentview.findViewById(R.id.tx_popu_num);//数量
        txNumber.setSelection(txNumber.length());
        TextView txMinimum = contentview.findViewById(R.id.tx_minimum);//起订量
        TextView txReduce = contentview.findViewById(R.id.tx_reduce);//减号
        TextView txNumAdd = contentview.findViewById(R.id.tx_num_add);//加号
        TextView txPopuProducts = contentview.findViewById(R.id.tx_products);//型号
        TextView txPopuShopMoney = contentview.findViewById(R.id.tx_shop_money);//金额
        TextView txShopCustomized = contentview.findViewById(R.id.tx_shop_customized);//定制品描述
        TextView txPopuShopCartAddnum = contentview.findViewById(R.id.tx_shop_cart_addnum);//第二个数量描述
        TextView txPopuTypeSelect = contentview.findViewById(R.id.tx_type_select);//确定
        flowLayout = contentview.findViewById(R.id.flo_details_type);//型号选择
        LinearLayout linNumReduce = contentview.findViewById(R.id.lin_num_reduce);//减少按钮布局
        LinearLayout linNumAdd = contentview.findViewById(R.id.lin_num_add);//加法布局
        LinearLayout linTypeSelect = contentview.findViewById(R.id.lin_type_select);//立即购买
        LinearLayout linShoppingNumber = contentview.findViewById(R.id.lin_shopping_number);//选择数量布局
        LinearLayout linTypeCartAdd = contentview.findViewById(R.id.lin_type_cart_add);//加入购物车
        RelativeLayout relaPopuShop = contentview.findViewById(R.id.rela_popu_shop);//商品信息
        rela_test = contentview.findViewById(R.id.rela_test);
        View viewFe = contentview.findViewById(R.id.view_fe);//分割线
        NestedScrollView scrollViewPopu = contentview.findViewById(R.id.scrollView);

        // The initial state comes from the SKU flagged selected in the response, and isSelect is
        // resynced to it. Type "1" gets a price and an editable quantity, type "3" a remark hint,
        // and any other type custom-price text with a fixed quantity.
        for (int i = 0; i < shoppingDetailsBeans.getSku().size(); i++) {
            if (shoppingDetailsBeans.getSku().get(i).isSelected()) {
                isSelect = i;
                Glide.with(ShoppingDetailsActivity.this).load(BaseUrl.PictureURL + shoppingDetailsBeans.getSku().get(i).getImg())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override(0, 0)).into(imaPopuPhoto);
                if (shoppingDetailsBeans.getSku().get(i).getType().equals("1")) {
                    txPrice.setVisibility(View.VISIBLE);
                    txMinimum.setVisibility(View.VISIBLE);
                    txShopCustomized.setVisibility(View.GONE);
                    txPopuShopMoney.setText("¥");
                    txNumber.setText(shoppingDetailsBeans.getSku().get(i).getMinimum());
                    txMinimum.setText("(起订量" + shoppingDetailsBeans.getSku().get(i).getMinimum() + ")");
                    // With no project ("0") the popup shows the plain price. Otherwise it shows
                    // the batch price plus the plain price with strike-through, drawn by OR-ing
                    // STRIKE_THRU_TEXT_FLAG into the existing paint flags so other flags are kept.
                    if (project_id.equals("0")) {
                        txPrice.setText(shoppingDetailsBeans.getSku().get(i).getPrice());
                        imaProjectPrices.setVisibility(View.GONE);
                        txPopuProjectPrice.setVisibility(View.GONE);
                    } else {
                        txPrice.setText(shoppingDetailsBeans.getSku().get(i).getBatch_price());
                        imaProjectPrices.setVisibility(View.VISIBLE);
                        txPopuProjectPrice.setVisibility(View.VISIBLE);
                        txPopuProjectPrice.setText("¥ " + shoppingDetailsBeans.getSku().get(i).getPrice());
                        txPopuProjectPrice.setPaintFlags(txPopuProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // The minus sign starts grey because the quantity starts at the minimum and
                    // cannot go lower; the plus sign is dark because increasing is allowed.
                    txReduce.setTextColor(Color.parseColor("#cccccc"));
                    txNumAdd.setTextColor(Color.parseColor("#444444"));
                    txNumber.setFocusable(true);
                    txNumber.setFocusableInTouchMode(true);
                    txNumber.requestFocus();
                    isclicks = 1;
                } else if (shoppingDetailsBeans.getSku().get(i).getType().equals("3")) {
                    txPrice.setVisibility(View.GONE);
                    txShopCustomized.setVisibility(View.VISIBLE);
                    txShopCustomized.setText("更多规格，请下单后备注说明");
                    txPopuShopMoney.setText("暂无金额");
                    txPopuShopCartAddnum.setVisibility(View.GONE);
                    linShoppingNumber.setVisibility(View.GONE);
                    txMinimum.setVisibility(View.GONE);
                    if (project_id.equals("0")) {
                        txPopuShopCartAddnum.setVisibility(View.VISIBLE);
                        linShoppingNumber.setVisibility(View.VISIBLE);
                        txMinimum.setVisibility(View.VISIBLE);
                        txMinimum.setText("(起订量" + shoppingDetailsBeans.getSku().get(isSelect).getMinimum() + ")");
                        txNumber.setText(shoppingDetailsBeans.getSku().get(isSelect).getMinimum());
                        txReduce.setTextColor(Color.parseColor("#cccccc"));
                        txNumAdd.setTextColor(Color.parseColor("#444444"));
                    }
                } else {
                    txPrice.setVisibility(View.GONE);
                    txShopCustomized.setVisibility(View.VISIBLE);
                    linShoppingNumber.setVisibility(View.VISIBLE);
                    txShopCustomized.setText("定制品价格(总额) 将在上门测量后确认");
                    txPopuShopMoney.setText("暂无金额");
                    txNumber.setText(shoppingDetailsBeans.getSku().get(i).getMinimum());
                    txMinimum.setText("(起订量" + shoppingDetailsBeans.getSku().get(i).getMinimum() + ")");
                    txMinimum.setVisibility(View.VISIBLE);
                    txReduce.setTextColor(Color.parseColor("#cccccc"));
                    txNumAdd.setTextColor(Color.parseColor("#cccccc"));
                    txNumber.setFocusable(false);
                }
                txPopuSupplyTime.setText("供货周期  " + shoppingDetailsBeans.getSku().get(i).getSupply_cycle() + "天");
            }
        }

        // Only "select" mode shows the divider and the separate add-to-cart button, and labels the
        // main button "立即购买". "cart", "buy" and "projectselect" show a single "确定" button.
        // "projectselect" also hides the quantity row and minimum.
        if (type.equals("cart")) {
            viewFe.setVisibility(View.GONE);
            linTypeCartAdd.setVisibility(View.GONE);
            txPopuTypeSelect.setText("确定");
        } else if (type.equals("select")) {
            viewFe.setVisibility(View.VISIBLE);
            linTypeCartAdd.setVisibility(View.VISIBLE);
            txPopuTypeSelect.setText("立即购买");
        } else if (type.equals("projectselect")) {
            txPopuShopCartAddnum.setVisibility(View.GONE);
            linShoppingNumber.setVisibility(View.GONE);
            txMinimum.setVisibility(View.GONE);
            viewFe.setVisibility(View.GONE);
            linTypeCartAdd.setVisibility(View.GONE);
            txPopuTypeSelect.setText("确定");
        } else {
            viewFe.setVisibility(View.GONE);
            linTypeCartAdd.setVisibility(View.GONE);
            txPopuTypeSelect.setText("确定");
        }

        // Tag labels are SKU deputy names in list order, so a tag's position equals the SKU index
        // used for isSelect.
        List<String> mVals = new ArrayList<>();
        for (int i = 0; i < shoppingDetailsBeans.getSku().size(); i++) {
            mVals.add(shoppingDetailsBeans.getSku().get(i).getDeputy_name());
        }

        flowLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View types = LayoutInflater.from(ShoppingDetailsActivity.this).inflate(R.layout.flow_type, parent, false);
                LinearLayout linType = types.findViewById(R.id.lin_type);
                TextView tvText = types.findViewById(R.id.tv_text);
                tvText.setText(s);
                // The highlight follows isSelect rather than the bean's selected flag.
                // flowLayout.onChanged() in the tag click rebuilds these views, which moves the
                // highlight to the tapped tag.
                if (position == isSelect) {
                    linType.setBackgroundResource(R.drawable.seach_entry);
                    tvText.setTextColor(Color.parseColor("#FFC700"));
                } else {
                    linType.setBackgroundResource(R.drawable.home_seach);
                    tvText.setTextColor(Color.parseColor("#666666"));
                }
                return types;
            }
        });

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag moves isSelect and sku_id at once. The bean's selected flags, the
                // page title and the type label change only when a confirm button is pressed.
                isSelect = position;
                isclicks = 0;
                sku_id = shoppingDetailsBeans.getSku().get(isSelect).getSku_code();
                Glide.with(ShoppingDetailsActivity.this).load(BaseUrl.PictureURL + shoppingDetailsBeans.getSku().get(isSelect).getImg())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override(0, 0)).into(imaPopuPhoto);
                // The keyboard is hidden and the field made non-focusable before the new SKU's
                // minimum is written into it. The field becomes editable again only through a tap
                // when isclicks is 1.
                txNumber.clearFocus();
                txNumber.setFocusable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txNumber.getWindowToken(), 0);
                if (shoppingDetailsBeans.getSku().get(isSelect).getType().equals("1")) {
                    txPrice.setVisibility(View.VISIBLE);
                    txMinimum.setVisibility(View.VISIBLE);
                    txShopCustomized.setVisibility(View.GONE);
                    txPopuShopMoney.setText("¥");
                    txNumber.setText(shoppingDetailsBeans.getSku().get(isSelect).getMinimum());
                    txMinimum.setText("(起订量" + shoppingDetailsBeans.getSku().get(isSelect).getMinimum() + ")");
                    // Unlike the first render of the popup, a tag tap also rewrites the page's
                    // main price (and, with a project, the page's struck-through price) while the
                    // popup is still open.
                    if (project_id.equals("0")) {
                        txPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getPrice());
                        txDetailsPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getPrice());
                        imaProjectPrices.setVisibility(View.GONE);
                        txPopuProjectPrice.setVisibility(View.GONE);
                    } else {
                        txPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getBatch_price());
                        imaProjectPrices.setVisibility(View.VISIBLE);
                        txPopuProjectPrice.setVisibility(View.VISIBLE);
                        txPopuProjectPrice.setText("¥ " + shoppingDetailsBeans.getSku().get(isSelect).getPrice());
                        txPopuProjectPrice.setPaintFlags(txPopuProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        txDetailsPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getBatch_price());
                        imaProjectPrice.setVisibility(View.VISIBLE);
                        txProjectPrice.setVisibility(View.VISIBLE);
                        txProjectPrice.setText("¥ " + shoppingDetailsBeans.getSku().get(isSelect).getPrice());
                        txProjectPrice.setPaintFlags(txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    txReduce.setTextColor(Color.parseColor("#cccccc"));
                    txNumAdd.setTextColor(Color.parseColor("#444444"));
                    isclicks = 1;
                    // Restores the quantity row for every mode except "projectselect", where it
                    // stays hidden.
                    if (!type.equals("projectselect")) {
                        txPopuShopCartAddnum.setVisibility(View.VISIBLE);
                        linShoppingNumber.setVisibility(View.VISIBLE);
                        txMinimum.setVisibility(View.VISIBLE);
                    }
                } else if (shoppingDetailsBeans.getSku().get(isSelect).getType().equals("3")) {
                    txPrice.setVisibility(View.GONE);
                    imaProjectPrices.setVisibility(View.GONE);
                    txPopuProjectPrice.setVisibility(View.GONE);
                    txShopCustomized.setVisibility(View.VISIBLE);
                    txShopCustomized.setText("更多规格，请下单后备注说明");
                    txPopuShopMoney.setText("暂无金额");
                    txPopuShopCartAddnum.setVisibility(View.GONE);
                    linShoppingNumber.setVisibility(View.GONE);
                    txMinimum.setVisibility(View.GONE);
                    if (!type.equals("projectselect")) {
                        txPopuShopCartAddnum.setVisibility(View.VISIBLE);
                        linShoppingNumber.setVisibility(View.VISIBLE);
                        txMinimum.setVisibility(View.VISIBLE);
                        txMinimum.setText("(起订量" + shoppingDetailsBeans.getSku().get(isSelect).getMinimum() + ")");
                        txNumber.setText(shoppingDetailsBeans.getSku().get(isSelect).getMinimum());
                        txReduce.setTextColor(Color.parseColor("#cccccc"));
                        txNumAdd.setTextColor(Color.parseColor("#444444"));
                    }
                    isclicks = 1;
                } else {
                    txPrice.setVisibility(View.GONE);
                    imaProjectPrices.setVisibility(View.GONE);
                    txPopuProjectPrice.setVisibility(View.GONE);
                    txShopCustomized.setVisibility(View.VISIBLE);
                    txShopCustomized.setText("定制品价格(总额) 将在上门测量后确认");
                    txPopuShopMoney.setText("暂无金额");
                    txNumber.setText(shoppingDetailsBeans.getSku().get(isSelect).getMinimum());
                    txMinimum.setVisibility(View.GONE);
                    txReduce.setTextColor(Color.parseColor("#cccccc"));
                    txNumAdd.setTextColor(Color.parseColor("#cccccc"));
                    // Non-"1", non-"3" SKUs lock the quantity field. The minimum label is hidden
                    // first, then shown again outside "projectselect" mode.
                    isclicks = 0;
                    if (!type.equals("projectselect")) {
                        txPopuShopCartAddnum.setVisibility(View.VISIBLE);
                        linShoppingNumber.setVisibility(View.VISIBLE);
                        txMinimum.setVisibility(View.VISIBLE);
                        txMinimum.setText("(起订量" + shoppingDetailsBeans.getSku().get(isSelect).getMinimum() + ")");
                    }
                }
                txPopuSupplyTime.setText("供货周期  " + shoppingDetailsBeans.getSku().get(isSelect).getSupply_cycle() + "天");
                flowLayout.onChanged();
                return true;
            }
        });

        linNumReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" quantities cannot change. An empty field is refilled with the minimum
                // before parsing. The value is decremented only while above the minimum, and the
                // minus sign turns grey when the new value reaches it. For example, minimum 10 and
                // text 11 greys the sign and sets 10; text 10 changes nothing.
                if (shoppingDetailsBeans.getSku().get(isSelect).getType().equals("2")) {
                    return;
                }
                if (txNumber.getText().toString().isEmpty()) {
                    txNumber.setText(shoppingDetailsBeans.getSku().get(isSelect).getMinimum());
                }
                if (Integer.parseInt(txNumber.getText().toString()) > Integer.parseInt(shoppingDetailsBeans.getSku().get(isSelect).getMinimum())) {
                    if (Integer.parseInt(txNumber.getText().toString()) == Integer.parseInt(shoppingDetailsBeans.getSku().get(isSelect).getMinimum()) + 1) {
                        txReduce.setTextColor(Color.parseColor("#cccccc"));
                    } else {
                        txReduce.setTextColor(Color.parseColor("#444444"));
                    }
                    txNumber.setText("" + (Integer.parseInt(txNumber.getText().toString()) - 1));

                } else {
                    txReduce.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });

        imaPopuPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imagelist = new ArrayList<>();
                imagelist.add(shoppingDetailsBeans.getSku().get(isSelect).getImg());
                // Opens the viewer on just the selected SKU's image: position 0 of a total of 1.
                // No "Original" list is passed.
                Intent intent = new Intent(ShoppingDetailsActivity.this, PhotoDetailsActivity.class);//位置，总数，放大，缩小
                intent.putExtra("position", 0);
                intent.putExtra("total", 1);
                intent.putStringArrayListExtra("Abbreviation", imagelist);
                startActivity(intent);
            }
        });

        linNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit here. The 9999 cap is applied only by the relaShop
                // layout listener when the quantity is range-checked there.
                if (shoppingDetailsBeans.getSku().get(isSelect).getType().equals("2")) {
                    return;
                }
                if (txNumber.getText().toString().isEmpty()) {
                    txNumber.setText(shoppingDetailsBeans.getSku().get(isSelect).getMinimum());
                }
                txNumber.setText("" + (Integer.parseInt(txNumber.getText().toString()) + 1));
                txReduce.setTextColor(Color.parseColor("#444444"));
            }
        });

        txNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus follows isclicks on every tap because setFocusable(false) elsewhere would
                // otherwise leave the field unreachable.
                if (isclicks == 0) {//isclicks为0，禁止编辑
                    txNumber.setFocusable(false);
                    txNumber.clearFocus();
                } else {
                    txNumber.setFocusable(true);
                    txNumber.setFocusableInTouchMode(true);
                    txNumber.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(txNumber, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        txNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the number field in step with every edit, including programmatic setText
                // calls from the +/- buttons and SKU changes.
                number = editable.toString();
            }
        });


        linTypeSelect.setOnClickListener(new View.OnClickListener() { //选择型号栏参数选择
            @Override
            public void onClick(View view) {
                // On confirm, the page header is updated to the chosen SKU. Types "2" and "3" show
                // "暂无金额" and hide the currency and project prices. Other types show the batch
                // price with the struck-through sale price in a project context, or the plain sale
                // price otherwise.
                if (shoppingDetailsBeans.getSku().get(isSelect).getType().equals("2") || shoppingDetailsBeans.getSku().get(isSelect).getType().equals("3")) {
                    txDetailsNum.setText("单位  项");
                    txShopDetailsMoney.setVisibility(View.GONE);
                    txDetailsPrice.setText("暂无金额");
                    imaProjectPrice.setVisibility(View.GONE);
                    txProjectPrice.setVisibility(View.GONE);
                } else {
                    // With a shoptype other than "project" or "purchase", the header price keeps
                    // whatever it showed before; only the currency sign and unit are refreshed.
                    if (shoptype != null) {
                        if (shoptype.equals("project") || shoptype.equals("purchase")) {
                            txDetailsPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getBatch_price());
                            imaProjectPrice.setVisibility(View.VISIBLE);
                            txProjectPrice.setVisibility(View.VISIBLE);
                            txProjectPrice.setText("¥ " + shoppingDetailsBeans.getSku().get(isSelect).getSale_price());
                            txProjectPrice.setPaintFlags(txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    } else {
                        if (!project_id.equals("0")) {
                            txDetailsPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getBatch_price());
                            imaProjectPrice.setVisibility(View.VISIBLE);
                            txProjectPrice.setVisibility(View.VISIBLE);
                            txProjectPrice.setText("¥ " + shoppingDetailsBeans.getSku().get(isSelect).getSale_price());
                            txProjectPrice.setPaintFlags(txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            txDetailsPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getSale_price());
                            imaProjectPrice.setVisibility(View.GONE);
                            txProjectPrice.setVisibility(View.GONE);
                        }
                    }
                    txShopDetailsMoney.setVisibility(View.VISIBLE);
                    txDetailsNum.setText("单位 " + shoppingDetailsBeans.getInfo().getUnit());
                }
                txShopDetailsName.setText(shoppingDetailsBeans.getSku().get(isSelect).getName());
                // This is where the bean's selected flags move to the confirmed SKU. The next
                // popup opening starts from it, because its render loop reads these flags.
                for (int i = 0; i < shoppingDetailsBeans.getSku().size(); i++) {
                    if (i == isSelect) {
                        shoppingDetailsBeans.getSku().get(i).setSelected(true);
                    } else {
                        shoppingDetailsBeans.getSku().get(i).setSelected(false);
                    }
                }
                txShopType.setText(shoppingDetailsBeans.getSku().get(isSelect).getDeputy_name());
                // Type "3" sends its minimum as the quantity and hands over to the remark popup in
                // the same mode. That popup performs the cart add or order step once all rows are
                // filled.
                if (shoppingDetailsBeans.getSku().get(isSelect).getType().equals("3")) {
                    buynums = shoppingDetailsBeans.getSku().get(isSelect).getMinimum();
                    popupWindow.dismiss();
                    onMoreRemark(type);
                } else {
                    buynums = txNumber.getText().toString();
                    if (type.equals("cart")) {
                        onAddShoppingCart();
                        popupWindow.dismiss();
                    } else if (type.equals("select") || type.equals("buy")) {
                        Intent intent = new Intent(ShoppingDetailsActivity.this, OrderActivity.class);
                        // The order payload is a flat string map serialized to JSON. Remarks are
                        // joined with ";", so rows "red" and "2m" become "red;2m". project_name is
                        // sent empty here, and project_id is sent as held.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", id_2);
                        map.put("sku_id", sku_id);
                        map.put("buy_num", buynums);
                        map.put("project_id", project_id);
                        map.put("project_name", "");
                        map.put("selected", "1");
                        if (markslist.isEmpty()) {
                            map.put("remark", "");
                        } else {
                            String mark = "";
                            for (int i = 0; i < markslist.size(); i++) {
                                if (i == 0) {
                                    mark = markslist.get(i);
                                } else {
                                    mark += ";" + markslist.get(i);
                                }
                            }
                            map.put("remark", mark);
                        }
                        intent.putExtra("data", new Gson().toJson(map));
                        intent.putExtra("ordertype", "shopping");
                        intent.putExtra("iscart", "0");
                        startActivity(intent);
                        popupWindow.dismiss();
                    } else {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        linTypeCartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The separate add-to-cart button in "select" mode repeats the confirm button's
                // header update and flag change. It always targets the cart, first through the
                // remark popup for type "3" SKUs.
                if (shoppingDetailsBeans.getSku().get(isSelect).getType().equals("2") || shoppingDetailsBeans.getSku().get(isSelect).getType().equals("3")) {
                    txDetailsNum.setText("单位  项");
                    txShopDetailsMoney.setVisibility(View.GONE);
                    txDetailsPrice.setText("暂无金额");
                    imaProjectPrice.setVisibility(View.GONE);
                    txProjectPrice.setVisibility(View.GONE);
                } else {
                    if (shoptype != null) {
                        if (shoptype.equals("project") || shoptype.equals("purchase")) {
                            txDetailsPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getBatch_price());
                            imaProjectPrice.setVisibility(View.VISIBLE);
                            txProjectPrice.setVisibility(View.VISIBLE);
                            txProjectPrice.setText("¥ " + shoppingDetailsBeans.getSku().get(isSelect).getSale_price());
                            txProjectPrice.setPaintFlags(txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    } else {
                        if (!project_id.equals("0")) {
                            txDetailsPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getBatch_price());
                            imaProjectPrice.setVisibility(View.VISIBLE);
                            txProjectPrice.setVisibility(View.VISIBLE);
                            txProjectPrice.setText("¥ " + shoppingDetailsBeans.getSku().get(isSelect).getSale_price());
                            txProjectPrice.setPaintFlags(txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            txDetailsPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getSale_price());
                            imaProjectPrice.setVisibility(View.GONE);
                            txProjectPrice.setVisibility(View.GONE);
                        }
                    }
                    txShopDetailsMoney.setVisibility(View.VISIBLE);
                    txDetailsNum.setText("单位 " + shoppingDetailsBeans.getInfo().getUnit());
                }
                txShopDetailsName.setText(shoppingDetailsBeans.getSku().get(isSelect).getName());
                for (int i = 0; i < shoppingDetailsBeans.getSku().size(); i++) {
                    if (i == isSelect) {
                        shoppingDetailsBeans.getSku().get(i).setSelected(true);
                    } else {
                        shoppingDetailsBeans.getSku().get(i).setSelected(false);
                    }
                }
                txShopType.setText(shoppingDetailsBeans.getSku().get(isSelect).getDeputy_name());
                // The popup is dismissed before the request or the remark popup, so the window dim
                // is restored by the dismiss listener before onMoreRemark dims it again.
                popupWindow.dismiss();
                if (shoppingDetailsBeans.getSku().get(isSelect).getType().equals("3")) {
                    buynums = shoppingDetailsBeans.getSku().get(isSelect).getMinimum();
                    onMoreRemark("cart");
                } else {
                    buynums = txNumber.getText().toString();
                    onAddShoppingCart();
                }
            }
        });

        //当PopupWindow消失时回调
        popupWindow.setOnDismissListener(() -> {
            // Dismissal restores full opacity and clears FLAG_DIM_BEHIND.
            params.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            //表示全部手机屏幕透明度
            getWindow().setAttributes(params);
        });

        linPopuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        View toSouceView = LayoutInflater.from(this).inflate(R.layout.activity_shop_details, null);

        popupWindow.showAtLocation(toSouceView, Gravity.BOTTOM, 0, 0);
        rela_test.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);//解决数字键盘输入无法清空
    }

    /**
     * Pads ContentView's bottom by the part of the screen below DecorView's visible frame, so
     * content sits above whatever covers it. For example, 2000 px screen height with a visible
     * bottom of 1200 gives 800 px padding. Padding returns to 0 when nothing is covered, and equal
     * values are not reapplied.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View DecorView, final View ContentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                DecorView.getWindowVisibleDisplayFrame(rect);
                int diff = DecorView.getContext().getResources().getDisplayMetrics().heightPixels - rect.bottom;
                if (diff != 0) {
                    if (ContentView.getPaddingBottom() != diff) {
                        ContentView.setPadding(0, 0, 0, diff);
                    }
                } else {
                    if (ContentView.getPaddingBottom() != 0) {
                        ContentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

     private void onMoreRemark(String type) {
        // Each opening starts from a single empty row. Remarks typed in an earlier remark popup
        // are discarded, even if they were never sent.
        markslist.clear();
        View contentview = LayoutInflater.from(this).inflate(R.layout.popu_shopping_more, null, false);
        PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, new DensityUtils().dip2px(this, 520));
        popupWindow.setContentView(contentview);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        RelativeLayout relaMoreClose = contentview.findViewById(R.id.rela_more_close);//关闭按钮
        RelativeLayout relaMoreSelect = contentview.findViewById(R.id.rela_more_select);//保存
        RecyclerView recyShopRemarks = contentview.findViewById(R.id.recy_shop_remarks);//备注框
        LinearLayout linMoreAdd = contentview.findViewById(R.id.lin_more_add);//添加更多

        markslist.add("");
        LinearLayoutManager layoutManaget = new LinearLayoutManager(ShoppingDetailsActivity.this);
        layoutManaget.setOrientation(LinearLayoutManager.VERTICAL);
        recyShopRemarks.setLayoutManager(layoutManaget);
        recyShopRemarks.setHasFixedSize(true);//解决布局适配问题
        recyShopRemarks.setNestedScrollingEnabled(false);//禁止滑动冲突
        shopRemarkAdapter = new ShopRemarkAdapter(ShoppingDetailsActivity.this, markslist);
        recyShopRemarks.setAdapter(shopRemarkAdapter);

        relaMoreSelect.setOnClickListener(new View.OnClickListener() {//保存
            @Override
            public void onClick(View v) {
                // Saving is refused with a toast while any row is still empty. The request or
                // order step runs only when every row has text.
                for (int i = 0; i < markslist.size(); i++) {
                    if (markslist.get(i).equals("")) {
                        ToastUtil.show(ShoppingDetailsActivity.this, "请填写更多规格信息");
                        return;
                    }
                }
                // "cart" adds to the cart using buynums already set by the caller. "select"/"buy"
                // opens the order screen with project_id fixed to "0". Any other mode, including
                // "projectselect", only closes the popup so the caller's next tap can proceed.
                if (type.equals("cart")) {
                    onAddShoppingCart();
                    popupWindow.dismiss();
                } else if (type.equals("select") || type.equals("buy")) {
                    Intent intent = new Intent(ShoppingDetailsActivity.this, OrderActivity.class);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id_2);
                    map.put("sku_id", sku_id);
                    map.put("buy_num", buynums);
                    map.put("project_id", "0");
                    map.put("project_name", "");
                    map.put("selected", "1");
                    if (markslist.isEmpty()) {
                        map.put("remark", "");
                    } else {
                        String mark = "";
                        for (int i = 0; i < markslist.size(); i++) {
                            if (i == 0) {
                                mark = markslist.get(i);
                            } else {
                                mark += ";" + markslist.get(i);
                            }
                        }
                        map.put("remark", mark);
                    }
                    intent.putExtra("data", new Gson().toJson(map));
                    intent.putExtra("ordertype", "shopping");
                    intent.putExtra("iscart", "0");
                    startActivity(intent);
                    popupWindow.dismiss();
                } else {
                    popupWindow.dismiss();
                }
            }
        });
        relaMoreClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        linMoreAdd.setOnClickListener(new View.OnClickListener() {//添加
            @Override
            public void onClick(View v) {
                // Appends a blank row at the end. The adapter receives the list again and is told
                // to redraw, so the new input row appears at the bottom.
                markslist.add(markslist.size(), "");
                shopRemarkAdapter.updata(markslist);
                shopRemarkAdapter.notifyDataSetChanged();
            }
        });

        //当PopupWindow消失时回调
        popupWindow.setOnDismissListener(() -> {
            // Dismissal restores full opacity and clears FLAG_DIM_BEHIND.
            params.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            //表示全部手机屏幕透明度
            getWindow().setAttributes(params);
        });

        View toSouceView = LayoutInflater.from(this).inflate(R.layout.activity_shop_details, null);
        popupWindow.showAtLocation(toSouceView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 加入购物车
     **/
    private void onAddShoppingCart() {
        // Sends one cart item as a JSON array under "data", plus uid and token from shared
        // preferences. The item carries the shop id, product id, selected SKU code, buynums,
        // project fields, remarks joined with ";" and the SKU type.
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        AddCart addCart = new AddCart();
        addCart.setSid(shoppingDetailsBeans.getInfo().getSid());
        addCart.setId(id_2);
        addCart.setSku_id(shoppingDetailsBeans.getSku().get(isSelect).getSku_code());
        addCart.setNums(buynums);
        addCart.setProject_id(project_id);
        addCart.setProject_name(project_name);
        addCart.setSelected(true);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        if (markslist.isEmpty()) {
            addCart.setRemark("");
        } else {
            String mark = "";
            for (int i = 0; i < markslist.size(); i++) {
                if (i == 0) {
                    mark = markslist.get(i);
                } else {
                    mark += ";" + markslist.get(i);
                }
            }
            addCart.setRemark(mark);
        }
        addCart.setType(shoppingDetailsBeans.getSku().get(isSelect).getType());//分类型
        List<AddCart> addlist = new ArrayList<>();
        addlist.add(addCart);

        map.put("data", gson.toJson(addlist));

        HttpClient client = new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.AddCart)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build();

        client.enqueue(new BaseHttpCallBack<AddCartBean>() {
            @Override
            public void error(String msg, int code) {
                // Errors are split by connectivity. With an active network, codes 10101 and 401
                // clear the stored token, close every activity and post a sticky TjShowEvent;
                // other codes show the server message. Without a network a generic retry toast is
                // shown.
                if (NetStateUtils.getAPNType(ShoppingDetailsActivity.this) != 0
                        && NetStateUtils.isNetworkConnected(ShoppingDetailsActivity.this)) {//判断网络状态；
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(ShoppingDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ShoppingDetailsActivity.this));//退出成功
                    } else {
                        ToastUtil.show(ShoppingDetailsActivity.this, msg);
                    }
                } else {
                    ToastUtil.show(ShoppingDetailsActivity.this, "网络异常，请稍后再试");
                }

            }

            @Override
            public AddCartBean convert(JsonElement response) {
                return JsonUtils.jsonToClass(response, AddCartBean.class);
            }

            @Override
            public void onSucess(AddCartBean shoppingCarts) {
                // A successful add shows the cart badge and writes the server's new total into it,
                // replacing the count fetched in onResume.
                ToastUtil.show(ShoppingDetailsActivity.this, "加入购物车成功");
                linCartCircle.setVisibility(View.VISIBLE);
                txShoppingCartNum.setText(shoppingCarts.getTotal_nums());
            }
        });
    }

    /**
     * 购物车数量获取
     **/
    private void OnGetTotal() {
        // Fetches only the cart total for the badge. The same error handling as the cart add
        // applies.
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));

        HttpClient client = new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.GetTotal)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build();

        client.enqueue(new BaseHttpCallBack<AddCartBean>() {
            @Override
            public void error(String msg, int code) {
                if (NetStateUtils.getAPNType(ShoppingDetailsActivity.this) != 0
                        && NetStateUtils.isNetworkConnected(ShoppingDetailsActivity.this)) {//判断网络状态；
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(ShoppingDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ShoppingDetailsActivity.this));//退出成功
                    } else {
                        ToastUtil.show(ShoppingDetailsActivity.this, msg);
                    }
                } else {
                    ToastUtil.show(ShoppingDetailsActivity.this, "网络异常，请稍后再试");
                }

            }

            @Override
            public AddCartBean convert(JsonElement response) {
                return JsonUtils.jsonToClass(response, AddCartBean.class);
            }

            @Override
            public void onSucess(AddCartBean addCartBean) {
                // total_nums is parsed as an integer. Zero or less hides the badge; a positive
                // value shows it with that number, for example "3".
                if (Integer.parseInt(addCartBean.getTotal_nums()) > 0) {
                    linCartCircle.setVisibility(View.VISIBLE);
                    txShoppingCartNum.setText(addCartBean.getTotal_nums());
                } else {
                    linCartCircle.setVisibility(View.GONE);
                }
            }
        });
    }

    //获取商铺详情
    private void onShopingInfo() {
        // Requests the product by id and sku_id from EGBaseURL, while the cart, total and project
        // requests use BaseURL. Errors only show the server message.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id_2);
        map.put("sku_id", sku_id);
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));

        HttpClient client = new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setApiUrl(BaseUrl.ShopingInfo)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build();
        client.enqueue(new BaseHttpCallBack<ShoppingDetailsBean>() {
            @Override
            public void error(String msg, int code) {
                ToastUtil.show(ShoppingDetailsActivity.this, msg);
            }

            @Override
            public ShoppingDetailsBean convert(JsonElement response) {
                return JsonUtils.jsonToClass(response, ShoppingDetailsBean.class);
            }

            @Override
            public void onSucess(ShoppingDetailsBean shoppingDetailsBean) {
                //型号详情
                nestShopDetails.setVisibility(View.VISIBLE);
                // Bottom bars follow shoptype: "project" shows the purchase bar, "purchase" shows
                // none and also hides the SKU selector, and any other value shows the standard
                // cart/buy bar. The project price row appears for "project", "purchase" or a
                // non-"0" projectId.
                if (shoptype != null && shoptype.equals("project")) {
                    relaBottom.setVisibility(View.VISIBLE);
                    relaPurchaseBottom.setVisibility(View.VISIBLE);
                    relaStandardBottom.setVisibility(View.GONE);
                    imaProjectPrice.setVisibility(View.VISIBLE);
                    txProjectPrice.setVisibility(View.VISIBLE);
                } else if (shoptype != null && shoptype.equals("purchase")) {
                    relaBottom.setVisibility(View.GONE);
                    relaPurchaseBottom.setVisibility(View.GONE);
                    relaStandardBottom.setVisibility(View.GONE);
                    relaShopTypeSelect.setVisibility(View.GONE);
                    imaProjectPrice.setVisibility(View.VISIBLE);
                    txProjectPrice.setVisibility(View.VISIBLE);
                } else {
                    relaBottom.setVisibility(View.VISIBLE);
                    relaPurchaseBottom.setVisibility(View.GONE);
                    relaStandardBottom.setVisibility(View.VISIBLE);
                    if (!project_id.equals("0")) {
                        imaProjectPrice.setVisibility(View.VISIBLE);
                        txProjectPrice.setVisibility(View.VISIBLE);
                    } else {
                        imaProjectPrice.setVisibility(View.GONE);
                        txProjectPrice.setVisibility(View.GONE);
                    }
                }
                // An unavailable state passed in by the caller greys the cart and buy buttons,
                // shows the unavailable banner and hides the SKU selector. The handlers already
                // ignore taps because state is non-null.
                if (state != null) {
                    linBannerInvalid.setVisibility(View.VISIBLE);
                    relaShopTypeSelect.setVisibility(View.GONE);
                    linShoppingcartAdd.setBackgroundResource(R.drawable.shopping_cart_add_invalid);
                    txShoppingcartAdd.setTextColor(Color.parseColor("#40FFC700"));
                    linShoppingPay.setBackgroundResource(R.drawable.seach_screen_invalid);
                    txShoppingPayInvalid.setTextColor(Color.parseColor("#30333333"));
                }
                // The bean is published here, before the sections below. The SKU loop reads
                // shoppingDetailsBeans, so it must already point at this response.
                shoppingDetailsBeans = shoppingDetailsBean;
                //轮播图
                if (shoppingDetailsBean.getImg().size() > 0) {
                    ArrayList<HomeBannerBean> bannerimage = new ArrayList<>();
                    ArrayList<String> imagelist = new ArrayList<>();
                    for (int i = 0; i < shoppingDetailsBean.getImg().size(); i++) {
                        HomeBannerBean homeBannerBean = new HomeBannerBean();
                        homeBannerBean.setBanImge(BaseUrl.PictureURL + shoppingDetailsBean.getImg().get(i));
                        bannerimage.add(homeBannerBean);
                        imagelist.add(shoppingDetailsBean.getImg().get(i));
                    }
                    if (bannerimage.size() != 0) {

                        // The counter starts at "1/N" and is rewritten on each page change as
                        // position + 1. With 5 images, the third page shows "3/5". Auto-loop is
                        // off, so the counter only changes when the user swipes.
                        txBannerNum.setText("1/" + bannerimage.size());
                        linBannerNum.setVisibility(View.VISIBLE);
                        banShopPhoto.setVisibility(View.VISIBLE);
                        banShopPhoto.isAutoLoop(false);
                        banShopPhoto.addOnPageChangeListener(new OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                txBannerNum.setText(position + 1 + "/" + bannerimage.size());
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        banShopPhoto.setAdapter(new ImageAdapter(bannerimage, ShoppingDetailsActivity.this));//设置适配器
                        banShopPhoto.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                Intent intent = new Intent(ShoppingDetailsActivity.this, PhotoDetailsActivity.class);//位置，总数，放大，缩小
                                intent.putExtra("position", position);
                                intent.putExtra("total", bannerimage.size());
                                intent.putStringArrayListExtra("Abbreviation", imagelist);
                                startActivity(intent);
                            }
                        });
                    }
                }

                //型号
                for (int i = 0; i < shoppingDetailsBean.getSku().size(); i++) {
                    // The SKU flagged selected fills the title, type label and header price, and
                    // becomes isSelect. If that SKU's sku_status is not 1, state becomes "invalid"
                    // and the same disabled styling as an unavailable extra is applied.
                    if (shoppingDetailsBean.getSku().get(i).isSelected()) {
                        isSelect = i;
                        txShopDetailsName.setText(shoppingDetailsBean.getSku().get(i).getName());//标题
                        txShopType.setText(shoppingDetailsBean.getSku().get(i).getDeputy_name());//型号
                        if (shoppingDetailsBean.getSku().get(i).getType().equals("2") || shoppingDetailsBean.getSku().get(i).getType().equals("3")) {
                            txDetailsNum.setText("单位  项");
                            txShopDetailsMoney.setVisibility(View.GONE);
                            txDetailsPrice.setText("暂无金额");
                            imaProjectPrice.setVisibility(View.GONE);
                            txProjectPrice.setVisibility(View.GONE);
                        } else {
                            if (shoptype != null) {
                                if (shoptype.equals("project") || shoptype.equals("purchase")) {
                                    txDetailsPrice.setText(shoppingDetailsBean.getSku().get(i).getBatch_price());
                                    imaProjectPrice.setVisibility(View.VISIBLE);
                                    txProjectPrice.setVisibility(View.VISIBLE);
                                    txProjectPrice.setText("¥ " + shoppingDetailsBean.getSku().get(i).getSale_price());
                                    txProjectPrice.setPaintFlags(txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                }
                            } else {
                                if (!project_id.equals("0")) {
                                    // shoppingDetailsBeans and isSelect equal shoppingDetailsBean
                                    // and i at this point, so both spellings read the same SKU.
                                    txDetailsPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getBatch_price());
                                    imaProjectPrice.setVisibility(View.VISIBLE);
                                    txProjectPrice.setVisibility(View.VISIBLE);
                                    txProjectPrice.setText("¥ " + shoppingDetailsBeans.getSku().get(isSelect).getSale_price());
                                    txProjectPrice.setPaintFlags(txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {
                                    txDetailsPrice.setText(shoppingDetailsBeans.getSku().get(isSelect).getSale_price());
                                    imaProjectPrice.setVisibility(View.GONE);
                                    txProjectPrice.setVisibility(View.GONE);
                                }
                            }
                            txShopDetailsMoney.setVisibility(View.VISIBLE);
                            txDetailsNum.setText("单位 " + shoppingDetailsBean.getInfo().getUnit());
                        }
                        if (shoppingDetailsBean.getSku().get(i).getSku_status() != 1) {
                            state = "invalid";
                            linBannerInvalid.setVisibility(View.VISIBLE);
                            relaShopTypeSelect.setVisibility(View.GONE);
                            linShoppingcartAdd.setBackgroundResource(R.drawable.shopping_cart_add_invalid);
                            txShoppingcartAdd.setTextColor(Color.parseColor("#40FFC700"));
                            linShoppingPay.setBackgroundResource(R.drawable.seach_screen_invalid);
                            txShoppingPayInvalid.setTextColor(Color.parseColor("#30333333"));
                        }
                    }
                }

                // Seeds buynums from the selected SKU so a confirm path that skips the quantity
                // field still has a value: "1" for type "2", the minimum otherwise.
                for (int i = 0; i < shoppingDetailsBean.getSku().size(); i++) {
                    if (shoppingDetailsBean.getSku().get(i).isSelected()) {
                        if (shoppingDetailsBean.getSku().get(i).getType().equals("2")) {
                            buynums = "1";
                        } else {
                            buynums = shoppingDetailsBean.getSku().get(i).getMinimum();
                        }
                    }
                }

                //品牌
                if (shoppingDetailsBean.getTag().size() > 0) {
                    List<String> mVals = new ArrayList<>();
                    for (int i = 0; i < shoppingDetailsBean.getTag().size(); i++) {
                        mVals.add(shoppingDetailsBean.getTag().get(i).getName());
                    }
                    floDetailsLabel.setAdapter(new TagAdapter<String>(mVals) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            View types = LayoutInflater.from(ShoppingDetailsActivity.this).inflate(R.layout.flow_shop_details, parent, false);
                            TextView tvText = types.findViewById(R.id.tv_text);
                            tvText.setText(s);
                            return types;
                        }
                    });
                    floDetailsLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            Intent intent=new Intent(ShoppingDetailsActivity.this,BrandDetailActivity.class);
                            intent.putExtra("id",shoppingDetailsBean.getTag().get(position).getId());
                            startActivity(intent);
                            return true;
                        }
                    });
                } else {
                    floDetailsLabel.setVisibility(View.GONE);
                }
                //供应商信息
                Glide.with(ShoppingDetailsActivity.this).load(BaseUrl.PictureURL + shoppingDetailsBean.getShop_info().getIcon())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override(0, 0)).into(imaShopPhoto);
                txShoppingName.setText(shoppingDetailsBean.getShop_info().getName());
                // Scores are read by fixed index 0, 1 and 2, so the shop_info score list must hold
                // at least three entries, each with a label and a level.
                txShopkeeperOne.setText(shoppingDetailsBean.getShop_info().getScore().get(0).getLable());
                txShopkeeperTwo.setText(shoppingDetailsBean.getShop_info().getScore().get(1).getLable());
                txShopkeeperThree.setText(shoppingDetailsBean.getShop_info().getScore().get(2).getLable());
                txQualityNum.setText(shoppingDetailsBean.getShop_info().getScore().get(0).getLevel());
                txTimeNum.setText(shoppingDetailsBean.getShop_info().getScore().get(1).getLevel());
                txShopServiceNum.setText(shoppingDetailsBean.getShop_info().getScore().get(2).getLevel());

                //评价信息
                if (shoppingDetailsBean.getComment().size() > 0) {
                    Glide.with(ShoppingDetailsActivity.this).load(BaseUrl.PictureURL + shoppingDetailsBean.getComment().get(0).getAvatar())
                            .into(cirimaShopPeople);
                    txShopPeopleName.setText(shoppingDetailsBean.getComment().get(0).getUname());
                    txShopDetailsType.setText(shoppingDetailsBean.getComment().get(0).getSku());
                    txShopCommit.setText(shoppingDetailsBean.getComment().get(0).getContent());

                    LinearLayoutManager layoutManaget = new LinearLayoutManager(ShoppingDetailsActivity.this);
                    layoutManaget.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyShopdetailPhoto.setLayoutManager(layoutManaget);
                    recyShopdetailPhoto.setHasFixedSize(true);//解决布局适配问题
                    recyShopdetailPhoto.setNestedScrollingEnabled(false);//禁止滑动冲突
                    ShopDetailsCommentAdapter shopCommentAdapter = new ShopDetailsCommentAdapter(ShoppingDetailsActivity.this, shoppingDetailsBean.getComment().get(0).getImg());
                    recyShopdetailPhoto.setAdapter(shopCommentAdapter);
                }

                //图文详情
                if (shoppingDetailsBean.getContent() != null && shoppingDetailsBean.getContent().getImg() != null && shoppingDetailsBean.getContent().getImg().size() > 0) {
                    txDetails.setText(shoppingDetailsBean.getContent().getTxt());

                    LinearLayoutManager layoutManager = new LinearLayoutManager(ShoppingDetailsActivity.this);
                    recyShopDetails.setLayoutManager(layoutManager);
                    recyShopDetails.setHasFixedSize(true);//解决布局适配问题
                    recyShopDetails.setNestedScrollingEnabled(false);//禁止滑动冲突
                    ShopDetailsAdapter shopDetailsAdapter = new ShopDetailsAdapter(ShoppingDetailsActivity.this, shoppingDetailsBean.getContent().getImg());
                    recyShopDetails.setAdapter(shopDetailsAdapter);

                    // The lists are appended to, not replaced. They are filled once per successful
                    // response, in the adapter's image order.
                    for (int i = 0; i < shoppingDetailsBean.getContent().getImg().size(); i++) {
                        Abbreviation.add(shoppingDetailsBean.getContent().getImg().get(i).getImage_q_url());
                        Original.add(shoppingDetailsBean.getContent().getImg().get(i).getImage_url());
                    }

                    shopDetailsAdapter.setOnItemClickListener(new ShopDetailsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(ShoppingDetailsActivity.this, PhotoDetailsActivity.class);//位置，总数，放大，缩小
                            intent.putExtra("position", position);
                            intent.putExtra("total", shoppingDetailsBean.getContent().getImg().size());
                            intent.putStringArrayListExtra("Abbreviation", Abbreviation);
                            intent.putStringArrayListExtra("Original", Original);
                            startActivity(intent);
                        }
                    });

                } else if (shoppingDetailsBean.getContent() != null && !shoppingDetailsBean.getContent().getTxt().equals("")) {
                    txDetails.setText(shoppingDetailsBean.getContent().getTxt());
                } else {
                    relaDetails.setVisibility(View.GONE);
                }

                //参数获取
                if (shoppingDetailsBeans.getInfo().getParams().size() > 0) {
                    relaParameter.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManagets = new LinearLayoutManager(ShoppingDetailsActivity.this);
                    recyShopParameter.setLayoutManager(layoutManagets);
                    recyShopParameter.setHasFixedSize(true);//解决布局适配问题
                    recyShopParameter.setNestedScrollingEnabled(false);//禁止滑动冲突

                    List<ShoppingDetailsBean.Info.ParameterBean> paramlist = new ArrayList<>(shoppingDetailsBeans.getInfo().getParams());
                    //添加一个栏目，为新的bean
                    ShoppingDetailsBean.Info.ParameterBean parambean = new ShoppingDetailsBean.Info.ParameterBean();
                    parambean.setName("参数名称");
                    parambean.setValue("参数内容");
                    paramlist.add(0, parambean);
                    ShopParameterAdapter shopParameterAdapter = new ShopParameterAdapter(ShoppingDetailsActivity.this, paramlist);
                    recyShopParameter.setAdapter(shopParameterAdapter);
                } else {
                    relaParameter.setVisibility(View.GONE);
                }
            }
        });
    }

    //项目新增
    private void onProjectAdd() {
        // Adds the selected SKU to the project's purchase list. Unlike the cart request, remarks
        // go as a JSON array, so rows "a" and "b" become ["a","b"], or as an empty string when
        // there are none.
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("project_id", project_id);
        map.put("sid", shoppingDetailsBeans.getInfo().getSid());
        map.put("product_id", id_2);
        map.put("sku_id", shoppingDetailsBeans.getSku().get(isSelect).getSku_code());
        if (!markslist.isEmpty()) {
            Gson gson = new Gson();
            map.put("remark", gson.toJson(markslist));
        } else {
            map.put("remark", "");//备注，默认为空
        }
        map.put("material_id", material_id);

        HttpClient client = new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.SelectedAppointMall)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build();

        client.enqueue(new BaseHttpCallBack<Boolean>() {
            @Override
            public void error(String msg, int code) {
                if (NetStateUtils.getAPNType(ShoppingDetailsActivity.this) != 0
                        && NetStateUtils.isNetworkConnected(ShoppingDetailsActivity.this)) {//判断网络状态；
                    if (code == 10101 || code == 401) {
                        edit.putString("token", "").commit();
                        ToastUtil.show(ShoppingDetailsActivity.this, "账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", ShoppingDetailsActivity.this));//退出成功
                    } else {
                        ToastUtil.show(ShoppingDetailsActivity.this, msg);
                    }
                } else {
                    ToastUtil.show(ShoppingDetailsActivity.this, "网络异常，请稍后再试");
                }
            }

            @Override
            public Boolean convert(JsonElement response) {
                return JsonUtils.jsonToClass(response, Boolean.class);
            }

            // On success the screen reports RESULT_OK to its caller and closes itself.
            @Override
            public void onSucess(Boolean b) {
                ToastUtil.show(ShoppingDetailsActivity.this, "成功加入采购清单");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart badge is refreshed on every return to this screen, but only while a non-empty
        // token is stored.
        if (tjhdshop.getString("token", "") != null && !tjhdshop.getString("token", "").equals("")) {
            OnGetTotal();
        }
    }

    //增加多个备注
    public void AddShopRemark(String remark, int position) {
        // Overwrites the row at position in place. position must be an existing index, and the
        // adapter is not refreshed here.
        markslist.set(position, remark);
    }

    //删除订单详情更多规格
    public void OnDeleteMore(int position) {
        // Removes the row and hands the shortened list back to the adapter before redrawing.
        markslist.remove(position);
        shopRemarkAdapter.updata(markslist);
        shopRemarkAdapter.notifyDataSetChanged();
    }
}
