/*
 * Shows one row per supplier on the project details screen, each with a nested list of that
 * supplier's SKUs. Row i reads skulist entry i for its data and cartSelect's shop-selection entry
 * i for its check state, so both lists must line up index by index. Tapping the check area changes
 * no state here. It passes the row index and a target state to the hosting ProjectDetailsActivity.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.CartSelectBean;
import com.fenlenor.shop.Home.Bean.ProjectDetailsBean;
import com.fenlenor.shop.Home.ProjectDetailsActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class ProjectShoppingAdapter extends RecyclerView.Adapter<ProjectShoppingAdapter.ViewHolder> {
    private Context context;
    private List<ProjectDetailsBean.SkuData> skulist;
    private CartSelectBean cartSelect;

    public ProjectShoppingAdapter(Context context, List<ProjectDetailsBean.SkuData> skulist
            , CartSelectBean cartSelect) {
        this.context = context;
        this.skulist = skulist;
        this.cartSelect = cartSelect;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_shop_select)
        ImageView imaShopSelect;
        @BindView(R.id.lin_shop_Select)
        LinearLayout linShopSelect;
        @BindView(R.id.tx_shop_name)
        TextView txShopName;
        @BindView(R.id.recy_shop_info)
        RecyclerView recyShopInfo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_shopping
                , parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txShopName.setText(skulist.get(position).getSupplier_name());
        // A selected shop (shopsel 1) shows the selected icon. Otherwise the icon depends on how
        // many SKUs have a status other than "1".
        if (cartSelect.getShopSelBeans().get(position).getShopsel() == 1) {
            holder.imaShopSelect.setBackgroundResource(R.mipmap.shop_cart_select);
        } else {
            int num = 0;
            for (int i = 0; i < skulist.get(position).getSku_list().size(); i++) {
                if (!skulist.get(position).getSku_list().get(i).getSku_status().equals("1")) {
                    num++;
                }
            }
            // If no SKU has status "1", the shop gets the invalid icon; otherwise it gets the
            // plain unselected one. For statuses "1", "0", "2", num is 2 of 3, so the unselected
            // icon shows. An empty SKU list gives 0 == 0 and the invalid icon.
            if (num == skulist.get(position).getSku_list().size()) {
                holder.imaShopSelect.setBackgroundResource(R.mipmap.select_invalid);
            } else {
                holder.imaShopSelect.setBackgroundResource(R.mipmap.shop_cart_no);
            }
        }

        // The child list gets a fresh vertical layout manager and its own adapter on every bind,
        // so a recycled holder never keeps the previous supplier's SKUs. Nested scrolling is off
        // so the outer list does the scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        holder.recyShopInfo.setLayoutManager(manager);
        holder.recyShopInfo.setNestedScrollingEnabled(false);
        holder.recyShopInfo.setHasFixedSize(true);

        ProjectShopInfoAdapter adapter = new ProjectShopInfoAdapter(context, skulist.get(position)
                , cartSelect.getShopSelBeans().get(position), position);

        holder.recyShopInfo.setAdapter(adapter);

        holder.linShopSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be a ProjectDetailsActivity or the cast fails. State 1 asks for
                // 2, and any other state asks for 1.
                if (cartSelect.getShopSelBeans().get(position).getShopsel() == 1) {
                    ((ProjectDetailsActivity) context).ProjectShopSel(position, 2);
                } else {
                    ((ProjectDetailsActivity) context).ProjectShopSel(position, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return skulist.size();
    }
}
