/*
 * Binds each control_details_item either as a name with text or, for type 2, as a name with a row
 * of thumbnails built in code. updataList swaps in the list, using an empty one for null, and
 * redraws; until it is first called the adapter reports zero rows. Each thumbnail is loaded with
 * Glide. Tapping one starts ImagePagerActivity with the item's full URL list and that thumbnail's
 * position.
 */
package com.example.tjhd.project_details.material_control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.image.ImagePagerActivity;
import com.example.tjhd.R;
import com.example.tjhd.project_details.material_control.data.control_details_item;

import java.util.ArrayList;

/** The label/value lines of one details block; type 2 lines show their images, a tap opens them full screen. */
public class material_control_details_content_adapter extends RecyclerView.Adapter<material_control_details_content_adapter.mViewHolder> {
    private Context mContext;
    private ArrayList<control_details_item> items;

    public material_control_details_content_adapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<control_details_item> data) {
        // A null list becomes empty, so after the first update getItemCount and onBindViewHolder
        // never see null.
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_material_control_details_content, parent, false);
        return new mViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        control_details_item item = items.get(position);
        holder.mNameTv.setText(item.getName());
        // Cleared on every bind because holders are recycled. Without it, thumbnails from an
        // earlier row would stay and the new ones would be appended after them.
        holder.mImageLinear.removeAllViews();
        if (item.getType() == 2) {
            holder.mContentTv.setVisibility(View.GONE);
            holder.mImageLinear.setVisibility(View.VISIBLE);
            final ArrayList<String> urls = item.getImages();
            // This is 70 dp in pixels. At density 2.0 each thumbnail is 140 px square, with a
            // right margin of 140 / 7 = 20 px.
            int size = (int) (70 * mContext.getResources().getDisplayMetrics().density);
            for (int i = 0; i < urls.size(); i++) {
                ImageView image = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = size / 7;
                image.setLayoutParams(lp);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mContext).load(urls.get(i)).into(image);
                // A copy of i for the click listener, so each thumbnail opens the pager at its own
                // position.
                final int index = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        // The whole URL list is passed, so the pager can move across all images of
                        // the item.
                        intent.putExtra("image_urls", urls);
                        intent.putExtra("image_index", index);
                        mContext.startActivity(intent);
                    }
                });
                holder.mImageLinear.addView(image);
            }
        } else {
            // Each branch sets both visibilities, so a recycled holder last used for the other
            // type is shown correctly.
            holder.mContentTv.setVisibility(View.VISIBLE);
            holder.mImageLinear.setVisibility(View.GONE);
            holder.mContentTv.setText(item.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder {
        TextView mNameTv;
        TextView mContentTv;
        LinearLayout mImageLinear;

        public mViewHolder(View mView) {
            super(mView);
            mNameTv = mView.findViewById(R.id.adapter_material_control_details_content_name);
            mContentTv = mView.findViewById(R.id.adapter_material_control_details_content_text);
            mImageLinear = mView.findViewById(R.id.adapter_material_control_details_content_images);
        }
    }
}
