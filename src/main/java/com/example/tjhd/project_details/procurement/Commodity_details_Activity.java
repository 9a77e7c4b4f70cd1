/*
 * Shows a mall product's detail page. On creation it reads the product and SKU ids from the
 * launching intent, fetches the product data, and fills the views from the selected SKU: an image
 * pager, price, unit, tags, shop scores, a detail image list and a parameter list. A sticky scroll
 * view drives a fading title bar, the status bar tint and a two-tab indicator, and tapping a tab
 * scrolls to the top or to the detail section. The intent tag picks the footer: none for browsing,
 * a confirm button that hands the SKU to ConfirmEPurchaseActivity, or an add button that posts the
 * SKU to the server. Fields type, id, sku_id, sku_arr and mMoreSpec_data are shared by the fetch,
 * the spec dialog and the footer actions, so whichever of them ran last decides what is submitted.
 */
package com.example.tjhd.project_details.procurement;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.image.HackyViewPager;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.material_control.ConfirmEPurchaseActivity;
import com.example.tjhd.project_details.material_control.dialog.UnitConversionDialog;
import com.example.tjhd.project_details.procurement.adapter.Commodity_details_adapter;
import com.example.tjhd.project_details.procurement.adapter.Commodity_details_parameters_adapter;
import com.example.tjhd.project_details.procurement.details.Commodity_ImageDetailFragment;
import com.example.tjhd.project_details.procurement.details.StickyScrollView;
import com.example.tjhd.project_details.procurement.dialog.Commodity_Fill_MoreSpec_Dialog;
import com.example.tjhd.project_details.procurement.dialog.Commodity_choose_spec_Dialog;
import com.example.tjhd.project_details.procurement.eventbus.other_commodity_refresh;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//商品详情
public class Commodity_details_Activity extends BaseActivity implements BaseInterface, StickyScrollView.OnScrollChangedListener {

