/*
 * Lists images by loading each thumbnail path, prefixed with BaseUrl.PictureURL, into a row with
 * Glide. When a list of full-size paths is supplied, each row also shows a layout that, when
 * tapped, swaps in the matching full-size image and then hides itself. Tapping the image reports
 * the row index to the registered listener.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.R;

import java.util.ArrayList;

/**
 * 图片详情列表适配器
 */

public class PhotoDetailsAdapter extends RecyclerView.Adapter<PhotoDetailsAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> Abbreviation;
    /**
     * Full-size paths, matched to Abbreviation by index. May be null, which hides the swap layout
     * on every row.
     */
    private ArrayList<String> Original;

    public PhotoDetailsAdapter(Context context, ArrayList<String> Abbreviation, ArrayList<String> Original) {
        this.context = context;
        this.Abbreviation = Abbreviation;
        this.Original = Original;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_details, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(BaseUrl.PictureURL + Abbreviation.get(position)).into(holder.imaPhotoDetails);
        // Visibility is set on every bind because a recycled holder keeps the state of the row it
        // showed before.
        if (Original == null) {
            holder.linPhotoSee.setVisibility(View.GONE);
        } else {
            holder.linPhotoSee.setVisibility(View.VISIBLE);
        }
        holder.linPhotoSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the full-size image for this index into the same ImageView, so Original
                // needs an entry at this position.
                Glide.with(context).load(BaseUrl.PictureURL + Original.get(position)).into(holder.imaPhotoDetails);
                holder.linPhotoSee.setVisibility(View.GONE);
            }
        });
        holder.imaPhotoDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bound position to the listener registered through
                // setOnItemClickListener, which must be set before the image is tapped.
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the thumbnail list only.
        return Abbreviation.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ima_photo_details)
        ImageView imaPhotoDetails;
        @BindView(R.id.lin_photo_see)
        LinearLayout linPhotoSee;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }
}
