/*
 * Lays out a brand detail page as a fixed list of three sections: products at position 0, cases at
 * position 1 and albums at position 2. Each section is one row holding its own vertical nested
 * RecyclerView. That list is filled by BrandShopAdapter, ExampleBrandAdapter or AlbumBrandAdapter
 * from the list passed to the constructor, or replaced by an empty-state view when that list is
 * empty. The album row also has a spacer whose height comes from SetHeight, and its page map can
 * be replaced with AlbumChange. Both changes take effect only when that row is next bound.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.R;

import java.util.HashMap;
import java.util.List;

public class BrandDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final  int SHOP_VIEW_TYPE = 0;
    private final  int EXAMPLE_VIEW_TYPE = 1;
    private final  int OTHER_VIEW_TYPE = 2;
    /**
     * Height in pixels for the album row's spacer view; it is 0 until SetHeight is called.
     */
    private int OtherHeight;
    private List<String> skulist,albumlist,brandCaselist;
    /**
     * Maps a section position to its revealed page count; it is passed unchanged to
     * AlbumBrandAdapter.
     */
    private HashMap<Integer,Integer> albmap;
    public BrandDetailAdapter(Context context, List<String> skulist, List<String> albumlist, List<String> brandCaselist,HashMap<Integer,Integer> albmap) {
        this.context = context;
        this.skulist = skulist;
        this.albumlist = albumlist;
        this.brandCaselist = brandCaselist;
        this.albmap=albmap;
        OtherHeight = 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==SHOP_VIEW_TYPE) {
            View view= LayoutInflater.from(context).inflate(R.layout.fragment_shopbrand, parent,false);
            return new ShopViewHolder(view);
        }
        else if(viewType==EXAMPLE_VIEW_TYPE){
            View view= LayoutInflater.from(context).inflate(R.layout.fragment_examplebrand, parent,false);
            return new ExampleViewHolder(view);
        }else if(viewType==OTHER_VIEW_TYPE){
            View view= LayoutInflater.from(context).inflate(R.layout.fragment_album_brand, parent,false);
            return new AlbumViewHolder(view);
        }
        // Fallback for an unknown view type, matching the fallback in getItemViewType.
        View view= LayoutInflater.from(context).inflate(R.layout.fragment_shopbrand, parent,false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class rather than by position, so a holder built for one
        // section is always bound with that section's data.
        if(holder instanceof ShopViewHolder){
            ShopViewHolder shopViewHolder=(ShopViewHolder)holder;
            // Both views get their visibility set in each branch, so a recycled row never keeps
            // the state of an earlier bind.
            if(skulist.size()==0){
                shopViewHolder.recyBrandShopping.setVisibility(View.GONE);
                shopViewHolder.relaNoShopbrand.setVisibility(View.VISIBLE);
            }else{
                shopViewHolder.recyBrandShopping.setVisibility(View.VISIBLE);
                shopViewHolder.relaNoShopbrand.setVisibility(View.GONE);
                // A new layout manager and adapter are made on every bind, so each bind rebuilds
                // the nested list from the current skulist.
                LinearLayoutManager manager=new LinearLayoutManager(context);
                shopViewHolder.recyBrandShopping.setLayoutManager(manager);
                // Nested scrolling is turned off so that the outer list handles scrolling for the
                // whole page.
                shopViewHolder.recyBrandShopping.setNestedScrollingEnabled(false);
                shopViewHolder.recyBrandShopping.setHasFixedSize(true);
                BrandShopAdapter shopadapter=new BrandShopAdapter(context,skulist);
                shopViewHolder.recyBrandShopping.setAdapter(shopadapter);
            }





        }else if(holder instanceof ExampleViewHolder){
            ExampleViewHolder exampleViewHolder=(ExampleViewHolder)holder;
            if(brandCaselist.size()==0){
                exampleViewHolder.recyExample.setVisibility(View.GONE);
                exampleViewHolder.txNoExample.setVisibility(View.VISIBLE);
            }else{
                exampleViewHolder.recyExample.setVisibility(View.VISIBLE);
                exampleViewHolder.txNoExample.setVisibility(View.GONE);
                LinearLayoutManager manager=new LinearLayoutManager(context);
                exampleViewHolder.recyExample.setLayoutManager(manager);
                exampleViewHolder.recyExample.setNestedScrollingEnabled(false);
                exampleViewHolder.recyExample.setHasFixedSize(true);
                ExampleBrandAdapter exampleadapter=new ExampleBrandAdapter(context,brandCaselist);
                exampleViewHolder.recyExample.setAdapter(exampleadapter);
            }






        }else  if(holder instanceof AlbumViewHolder){
            AlbumViewHolder albumViewHolder=(AlbumViewHolder)holder;
            if(albumlist.size()==0){
                albumViewHolder.recyAlbum.setVisibility(View.GONE);
                albumViewHolder.txNoAlbum.setVisibility(View.VISIBLE);
            }else{
                albumViewHolder.recyAlbum.setVisibility(View.VISIBLE);
                albumViewHolder.txNoAlbum.setVisibility(View.GONE);
                LinearLayoutManager manager=new LinearLayoutManager(context);
                albumViewHolder.recyAlbum.setLayoutManager(manager);
                albumViewHolder.recyAlbum.setNestedScrollingEnabled(false);
                albumViewHolder.recyAlbum.setHasFixedSize(true);
                // albmap is read here at bind time, so a map set through AlbumChange is used only
                // once this row is bound again.
                AlbumBrandAdapter exampleadapter=new AlbumBrandAdapter(context,albumlist,albmap);
                albumViewHolder.recyAlbum.setAdapter(exampleadapter);
            }

            // The spacer is sized on every bind, whether or not the album list is empty; with the
            // default of 0 it takes no space.
            ViewGroup.LayoutParams layoutParams=albumViewHolder.ViewHeight.getLayoutParams();
            layoutParams.height=OtherHeight;
            albumViewHolder.ViewHeight.setLayoutParams(layoutParams);

        }
    }

    /**
     * Only stores the height. Position 2 must be rebound for the new value to show.
     */
    public void SetHeight(int height){
        OtherHeight=height;
    }
    /**
     * Replaces the page map without notifying the adapter; the new counts appear once position 2
     * is rebound.
     */
    public void AlbumChange(HashMap<Integer,Integer> albmap){
        this.albmap=albmap;
    }
    @Override
    public int getItemCount() {
        // Always exactly three sections, whatever the list sizes; an empty list shows its
        // placeholder instead of disappearing.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return SHOP_VIEW_TYPE;
        } else if (position == 1) {
            return EXAMPLE_VIEW_TYPE;
        }else if(position==2){
            return OTHER_VIEW_TYPE;
        }
        // Reached only for positions beyond 2, which this item count never produces.
        return SHOP_VIEW_TYPE;
    }

    public static class ShopViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyBrandShopping;
        RelativeLayout relaNoShopbrand;
        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            recyBrandShopping = (RecyclerView) itemView.findViewById(R.id.recy_brand_shopping);
            relaNoShopbrand = (RelativeLayout) itemView.findViewById(R.id.rela_no_shopbrand);
        }
    }
    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyExample;
        TextView txNoExample;
        public ExampleViewHolder(@NonNull View itemView) {
            super(itemView);
            recyExample = (RecyclerView) itemView.findViewById(R.id.recy_example);
            txNoExample = (TextView) itemView.findViewById(R.id.tx_no_example);
        }
    }
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyAlbum;
        TextView txNoAlbum;
        View ViewHeight;
        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            recyAlbum = (RecyclerView) itemView.findViewById(R.id.recy_album);
            txNoAlbum = (TextView) itemView.findViewById(R.id.tx_no_album);
            ViewHeight = itemView.findViewById(R.id.View_height);
        }
    }


}
