/*
 * Fills each order row in a RecyclerView list of orders. onBindViewHolder takes one
 * OrderTrackingBean.Data and writes the shop name, the state text, the price rows, the action
 * buttons and a nested list of sub-orders into the row. The action buttons call back into
 * MineOrderActivity with the order number, and taps on the row or on either nested list open
 * OrderDetailsActivity for that order. The row's views come from ViewHolder, whose fields
 * ButterKnife fills when each holder is created.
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
import com.fenlenor.shop.R2;
import com.fenlenor.shop.Utils.IsClickUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceivedAdapter extends RecyclerView.Adapter<ReceivedAdapter.ViewHolder> {

    /**
     * Shared with the caller by reference; every bind and getItemCount read it directly, so
     * changes to it show only after the adapter is notified.
     */
    private List<OrderTrackingBean.Data> receivedlist;
    private Context context;
    /**
     * Per-order price texts read during binding; being adapter fields, they keep the value from
     * whichever row was bound last, not one value per row.
     */
    private String projectId,total_order_price,pay_actual_price,pay_total_order_price,total_discount_price;

    /**
     * context must be a MineOrderActivity for the action buttons to work, since their click
     * handlers cast it; projectId is only passed on to the nested sub-order adapter.
     */
    public ReceivedAdapter(Context context,List<OrderTrackingBean.Data> receivedlist,String projectId) {
        this.context = context;
        this.receivedlist = receivedlist;
        this.projectId = projectId;
    }

    @NonNull
    @Override
    public ReceivedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself and the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_whole,  parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // Takes the name from the first sub-order, so every order must carry at least one
        // sub-order or get(0) fails.
        holder.txMineWholeName.setText(receivedlist.get(position).getSub_order().get(0).getSname());

        holder.txWholeState.setText(receivedlist.get(position).getOrder_state_word());

        // Rows are recycled, so the pay and discount rows are hidden on every bind and only shown
        // again when a matching price entry is found below.
        holder.linWholePayMoney.setVisibility(View.GONE);
        holder.linOrderDiscount.setVisibility(View.GONE);
        // Only orders whose state code is the string "7" get the price section filled;
        // getOrder_state() must not be null or equals() throws.
        if(receivedlist.get(position).getOrder_state()
                .equals("7"))
        {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            holder.txMineWholePrice.setText(receivedlist.get(position).getTotal_product_price());
            // Each price entry is matched by its name: for example an entry named
            // "pay_actual_price" with value "12.00" shows the pay row with that value, while a
            // name that matches no branch is ignored.
            if(receivedlist.get(position).getPrice_list()!=null&&receivedlist.get(position).getPrice_list().size()>0){
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
                for(OrderTrackingBean.Data.PriceList priceList:
                        receivedlist.get(position).getPrice_list())
                {

                    // Entries without a name are skipped before any equals() check.
                    if(priceList.getName()!=null&&!priceList.getName().isEmpty())
                    {
                        if(priceList.getName().equals("total_order_price"))
                        {
                            total_order_price = priceList.getVal();

                            holder.txWholeTotalPrice.setText(total_order_price);
                        }
                        else if(priceList.getName().equals("pay_actual_price")) {
                            pay_actual_price = priceList.getVal();
                            holder.linWholePayMoney.setVisibility(View.VISIBLE);
                            // The same pay row serves both pay_actual_price and
                            // pay_total_order_price with different labels; if both entries appear,
                            // the later one in the list overwrites the earlier one.
                            holder.txWholePayName.setText("实付款");
                            holder.txWholePayPrice.setText(pay_actual_price);
                        }
                        else if(priceList.getName().equals("pay_total_order_price")) {
                            pay_total_order_price = priceList.getVal();
                            holder.linWholePayMoney.setVisibility(View.VISIBLE);
                            holder.txWholePayName.setText("需支付");
                            holder.txWholePayPrice.setText(pay_total_order_price);
                        }
                        else if(priceList.getName().equals("total_discount_price")) {
                            // Shows the discount row, which was hidden at the top of the bind,
                            // only when this entry is present.
                            total_discount_price = priceList.getVal();
                            holder.linOrderDiscount.setVisibility(View.VISIBLE);
                            holder.txDiscount.setText(total_discount_price);
                        }
                    }
                }

            }
            else
            {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }

            // The total row is hidden for this state after the loop, even though total_order_price
            // was written into its text view above.
            holder.linWholeTotalMoney.setVisibility(View.GONE);
        }

        // getAction() must not be null; an empty action list hides the button area.
        if(receivedlist.get(position).getAction().size()>0){
            holder.floWholeState.setVisibility(View.VISIBLE);
            // Copied into a new list so the flow layout gets its own list rather than the order's.
            List<String> mlist = new ArrayList<>(receivedlist.get(position).getAction());
            {

                holder.floWholeState.setAlignByCenter(0);
                // The callback styles one inflated flow_order_state view, using o.toString() as
                // the action code.
                holder.floWholeState.setAdapter(mlist, R.layout.flow_order_state, new FlowLayout.FlowSetData() {
                    @Override
                    public void getCover(Object o, FlowLayout.FlowViewHolder flowViewHolder, View itemView, int i) {

                        TextView textView = (TextView) flowViewHolder.getView(R.id.tv_text);
                        LinearLayout linOrderState = (LinearLayout) flowViewHolder.getView(R.id.lin_order_state);
                        // Known codes map to a label, a text colour and a background; an unknown
                        // code leaves the layout's own text and style.
                        if(o.toString().equals("cancel"))
                        {
                            textView.setText("取消订单");
                            textView.setTextColor(Color.parseColor("#454545"));
                            linOrderState.setBackgroundResource(R.drawable.cancle_order);
                        }
                        else if(o.toString().equals("pay")){
                            textView.setText("付款");
                            textView.setTextColor(Color.parseColor("#FFA200"));
                            linOrderState.setBackgroundResource(R.drawable.seach_entry);
                        }
                        else if(o.toString().equals("receiv")){
                            textView.setText("确认收货");
                            textView.setTextColor(Color.parseColor("#FFA200"));
                            linOrderState.setBackgroundResource(R.drawable.seach_entry);
                        }
                        // The click decides what to do from the label shown, not from the action
                        // code, so these label strings must stay identical to the ones set above.
                        linOrderState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The action runs only when IsClickUtils.ischeck() returns true.
                                if(IsClickUtils.ischeck())
                                {
                                    // Each branch casts context to MineOrderActivity and passes
                                    // the "received" tag plus the order number of the row captured
                                    // at bind time.
                                    if(textView.getText().toString().equals("取消订单")){
                                        ((MineOrderActivity)context).CancleOrder("received",receivedlist.get(position).getOrdersn());
                                    }
                                    else if(textView.getText().toString().equals("付款"))
                                    {
                                        ((MineOrderActivity)context).PayOrder("received",receivedlist.get(position).getOrdersn());
                                    }
                                    else if(textView.getText().toString().equals("确认收货"))
                                    {
                                        ((MineOrderActivity)context).ReceiptOrder("received",receivedlist.get(position).getOrdersn());
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
        else
        {
            // Hides the flow layout so a recycled row does not keep the buttons from an earlier
            // order.
            holder.floWholeState.setVisibility(View.GONE);
        }

        // A new layout manager and sub-order adapter are made on every bind, because a layout
        // manager cannot be shared between RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.recyMineWhole.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the inner list does not scroll on its own inside the outer
        // list.
        holder.recyMineWhole.setNestedScrollingEnabled(false);
        holder.recyMineWhole.setHasFixedSize(true);
        TrackingDetailsAdapter adapter = new TrackingDetailsAdapter(context,receivedlist.get(position).getSub_order(),projectId);
        holder.recyMineWhole.setAdapter(adapter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,OrderDetailsActivity.class);
                // OrderDetailsActivity receives the order number under the "ordersn" key.
                intent.putExtra("ordersn",receivedlist.get(position).getOrdersn());
                context.startActivity(intent);
            }
        });
        // Taps on the nested lists open the order details like the row itself
        holder.recyMineWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event triggers the row click, so a single tap opens the
                // details once.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    holder.itemView.performClick();
                }
                // Returning false leaves the event unconsumed, so the nested list still gets it
                // and can handle its own touches.
                return false;
            }
        });
        // Same forwarding as above for the extra price list.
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
        // The row count always equals the list size; an empty list shows no rows.
        return receivedlist.size();
    }


    /**
     * Holds one row's views, each field matched to a layout id through R2 for ButterKnife.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tx_mine_whole_name)
        TextView txMineWholeName;
        @BindView(R2.id.tx_whole_state)
        TextView txWholeState;
        @BindView(R2.id.recy_mine_whole)
        RecyclerView recyMineWhole;
        @BindView(R2.id.tx_customized_warning)
        TextView txCustomizedWarning;
        @BindView(R2.id.tx_whole_total_name)
        TextView txWholeTotalName;
        @BindView(R2.id.tx_mine_whole_price)
        TextView txMineWholePrice;
        @BindView(R2.id.lin_mine_whole_money)
        LinearLayout linMineWholeMoney;
        @BindView(R2.id.recy_mine_whole_other_price)
        RecyclerView recyMineWholeOtherPrice;
        @BindView(R2.id.tx_whole_pay_name)
        TextView txWholePayName;
        @BindView(R2.id.tx_whole_pay_price)
        TextView txWholePayPrice;
        @BindView(R2.id.lin_whole_pay_money)
        LinearLayout linWholePayMoney;
        @BindView(R2.id.tx_whole_total_price)
        TextView txWholeTotalPrice;
        @BindView(R2.id.lin_whole_total_money)
        LinearLayout linWholeTotalMoney;
        @BindView(R2.id.flo_whole_state)
        FlowLayout floWholeState;

        @BindView(R2.id.rela_order_info)
        RelativeLayout relaOrderInfo;
        @BindView(R2.id.tx_discount)
        TextView txDiscount;
        @BindView(R2.id.lin_order_discount)
        LinearLayout linOrderDiscount;
        @BindView(R2.id.tx_measure)
        TextView txMeasure;
        @BindView(R2.id.lin_order_measure)
        LinearLayout linOrderMeasure;
        @BindView(R2.id.tx_measure_name)
        TextView txMeasureName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; this must run before onBindViewHolder
            // reads any of them.
            ButterKnife.bind(this, itemView);

        }
    }
}
