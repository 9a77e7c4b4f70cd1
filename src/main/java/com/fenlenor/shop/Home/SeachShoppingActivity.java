package com.fenlenor.shop.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.BrandEntryAdapter;
import com.fenlenor.shop.Home.Adapter.CategoryEntryAdapter;
import com.fenlenor.shop.Home.Adapter.EnterprisesEntryAdapter;
import com.fenlenor.shop.Home.Adapter.SeachShoppingAdapter;
import com.fenlenor.shop.Home.Bean.SeachCategoryBean;
import com.fenlenor.shop.Home.Bean.SeachShoppingBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.SoftKeyBoardListener;
import com.fenlenor.shop.Utils.SpaceItemDecoration;
import com.fenlenor.shop.Utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  搜索商品
 */
public class SeachShoppingActivity extends Baseacivity {
    @BindView(R.id.linShopBack)
    LinearLayout linShopBack;
    @BindView(R.id.linSeachTalbar)
    LinearLayout linSeachTalbar;
    @BindView(R.id.linSeach)
    RelativeLayout linSeach;
    @BindView(R.id.viewSeach)
    View viewSeach;
    @BindView(R.id.relaHositoryDelete)
    RelativeLayout relaHositoryDelete;
    /**
     * Tag list of history terms. keyBoardShow fills it from historylist, and the delete popup
     * empties it.
     */
    @BindView(R.id.floHository)
    TagFlowLayout floHository;
    /**
     * While this panel is visible the screen is in editing mode, and the back button uses its
     * visibility to decide whether to leave editing or finish the activity.
     */
    @BindView(R.id.relaHository)
    RelativeLayout relaHository;
    @BindView(R.id.imaSeachDelete)
    ImageView imaSeachDelete;
    @BindView(R.id.txSeach)
    TextView txSeach;
    @BindView(R.id.txSeachResult)
    TextView txSeachResult;
    @BindView(R.id.linSeachResult)
    LinearLayout linSeachResult;
    @BindView(R.id.imaSeachcateDown)
    ImageView imaSeachcateDown;
    @BindView(R.id.linSeachReset)
    LinearLayout linSeachReset;
    @BindView(R.id.linSeachEntry)
    LinearLayout linSeachEntry;
    @BindView(R.id.viewCenterBrand)
    View viewCenterBrand;
    @BindView(R.id.viewCenterEnterprises)
    View viewCenterEnterprises;
    @BindView(R.id.viewCenter)
    View viewCenter;
    /**
     * Holds the result list. It is hidden while the failure panel or the empty-result panel is
     * showing.
     */
    @BindView(R.id.relaSeach)
    RelativeLayout relaSeach;
    @BindView(R.id.relaSeachResult)
    RelativeLayout relaSeachResult;
    /**
     * Shown after a failed search request. Clicking it runs the search again from page 1.
     */
    @BindView(R.id.linSeachNowork)
    LinearLayout linSeachNowork;
    /**
     * Shown when a successful search leaves seachShoppinglist empty.
     */
    @BindView(R.id.linNoSeach)
    LinearLayout linNoSeach;
    @BindView(R.id.linCategoryEntry)
    LinearLayout linCategoryEntry;
    @BindView(R.id.linSeachCategory)
    LinearLayout linSeachCategory;
    @BindView(R.id.linSeachBrand)
    LinearLayout linSeachBrand;
    @BindView(R.id.linSeachNum)
    LinearLayout linSeachNum;
    @BindView(R.id.imaSeachpriceUp)
    ImageView imaSeachpriceUp;
    @BindView(R.id.imaSeachpriceDown)
    ImageView imaSeachpriceDown;
    @BindView(R.id.relaSeachPrice)
    RelativeLayout relaSeachPrice;
    @BindView(R.id.txSeachNum)
    TextView txSeachNum;
    @BindView(R.id.txSeachPrice)
    TextView txSeachPrice;
    @BindView(R.id.ediSeach)
    EditText ediSeach;
    @BindView(R.id.txSeachCategory)
    TextView txSeachCategory;
    @BindView(R.id.viewCategoryMb)
    View viewCategoryMb;
    @BindView(R.id.recySeachCategory)
    RecyclerView recySeachCategory;
    /**
     * Rebuilt on every successful onCateList response, so it stays null until the first category
     * page arrives. The category panel and AddCategoryId/DeleteCategoryId use it, so they depend
     * on that response having come back.
     */
    private CategoryEntryAdapter categoryEntryAdapter;
    @BindView(R.id.recySeachBrand)
    RecyclerView recySeachBrand;
    @BindView(R.id.recySeachEnterprises)
    RecyclerView recySeachEnterprises;
    @BindView(R.id.recyShopping)
    RecyclerView recyShopping;
    @BindView(R.id.refreshSearch)
    SmartRefreshLayout refreshSearch;
    @BindView(R.id.refreshSearchCategory)
    SmartRefreshLayout refreshSearchCategory;
    @BindView(R.id.refreshSearchEnterprises)
    SmartRefreshLayout refreshSearchEnterprises;
    @BindView(R.id.linSeachBrandEntry)
    LinearLayout linSeachBrandEntry;
    @BindView(R.id.viewBrandMb)
    View viewBrandMb;
    @BindView(R.id.linBrandEntry)
    LinearLayout linBrandEntry;
    @BindView(R.id.linSeachBrandReset)
    LinearLayout linSeachBrandReset;
    @BindView(R.id.imaSeachbrandDown)
    ImageView imaSeachbrandDown;
    @BindView(R.id.txSeachBrand)
    TextView txSeachBrand;
    private BrandEntryAdapter brandEntryAdapter;
    @BindView(R.id.refreshSearchBrand)
    SmartRefreshLayout refreshSearchBrand;
    @BindView(R.id.linSeachEnterprisesReset)
    LinearLayout linSeachEnterprisesReset;
    @BindView(R.id.linSeachEnterprisesEntry)
    LinearLayout linSeachEnterprisesEntry;
    @BindView(R.id.txSeachEnterpirse)
    TextView txSeachEnterpirse;
    @BindView(R.id.imaSeachenterDown)
    ImageView imaSeachenterDown;
    @BindView(R.id.viewEnterprisesMb)
    View viewEnterprisesMb;
    @BindView(R.id.linEnterprisesEntry)
    LinearLayout linEnterprisesEntry;
    @BindView(R.id.linSeachEnterprise)
    LinearLayout linSeachEnterprise;
    /**
     * Read when the service-flag panel opens and by AddEnterId/DeleteEnterId.
     */
    private EnterprisesEntryAdapter enterprisesEntryAdapter;
    // 软键盘监听
    private SoftKeyBoardListener softKeyBoardListener;
    // 判断类型
    private String type;
    /**
     * When this intent extra is present, tapping a result opens the details screen for a result
     * and forwards the project extras along with it.
     */
    private String shoptype;
    private String projectId;
    private String project_name;
    private String material_id;

