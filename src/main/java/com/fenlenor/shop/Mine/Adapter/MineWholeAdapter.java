/*
 * Shows a list of whole orders in a RecyclerView, one row per OrderTrackingBean.Data entry.
 * onBindViewHolder reads the entry's state code to choose the warning text, the extra-price list
 * and the state color. It then builds action buttons into a FlowLayout and scans the entry's price
 * list to fill the total, payable and discount rows. Each row nests a TrackingDetailsAdapter for
 * its sub-orders. Taps either open OrderDetailsActivity with the order number or call back into
 * the hosting MineOrderActivity.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.annotation.SuppressLint;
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
import com.fenlenor.shop.Mine.MineOrderActivity;
import com.fenlenor.shop.Mine.OrderDetailsActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.IsClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's list by reference without copying, so getItemCount and every bind read that
 * list as it currently is.
 */
public class MineWholeAdapter extends RecyclerView.Adapter<MineWholeAdapter.ViewHolder> {
    private Context context;
    private List<OrderTrackingBean.Data> wholelist;
    /**
     * These price strings are overwritten from the price list of whichever row is being bound, and
     * are read back only within that same bind.
     */
    private String total_order_price;
    private String pay_total_order_price;
    private String bill_price;
    private String pay_actual_price;
    private String total_discount_price;
    /**
     * Handed unchanged to every nested TrackingDetailsAdapter.
     */
    private String projectId;

    public MineWholeAdapter(Context context, List<OrderTrackingBean.Data> wholelist,String projectId) {
        this.context = context;
        this.wholelist = wholelist;
        this.projectId = projectId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself; parent is passed only so
        // that the layout's own layout params apply.
        View mainView = LayoutInflater.from(context).inflate(R.layout.item_mine_whole, parent, false);
        ViewHolder mainViewHolder = new ViewHolder(mainView);
        return mainViewHolder;
    }

