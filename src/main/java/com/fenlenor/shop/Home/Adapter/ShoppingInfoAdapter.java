/*
 * Renders the cart grouped by store: each row shows one store's name, a select icon and a nested
 * list of that store's goods. Row i takes its goods from shoplists.get(i) and its selection state
 * from shopSelectlists.getShopSelBeans().get(i), so the two lists must stay aligned by index. Taps
 * on the select area go to the hosting MainActivity together with proPosition and edits, so the
 * context must be that activity. The adapter itself never changes any selection state. Each bind
 * creates a new CommodityInfoAdapter for the nested list.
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
import com.fenlenor.shop.Home.Bean.ShopCartInfoBean;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.R2;

import java.util.List;

public class ShoppingInfoAdapter extends RecyclerView.Adapter<ShoppingInfoAdapter.ViewHolder> {

    private Context context;

    private List<List<ShopCartInfoBean.CartInfo>> shoplists;//商品信息
    private CartSelectBean shopSelectlists;//查看是否有下架
    private int proPosition;
    private Boolean edits;

    public ShoppingInfoAdapter(Context context, List<List<ShopCartInfoBean.CartInfo>> shoplists, CartSelectBean shopSelectlists, int proPosition, Boolean edits) {
        this.context = context;
        this.shoplists = shoplists;
        this.shopSelectlists = shopSelectlists;
        this.proPosition = proPosition;
        this.edits = edits;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shopinfo, parent,false);
        ShoppingInfoAdapter.ViewHolder viewHolder = new ShoppingInfoAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The store name is taken from the store's first goods entry, so each inner list must be
        // non-empty or get(0) throws.
        holder.txShopName.setText(shoplists.get(position).get(0).getSname());
        //判断商店是否被选中
        //1已选中 2没有选中 3不可以选中
        if (shopSelectlists.getShopSelBeans().get(position).getShopsel()!=1)
        {

            // invalidnum counts the goods whose state is not "3". For example, 4 goods with none
            // in state "3" gives invalidnum 4, which equals the size.
            int invalidnum=0;
            for(int j=0;j<shoplists.get(position).size();j++)
            {

                // A plain string comparison; a goods entry with a null state would throw here.
                if (!shoplists.get(position).get(j).getState().equals("3"))
                {
                    invalidnum++;
                }
            }
            // The case where no goods entry is in state "3". For example, states "1","2","3" give
            // invalidnum 2 against size 3, so that store falls to the else branch and its icon is
            // shop_cart_no.
            if(invalidnum==shoplists.get(position).size()) {
                // In that case, edit mode shows the invalid icon and normal mode shows the empty
                // circle.
                if (!edits)
                holder.imaShopSelect.setBackgroundResource(R.mipmap.shop_cart_no);
                else
                holder.imaShopSelect.setBackgroundResource(R.mipmap.select_invalid);


            }else
            {
                holder.imaShopSelect.setBackgroundResource(R.mipmap.shop_cart_no);
            }




        }else
        {
            // Shopsel 1 always shows the selected icon, whatever states the goods are in.
            holder.imaShopSelect.setBackgroundResource(R.mipmap.shop_cart_select);
       }


        //商店选中
        holder.linShopSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The selection state is read again at tap time, so a change made to the shared
                // bean after binding is seen here without a rebind. The position, however, is
                // fixed when the row is bound.
                if (shopSelectlists.getShopSelBeans().get(position).getShopsel()==1)
                {


                    ((MainActivity)context).CanShop(proPosition,position,2,edits);



                }else  if (shopSelectlists.getShopSelBeans().get(position).getShopsel()==2)
                {

                    ((MainActivity)context).SelShop(proPosition,position,1,edits);
                }else  if (shopSelectlists.getShopSelBeans().get(position).getShopsel()==3)
                {

                    //true 为编辑状态 false 为完成状态
                    if (edits)
                    {

                    }else
                    {

                        ((MainActivity)context).SelShop(proPosition,position,1,edits);
                    }

                }





            }
        });



        // A new layout manager and adapter are created on every bind, so a recycled row drops the
        // nested adapter of the store it showed before.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        holder.recyShopInfo.setLayoutManager(manager);
        // Nested scrolling is turned off so the inner list does not take part in its parent's
        // nested scrolling.
        holder.recyShopInfo.setNestedScrollingEnabled(false);
        holder.recyShopInfo.setHasFixedSize(true);

        // The nested adapter receives this store's goods and selection bean, plus the same
        // proPosition, position and edits values this row uses.
        CommodityInfoAdapter adapter = new CommodityInfoAdapter(context,shoplists.get(position),shopSelectlists.getShopSelBeans().get(position),proPosition,position,edits);
        holder.recyShopInfo.setAdapter(adapter);


    }

    @Override
    public int getItemCount() {
        // One row per store; getShopSelBeans() is read at these same positions, so it needs at
        // least as many entries as shoplists.
        return shoplists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.ima_shop_select)
        ImageView imaShopSelect;
        @BindView(R2.id.lin_shop_Select)
        LinearLayout linShopSelect;
        @BindView(R2.id.tx_shop_name)
        TextView txShopName;
        @BindView(R2.id.recy_shop_info)
        RecyclerView recyShopInfo;
       
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
