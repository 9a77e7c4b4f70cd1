/*
 * Shows product-detail images one per row, each stretched to the full screen width with its height
 * kept in proportion. Each bind cancels the holder's earlier Glide request and sizes the row from
 * the image's declared width and height. It then loads the picture from BaseUrl.PictureURL plus
 * its quality url into a target that resizes the ImageView to the bitmap's real proportions. Taps
 * report the row position to the listener from setOnItemClickListener, which must be set before
 * any tap.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.ShoppingDetailsBean;
import com.fenlenor.shop.R;

import java.util.List;

/**
 * <p>
 * 商品详情页的图片
 */
public class ShopDetailsAdapter extends RecyclerView.Adapter<ShopDetailsAdapter.ViewHolder> {

    private Context context;
    private List<ShoppingDetailsBean.Content.imgBean> list;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public ShopDetailsAdapter(Context context, List<ShoppingDetailsBean.Content.imgBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Clearing first keeps a recycled holder from showing the previous image, or from
        // receiving its earlier row's bitmap when that request finishes late.
        holder.imaShopDetails.setImageDrawable(null);
        if (holder.imageTarget != null) {
            Glide.with(context).clear(holder.imageTarget);
            holder.imageTarget = null;
        }
        // If either dimension is missing, no image is requested and the row keeps the layout
        // params it had.
        if (list.get(position).getImage_height() != null && list.get(position).getImage_width() != null){
            // Example: a 1080 px screen with height "1500" and width "1000" gives 1080*1500/1000 =
            // 1620, using integer division. Non-numeric text throws NumberFormatException, and a
            // width of "0" throws ArithmeticException.
            int itemHeight = getScreenWidth() * Integer.parseInt(list.get(position).getImage_height()) / Integer.parseInt(list.get(position).getImage_width());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getScreenWidth(), itemHeight);
            holder.itemView.setLayoutParams(layoutParams);
            // SIZE_ORIGINAL asks Glide for the image at its own size rather than the view's. The
            // target is kept on the holder so the next bind can cancel it.
            holder.imageTarget = Glide.with(context).asBitmap().apply(new RequestOptions().centerCrop().dontAnimate()).load(BaseUrl.PictureURL + list.get(position).getImage_q_url()).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // The height is recomputed from the decoded bitmap; for example, an 800x600
                    // bitmap gives 1080*600/800 = 810 on a 1080 px screen. The params object is
                    // changed in place.
                    int height = getScreenWidth() * h / w;
                    ViewGroup.LayoutParams params = holder.imaShopDetails.getLayoutParams();
                    params.height = height;
                    params.width = getScreenWidth();
                    holder.imaShopDetails.setImageBitmap(bitmap);
                }
            });
        }
        holder.imaShopDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Width in pixels of the whole display from system resources, not of the RecyclerView.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_shop_details)
        ImageView imaShopDetails;
        SimpleTarget<Bitmap> imageTarget;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
