/*
 * Shows the shops offering goods for one material row of ProjectOtherAdapter, one row per SkuData,
 * each with a selection icon and a nested ProjectOtherInfoAdapter listing that shop's SKUs.
 * Selection state comes from the CartSelectBean of the material row, whose shop entries are read
 * at the same index as skylist. Nothing here writes that state: tapping a shop reports the
 * material index, the shop index and the requested value to ProjectDetailsActivity.OtherShopSel.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.CartSelectBean;
import com.fenlenor.shop.Home.Bean.ProjectDetailsBean;
import com.fenlenor.shop.Home.ProjectDetailsActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class ProjectOtherDetailsAdapter extends RecyclerView.Adapter<ProjectOtherDetailsAdapter.ViewHolder> {
    private Context context;
    private List<ProjectDetailsBean.ResData.SkuData> skylist;
    private CartSelectBean cartSelectBean;
    /**
     * Index of the owning material row in ProjectOtherAdapter, passed on to OtherShopSel and to
     * the inner adapter.
     */
    private int proPosition = 0;

    public ProjectOtherDetailsAdapter(Context context, List<ProjectDetailsBean.ResData.SkuData> skylist, CartSelectBean cartSelectBean, int proPosition) {
        this.context = context;
        this.skylist = skylist;
        this.cartSelectBean = cartSelectBean;
        this.proPosition = proPosition;
    }

    @NonNull
    @Override
    public ProjectOtherDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_shopping, viewGroup, false);
        ProjectOtherDetailsAdapter.ViewHolder viewHolder = new ProjectOtherDetailsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectOtherDetailsAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.txShopName.setText(skylist.get(position).getSupplier_name());
        // A shop marked 1 shows the selected icon; otherwise the icon depends on how many of its
        // SKUs have a status other than "1".
        if (cartSelectBean.getShopSelBeans().get(position).getShopsel() == 1) {
            viewHolder.imaShopSelect.setBackgroundResource(R.mipmap.shop_cart_select);
        } else {
            int invalidnum = 0;
            for (int i = 0; i < skylist.get(position).getSku_list().size(); i++) {
                if (!skylist.get(position).getSku_list().get(i).getSku_status().equals("1")) {
                    invalidnum++;
                }
            }
            // If every SKU is counted invalid, the shop gets the invalid icon. For example,
            // statuses 1, 0 and 2 count 2 of 3, so the plain unselected icon shows. A shop with no
            // SKUs counts 0 of 0 and shows the invalid icon.
            if (invalidnum == skylist.get(position).getSku_list().size()) {
                viewHolder.imaShopSelect.setBackgroundResource(R.mipmap.select_invalid);
            } else {
                viewHolder.imaShopSelect.setBackgroundResource(R.mipmap.shop_cart_no);
            }
        }
        LinearLayoutManager mManager = new LinearLayoutManager(context);
        viewHolder.recyShopInfo.setLayoutManager(mManager);
        viewHolder.recyShopInfo.setNestedScrollingEnabled(false);
        viewHolder.recyShopInfo.setHasFixedSize(true);
        // The inner adapter gets this shop's SKUs, its per-item selection list and buy counts,
        // plus the material index and the shop index, so it knows where its items sit.
        ProjectOtherInfoAdapter shopShoppingInfoAdapter = new ProjectOtherInfoAdapter(context, skylist.get(position).getSku_list(), cartSelectBean.getShopSelBeans().get(position).getCommoditySelBeans(),cartSelectBean.getShopSelBeans().get(position).getBuynum(),proPosition,position);
        viewHolder.recyShopInfo.setAdapter(shopShoppingInfoAdapter);

        viewHolder.linShopSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the selection: a shop currently marked 1 is reported with 2, and any
                // other shop with 1. This adapter changes the icon only when the row is bound
                // again.
                if (cartSelectBean.getShopSelBeans().get(position).getShopsel() == 1) {
                    ((ProjectDetailsActivity) context).OtherShopSel(proPosition, position, 2);
                } else {
                    ((ProjectDetailsActivity) context).OtherShopSel(proPosition, position, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return skylist.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_shop_select)//选择商品
        ImageView imaShopSelect;
        @BindView(R.id.lin_shop_Select)//选择商品
        LinearLayout linShopSelect;
        @BindView(R.id.tx_shop_name)//店铺名称
        TextView txShopName;
        @BindView(R.id.recy_shop_info)//店铺详情
        RecyclerView recyShopInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
