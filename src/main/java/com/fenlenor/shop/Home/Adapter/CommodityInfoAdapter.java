/*
 * Renders the items of one shop's cart section in a RecyclerView and forwards user actions on a
 * row to the hosting MainActivity. onBindViewHolder reads the item at a position from
 * commoditylist and its selection flag from shopSel at the same position. It then picks which
 * price, quantity and label views show from the item's type, project_id and state. Clicks on the
 * selector, the plus and minus controls and the quantity text, and a long press on the row, call
 * MainActivity methods with proPosition, shopPosition and the row position. A plain click on the
 * row opens ShoppingDetailsActivity, and ButterKnife fills the ViewHolder fields when each holder
 * is created.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.fenlenor.shop.Home.Bean.CartSelectBean;
import com.fenlenor.shop.Home.Bean.ShopCartInfoBean;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.Home.ShoppingDetailsActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class CommodityInfoAdapter extends RecyclerView.Adapter<CommodityInfoAdapter.ViewHolder> {

    /**
     * Must be a MainActivity: the click handlers cast it to call back. It is also used for
     * inflating, image loading and starting activities.
     */
    private Context context;
    private List<ShopCartInfoBean.CartInfo> commoditylist;
    /**
     * Parallel to commoditylist: getCommoditySelBeans() is read at the same row index, so both
     * lists need the same order and at least as many selection entries as items.
     */
    private CartSelectBean.ShopSelBean shopSel;
    /**
     * Passed unchanged, together with shopPosition and the row position, to every MainActivity
     * callback.
     */
    private int proPosition;
    private int shopPosition;
    /**
     * Edit-mode flag. It is unboxed by ! in the bind code and the handlers, so it must not be
     * null.
     */
    private Boolean edits;

    public CommodityInfoAdapter(Context context, List<ShopCartInfoBean.CartInfo> commoditylist, CartSelectBean.ShopSelBean shopSel,
                                int proPosition, int shopPosition, Boolean edits) {
        this.context = context;
        this.commoditylist = commoditylist;
        this.shopSel = shopSel;
        this.proPosition = proPosition;
        this.shopPosition = shopPosition;
        this.edits = edits;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_commodity, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The image path is appended to BaseUrl.PictureURL, and the image is drawn with 15-pixel
        // rounded corners.
        Glide.with(context)
                .load(BaseUrl.PictureURL + commoditylist.get(position).getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override(0, 0))
                .into(holder.imaShopcartPhoto);

        holder.txCommodityName.setText(commoditylist.get(position).getName());
        holder.txCommoditySupply.setText("供货周期 "+commoditylist.get(position).getSupply_cycle() + "天");

        //1-标品 2-定制
        if (commoditylist.get(position).getType().equals("1")) {
            // Type 1 shows the standard quantity stepper, the price block and the minimum, and
            // hides the custom-quantity controls and marker.
            holder.txCommodityType.setVisibility(View.VISIBLE);
            holder.linCommodityPrice.setVisibility(View.VISIBLE);
            holder.txCommodityMoney.setVisibility(View.VISIBLE);
            holder.relaStandardNum.setVisibility(View.VISIBLE);
            holder.linCustomizedNumber.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.GONE);
            // A project_id of "0" shows the sale price alone. Any other value shows the batch
            // price as the main price, with the sale price struck through beside it; for example,
            // sale "12" becomes "¥ 12" crossed out.
            if(commoditylist.get(position).getProject_id().equals("0")){
                holder.imaProjectPrice.setVisibility(View.GONE);
                holder.txProjectPrice.setVisibility(View.GONE);
                holder.txCommodityPrice.setText(commoditylist.get(position).getSale_price());
            }else{
                holder.imaProjectPrice.setVisibility(View.VISIBLE);
                holder.txProjectPrice.setVisibility(View.VISIBLE);
                holder.txProjectPrice.setText("¥ "+commoditylist.get(position).getSale_price());
                // OR-ing the strike-through flag keeps the view's existing paint flags.
                holder.txProjectPrice.setPaintFlags(holder.txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txCommodityPrice.setText(commoditylist.get(position).getBatch_price());
            }
            holder.txCommodityType.setText(commoditylist.get(position).getDeputy_name());
            holder.txMinimum.setVisibility(View.VISIBLE);
            holder.txMinimum.setText("(起订量" + commoditylist.get(position).getMinimum() + ")");
            holder.txPopuNum.setText(commoditylist.get(position).getBuy_num());

        } else if (commoditylist.get(position).getType().equals("2")) {
            holder.txCommodityType.setVisibility(View.GONE);
            holder.floCommodityLabel.setVisibility(View.GONE);
            holder.linCommodityPrice.setVisibility(View.GONE);
            holder.imaProjectPrice.setVisibility(View.GONE);
            holder.txProjectPrice.setVisibility(View.GONE);
            holder.txCommodityMoney.setVisibility(View.GONE);
            holder.txCommodityPrice.setText("暂无金额");
            holder.txMinimum.setVisibility(View.GONE);
            holder.relaStandardNum.setVisibility(View.GONE);
            holder.linCustomizedNumber.setVisibility(View.VISIBLE);
            holder.imaCustomized.setVisibility(View.VISIBLE);


        } else if (commoditylist.get(position).getType().equals("3")) {
            // Type 3 keeps the stepper and the minimum like type 1, but hides the money view and
            // shows no-amount text in place of a price.
            holder.txCommodityType.setVisibility(View.VISIBLE);
            holder.linCommodityPrice.setVisibility(View.VISIBLE);
            holder.imaProjectPrice.setVisibility(View.GONE);
            holder.txProjectPrice.setVisibility(View.GONE);
            holder.txCommodityMoney.setVisibility(View.GONE);
            holder.txCommodityPrice.setText("暂无金额");
            holder.relaStandardNum.setVisibility(View.VISIBLE);
            holder.linCustomizedNumber.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.GONE);
            holder.txCommodityType.setText(commoditylist.get(position).getDeputy_name());
            holder.txMinimum.setVisibility(View.VISIBLE);
            holder.txMinimum.setText("(起订量" + commoditylist.get(position).getMinimum() + ")");
            holder.txPopuNum.setText(commoditylist.get(position).getBuy_num());

        }

        // The minus sign is dark only when the shown quantity exceeds the minimum. With minimum 3,
        // a quantity of 4 gives dark and 3 gives grey. Both texts must parse as integers, or
        // parseInt throws.
        if (Integer.parseInt(holder.txPopuNum.getText().toString()) > Integer.parseInt(commoditylist.get(position).getMinimum())) {
            holder.txReduce.setTextColor(Color.parseColor("#444444"));
        }else{
            holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
        }

        //状态不为3时显示失效
        if (!commoditylist.get(position).getState().equals("3")) {
            // This runs after the minus-colour step, so for a non-"3" state both steppers end up
            // grey whatever the quantity.
            holder.linCartInvalid.setVisibility(View.VISIBLE);
            holder.txNumAdd.setTextColor(Color.parseColor("#cccccc"));
            holder.txReduce.setTextColor(Color.parseColor("#cccccc"));

        }else{
            holder.linCartInvalid.setVisibility(View.GONE);
            holder.txNumAdd.setTextColor(Color.parseColor("#444444"));
        }

        // A flag of 1 shows the selected icon. Every other value falls through to the state and
        // edit-mode checks.
        if (shopSel.getCommoditySelBeans().get(position).getCommoditysel() == 1) {
            holder.imaCommoditySelect.setBackgroundResource(R.mipmap.shop_cart_select);//已选
            holder.txCommodityName.setTextColor(Color.parseColor("#333333"));
        }else {
            if (!commoditylist.get(position).getState().equals("3")) {
                // For a non-"3" state, edit mode switches to the greyed selector and a lighter
                // name colour.
                if (!edits) {
                    holder.imaCommoditySelect.setBackgroundResource(R.mipmap.shop_cart_no);//未选未编辑
                    holder.txCommodityName.setTextColor(Color.parseColor("#333333"));
                } else {
                    holder.imaCommoditySelect.setBackgroundResource(R.mipmap.select_invalid);//编辑灰色
                    holder.txCommodityName.setTextColor(Color.parseColor("#999999"));
                }

            } else {
                holder.imaCommoditySelect.setBackgroundResource(R.mipmap.shop_cart_no);//未选
                holder.txCommodityName.setTextColor(Color.parseColor("#333333"));
            }
        }


        holder.relaCartInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras always carry the item and SKU ids. The shoptype and state extras are
                // added only for a non-"0" project_id or a non-"3" state, and are otherwise
                // absent.
                Intent intent = new Intent(context, ShoppingDetailsActivity.class);
                intent.putExtra("id", commoditylist.get(position).getId());
                intent.putExtra("sku_id", commoditylist.get(position).getSku_id());
                if (!commoditylist.get(position).getProject_id().equals("0")) {
                    intent.putExtra("shoptype", "purchase");
                }
                if (!commoditylist.get(position).getState().equals("3")) {
                    intent.putExtra("state", "invalid");
                }
                context.startActivity(intent);

            }
        });

        // Returning true consumes the long press, so the row's click listener does not also fire.
        holder.relaCartInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ((MainActivity) context).Delete(proPosition, shopPosition, position);
                return true;
            }
        });


        holder.linCommoditySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 1 calls CanCommodity with 2, and flag 2 calls SelCommodity with 1. Flag 3
                // calls SelCommodity only outside edit mode, and other values do nothing. The
                // adapter never changes the flag itself, so the icon changes only after shopSel is
                // updated and the row is rebound.
                if (shopSel.getCommoditySelBeans().get(position).getCommoditysel() == 1) {
                    ((MainActivity) context).CanCommodity(proPosition, shopPosition, position, 2, edits);
                } else if (shopSel.getCommoditySelBeans().get(position).getCommoditysel() == 2) {
                    ((MainActivity) context).SelCommodity(proPosition, shopPosition, position, 1, edits);
                } else if (shopSel.getCommoditySelBeans().get(position).getCommoditysel() == 3) {
                    if (!edits) {
                        ((MainActivity) context).SelCommodity(proPosition, shopPosition, position, 1, edits);
                    }
                }
            }
        });




        holder.linNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Custom items (type 2) and items whose state is not "3" ignore the plus control.
                if (commoditylist.get(position).getType().equals("2")) {
                    return;
                }

                if (!commoditylist.get(position).getState().equals("3")) {
                    return;
                }

                // Quantities are capped at 9999. At 9998, MainActivity gets 9999; at 9999 or
                // above, the text is reset to "9999" and no callback runs. The new count is sent
                // to MainActivity rather than written to the view here.
                if (Integer.parseInt(holder.txPopuNum.getText().toString()) >= 9999) {
                    holder.txPopuNum.setText("9999");
                } else {
                    ((MainActivity) context).CommAddNum(proPosition, shopPosition, position, Integer.parseInt(holder.txPopuNum.getText().toString()) + 1);
                }
                // After an accepted press the minus is darkened without comparing against the
                // minimum.
                holder.txReduce.setTextColor(Color.parseColor("#444444"));

            }
        });

        holder.linNumReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commoditylist.get(position).getType().equals("2")) {
                    return;
                }

                if (!commoditylist.get(position).getState().equals("3")) {
                    return;
                }

                // With minimum 5, a shown 6 requests 5 and greys the minus, since no further step
                // down is allowed. A shown 8 requests 7 and keeps the minus dark. A shown 5 greys
                // the minus and requests nothing.
                if (Integer.parseInt(holder.txPopuNum.getText().toString()) > Integer.parseInt(commoditylist.get(position).getMinimum())) {
                    if(Integer.parseInt(holder.txPopuNum.getText().toString()) == Integer.parseInt(commoditylist.get(position).getMinimum())+1){
                        holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
                    }else{
                        holder.txReduce.setTextColor(Color.parseColor("#444444"));
                    }
                    ((MainActivity) context).CommReduceNum(proPosition, shopPosition, position, Integer.parseInt(holder.txPopuNum.getText().toString()) - 1);
                }else{
                    holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });

        // Tapping the quantity passes the item's stored buy_num, not the displayed text, to
        // CommBuyNum. It uses the same type and state guards as the steppers.
        holder.txPopuNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (commoditylist.get(position).getType().equals("2")) {
                    return;
                }

                if (!commoditylist.get(position).getState().equals("3")) {
                    return;
                }
                ((MainActivity) context).CommBuyNum(proPosition, shopPosition, position, commoditylist.get(position).getBuy_num());

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows commoditylist only; the length of shopSel's list is not checked
        // here.
        return commoditylist.size();
    }

    /**
     * ButterKnife.bind in the constructor fills these package-visible fields by id through
     * CommodityInfoAdapter$ViewHolder_ViewBinding. The Unbinder it returns is not kept.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ima_commodity_select)
        ImageView imaCommoditySelect;
        @BindView(R.id.lin_commodity_Select)
        LinearLayout linCommoditySelect;
        @BindView(R.id.ima_shopcart_photo)
        ImageView imaShopcartPhoto;
        @BindView(R.id.tx_commodity_name)
        TextView txCommodityName;
        @BindView(R.id.tx_commodity_type)
        TextView txCommodityType;
        @BindView(R.id.flo_commodity_label)
        FlowLayout floCommodityLabel;
        @BindView(R.id.tx_commodity_supply)
        TextView txCommoditySupply;
        @BindView(R.id.tx_commodity_price)
        TextView txCommodityPrice;
        @BindView(R.id.lin_commodity_price)
        LinearLayout linCommodityPrice;
        @BindView(R.id.tx_reduce)
        TextView txReduce;
        @BindView(R.id.lin_num_reduce)
        LinearLayout linNumReduce;
        @BindView(R.id.tx_popu_num)
        TextView txPopuNum;
        @BindView(R.id.tx_num_add)
        TextView txNumAdd;
        @BindView(R.id.lin_num_add)
        LinearLayout linNumAdd;
        @BindView(R.id.lin_shopping_number)
        LinearLayout linShoppingNumber;
        @BindView(R.id.tx_minimum)
        TextView txMinimum;
        @BindView(R.id.rela_standard_num)
        RelativeLayout relaStandardNum;
        @BindView(R.id.tx_customized_reduce)
        TextView txCustomizedReduce;
        @BindView(R.id.lin_customizednum_reduce)
        LinearLayout linCustomizednumReduce;
        @BindView(R.id.tx_customized_num)
        EditText txCustomizedNum;
        @BindView(R.id.tx_customized_add)
        TextView txCustomizedAdd;
        @BindView(R.id.lin_customized_add)
        LinearLayout linCustomizedAdd;
        @BindView(R.id.lin_customized_number)
        LinearLayout linCustomizedNumber;
        @BindView(R.id.rela_cart_info)
        RelativeLayout relaCartInfo;
        @BindView(R.id.lin_cart_invalid)
        LinearLayout linCartInvalid;
        @BindView(R.id.ima_customized)
        ImageView imaCustomized;
        @BindView(R.id.tx_commodity_money)
        TextView txCommodityMoney;
        @BindView(R.id.ima_project_price)
        ImageView imaProjectPrice;
        @BindView(R.id.tx_project_price)
        TextView txProjectPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
