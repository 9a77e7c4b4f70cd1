/*
 * Renders the commodity rows of one shop inside the shopping cart and passes every user action
 * back to ShopCartActivity. onBindViewHolder reads a CartInfo item and the selection bean at the
 * same index in shopSel. It switches the row layout by item type "1", "2" or "3" and greys out
 * controls when the item state is not "3". The listeners never change the data themselves; they
 * cast context to ShopCartActivity and call it with proPosition, shopPosition and the row
 * position, so context must be that activity and both lists must stay index-aligned. Quantities
 * are kept as strings and parsed with Integer.parseInt, so non-numeric values throw
 * NumberFormatException.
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
import com.fenlenor.shop.Home.ShopCartActivity;
import com.fenlenor.shop.Home.ShoppingDetailsActivity;
import com.fenlenor.shop.R;

import java.util.List;

public class ShopCartCommodityAdapter extends RecyclerView.Adapter<ShopCartCommodityAdapter.ViewHolder> {
    /**
     * Used for inflating rows, Glide loads and starting activities, and cast to ShopCartActivity
     * by every listener.
     */
    private Context context;
    /**
     * Held by reference; its size is the item count, and each row index also indexes shopSel's
     * commodity selection list.
     */
    private List<ShopCartInfoBean.CartInfo> commoditylist;
    /**
     * getCommoditySelBeans().get(position) must exist for every row position, or binding and the
     * select click throw.
     */
    private CartSelectBean.ShopSelBean shopSel;
    /**
     * Passed unchanged into every ShopCartActivity callback so the activity can find the row's
     * shop.
     */
    private int shopPosition;
    private int proPosition;
    /**
     * Boxed Boolean that is unboxed in the bind logic and the select click, so it must be
     * non-null.
     */
    private Boolean edits;

    /**
     * The constructor takes proPosition before shopPosition, so callers must keep that argument
     * order.
     */
    public ShopCartCommodityAdapter(Context context, List<ShopCartInfoBean.CartInfo> commoditylist, CartSelectBean.ShopSelBean shopSel, int proPosition, int shopPosition, Boolean edits) {
        this.context = context;
        this.commoditylist = commoditylist;
        this.shopSel = shopSel;
        this.proPosition = proPosition;
        this.shopPosition = shopPosition;
        this.edits = edits;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_commodity, parent, false);
        return new ViewHolder(view);
    }

    /**
     * position is final and captured by every listener below, so a click acts on the index the row
     * had when it was bound.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //图片
        Glide.with(context)
                .load(BaseUrl.PictureURL + commoditylist.get(position).getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).override(0, 0))
                .into(holder.imaShopcartPhoto);
        //名称
        holder.txCommodityName.setText(commoditylist.get(position).getName());
        //供货周期
        holder.txCommoditySupply.setText("供货周期 " + commoditylist.get(position).getSupply_cycle() + "天");
        // Type "1" shows the price block, the minimum-order line and the standard quantity
        // stepper, and hides the customized quantity box and badge.
        if (commoditylist.get(position).getType().equals("1")) {
            holder.txCommodityType.setVisibility(View.VISIBLE);
            holder.linCommodityPrice.setVisibility(View.VISIBLE);
            holder.txCommodityMoney.setVisibility(View.VISIBLE);
            holder.txMinimum.setVisibility(View.VISIBLE);
            holder.relaStandardNum.setVisibility(View.VISIBLE);
            holder.linCustomizedNumber.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.GONE);

            // Project id "0" shows only the sale price; otherwise the sale price is struck through
            // and the batch price becomes the main price, e.g. sale "120" and batch "100" show "¥
            // 120" crossed out next to "100".
            if (commoditylist.get(position).getProject_id().equals("0")) {
                holder.imaProjectPrice.setVisibility(View.GONE);
                holder.txProjectPrice.setVisibility(View.GONE);
                holder.txCommodityPrice.setText(commoditylist.get(position).getSale_price());
            } else {
                holder.imaProjectPrice.setVisibility(View.VISIBLE);
                holder.txProjectPrice.setVisibility(View.VISIBLE);
                holder.txProjectPrice.setText("¥ " + commoditylist.get(position).getSale_price());
                // OR-ing the flag keeps the text view's other paint flags intact.
                holder.txProjectPrice.setPaintFlags(holder.txProjectPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间划线
                holder.txCommodityPrice.setText(commoditylist.get(position).getBatch_price());
            }

            // The deputy name text is set for type "1" here and for type "3" below.
            holder.txCommodityType.setText(commoditylist.get(position).getDeputy_name());
            //起订量
            holder.txMinimum.setText("(起订量" + commoditylist.get(position).getMinimum() + ")");
            //购买数量
            holder.txPopuNum.setText(commoditylist.get(position).getBuy_num());


        } else if (commoditylist.get(position).getType().equals("2")) {
            // Type "2" hides prices, the minimum line and the stepper and shows the customized
            // quantity box; txPopuNum is not set in this branch, so the check below reads whatever
            // text the view already holds.
            holder.txCommodityType.setVisibility(View.GONE);
            holder.floCommodityLabel.setVisibility(View.GONE);
            holder.linCommodityPrice.setVisibility(View.GONE);
            holder.imaProjectPrice.setVisibility(View.GONE);
            holder.txProjectPrice.setVisibility(View.GONE);
            //暂无金额
            holder.txCommodityMoney.setVisibility(View.GONE);
            holder.txCommodityPrice.setText("暂无金额");

            holder.txMinimum.setVisibility(View.GONE);

            holder.relaStandardNum.setVisibility(View.GONE);
            holder.linCustomizedNumber.setVisibility(View.VISIBLE);
            holder.imaCustomized.setVisibility(View.VISIBLE);

        } else if (commoditylist.get(position).getType().equals("3")) {
            // Type "3" keeps the stepper and minimum line like type "1", but replaces the price
            // with the placeholder text and hides the money label and project price.
            holder.txCommodityType.setVisibility(View.VISIBLE);
            holder.linCommodityPrice.setVisibility(View.VISIBLE);
            holder.imaProjectPrice.setVisibility(View.GONE);
            holder.txProjectPrice.setVisibility(View.GONE);
            //暂无金额
            holder.txCommodityMoney.setVisibility(View.GONE);
            holder.txCommodityPrice.setText("暂无金额");
            holder.relaStandardNum.setVisibility(View.VISIBLE);
            holder.linCustomizedNumber.setVisibility(View.GONE);
            holder.imaCustomized.setVisibility(View.GONE);
            holder.txCommodityType.setText(commoditylist.get(position).getDeputy_name());
            //起订量
            holder.txMinimum.setVisibility(View.VISIBLE);
            holder.txMinimum.setText("(起订量" + commoditylist.get(position).getMinimum() + ")");
            //购买数量
            holder.txPopuNum.setText(commoditylist.get(position).getBuy_num());
        }
        //数量大于起订量
        if (Integer.parseInt(holder.txPopuNum.getText().toString()) > Integer.parseInt(commoditylist.get(position).getMinimum())) {
            holder.txReduce.setTextColor(Color.parseColor("#444444"));
        } else {
            holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
        }

        // Runs after the colour choice above, so for an item whose state is not "3" both stepper
        // labels end up grey and the invalid overlay is shown.
        if (!commoditylist.get(position).getState().equals("3")) {
            holder.linCartInvalid.setVisibility(View.VISIBLE);
            holder.txNumAdd.setTextColor(Color.parseColor("#cccccc"));
            holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
        } else {
            holder.linCartInvalid.setVisibility(View.GONE);
            holder.txNumAdd.setTextColor(Color.parseColor("#444444"));
        }

        // Selection value 1 shows the selected icon; the other values fall through to the icon
        // choice below.
        if (shopSel.getCommoditySelBeans().get(position).getCommoditysel() == 1) {
            holder.imaCommoditySelect.setBackgroundResource(R.mipmap.shop_cart_select);
            //选中
            holder.txCommodityName.setTextColor(Color.parseColor("#333333"));

        } else {
            //失效验证
            if (!commoditylist.get(position).getState().equals("3")) {
                // An item in a state other than "3" gets the plain unselected icon outside edit
                // mode, and the invalid icon with a grey name in edit mode.
                if (!edits) {
                    //无选
                    holder.imaCommoditySelect.setBackgroundResource(R.mipmap.shop_cart_no);
                    //无选
                    holder.txCommodityName.setTextColor(Color.parseColor("#333333"));

                } else {
                    //失效
                    holder.imaCommoditySelect.setBackgroundResource(R.mipmap.select_invalid);
                    holder.txCommodityName.setTextColor(Color.parseColor("#999999"));


                }

            } else {
                //无选
                holder.imaCommoditySelect.setBackgroundResource(R.mipmap.shop_cart_no);
                //无选
                holder.txCommodityName.setTextColor(Color.parseColor("#333333"));
            }


        }

        //进入商品详情
        holder.relaCartInfo.setOnClickListener(new View.OnClickListener() {
            // Opens the detail screen with the item id and sku_id; shoptype "purchase" is added
            // when project id is not "0", and state "invalid" when state is not "3".
            @Override
            public void onClick(View view) {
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
        //删除商品
        holder.relaCartInfo.setOnLongClickListener(new View.OnLongClickListener() {
            // Delegates deletion to the activity; returning true consumes the long press so the
            // click listener does not also open the detail screen.
            @Override
            public boolean onLongClick(View view) {
                ((ShopCartActivity) context).Delete(proPosition, shopPosition, position);
                return true;
            }
        });

        //选中商品
        holder.linCommoditySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends value 1 to CanCommodity with 2 and value 2 to SelCommodity with 1; value 3
                // selects only outside edit mode, and other values do nothing. The icon here is
                // not changed, so the activity must refresh the list.
                if (shopSel.getCommoditySelBeans().get(position).getCommoditysel() == 1) {
                    ((ShopCartActivity) context).CanCommodity(proPosition, shopPosition, position, 2, edits);
                } else if (shopSel.getCommoditySelBeans().get(position).getCommoditysel() == 2) {
                    ((ShopCartActivity) context).SelCommodity(proPosition, shopPosition, position, 1, edits);
                } else if (shopSel.getCommoditySelBeans().get(position).getCommoditysel() == 3) {
                    if (edits) {
                        return;
                    }
                    ((ShopCartActivity) context).SelCommodity(proPosition, shopPosition, position, 1, edits);
                }

            }
        });

        //增加数量
        holder.linNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stepper ignores taps for customized type "2" rows and for items whose state
                // is not "3".
                if (commoditylist.get(position).getType().equals("2")) {
                    //定制商品
                    return;
                }

                if (!commoditylist.get(position).getState().equals("3")) {
                    //失效商品
                    return;
                }

                //加数量
                if (Integer.parseInt(holder.txPopuNum.getText().toString()) >= 9999) {
                    holder.txPopuNum.setText("9999");
                } else {
                    ((ShopCartActivity) context).CommAddNum(proPosition, shopPosition, position, Integer.parseInt(holder.txPopuNum.getText().toString()) + 1);
                }
                // Set on both paths, because after an increase the count is assumed to be above
                // the minimum.
                holder.txReduce.setTextColor(Color.parseColor("#444444"));
            }
        });
        //减少数量
        holder.linNumReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commoditylist.get(position).getType().equals("2")) {
                    //定制商品
                    return;
                }

                if (!commoditylist.get(position).getState().equals("3")) {
                    //失效商品
                    return;
                }

                //减数量，不低于起订量
                if (Integer.parseInt(holder.txPopuNum.getText().toString()) > Integer.parseInt(commoditylist.get(position).getMinimum())) {
                    // When the step lands exactly on the minimum, the label is greyed ahead of
                    // time, e.g. minimum 3 and count 4 greys it and requests 3, while count 6
                    // keeps it dark and requests 5.
                    if (Integer.parseInt(holder.txPopuNum.getText().toString()) == Integer.parseInt(commoditylist.get(position).getMinimum()) + 1) {
                        holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
                    } else {
                        holder.txReduce.setTextColor(Color.parseColor("#444444"));
                    }
                    ((ShopCartActivity) context).CommReduceNum(proPosition, shopPosition, position, Integer.parseInt(holder.txPopuNum.getText().toString()) - 1);
                } else {
                    holder.txReduce.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });
        //输入数量
        holder.txPopuNum.setOnClickListener(new View.OnClickListener() {
            // Tapping the number opens manual entry in the activity, seeded with buy_num from the
            // data rather than the view text; customized and non-"3" items are skipped as in the
            // stepper.
            @Override
            public void onClick(View view) {
                if (commoditylist.get(position).getType().equals("2")) {
                    //定制商品
                    return;
                }
                if (!commoditylist.get(position).getState().equals("3")) {
                    //失效商品
                    return;
                }
                ((ShopCartActivity) context).CommBuyNum(proPosition, shopPosition, position, commoditylist.get(position).getBuy_num());

            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per CartInfo in the list given to the constructor.
        return commoditylist.size();
    }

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

        public ViewHolder(View view) {
            super(view);
            // Fills every @BindView field from view; this throws if the inflated layout lacks any
            // of the ids.
            ButterKnife.bind(this, view);

        }
    }
}
