/*
 * Builds one row per cart project: a header with the project name and item counts, a select icon,
 * and a nested vertical list of the project's shops shown by ShoppingInfoAdapter. projectlist,
 * shoppinglist, projectNamelist and cartSelectlist are all read by the same row position, and the
 * row count comes from projectlist. A tap on the select area forwards the project index, target
 * state and edit flag to the context, which must be a MainActivity. UpProject, ChangeEdi and
 * UpBuyNum only swap fields and notify nothing, so rows already on screen change only when they
 * are bound again.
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
import com.fenlenor.shop.Home.Bean.ShopCartInfoBean;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.R;

import java.util.List;

/**
 * <p>
 * 项目界面的adapter
 */
public class ShopCartProjectAdapter extends RecyclerView.Adapter<ShopCartProjectAdapter.ViewHolder> {

    private Context context;
    private List<String> projectlist;
    /**
     * Indexed by project, then shop, then cart item.
     */
    private List<List<List<ShopCartInfoBean.CartInfo>>> shoppinglist;
    private List<String> projectNamelist;
    private List<CartSelectBean> cartSelectlist;
    /**
     * This is a primitive, so passing a null Boolean to the constructor or to ChangeEdi throws
     * NullPointerException on unboxing.
     */
    private boolean edits;

    public ShopCartProjectAdapter(Context context, List<String> projectlist, List<List<List<ShopCartInfoBean.CartInfo>>> shoppinglist, List<String> projectNamelist, List<CartSelectBean> cartSelectlist, Boolean edit) {
        this.context = context;
        this.projectlist = projectlist;
        this.shoppinglist = shoppinglist;
        this.projectNamelist = projectNamelist;
        this.cartSelectlist = cartSelectlist;
        edits = edit;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_cart_project, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A project id of "0" marks the retail group, which shows only the retail label. Both
        // branches set all four visibilities because holders are recycled: a holder last used for
        // the retail row would otherwise keep its header hidden.
        if (!projectlist.get(position).equals("0")) {
            holder.txRetailName.setVisibility(View.GONE);
            holder.linProjectSelect.setVisibility(View.VISIBLE);
            holder.txProjectName.setVisibility(View.VISIBLE);
            holder.txProjectNum.setVisibility(View.VISIBLE);
            holder.txProjectName.setText(projectNamelist.get(position));
            //定制品的数量
            int custom = 0;
            int total = 0;
            for (int i = 0; i < shoppinglist.get(position).size(); i++) {
                total += shoppinglist.get(position).get(i).size();
                for (int j = 0; j < shoppinglist.get(position).get(i).size(); j++) {
                    // Only type "2" counts as a custom item; a null type throws here.
                    if (shoppinglist.get(position).get(i).get(j).getType().equals("2")) {
                        custom++;
                    }
                }
            }

            // The "全部商品" figure and the custom count are both per item.
            // Example: two shops with 3 and 1 items, one of type "2", shows "全部商品4 (包含定制品1)".
            holder.txProjectNum.setText("全部商品" + total + " (包含定制品" + custom + ")");
        } else {
            holder.txRetailName.setVisibility(View.VISIBLE);
            holder.linProjectSelect.setVisibility(View.GONE);
            holder.txProjectName.setVisibility(View.GONE);
            holder.txProjectNum.setVisibility(View.GONE);
        }

        // A projectsel of 1 always shows the selected icon. Otherwise, number counts the items in
        // state "3" across all of the project's shops.
        if (cartSelectlist.get(position).getProjectsel() == 1) {
            //选中
            holder.imaProjectSelect.setBackgroundResource(R.mipmap.shop_cart_select);
        } else {
            int number = 0;
            for (int i = 0; i < shoppinglist.get(position).size(); i++) {
                for (int j = 0; j < shoppinglist.get(position).get(i).size(); j++) {
                    if (shoppinglist.get(position).get(i).get(j).getState().equals("3")) {
                        number++;
                    }
                }
            }

            // Example: items in states "1" and "1" give number 0, which shows select_invalid in
            // edit mode. States "1" and "3" give 1 and shop_cart_no, whatever the mode.
            if (number == 0) {
                //未选中
                if (!edits) {
                    holder.imaProjectSelect.setBackgroundResource(R.mipmap.shop_cart_no);
                } else {
                    holder.imaProjectSelect.setBackgroundResource(R.mipmap.select_invalid);
                }
            } else {
                //未选中
                holder.imaProjectSelect.setBackgroundResource(R.mipmap.shop_cart_no);
            }
        }
        //项目选择点击
        holder.linProjectSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A projectsel of 1 calls CanProject with 2, and 2 calls SelProject with 1. A
                // value of 3 does nothing in edit mode and calls SelProject with 1 otherwise;
                // other values are ignored. Both fields are read at tap time, so UpProject and
                // ChangeEdi take effect here even before a rebind.
                if (cartSelectlist.get(position).getProjectsel() == 1) {
                    //已选
                    ((MainActivity) context).CanProject(position, 2, edits);
                } else if (cartSelectlist.get(position).getProjectsel() == 2) {
                    //未选
                    ((MainActivity) context).SelProject(position, 1, edits);
                } else if (cartSelectlist.get(position).getProjectsel() == 3) {
                    //不能选(失效)
                    if (edits) {
                        return;
                    } else {
                        ((MainActivity) context).SelProject(position, 1, edits);
                    }
                }
            }
        });
        // A new layout manager and nested adapter replace whatever a recycled holder held before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.recyProjectShop.setLayoutManager(linearLayoutManager);
        holder.recyProjectShop.setNestedScrollingEnabled(false);
        holder.recyProjectShop.setHasFixedSize(true);

        // The nested adapter gets the edit flag as it is now; a later ChangeEdi reaches it only
        // after this row is bound again.
        ShoppingInfoAdapter adapter = new ShoppingInfoAdapter(context, shoppinglist.get(position), cartSelectlist.get(position), position, edits);
        holder.recyProjectShop.setAdapter(adapter);
    }

    /**
     * 外界修改数据源
     *
     * @param newShopsel 数据源
     */
    public void UpProject(List<CartSelectBean> newShopsel) {
        // Replaces the selection list read by bind and by clicks; it must hold one entry per
        // project row.
        this.cartSelectlist = newShopsel;
    }

    /**
     * 设置是否编辑
     */
    public void ChangeEdi(Boolean edit) {
        edits = edit;
    }

    /**
     * 外界修改数据源
     *
     * @param newShopLists 数据源
     */
    public void UpBuyNum(List<List<List<ShopCartInfoBean.CartInfo>>> newShopLists) {
        // Replaces the item lists used for the counts, the icon and the nested lists, keeping the
        // project, shop and item nesting.
        this.shoppinglist = newShopLists;
    }

    @Override
    public int getItemCount() {
        return projectlist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_project_select)
        ImageView imaProjectSelect;
        @BindView(R.id.lin_project_Select)
        LinearLayout linProjectSelect;
        @BindView(R.id.recy_project_shop)
        RecyclerView recyProjectShop;
        @BindView(R.id.tx_project_name)
        TextView txProjectName;
        @BindView(R.id.tx_project_num)
        TextView txProjectNum;
        @BindView(R.id.tx_retail_name)
        TextView txRetailName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
