/*
 * Shows a list of HistoryCostBean cost items as RecyclerView rows with name, total, unit, quantity
 * and price fields. An item that has a second price (price2 not null) also shows that price, its
 * total and a ratio, and the main price is relabelled as the Party A price. The caller supplies
 * data through updataList, which triggers a full rebind. Until then getItemCount reports zero.
 * Clicking a row's header toggles a detail panel and flips an arrow icon.
 */
package com.example.tjhd.change_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.change_order.constructor.HistoryCostBean;

import java.util.ArrayList;

public class ChangeDetailsEffectAdapter extends RecyclerView.Adapter<ChangeDetailsEffectAdapter.ViewHolder> {
    /**
     * Stays null until the first updataList call. getItemCount treats null as zero rows, so
     * onBindViewHolder is never reached without data.
     */
    private ArrayList<HistoryCostBean> mData;
    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context context;

    public ChangeDetailsEffectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy. A null argument becomes an empty list,
     * which keeps mData.get and size calls away from null.
     */
    public void updataList(ArrayList<HistoryCostBean> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        // No diff is computed, so every visible row is rebound.
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout params of the XML root apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_change_details_effect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tx_change_details_effect_name.setText(mData.get(position).getName());
        // Money values pass through Util.keepDecimal and get a ¥ prefix. Unit and quantity are
        // shown as they come. The same total is printed again in the total-price field below.
        holder.tx_change_details_effect_price.setText("￥"+ Util.keepDecimal(mData.get(position).getTotal()));
        holder.tx_change_details_effect_unit.setText(mData.get(position).getUnit());
        holder.tx_change_details_effect_gcl.setText(mData.get(position).getQuantity());

        // Every field's visibility is set in both branches because holders are recycled. A row
        // first bound to an item with price2 and then reused for one without it would otherwise
        // keep showing the extra fields.
        if(mData.get(position).getPrice2()==null){
            holder.tx_change_details_effect_lw_price_name.setVisibility(View.GONE);
            holder.tx_change_details_effect_lw_price.setVisibility(View.GONE);
            holder.tx_change_details_effect_lw_money_name.setVisibility(View.GONE);
            holder.tx_change_details_effect_lw_money.setVisibility(View.GONE);
            holder.tx_change_details_effect_ascent_name.setVisibility(View.GONE);
            holder.tx_change_details_effect_ascent.setVisibility(View.GONE);
            // The labels are reset for the same recycling reason, back to plain "Unit price:" and
            // "Total price:".
            holder.tx_change_details_effect_jia_price_name.setText("单价：");
            holder.tx_change_details_effect_jia_price_all_name.setText("合价：");
        }else{
            holder.tx_change_details_effect_lw_price_name.setVisibility(View.VISIBLE);
            holder.tx_change_details_effect_lw_price.setVisibility(View.VISIBLE);
            holder.tx_change_details_effect_lw_money_name.setVisibility(View.VISIBLE);
            holder.tx_change_details_effect_lw_money.setVisibility(View.VISIBLE);
            holder.tx_change_details_effect_ascent_name.setVisibility(View.VISIBLE);
            holder.tx_change_details_effect_ascent.setVisibility(View.VISIBLE);
            // With a second price present, the main labels read "Party A unit price:" and "Party A
            // total price:" to set them apart from the price2 values.
            holder.tx_change_details_effect_jia_price_name.setText("甲方单价：");
            holder.tx_change_details_effect_jia_price_all_name.setText("甲方合价：");
            holder.tx_change_details_effect_lw_price.setText("￥"+Util.keepDecimal(mData.get(position).getPrice2()));
            holder.tx_change_details_effect_lw_money.setText("￥"+Util.keepDecimal(mData.get(position).getTotal2()));
            // The ratio is appended as is with a percent sign and no keepDecimal formatting. For
            // example, a ratio of 12.5 shows as "12.5%".
            holder.tx_change_details_effect_ascent.setText(mData.get(position).getRatio()+"%");
        }
        // These two fields are filled after the if, so both layouts show them.
        holder.tx_change_details_effect_jia_price.setText("￥"+Util.keepDecimal(mData.get(position).getPrice()));
        holder.tx_change_details_effect_jia_price_all.setText("￥"+Util.keepDecimal(mData.get(position).getTotal()));
        // A new listener replaces the old one on each bind, so it always acts on this holder's own
        // views. The expanded state is read from the panel's current visibility rather than from
        // the data.
        holder.lin_change_details_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible panel is hidden and the arrow goes back to 0 degrees. Otherwise the
                // panel is shown and the arrow is rotated 180 degrees.
                if(holder.rela_change_details_effect.getVisibility()==View.VISIBLE){
                    holder.rela_change_details_effect.setVisibility(View.GONE);
                    holder.ima_change_details_effect.setRotation(0);
                }else{
                    holder.ima_change_details_effect.setRotation(180);
                    holder.rela_change_details_effect.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each child view once per inflated row, so that binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tx_change_details_effect_name;
        TextView tx_change_details_effect_price;
        TextView tx_change_details_effect_unit;
        TextView tx_change_details_effect_gcl;
        TextView tx_change_details_effect_lw_price_name;
        TextView tx_change_details_effect_lw_price;
        TextView tx_change_details_effect_lw_money_name;
        TextView tx_change_details_effect_lw_money;
        TextView tx_change_details_effect_ascent_name;
        TextView tx_change_details_effect_ascent;
        TextView tx_change_details_effect_jia_price_name;
        TextView tx_change_details_effect_jia_price;
        TextView tx_change_details_effect_jia_price_all_name;
        TextView tx_change_details_effect_jia_price_all;
        LinearLayout lin_change_details_effect;
        RelativeLayout rela_change_details_effect;
        ImageView ima_change_details_effect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tx_change_details_effect_name = itemView.findViewById(R.id.tx_change_details_effect_name);
            tx_change_details_effect_price = itemView.findViewById(R.id.tx_change_details_effect_price);
            ima_change_details_effect = itemView.findViewById(R.id.ima_change_details_effect);
            tx_change_details_effect_unit = itemView.findViewById(R.id.tx_change_details_effect_unit);
            tx_change_details_effect_gcl = itemView.findViewById(R.id.tx_change_details_effect_gcl);
            tx_change_details_effect_lw_price_name = itemView.findViewById(R.id.tx_change_details_effect_lw_price_name);
            tx_change_details_effect_lw_price = itemView.findViewById(R.id.tx_change_details_effect_lw_price);
            tx_change_details_effect_lw_money_name = itemView.findViewById(R.id.tx_change_details_effect_lw_money_name);
            tx_change_details_effect_lw_money = itemView.findViewById(R.id.tx_change_details_effect_lw_money);
            tx_change_details_effect_ascent_name = itemView.findViewById(R.id.tx_change_details_effect_ascent_name);
            tx_change_details_effect_ascent = itemView.findViewById(R.id.tx_change_details_effect_ascent);
            tx_change_details_effect_jia_price_name = itemView.findViewById(R.id.tx_change_details_effect_jia_price_name);
            tx_change_details_effect_jia_price = itemView.findViewById(R.id.tx_change_details_effect_jia_price);
            tx_change_details_effect_jia_price_all_name = itemView.findViewById(R.id.tx_change_details_effect_jia_price_all_name);
            tx_change_details_effect_jia_price_all = itemView.findViewById(R.id.tx_change_details_effect_jia_price_all);
            rela_change_details_effect=itemView.findViewById(R.id.rela_change_details_effect);
            lin_change_details_effect=itemView.findViewById(R.id.lin_change_details_effect);


        }
    }

}
