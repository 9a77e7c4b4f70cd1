/*
 * Binds each album section of a brand page. Every entry of albumlist is a JSON string with a title
 * and an album_item array. Each row shows the title above a three-column nested grid built by
 * AlbumsAdapter. albmap maps a section position to how many pages of that section are revealed;
 * the row passes that count to the grid and shows a more button while items remain hidden. Tapping
 * that button reports the section position and its current page count to the hosting
 * BrandDetailActivity.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Home.BrandDetailActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumBrandAdapter extends RecyclerView.Adapter<AlbumBrandAdapter.ViewHolder> {


    private Context context;
    private List<String> albumlist;
    private HashMap<Integer,Integer> albmap;
    /**
     * Page count from the most recent bind. The constructor sets it to 1, and each bind overwrites
     * it from albmap before reading it.
     */
    private int index;

    public AlbumBrandAdapter(Context context, List<String> albumlist, HashMap<Integer,Integer> albmap) {
        this.context = context;
        this.albumlist = albumlist;
        this.albmap = albmap;
        index=1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_album_brand, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int Fristposition) {
        // The items are copied out as JSON strings so that AlbumsAdapter can parse each one
        // itself.
        List<String> list=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(albumlist.get(Fristposition));
                String title=jsonObject.getString("title");
                JSONArray jsonArray=jsonObject.getJSONArray("album_item");

                holder.txAlbumCate.setText(title);
                for (int j = 0; j < jsonArray.length(); j++) {
                    list.add(jsonArray.get(j).toString());
                }
                // albmap needs a key for every section position. A missing key unboxes null and
                // throws a NullPointerException, which the JSONException catch does not handle.
                index=albmap.get(Fristposition);
                // A final copy for the click listener, since the field changes as other rows bind.
                final int pages=index;
                GridLayoutManager manager=new GridLayoutManager(context,3);
                holder.recyBrandAlbum.setLayoutManager(manager);
                // Holders are recycled, so the spacing decoration is added only on the first bind;
                // otherwise each rebind would stack another one.
                if(holder.recyBrandAlbum.getItemDecorationCount()==0){
                    holder.recyBrandAlbum.addItemDecoration(new SpaceItemDecoration(10));
                }
                holder.recyBrandAlbum.setHasFixedSize(true);
                holder.recyBrandAlbum.setNestedScrollingEnabled(false);
                AlbumsAdapter adapter=new AlbumsAdapter(context,list,Fristposition,index,albumlist);
                holder.recyBrandAlbum.setAdapter(adapter);
                // With index 1 the grid shows positions 0 to 20, which is 21 cells. A section of
                // 30 items therefore shows the more button, and a section of exactly 21 items
                // hides it.
                if(index*21<list.size()){
                    holder.txAlbumMore.setVisibility(View.VISIBLE);
                }else{
                    holder.txAlbumMore.setVisibility(View.GONE);
                }
                // The context must be a BrandDetailActivity, or the cast fails when the button is
                // tapped.
                holder.txAlbumMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BrandDetailActivity)context).AlbumChange(Fristposition,pages);
                    }
                });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return albumlist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txAlbumCate;
        TextView txAlbumMore;
        RecyclerView recyBrandAlbum;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txAlbumCate = (TextView) itemView.findViewById(R.id.tx_album_cate);
            txAlbumMore = (TextView) itemView.findViewById(R.id.tx_album_more);
            recyBrandAlbum = (RecyclerView) itemView.findViewById(R.id.recy_brand_album);
        }
    }
}
