/*
 * Supplies the pages of an image banner, with one full-size ImageView for each HomeBannerBean.
 * onCreateHolder builds the ImageView in code and wraps it in an ImageHolder. onBindView loads the
 * bean's getBanImge value into it through Glide. updateData swaps the list contents and refreshes
 * all pages.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenlenor.shop.Home.Bean.HomeBannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<HomeBannerBean, ImageHolder> {

    /**
     * The context argument is never stored or used; only the list goes to BannerAdapter.
     */
    public ImageAdapter(List<HomeBannerBean> datas, Context context) {
        super(datas);
    }

    //更新数据
    public void updateData(List<HomeBannerBean> data) {
        //清除原来数据
        mDatas.clear();
        //添加现在数据
        mDatas.addAll(data);
        //刷新
        notifyDataSetChanged();

    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Scales the image to fill the page and crops the edges that do not fit.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    /**
     * Glide.with(holder.itemView) ties the request to the lifecycle of the screen that holds the
     * view, so the load stops when that screen is destroyed.
     */
    @Override
    public void onBindView(ImageHolder holder, HomeBannerBean data, int position, int size) {
        Glide.with(holder.itemView)
                .load(data.getBanImge())
                .into(holder.imageView);
    }

}
