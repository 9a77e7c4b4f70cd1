/*
 * Binds a list of photo path strings to full-size image items and snaps the list to one item per
 * swipe. Each bind completes a relative path with the picture host and loads it with Glide. A tap
 * on an image reports the item's current adapter position through an optional listener.
 * getItemCount treats a null list as empty.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.R;

import java.util.List;

/**
 * Full-screen pages of an order's photos for OrderPhotoActivity. Each entry is a path on the
 * picture host (BaseUrl.PictureURL), as OrderDeliverAdapter loads the thumbnails. Tapping a photo
 * reports its position to the listener.
 */
public class OrderPhotoAdapter extends RecyclerView.Adapter<OrderPhotoAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    /**
     * Optional: while null, taps on photos do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public OrderPhotoAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * p is the item's adapter position at the moment of the tap.
         */
        void onItemClick(int p);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each photo fills the list, so a swipe settles on one whole photo.
        if (recyclerView.getOnFlingListener() == null) {
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // applies the item layout's size parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = list.get(position);
        if (!url.startsWith("http")) {
            // Full URLs are used as they are; a relative path such as "a/b.jpg" becomes PictureURL
            // followed by "a/b.jpg".
            url = BaseUrl.PictureURL + url;
        }
        Glide.with(context).load(url).into(holder.imaOrderPhoto);
        holder.imaOrderPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Read at click time rather than from the bound position so it stays right
                    // after inserts or removals; it is -1 (NO_POSITION) if the item was removed
                    // before layout.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imaOrderPhoto;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so each later bind reuses the view.
            imaOrderPhoto = itemView.findViewById(R.id.ima_order_photo);
        }
    }
}