    /**
     * The current search keyword, sent as "word" by all four requests. An empty value means no
     * keyword has been chosen.
     */
    private String SeachShopping = "";
    /**
     * Page number of the product search, starting at 1, with 20 items per page. Every handler that
     * changes the keyword, sort or filters sets it back to 1 and clears seachShoppinglist before
     * calling onSeach.
     */
    private int page = 1;
    private int sign = 1;
    /**
     * True only while a pull-to-refresh search is running. It blocks load-more, and onSeach's
     * callbacks set it back to false.
     */
    private boolean isRefrensh = false;
    /**
     * True while a load-more search is running. A refresh that starts during that time stops at
     * once, so page is not reset under the pending request.
     */
    private boolean isLoad = false;
    private int isEnd = 0;

    /**
     * Page number for the category options, with 10 per page. It restarts at 1 when a new keyword
     * is searched.
     */
    private int catepage = 1;
    private int catesign = 1;
    private boolean isCateRefrensh = false;
    private boolean isCateLoad = false;
    private int isCateEnd = 0;

    /**
     * Page number sent by onEnterprise, with 10 per page.
     */
    private int enterprisespage = 1;
    private int enterprisessign = 1;
    private boolean isEnterprisesRefrensh = false;
    private boolean isEnterprisesLoad = false;
    private int isEnterprisesEnd = 0;

    /**
     * Page number for the brand options, with 10 per page. It restarts at 1 when a new keyword is
     * searched.
     */
    private int brandpage = 1;
    private int brandsign = 1;
    private boolean isBrandRefrensh = false;
    private boolean isBrandLoad = false;
    private int isBrandEnd = 0;

    // 销量降序
    private boolean isnum = false;
    // 0 默认 1 : 升序 2 ： 降序
    private int isprice = 0;

    private boolean iscate = false;
    private boolean isenterprises = false;
    private boolean isbrand = false;

    /**
     * The category filter sent as spu_id. "-1" means no filter, and onSeach then leaves the
     * parameter out. Otherwise it holds category ids joined by commas, for example "5,8", built by
     * the confirm button or taken from the intent.
     */
    private String spuId = "-1";
    // 临时选中分类列表
    private List<Integer> temporarylist = new ArrayList<>();
    // 选中分类列表
    private List<Integer> catelist = new ArrayList<>();

    // 临时选中商家入驻列表
    private List<Integer> entertemporarylist = new ArrayList<>();
    // 选中商家入驻列表
    private List<Integer> enterlist = new ArrayList<>();

    // 临时选中品牌列表
    private List<Integer> brandtemporarylist = new ArrayList<>();
    // 选中品牌列表
    private List<Integer> brandlist = new ArrayList<>();

    /**
     * Collects every page of results. The adapter is rebuilt over this whole list after each
     * response.
     */
    private List<SeachShoppingBean.Data> seachShoppinglist = new ArrayList<>();

    private String phone;
    /**
     * Maps each phone to that account's history list. keyBoardShow replaces it with the map parsed
     * from the "history" preference.
     */
    private HashMap<String, List<String>> historymap;
    /**
     * History terms with the newest first. A search through txSeach adds to it and keeps at most
     * 20 entries.
     */
    private List<String> historylist = new ArrayList<>();

    /**
     * Request code for the details screen. A RESULT_OK answer to it is passed back to this
     * screen's caller.
     */
    private int SELECT_PROJECT = 10005;

    //商品分类
    private List<SeachCategoryBean.Data> spuList = new ArrayList<>();

    //品牌
    private List<SeachCategoryBean.Data> brandDataList = new ArrayList<>();
    /**
     * Layout that Baseacivity inflates and binds for this screen.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_seach_shopping;
    }

    /**
     * Reads the intent extras and prepares the two filter grids. Type "a" opens in editing mode
     * with the history panel. Type "b" opens straight into results for the "name" extra, with the
     * category preselected from the "spuId" extra.
     */
    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        shoptype = intent.getStringExtra("shoptype");
        projectId= intent.getStringExtra("projectId");
        project_name = intent.getStringExtra("project_name");
        material_id = intent.getStringExtra("material_id");
        // The phone number is the key in historymap, so each account keeps its own history.
        phone = tjhdshop.getString("phone","");
        /**
         * 商品分类
         */
        GridLayoutManager cateLayoutManager = new GridLayoutManager(SeachShoppingActivity.this, 2);
        recySeachCategory.setLayoutManager(cateLayoutManager);
        recySeachCategory.addItemDecoration(new SpaceItemDecoration(15));
        // The grids keep a fixed size, and nested scrolling is off so the surrounding refresh
        // layout handles the scrolling.
        recySeachCategory.setHasFixedSize(true);
        recySeachCategory.setNestedScrollingEnabled(false);

        /**
         * 品牌
         */
        GridLayoutManager brandLayoutManager = new GridLayoutManager(SeachShoppingActivity.this, 2);
        recySeachBrand.setLayoutManager(brandLayoutManager);
        recySeachBrand.addItemDecoration(new SpaceItemDecoration(15));
        recySeachBrand.setHasFixedSize(true);
        recySeachBrand.setNestedScrollingEnabled(false);

