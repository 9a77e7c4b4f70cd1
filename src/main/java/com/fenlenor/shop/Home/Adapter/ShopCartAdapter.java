/*
 * Builds the shopping cart screen as one row per project group, each holding a nested list of its
 * items. Four lists are read at the same position. projectlist decides whether the row is a
 * project header or the retail group, and projectNamelist gives the title. shoppinglist holds the
 * row's items as groups of lists, and cartSelectlist holds its selection state. Taps on a group's
 * check area go to the hosting ShopCartActivity, and the setters swap in new selection data, item
 * data or the edit flag.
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

public class ShopCartAdapter extends RecyclerView.Adapter<ShopCartAdapter.ViewHolder> {
    private Context context;
    private List<String> projectlist;
    private List<List<List<ShopCartInfoBean.CartInfo>>> shoppinglist;
    private List<String> projectNamelist;
    private List<CartSelectBean> cartSelectlist;
    /**
     * True in edit mode. It changes which icon an unselectable group shows and blocks selecting a
     * group in state 3.
     */
    private boolean edits;

    /**
     * edit is unboxed into a primitive, so passing null throws here.
     */
    public ShopCartAdapter(Context context, List<String> projectlist
            , List<List<List<ShopCartInfoBean.CartInfo>>> shoppinglist
            , List<String> projectNamelist, List<CartSelectBean> cartSelectlist
            , Boolean edit) {

        this.context = context;
        this.projectlist = projectlist;
        this.shoppinglist = shoppinglist;
        this.projectNamelist = projectNamelist;
        this.cartSelectlist = cartSelectlist;
        this.edits = edit;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_project_select)
        ImageView imaProjectSelect;
        @BindView(R.id.lin_project_Select)
        LinearLayout linProjectSelect;
        @BindView(R.id.tx_project_name)
        TextView txProjectName;
        @BindView(R.id.tx_project_num)
        TextView txProjectNum;
        @BindView(R.id.tx_retail_name)
        TextView txRetailName;
        @BindView(R.id.recy_project_shop)
        RecyclerView recyProjectShop;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_cart_project, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // An entry equal to "0" marks the retail group, which shows only the retail label and
        // hides the check area, title and counts. Every other entry is a named project header.
        if (!projectlist.get(position).equals("0")) {
            holder.txRetailName.setVisibility(View.GONE);
            holder.linProjectSelect.setVisibility(View.VISIBLE);
            holder.txProjectName.setVisibility(View.VISIBLE);
            holder.txProjectNum.setVisibility(View.VISIBLE);
            holder.txProjectName.setText(projectNamelist.get(position));

            // The total and the customized count both cover the individual items. For example,
            // groups of 3 and 1 items with one type-"2" item display 4 and 1.
            int num = 0;
            int total = 0;
            for (int i = 0; i < shoppinglist.get(position).size(); i++) {
                total += shoppinglist.get(position).get(i).size();
                for (int j = 0; j < shoppinglist.get(position).get(i).size(); j++) {
                    if (shoppinglist.get(position).get(i).get(j).getType().equals("2")) {
                        num++;
                    }
                }
            }
            holder.txProjectNum.setText("全部商品" + total + " (包含定制品" + num + ")");
        } else {
            holder.txRetailName.setVisibility(View.VISIBLE);
            holder.linProjectSelect.setVisibility(View.GONE);
            holder.txProjectName.setVisibility(View.GONE);
            holder.txProjectNum.setVisibility(View.GONE);
        }
        // State 1 shows the selected icon. Otherwise the icon depends on how many items have state
        // "3" and on edit mode. With no such item, normal mode shows the unselected icon and edit
        // mode the invalid one. With at least one, both modes show the unselected icon.
        if (cartSelectlist.get(position).getProjectsel() == 1) {
            holder.imaProjectSelect.setBackgroundResource(R.mipmap.shop_cart_select);
        } else {
            int num = 0;
            for (int i = 0; i < shoppinglist.get(position).size(); i++) {
                for (int j = 0; j < shoppinglist.get(position).get(i).size(); j++) {
                    if (shoppinglist.get(position).get(i).get(j).getState().equals("3")) {
                        num++;
                    }
                }
            }
            if (num == 0) {
                if (!edits) {
                    holder.imaProjectSelect.setBackgroundResource(R.mipmap.shop_cart_no);
                } else {
                    holder.imaProjectSelect.setBackgroundResource(R.mipmap.select_invalid);
                }
            } else {
                holder.imaProjectSelect.setBackgroundResource(R.mipmap.shop_cart_no);
            }
        }

        holder.linProjectSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be a ShopCartActivity or the cast fails. State 1 asks to cancel
                // toward 2 and state 2 asks to select toward 1. State 3 selects only outside edit
                // mode, and any other state does nothing.
                if (cartSelectlist.get(position).getProjectsel() == 1) {
                    ((ShopCartActivity) context).CanProject(position, 2, edits);
                } else if (cartSelectlist.get(position).getProjectsel() == 2) {
                    ((ShopCartActivity) context).SelProject(position, 1, edits);
                } else if (cartSelectlist.get(position).getProjectsel() == 3) {
                    if (edits) {
                        return;
                    }
                    ((ShopCartActivity) context).SelProject(position, 1, edits);
                }
            }
        });

        // A new layout manager and ShopCartInfoAdapter are set on every bind, so a recycled row
        // shows only its own items and the current edit mode. Nested scrolling is off so the outer
        // list does the scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        holder.recyProjectShop.setLayoutManager(manager);
        holder.recyProjectShop.setNestedScrollingEnabled(false);
        holder.recyProjectShop.setHasFixedSize(true);

        ShopCartInfoAdapter adapter = new ShopCartInfoAdapter(context, shoppinglist.get(position)
                , cartSelectlist.get(position), position, edits);
        holder.recyProjectShop.setAdapter(adapter);
    }

    /**
     * These setters only swap the stored references and call no notify method. Rows already on
     * screen keep their old state until the adapter is notified.
     */
    public void UpProject(List<CartSelectBean> cartSelect) {
        this.cartSelectlist = cartSelect;
    }

    public void ChangeEdi(Boolean edit) {
        this.edits = edit;
    }

    public void UpBuyNum(List<List<List<ShopCartInfoBean.CartInfo>>> shopping) {
        this.shoppinglist = shopping;
    }


    @Override
    public int getItemCount() {
        // The row count comes from projectlist alone, so shoppinglist and cartSelectlist need at
        // least as many entries. projectNamelist is read only for rows whose entry is not "0".
        return projectlist.size();
    }
}
