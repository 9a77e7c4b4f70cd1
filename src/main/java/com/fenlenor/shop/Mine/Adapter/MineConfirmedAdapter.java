/*
 * Shows one card per order in a list of orders, filling the card from a MineConfirmedBean.Data
 * entry. onBindViewHolder sets the shop name and state text, builds the action buttons from the
 * order's action keys, nests a TrackingDetailsAdapter for the sub-orders and shows price rows from
 * price_list. Button taps are handed to the hosting MineOrderActivity tagged "confirmed", and a
 * tap anywhere on the card opens OrderDetailsActivity for that order. The view fields come from
 * the generated ViewHolder binding.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sming.mingflowlib.FlowLayout;
import com.fenlenor.shop.Mine.Bean.MineConfirmedBean;
import com.fenlenor.shop.Mine.MineOrderActivity;
import com.fenlenor.shop.Mine.OrderDetailsActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.IsClickUtils;

import java.util.ArrayList;
import java.util.List;

public class MineConfirmedAdapter extends RecyclerView.Adapter<MineConfirmedAdapter.ViewHolder> {

    /**
     * Used to inflate rows and start activities, and cast to MineOrderActivity when an action
     * button is tapped, so the adapter must be created from that activity.
     */
    private Context context;
    /**
     * Read directly and never copied, so changes to the caller's list show up here only after the
     * adapter is notified.
     */
    private List<MineConfirmedBean.Data> confirmedlist;
    /**
     * Passed unchanged to every nested TrackingDetailsAdapter.
     */
    private String projectId;
    /**
     * Shared by all rows and overwritten on each bind, so these hold the prices of the row bound
     * most recently; they are read only inside that bind's price loop.
     */
    private String total_order_price,total_discount_price,pay_total_order_price,pay_actual_price;


    /**
     * Stores the references without any checks; a null list makes getItemCount throw.
     */
    public MineConfirmedAdapter(Context context, List<MineConfirmedBean.Data> confirmedlist, String projectId) {
        this.context = context;
        this.confirmedlist = confirmedlist;
        this.projectId = projectId;
    }



    /**
     * Every row uses the same item_mine_whole layout; viewType is ignored.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_whole, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Every view's state is set again on each bind because recycled holders keep the visibility
     * and text left by their previous order.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Requires at least one sub-order; the first sub-order's sname serves as the card title.
        holder.txMineWholeName.setText(confirmedlist.get(position).getSub_order().get(0).getSname());
        holder.txWholeState.setText(confirmedlist.get(position).getOrder_state_word());
        // Order state "2" swaps the price rows for the state description text. The total and pay
        // rows are set again below from price_list, so only the hiding of the extra price list
        // holds for certain here.
        if (confirmedlist.get(position).getOrder_state().equals("2")){
            holder.txCustomizedWarning.setVisibility(View.VISIBLE);
            holder.txCustomizedWarning.setText(confirmedlist.get(position).getOrder_state_desc());
            holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            holder.linWholePayMoney.setVisibility(View.GONE);
            holder.linWholeTotalMoney.setVisibility(View.GONE);
        }else {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
        }

        // With no actions the button strip is hidden entirely instead of left holding the buttons
        // of a recycled row.
        if (confirmedlist.get(position).getAction().size()>0){
            holder.floWholeState.setVisibility(View.VISIBLE);
            // The action keys are copied into a raw list because the FlowLayout adapter takes
            // untyped items.
            ArrayList list= new ArrayList(confirmedlist.get(position).getAction());
            holder.floWholeState.setAlignByCenter(0);
            holder.floWholeState.setAdapter(list, R.layout.flow_order_state,
                    new FlowLayout.FlowSetData() {
                        @Override
                        public void getCover(Object o, FlowLayout.FlowViewHolder flowHolder, View v, int index) {

                            TextView textView =(TextView)flowHolder.getView(R.id.tv_text);
                            LinearLayout linearLayout=(LinearLayout)flowHolder.getView(R.id.lin_order_state);

                            if (o.toString().equals("cancel")){
                                textView.setText("取消订单");
                                textView.setTextColor(Color.parseColor("#454545"));
                                linearLayout.setBackgroundResource(R.drawable.cancle_order);
                            }else if (o.toString().equals("pay")){
                                textView.setText("付款");
                                textView.setTextColor(Color.parseColor("#FFA200"));
                                linearLayout.setBackgroundResource(R.drawable.seach_entry);
                            }else if (o.toString().equals("receiv")){
                                textView.setText("确认收货");
                                textView.setTextColor(Color.parseColor("#FFA200"));
                                linearLayout.setBackgroundResource(R.drawable.seach_entry);
                            }

                            // The action is chosen by comparing the button's visible label with
                            // the three labels set above, so those labels and these comparisons
                            // must change together.
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tap is passed on only when IsClickUtils.ischeck()
                                    // returns true.
                                    if (IsClickUtils.ischeck()){

                                        if (textView.getText().toString().equals("取消订单")){
                                            ((MineOrderActivity)context).CancleOrder("confirmed",confirmedlist.get(position).getOrdersn());
                                        }else if (textView.getText().toString().equals("付款")){
                                            ((MineOrderActivity)context).PayOrder("confirmed",confirmedlist.get(position).getOrdersn());
                                        }else if (textView.getText().toString().equals("确认收货")){
                                            ((MineOrderActivity)context).ReceiptOrder("confirmed",confirmedlist.get(position).getOrdersn());
                                        }
                                    }
                                }
                            });
                        }
                    });
        }else {

            holder.floWholeState.setVisibility(View.GONE);
        }
        // A new layout manager and adapter are built on every bind, so the sub-order list always
        // reflects the current order.
        LinearLayoutManager manager=new LinearLayoutManager(context);
        holder.recyMineWhole.setLayoutManager(manager);
        // Turned off so the sub-order list lays out inside the card and scrolls with the outer
        // list instead of on its own.
        holder.recyMineWhole.setNestedScrollingEnabled(false);
        holder.recyMineWhole.setHasFixedSize(true);
        TrackingDetailsAdapter adapter=new TrackingDetailsAdapter(context,confirmedlist.get(position).getSub_order(),projectId
                );
        holder.recyMineWhole.setAdapter(adapter);

        // position is captured when the row is bound, so the ordersn sent is the one at that index
        // when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("ordersn",confirmedlist.get(position).getOrdersn());
                context .startActivity(intent);
            }
        });

        // All three optional price rows start hidden, and only the names found in price_list show
        // them again.
        holder.linWholeTotalMoney.setVisibility(View.GONE);
        holder.linWholePayMoney.setVisibility(View.GONE);
        holder.linOrderDiscount.setVisibility(View.GONE);
        // Entries with a null or empty name are skipped, and unknown names are ignored.
        for (MineConfirmedBean.Data.PriceList entity:confirmedlist.get(position).getPrice_list()) {
            if (entity.getName()!=null&&!entity.getName().isEmpty()){
                if (entity.getName().equals("total_order_price")){
                    total_order_price=entity.getVal();
                    holder.linWholeTotalMoney.setVisibility(View.VISIBLE);
                    holder.txWholeTotalPrice.setText(total_order_price);
                }else if (entity.getName().equals("pay_total_order_price")){
                    pay_total_order_price=entity.getVal();
                    holder.linWholePayMoney.setVisibility(View.VISIBLE);
                    holder.txWholePayName.setText("需支付");
                    holder.txWholePayPrice.setText(pay_total_order_price);
                }else if (entity.getName().equals("pay_actual_price")){
                    pay_actual_price=entity.getVal();
                    holder.linWholePayMoney.setVisibility(View.VISIBLE);
                    holder.txWholePayName.setText("实付款");
                    holder.txWholePayPrice.setText(pay_actual_price);
                }else if (entity.getName().equals("total_discount_price")){
                    total_discount_price=entity.getVal();
                    holder.linOrderDiscount.setVisibility(View.VISIBLE);
                    holder.txDiscount.setText(total_discount_price);
                }
            }

        }

        // Lifting a finger on the nested list also counts as a tap on the whole card, which opens
        // the order details.
        holder.recyMineWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.itemView.performClick();

                }
                // Returning false leaves the event unconsumed, so the nested list still gets its
                // own touch handling.
                return false;
            }
        });

        // Same as above for the second nested list: a lifted finger triggers the card's click and
        // the event is not consumed.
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
     * Counts one row per order in the list.
     */
    @Override
    public int getItemCount() {
        return confirmedlist.size();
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

        /**
         * ButterKnife.bind runs the generated binding, so every listed id must exist in
         * item_mine_whole or holder creation fails.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
