/*
 * Shows an order's price lines as rows of a label and an amount, one per
 * OrderDetailsBean.OrderPrice in the list given to the constructor. Each amount is coloured by the
 * entry's name: only total_discount_price gets the highlight colour, and every other entry gets
 * the default colour.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.content.Context;
import android.graphics.Color;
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

public class OrderDetailsPriceAdapter extends RecyclerView.Adapter<OrderDetailsPriceAdapter.ViewHolder> {
    private Context context;
    private List<OrderDetailsBean.OrderPrice> priceList;
    public OrderDetailsPriceAdapter(Context context, List<OrderDetailsBean.OrderPrice> result) {
        this.context=context;
        this.priceList=result;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_details_price, parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txOrderDetailsType.setText(priceList.get(position).getLabel());
        // Label and amount are shown as the strings given, with no number formatting.
        holder.txOrderDetailsPrice.setText(priceList.get(position).getVal());
        // Both branches set a colour because holders are recycled. A null name gets the default
        // colour.
        if(priceList != null){
            if("total_discount_price".equals(priceList.get(position).getName())){
                //折扣优惠
                holder.txOrderDetailsPrice.setTextColor(Color.parseColor("#FFA200"));
            }else {
                // The match above is exact and case-sensitive, so a name such as
                // TOTAL_DISCOUNT_PRICE also lands here.
                holder.txOrderDetailsPrice.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size, so the list must not be null.
        return priceList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tx_order_details_type)
        TextView txOrderDetailsType;
        @BindView(R.id.tx_order_details_price)
        TextView txOrderDetailsPrice;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills both @BindView fields, and throws if item_order_details_price
            // lacks either id.
            ButterKnife.bind(this, view);
        }
    }
}
