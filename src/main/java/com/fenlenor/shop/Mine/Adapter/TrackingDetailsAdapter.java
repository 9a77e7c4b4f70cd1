/*
 * Shows the goods of one stage order as the nested list inside a StagesAdapter row. Each item
 * loads the product image with rounded corners and fills in the name, quantity and supply period.
 * It then chooses the price display from the order type, whether the price is zero, and whether a
 * project id other than "0" was given. The list and project id come from the enclosing row and are
 * read on every bind.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sming.mingflowlib.FlowLayout;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Mine.Bean.SubOrderBean;
import com.fenlenor.shop.R;

import java.util.List;

public class TrackingDetailsAdapter extends RecyclerView.Adapter<TrackingDetailsAdapter.ViewHolder> {

    /**
     * Sub-orders of one stage order, held as passed in.
     */
    private List<SubOrderBean> list;
    private Context context;
    /**
     * "0" selects standard pricing; any other value shows the actual price with the standard price
     * struck through.
     */
    private String projectId;
    public TrackingDetailsAdapter(Context context, List<SubOrderBean> list, String projectId) {
        this.context = context;
        this.list = list;
        this.projectId = projectId;
    }

    @NonNull
    @Override
    public TrackingDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tracking_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrackingDetailsAdapter.ViewHolder holder, int i) {
        // The image URL is BaseUrl.PictureURL with the sku image path appended, and the transform
        // rounds the corners with a 15-pixel radius.
        Glide.with(context)
                .load(BaseUrl.PictureURL+list.get(i).getSku_img())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override(0))
                .into(holder.imaOrderShopping);
        //商品名字
        holder.txTrackingName.setText(list.get(i).getSku_name());
        //购买数量
        holder.txOrderBuynum.setText("X"+list.get(i).getBuy_num());
        //供货周期
        holder.txTrackingSupply.setText("供货周期 "+list.get(i).getSupply_cycle()+"天");
        //价格
        holder.txProjectPrice.setVisibility(View.GONE);
        // txProjectPrice is hidden first and shown only in the project branch, so a recycled row
        // never keeps a struck-through price. Order type "2" selects the customised branch, and a
        // null order type would throw.
        if (!list.get(i).getOrder_type().equals("2")){
            //非定制物品
            if (Double.parseDouble(list.get(i).getSku_price()) == 0){
                //未定价
                holder.txTrackingPrice.setText("暂无金额");
                // A zero price means not yet priced: placeholder text replaces the amount and the
                // currency sign is hidden. sku_price must parse as a number; for example, "0.00"
                // lands here while "abc" throws NumberFormatException.
                holder.txOrderMoney.setVisibility(View.GONE);
            }else {
                //已定价
                if (projectId.equals("0")){
                    //无项目
                    holder.txTrackingPrice.setText(list.get(i).getSku_price());
                }else {
                    //实际价格
                    holder.txTrackingPrice.setText(list.get(i).getActual_sku_price());
                    // Example: projectId "12", sku_price "100" and actual_sku_price "90" show 90
                    // as the price and "¥ 100" struck through.
                    holder.txProjectPrice.setVisibility(View.VISIBLE);
                    //项目标准售价
                    holder.txProjectPrice.setText("¥ "+list.get(i).getSku_price());
                    // Strike-through is added to the existing paint flags, keeping the others.
                    holder.txProjectPrice.getPaint().setFlags(holder.txProjectPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                }
                // Set in both priced cases, so the currency sign reappears on a holder that
                // earlier showed a zero-price item.
                holder.txOrderMoney.setVisibility(View.VISIBLE);
            }
            //规格尺寸
            holder.txOrderShopType.setVisibility(View.VISIBLE);
            // Standard goods show their specification text and hide the customised icon.
            holder.txOrderShopType.setText(list.get(i).getSku_attribute());
            holder.imaCustomized.setVisibility(View.GONE);

        }else {
            //定制商品
            if (Double.parseDouble(list.get(i).getSku_price()) == 0){
                //未定金额
                holder.txTrackingPrice.setText("暂无金额");
                // Same zero-price placeholder as for standard goods.
                holder.txOrderMoney.setVisibility(View.GONE);
            }else {
                //已定金额
                holder.txTrackingPrice.setText(list.get(i).getSku_price());
                // Customised goods always show sku_price, whatever projectId is.
                holder.txOrderMoney.setVisibility(View.VISIBLE);
            }
            //规格尺寸 - 定制商品显示图标
            holder.txOrderShopType.setVisibility(View.GONE);
            // The customised icon takes the place of the specification text.
            holder.imaCustomized.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One item per sub-order; the list must not be null.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_order_shopping)//商品图片
        ImageView imaOrderShopping;
        @BindView(R.id.ima_customized)//定制tag
        ImageView imaCustomized;
        @BindView(R.id.tx_tracking_name)//商品名
        TextView txTrackingName;
        @BindView(R.id.lin_tracking_name)//商品名容器
        LinearLayout linTrackingName;
        @BindView(R.id.tx_order_money)//￥
        TextView txOrderMoney;
        @BindView(R.id.tx_tracking_price)//商品单价
        TextView txTrackingPrice;
        @BindView(R.id.lin_tracking_price)//价格容器
        LinearLayout linTrackingPrice;
        @BindView(R.id.tx_order_buynum)//商品数量
        TextView txOrderBuynum;
        @BindView(R.id.tx_order_shop_type)//商品尺寸
        TextView txOrderShopType;
        @BindView(R.id.flo_tracking_label)//商品标签
        FlowLayout floTrackingLabel;
        @BindView(R.id.tx_tracking_supply)//供货周期
        TextView txTrackingSupply;
        @BindView(R.id.tx_project_price)//项目价格
        TextView txProjectPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds all twelve fields at creation, so a missing id fails when the holder is built.
            ButterKnife.bind(this, itemView);
        }
    }
}