        // The "type" extra must be present, because equals is called on it directly.
        if (type.equals("a")){
            relaSeach.setVisibility(View.GONE);
            linSeachResult.setVisibility(View.GONE);
            txSeach.setVisibility(View.VISIBLE);
            relaHository.setVisibility(View.VISIBLE);
        }else if (type.equals("b")){
            relaSeach.setVisibility(View.VISIBLE);
            linSeachResult.setVisibility(View.VISIBLE);
            txSeach.setVisibility(View.GONE);
            relaHository.setVisibility(View.GONE);
            // Keeps the keyboard closed at start. If it opened, keyBoardShow would switch the
            // screen away from the results to the history panel.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            String name = intent.getStringExtra("name");
            // spuId has to be set before onSeach and onCateList run. onSeach sends it as spu_id,
            // and onCateList marks the matching categories as selected.
            spuId = intent.getStringExtra("spuId");
            SeachShopping = name;
            txSeachResult.setText(name);
            // 设置搜索条件
            onSeach(name);
            // 商品分类列表
            onCateList();
            // 商品品牌列表
            onBrand();
        }
        // 软键盘监听
        setSoftKeyBoardListener();
    }

    /**
     * Called by the base activity. Here it only wires up the click and refresh listeners.
     */
    @Override
    protected void processLogic() {
        onClick();
    }

    /**
     * Attaches every listener on the screen. Most of them end by resetting page and calling
     * onSeach with the current keyword, sort and filters.
     */
    private void onClick() {
        // 关闭
        linShopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In editing mode, back returns to the results view and puts the applied keyword
                // back in the edit box instead of closing the activity.
                if (relaHository.getVisibility() == View.VISIBLE){
                    // The cancel chip appears only when there is a keyword to show.
                    if (SeachShopping.equals("")){
                        linSeachResult.setVisibility(View.GONE);
                    }else {
                        linSeachResult.setVisibility(View.VISIBLE);
                    }
                    //关闭软键盘
                    hideInput();
                    imaSeachDelete.setVisibility(View.GONE);
                    txSeach.setVisibility(View.GONE);
                    relaHository.setVisibility(View.GONE);
                    ediSeach.setText(SeachShopping);
                } else {
                    finish();
                }
            }
        });
        // 取消
        linSeachResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linSeachResult.setVisibility(View.GONE);
                SeachShopping = "";
                ediSeach.setEnabled(true);
                // Sets the input type again so the field accepts typed text once more.
                ediSeach.setInputType(InputType.TYPE_CLASS_TEXT);
                showSoftKeyboard(ediSeach, SeachShoppingActivity.this);
            }
        });
        // 删除输入框内容
        imaSeachDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the keyword as well as the field, because afterTextChanged does not
                // update SeachShopping when the text is empty.
                ediSeach.setText("");
                SeachShopping = "";
                imaSeachDelete.setVisibility(View.GONE);
                txSeach.setVisibility(View.GONE);
            }
        });
        // 删除历史记录
        relaHositoryDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the keyboard before the confirmation popup is shown.
                hideInput();
                onDePupo();
            }
        });

        // 输入框值发生变化
        ediSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text is copied into SeachShopping. Deleting every character by
                // hand keeps the previous keyword, and only the clear icon resets it.
                if (editable.toString().length() > 0) {
                    txSeach.setVisibility(View.VISIBLE);
                    imaSeachDelete.setVisibility(View.VISIBLE);
                    SeachShopping = editable.toString();
                }else {
                    imaSeachDelete.setVisibility(View.GONE);
                    txSeach.setVisibility(View.GONE);
                }
            }
        });
        // Focus changes need no handling. Mode switching depends on the keyboard listener instead.
        ediSeach.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        // 搜索点击事件
        txSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search starts only when there is a keyword, so an empty tap does nothing.
                if (SeachShopping != null && SeachShopping.length() >0){
                    imaSeachDelete.setVisibility(View.GONE);
                    txSeach.setVisibility(View.GONE);
                    linSeachResult.setVisibility(View.VISIBLE);
                    txSeachResult.setText(SeachShopping);
                    ediSeach.setText("");

                    hideInput();

                    relaHository.setVisibility(View.GONE);
                    // New terms go to the front and are never added twice. Repeating a search does
                    // not move it to the front. When a 21st term is added, the oldest term at the
                    // end is removed, bringing the list back to 20.
                    if (historylist == null){
                        historylist = new ArrayList<>();
                        historylist.add(SeachShopping);
                    }else if (!historylist.contains(SeachShopping)){
                        historylist.add(0,SeachShopping);
                        if (historylist.size() > 20){
                            historylist.remove(historylist.size() - 1);
                        }
                    }
                    // Replaces this phone's entry and keeps the other accounts' histories in the
                    // map. historymap comes from keyBoardShow, which runs when the keyboard opens
                    // for editing.
                    if (historymap != null){
                        if (!historymap.isEmpty()){
                            historymap.remove(phone);
                        }
                    }
                    historymap.put(phone,historylist);
                    Gson gson = new Gson();
                    gson.toJson(historymap);
                    // commit writes the preference synchronously, so the next keyBoardShow reads
                    // the updated list.
                    edit.putString("history",gson.toJson(historymap)).commit();
                    txSeachCategory.setTextColor(Color.parseColor("#666666"));
                    imaSeachcateDown.setBackgroundResource(R.mipmap.seach_down_no);
                    // A new keyword also resets the category and brand filters and reloads both
                    // option lists from page 1. brandlist is cleared together with brandDataList
                    // because it holds positions into that list, which onSeach looks up.
                    spuId="";
                    page = 1;
                    catepage = 1;
                    spuList.clear();
                    catelist.clear();
                    temporarylist.clear();
                    onCateList();
                    txSeachBrand.setTextColor(Color.parseColor("#666666"));
                    imaSeachbrandDown.setBackgroundResource(R.mipmap.seach_down_no);
                    brandpage=1;
                    brandDataList.clear();
                    brandlist.clear();
                    brandtemporarylist.clear();
                    onBrand();
                    // Cleared last, just before onSeach starts the new result list at page 1.
                    seachShoppinglist.clear();
                    // 设置搜索条件
                    onSeach(SeachShopping);
                }
            }
        });
        /**
         * 下拉刷新上拉加载更多 - 默认搜索列表
         */
        refreshSearch.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Stops any load-more animation first. If a load-more request is still running,
                // the refresh is abandoned so page and the list are not reset underneath it.
                refreshSearch.finishLoadMore();
                refreshSearch.setDisableContentWhenRefresh(true);
                // Network check used throughout the screen: a connection type other than 0 and a
                // connected network.
                if (NetStateUtils.getAPNType(SeachShoppingActivity.this) != 0 && NetStateUtils.isNetworkConnected(SeachShoppingActivity.this)) {
                    if (isLoad) {
                        refreshSearch.finishRefresh();
                        return;
                    }
                    refreshSearch.setEnableLoadMore(true);
                    isRefrensh = true;
                    page=1;
                    seachShoppinglist.clear();
                    // 设置搜索条件
                    onSeach(SeachShopping);
                    // The refresh indicator closes after 1500 ms in any case. onSucess also closes
                    // it sooner if the response arrives first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshSearch.finishRefresh();
                        }
                    }, 1500);
                } else {
                    // With no network, load-more is turned off until a later request turns it on
                    // again.
                    refreshSearch.setEnableLoadMore(false);
                    refreshSearch.finishRefresh();
                    ToastUtil.show(SeachShoppingActivity.this, "网络连接失败，请检查网络连接");
                }
            }
        });
        refreshSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // page is increased before the request, and the new value is sent.
                refreshSearch.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(SeachShoppingActivity.this) != 0 && NetStateUtils.isNetworkConnected(SeachShoppingActivity.this)) {
                    // isEnd works as an in-flight guard. It is set to 1 when a page request starts
                    // and back to 0 when onSucess or error runs, so repeated pulls cannot ask for several
                    // pages at once.
                    if (!isRefrensh) {
                        if (isEnd == 0) {
                            isLoad = true;
                            page += 1;
                            isEnd = 1;
                            // 设置搜索条件
                            onSeach(SeachShopping);
                        }
                    }
                } else {
                    ToastUtil.show(SeachShoppingActivity.this, "网络异常，请稍后再试");
                    refreshSearch.finishLoadMore();
                }
            }
        });
        /**
         * 商品分类列表
         */
        refreshSearchCategory.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Same page-and-guard scheme as the search list, using the category counters.
            // isCateEnd returns to 0 only on success, and the error path turns off load-more for
            // this layout instead.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshSearchCategory.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(SeachShoppingActivity.this) != 0 && NetStateUtils.isNetworkConnected(SeachShoppingActivity.this)) {
                    if (!isCateRefrensh) {
                        if (isCateEnd == 0) {
                            isCateLoad = true;
                            catepage += 1;
                            isCateEnd = 1;
                            onCateList();
                        }
                    }
                } else {
                    ToastUtil.show(SeachShoppingActivity.this, "网络异常，请稍后再试");
                    refreshSearchCategory.finishLoadMore();
                }
            }
        });
        /**
         * 品牌列表
         */
        refreshSearchBrand.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Brand version of the category load-more. Each new brand page is appended to
            // brandDataList and the grid is rebuilt.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshSearchBrand.setDisableContentWhenLoading(true);
                if (NetStateUtils.getAPNType(SeachShoppingActivity.this) != 0 && NetStateUtils.isNetworkConnected(SeachShoppingActivity.this)) {
                    if (!isBrandRefrensh) {
                        if (isBrandEnd == 0) {
                            isBrandLoad = true;
                            brandpage += 1;
                            isBrandEnd = 1;
                            onBrand();
                        }
                    }
                } else {
                    ToastUtil.show(SeachShoppingActivity.this, "网络异常，请稍后再试");
                    refreshSearchBrand.finishLoadMore();
                }
            }
        });
        // 销量排序
        linSeachNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles sorting by sales, from highest down. Price sorting is switched off at
                // the same time, so onSeach never sends both sort keys.
                if (isnum){
                    isnum = false;
                    txSeachNum.setTextColor(Color.parseColor("#666666"));
                }else {
                    isnum = true;
                    txSeachNum.setTextColor(Color.parseColor("#FFC700"));
                }
                isprice = 0;
                txSeachPrice.setTextColor(Color.parseColor("#666666"));
                imaSeachpriceUp.setBackgroundResource(R.mipmap.seach_up_no);
                imaSeachpriceDown.setBackgroundResource(R.mipmap.seach_down_no);
                page = 1;
                seachShoppinglist.clear();
                // 设置搜索条件
                onSeach(SeachShopping);
            }
        });
        // 价格排序
        relaSeachPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price sort cycles 0 to 1 (ascending) to 2 (descending) and back to 0. For
                // example, two taps from the default give descending order with the down arrow
                // highlighted. Sales sorting is switched off at the same time.
                if (isprice == 0){
                    isprice = 1;
                    txSeachPrice.setTextColor(Color.parseColor("#FFC700"));
                    imaSeachpriceUp.setBackgroundResource(R.mipmap.seach_up);
                    imaSeachpriceDown.setBackgroundResource(R.mipmap.seach_down_no);
                }else if (isprice == 1){
                    isprice = 2;
                    txSeachPrice.setTextColor(Color.parseColor("#FFC700"));
                    imaSeachpriceUp.setBackgroundResource(R.mipmap.seach_up_no);
                    imaSeachpriceDown.setBackgroundResource(R.mipmap.seach_down);
                }else if (isprice == 2){
                    isprice = 0;
                    txSeachPrice.setTextColor(Color.parseColor("#666666"));
                    imaSeachpriceUp.setBackgroundResource(R.mipmap.seach_up_no);
                    imaSeachpriceDown.setBackgroundResource(R.mipmap.seach_down_no);
                }
                isnum = false;
                txSeachNum.setTextColor(Color.parseColor("#666666"));
                page = 1;
                seachShoppinglist.clear();
                // 设置搜索条件
                onSeach(SeachShopping);
            }
        });
        // 商品分类
        linSeachCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the panel copies the applied selection into temporarylist, so ticks
                // changed and then closed without confirming are thrown away. Opening one filter
                // panel hides the other two.
                if (linCategoryEntry.getVisibility() == View.VISIBLE) {
                    linCategoryEntry.setVisibility(View.GONE);
                }else {
                    if (catelist.size() > 0){
                        txSeachCategory.setTextColor(Color.parseColor("#FFC700"));
                        imaSeachcateDown.setBackgroundResource(R.mipmap.seach_down);
                    }else {
                        txSeachCategory.setTextColor(Color.parseColor("#666666"));
                        imaSeachcateDown.setBackgroundResource(R.mipmap.seach_down_no);
                    }
                    temporarylist.clear();
                    temporarylist.addAll(catelist);
                    categoryEntryAdapter.setSelect(catelist);
                    categoryEntryAdapter.notifyDataSetChanged();
                    linCategoryEntry.setVisibility(View.VISIBLE);
                    linEnterprisesEntry.setVisibility(View.GONE);
                    linBrandEntry.setVisibility(View.GONE);
                    iscate = true;
                }
            }
        });
        // The dim mask closes the panel without applying the temporary selection.
        viewCategoryMb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linCategoryEntry.setVisibility(View.GONE);
            }
        });
        // Resetting sets spuId back to "-1", so onSeach leaves out spu_id entirely, and the search
        // restarts from page 1.
        linSeachReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catelist.clear();
                temporarylist.clear();
                spuId = "-1";
                linCategoryEntry.setVisibility(View.GONE);
                txSeachCategory.setTextColor(Color.parseColor("#666666"));
                imaSeachcateDown.setBackgroundResource(R.mipmap.seach_down_no);
                page = 1;
                seachShoppinglist.clear();
                // 设置搜索条件
                onSeach(SeachShopping);
            }
        });
        // Turns the ticked positions into a spuId made of ids joined by commas, in spuList order
        // and not in the order they were ticked. For example, ids ["7","9","12"] with
        // temporarylist [2,0] give "7,12".
        linSeachEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spuList!=null){
                    spuId = "";
                    catelist.clear();
                    catelist.addAll(temporarylist);
                    for (int i = 0; i < spuList.size(); i++) {
                        if (catelist.contains(i)) {
                            if (spuId.equals("")) {
                                spuId = spuList.get(i).getId();
                            } else {
                                spuId = spuId + "," + spuList.get(i).getId();
                            }
                        }
                    }
                    linCategoryEntry.setVisibility(View.GONE);
                    txSeachCategory.setTextColor(Color.parseColor("#FFC700"));
                    imaSeachcateDown.setBackgroundResource(R.mipmap.seach_down);
                    page = 1;
                    seachShoppinglist.clear();
                    // 设置搜索条件
                    onSeach(SeachShopping);
                }else {
                    ToastUtil.show(SeachShoppingActivity.this,"暂无分类筛选");
                }

            }
        });
        // Each time the service-flag panel opens, onEnterprise requests the options again. The
        // temporary list is copied from enterlist only when a selection has already been applied.
        linSeachEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linEnterprisesEntry.getVisibility() == View.VISIBLE) {
                    linEnterprisesEntry.setVisibility(View.GONE);
                }else {
                    if (enterlist.size() > 0){
                        txSeachEnterpirse.setTextColor(Color.parseColor("#FFC700"));
                        imaSeachenterDown.setBackgroundResource(R.mipmap.seach_down);
                        entertemporarylist.clear();
                        entertemporarylist.addAll(enterlist);
                        enterprisesEntryAdapter.setSelect(enterlist);
                        enterprisesEntryAdapter.notifyDataSetChanged();
                    }else {
                        txSeachEnterpirse.setTextColor(Color.parseColor("#666666"));
                        imaSeachenterDown.setBackgroundResource(R.mipmap.seach_down_no);
                    }
                    linEnterprisesEntry.setVisibility(View.VISIBLE);
                    linCategoryEntry.setVisibility(View.GONE);
                    linBrandEntry.setVisibility(View.GONE);
                    isenterprises = true;
                    // 服务标签
                    onEnterprise();
                }
            }
        });
        // Closes the panel without applying the temporary selection.
        viewEnterprisesMb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linEnterprisesEntry.setVisibility(View.GONE);
            }
        });
        // Clears both service-flag lists, so onSeach leaves out service_flag.
        linSeachEnterprisesReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                entertemporarylist.clear();
                enterlist.clear();
                linEnterprisesEntry.setVisibility(View.GONE);
                txSeachEnterpirse.setTextColor(Color.parseColor("#666666"));
                imaSeachenterDown.setBackgroundResource(R.mipmap.seach_down_no);
                page = 1;
                seachShoppinglist.clear();
                // 设置搜索条件
                onSeach(SeachShopping);
            }
        });
        // Applies the temporary service-flag selection and searches again from page 1.
        linSeachEnterprisesEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterlist.clear();
                enterlist.addAll(entertemporarylist);
                linEnterprisesEntry.setVisibility(View.GONE);
                txSeachEnterpirse.setTextColor(Color.parseColor("#FFC700"));
                imaSeachenterDown.setBackgroundResource(R.mipmap.seach_down);
                page = 1;
                seachShoppinglist.clear();
                // 设置搜索条件
                onSeach(SeachShopping);
            }
        });
        // Opens or closes the brand panel. The temporary list is copied from brandlist only when
        // brands are already applied.
        linSeachBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linBrandEntry.getVisibility() == View.VISIBLE) {
                    linBrandEntry.setVisibility(View.GONE);
                }else {
                    if ( brandlist.size() > 0){
                        txSeachBrand.setTextColor(Color.parseColor("#FFC700"));
                        imaSeachbrandDown.setBackgroundResource(R.mipmap.seach_down);
                        brandtemporarylist.clear();
                        brandtemporarylist.addAll(brandlist);
                        brandEntryAdapter.setSelect(brandlist);
                        brandEntryAdapter.notifyDataSetChanged();
                    }else {
                        txSeachBrand.setTextColor(Color.parseColor("#666666"));
                        imaSeachbrandDown.setBackgroundResource(R.mipmap.seach_down_no);
                    }
                    linBrandEntry.setVisibility(View.VISIBLE);
                    linCategoryEntry.setVisibility(View.GONE);
                    linEnterprisesEntry.setVisibility(View.GONE);
                    isbrand = true;
                }
            }
        });
        viewBrandMb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linBrandEntry.setVisibility(View.GONE);
            }
        });
        // Clears both brand lists, so onSeach leaves out brand.
        linSeachBrandReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brandtemporarylist.clear();
                brandlist.clear();
                linBrandEntry.setVisibility(View.GONE);
                txSeachBrand.setTextColor(Color.parseColor("#666666"));
                imaSeachbrandDown.setBackgroundResource(R.mipmap.seach_down_no);
                page = 1;
                seachShoppinglist.clear();
                // 设置搜索条件
                onSeach(SeachShopping);
            }
        });
        // Applies the ticked brand positions. onSeach turns them into brand ids through
        // brandDataList.
        linSeachBrandEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brandlist.clear();
                brandlist.addAll(brandtemporarylist);
                linBrandEntry.setVisibility(View.GONE);
                txSeachBrand.setTextColor(Color.parseColor("#FFC700"));
                imaSeachbrandDown.setBackgroundResource(R.mipmap.seach_down);
                page = 1;
                seachShoppinglist.clear();
                // 设置搜索条件
                onSeach(SeachShopping);
            }
        });
        // 重新加载
        linSeachNowork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                seachShoppinglist.clear();
                // 设置搜索条件
                onSeach(SeachShopping);
            }
        });
    }

    /**
     * 品牌列表
     */
    private void onBrand() {
        // Requests one page of brand options ("type" brand) for the current keyword. Each response
        // is appended to brandDataList, and the current brandlist selection is passed into the new
        // adapter.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("device_source", "app");
        hashMap.put("uid", tjhdshop.getString("uid",""));
        hashMap.put("token", tjhdshop.getString("token",""));
        hashMap.put("type", "brand");
        hashMap.put("word", SeachShopping);
        hashMap.put("page", brandpage);
        hashMap.put("pageSize", 10);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setApiUrl(BaseUrl.ColumnsList)
                .setParamser(hashMap)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<SeachCategoryBean>() {
                    @Override
                    public void error(String msg, int code) {
                        // Any error turns off brand load-more. Codes 10101 and 401 clear the
                        // stored token, close every activity and post a sticky TjShowEvent. Other
                        // codes show the server message, and a lost connection shows a network
                        // toast.
                        refreshSearchBrand.setEnableLoadMore(false);
                        if (NetStateUtils.getAPNType(SeachShoppingActivity.this) != 0 && NetStateUtils.isNetworkConnected(SeachShoppingActivity.this)) {
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(SeachShoppingActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", SeachShoppingActivity.this));
                            } else {
                                ToastUtil.show(SeachShoppingActivity.this, msg);
                            }
                        } else {
                            ToastUtil.show(SeachShoppingActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public SeachCategoryBean convert(JsonElement result) {
                        SeachCategoryBean brandBean = JsonUtils.jsonToClass(result, SeachCategoryBean.class);
                        return brandBean;
                    }

                    @Override
                    public void onSucess(SeachCategoryBean o) {
                        if (isBrandLoad) {
                            isBrandLoad = false;
                            refreshSearchBrand.finishLoadMore();
                            isBrandEnd = 0;
                        }
                        if (isBrandRefrensh) {
                            isBrandRefrensh = false;
                            refreshSearchBrand.finishRefresh();
                        }

                        // A page with fewer than 10 items is the last one, so load-more shows no
                        // more data. For example, 7 brands on page 1 end the list there.
                        if (o.getData().size() > 0) {
                            brandDataList.addAll(o.getData());
                            brandEntryAdapter = new BrandEntryAdapter(SeachShoppingActivity.this, brandDataList, brandlist);
                            recySeachBrand.setAdapter(brandEntryAdapter);
                            if (o.getData().size() < 10) {
                                refreshSearchBrand.finishLoadMoreWithNoMoreData();
                                refreshSearchBrand.setEnableScrollContentWhenLoaded(true);
                            } else {
                                refreshSearchBrand.setEnableLoadMoreWhenContentNotFull(true);
                                refreshSearchBrand.setEnableScrollContentWhenLoaded(true);
                            }
                        } else {
                            refreshSearchBrand.finishLoadMoreWithNoMoreData();
                            refreshSearchBrand.setEnableScrollContentWhenLoaded(true);
                        }
                    }
                });
    }

    /**
     * 商品分类列表
     */
    private void onCateList() {
        // Requests one page of category options ("type" spu) from the same endpoint as onBrand.
        // The response handling is the same, except that the selected ids in spuId are turned into
        // positions.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("device_source", "app");
        hashMap.put("uid", tjhdshop.getString("uid",""));
        hashMap.put("token", tjhdshop.getString("token",""));
        hashMap.put("type", "spu");
        hashMap.put("word", SeachShopping);
        hashMap.put("page", catepage);
        hashMap.put("pageSize", 10);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setApiUrl(BaseUrl.ColumnsList)
                .setParamser(hashMap)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<SeachCategoryBean>() {
                    @Override
                    public void error(String msg, int code) {
                        refreshSearchCategory.setEnableLoadMore(false);
                        if (NetStateUtils.getAPNType(SeachShoppingActivity.this) != 0 && NetStateUtils.isNetworkConnected(SeachShoppingActivity.this)) {
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(SeachShoppingActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", SeachShoppingActivity.this));
                            } else {
                                ToastUtil.show(SeachShoppingActivity.this, msg);
                            }
                        } else {
                            ToastUtil.show(SeachShoppingActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public SeachCategoryBean convert(JsonElement result) {
                        SeachCategoryBean categoryBean = JsonUtils.jsonToClass(result, SeachCategoryBean.class);
                        return categoryBean;
                    }

                    @Override
                    public void onSucess(SeachCategoryBean o) {
                        if (isCateLoad) {
                            isCateLoad = false;
                            refreshSearchCategory.finishLoadMore();
                            isCateEnd = 0;
                        }
                        if (isCateRefrensh) {
                            isCateRefrensh = false;
                            refreshSearchCategory.finishRefresh();
                        }
                        if (o.getData().size() > 0) {
                            spuList.addAll(o.getData());
                            // Looks up each id in spuId across the whole accumulated spuList and
                            // adds every matching position to catelist. This is how a category
                            // preselected through the intent appears ticked. For example, "5,8"
                            // against ids ["3","5","8"] adds positions 1 and 2.
                            if (!spuId.equals("-1")){
                                String[] ids = spuId.split(",");
                                for (int i = 0; i < ids.length; i++) {
                                    for (int j = 0; j < spuList.size();j++){
                                        if (ids[i].equals(spuList.get(j).getId())){
                                            catelist.add(j);
                                        }
                                    }
                                }
                            }
                            categoryEntryAdapter = new CategoryEntryAdapter(SeachShoppingActivity.this, spuList, catelist);
                            recySeachCategory.setAdapter(categoryEntryAdapter);
                            if (o.getData().size() < 10) {
                                refreshSearchCategory.finishLoadMoreWithNoMoreData();
                                refreshSearchCategory.setEnableScrollContentWhenLoaded(true);
                            } else {
                                refreshSearchCategory.setEnableLoadMoreWhenContentNotFull(true);
                                refreshSearchCategory.setEnableScrollContentWhenLoaded(true);
                            }
                        } else {
                            refreshSearchCategory.finishLoadMoreWithNoMoreData();
                            refreshSearchCategory.setEnableScrollContentWhenLoaded(true);
                        }
                    }
                });
    }

    /**
     * 商家入驻
     */
    private void onEnterprise() {
        // Requests the service-flag options ("type" service_flag) for the current keyword. On
        // success it only clears the load and refresh flags on its refresh layout.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("device_source", "app");
        hashMap.put("uid", tjhdshop.getString("uid",""));
        hashMap.put("token", tjhdshop.getString("token",""));
        hashMap.put("type", "service_flag");
        hashMap.put("word", SeachShopping);
        hashMap.put("page", enterprisespage);
        hashMap.put("pageSize", 10);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setApiUrl(BaseUrl.ColumnsList)
                .setParamser(hashMap)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<SeachCategoryBean>() {
                    @Override
                    public void error(String msg, int code) {
                        refreshSearchEnterprises.setEnableLoadMore(false);
                        if (NetStateUtils.getAPNType(SeachShoppingActivity.this) != 0 && NetStateUtils.isNetworkConnected(SeachShoppingActivity.this)) {
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(SeachShoppingActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", SeachShoppingActivity.this));
                            } else {
                                ToastUtil.show(SeachShoppingActivity.this, msg);
                            }
                        } else {
                            ToastUtil.show(SeachShoppingActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public SeachCategoryBean convert(JsonElement result) {
                        SeachCategoryBean enterprisesBean = JsonUtils.jsonToClass(result, SeachCategoryBean.class);
                        return enterprisesBean;
                    }

                    @Override
                    public void onSucess(SeachCategoryBean o) {
                        if (isEnterprisesLoad) {
                            isEnterprisesLoad = false;
                            refreshSearchEnterprises.finishLoadMore();
                            isEnterprisesEnd = 0;
                        }
                        if (isEnterprisesRefrensh) {
                            isEnterprisesRefrensh = false;
                            refreshSearchEnterprises.finishRefresh();
                        }
                    }
                });
    }

    /**
     * 设置默认搜索列表
     **/
    private void onSeach(String word) {

        // Shows the loading indicator, which both callbacks hide again. The parameters reflect the
        // sort flags, filters and page at the moment of the call.
        showloading();
        HashMap<String, Object> hashMap = new HashMap<>();
        // At most one sort key is sent, because the sales and price click handlers each switch the
        // other sort off.
        if (isnum){
            hashMap.put("sale_num", "desc");
        }if (isprice == 1){
            hashMap.put("sale_price", "asc");
        }else if (isprice == 2){
            hashMap.put("sale_price", "desc");
        }
        hashMap.put("word", word);
        if (!spuId.equals("-1")){
            hashMap.put("spu_id", spuId);
        }
        // service_flag sends the integers in enterlist directly, joined by commas, without looking
        // them up in another list. For example, [3,1] is sent as "3,1".
        if (enterlist.size() > 0){
            String enterid = "";
            for (int i = 0; i < enterlist.size(); i++) {
                if (enterid.equals("")){
                    enterid =  String.valueOf(enterlist.get(i));
                }else {
                    enterid += "," + String.valueOf(enterlist.get(i));
                }
            }
            hashMap.put("service_flag", enterid);
        }
        if (brandlist.size() > 0){
            String brandid = "";
            // brandlist holds positions in brandDataList; the brands' ids are sent, joined in list order.
            for (int i = 0; i < brandlist.size(); i++) {
                if (brandid.equals("")){
                    brandid =  brandDataList.get(brandlist.get(i)).getId();
                }else {
                    brandid += "," + brandDataList.get(brandlist.get(i)).getId();
                }
            }
            hashMap.put("brand", brandid);
        }
        hashMap.put("page", page);
        hashMap.put("pageSize", 20);
        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setApiUrl(BaseUrl.SeachInfo)
                .setParamser(hashMap)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<SeachShoppingBean>() {
                    // A failure shows the retry panel, hides the results and turns off load-more.
                    // The load and refresh flags are cleared first so a later pull can start
                    // again.
                    @Override
                    public void error(String msg, int code) {
                        loadDiss();
                        if (isLoad) {
                            isLoad = false;
                            refreshSearch.finishLoadMore();
                            isEnd = 0;
                        }
                        if (isRefrensh) {
                            isRefrensh = false;
                            refreshSearch.finishRefresh();
                        }
                        linSeachNowork.setVisibility(View.VISIBLE);
                        linNoSeach.setVisibility(View.GONE);
                        relaSeach.setVisibility(View.GONE);
                        refreshSearch.setEnableLoadMore(false);
                        if (NetStateUtils.getAPNType(SeachShoppingActivity.this) != 0 && NetStateUtils.isNetworkConnected(SeachShoppingActivity.this)) {
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(SeachShoppingActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", SeachShoppingActivity.this));
                            } else {
                                ToastUtil.show(SeachShoppingActivity.this, msg);
                            }
                        } else {
                            ToastUtil.show(SeachShoppingActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public SeachShoppingBean convert(JsonElement result) {
                        SeachShoppingBean searchBean = JsonUtils.jsonToClass(result, SeachShoppingBean.class);
                        return searchBean;
                    }

                    @Override
                    public void onSucess(SeachShoppingBean o) {
                        loadDiss();
                        linSeachNowork.setVisibility(View.GONE);
                        linNoSeach.setVisibility(View.GONE);
                        relaSeach.setVisibility(View.VISIBLE);
                        if (isLoad) {
                            isLoad = false;
                            refreshSearch.finishLoadMore();
                            isEnd = 0;
                        }
                        if (isRefrensh) {
                            isRefrensh = false;
                            refreshSearch.finishRefresh();
                        }
                        // 判断当前状态
                        if (o.getData().size() > 0) {
                            // The page is appended, and a new layout manager and adapter are set
                            // over the whole list. The adapter therefore always shows every page
                            // loaded so far.
                            seachShoppinglist.addAll(o.getData());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SeachShoppingActivity.this);
                            recyShopping.setLayoutManager(linearLayoutManager);
                            recyShopping.setHasFixedSize(true);
                            recyShopping.setNestedScrollingEnabled(false);
                            SeachShoppingAdapter shoppingAdapter = new SeachShoppingAdapter(SeachShoppingActivity.this, seachShoppinglist, shoptype);
                            recyShopping.setAdapter(shoppingAdapter);
                            shoppingAdapter.setOnItemClickListener(new SeachShoppingAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int pos) {
                                    // From a screen that passes shoptype, the details screen is
                                    // opened for a result with the project extras. Its RESULT_OK
                                    // reaches onActivityResult through SELECT_PROJECT.
                                    if (shoptype != null){
                                        Intent intent = new Intent(SeachShoppingActivity.this, ShoppingDetailsActivity.class);
                                        intent.putExtra("id", seachShoppinglist.get(pos).getId());
                                        intent.putExtra("sku_id", seachShoppinglist.get(pos).getSku_id());
                                        intent.putExtra("shoptype", shoptype);
                                        intent.putExtra("projectId", projectId);
                                        intent.putExtra("project_name", project_name);
                                        intent.putExtra("material_id", material_id);
                                        startActivityForResult(intent,SELECT_PROJECT);
                                    } else {
                                        Intent intent = new Intent(SeachShoppingActivity.this, ShoppingDetailsActivity.class);
                                        intent.putExtra("id", seachShoppinglist.get(pos).getId());
                                        intent.putExtra("sku_id", seachShoppinglist.get(pos).getSku_id());
                                        startActivity(intent);
                                    }
                                }
                            });
                            // A page with fewer than 20 items ends paging. For example, 35 results
                            // arrive as 20 and then 15, and the second page marks no more data.
                            if (o.getData().size() < 20) {
                                refreshSearch.finishLoadMoreWithNoMoreData();
                                refreshSearch.setEnableScrollContentWhenLoaded(true);
                            } else {
                                refreshSearch.setEnableLoadMoreWhenContentNotFull(true);
                                refreshSearch.setEnableScrollContentWhenLoaded(true);
                            }
                        } else {
                            refreshSearch.finishLoadMoreWithNoMoreData();
                            refreshSearch.setEnableScrollContentWhenLoaded(true);
                        }
                        // Checked after appending, so the empty-result panel appears only when no
                        // page holds any item, not just when the latest page is empty.
                        if (seachShoppinglist.isEmpty()){
                            linSeachNowork.setVisibility(View.GONE);
                            linNoSeach.setVisibility(View.VISIBLE);
                            relaSeach.setVisibility(View.GONE);
                        }
                        String query = o.getQuery();

                    }
                });
    }

    // 添加
    public void AddCategoryId(int i) {
        // Adds position i to the temporary category selection only if it is absent, then redraws
        // the grid. Nothing is applied until the confirm button is pressed.
        if (!temporarylist.contains(i)){
            temporarylist.add(i);
        }
        categoryEntryAdapter.setSelect(temporarylist);
        categoryEntryAdapter.notifyDataSetChanged();
    }
    // 删除
    public void DeleteCategoryId(int i) {
        // The iterator removes every copy of i while looping without a concurrent-modification
        // error. Comparing the unboxed int matches by value rather than treating i as a list
        // index.
        for (Iterator<Integer> it = temporarylist.iterator(); it.hasNext();){
            int value = it.next();
            if(value == i){
                it.remove();
            }
        }
        categoryEntryAdapter.setSelect(temporarylist);
        categoryEntryAdapter.notifyDataSetChanged();
    }


    // 添加
    public void AddEnterId(int i) {
        // Adds service-flag position i to the temporary selection without duplicates and redraws
        // the list.
        if (!entertemporarylist.contains(i)){
            entertemporarylist.add(i);
        }
        enterprisesEntryAdapter.setSelect(entertemporarylist);
        enterprisesEntryAdapter.notifyDataSetChanged();
    }
    // 删除
    public void DeleteEnterId(int i) {
        // Removes every copy of i from the temporary service-flag selection and redraws the list.
        for (Iterator<Integer> it = entertemporarylist.iterator(); it.hasNext();){
            int value = it.next();
            if(value == i){
                it.remove();
            }
        }

        enterprisesEntryAdapter.setSelect(entertemporarylist);
        enterprisesEntryAdapter.notifyDataSetChanged();
    }


    // 添加
    public void AddBrandId(int i) {
        // Adds brand position i to the temporary selection without duplicates and redraws the
        // grid.
        if (!brandtemporarylist.contains(i)){
            brandtemporarylist.add(i);
        }
        brandEntryAdapter.setSelect(brandtemporarylist);
        brandEntryAdapter.notifyDataSetChanged();
    }
    // 删除
    public void DeleteBrandId(int i) {
        // Removes every copy of i from the temporary brand selection and redraws the grid.
        for (Iterator<Integer> it = brandtemporarylist.iterator(); it.hasNext();){
            int value = it.next();
            if(value == i){
                it.remove();
            }
        }
        brandEntryAdapter.setSelect(brandtemporarylist);
        brandEntryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the details screen reports success for SELECT_PROJECT, this screen passes RESULT_OK
        // on to its own caller and closes, so the result travels back up the chain.
        if (requestCode == SELECT_PROJECT && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPause() {

        // The keyboard is closed whenever the screen leaves the foreground.
        super.onPause();
        //隐藏键盘
        hideInput();
    }

    // 软键盘弹出时显示搜索历史记录
    private void setSoftKeyBoardListener() {
        // The keyboard listener drives the mode switch. Each time the keyboard shows, the screen
        // enters editing mode and the history is read again from the preference.
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                linSeachResult.setVisibility(View.GONE);
                imaSeachDelete.setVisibility(View.VISIBLE);
                txSeach.setVisibility(View.VISIBLE);
                relaHository.setVisibility(View.VISIBLE);
                ediSeach.setText(SeachShopping);
                // Moves the cursor to the end of the restored keyword.
                ediSeach.setSelection(SeachShopping.length());
                String search = tjhdshop.getString("history", "");
                Gson gson = new Gson();
                // If parsing gives null, a new empty map is created so later put calls have a map
                // to write to. historylist may also come back null when this phone has no entry
                // yet.
                historymap = gson.fromJson(search,new TypeToken<HashMap<String, List<String>>>(){}.getType());
                if (historymap != null){
                    historylist = historymap.get(phone);
                }else {
                    historymap = new HashMap<>();
                }
                if (historylist == null || historylist.isEmpty()){
                    floHository.setVisibility(View.GONE);
                }else {
                    floHository.setVisibility(View.VISIBLE);
                    // The adapter wraps historylist itself, so a tag's position maps straight to a
                    // term through historylist.get.
                    floHository.setAdapter(new TagAdapter<String>(historylist) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            View view =  LayoutInflater.from(SeachShoppingActivity.this).inflate(R.layout.flow_history, parent ,false);
                            TextView textView = (TextView) view.findViewById(R.id.tv_text);
                            textView.setText(s);
                            return view;
                        }
                    });
                    floHository.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Tapping a history tag runs the same keyword reset as the search
                            // button but does not write the history, so the saved order stays the
                            // same.
                            SeachShopping = historylist.get(position);
                            imaSeachDelete.setVisibility(View.GONE);
                            txSeach.setVisibility(View.GONE);
                            linSeachResult.setVisibility(View.VISIBLE);
                            txSeachResult.setText(SeachShopping);
                            ediSeach.setText("");
                            hideInput();
                            relaHository.setVisibility(View.GONE);
                            txSeachCategory.setTextColor(Color.parseColor("#666666"));
                            imaSeachcateDown.setBackgroundResource(R.mipmap.seach_down_no);
                            spuId="";
                            page = 1;
                            catepage = 1;
                            spuList.clear();
                            catelist.clear();
                            temporarylist.clear();
                            onCateList();
                            txSeachBrand.setTextColor(Color.parseColor("#666666"));
                            imaSeachbrandDown.setBackgroundResource(R.mipmap.seach_down_no);
                            brandpage=1;
                            brandDataList.clear();
                            brandlist.clear();
                            brandtemporarylist.clear();
                            onBrand();
                            seachShoppinglist.clear();
                            // 设置搜索条件
                            onSeach(SeachShopping);
                            return true;
                        }
                    });
                }


            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }

    private void onDePupo() {
        // Builds a 270 by 140 dp confirmation popup for deleting the whole history. The window
        // behind it is dimmed to alpha 0.5 until the popup is dismissed.
        View popview_dialog = LayoutInflater.from(SeachShoppingActivity.this).inflate(R.layout.popu_shopping_delete, null, false);
        PopupWindow popupWindow = new PopupWindow(popview_dialog, new DensityUtils().dip2px(SeachShoppingActivity.this, 270), new DensityUtils().dip2px(SeachShoppingActivity.this, 140));
        popupWindow.setContentView(popview_dialog);
        popupWindow.setOutsideTouchable(false);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        LinearLayout linShopcartCancle = popview_dialog.findViewById(R.id.lin_shopcart_cancle);
        LinearLayout linShopcartDelete = popview_dialog.findViewById(R.id.lin_shopcart_delete);
        TextView txTitle = popview_dialog.findViewById(R.id.tx_title);
        TextView txCancel = popview_dialog.findViewById(R.id.tx_cancel);
        TextView txDetermine = popview_dialog.findViewById(R.id.tx_determine);
        txTitle.setText("确认删除全部历史记录");
        txCancel.setText("取消");
        txDetermine.setText("确定");

        linShopcartCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        linShopcartDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // 当前账号尚无历史记录时列表可能为空
                if (historylist == null) {
                    historylist = new ArrayList<>();
                }
                historylist.clear();
                // Saves this phone's empty list and keeps the other accounts' entries, then gives
                // the tag layout an empty adapter so the tags disappear at once.
                historymap.put(phone,historylist);
                Gson gson = new Gson();
                gson.toJson(historymap);
                edit.putString("history",gson.toJson(historymap)).commit();
                floHository.setAdapter(new TagAdapter<String>(historylist) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        View view =  LayoutInflater.from(SeachShoppingActivity.this).inflate(R.layout.flow_history, parent ,false);
                        TextView textView = (TextView) view.findViewById(R.id.tv_text);
                        textView.setText(s);
                        return view;
                    }
                });
            }
        });
        // Every dismissal, from either button, restores full alpha and removes the dim flag.
        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);

        });
        // The popup is centred in the window, with no offset.
        popupWindow.showAtLocation(LayoutInflater.from(SeachShoppingActivity.this).inflate(R.layout.activity_seach_shopping, null), Gravity.CENTER, 0, 0);
    }

    /**
     * 显示软键盘
     */
    public void showSoftKeyboard(View view, Context context) {
        // Focus is requested first, because the input method shows only for a focused view.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
    /**  关闭软键盘  */
    protected void hideInput() {
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // peekDecorView returns null until the window has its decor view, and then there is no
        // keyboard to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
