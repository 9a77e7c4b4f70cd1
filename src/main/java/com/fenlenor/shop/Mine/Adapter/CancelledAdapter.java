/*
 * Shows a list of orders, one card per order, in a RecyclerView. onBindViewHolder fills a card
 * from one OrderTrackingBean.Data. It sets the shop name and state text, chooses which money rows
 * to show from the state code and the named price_list entries, and builds action buttons in a
 * FlowLayout that call back into MineOrderActivity. It also nests a TrackingDetailsAdapter for the
 * sub-orders. A tap on the card, or a finished touch on either inner list, opens
 * OrderDetailsActivity for that order number. Action taps cast the adapter's Context to
 * MineOrderActivity, so the adapter must be built with that activity.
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
import java.util.Iterator;
import java.util.List;

public class CancelledAdapter extends RecyclerView.Adapter<CancelledAdapter.ViewHolder> {
    private Context context;
    /**
     * Read on every bind and by getItemCount, so changes made by the caller show after the adapter
     * is notified.
     */
    private List<OrderTrackingBean.Data> cancelledlist;
    /**
     * Passed unchanged to each nested TrackingDetailsAdapter.
     */
    private String projectId;


    /**
     * The list is kept by reference. onBindViewHolder reads the lists returned by getPrice_list()
     * through a copy, so binding does not change the data the caller passed in.
     */
    public CancelledAdapter(Context context, List<OrderTrackingBean.Data> cancelledlist, String projectId) {
        this.context = context;
        this.cancelledlist = cancelledlist;
        this.projectId = projectId;
    }

    @NonNull
    @Override
    public CancelledAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's own size parameters are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_whole,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Takes the name from the first sub-order, so each order needs at least one; an empty
        // sub_order list throws IndexOutOfBoundsException.
        holder.txMineWholeName.setText(cancelledlist.get(position).getSub_order().get(0).getSname());
        holder.txWholeState.setText(cancelledlist.get(position).getOrder_state_word());
        holder.txWholeState.setTextColor(Color.parseColor("#666666"));
        // getOrder_state() must not be null here, or equals throws. For state "29", the pay row
        // hidden here can still be made visible by the price_list loop below, because that loop
        // runs later and its VISIBLE wins.
        if (cancelledlist.get(position).getOrder_state().equals("29")) {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            holder.linWholePayMoney.setVisibility(View.GONE);
            holder.linWholeTotalMoney.setVisibility(View.GONE);
            if (cancelledlist.get(position).getPrice_list()!=null&&
                    cancelledlist.get(position).getPrice_list().size()>0){
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            }else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
        } else if (cancelledlist.get(position).getOrder_state().equals("28")||
                cancelledlist.get(position).getOrder_state().equals("27")||
                cancelledlist.get(position).getOrder_state().equals("26")) {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            holder.txMineWholePrice.setText(cancelledlist.get(position).getTotal_product_price());
            if (cancelledlist.get(position).getPrice_list()!=null&&
                    cancelledlist.get(position).getPrice_list().size()>0){
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            }else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
            holder.linWholePayMoney.setVisibility(View.GONE);

        }


        // getAction() must not be null. The action strings are copied into a list of Object, the
        // type handed to setAdapter here.
        if (cancelledlist.get(position).getAction().size()>0){
            holder.floWholeState.setVisibility(View.VISIBLE);
            ArrayList<Object> list = new ArrayList<Object>(cancelledlist.get(position).getAction());
            holder.floWholeState.setAlignByCenter(0);
            holder.floWholeState.setAdapter(list, R.layout.flow_order_state, new FlowLayout.FlowSetData() {
                @Override
                public void getCover(Object data, FlowLayout.FlowViewHolder viewHolder, View view, int position1) {
                    TextView textView = viewHolder.getView(R.id.tv_text);
                    LinearLayout view2 = viewHolder.getView(R.id.lin_order_state);
                    if (data.toString().equals("cancel")){
                        textView.setText("取消订单");
                        textView.setTextColor(Color.parseColor("#454545"));
                        view2.setBackgroundResource(R.drawable.cancle_order);

                    }else if (data.toString().equals("pay")){
                        textView.setText("付款");
                        textView.setTextColor(Color.parseColor("#FFA200"));
                        view2.setBackgroundResource(R.drawable.seach_entry);

                    }else if (data.toString().equals("receiv")){
                        textView.setText("确认收货");
                        textView.setTextColor(Color.parseColor("#FFA200"));
                        view2.setBackgroundResource(R.drawable.seach_entry);
                    }
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The handler chooses the call by the label text, not by the action
                            // string, so these comparisons must match the labels set above. Every
                            // call sends "cancel" with this row's order number, and nothing is
                            // sent unless IsClickUtils.ischeck() returns true.
                            if (IsClickUtils.ischeck()){
                                if (textView.getText().toString().equals("取消订单")){
                                    ((MineOrderActivity)context).CancleOrder("cancel", cancelledlist.get(position).getOrdersn());
                                }else if (textView.getText().toString().equals("付款")){
                                    ((MineOrderActivity)context).PayOrder("cancel", cancelledlist.get(position).getOrdersn());
                                }else if (textView.getText().toString().equals("确认收货")){
                                    ((MineOrderActivity)context).ReceiptOrder("cancel", cancelledlist.get(position).getOrdersn());
                                }
                            }

                        }
                    });
                }
            });
        }else {
            holder.floWholeState.setVisibility(View.GONE);
        }



        // Hidden first so the discount row appears only when price_list holds a
        // total_discount_price entry. Example: entries total_order_price "100" and
        // total_discount_price "10" show the total row with 100 and the discount row with 10.
        holder.linOrderDiscount.setVisibility(View.GONE);
        if (cancelledlist.get(position).getPrice_list() != null) {
            Iterator<OrderTrackingBean.Data.PriceList> iterator = new ArrayList<OrderTrackingBean.Data.PriceList>(cancelledlist.get(position).getPrice_list()).iterator();
            while (iterator.hasNext()) {
                OrderTrackingBean.Data.PriceList element = iterator.next();
                // Entries with a null or empty name are skipped.
                if (element.getName() != null) {
                    if (!element.getName().isEmpty()) {
                        if (element.getName().equals("total_order_price")) {
                            // These fields belong to the adapter, not the row, so after a bind
                            // they hold the values of the last row bound.
                            total_order_price = element.getVal();
                            holder.linWholeTotalMoney.setVisibility(View.VISIBLE);
                            holder.txWholeTotalPrice.setText(total_order_price);
                            // Removing through the iterator avoids
                            // ConcurrentModificationException. Removal only affects the copy, so
                            // rebinding the same item finds this entry again.
                            iterator.remove();
                        } else if (element.getName().equals("pay_total_order_price")){
                            // pay_total_order_price and pay_actual_price share one row, so
                            // whichever comes later in the list wins. With pay_total_order_price
                            // then pay_actual_price, the row ends up labelled "实付款" with the
                            // actual amount.
                            pay_total_order_price = element.getVal();
                            holder.linWholePayMoney.setVisibility(View.VISIBLE);
                            holder.txWholePayName.setText("需支付");
                            holder.txWholePayPrice.setText(pay_total_order_price);
                        }else if (element.getName().equals("pay_actual_price")){
                            pay_actual_price = element.getVal();
                            holder.linWholePayMoney.setVisibility(View.VISIBLE);
                            holder.txWholePayName.setText("实付款");
                            holder.txWholePayPrice.setText(pay_actual_price);
                        }else if (element.getName().equals("total_discount_price")){
                            total_discount_price = element.getVal();
                            holder.linOrderDiscount.setVisibility(View.VISIBLE);
                            holder.txDiscount.setText(total_discount_price);
                            // As with the total, the removal only touches the copy made above.
                            iterator.remove();
                        }
                    }
                }


            }
        }


        //子商品信息

        LinearLayoutManager manager = new LinearLayoutManager(context);
        // A new layout manager and adapter are created on every bind, so a recycled holder never
        // keeps the previous order's sub-orders.
        holder.recyMineWhole.setLayoutManager(manager);
        // Disabled so the inner list does not scroll on its own inside the outer list.
        holder.recyMineWhole.setNestedScrollingEnabled(false);
        holder.recyMineWhole.setHasFixedSize(true);
        // The inner adapter gets this order's sub-order list itself.
        TrackingDetailsAdapter adapter = new TrackingDetailsAdapter(context, cancelledlist.get(position).getSub_order(), projectId);
        holder.recyMineWhole.setAdapter(adapter);

        // Opens OrderDetailsActivity with the order number under the "ordersn" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("ordersn", cancelledlist.get(position).getOrdersn());
                context.startActivity(intent);
            }
        });

        // Touches on the inner list would not reach the card's click listener, so ACTION_UP is
        // forwarded as a card click. Returning false lets the inner list still handle the event.
        holder.recyMineWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.itemView.performClick();
                }
                return false;
            }
        });
        // Same forwarding for the extra-price list. This method only changes its visibility and
        // gives it no adapter.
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

    /**
     * Written only inside the price_list loop, each just before its value is shown.
     */
    private String total_order_price;
    private String pay_total_order_price;
    private String total_discount_price;
    private String pay_actual_price;

    @Override
    public int getItemCount() {
        // The count comes straight from the list, which must not be null.
        return cancelledlist.size();
    }

    /**
     * ButterKnife fills each annotated field by id. The fields stay non-private so the binding
     * class in this package can assign and clear them.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {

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

        public ViewHolder(@NonNull View itemview){
            super(itemview);
            // Looks up every @BindView id in itemview. A missing id throws here, when the holder
            // is created, rather than later during bind.
            ButterKnife.bind(this,itemview);
        }
    }
}
