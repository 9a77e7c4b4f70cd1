/*
 * Shows a product's name and value parameter pairs as RecyclerView rows, one row per entry of the
 * list passed in. Each holder saves its row's original text colours and background when it is
 * created. onBindViewHolder uses them to paint row 0 as a grey header with dark text and to
 * restore the original look at any other position. The list is held by reference and not copied,
 * so the caller's later changes appear once the adapter is notified.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.ShoppingDetailsBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.R2;

import java.util.List;

public class ShopParameterAdapter extends RecyclerView.Adapter<ShopParameterAdapter.ViewHolder> {
    private Context context;
    private List<ShoppingDetailsBean.Info.ParameterBean> list;

    public ShopParameterAdapter(Context context, List<ShoppingDetailsBean.Info.ParameterBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_parameter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position==0)
        {
            holder.txShopParameter.setTextColor(Color.parseColor("#333333"));
            holder.itemView.setBackgroundColor(Color.parseColor("#F3F3F3"));
        }
        else
        {
            // A holder recycled from position 0 would otherwise keep the header's dark text and
            // grey fill, so the saved defaults are put back.
            holder.txShopParameter.setTextColor(holder.defaultTextColors);
            // newDrawable builds a separate drawable from the saved constant state, so each row
            // gets its own drawable instead of one shared between rows. A row that had no
            // background is restored to none.
            holder.itemView.setBackground(holder.defaultBackground == null ? null
                    : holder.defaultBackground.newDrawable(context.getResources()));
        }
         holder.txShopParameter.setText(list.get(position).getName());
         holder.txShopParameterDetails.setText(list.get(position).getValue());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.tx_shop_parameter)
        TextView txShopParameter;
        @BindView(R2.id.view_parameter)
        View viewParameter;
        @BindView(R2.id.tx_shop_parameter_details)
        TextView txShopParameterDetails;

        final ColorStateList defaultTextColors;
        final Drawable.ConstantState defaultBackground;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Read after ButterKnife.bind, since txShopParameter is only assigned by that call.
            defaultTextColors = txShopParameter.getTextColors();
            Drawable background = view.getBackground();
            // Only the constant state is kept, so later setBackgroundColor calls on this row
            // cannot change the saved original.
            defaultBackground = background == null ? null : background.getConstantState();
        }
    }
}
