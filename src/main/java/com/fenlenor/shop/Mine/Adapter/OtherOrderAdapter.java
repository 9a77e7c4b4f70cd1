/*
 * Lists an order's extra price entries as label and value rows. The RecyclerView creates each row
 * from item_other_order and binds its two TextViews through ButterKnife. onBindViewHolder then
 * copies the label and value of the PriceList at that position into them. The list passed in is
 * kept as given and is read on every count and bind.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Mine.Bean.OrderTrackingBean;
import com.fenlenor.shop.R;

import java.util.List;

public class OtherOrderAdapter extends RecyclerView.Adapter<OtherOrderAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied; any change to it shows up only after the adapter is notified.
     */
    private List<OrderTrackingBean.Data.PriceList> list;

    public OtherOrderAdapter(Context context, List<OrderTrackingBean.Data.PriceList> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //  填充布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_other_order, parent, false);
        // The row is inflated with attachToRoot false so that RecyclerView attaches it; every row
        // shares the same layout.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 设置数据
        holder.txOtherOrderName.setText(list.get(position).getLabel());
        holder.txOtherOrderPrice.setText(list.get(position).getVal());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tx_other_order_price)
        TextView txOtherOrderPrice;
        @BindView(R.id.tx_other_order_name)
        TextView txOtherOrderName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, so the two TextViews are set before any
            // bind reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}