    /**
     * Static, so it holds no adapter reference; ButterKnife.bind fills its annotated fields in the
     * constructor.
     */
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
        @BindView(R.id.tx_whole_pay_price)
        TextView txWholePayPrice;
        @BindView(R.id.tx_whole_pay_name)
        TextView txWholePayName;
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
         * The state label's colors as defined in the layout, saved before any bind changes them.
         */
        ColorStateList stateTextColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must follow ButterKnife.bind, because txWholeState is null until then.
            stateTextColors = txWholeState.getTextColors();
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Uses the first sub-order's name, so every entry needs at least one sub-order; an empty
        // list throws IndexOutOfBoundsException.
        holder.txMineWholeName.setText(wholelist.get(position).getSub_order().get(0).getSname());
        holder.txWholeState.setText(wholelist.get(position).getOrder_state_word());
        // Restores the layout color on every bind because a recycled holder may still carry
        // #666666 from a state 99 or 26 to 29 row.
        holder.txWholeState.setTextColor(holder.stateTextColors);
        // The state code must be non-null. A code matching none of the branches leaves the warning
        // and the extra-price list as they were. For state 2, the state description is shown as
        // the warning and the extra-price list is hidden.
        if ((wholelist.get(position).getOrder_state()).equals("2")) {
            holder.txCustomizedWarning.setVisibility(View.VISIBLE);
            holder.txCustomizedWarning.setText(wholelist.get(position).getOrder_state_desc());
            holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            holder.linWholePayMoney.setVisibility(View.GONE);
            holder.linWholeTotalMoney.setVisibility(View.GONE);
        } else if ((wholelist.get(position).getOrder_state()).equals("3")) {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            holder.txMineWholePrice.setText(wholelist.get(position).getTotal_product_price());
            // The extra-price list is shown only for a non-null, non-empty price list; every
            // branch except state 2 repeats this test.
            if (wholelist.get(position).getPrice_list() != null && wholelist.get(position).getPrice_list().size() > 0) {
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            } else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }

        } else if ((wholelist.get(position).getOrder_state()).equals("4")) {
            holder.txCustomizedWarning.setVisibility(View.VISIBLE);
            holder.txCustomizedWarning.setText(wholelist.get(position).getOrder_state_desc());
            if (wholelist.get(position).getPrice_list() != null && wholelist.get(position).getPrice_list().size() > 0) {
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            } else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }

            holder.linWholeTotalMoney.setVisibility(View.GONE);
        } else if ((wholelist.get(position).getOrder_state()).equals("5")) {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            if (wholelist.get(position).getPrice_list() != null && wholelist.get(position).getPrice_list().size() > 0) {
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            } else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
            holder.linWholeTotalMoney.setVisibility(View.GONE);
        } else if ((wholelist.get(position).getOrder_state()).equals("6")
                || (wholelist.get(position).getOrder_state()).equals("7")
                || (wholelist.get(position).getOrder_state()).equals("99")) {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            if ((wholelist.get(position).getOrder_state()).equals("99")) {
                // Within this branch only code 99 turns the state label grey; 6 and 7 keep the
                // layout color restored above.
                holder.txWholeState.setTextColor(Color.parseColor("#666666"));
            }
            holder.txMineWholePrice.setText(wholelist.get(position).getTotal_product_price());
            if (wholelist.get(position).getPrice_list() != null && wholelist.get(position).getPrice_list().size() > 0) {
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            } else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
            holder.linWholeTotalMoney.setVisibility(View.GONE);

        } else if ((wholelist.get(position).getOrder_state()).equals("8")) {
            // For state 8, the warning appears only when bill_state equals 2.
            if (wholelist.get(position).getBill_state() == 2) {

                holder.txCustomizedWarning.setVisibility(View.VISIBLE);
                holder.txCustomizedWarning.setText(wholelist.get(position).getOrder_state_desc());
            } else {
                holder.txCustomizedWarning.setVisibility(View.GONE);
            }
            if (wholelist.get(position).getPrice_list() != null && wholelist.get(position).getPrice_list().size() > 0) {
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            } else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
        } else if ((wholelist.get(position).getOrder_state()).equals("29")) {
            holder.txWholeState.setTextColor(Color.parseColor("#666666"));
            holder.txCustomizedWarning.setVisibility(View.GONE);

            // State 29 first hides the extra-price list and then re-decides it with the usual
            // test, so the final visibility follows the price list.
            holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            holder.linWholePayMoney.setVisibility(View.GONE);
            holder.linWholeTotalMoney.setVisibility(View.GONE);

            if (wholelist.get(position).getPrice_list() != null && wholelist.get(position).getPrice_list().size() > 0) {
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            } else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
        }else if ((wholelist.get(position).getOrder_state()).equals("28")||(wholelist.get(position).getOrder_state()).equals("27")||(wholelist.get(position).getOrder_state()).equals("26")) {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            holder.txWholeState.setTextColor(Color.parseColor("#666666"));
            holder.txMineWholePrice.setText(wholelist.get(position).getTotal_product_price());
            if (wholelist.get(position).getPrice_list() != null && wholelist.get(position).getPrice_list().size() > 0) {
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            } else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
            holder.linWholePayMoney.setVisibility(View.GONE);

        }
        // The action list must be non-null; an empty one hides the button strip.
        if (wholelist.get(position).getAction().size() > 0) {
            holder.floWholeState.setVisibility(View.VISIBLE);

            // The FlowLayout receives its own ArrayList copy, so later edits to the entry's action
            // list are not part of what is passed here.
            ArrayList<String> arrlist = new ArrayList<>(wholelist.get(position).getAction());
            holder.floWholeState.setAlignByCenter(0);
            holder.floWholeState.setAdapter(arrlist, R.layout.flow_order_state, new FlowLayout.FlowSetData() {

                @Override
                public void getCover(Object data, FlowLayout.FlowViewHolder holders, View view, int index) {

                    final TextView textView = holders.getView(R.id.tv_text);
                    final LinearLayout linear = holders.getView(R.id.lin_order_state);
                    if (data.toString().equals("cancel")) {
                        textView.setText("取消订单");
                        textView.setTextColor(Color.parseColor("#454545"));
                        linear.setBackgroundResource(R.drawable.cancle_order);

                    } else   if (data.toString().equals("pay")) {
                        textView.setText("付款");
                        textView.setTextColor(Color.parseColor("#FFA200"));
                        linear.setBackgroundResource(R.drawable.seach_entry);
                    } else   if (data.toString().equals("receiv")) {
                        textView.setText("确认收货");
                        textView.setTextColor(Color.parseColor("#FFA200"));
                        linear.setBackgroundResource(R.drawable.seach_entry);
                    }
                    // The click handler tells the actions apart by the label text set above, not
                    // by the action code, so changing a label means changing the matching
                    // comparison too.
                    linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Nothing happens unless IsClickUtils.ischeck() returns true. Each
                            // action passes the tag "whole" and the order number to
                            // MineOrderActivity, so context must be that activity or the cast
                            // throws ClassCastException.
                            if (IsClickUtils.ischeck()) {
                                if (textView.getText().toString().equals("取消订单")) {
                                    ((MineOrderActivity) context).CancleOrder("whole",wholelist.get(position).getOrdersn() );
                                } else if (textView.getText().toString().equals("付款")) {
                                    ((MineOrderActivity) context).PayOrder("whole", wholelist.get(position).getOrdersn());
                                } else if (textView.getText().toString().equals("确认收货")) {
                                    ((MineOrderActivity) context).ReceiptOrder("whole",wholelist.get(position).getOrdersn());
                                }
                            }

                        }
                    });
                }
            });
        } else {
            holder.floWholeState.setVisibility(View.GONE);
        }

        // This scan runs after the state branches and first hides the discount, payable and total
        // rows. As a result, those rows end up visible only if a matching name is found, whatever
        // the branches set earlier.
        List<OrderTrackingBean.Data.PriceList> order_price_list = wholelist.get(position).getPrice_list();
        holder.linOrderDiscount.setVisibility(View.GONE);
        holder.linWholePayMoney.setVisibility(View.GONE);
        holder.linWholeTotalMoney.setVisibility(View.GONE);

        if (order_price_list != null) {
            for (OrderTrackingBean.Data.PriceList order_price : order_price_list) {
                // Names are matched exactly; null, empty and unknown names are skipped. The three
                // payable names share one label and amount, so the last one in list order wins.
                // For example, [pay_total_order_price=100, pay_actual_price=80] leaves the row
                // showing the pay_actual_price label with 80.
                if (order_price.getName() != null && !order_price.getName().isEmpty()) {
                    if (order_price.getName().equals("total_order_price")) {
                        total_order_price = order_price.getVal();
                        holder.linWholeTotalMoney.setVisibility(View.VISIBLE);
                        holder.txWholeTotalPrice.setText(total_order_price);
                    } else if (order_price.getName().equals("pay_total_order_price")) {
                        pay_total_order_price = order_price.getVal();
                        holder.linWholePayMoney.setVisibility(View.VISIBLE);
                        holder.txWholePayName.setText("需支付");

                        holder.txWholePayPrice.setText(pay_total_order_price);
                    } else if (order_price.getName().equals("bill_price")) {
                        bill_price = order_price.getVal();
                        holder.linWholePayMoney.setVisibility(View.VISIBLE);
                        holder.txWholePayName.setText("本期需要支付");

                        holder.txWholePayPrice.setText(bill_price);
                    } else if (order_price.getName().equals("pay_actual_price")) {
                        pay_actual_price = order_price.getVal();
                        holder.linWholePayMoney.setVisibility(View.VISIBLE);
                        holder.txWholePayName.setText("实付款");

                        holder.txWholePayPrice.setText(pay_actual_price);
                    } else if (order_price.getName().equals("total_discount_price")) {
                        total_discount_price = order_price.getVal();
                        holder.linOrderDiscount.setVisibility(View.VISIBLE);
                        holder.txDiscount.setText(total_discount_price);
                    }

                }
            }
        }
        // A fresh layout manager and nested adapter are built on every bind, because a recycled
        // holder may now show another order's sub-orders. Nested scrolling is off so the inner
        // list does not scroll apart from the outer one.
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(context);
        holder.recyMineWhole.setLayoutManager(linearLayoutManage);
        holder.recyMineWhole.setNestedScrollingEnabled(false);
        holder.recyMineWhole.setHasFixedSize(true);

        TrackingDetailsAdapter adapter = new TrackingDetailsAdapter(context, wholelist.get(position).getSub_order(),projectId);
        holder.recyMineWhole.setAdapter(adapter);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details screen with the order number under the extra key ordersn.
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("ordersn", wholelist.get(position).getOrdersn());
                context.startActivity(intent);
            }
        });

        // Taps on the nested lists open the order details like the item itself
        holder.recyMineWhole.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP matters: it forwards a click to the row, so lifting a finger on
                // the sub-order list opens the details even after a drag. Returning false still
                // lets the RecyclerView handle the event itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        holder.itemView.performClick();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
        // Forwards touches on the extra-price list to the row in the same way.
        holder.recyMineWholeOtherPrice.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        holder.itemView.performClick();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so that list must be non-null.
        return wholelist.size();
    }
}
