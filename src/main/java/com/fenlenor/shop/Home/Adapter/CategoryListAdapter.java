/*
 * Lists CategoryBean.Spu.Lists entries, each as an image and a name. Tapping the image opens
 * SeachShoppingActivity with type "b", the entry's name, and its id as spuId. The name text has no
 * click handler, so only the image starts the search.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.CategoryBean;
import com.fenlenor.shop.Home.SeachShoppingActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {
    private Context context;
    /**
     * Subcategory entries; the row count equals its size, and each row reads its image path, name
     * and id from it.
     */
    private List<CategoryBean.Spu.Lists> list;

    public CategoryListAdapter(Context context, List<CategoryBean.Spu.Lists> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_categorylist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Both Glide caches are turned off for this request, so the image at BaseUrl.PictureURL
        // plus the entry's img path is fetched again on every bind instead of reused.
        Glide.with(context).load(BaseUrl.PictureURL + list.get(position).getImg())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(holder.imaCategoryList);
        holder.txCategoryList.setText(list.get(position).getName());
        holder.imaCategoryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list.get(position) is evaluated when the tap happens, using the position
                // captured at the last bind of this row.
                Intent intent=new Intent(context, SeachShoppingActivity.class);
                intent.putExtra("type","b");
                intent.putExtra("name",list.get(position).getName());
                intent.putExtra("spuId",list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_category_list)
        ImageView imaCategoryList;
        @BindView(R.id.tx_category_list)
        TextView txCategoryList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
