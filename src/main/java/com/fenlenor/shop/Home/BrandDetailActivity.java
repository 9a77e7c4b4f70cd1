/*
 * Shows a brand page: it fetches brand details for the "id" intent extra, fills the header (name,
 * logo and an optional cover that opens a panorama page) and feeds three string lists to one
 * sectioned RecyclerView adapter. The lists hold sku, album and brand-case entries. Three tab rows
 * scroll the list to adapter positions 0, 1 and 2, and a scroll listener highlights the tab
 * matching the first visible position. After the first layout a one-shot listener passes a
 * screen-derived height to the adapter. Other components can read the lists through the onXxxBrand
 * getters and report album page changes through AlbumChange().
 */
package com.fenlenor.shop.Home;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.httplibrary.utils.JsonUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.fenlenor.shop.Base.BaseResponse;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.BrandDetailAdapter;
import com.fenlenor.shop.Home.Bean.BrandDetailBean;
import com.fenlenor.shop.Home.fragment.AlbumBrandFragment;
import com.fenlenor.shop.Home.fragment.ExampleBrandFragment;
import com.fenlenor.shop.Home.fragment.ShopBrandFragment;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HttpUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raphets.roundimageview.RoundImageView;

public class BrandDetailActivity extends Baseacivity {

    /**
     * These views are bound in initDatas() and stay null until then; the response handler writes
     * to several of them.
     */
    RelativeLayout relaBrandBack;
    TextView txBrandTitle;
    RelativeLayout relaBrandTitle;
    ImageView imaBrands;
    TextView txBrandsName;
    RoundImageView roundBrand;
    RelativeLayout relaBrandWeb;
    AppBarLayout appbarBrand;
    RelativeLayout relaTab;

    CoordinatorLayout coordBrand;
    ViewPager amcViewPager;
    TabLayout tabBrandDetail;
    RelativeLayout relaShopInfo;
    View viewShopLabel;
    TextView txShop;
    RelativeLayout relaExampleInfo;
    View viewExampleLabel;
    TextView txExample;
    RelativeLayout relaAlbumInfo;
    View viewAlbumLabel;
    TextView txAlbum;

    RecyclerView recyBrandDetails;


    private BrandDetailBean.Brand brand;
    private List<String> tabs = new ArrayList<>();
    /**
     * Filled once from the response by appending, never cleared. They are handed to the adapter
     * and returned directly by the onXxxBrand getters, so all of them share these list objects.
     */
    private List<String> skulist = new ArrayList<>();
    private List<String> albumlist = new ArrayList<>();
    private List<String> brandCaselist = new ArrayList<>();
    /**
     * Maps an album index to a per-album value. Every album starts at 1, and AlbumChange() stores
     * pages + 1 for one index.
     */
    private HashMap<Integer, Integer> albmap = new HashMap<>();

    private ShopBrandFragment shopBrandFragment;
    private ExampleBrandFragment exampleBrandFragment;
    private AlbumBrandFragment albumBrandFragment;

    private List<Fragment> fragments;
    /**
     * Both stay null until the response arrives; the panorama row click passes them as the
     * "panURL" and "title" extras.
     */
    private String panorama_url, names;

    /**
     * The same manager drives the RecyclerView, so the tab clicks and the scroll listener use
     * adapter positions: 0 for the shop tab, 1 for example and 2 for album.
     */
    private LinearLayoutManager manager;
    private BrandDetailAdapter brandDetailAdapter;


    @Override
    protected int setLayout() {
        return R.layout.activity_brand_details;
    }

    @Override
    protected void initDatas() {
        relaBrandBack = findViewById(R.id.rela_brand_back);
        txBrandTitle = findViewById(R.id.tx_brand_title);
        relaBrandTitle = findViewById(R.id.rela_brand_title);
        imaBrands = findViewById(R.id.ima_brands);
        txBrandsName = findViewById(R.id.tx_brands_name);
        roundBrand = findViewById(R.id.round_brand);
        relaBrandWeb = findViewById(R.id.rela_brand_web);
        appbarBrand = findViewById(R.id.appbar_brand);
        relaTab = findViewById(R.id.rela_tab);
        coordBrand = findViewById(R.id.coord_brand);
        relaShopInfo = findViewById(R.id.rela_shop_info);
        viewShopLabel = findViewById(R.id.view_shop_label);
        txShop = findViewById(R.id.tx_shop);
        relaExampleInfo = findViewById(R.id.rela_example_info);
        viewExampleLabel = findViewById(R.id.view_example_label);
        txExample = findViewById(R.id.tx_example);
        relaAlbumInfo = findViewById(R.id.rela_album_info);
        viewAlbumLabel = findViewById(R.id.view_album_label);
        txAlbum = findViewById(R.id.tx_album);
        recyBrandDetails = findViewById(R.id.recy_brand_details);
        manager = new LinearLayoutManager(this);
        recyBrandDetails.setLayoutManager(manager);


        // Views are bound above first because the response callback writes straight into them. The
        // id comes unchecked from the launching intent.
        onBrandDetails(getIntent().getStringExtra("id"));
    }