    private HackyViewPager mPager;
    private ImageView mFinish, mFinish2, mImage_shop_info_img, mImage_info_price;
    private ImagePagerAdapter mImage_Adapter;
    private TabLayout tabLayout;
    /**
     * Tab labels. fullScroll compares a tab's text with the first entry to decide whether to
     * scroll to the top, so renaming this entry changes that check.
     */
    private String[] tabTxt = {"商品", "详情"};
    private LinearLayout mLinear, mLinear_content, mLinear_params
            , mLinear_prj_procurement, mLinear_content_all, mSpec_linear, mButton_linear;
    private TextView mTv_info_price, mTv_info_price_two, mTv_info_num, mTv_info_unit, mTv_info_name
            , mTv_shop_info_name, mTv_score_spzl, mTv_score_dhsj, mTv_score_sjfw
            , mSpec_text, mTv_indicator, mRecycler_text;
    private Commodity_details_adapter mAdapter;
    private Commodity_details_parameters_adapter mAdapter_params;
    private StickyScrollView stickyScrollView;
    private RecyclerView mRecycler, mRecycler_params;
    private RelativeLayout mRelative_title, mRelative_title2, mRecycler_relative, mRelative_failure;
    private TagFlowLayout mTagFlowLayout;
    /**
     * mTag comes from the intent extra "tag" and selects the footer mode. code is the intent extra
     * sent with every add request. type, id and sku_id are first set from the intent or the
     * fetched data, and the spec dialog later overwrites them.
     */
    private String mTag = "", global_id = "", code = "", sid = "", type = "", id = "", sku_id = "";
    private Button mButton_addCommodity;
    /**
     * height is the scroll offset at which the fading title becomes fully opaque and the second
     * tab takes over; initListeners computes it once from measured layout heights. mPosition holds
     * the currently selected pager page.
     */
    private int height, mPosition;
    /**
     * Raw SKU array from the last successful fetch. The spec dialog picks from it, and
     * startConfirmEPurchaseActivity searches it by sku_id.
     */
    private JSONArray sku_arr;
    private View mButton_linear_view;
    /**
     * Extra specification values returned by the fill dialog. For type 3 SKUs, every entry must be
     * non-empty before adding is allowed.
     */
    private ArrayList<String> mMoreSpec_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);

        // initView has to run first because initData and the later setup steps all use the views
        // it looks up.
        initView();

        initData();

        // Listeners are attached before the fetch result arrives, so the spec selector and buttons
        // can be tapped while sku_arr is still null.
        initViewOper();

        initListeners();

        // Tabs are created last. Until they exist, updateTabTextView cannot be called from
        // onScrollChanged without a tab to style.
        init_tabLayout();
    }

    @Override
    public void initView() {
        mRelative_failure = findViewById(R.id.activity_commodity_details_failure_relative);

        stickyScrollView = findViewById(R.id.activity_commodity_details_scrollView);
        // Every scroll offset of the page arrives in onScrollChanged on this activity.
        stickyScrollView.setOnScrollListener(this);

        mRelative_title = findViewById(R.id.activity_commodity_details_relative_title);
        // The opaque title bar starts fully transparent, so only title2 is visible until the page
        // is scrolled.
        mRelative_title.setAlpha(0);
        mFinish = findViewById(R.id.activity_commodity_details_finish);
        tabLayout = findViewById(R.id.activity_commodity_details_tabLayout);
        mPager = findViewById(R.id.activity_commodity_details_pager);
        mTv_indicator = findViewById(R.id.activity_commodity_details_indicator);

        init_Pager();

        mTagFlowLayout = findViewById(R.id.activity_commodity_details_flowLayout);

        mLinear = findViewById(R.id.activity_commodity_details_linear);
        mRecycler_relative = findViewById(R.id.activity_commodity_details_recycler_relative);

        mRecycler_text = findViewById(R.id.activity_commodity_details_recycler_text);

        // Minimum height is the screen height minus 50dp and the status bar, so the detail section
        // can fill the visible area below the title when scrolled to. For example, 1920 - 150 - 72
        // = 1698 px.
        int min_h = getScreenHeight() - Util.dp2px(act, 50) - getStatusHeight();
        mRecycler_relative.setMinimumHeight(min_h);

        mRecycler = findViewById(R.id.activity_commodity_details_recycler);
        mLinear_content_all = findViewById(R.id.activity_commodity_details_content_all);
        mLinear_content = findViewById(R.id.activity_commodity_details_content);

        mFinish2 = findViewById(R.id.activity_commodity_details_relative_title2_finish);
        mRelative_title2 = findViewById(R.id.activity_commodity_details_relative_title2);

        mTv_info_price = findViewById(R.id.activity_commodity_details_info_price);

        mTv_info_price_two = findViewById(R.id.activity_commodity_details_info_price_two);
        // A strike-through is drawn over the second price, which parsing_Info fills with the SKU's
        // sale_price.
        mTv_info_price_two.setPaintFlags(mTv_info_price_two.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        mImage_info_price = findViewById(R.id.commodity_list_adapter_item_price_image);

        mTv_info_num = findViewById(R.id.activity_commodity_details_info_num);
        mTv_info_unit = findViewById(R.id.activity_commodity_details_info_unit);
        mTv_info_name = findViewById(R.id.activity_commodity_details_info_name);

        mImage_shop_info_img = findViewById(R.id.activity_commodity_details_shop_info_img);
        mTv_shop_info_name = findViewById(R.id.activity_commodity_details_shop_info_name);

        mTv_score_spzl = findViewById(R.id.activity_commodity_details_score_spzl);
        mTv_score_dhsj = findViewById(R.id.activity_commodity_details_score_dhsj);
        mTv_score_sjfw = findViewById(R.id.activity_commodity_details_score_sjfw);

        mSpec_linear = findViewById(R.id.activity_commodity_details_spec_linear);
        mSpec_text = findViewById(R.id.activity_commodity_details_spec_text);

        mButton_linear = findViewById(R.id.activity_commodity_details_button_linear);
        mButton_linear_view = findViewById(R.id.activity_commodity_details_button_linear_view);

        mLinear_prj_procurement = findViewById(R.id.activity_commodity_details_button_prj_procurement);
        mButton_addCommodity = findViewById(R.id.activity_commodity_details_button_addCommodity);

        // Lays content under a transparent status bar; onScrollChanged later raises the tint alpha
        // as the page scrolls.
        StatusBarUtil.setTranslucentForImageView(this, 0, mLinear);

        // 标题栏顶部留出状态栏高度
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRelative_title.getLayoutParams();
        // Both title bars get the same LayoutParams object, so any later change to it moves both
        // of them.
        lp.setMargins(0, getStatusHeight(), 0, 0);
        mRelative_title.setLayoutParams(lp);
        mRelative_title2.setLayoutParams(lp);

        // Vertical scrolling is turned off so the list lays out at full height inside the outer
        // scroll view, which does all the scrolling.
        mRecycler.setLayoutManager(new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new Commodity_details_adapter(act);
        // Starts with no data until parsing_Info supplies the detail image list.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);


        mLinear_params = findViewById(R.id.activity_commodity_details_recycler_parameters_linear);

        mRecycler_params = findViewById(R.id.activity_commodity_details_recycler_parameters);

        mRecycler_params.setLayoutManager(new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mAdapter_params = new Commodity_details_parameters_adapter(act);
        // Starts with no rows; parsing_Info fills it only when the server sent parameters.
        mAdapter_params.upDataList(null);
        mRecycler_params.setAdapter(mAdapter_params);
    }

    /**
     * Rebuilds the tag row with one inflated 14sp text view per string. An empty list leaves the
     * row empty.
     */
    private void init_flowLayout(final ArrayList<String> mData) {
        mTagFlowLayout.setAdapter(new TagAdapter<String>(mData) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {

                TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.commodity_list_adapter_item_taglayout,
                                mTagFlowLayout, false);

                textView.setText(s);
                textView.setTextSize(14);

                return textView;
            }
        });
    }

    private void init_Pager() {
        mImage_Adapter = new ImagePagerAdapter(getSupportFragmentManager());
        mImage_Adapter.updataList(null);
        mPager.setAdapter(mImage_Adapter);

        // Keeps the page indicator in sync. Positions are zero-based, so 1 is added: the third of
        // five images formats 3 and 5 into the viewpager_indicator string.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                String indicatorText = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                mTv_indicator.setText(indicatorText);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //获取屏幕高度
    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Looks up the system dimension named status_bar_height in the android package and returns it
     * in pixels.
     */
    private int getStatusHeight() {
        int statusHeight = 0;
        Resources res = act.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen",
                "android");
        statusHeight = getResources().getDimensionPixelSize(resId);

        return statusHeight;
    }

    @Override
    public void initData() {
        // id and sku_id are always read. global_id and code are read only when the tag is
        // non-empty.
        final Intent intent = act.getIntent();
        id = intent.getStringExtra("id");
        sku_id = intent.getStringExtra("sku_id");

        mTag = intent.getStringExtra("tag");
        // An empty tag means browse-only mode, in which the spec selector and the whole footer are
        // hidden.
        if (mTag.equals("")) { //初始化进商品详情界面

            mSpec_linear.setVisibility(View.GONE);
            mButton_linear.setVisibility(View.GONE);
            mButton_linear_view.setVisibility(View.GONE);
        } else {
            // The tag 确认e购 turns the footer into a single 确定 button. The add listener later checks
            // that text to choose the confirm flow instead of adding to the list.
            if (mTag.equals("确认e购")) {
                mButton_addCommodity.setText("确定");
                mLinear_prj_procurement.setVisibility(View.GONE);
            } else {
                mButton_addCommodity.setText("加入采购清单");
                mLinear_prj_procurement.setVisibility(View.VISIBLE);
            }

            mSpec_linear.setVisibility(View.VISIBLE);
            mButton_linear.setVisibility(View.VISIBLE);
            mButton_linear_view.setVisibility(View.VISIBLE);

            global_id = intent.getStringExtra("global_id");
            code = intent.getStringExtra("code");
        }

        // The fetch runs in every mode, whether or not a footer is shown.
        GetInfo();
    }

    //接口调用
    private void GetInfo() {
        // The loading dialog is dismissed in both callbacks, so it also closes on network failure.
        Util.showdialog(act, "");

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("sku_id", sku_id);

        ApiManager.getInstance().create(ApiService.class).
                postMallTj_Product_GetMallData("MallTj.Product.GetMallData", "App.Mall.GetInfo", params,
                        "android", "9d").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                // This local code shadows the code field; the field keeps the intent value that
                // addCommodity sends.
                String code = Utils_Json.getCode_result(body);

                // Result 200 parses the body. 10101 clears stored preferences, finishes all
                // tracked activities and opens the login screen. Any other result shows the
                // server's message.
                if (code.equals("200")) {
                    parsing_Info(body);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }

                Util.dialog_dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dialog_dismiss();
            }
        });
    }


    /**
     * Collects everything into locals first and applies it to the views afterwards. A JSON error
     * stops parsing at that point, but the views are still updated with whatever was read before
     * it.
     */
    private void parsing_Info(String body) {
        ArrayList<String> imgList = new ArrayList<>();
        ArrayList<String> tagList = new ArrayList<>();
        ArrayList<String> scoreList = new ArrayList<>();
        ArrayList<String> img_detail = new ArrayList<>();
        ArrayList<String> parameters_data = new ArrayList<>();
        // The leading empty entry is always present, so a list size of 1 later means the server
        // sent no params.
        parameters_data.add("");

        String status = "", unit = "", shop_info_icon = "", shop_info_name = ""
                , spec_text = "", detailTxt = "", price = "", price_two = "", name = "";
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject data = jsonObject.getJSONObject("data");

            JSONObject info = data.getJSONObject("info");
            sid = info.getString("sid");

            // The pager image list keeps the server's order.
            JSONArray imgArr = data.getJSONArray("img");
            for (int i = 0; i < imgArr.length(); i++) {
                String img_name = imgArr.getString(i);
                // Each image name gets the fixed media host prefix to form its URL.
                String img_url = "https://media-store.example/" + img_name;

                imgList.add(img_url);
            }

            sku_arr = data.getJSONArray("sku");
            // Only the first SKU whose selected field is the string true fills the price, unit,
            // name, status and spec text. If none matches, these stay empty and the type field
            // keeps its previous value.
            for (int i = 0; i < sku_arr.length(); i++) {
                JSONObject sku = sku_arr.getJSONObject(i);
                if (sku.getString("selected").equals("true")) {
                    type = sku.getString("type");
                    price_two = sku.getString("sale_price"); //原价
                    price = sku.getString("batch_price"); //单价
                    unit = sku.getString("unit"); //单位
                    name = sku.getString("name"); //商品名字
                    status = sku.getString("sku_status");
                    spec_text = sku.getString("deputy_name");
                    break;
                }
            }

            // Tags are optional: a missing or malformed tag array is ignored and leaves the tag
            // row empty.
            try {
                JSONArray tagArr = data.getJSONArray("tag");
                for (int i = 0; i < tagArr.length(); i++) {
                    try {
                        // Each tag entry may be an object with a name or a plain string; the catch
                        // reads it as a string.
                        JSONObject tagObj = tagArr.getJSONObject(i);
                        tagList.add(tagObj.getString("name"));
                    } catch (JSONException e) {
                        String tag = tagArr.getString(i);
                        tagList.add(tag);
                    }
                }
            } catch (JSONException e) {

            }

            // 店铺信息、评分或详情缺失时，后续内容不再解析
            JSONObject mShop_info = data.getJSONObject("shop_info");
            shop_info_icon = mShop_info.getString("icon");
            shop_info_name = mShop_info.getString("name");

            // Scores are flattened into label, level pairs, so the list always has an even length,
            // e.g. [商品质量, 5, 到货时间, 4].
            JSONArray mShop_score = mShop_info.getJSONArray("score");
            for (int i = 0; i < mShop_score.length(); i++) {
                JSONObject mObj = mShop_score.getJSONObject(i);

                String item = mObj.getString("lable");
                String score = mObj.getString("level");
                scoreList.add(item);
                scoreList.add(score);
            }

            JSONObject content = data.getJSONObject("content");
            // The detail text is optional; without it the text view is set to an empty string.
            try {
                detailTxt = content.getString("txt");
            } catch (JSONException e) {

            }

            JSONArray contentImg = content.getJSONArray("img");
            for (int i = 0; i < contentImg.length(); i++) {
                img_detail.add(contentImg.get(i).toString());
            }

            // Params are optional. A missing array leaves only the leading placeholder, which
            // hides the params section.
            try {
                JSONArray params_data = data.getJSONObject("info").getJSONArray("params");
                for (int i = 0; i < params_data.length(); i++) {
                    parameters_data.add(params_data.get(i).toString());
                }
            } catch (JSONException e) {

            }

        } catch (JSONException e) {
        }

        // Any status other than 1 shows the failure overlay, including the empty status left when
        // no SKU was selected or parsing failed early.
        if (status.equals("1")) {
            mRelative_failure.setVisibility(View.GONE);
        } else {
            mRelative_failure.setVisibility(View.VISIBLE);
        }

        // Types 2 and 3 show 暂无金额 and hide the price image. Type 1 shows the formatted batch price
        // and the struck-through sale price. Any other type leaves the price views as they were.
        if (type.equals("2") || type.equals("3")) {
            mTv_info_price.setText("暂无金额");
            mImage_info_price.setVisibility(View.GONE);
            mTv_info_price_two.setText("");
        } else if (type.equals("1")) {
            mImage_info_price.setVisibility(View.VISIBLE);
            set_text_price(getResources().getString(R.string.rmb), Util.keepDecimal(price), mTv_info_price);
            mTv_info_price_two.setText(getResources().getString(R.string.rmb) + Util.keepDecimal(price_two));
        }
        // The quantity view is always hidden on this page.
        mTv_info_num.setVisibility(View.GONE);
        mTv_info_unit.setText("单位    " + unit);
        mTv_info_name.setText(name);

        mImage_Adapter.updataList(imgList);

        mSpec_text.setText(spec_text);

        init_flowLayout(tagList);

        // The shop icon is loaded only while the activity is not finishing, because a response can
        // arrive after the page has been closed.
        if (!this.isFinishing()) {
            Glide.with(act).load("https://media-store.example/" + shop_info_icon).apply(Util.get_RequestOptions()).into(mImage_shop_info_img);
        }
        mTv_shop_info_name.setText(shop_info_name);

        // Rebuilds the label-to-level map from the pairs. A repeated label keeps its last level,
        // and a label the server did not send sets its text view to null.
        Map<String, String> score_map = new HashMap<String, String>();
        for (int i = 0; i < scoreList.size(); i = i + 2) {
            score_map.put(scoreList.get(i), scoreList.get(i + 1));
        }

        mTv_score_spzl.setText(score_map.get("商品质量"));
        mTv_score_dhsj.setText(score_map.get("到货时间"));
        mTv_score_sjfw.setText(score_map.get("商家服务"));

        mRecycler_text.setText(detailTxt);
        mAdapter.updataList(img_detail);

        //商品详情图片下标
        String indicatorText = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        mTv_indicator.setText(indicatorText);

        // Size 1 means only the placeholder is present, so the section is hidden instead of
        // showing an empty list.
        if (parameters_data.size() == 1) {
            mLinear_params.setVisibility(View.GONE);
        } else {
            mLinear_params.setVisibility(View.VISIBLE);
            mAdapter_params.upDataList(parameters_data);
        }

    }

    /**
     * Builds HTML with the currency symbol twice-shrunk and the price in bold, both in the same
     * color. For example, a small ¥ followed by a bold 12.50.
     */
    private void set_text_price(String s, String price, TextView v) {

        String str = "<font color='#FFA200'><small><small>" + s + "</small></small></font>";
        String s1 = "<strong><font color='#FFA200'>" + price + "</font></strong>";
        v.setText(Html.fromHtml(str + s1));
    }

    @Override
    public void initViewOper() {

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFinish2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSpec_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no fetch has succeeded yet, the dialog gets an empty array instead of null.
                if (sku_arr == null) {
                    sku_arr = new JSONArray();
                }

                final Commodity_choose_spec_Dialog mDialog = new Commodity_choose_spec_Dialog(
                        act, mSpec_text.getText().toString(), sku_arr);
                mDialog.show();

                mDialog.setOnMyClickListener(new Commodity_choose_spec_Dialog.OnMyClickListener() {
                    @Override
                    public void onMyClick(JSONObject sku) {
                        if (sku != null) {
                            String price = "", price_two = "", unit = "", name = "", status = "", spec_text = "";

                            try {

                                // If a key is missing, the fields read before it keep their new
                                // values, and the locals after it stay empty.
                                type = sku.getString("type");
                                price_two = sku.getString("sale_price"); //原价
                                price = sku.getString("batch_price"); //单价
                                unit = sku.getString("unit"); //单位
                                name = sku.getString("name"); //商品名字
                                spec_text = sku.getString("deputy_name");
                                status = sku.getString("sku_status");

                                id = sku.getString("id");
                                sku_id = sku.getString("sku_id");
                            } catch (JSONException e) {

                            }

                            if (status.equals("1")) {
                                mRelative_failure.setVisibility(View.GONE);
                            } else {
                                mRelative_failure.setVisibility(View.VISIBLE);
                            }

                            // Unlike parsing_Info, choosing a type 3 SKU here also opens the fill
                            // dialog so its extra values can be entered right away.
                            if (type.equals("1")) {
                                set_text_price(getResources().getString(R.string.rmb), Util.keepDecimal(price), mTv_info_price);
                                mImage_info_price.setVisibility(View.VISIBLE);
                                mTv_info_price_two.setText(getResources().getString(R.string.rmb) + Util.keepDecimal(price_two));
                            } else if (type.equals("2")) {
                                mTv_info_price.setText("暂无金额");
                                mImage_info_price.setVisibility(View.GONE);
                                mTv_info_price_two.setText("");
                            } else if (type.equals("3")) {
                                mImage_info_price.setVisibility(View.GONE);
                                mTv_info_price.setText("暂无金额");
                                show_Fill_MoreSpec_Dialog();
                                mTv_info_price_two.setText("");
                            }

                            mTv_info_unit.setText("单位    " + unit);
                            mTv_info_name.setText(name);

                            mSpec_text.setText(spec_text);
                        }
                    }
                });

                // Sizes the spec dialog as a bottom panel two thirds of the screen high.
                setDialog_Window(mDialog);

            }
        });
        mButton_addCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text set in initData selects between the confirm flow and the add
                // flow.
                if (mButton_addCommodity.getText().toString().trim().equals("确定")) {

                    // Removes the label prefix that parsing_Info added, leaving just the unit.
                    String titleName = mTv_info_unit.getText().toString().trim().replace("单位    ", "");
                    String unit = ConfirmEPurchaseActivity.getUnit(act);
                    String quantity = ConfirmEPurchaseActivity.getQuantity(act);
                    // With no stored unit or quantity (empty or the string null), the confirm
                    // screen opens without a quantity. A matching unit passes the stored quantity.
                    // A different unit asks for a conversion first.
                    if (unit.equals("") || unit.equals("null") || quantity.equals("") || quantity.equals("null")) {
                        startConfirmEPurchaseActivity(titleName, "", "", "");
                    } else {
                        if (unit.equals(titleName)) {
                            startConfirmEPurchaseActivity(titleName, quantity, "", "");
                        } else {

                            showUnitConversion(titleName);
                        }
                    }
                } else {
                    // Type 3 needs every extra spec value. For example, [A, B] is sent as A;B,
                    // while an empty or null list, or any empty entry, reopens the fill dialog
                    // instead of submitting.
                    if (type.equals("3")) {
                        String params = "";
                        boolean isCommit = true;
                        if (mMoreSpec_data != null && mMoreSpec_data.size() != 0) {
                            for (int i = 0; i < mMoreSpec_data.size(); i++) {
                                if (mMoreSpec_data.get(i).equals("")) {
                                    isCommit = false;
                                    break;
                                } else {
                                    if (params.equals("")) {
                                        params = mMoreSpec_data.get(i);
                                    } else {
                                        params = params + ";" + mMoreSpec_data.get(i);
                                    }
                                }
                            }
                        } else {
                            isCommit = false;
                        }

                        if (isCommit) {
                            addCommodity(params);
                        } else {
                            show_Fill_MoreSpec_Dialog();
                        }
                    } else {
                        addCommodity("");
                    }
                }
            }
        });

        // This link returns to the procurement screen without adding anything.
        mLinear_prj_procurement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts the refresh event with an empty payload and then closes the page.
                // addCommodity posts refresh only on success.
                EventBus.getDefault().post(new other_commodity_refresh(""));

                finish();
            }
        });
    }

    /**
     * Finds the JSON of the SKU whose sku_id matches the current one and passes it along with the
     * unit, shop name, quantity and conversion values. strSku stays empty when no SKU matches.
     */
    private void startConfirmEPurchaseActivity(String titleName, String quantity
            , String convert_lparam, String convert_rparam) {
        String strSku = "";
        for (int i = 0; sku_arr != null && i < sku_arr.length(); i++) {
            try {
                JSONObject sku = sku_arr.getJSONObject(i);
                if (sku.getString("sku_id").equals(sku_id)) {
                    strSku = sku.toString();
                    break;
                }
            } catch (JSONException e) {
            }
        }

        Intent intent = new Intent(act, ConfirmEPurchaseActivity.class);
        intent.putExtra("isConfirm", "1");
        intent.putExtra("unit", titleName);
        intent.putExtra("strSku", strSku);
        intent.putExtra("info_name", mTv_shop_info_name.getText().toString().trim());

        intent.putExtra("quantity", quantity);
        intent.putExtra("convert_lparam", convert_lparam);
        intent.putExtra("convert_rparam", convert_rparam);
        intent.putExtra("sku_id", sku_id);
        intent.putExtra("id", id);
        intent.putExtra("titleName", "确认e购");
        startActivity(intent);
    }

    /**
     * Back presses and outside taps do not cancel this dialog. When it reports dismissal, the
     * confirm screen opens with rank as the quantity and the two conversion values.
     */
    private void showUnitConversion(final String titleName) {
        UnitConversionDialog mDialog = new UnitConversionDialog(act, titleName);
        mDialog.setCancelable(false);//必须在show()前面
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.show();

        mDialog.setOnDismissClick(new UnitConversionDialog.OnDismissClick() {
            @Override
            public void onDismissClick(int rank, String convert_lparam, String convert_rparam) {
                startConfirmEPurchaseActivity(titleName, rank + "", convert_lparam, convert_rparam);
            }
        });

        Util.setDialogWindow(act, mDialog, 0.8);
    }

    /**
     * sku_code carries sku_id, and sku_remarks is added only when params is non-empty. The request
     * also sends the code field taken from the intent.
     */
    private void addCommodity(String params) {
        Util.showdialog(act, "");
        Map<String, String> map = new HashMap<>();
        map.put("sku_code", sku_id);
        if (!params.equals("")) {
            map.put("sku_remarks", params);
        }

        ApiManager.getInstance().create(ApiService.class).
                postTask_Material_SetSku("Task.Material.SetSku", code, map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The loading dialog is dismissed before the result is handled, so it
                        // closes even when the page finishes or moves to login.
                        Util.dialog_dismiss();
                        String body = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(body);

                        // Result 200 shows a toast, posts a refresh event and closes the page.
                        // 10101 goes to login as in GetInfo. Any other result shows the message,
                        // and 40001 also re-runs GetInfo to reload the product.
                        if (code.equals("200")) {

                            ToastUi.getToastEmail().ToastShow_textview(act, null, "加入成功");

                            EventBus.getDefault().post(new other_commodity_refresh("refresh"));

                            finish();
                        } else if (code.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {

                            Util.showToast(act, Utils_Json.getCode_msg(body));

                            if (code.equals("40001")) {
                                GetInfo();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.dialog_dismiss();
                    }
                });
    }

    //显示对话框
    private void show_Fill_MoreSpec_Dialog() {
        // Passes the last entered values, which are null before the first entry. The callback
        // replaces mMoreSpec_data with the list the dialog returns.
        Commodity_Fill_MoreSpec_Dialog mDialog = new Commodity_Fill_MoreSpec_Dialog(act, mMoreSpec_data);
        mDialog.show();

        mDialog.setOnMyClickListener(new Commodity_Fill_MoreSpec_Dialog.OnMyClickListener() {
            @Override
            public void onMyClick(ArrayList<String> data) {
                mMoreSpec_data = data;
            }
        });

        setDialog_Window(mDialog);
    }

    //设置对话框格式
    private void setDialog_Window(Dialog mDialog) {
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = getWindowManager().getDefaultDisplay().getWidth();//宽全屏
        params.height = getScreenHeight() - getScreenHeight() / 3;
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setBackgroundColor(getResources().getColor(R.color.background));
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * The three listeners each run once and then remove themselves. The first assigns height and
     * the other two subtract from it, so the result depends on the assignment running first. For
     * example, content 3000, details 1800, title 150 and status bar 72 give 3000 - 1800 - 150 - 72
     * = 978.
     */
    private void initListeners() {
        // 获取头布局高度
        ViewTreeObserver vto = mLinear_content_all.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = mLinear_content_all.getHeight();
                // 高度获取完成后, 释放监听器
                mLinear_content_all.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // 减去详情区域的高度
        ViewTreeObserver vto5 = mRecycler_relative.getViewTreeObserver();
        vto5.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = height - mRecycler_relative.getHeight();
                // 高度获取完成后, 释放监听器
                mRecycler_relative.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        ViewTreeObserver vto2 = mRelative_title.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Also sets the sticky offset to the title height plus the status bar height, so
                // sticky content stops just below the title.
                height = height - mRelative_title.getHeight() - getStatusHeight();
                // 设置吸顶的高度
                stickyScrollView.setStickTop(mRelative_title.getHeight() + getStatusHeight());
                // 高度获取完成后, 释放监听器
                mRelative_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Three bands: at the top, only title2 shows. Between 0 and height, the title fades in with
     * scale = t / (height - 300dp). At height or beyond, the title is opaque and tab 1 is marked.
     * With height 978, 300dp = 300 px and t = 339, scale is 0.5 and the tint is 127.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (t <= 0) {
            StatusBarUtil.setTranslucentForImageView(this, 0, mLinear);
            mRelative_title.setAlpha(0);
            mRelative_title.setVisibility(View.GONE);
            mRelative_title2.setAlpha(1);
        } else if (t > 0 && t < height) {//实现区域渐变，此处是高度渐变
            float scale = (float) t / (height - Util.dp2px(act, 300));
            float alpha = (255 * scale);

            // The tint alpha is capped at 255, because scale can exceed 1 before t reaches height.
            StatusBarUtil.setTranslucentForImageView(this, alpha < 255 ? (int) alpha : 255, mLinear);
            mRelative_title.setAlpha(scale);
            mRelative_title.setVisibility(View.VISIBLE);
            mRelative_title2.setAlpha(1 - scale);

            // setScrollPosition only moves the indicator and does not select the tab, so
            // switch_tab restyles the labels directly.
            tabLayout.setScrollPosition(0, 0, true);
            switch_tab(0);
        } else {
            mRelative_title2.setAlpha(0);
            mRelative_title.setAlpha(1);
            mRelative_title.setVisibility(View.VISIBLE);
            StatusBarUtil.setTranslucentForImageView(this, 255, mLinear);

            tabLayout.setScrollPosition(1, 0, true);
            switch_tab(1);
        }
    }

    /**
     * Styles the tab at index as selected and every other tab as unselected.
     */
    private void switch_tab(int index) {
        for (int i = 0; i < tabTxt.length; i++) {
            if (i == index) {
                updateTabTextView(tabLayout.getTabAt(i), true);
            } else {
                updateTabTextView(tabLayout.getTabAt(i), false);
            }
        }
    }

    //设置tablayout
    private void init_tabLayout() {
        // Each tab gets a custom view from getTabView, and updateTabTextView relies on that view.
        // Afterwards the initially selected tab is styled as selected.
        for (int i = 0; i < tabTxt.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTxt[i]));
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(i));
            }
        }

        updateTabTextView(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab scrolls and restyles it; reselecting a tab only scrolls again.
                fullScroll(tab);
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                fullScroll(tab);
            }

        });
    }

    /**
     * The post runs the scroll after the work already queued on the main thread, so it uses the
     * measured height of the content.
     */
    private void fullScroll(final TabLayout.Tab tab) {
        stickyScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (tab.getText().equals("商品")) {
                    stickyScrollView.fullScroll(View.FOCUS_UP);//滚动至顶部
                } else {
                    // Scroll target is the content height minus 50dp and the status bar. For
                    // example, 2400 - 150 - 72 = 2178.
                    int toDistance = mLinear_content.getMeasuredHeight() - Util.dp2px(act, 50) - getStatusHeight();
                    stickyScrollView.smoothScrollTo(0, toDistance);//滚动至详情位置（有动画效果）
                }
            }
        });
    }

    //更新状态
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        // The tab must carry the custom view from getTabView, otherwise there is no text view to
        // find.
        TextView mText = tab.getCustomView().findViewById(R.id.tab_item_textview);
        mText.setText(tab.getText());
        if (isSelected) {
            mText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mText.setTextColor(Color.parseColor("#FF333333"));
            mText.setTextSize(17);
        } else {
            mText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mText.setTextColor(Color.parseColor("#FF666666"));
            mText.setTextSize(15);
        }
    }

    //设置布局
    private View getTabView(int position) {
        // Inflated without a parent; TabLayout supplies the layout parameters when it becomes the
        // custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView mText = view.findViewById(R.id.tab_item_textview);
        mText.setText(tabTxt[position]);
        return view;
    }

    //商品图片轮播
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Image URLs for the pages; updataList always replaces it with a non-null list.
         */
        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A null argument becomes an empty list. The list reference is replaced rather than
         * copied, and the pages are refreshed.
         */
        public void updataList(ArrayList<String> data) {
            if (data == null) {
                fileList = new ArrayList<>();
            } else {
                fileList = data;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment built from the image URL and its position.
            Commodity_ImageDetailFragment fragment = Commodity_ImageDetailFragment.newInstance(fileList.get(position), position);
            fragment.setOnItemClickListener(new Commodity_ImageDetailFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
            return fragment;
        }
    }
}
