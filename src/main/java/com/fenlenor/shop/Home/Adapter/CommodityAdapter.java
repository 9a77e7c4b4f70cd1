/*
 * Lists products as cards with image, name and price, and reports a tap on a card to a caller-set
 * listener by position. Each bind loads the image with Glide from BaseUrl.PictureURL joined with
 * the item's img path. It then writes the name and a currency prefix, and shows either the price
 * string or a placeholder text. setOnItemClickListener must be called before any card is tapped,
 * since the click handler calls the listener directly.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.HomeShoppingBean;
import com.fenlenor.shop.R;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.ViewHolder> {

    private List<HomeShoppingBean.Data> list;
    private Context context;
    /**
     * Set through setOnItemClickListener, and receives the position of the tapped card.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public CommodityAdapter(Context context, List<HomeShoppingBean.Data> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_commodity, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        Glide.with(context).load(BaseUrl.PictureURL + list.get(i).getImg()).into(viewHolder.imaHomeCommodity);
        viewHolder.txHomeCommodity.setText(list.get(i).getName());
        viewHolder.txHomeCommodityMoney.setText("¥ ");
        // sale_price is held as a string; parsing it as a double makes "0", "0.0" and "0.00" all
        // count as zero and show the placeholder, while e.g. "19.90" is shown as given.
        if (Double.parseDouble(list.get(i).getSale_price()) == 0) {
            viewHolder.txHomeCommodityPrice.setText("暂无金额");
        } else {
            viewHolder.txHomeCommodityPrice.setText(list.get(i).getSale_price());
        }
        // A new listener replaces the old one on every bind, so a recycled card reports the
        // position it was last bound to rather than an earlier one.
        viewHolder.relaHomeCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_home_commodity)
        RoundImageView imaHomeCommodity;
        @BindView(R.id.tx_home_commodity)
        TextView txHomeCommodity;
        @BindView(R.id.tx_home_commodity_price)
        TextView txHomeCommodityPrice;
        @BindView(R.id.rela_home_commodity)
        RelativeLayout relaHomeCommodity;
        @BindView(R.id.tx_home_commodity_money)
        TextView txHomeCommodityMoney;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gets the index into the adapter's list of the card that was tapped, so the caller can look
     * up the same item in its own copy of the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