    @Override
    protected void processLogic() {
        relaBrandBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        relaBrandWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrandDetailActivity.this, PanoramaWebActivity.class);
                intent.putExtra("panURL", panorama_url);
                intent.putExtra("title", names);
                startActivity(intent);
            }
        });

        relaShopInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollToPositionWithOffset(0, 0) puts item 0 flush with the top of the list; the
                // other two rows do the same with items 1 and 2.
                manager.scrollToPositionWithOffset(0,0);
            }
        });

        relaExampleInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.scrollToPositionWithOffset(1,0);
            }
        });

        relaAlbumInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.scrollToPositionWithOffset(2,0);
            }
        });



        // Highlight the tab matching the first visible section
        recyBrandDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns -1 when no item is visible. Neither -1 nor any position above 2 matches
                // a branch, so the highlight is left as it was. For example, if a fourth item ever
                // scrolls to the top, the album tab stays selected.
                int position = manager.findFirstVisibleItemPosition();
                // The active tab gets a visible indicator, colour #333333, 16sp and fake bold; the
                // other two get a hidden indicator, #666666, 14sp and normal weight. Each branch
                // sets all three tabs so no stale state remains.
                if (position == 0) {
                    viewShopLabel.setVisibility(View.VISIBLE);
                    viewExampleLabel.setVisibility(View.GONE);
                    viewAlbumLabel.setVisibility(View.GONE);
                    txShop.setTextColor(Color.parseColor("#333333"));
                    txExample.setTextColor(Color.parseColor("#666666"));
                    txAlbum.setTextColor(Color.parseColor("#666666"));
                    txShop.setTextSize(16);
                    txExample.setTextSize(14);
                    txAlbum.setTextSize(14);
                    txShop.getPaint().setFakeBoldText(true);
                    txExample.getPaint().setFakeBoldText(false);
                    txAlbum.getPaint().setFakeBoldText(false);
                } else if (position == 1) {
                    viewShopLabel.setVisibility(View.GONE);
                    viewExampleLabel.setVisibility(View.VISIBLE);
                    viewAlbumLabel.setVisibility(View.GONE);
                    txShop.setTextColor(Color.parseColor("#666666"));
                    txExample.setTextColor(Color.parseColor("#333333"));
                    txAlbum.setTextColor(Color.parseColor("#666666"));
                    txShop.setTextSize(14);
                    txExample.setTextSize(16);
                    txAlbum.setTextSize(14);
                    txShop.getPaint().setFakeBoldText(false);
                    txExample.getPaint().setFakeBoldText(true);
                    txAlbum.getPaint().setFakeBoldText(false);
                } else if (position == 2) {
                    viewShopLabel.setVisibility(View.GONE);
                    viewExampleLabel.setVisibility(View.GONE);
                    viewAlbumLabel.setVisibility(View.VISIBLE);
                    txShop.setTextColor(Color.parseColor("#666666"));
                    txExample.setTextColor(Color.parseColor("#666666"));
                    txAlbum.setTextColor(Color.parseColor("#333333"));
                    txShop.setTextSize(14);
                    txExample.setTextSize(14);
                    txAlbum.setTextSize(16);
                    txShop.getPaint().setFakeBoldText(false);
                    txExample.getPaint().setFakeBoldText(false);
                    txAlbum.getPaint().setFakeBoldText(true);
                }
            }
        });

    }

    /**
     * The response arrives on an OkHttp background thread. On failure nothing is shown, so the
     * header keeps its layout defaults and the lists stay empty.
     */
    private void onBrandDetails(String id) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("id", id);
        HttpUtils.doGets(BaseUrl.BaseURL + BaseUrl.BrandDetail, BrandDetailActivity.this, maps, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the main thread; all view changes happen inside
                // runOnUiThread below.
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An answer that comes after the page has gone is dropped: Glide refuses
                        // a destroyed activity.
                        if (isDestroyed()) {
                            return;
                        }
                        // A raw text check before parsing: anything not starting exactly with
                        // {"ret": is rejected with a toast. That includes an HTML error page or
                        // JSON that puts another key first.
                        if (!result.startsWith("{\"ret\":")) {
                            ToastUtil.show(BrandDetailActivity.this, "网络请求错误！！");
                            return;
                        }
                        // BaseResponse is used only for msg and errcode; the payload is parsed
                        // again from the raw string with org.json below.
                        BaseResponse baseResponse = JsonUtils.jsonToClass(result, BaseResponse.class);
                        String msg = baseResponse.getMsg();
                        baseResponse.getData();
                        int errcode = baseResponse.getErrcode();
                        // Only errcode 200 fills the page; any other code shows the server's msg.
                        if (errcode == 200) {
                            try {
                                JSONObject jsonObjectAll = new JSONObject(result);
                                // Each getJSONObject, getJSONArray and getString throws
                                // JSONException if the key is missing or has the wrong type. All
                                // of these reads come before the first view update, so a malformed
                                // payload leaves the page untouched and only prints the stack
                                // trace.
                                JSONObject resultObject = jsonObjectAll.getJSONObject("data");
                                JSONObject brand_data = resultObject.getJSONObject("brand");
                                JSONArray sku = resultObject.getJSONArray("sku");
                                JSONArray album = resultObject.getJSONArray("album");
                                JSONArray brand_case = resultObject.getJSONArray("brand_case");

                                String min_logo = brand_data.getString("min_logo");
                                String cover = brand_data.getString("cover");
                                names = brand_data.getString("name");
                                panorama_url = brand_data.getString("panorama_url");

                                txBrandTitle.setText(names);
                                txBrandsName.setText(names);
                                // Image paths in the response are relative; PictureURL is prefixed
                                // to each.
                                Glide.with(BrandDetailActivity.this).load(BaseUrl.PictureURL + min_logo).into(imaBrands);
                                // An empty cover hides the panorama row. Otherwise the cover is
                                // loaded with both Glide disk and memory caching turned off, so a
                                // changed image at the same path is fetched again.
                                if (cover == null || cover.equals("")) {
                                    relaBrandWeb.setVisibility(View.GONE);
                                } else {
                                    relaBrandWeb.setVisibility(View.VISIBLE);
                                    RequestOptions options = new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true);
                                    Glide.with(BrandDetailActivity.this).load(BaseUrl.PictureURL + cover).apply(options).into(roundBrand);
                                }

                                // Each element is stored as its toString() form, so an object
                                // element becomes its JSON text. For example, {"id":5} is kept as
                                // that string for the adapter.
                                for (int s = 0; s < sku.length(); s++) {
                                    skulist.add(sku.get(s).toString());
                                }
                                for (int a = 0; a < album.length(); a++) {
                                    albumlist.add(album.get(a).toString());
                                }
                                for (int b = 0; b < brand_case.length(); b++) {
                                    brandCaselist.add(brand_case.get(b).toString());
                                }
                                // Example: three albums give {0=1, 1=1, 2=1}; an empty album array
                                // leaves the map empty.
                                for (int m=0;m<albumlist.size();m++){
                                    albmap.put(m,1);
                                }

                                // The adapter gets the three lists and the album map in this
                                // order.
                                brandDetailAdapter = new BrandDetailAdapter(BrandDetailActivity.this, skulist, albumlist, brandCaselist, albmap);
                                recyBrandDetails.setAdapter(brandDetailAdapter);
                                // Once laid out, size the last section to fill the space below the title and tabs
                                recyBrandDetails.getViewTreeObserver()
                                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                // Full display height in pixels. top removes the
                                                // measured title bar and tab row; for example, 1920
                                                // - 150 - 120 = 1650, and the adapter then gets
                                                // 1600.
                                                int screenHeight = getResources().getDisplayMetrics().heightPixels;


                                                // getChildAt counts attached child views, not
                                                // adapter positions. Until three children are laid
                                                // out it returns null and logoHeight stays 0.
                                                View view = recyBrandDetails.getChildAt(2);
                                                int logoHeight = 0;
                                                if (view != null) {
                                                    logoHeight = view.getMeasuredHeight();
                                                }

                                                int top = screenHeight - relaBrandTitle.getMeasuredHeight() - relaTab.getMeasuredHeight();
                                                // With no albums the height is applied on the first
                                                // layout pass. Otherwise the listener waits until
                                                // child 2 measures strictly between 0 and top. If
                                                // that child is at least as tall as top, the
                                                // listener stays registered and runs again on every
                                                // later layout.
                                                if (albumlist.size() ==0){
                                                    recyBrandDetails.getViewTreeObserver()
                                                            .removeOnGlobalLayoutListener(this);
                                                    // The listener is removed before
                                                    // notifyDataSetChanged(), so the relayout that call
                                                    // causes does not apply the height again. The value
                                                    // passed is top minus 50 pixels.
                                                    brandDetailAdapter.SetHeight(top-50);
                                                    brandDetailAdapter.notifyDataSetChanged();
                                                }else {
                                                    if (logoHeight > 0 && logoHeight < top) {
                                                        recyBrandDetails.getViewTreeObserver()
                                                                .removeOnGlobalLayoutListener(this);
                                                        brandDetailAdapter.SetHeight(top-50);
                                                        brandDetailAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        });



                                // This runs at once, before the global layout listener above has
                                // fired.
                                brandDetailAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.show(BrandDetailActivity.this, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Example: AlbumChange(2, 4) stores 5 under key 2, then passes the whole map to the adapter
     * and redraws every item. The adapter exists only after a successful response, so this must
     * not be called before then.
     */
    public void AlbumChange(int position,int pages){
        albmap.put(position,pages+1);
        brandDetailAdapter.AlbumChange(albmap);
        brandDetailAdapter.notifyDataSetChanged();
    }
    /**
     * These getters return the live lists, which are empty until the response has been handled.
     */
    public List<String> onShopBrand() {
        return skulist;
    }

    public List<String> onAlbumBrand() {
        return albumlist;
    }

    public List<String> onExampleBrand() {
        return brandCaselist;
    }

}
