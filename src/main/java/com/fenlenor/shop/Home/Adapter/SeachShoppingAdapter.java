/*
 * Renders search results as cards and reports card taps to a listener by position. Each bind loads
 * the picture with Glide from BaseUrl.PictureURL plus the item's image path. It then picks a price
 * layout by the item's type string and by whether the adapter was built with a shop type. The
 * listener must be registered through setOnItemClickListener before any card is tapped, because
 * the click handler calls it without a null check.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.SeachShoppingBean;
import com.fenlenor.shop.R;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class SeachShoppingAdapter extends RecyclerView.Adapter<SeachShoppingAdapter.ViewHolder> {
    private Context context;
    private List<SeachShoppingBean.Data> list;
    /**
     * Only whether this is null is ever checked: any non-null value switches normal items to the
     * two-price layout.
     */
    private String shoptype;

    public SeachShoppingAdapter(Context context, List<SeachShoppingBean.Data> list, String type) {
        this.context = context;
        this.list = list;
        this.shoptype = type;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_seach_shopping)
        RoundImageView imaSeachShopping;
        @BindView(R.id.tx_seach_shop_name)
        TextView txSeachShopName;
        @BindView(R.id.ima_customized)
        ImageView imaCustomized;
        @BindView(R.id.tx_seach_type)
        TextView txSeachType;
        @BindView(R.id.tx_seach_shop_price)
        TextView txSeachShopPrice;
        @BindView(R.id.tx_seach_shop_num)
        TextView txSeachShopNum;
        @BindView(R.id.recy_shop_enter)
        RecyclerView recyShopEnter;
        @BindView(R.id.tx_seach_company)
        TextView txSeachCompany;
        @BindView(R.id.rela_seach_shop)
        RelativeLayout relaSeachShop;
        @BindView(R.id.ima_project_price)
        ImageView imaProjectPrice;
        @BindView(R.id.tx_project_price)
        TextView txProjectPrice;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_seach_shop
                , parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide ties the request to the context's lifecycle and replaces any earlier load into the
        // same recycled image view.
        Glide
                .with(context)
                .load(BaseUrl.PictureURL + list.get(position).getImg())
                .into(holder.imaSeachShopping);

        holder.txSeachShopName.setText(list.get(position).getName());
        // Type "2" and type "3" items show placeholder text instead of a price. Type "2" also
        // shows the deputy name and the customized marker, while type "3" hides both. Every other
        // type takes the priced branch. getType must not return null, or equals throws.
        if (list.get(position).getType().equals("2")){
            holder.txSeachShopPrice.setText("暂无金额");
            holder.txSeachType.setText(list.get(position).getDeputy_name());
            holder.txSeachType.setVisibility(View.VISIBLE);
            //定制类型的界面
            holder.imaCustomized.setVisibility(View.VISIBLE);
        }else if(list.get(position).getType().equals("3")){
            holder.txSeachShopPrice.setText("暂无金额");
            holder.txSeachType.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.GONE);
        }else{
            // With a shop type, the main price shows the batch price and the sale price appears
            // beside it, struck through. For batch 80 and sale 100 the card reads "¥ 80" next to a
            // crossed-out "¥ 100". Without a shop type, the second price views are hidden and the
            // main price shows the sale price.
            if (shoptype != null) {
                holder.imaProjectPrice.setVisibility(View.VISIBLE);
                holder.txProjectPrice.setVisibility(View.VISIBLE);
                holder.txSeachShopPrice.setText("¥ " + list.get(position).getBatch_price());
                holder.txProjectPrice.setText("¥ " + list.get(position).getSale_price());
                // The strike-through flag is added to the existing paint flag set.
                holder.txProjectPrice.getPaint().setFlags(holder.txProjectPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.imaProjectPrice.setVisibility(View.GONE);
                holder.txProjectPrice.setVisibility(View.GONE);
                holder.txSeachShopPrice.setText("¥ " + list.get(position).getSale_price());
            }
            holder.txSeachType.setText(list.get(position).getDeputy_name());
            //普通类型的界面
            holder.txSeachType.setVisibility(View.VISIBLE);
            holder.imaCustomized.setVisibility(View.GONE);
        }
        // Sales count and company name are set for every type, so no branch leaves stale text in
        // these two views.
        holder.txSeachShopNum.setText("销量" + list.get(position).getSale_num());
        holder.txSeachCompany.setText(list.get(position).getSname());

        holder.relaSeachShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so the callback reports the index
                // the card had when it was last bound.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stays null until setOnItemClickListener runs. Only one listener is kept, and a later call
     * replaces it.
     */
    private SeachShoppingAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(SeachShoppingAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
