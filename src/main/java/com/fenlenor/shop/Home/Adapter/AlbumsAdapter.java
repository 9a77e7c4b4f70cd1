/*
 * Fills one album section's grid. Each entry of list is a JSON string whose img_attr.image_q_url
 * is loaded with Glide under BaseUrl.PictureURL. Only positions 0 through index*20 are displayed;
 * later items stay in the adapter but are collapsed to zero size, so a new adapter with a higher
 * page count reveals more of them. Tapping a cell opens BrandPhotoActivity with the full album
 * list, the section position and the cell position.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.BrandPhotoActivity;
import com.fenlenor.shop.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.raphets.roundimageview.RoundImageView;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    /**
     * fristPosition is this section's position in albumlist; index is the number of revealed
     * pages.
     */
    private int fristPosition,index;
    private List<String> albumlist;
    public AlbumsAdapter(Context context, List<String> list, int fristPosition,int index,List<String> albumlist) {
        this.context = context;
        this.list = list;
        this.fristPosition=fristPosition;
        this.index=index;
        this.albumlist=albumlist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_albums, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject jsonObject=new JSONObject(list.get(position));
            String url=jsonObject.getJSONObject("img_attr").getString("image_q_url");

            ViewGroup.LayoutParams layoutParams=holder.itemView.getLayoutParams();
            // Worked case: index 1 shows positions 0 to 20 (21 cells), and index 2 shows positions
            // 0 to 40.
            if(position<=index*20) {
                holder.linAlbum.setVisibility(View.VISIBLE);
                Glide.with(context).load(BaseUrl.PictureURL + url).into(holder.roundAlbum);
                //设置高度为自适应
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }else{
                holder.linAlbum.setVisibility(View.GONE);
                // Hidden cells get zero width and height so the grid leaves no gap for them. Both
                // branches set the params because a recycled holder may carry the other state.
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            holder.itemView.setLayoutParams(layoutParams);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, BrandPhotoActivity.class);
                    // The cast needs albumlist to be an ArrayList at runtime; otherwise the click
                    // throws a ClassCastException.
                    intent.putStringArrayListExtra("albumlist",(ArrayList<String>)albumlist);
                    intent.putExtra("fristPosition",fristPosition);
                    intent.putExtra("position",position);
                    context.startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView roundAlbum;
        LinearLayout linAlbum;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            roundAlbum = (RoundImageView) itemView.findViewById(R.id.round_album);
            linAlbum = (LinearLayout) itemView.findViewById(R.id.lin_album);
        }
    }
}
