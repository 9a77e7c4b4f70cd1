/*
 * Shows a list of picture paths and loads each one into its row's image with Glide. The owner
 * replaces the list through updataList.
 */
package com.example.tjhd.project_details.procurement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.tjhd.R;

import java.util.ArrayList;

/** The goods' detail pictures, one full-width image per row. */
public class Commodity_details_adapter extends RecyclerView.Adapter<Commodity_details_adapter.mViewHolder> {
    private Context mContext;
    private ArrayList<String> mData;

    public Commodity_details_adapter(Context context) {
        mContext = context;
    }

    public void updataList(ArrayList<String> data) {
        // A null argument becomes an empty list. Otherwise the caller's list object itself is
        // kept, so later changes to it show only after another notify.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new mViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_commodity_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        String img = mData.get(position);
        // A path that already starts with "http" loads as given. Any other path gets a fixed base
        // address in front, so "a/b.jpg" becomes that base followed by "a/b.jpg".
        Glide.with(mContext).load(img.startsWith("http") ? img : "https://media-store.example/" + img).into(holder.mImage);
    }

    @Override
    public int getItemCount() {
        // Returns zero until updataList has run.
        return mData == null ? 0 : mData.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;

        public mViewHolder(View v) {
            super(v);
            mImage = v.findViewById(R.id.adapter_commodity_details_image);
        }
    }
}
