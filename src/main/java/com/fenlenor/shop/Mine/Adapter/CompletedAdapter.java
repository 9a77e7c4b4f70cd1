/*
 * Shows orders as RecyclerView rows built from item_mine_whole, each row filled from one
 * OrderTrackingBean.Data. Binding sets the first sub-order's name, the state text, price lines for
 * state "99" orders, action buttons in a FlowLayout, and a nested sub-order list through
 * TrackingDetailsAdapter. Taps on the row or on either nested list open OrderDetailsActivity for
 * the order number. Action buttons call back into MineOrderActivity, so the context must be that
 * activity. The price fields are written during binding and shared by every row.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.fenlenor.shop.Mine.Bean.SubOrderBean;
import com.fenlenor.shop.Mine.MineOrderActivity;
import com.fenlenor.shop.Mine.OrderDetailsActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.IsClickUtils;

import java.util.ArrayList;
import java.util.List;

public class CompletedAdapter extends RecyclerView.Adapter<CompletedAdapter.ViewHolder> {
    private Context context;
    /**
     * Backing list held by reference from the caller. Nothing here copies it or calls notify
     * methods, so whoever edits it must notify the adapter.
     */
    private List<OrderTrackingBean.Data> completedlist;
    /**
     * Passed unchanged to every nested TrackingDetailsAdapter.
     */
    private String projectId;
    /**
     * One set for the whole adapter, written only while binding a state-99 row. Each holds
     * whatever the most recently bound row supplied and is not tied to a position.
     */
    private String total_order_price, pay_actual_price, pay_total_order_price, total_discount_price;

    public CompletedAdapter(Context context, List<OrderTrackingBean.Data> completedlist, String mProjId) {
        this.context = context;
        this.completedlist = completedlist;
        this.projectId = mProjId;
    }

    @NonNull
    @Override
    public CompletedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params from viewGroup
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_whole, viewGroup, false);

        return new CompletedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompletedAdapter.ViewHolder viewHolder, int position) {
        // Each order needs at least one sub-order: get(0) throws IndexOutOfBoundsException on an
        // empty list.
        viewHolder.txMineWholeName.setText(completedlist.get(position).getSub_order().get(0).getSname());
        viewHolder.txWholeState.setText(completedlist.get(position).getOrder_state_word());
        // Restore the row's defaults, since a recycled row may keep the state-"99" look.
        viewHolder.txWholeState.setTextColor(viewHolder.defaultStateColors);
        // The pay and discount rows start hidden and reappear only when a matching price entry is
        // found below. This keeps a recycled row from showing the previous order's amounts there.
        viewHolder.linWholePayMoney.setVisibility(View.GONE);
        viewHolder.linOrderDiscount.setVisibility(View.GONE);
        // getOrder_state must not be null. Only state "99" gets the price block. Other states
        // leave the warning, product price and total views as the layout or an earlier binding set
        // them.
        if (completedlist.get(position).getOrder_state().equals("99")){
            viewHolder.txCustomizedWarning.setVisibility(View.GONE);
            viewHolder.txWholeState.setTextColor(Color.parseColor("#666666"));
            viewHolder.txMineWholePrice.setText(completedlist.get(position).getTotal_product_price());
            if (completedlist.get(position).getPrice_list() != null && completedlist.get(position).getPrice_list().size() > 0){
                viewHolder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
                // Entries are matched by name and unknown names are skipped. Both pay names write
                // the same two views, so the later one wins. For example, [pay_actual_price=10,
                // pay_total_order_price=12] leaves the pay row showing the second label with 12.
                for (OrderTrackingBean.Data.PriceList priceList:completedlist.get(position).getPrice_list()){
                    if (priceList.getName() != null && !priceList.getName().isEmpty()){
                        if (priceList.getName().equals("total_order_price")){
                            total_order_price = priceList.getVal();
                            viewHolder.txWholeTotalPrice.setText(total_order_price);
                        }else if (priceList.getName().equals("pay_actual_price")){
                            pay_actual_price = priceList.getVal();
                            viewHolder.linWholePayMoney.setVisibility(View.VISIBLE);
                            viewHolder.txWholePayName.setText("实付款");
                            viewHolder.txWholePayPrice.setText(pay_actual_price);
                        }else if (priceList.getName().equals("pay_total_order_price")){
                            pay_total_order_price = priceList.getVal();
                            viewHolder.linWholePayMoney.setVisibility(View.VISIBLE);
                            viewHolder.txWholePayName.setText("需支付");
                            viewHolder.txWholePayPrice.setText(pay_total_order_price);
                        }else if (priceList.getName().equals("total_discount_price")){
                            total_discount_price = priceList.getVal();
                            viewHolder.linOrderDiscount.setVisibility(View.VISIBLE);
                            viewHolder.txDiscount.setText(total_discount_price);
                        }
                    }
                }
            }else {
                viewHolder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
            // The total row is hidden for state 99 even when a total_order_price entry set its
            // text above.
            viewHolder.linWholeTotalMoney.setVisibility(View.GONE);
        }

        // getAction must not be null. An empty list hides the button area.
        if (completedlist.get(position).getAction().size() > 0){
            viewHolder.floWholeState.setVisibility(View.VISIBLE);
            // Copying means later changes to the bean's action list do not reach the flow adapter.
            List<String> sgroup = new ArrayList<>(completedlist.get(position).getAction());
            viewHolder.floWholeState.setAlignByCenter(0);
            // getCover runs once per action string, with obj being that string. An action other
            // than cancel, pay or receiv gets no text, color or background set here.
            viewHolder.floWholeState.setAdapter(sgroup, R.layout.flow_order_state, new FlowLayout.FlowSetData() {
                @Override
                public void getCover(Object obj, FlowLayout.FlowViewHolder holder, View view, int i) {
                    TextView textView = (TextView) holder.getView(R.id.tv_text);
                    LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.lin_order_state);
                    if (obj.toString().equals("cancel")){
                        textView.setText("取消订单");
                        textView.setTextColor(Color.parseColor("#454545"));
                        linearLayout.setBackgroundResource(R.drawable.cancle_order);
                    }else if (obj.toString().equals("pay")){
                        textView.setText("付款");
                        textView.setTextColor(Color.parseColor("#FFA200"));
                        linearLayout.setBackgroundResource(R.drawable.seach_entry);
                    }else if (obj.toString().equals("receiv")){
                        textView.setText("确认收货");
                        textView.setTextColor(Color.parseColor("#FFA200"));
                        linearLayout.setBackgroundResource(R.drawable.seach_entry);
                    }

                    // The click handler picks the callback by comparing the button's displayed
                    // text against the same literals set above. Changing a label in one place
                    // without the other leaves that button doing nothing.
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Proceeds only when IsClickUtils.ischeck() returns true. Each
                            // callback gets the list tag "completed" and the order number.
                            if (IsClickUtils.ischeck()){
                                if (textView.getText().toString().equals("取消订单")){
                                    ((MineOrderActivity)context).CancleOrder("completed",completedlist.get(position).getOrdersn());
                                }else if (textView.getText().toString().equals("付款")){
                                    ((MineOrderActivity)context).PayOrder("completed",completedlist.get(position).getOrdersn());
                                }else if (textView.getText().toString().equals("确认收货")){
                                    ((MineOrderActivity)context).ReceiptOrder("completed",completedlist.get(position).getOrdersn());
                                }
                            }
                        }
                    });
                }
            });
        }else {
            viewHolder.floWholeState.setVisibility(View.GONE);
        }


        // Each bind gives the nested list a new LayoutManager and adapter over the order's
        // sub-orders. Nested scrolling is off so the outer list handles scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        viewHolder.recyMineWhole.setLayoutManager(manager);
        viewHolder.recyMineWhole.setNestedScrollingEnabled(false);
        viewHolder.recyMineWhole.setHasFixedSize(true);
        TrackingDetailsAdapter trackingDetailsAdapter = new TrackingDetailsAdapter(context,completedlist.get(position).getSub_order(),projectId);
        viewHolder.recyMineWhole.setAdapter(trackingDetailsAdapter);

        // Replaces any listener from a previous binding of this recycled row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("ordersn",completedlist.get(position).getOrdersn());
                context.startActivity(intent);
            }
        });

        // Taps on the nested lists open the order like a tap on the item
        viewHolder.recyMineWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift the row's own click runs, which opens the order details.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    viewHolder.itemView.performClick();
                }
                // Returning false leaves the event unconsumed, so the nested list still receives
                // the gesture.
                return false;
            }
        });

        // Same pass-through for the price list, so taps on it also open the order.
        viewHolder.recyMineWholeOtherPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    viewHolder.itemView.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly.
        return completedlist.size();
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
        @BindView(R.id.rela_order_info)
        RelativeLayout relaOrderInfo;
        /**
         * Text colors of the state label as inflated. onBindViewHolder restores them before
         * deciding whether to apply the state-99 color.
         */
        ColorStateList defaultStateColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills the BindView fields here, so txWholeState is null until this call
            // returns.
            ButterKnife.bind(this,itemView);
            // Captured right after binding and before any row is bound, so it holds the layout's
            // colors rather than a bound row's.
            defaultStateColors = txWholeState.getTextColors();
        }
    }
}
