/*
 * Lists the products of one order as rows with image, name, quantity, supply cycle and price, laid
 * out by each item's sku_type string. Each row reads its SubOrderBean from the list given to the
 * constructor. For type 1 only, the shared OrderDetailsBean.Public decides whether a
 * struck-through project price is shown beside the actual price. Type 2 hides the money and
 * attribute views and shows imaCustomized, while type 3 shows them as type 1 does. Types 2 and 3
 * both show the fallback text for a price of zero.
 */
package com.fenlenor.shop.Mine.Adapter;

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
import com.fenlenor.shop.Mine.Bean.OrderDetailsBean;
import com.fenlenor.shop.Mine.Bean.SubOrderBean;
import com.fenlenor.shop.R;

import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {
    private Context context;
    private List<SubOrderBean> list;
    /**
     * Order-wide data shared by every row; only its project id is read, and only for type 1 items.
     */
    private OrderDetailsBean.Public aPublic;
    public OrderDetailsAdapter(Context context, List<SubOrderBean> result, OrderDetailsBean.Public aPublic) {
        this.context=context;
        this.list=result;
        this.aPublic = aPublic;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tracking_details, parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The image path is relative to PictureURL; RoundedCorners rounds the corners with a
        // radius of 15 pixels.
        Glide.with(context).load(BaseUrl.PictureURL + list.get(position).getSku_img())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override(0, 0))
                .into(holder.imaOrderShopping);
        holder.txTrackingName.setText(list.get(position).getSku_name());
        // A buy_num of 3 is shown as X3.
        holder.txOrderBuynum.setText("X"+ list.get(position).getBuy_num());
        // A supply_cycle of 7 reads 供货周期 7天.
        holder.txTrackingSupply.setText("供货周期 " +  list.get(position).getSupply_cycle() +"天");

        // sku_type is compared as a string. A value other than 1, 2 or 3 runs no branch, so these
        // views keep what the holder's previous bind set.
        if (list.get(position).getSku_type().equals("1")){
            holder.txOrderMoney.setVisibility(View.VISIBLE);
            holder.txOrderShopType.setVisibility(View.VISIBLE);
            holder.txOrderShopType.setText(list.get(position).getSku_attribute());
            holder.imaCustomized.setVisibility(View.GONE);
            // A project id of exactly "0" takes the first branch; any other value takes the
            // second.
            if(aPublic.getProject_id().equals("0")){
                //无项目
                holder.txProjectPrice.setVisibility(View.GONE);
                // A null or empty price shows the fallback text; any other string, zero included,
                // is shown as given.
                if(list.get(position).getSku_price()!=null && !list.get(position).getSku_price().isEmpty()){
                    holder.txTrackingPrice.setText(list.get(position).getSku_price());
                }else {
                    holder.txTrackingPrice.setText("暂无金额");
                }
            }else {
                //有项目
                holder.txProjectPrice.setVisibility(View.VISIBLE);
                if(list.get(position).getSku_price()!=null && !list.get(position).getSku_price().isEmpty()){
                    // The sku price becomes the crossed-out reference and actual_sku_price the
                    // main amount. For example, a sku price of 100 with an actual price of 80
                    // shows ¥ 100 struck through, then 80.
                    holder.txProjectPrice.setText("¥ "+ list.get(position).getSku_price());
                    // Strike-through is added to the existing paint flags, keeping the others.
                    holder.txProjectPrice.getPaint().setFlags(holder.txProjectPrice.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
                    holder.txTrackingPrice.setText(list.get(position).getActual_sku_price());
                }else {
                    holder.txProjectPrice.setText("暂无金额");
                    holder.txProjectPrice.getPaint().setFlags(holder.txProjectPrice.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
                    holder.txTrackingPrice.setText("暂无金额");
                }
            }

        }else if (list.get(position).getSku_type().equals("2")) {
            // The null and empty checks come before parsing, so parseDouble never sees those
            // values; a non-numeric price still makes it throw NumberFormatException.
            if(list.get(position).getSku_price() != null && !list.get(position).getSku_price().isEmpty()){
                // Zero is tested numerically: "0" and "0.00" both show the fallback text, while
                // "12.50" is shown as written.
                if(Double.parseDouble(list.get(position).getSku_price()) == 0){
                    holder.txTrackingPrice.setText("暂无金额");
                }else {
                    holder.txTrackingPrice.setText(list.get(position).getSku_price());
                }
            }else {
                holder.txTrackingPrice.setText("暂无金额");
            }
            // Each type's branch sets all four of these views because a recycled holder may last
            // have been bound to an item of another type.
            holder.txOrderMoney.setVisibility(View.GONE);
            holder.txOrderShopType.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.VISIBLE);
            // Hiding the project price also hides any strike-through a type 1 bind added, since
            // that paint flag is not removed.
            holder.txProjectPrice.setVisibility(View.GONE);
        }else if (list.get(position).getSku_type().equals("3")) {
            // Same price rule as type 2: fallback text for null, empty or zero, otherwise the raw
            // string.
            if(list.get(position).getSku_price()!=null && !list.get(position).getSku_price().isEmpty()){
                if(Double.parseDouble(list.get(position).getSku_price()) == 0){
                    holder.txTrackingPrice.setText("暂无金额");
                }else {
                    holder.txTrackingPrice.setText(list.get(position).getSku_price());
                }
            }else {
                holder.txTrackingPrice.setText("暂无金额");
            }
            holder.txProjectPrice.setVisibility(View.GONE);
            holder.txOrderMoney.setVisibility(View.VISIBLE);
            holder.txOrderShopType.setVisibility(View.VISIBLE);
            holder.txOrderShopType.setText(list.get(position).getSku_attribute());
            holder.imaCustomized.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ima_order_shopping)
        ImageView imaOrderShopping;
        @BindView(R.id.ima_customized)
        ImageView imaCustomized;
        @BindView(R.id.tx_tracking_name)
        TextView txTrackingName;
        @BindView(R.id.lin_tracking_name)
        LinearLayout linTrackingName;
        @BindView(R.id.tx_order_money)
        TextView txOrderMoney;
        @BindView(R.id.tx_tracking_price)
        TextView txTrackingPrice;
        @BindView(R.id.lin_tracking_price)
        LinearLayout linTrackingPrice;
        @BindView(R.id.tx_order_buynum)
        TextView txOrderBuynum;
        @BindView(R.id.tx_order_shop_type)
        TextView txOrderShopType;
        @BindView(R.id.flo_tracking_label)
        FlowLayout floTrackingLabel;
        @BindView(R.id.tx_tracking_supply)
        TextView txTrackingSupply;
        @BindView(R.id.tx_project_price)
        TextView txProjectPrice;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills all twelve @BindView fields, and throws if
            // item_tracking_details lacks any of the ids.
            ButterKnife.bind(this, view);
        }
    }
}
