/*
 * Renders a list of orders as RecyclerView cards, each with a nested list of sub-orders, price
 * rows and a row of action buttons. onCreateViewHolder inflates item_mine_whole and the ViewHolder
 * binds its views. onBindViewHolder then fills one card from paymentlist at the given position and
 * resets the views that a reused holder may carry over. Button taps go back to the hosting
 * MineOrderActivity together with the order number, while taps anywhere else on the card,
 * including inside the two nested lists, open OrderDetailsActivity. Four adapter-wide string
 * fields hold the price values read during the latest bind.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sming.mingflowlib.FlowLayout;
import com.fenlenor.shop.Mine.Bean.OrderTrackingBean;
import com.fenlenor.shop.Mine.MineOrderActivity;
import com.fenlenor.shop.Mine.OrderDetailsActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.IsClickUtils;

import java.util.ArrayList;
import java.util.List;

public class PayMentAdapter extends RecyclerView.Adapter<PayMentAdapter.ViewHolder> {

    private Context context;
    private List<OrderTrackingBean.Data> paymentlist;
    private String projectId;

    /**
     * Keeps the list by reference, so later changes to it appear only after the adapter is
     * notified. projectId is passed unchanged to each nested TrackingDetailsAdapter.
     */
    public PayMentAdapter(Context context, List<OrderTrackingBean.Data> paymentlist, String projectId) {
        this.context = context;
        this.paymentlist = paymentlist;
        this.projectId = projectId;
    }


    @Override
    public PayMentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the item take its layout params
        // from the RecyclerView without being added to it here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_whole, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PayMentAdapter.ViewHolder holder, int position) {
        // The title is the name of the first sub-order, so every order must carry at least one
        // sub-order, or get(0) throws.
        holder.txMineWholeName.setText(paymentlist.get(position).getSub_order().get(0).getSname());
        holder.txWholeState.setText(paymentlist.get(position).getOrder_state_word());


        // Cleared first because holders are reused: a state-5 card, which sets no price, would
        // otherwise show the amount of the order last bound to this holder.
        holder.txMineWholePrice.setText("");
        // order_state is compared as a string and must be non-null. In both handled states the
        // extra price list is shown only when price_list exists and has at least one entry, so a
        // null list or one of size 0 hides it.
        if (paymentlist.get(position).getOrder_state().equals("3")) {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            holder.txMineWholePrice.setText(paymentlist.get(position).getTotal_product_price());//找到价格

            if ((paymentlist.get(position).getPrice_list() != null) && (paymentlist.get(position).getPrice_list().size() > 0)) {

                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);

            } else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
        } else if (paymentlist.get(position).getOrder_state().equals("5")) {
            holder.txCustomizedWarning.setVisibility(View.GONE);


            if ((paymentlist.get(position).getPrice_list() != null) && (paymentlist.get(position).getPrice_list().size() > 0)) {
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            } else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
        }

        // Each known price name fills its own row, and these rows are hidden first and shown only
        // for names present. pay_total_order_price and pay_actual_price share one row, so whichever
        // comes later in the list sets both its label and its amount.
        holder.linWholeTotalMoney.setVisibility(View.GONE);
        holder.linWholePayMoney.setVisibility(View.GONE);
        holder.linOrderDiscount.setVisibility(View.GONE);
        if (paymentlist.get(position).getPrice_list() != null) {
            // Entries with a null or empty name, or with a name other than the four below, are
            // skipped.
            for (OrderTrackingBean.Data.PriceList priceList : paymentlist.get(position).getPrice_list()) {
                if (priceList.getName() != null && !priceList.getName().isEmpty()) {
                    if (priceList.getName().equals("total_order_price")) {
                        // Stored in the adapter-wide field before display, so the field ends up
                        // with the value from the last card bound, not from any particular order.
                        total_order_price =priceList.getVal();
                        holder.linWholeTotalMoney.setVisibility(View.VISIBLE);
                        holder.txWholeTotalPrice.setText(total_order_price);
                    } else if (priceList.getName().equals("pay_total_order_price")) {
                        pay_total_order_price =priceList.getVal();
                        holder.linWholePayMoney.setVisibility(View.VISIBLE);
                        holder.txWholePayName.setText("需支付");
                        holder.txWholePayPrice.setText(pay_total_order_price);
                    } else if (priceList.getName().equals("pay_actual_price")) {
                        pay_actual_price = priceList.getVal();
                        holder.linWholePayMoney.setVisibility(View.VISIBLE);
                        holder.txWholePayName.setText("实付款");
                        holder.txWholePayPrice.setText(pay_actual_price);
                    }else if (priceList.getName().equals("total_discount_price")) {
                        total_discount_price =priceList.getVal();
                        holder.linOrderDiscount.setVisibility(View.VISIBLE);
                        holder.txDiscount.setText(total_discount_price);
                    }
                }
            }
        }


        // getAction() must be non-null; an empty list hides the whole button row.
        if (paymentlist.get(position).getAction().size() > 0) {
            holder.floWholeState.setVisibility(View.VISIBLE);
            // The FlowLayout is given a new ArrayList copy of the actions, and each element later
            // arrives in getCover as o.
            ArrayList<String> actionList = new ArrayList<>(paymentlist.get(position).getAction());
            holder.floWholeState.setAlignByCenter(0);
            holder.floWholeState.setAdapter(actionList, R.layout.flow_order_state, new FlowLayout.FlowSetData() {
                @Override
                public void getCover(Object o, final FlowLayout.FlowViewHolder flowViewHolder, final View view, final int index) {
                    final TextView textView = flowViewHolder.getView(R.id.tv_text);
                    final LinearLayout statetext = flowViewHolder.getView(R.id.lin_order_state);


                    if (o.toString().equals("cancel")) {
                        textView.setText("取消订单");
                        textView.setTextColor(Color.parseColor("#454545"));
                        statetext.setBackgroundResource(R.drawable.cancle_order);

                    } else if (o.toString().equals("pay")) {
                        textView.setText("付款");
                        textView.setTextColor(Color.parseColor("#FFA200"));
                        statetext.setBackgroundResource(R.drawable.seach_entry);
                    } else if (o.toString().equals("receiv")) {
                        textView.setText("确认收货");
                        textView.setTextColor(Color.parseColor("#FFA200"));
                        statetext.setBackgroundResource(R.drawable.seach_entry);

                    }

                    // The click branch matches the shown label, not the action code, so any label
                    // change above must be mirrored here. For example, "pay" shows 付款, and a tap
                    // on it calls PayOrder("payment", ordersn). context must be a
                    // MineOrderActivity, or the cast fails on tap.
                    statetext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Taps act only when IsClickUtils.ischeck() returns true.
                            if (IsClickUtils.ischeck()) {

                                // position is the value captured at bind time, and paymentlist is
                                // read again at tap time to get the order number.
                                if (textView.getText().toString().equals("取消订单")) {
                                    ((MineOrderActivity) context).CancleOrder("payment", paymentlist.get(position).getOrdersn());
                                } else if (textView.getText().toString().equals("付款")) {
                                    ((MineOrderActivity) context).PayOrder("payment", paymentlist.get(position).getOrdersn());
                                } else if (textView.getText().toString().equals("确认收货")) {
                                    ((MineOrderActivity) context).ReceiptOrder("payment", paymentlist.get(position).getOrdersn());
                                }
                            }

                        }
                    });

                }
            });
        } else {
            holder.floWholeState.setVisibility(View.GONE);
        }


        // A new layout manager and a new TrackingDetailsAdapter listing this order's sub-orders
        // are made on every bind. Nested scrolling is off, so the inner list does not scroll
        // separately from the outer one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.recyMineWhole.setLayoutManager(layoutManager);
        holder.recyMineWhole.setNestedScrollingEnabled(false);
        holder.recyMineWhole.setHasFixedSize(true);
        TrackingDetailsAdapter trackingDetailsAdapter = new TrackingDetailsAdapter(context, paymentlist.get(position).getSub_order(),projectId);
        holder.recyMineWhole.setAdapter(trackingDetailsAdapter);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The detail screen receives only the order number, under the key "ordersn".
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("ordersn", paymentlist.get(position).getOrdersn());
                context.startActivity(intent);
            }
        });

        // On finger-up the tap is forwarded to the card, so touching the sub-order list also opens
        // the details. Returning false leaves the event to the inner RecyclerView as usual.
        holder.recyMineWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.itemView.performClick();
                }
                return false;
            }
        });

        // Same forwarding, applied to the extra price list.
        holder.recyMineWholeOtherPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.itemView.performClick();
                }
                return false;
            }
        });


    }

    @Override
    public int getItemCount() {
        // paymentlist must be non-null, and its size is the card count.
        return paymentlist.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_mine_whole_name)
        TextView txMineWholeName;
        @BindView(R.id.tx_whole_state)
        TextView txWholeState;
        @BindView(R.id.recy_mine_whole)
        RecyclerView recyMineWhole;
        @BindView(R.id.tx_customized_warning)
        TextView txCustomizedWarning;
        @BindView(R.id.tx_whole_total_name)
        TextView txWholeTotalName;
        @BindView(R.id.tx_mine_whole_price)
        TextView txMineWholePrice;
        @BindView(R.id.lin_mine_whole_money)
        LinearLayout linMineWholeMoney;
        @BindView(R.id.recy_mine_whole_other_price)
        RecyclerView recyMineWholeOtherPrice;
        @BindView(R.id.tx_whole_pay_name)
        TextView txWholePayName;
        @BindView(R.id.tx_whole_pay_price)
        TextView txWholePayPrice;
        @BindView(R.id.lin_whole_pay_money)
        LinearLayout linWholePayMoney;
        @BindView(R.id.tx_whole_total_price)
        TextView txWholeTotalPrice;
        @BindView(R.id.lin_whole_total_money)
        LinearLayout linWholeTotalMoney;
        @BindView(R.id.flo_whole_state)
        FlowLayout floWholeState;
        @BindView(R.id.rela_order_info)
        RelativeLayout relaOrderInfo;
        @BindView(R.id.tx_discount)
        TextView txDiscount;
        @BindView(R.id.lin_order_discount)
        LinearLayout linOrderDiscount;
        @BindView(R.id.tx_measure)
        TextView txMeasure;
        @BindView(R.id.lin_order_measure)
        LinearLayout linOrderMeasure;
        @BindView(R.id.tx_measure_name)
        TextView txMeasureName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills every @BindView field from itemView through
            // PayMentAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Last value read for each price name. These only carry a value from the loop to setText, and
     * every bind that meets that name overwrites them.
     */
    private String total_order_price;
    private String pay_total_order_price;
    private String pay_actual_price;
    private String total_discount_price;
}
