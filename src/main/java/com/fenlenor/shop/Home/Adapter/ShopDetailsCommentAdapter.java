/*
 * Lists comment photos: each entry is a path appended to BaseUrl.PictureURL and loaded by Glide
 * into the row's ImageView with 15 px rounded corners. The row count is the size of the list.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.R;

import java.util.List;

/**
 * <p>
 * 商品详情页的评论详情
 */
public class ShopDetailsCommentAdapter extends RecyclerView.Adapter<ShopDetailsCommentAdapter.ViewHolder> {

    private Context context;
    /**
     * Image paths, one per row, each read relative to BaseUrl.PictureURL.
     */
    private List<String> list;

    public ShopDetailsCommentAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopdetails_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Loading into the ImageView itself lets Glide cancel any earlier request on that view, so
        // recycled rows need no manual clearing.
        Glide.with(context)
                .load(BaseUrl.PictureURL + list.get(position))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override(0,0))
                .into(holder.imaShopdetailsPhoto);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_shopdetails_photo)
        ImageView imaShopdetailsPhoto;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
