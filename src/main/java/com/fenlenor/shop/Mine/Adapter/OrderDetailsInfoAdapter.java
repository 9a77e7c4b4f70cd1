/*
 * Shows order information as rows of a label and a value, one row per OrderDetailsBean.OrderInfo
 * in the list handed to the constructor, which keeps it by reference. onBindViewHolder copies each
 * item's label and value into the two text views of item_order_details_info.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Mine.Bean.OrderDetailsBean;
import com.fenlenor.shop.R;

import java.util.List;

public class OrderDetailsInfoAdapter extends RecyclerView.Adapter<OrderDetailsInfoAdapter.ViewHolder> {
    private Context context;
    private List<OrderDetailsBean.OrderInfo> infolist;
    public OrderDetailsInfoAdapter(Context context, List<OrderDetailsBean.OrderInfo> result) {
        this.context=context;
        this.infolist=result;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_details_info, parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txOrderDetailsInfotype.setText(infolist.get(position).getLabel());
        // Both texts are replaced on every bind, so a recycled row keeps nothing from its earlier
        // item.
        holder.txOrderDetailsInfo.setText(infolist.get(position).getVal());

    }

    @Override
    public int getItemCount() {
        // The row count is the list's size, so the list must not be null.
        return infolist.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tx_order_details_infotype)
        TextView txOrderDetailsInfotype;
        @BindView(R.id.tx_order_details_info)
        TextView txOrderDetailsInfo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
