/*
 * Lists brands in a RecyclerView. Each row loads its logo from BaseUrl.PictureURL plus the logo
 * path and shows the brand name. Tapping a row opens BrandDetailActivity with that brand's id. The
 * backing list can be swapped through onEnterBandSelect.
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

import com.bumptech.glide.Glide;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.EnterprisesListBean;
import com.fenlenor.shop.Home.BrandDetailActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class EnterBrandAdapter extends RecyclerView.Adapter<EnterBrandAdapter.ViewHolder> {

    private Context context;
    private List<EnterprisesListBean.Data> enterlist;

    public EnterBrandAdapter(Context context, List<EnterprisesListBean.Data> enterlist) {
        this.context = context;
        this.enterlist = enterlist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_enter_brand, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Glide.with(context).load(BaseUrl.PictureURL + enterlist.get(position).getLogo())
                .into(holder.imaBrand);

        holder.txBrandName.setText(enterlist.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrandDetailActivity.class);
                // The id is read from the list at the position captured when the row was bound.
                intent.putExtra("id",enterlist.get(position).getId());
                context.startActivity(intent);

            }
        });
    }

    /**
     * This only replaces the list reference. The caller must notify the adapter, for example with
     * notifyDataSetChanged, before the rows reflect the new list.
     */
    public void onEnterBandSelect(List<EnterprisesListBean.Data> enterlist){
        this.enterlist = enterlist;
    }

    @Override
    public int getItemCount() {
        return enterlist.size();
    }


    /**
     * Views are looked up with findViewById once per holder, so a missing id leaves the field null
     * rather than failing when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imaBrand;
        TextView txBrandName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imaBrand = itemView.findViewById(R.id.ima_brand);
            txBrandName = itemView.findViewById(R.id.tx_brand_name);

        }

    }
}
