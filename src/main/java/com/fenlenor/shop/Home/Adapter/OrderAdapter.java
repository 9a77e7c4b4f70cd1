/*
 * Renders one order section per row of the order screen. A row is either a project, identified by
 * its id, or ordinary goods, marked by "0" in projectlist. projectlist and the three-level
 * shoppinglist (row, shop, goods) are read at the same position, so both must stay in step.
 * Project rows take their recipient from adresslist by project id, and "0" rows take it from
 * defaultBean. Each row also shows a goods count and nests an OrderShoppingAdapter for its shops.
 * Tapping the address area calls back into OrderActivity, so context must be that activity.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.OrderBean;
import com.fenlenor.shop.Home.Bean.ProjectBean;
import com.fenlenor.shop.Home.OrderActivity;
import com.fenlenor.shop.R;

import java.util.List;
import java.util.Map;

/**
 * 订单下单列表适配器
 */

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private Context context;
    /**
     * Per-row project id, or "0" for a row without a project.
     */
    private List<String> projectlist;
    /**
     * Indexed as [row][shop][goods]; the outer size is the row count.
     */
    private List<List<List<OrderBean.OrderList>>> shoppinglist;
    /**
     * Recipient per project id; may be null, which shows every project row as having no address.
     */
    private Map<String, ProjectBean> adresslist;
    /**
     * Recipient for "0" rows; may be null, which shows the no-address hint.
     */
    private OrderBean.DefaultBean defaultBean;

    public OrderAdapter(Context context, List<String> projectlist, List<List<List<OrderBean.OrderList>>> shoppinglist, Map<String, ProjectBean> adresslist, OrderBean.DefaultBean defaultBean) {
        this.context = context;
        this.projectlist = projectlist;
        this.shoppinglist = shoppinglist;
        this.adresslist = adresslist;
        this.defaultBean = defaultBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (!projectlist.get(position).equals("0")){
            // The project name comes from the first goods of the first shop, so a project row
            // needs at least one shop with one goods.
            holder.txOrderProname.setText(shoppinglist.get(position).get(0).get(0).getProject_name());
            holder.txOrderProname.setVisibility(View.VISIBLE);
            String id = projectlist.get(position);

            // A null map or a missing id both fall to the no-address branch.
            if (adresslist != null && adresslist.get(id) != null){
                holder.txOrderNoadress.setVisibility(View.GONE);
                holder.txOrderPeoname.setText(adresslist.get(id).getR_name());
                holder.txOrderPeophoto.setText(adresslist.get(id).getR_tel());
                holder.txOrderAdress.setText(adresslist.get(id).getR_address());
            }else {
                // Texts are blanked as well as the hint shown, because a recycled holder may still
                // hold another row's recipient.
                holder.txOrderNoadress.setVisibility(View.VISIBLE);
                holder.txOrderPeoname.setText("");
                holder.txOrderPeophoto.setText("");
                holder.txOrderAdress.setText("");
            }

        }else {
            // "0" rows have no project, so the name line is hidden.
            holder.txOrderProname.setVisibility(View.GONE);
            if (defaultBean != null){
                holder.txOrderNoadress.setVisibility(View.GONE);
                holder.txOrderPeoname.setText(defaultBean.getR_name());
                holder.txOrderPeophoto.setText(defaultBean.getR_tel());
                holder.txOrderAdress.setText(defaultBean.getR_address());
            }else{
                holder.txOrderNoadress.setVisibility(View.VISIBLE);
                holder.txOrderPeoname.setText("");
                holder.txOrderPeophoto.setText("");
                holder.txOrderAdress.setText("");
            }
        }

        // Counts all goods and type "2" goods across every shop in the row. Example: shops with 3
        // and 1 goods, one of them type "2", shows "全部商品4 (包含定制品1)".
        int type2 = 0;
        int total = 0;
        for (int i = 0; i < shoppinglist.get(position).size(); i++){
            total += shoppinglist.get(position).get(i).size();
            for (int a = 0; a < shoppinglist.get(position).get(i).size(); a++){
                // Every goods must have a non-null type, since equals is called on it.
                if (shoppinglist.get(position).get(i).get(a).getType().equals("2")){
                    type2++;
                }
            }
        }
        holder.txOrderShopnum.setText("全部商品"+total+" (包含定制" +
                "品"+type2+")");

        //地址切换
        holder.relaOrderAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                if (!projectlist.get(position).equals("0")){
                    // A project row with a stored address passes name, phone, city and address;
                    // without one it passes four empty strings.
                    if (adresslist != null && adresslist.get(projectlist.get(position)) != null){
                        ((OrderActivity) context).AddAdress(position,
                                adresslist.get(projectlist.get(position)).getR_name(),
                                adresslist.get(projectlist.get(position)).getR_tel(),
                                adresslist.get(projectlist.get(position)).getCity(),
                                adresslist.get(projectlist.get(position)).getAddress());
                    }else{
                        ((OrderActivity) context).AddAdress(position,
                                "","","","");
                    }

                }else {
                    ((OrderActivity) context).DefaultAdress(position,defaultBean);
                }
            }
        });

        // A fresh layout manager is set on every bind, so a recycled holder never reuses another
        // row's.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.recyOrderinfo.setLayoutManager(layoutManager);
        // Nested scrolling is off so the inner goods list moves with the outer list instead of
        // scrolling on its own.
        holder.recyOrderinfo.setNestedScrollingEnabled(false);
        holder.recyOrderinfo.setHasFixedSize(true);

        // The row's shops and the row position go to a new adapter on each bind.
        OrderShoppingAdapter shoppingAdapter = new OrderShoppingAdapter(context, shoppinglist.get(position), position);
        holder.recyOrderinfo.setAdapter(shoppingAdapter);

    }

    //更换项目
    public void ProjectAdress(Map<String, ProjectBean> adresslist){
        // Replaces the project address map. No notify call is made here, so shown rows change only
        // when they are bound again.
        this.adresslist = adresslist;
    }

    //更换默认
    public void ChangeAdress(OrderBean.DefaultBean defaultBean){
        // Replaces the recipient used by "0" rows. Like the other setters, it triggers no redraw.
        this.defaultBean = defaultBean;
    }

    //更换备注
    public void ChangeRemark(List<List<List<OrderBean.OrderList>>> shoppinglist){
        // Swaps the whole goods list. getItemCount then follows the new outer size, so projectlist
        // must still cover it.
        this.shoppinglist = shoppinglist;
    }

    @Override
    public int getItemCount() {
        // The row count comes from shoppinglist, not projectlist.
        return shoppinglist.size();
    }

    /**
     * Holds one row's views; the fields are package-private so the binding class can fill them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tx_order_proname)
        TextView txOrderProname;
        @BindView(R.id.tx_order_peoname)
        TextView txOrderPeoname;
        @BindView(R.id.tx_order_peophoto)
        TextView txOrderPeophoto;
        @BindView(R.id.tx_order_adress)
        TextView txOrderAdress;
        @BindView(R.id.tx_order_shopnum)
        TextView txOrderShopnum;
        @BindView(R.id.recy_orderinfo)
        RecyclerView recyOrderinfo;
        @BindView(R.id.rela_order_adress)
        RelativeLayout relaOrderAdress;
        @BindView(R.id.tx_order_noadress)
        TextView txOrderNoadress;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView; it fails if a view is missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
