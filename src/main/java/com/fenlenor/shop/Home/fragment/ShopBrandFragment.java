/*
 * Lists a brand's products, or shows an empty-state panel when there are none. initView finds the
 * list and the panel, initDatas gives the list a vertical LinearLayoutManager, and processLogic
 * asks the host BrandDetailActivity for the product strings and picks which view to show.
 */
package com.fenlenor.shop.Home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Base.BaseFragment;
import com.fenlenor.shop.Home.Adapter.BrandShopAdapter;
import com.fenlenor.shop.Home.BrandDetailActivity;
import com.fenlenor.shop.R;

import java.util.List;

/**
 * <p>
 * 描述：品牌详情中的商品列表
 */
public class ShopBrandFragment extends BaseFragment {

    /**
     * Held only for setmTitle and getmTitle; no other method in this class reads it.
     */
    private String mTitle;

    RecyclerView recyBrandShopping;
    RelativeLayout relaNoShopbrand;

    private List<String> skulist;

    @Override
    protected int setLayout() {
        return R.layout.fragment_shopbrand;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyBrandShopping = (RecyclerView) view.findViewById(R.id.recy_brand_shopping);
        relaNoShopbrand = (RelativeLayout) view.findViewById(R.id.rela_no_shopbrand);
    }

    @Override
    protected void initDatas() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyBrandShopping.setLayoutManager(layoutManager);
        recyBrandShopping.setNestedScrollingEnabled(false);
        recyBrandShopping.setHasFixedSize(true);
    }

    @Override
    protected void processLogic() {
        // The host activity must be BrandDetailActivity or the cast throws ClassCastException, and
        // the fields assigned in initView must already be set.
        skulist = ((BrandDetailActivity) getActivity()).onShopBrand();
        // An empty list hides the RecyclerView and shows relaNoShopbrand; otherwise the reverse
        // happens, and a new BrandShopAdapter is built over the same list.
        if (skulist.size() == 0) {
            recyBrandShopping.setVisibility(View.GONE);
            relaNoShopbrand.setVisibility(View.VISIBLE);
        } else {
            recyBrandShopping.setVisibility(View.VISIBLE);
            relaNoShopbrand.setVisibility(View.GONE);
            BrandShopAdapter brandShopAdapter = new BrandShopAdapter(getActivity(), skulist);
            recyBrandShopping.setAdapter(brandShopAdapter);
        }
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmTitle() {
        return mTitle;
    }
}
