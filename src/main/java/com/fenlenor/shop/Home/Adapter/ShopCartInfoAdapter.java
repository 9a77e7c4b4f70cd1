/*
 * Builds one row per shop inside one cart project: the shop name, a select icon, and a nested
 * vertical list of that shop's items shown by ShopCartCommodityAdapter. Each row position indexes
 * both shoplists and shopSelectlists.getShopSelBeans(), so the two must line up. A tap on the
 * select area reads the shop's current shopsel value. It then hands the project index, shop index,
 * target state and edit flag to the context, which must be a ShopCartActivity.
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
import com.fenlenor.shop.Home.ShopCartActivity;
import com.fenlenor.shop.R;

import java.util.List;

/**
 * <p>
 * 商品数据界面adapter
 */
public class ShopCartInfoAdapter extends RecyclerView.Adapter<ShopCartInfoAdapter.ViewHolder> {

    private Context context;
    /**
     * The outer index is the shop's row, and each inner list holds that shop's cart items. No
     * inner list may be empty, because the row name is read from element 0.
     */
    private List<List<ShopCartInfoBean.CartInfo>> shoplists;
    private CartSelectBean shopSelectlists;
    /**
     * Index of the enclosing project; it is passed unchanged to the activity callbacks and to the
     * nested adapter so they can find this shop.
     */
    private int proPosition;
    /**
     * This is unboxed wherever it is tested, so a null value throws NullPointerException during
     * bind or click.
     */
    private Boolean edits;

    public ShopCartInfoAdapter(Context context, List<List<ShopCartInfoBean.CartInfo>> shoplists, CartSelectBean shopSelectlists, int proPosition, Boolean edits) {
        this.context = context;
        this.shoplists = shoplists;
        this.shopSelectlists = shopSelectlists;
        this.proPosition = proPosition;
        this.edits = edits;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopinfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txShopName.setText(shoplists.get(position).get(0).getSname());
        // A shopsel of 1 always shows the selected icon. Any other value picks between the
        // unselected and invalid icons, based on the items' states and edit mode.
        if (shopSelectlists.getShopSelBeans().get(position).getShopsel() == 1) {
            //选中
            holder.imaShopSelect.setBackgroundResource(R.mipmap.shop_cart_select);
        } else {
            // Counts items whose state is not "3". Example: states "1","3","1" give invalidnum = 2,
            // not 3, so the icon stays shop_cart_no. Only when no item has state "3" does edit mode
            // show select_invalid.
            int invalidnum = 0;
            for (int h = 0; h < shoplists.get(position).size(); h++) {
                if (!shoplists.get(position).get(h).getState().equals("3")) {
                    invalidnum++;
                }
            }

            if (invalidnum == shoplists.get(position).size()) {
                //未选中
                if (!edits) {
                    holder.imaShopSelect.setBackgroundResource(R.mipmap.shop_cart_no);
                } else {
                    holder.imaShopSelect.setBackgroundResource(R.mipmap.select_invalid);
                }
            } else {
                //未选中
                holder.imaShopSelect.setBackgroundResource(R.mipmap.shop_cart_no);
            }
        }
        //单项点击
        holder.linShopSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A shopsel of 1 calls CanShop with 2, and 2 calls SelShop with 1. A value of 3
                // does nothing in edit mode and calls SelShop with 1 otherwise; other values are
                // ignored. The state and the edit flag are read at tap time, but position is the
                // one captured at bind.
                if (shopSelectlists.getShopSelBeans().get(position).getShopsel() == 1) {
                    //已选
                    ((ShopCartActivity) context).CanShop(proPosition, position, 2, edits);
                } else if (shopSelectlists.getShopSelBeans().get(position).getShopsel() == 2) {
                    //未选
                    ((ShopCartActivity) context).SelShop(proPosition, position, 1, edits);
                } else if (shopSelectlists.getShopSelBeans().get(position).getShopsel() == 3) {
                    //不能选(失效)
                    if (edits) {
                        return;
                    } else {
                        ((ShopCartActivity) context).SelShop(proPosition, position, 1, edits);
                    }
                }
            }
        });
        // A fresh layout manager and nested adapter are created on every bind, so a recycled
        // holder's inner list is fully replaced with the new shop's items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.recyShopInfo.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off, so the inner list does not take part in its parent's
        // scrolling.
        holder.recyShopInfo.setNestedScrollingEnabled(false);
        holder.recyShopInfo.setHasFixedSize(true);

        ShopCartCommodityAdapter adapter = new ShopCartCommodityAdapter(context, shoplists.get(position), shopSelectlists.getShopSelBeans().get(position), proPosition, position, edits);
        holder.recyShopInfo.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return shoplists.size();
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
}
