/*
 * Shows the goods of one shop inside the order screen, one row per entry of ordercomlist. Each
 * bind loads the image and sets the name, quantity and supply cycle. It then picks the price and
 * label layout from the goods type: "1" for regular goods, "2" for customized goods, and "3",
 * whose label joins remark_arr. Regular goods inside a project show the sale price struck through
 * next to the batch price. The list is only read here and is held by reference.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sming.mingflowlib.FlowLayout;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.OrderBean;
import com.fenlenor.shop.R;

import java.util.List;

/**
 * 下单界面商品适配器
 */

public class OrderCommodityAdapter extends RecyclerView.Adapter<OrderCommodityAdapter.ViewHolder> {

    private Context context;
    /**
     * Goods shown by this list; its size is the row count.
     */
    private List<OrderBean.OrderList> ordercomlist;
    private int shopPosition;
    private int proPosition;

    public OrderCommodityAdapter(Context context, List<OrderBean.OrderList> ordercomlist, int proPosition, int shopPosition) {
        this.context = context;
        this.ordercomlist = ordercomlist;
        this.proPosition = proPosition;
        this.shopPosition = shopPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_commodity, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image path is appended to BaseUrl.PictureURL, and the image is drawn with rounded
        // corners.
        Glide.with(context).load(BaseUrl.PictureURL+ordercomlist.get(position).getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override
                        (0,0)).into(holder.imaOrderShopping);
        holder.txOrderShopName.setText(ordercomlist.get(position).getName());
        // A buy_num of 3 shows "X3".
        holder.txOrderBuynum.setText("X"+ordercomlist.get(position).getBuy_num());
        // A supply_cycle of 7 shows "供货周期 7天".
        holder.txOrdercommoditySupply.setText("供货周期 "+ordercomlist.get(position).getSupply_cycle()+"天");
        //1常规品2定制品
        if (ordercomlist.get(position).getType().equals("1")){
            holder.txOrderMoney.setVisibility(View.VISIBLE);
            holder.txOrderShopType.setVisibility(View.VISIBLE);
            holder.txOrderShopType.setText(ordercomlist.get(position).getDeputy_name());
            // Project id "0" shows only the sale price. Any other id shows "¥ " plus the
            // struck-through sale price, with the batch price as the main price.
            if (ordercomlist.get(position).getProject_id().equals("0")){
                holder.txProjectPrice.setVisibility(View.GONE);
                holder.txOrderShopPrice.setText(ordercomlist.get(position).getSale_price());
            }else {
                holder.txProjectPrice.setVisibility(View.VISIBLE);
                holder.txProjectPrice.setText("¥ "+ordercomlist.get(position).getSale_price());
                // OR keeps the existing paint flags and adds the strike-through.
                holder.txProjectPrice.setPaintFlags(holder.txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);    //中划线
                holder.txOrderShopPrice.setText(ordercomlist.get(position).getBatch_price());
            }
            // Hidden here because a recycled row may come from a customized item.
            holder.txOrderWarnning.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.GONE);
        }else if(ordercomlist.get(position).getType().equals("2")){
            // Customized goods carry no price, so the currency and spec lines are hidden and the
            // warning and badge are shown.
            holder.txOrderShopPrice.setText("暂无金额");
            holder.txOrderMoney.setVisibility(View.GONE);
            holder.txOrderShopType.setVisibility(View.GONE);
            holder.txProjectPrice.setVisibility(View.GONE);
            holder.txOrderWarnning.setVisibility(View.VISIBLE);
            holder.imaCustomized.setVisibility(View.VISIBLE);
        }else if(ordercomlist.get(position).getType().equals("3")){
            holder.txOrderShopPrice.setText("暂无金额");
            holder.txOrderMoney.setVisibility(View.GONE);
            holder.txOrderShopType.setVisibility(View.VISIBLE);

            // Remarks are joined with no separator, so ["A","B"] shows "AB"; an empty list shows
            // an empty label.
            String label = "";
            for (int i = 0; i< ordercomlist.get(position).getRemark_arr().size(); i++){
                label += ordercomlist.get(position).getRemark_arr().get(i);
            }
            holder.txOrderShopType.setText(label);

            holder.txProjectPrice.setVisibility(View.GONE);
            holder.txOrderWarnning.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Each goods entry gives one row.
        return ordercomlist.size();
    }

    /**
     * Holds one goods row's views, filled by ButterKnife at construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ima_order_shopping)
        ImageView imaOrderShopping;
        @BindView(R.id.tx_order_shop_name)
        TextView txOrderShopName;
        @BindView(R.id.tx_order_shop_price)
        TextView txOrderShopPrice;
        @BindView(R.id.lin_order_shop_price)
        LinearLayout linOrderShopPrice;
        @BindView(R.id.tx_order_money)
        TextView txOrderMoney;
        @BindView(R.id.tx_order_buynum)
        TextView txOrderBuynum;
        @BindView(R.id.tx_order_shop_type)
        TextView txOrderShopType;
        @BindView(R.id.flo_ordercommodity_label)
        FlowLayout floOrdercommodityLabel;
        @BindView(R.id.tx_ordercommodity_supply)
        TextView txOrdercommoditySupply;
        @BindView(R.id.tx_order_warnning)
        TextView txOrderWarnning;
        @BindView(R.id.ima_customized)
        ImageView imaCustomized;
        @BindView(R.id.tx_project_price)
        TextView txProjectPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds every @BindView field from itemView and fails if the layout lacks one.
            ButterKnife.bind(this, itemView);
        }
    }
}
