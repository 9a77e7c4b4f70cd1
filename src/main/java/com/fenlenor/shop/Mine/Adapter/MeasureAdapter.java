/*
 * Fills a RecyclerView of measure orders from a list of OrderTrackingBean.Data, one
 * item_mine_whole row per order. onBindViewHolder sets the shop name and state text. For orders in
 * state "4" it shows the state description and reads named price entries into the pay, discount
 * and total rows. The order's action strings become buttons in a FlowLayout whose clicks call
 * MineOrderActivity, so the context must be that activity. Each row also gets a nested
 * TrackingDetailsAdapter for its sub-orders, and taps on the row or either nested list open
 * OrderDetailsActivity for the order's ordersn.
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

public class MeasureAdapter extends RecyclerView.Adapter<MeasureAdapter.ViewHolder> {


    /**
     * Held by reference as passed in. getItemCount and every bind read it directly, so changes to
     * the caller's list show only after the adapter is notified.
     */
    private List<OrderTrackingBean.Data> measurelist;
    private Context context;
    /**
     * Passed unchanged to each row's TrackingDetailsAdapter.
     */
    private String projectId;
    /**
     * Shared by all rows: each holds the last value read while binding any row. Each serves only
     * as a temporary between reading a price entry and writing it to the views.
     */
    private String pay_actual_price,pay_total_order_price,total_order_price,total_discount_price;
    public MeasureAdapter(Context context, List<OrderTrackingBean.Data> itemList,String projectId){
        this.context=context;
        this.measurelist=itemList;
        this.projectId=projectId;
    }
    @NonNull
    @Override
    public MeasureAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_mine_whole,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MeasureAdapter.ViewHolder holder, int position) {
        // Takes the name from the first sub-order, so every order needs at least one; an empty
        // sub_order list throws IndexOutOfBoundsException.
        holder.txMineWholeName.setText(measurelist.get(position).getSub_order().get(0).getSname());
        holder.txWholeState.setText(measurelist.get(position).getOrder_state_word());

        // Hidden on every bind because holders are reused. A row that showed pay or discount lines
        // for an earlier order would otherwise keep them, and only matching price entries below
        // turn them back on.
        holder.linWholePayMoney.setVisibility(View.GONE);
        holder.linOrderDiscount.setVisibility(View.GONE);
        // State "4" is compared as a string, so getOrder_state must not be null. Only this branch
        // reads price_list.
        if (measurelist.get(position).getOrder_state().equals("4")){
            holder.txCustomizedWarning.setVisibility(View.VISIBLE);
            holder.txCustomizedWarning.setText(measurelist.get(position).getOrder_state_desc());
            holder.linMineWholeMoney.setVisibility(View.GONE);
             // A null or empty price list hides the extra-price list and leaves the pay and
             // discount rows hidden.
             if (measurelist.get(position).getPrice_list()!=null&& measurelist.get(position).getPrice_list().size()>0){
                 holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
                 // Entries are matched by name, and unnamed or unknown names are skipped. A later
                 // entry overwrites an earlier one that writes the same views. For example,
                 // pay_actual_price "50" followed by pay_total_order_price "80" leaves the pay row
                 // reading 需支付 with 80, since both entries write txWholePayName and
                 // txWholePayPrice.
                 for (OrderTrackingBean.Data.PriceList priceList:measurelist.get(position).getPrice_list()){
                     if (priceList.getName()!=null&&!priceList.getName().isEmpty()){
                         if (priceList.getName().equals("total_order_price")){
                             total_order_price=priceList.getVal();
                             holder.txWholeTotalPrice.setText(total_order_price);
                         }else if (priceList.getName().equals("pay_actual_price")){
                             pay_actual_price=priceList.getVal();
                             holder.linWholePayMoney.setVisibility(View.VISIBLE);
                             holder.txWholePayName.setText("实付款");
                             holder.txWholePayPrice.setText(pay_actual_price);
                         }else if (priceList.getName().equals("pay_total_order_price")){
                             pay_total_order_price=priceList.getVal();
                             holder.linWholePayMoney.setVisibility(View.VISIBLE);
                             holder.txWholePayName.setText("需支付");
                             holder.txWholePayPrice.setText(pay_total_order_price);
                         }else if (priceList.getName().equals("total_discount_price")){
                             total_discount_price=priceList.getVal();
                             holder.linOrderDiscount.setVisibility(View.VISIBLE);
                             holder.txDiscount.setText(total_discount_price);
                         }

                     }
                 }
             }else {
                 holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
             }
            // For state 4 the total row is hidden after the loop, whether or not a
            // total_order_price entry was found.
            holder.linWholeTotalMoney.setVisibility(View.GONE);
        }else {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            holder.linMineWholeMoney.setVisibility(View.VISIBLE);
        }
        // getAction must not be null; an empty list hides the button row.
        if (measurelist.get(position).getAction().size()>0){
            holder.floWholeState.setVisibility(View.VISIBLE);
            // Copied into a new list that is handed to the FlowLayout on each bind.
            List<String> data=new ArrayList<>(measurelist.get(position).getAction());
            holder.floWholeState.setAlignByCenter(0);
            holder.floWholeState.setAdapter(data, R.layout.flow_order_state, new FlowLayout.FlowSetData() {
                // Called once per action string (modes) to dress one button. The three known
                // values each get a label, text colour and background; any other value leaves the
                // button as it was.
                @Override
                public void getCover(Object modes, FlowLayout.FlowViewHolder flowHolder, View itemView, int index) {
                    TextView textView=flowHolder.getView(R.id.tv_text);
                    LinearLayout linOrderState=flowHolder.getView(R.id.lin_order_state);
                    if (modes.toString().equals("cancel")){
                        textView.setText("取消订单");
                        textView.setTextColor(Color.parseColor("#454545"));
                        linOrderState.setBackgroundResource(R.drawable.cancle_order);
                    }else if(modes.toString().equals("pay")){
                        textView.setText("付款");
                        textView.setTextColor(Color.parseColor("#FFA200"));
                        linOrderState.setBackgroundResource(R.drawable.seach_entry);
                    }else if (modes.toString().equals("receiv")){
                        textView.setText("确认收货");
                        textView.setTextColor(Color.parseColor("#FFA200"));
                        linOrderState.setBackgroundResource(R.drawable.seach_entry);
                    }
                    // The handler goes by the label shown, not by the action value, so the label
                    // texts and these comparisons must stay in step. position is the one captured
                    // at bind time.
                    linOrderState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing runs unless IsClickUtils.ischeck() returns true.
                            if (IsClickUtils.ischeck()){
                                // Each call passes the order kind "measure" and the order's
                                // ordersn to MineOrderActivity. If context is not that activity,
                                // the cast throws ClassCastException.
                                if (textView.getText().toString().equals("取消订单")){
                                    ((MineOrderActivity)context).CancleOrder("measure",measurelist.get(position).getOrdersn());
                                }else if (textView.getText().toString().equals("付款")){
                                    ((MineOrderActivity)context).PayOrder("measure",measurelist.get(position).getOrdersn());
                                }else if (textView.getText().toString().equals("确认收货")){
                                    ((MineOrderActivity)context).ReceiptOrder("measure",measurelist.get(position).getOrdersn());
                                }
                            }
                        }
                    });
                }
            });
        }else {
            holder.floWholeState.setVisibility(View.GONE);
        }
        // A fresh layout manager and TrackingDetailsAdapter are made on each bind, so a reused
        // holder shows this order's sub_order list.
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        holder.recyMineWhole.setLayoutManager(layoutManager);
        // With nested scrolling off, the inner list does not scroll on its own inside the outer
        // list.
        holder.recyMineWhole.setNestedScrollingEnabled(false);
        holder.recyMineWhole.setHasFixedSize(true);
        TrackingDetailsAdapter adapterMarkers=new TrackingDetailsAdapter(context,measurelist.get(position).getSub_order(),projectId);
        holder.recyMineWhole.setAdapter(adapterMarkers);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, OrderDetailsActivity.class);
                // OrderDetailsActivity is told which order to open only through the "ordersn"
                // extra.
                intent.putExtra("ordersn",measurelist.get(position).getOrdersn());
                context.startActivity(intent);
            }
        });
        // Taps on the nested lists open the order like a tap on the item itself
        holder.recyMineWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every ACTION_UP counts, whether the gesture ended a tap or a drag.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    holder.itemView.performClick();
                }
                // Returning false leaves the event unconsumed, so the nested list still handles it
                // as usual.
                return false;
            }
        });
        holder.recyMineWholeOtherPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    holder.itemView.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // measurelist must not be null.
        return measurelist.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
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
            ButterKnife.bind(this,itemView);
        }

    }

}
