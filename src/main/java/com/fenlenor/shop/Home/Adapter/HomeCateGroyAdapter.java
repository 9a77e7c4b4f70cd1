/*
 * Shows home categories as circular images with names and passes image taps to a listener set from
 * outside. Each ViewHolder has its views filled by ButterKnife. Glide loads each image from
 * BaseUrl.PictureURL plus the item's img path and shows R.mipmap.logo if the load fails. The
 * adapter does not act on a tap itself: it passes the bound position to OnItemClickListener, and
 * the owner maps that position back to its own list.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.HomeInfoBean;
import com.fenlenor.shop.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeCateGroyAdapter extends RecyclerView.Adapter<HomeCateGroyAdapter.ViewHolder> {
    private List<HomeInfoBean.Spu> list;
    private Context context;
    /**
     * Has to be set through setOnItemClickListener before the first tap, because onClick calls it
     * without a null check.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public HomeCateGroyAdapter(Context context, List<HomeInfoBean.Spu> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HomeCateGroyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_category, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeCateGroyAdapter.ViewHolder holder, final int position) {
        Glide.with(context).load(BaseUrl.PictureURL + list.get(position).getImg()).apply(new RequestOptions().error(R.mipmap.logo)).into(holder.circleHomeCategory);
        holder.txHomeCategory.setText(list.get(position).getName());

        // Only the circular image takes taps; the name text under it does not.
        holder.circleHomeCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.circle_home_category)
        CircleImageView circleHomeCategory;
        @BindView(R.id.tx_home_category)
        TextView txHomeCategory;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the position that was captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
