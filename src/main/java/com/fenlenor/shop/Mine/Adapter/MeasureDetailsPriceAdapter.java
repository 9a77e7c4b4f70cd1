/*
 * Lists the label and value pairs of an order's measure entries, one item_order_details_info row
 * per OrderDetailsBean.Measure. Binding only copies getLabel and getVal into the row's two
 * TextViews, so rows keep no state of their own.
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

import com.fenlenor.shop.Mine.Bean.OrderDetailsBean;
import com.fenlenor.shop.R;

import java.util.List;

public class MeasureDetailsPriceAdapter extends RecyclerView.Adapter<MeasureDetailsPriceAdapter.ViewHolder> {

    private Context context;
    /**
     * Held as passed in. It must not be null, since getItemCount reads its size.
     */
    private List<OrderDetailsBean.Measure> list;

    public MeasureDetailsPriceAdapter(Context context, List<OrderDetailsBean.Measure> list){
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public MeasureDetailsPriceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_order_details_info,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MeasureDetailsPriceAdapter.ViewHolder holder, int position) {
        // Both texts are set on every bind, so a reused row never keeps an earlier entry's label
        // or value.
        holder.txOrderDetailsInfotype.setText(list.get(position).getLabel());
        holder.txOrderDetailsInfo.setText(list.get(position).getVal());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tx_order_details_infotype)
        TextView txOrderDetailsInfotype;
        @BindView(R.id.tx_order_details_info)
        TextView txOrderDetailsInfo;
        /**
         * ButterKnife.bind fills both fields through
         * MeasureDetailsPriceAdapter$ViewHolder_ViewBinding before the holder is used.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
