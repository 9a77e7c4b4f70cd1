/*
 * Fills a RecyclerView with order rows built from a list of OrderTrackingBean.Data. Each bind
 * shows the first sub-order's name and the state word. For order state "6" it also reads named
 * price entries into the total, pay and discount views. Action strings become buttons in a
 * FlowLayout, and those buttons call back into MineOrderActivity. The sub-orders go into a nested
 * RecyclerView through TrackingDetailsAdapter. A tap on the row, or a touch ending on either inner
 * list, opens OrderDetailsActivity for that order number.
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

public class ShippedAdapter extends RecyclerView.Adapter<ShippedAdapter.ViewHolder> {


    /**
     * Used to inflate rows and to start OrderDetailsActivity. Action clicks also cast it to
     * MineOrderActivity, so any other context type throws ClassCastException when an action button
     * is tapped.
     */
    private Context context;
    /**
     * Held by reference, not copied. getItemCount and each bind read the caller's current list,
     * and click listeners index into it at click time using the position captured when the row was
     * bound.
     */
    private List<OrderTrackingBean.Data> shippedlist;
    /**
     * These four price strings belong to the adapter, not to a row. Each bind of a state "6" order
     * overwrites them with that row's matching entries, so they hold values from whichever row was
     * bound most recently.
     */
    private String pay_total_order_price;
    private String total_order_price;
    private String pay_actual_price;
    private String total_discount_price;
    /**
     * Only passed through to each row's TrackingDetailsAdapter.
     */
    private String projectId;



    public ShippedAdapter(Context context, List<OrderTrackingBean.Data> shippedlist,String projectId) {
        this.context = context;
        this.shippedlist = shippedlist;
        this.projectId = projectId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the row still
        // gets layout params from parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_whole, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The row title comes from the first sub-order, so every order needs a non-empty sub_order
        // list or get(0) throws.
        holder.txMineWholeName.setText((shippedlist.get(position).getSub_order().get(0).getSname()));
        holder.txWholeState.setText(shippedlist.get(position).getOrder_state_word());
        // Both rows are hidden at the start of every bind and shown again only by matching price
        // entries. This stops a recycled holder from keeping them from an earlier order.
        holder.linOrderDiscount.setVisibility(View.GONE);
        holder.linWholePayMoney.setVisibility(View.GONE);

        //定制提示
        if (shippedlist.get(position).getOrder_state().equals("6")) {
            // Only order state "6" reads the price list; other states leave every price view here
            // untouched. getOrder_state must not return null, or equals throws.
            holder.txCustomizedWarning.setVisibility(View.GONE);
            holder.txMineWholePrice.setText(shippedlist.get(position).getTotal_product_price());
            // A null list and an empty list are handled the same way: no extra prices, and the
            // other-price list is hidden.
            if (shippedlist.get(position).getPrice_list()!=null&&shippedlist.get(position).getPrice_list().size()>0) {
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);


                Iterator<OrderTrackingBean.Data.PriceList> iterator = new ArrayList<OrderTrackingBean.Data.PriceList>(shippedlist.get(position).getPrice_list()).iterator(); // 获取列表的迭代器
                while (iterator.hasNext()) {
                    OrderTrackingBean.Data.PriceList item = iterator.next(); // 获取当前遍历到的元素

                    if (item.getName() != null && !item.getName().isEmpty()) { // 检查 name 是否非空
                        // Entries are matched by exact name and any other name is skipped. Both
                        // pay entries write to the same pay row, so the later one in the list
                        // wins. For example, with [total_order_price=100,
                        // pay_total_order_price=80] the total text becomes 100 and the pay row
                        // shows 需支付 with 80.
                        if (item.getName().equals("total_order_price")) {
                            total_order_price = item.getVal();
                            holder.txWholeTotalPrice.setText(total_order_price);
                        } else if (item.getName().equals("pay_actual_price")) {
                            pay_actual_price = item.getVal();
                            holder.linWholePayMoney.setVisibility(View.VISIBLE);
                            holder.txWholePayName.setText("实付款");
                            holder.txWholePayPrice.setText(pay_actual_price);
                            // This removes the entry from a copy, so the order bean itself is
                            // not changed by binding.
                            iterator.remove(); // 安全地删除当前元素
                        } else if (item.getName().equals("pay_total_order_price")) {
                            pay_total_order_price = item.getVal();
                            holder.linWholePayMoney.setVisibility(View.VISIBLE);
                            holder.txWholePayName.setText("需支付");
                            holder.txWholePayPrice.setText(pay_total_order_price);
                        } else if (item.getName().equals("total_discount_price")) {
                            // The discount row appears only when this entry exists, undoing the
                            // GONE set at the start of the bind.
                            total_discount_price = item.getVal();
                            holder.linOrderDiscount.setVisibility(View.VISIBLE);
                            holder.txDiscount.setText(total_discount_price);
                        }
                    }
                }

            }else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
            // For state "6" the total container is hidden whether or not a total_order_price entry
            // was found.
            holder.linWholeTotalMoney.setVisibility(View.GONE);
        }

        // getAction must not be null. A non-empty list shows one button per action string; an
        // empty list hides the flow layout.
        if (shippedlist.get(position).getAction().size() > 0) {
            holder.floWholeState.setVisibility(View.VISIBLE);
            // The flow layout gets its own copy rather than the bean's list.
            List<String> orderStateList = new ArrayList<String>(shippedlist.get(position).getAction());
            holder.floWholeState.setAlignByCenter(0);
            holder.floWholeState.setAdapter(orderStateList,
                    R.layout.flow_order_state,
                    new FlowLayout.FlowSetData() {
                        @Override
                        public void getCover(java.lang.Object o, FlowLayout.FlowViewHolder holder, View view, int index) {
                            TextView textView =(TextView) holder.getView(R.id.tv_text);
                            LinearLayout view2 =(LinearLayout) holder.getView(R.id.lin_order_state);

                            if (o.toString().equals("cancel")) {
                                textView.setText("取消订单");
                                textView.setTextColor(Color.parseColor("#454545"));
                                view2.setBackgroundResource(R.drawable.cancle_order);
                            } else if (o.toString().equals("pay")) {
                                textView.setText("付款");
                                textView.setTextColor(Color.parseColor("#FFA200"));
                                view2.setBackgroundResource(R.drawable.seach_entry);
                            } else if (o.toString().equals("receiv")) {
                                textView.setText("确认收货");
                                textView.setTextColor(Color.parseColor("#FFA200"));
                                view2.setBackgroundResource(R.drawable.seach_entry);
                            }
                            // The click handler decides by the label text, not by o. The three
                            // labels set above must therefore equal the strings compared in
                            // onClick.
                            view2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Nothing happens unless IsClickUtils.ischeck() returns true.
                                    // Each action passes the literal "shipped" and the order
                                    // number at the position captured at bind time.
                                    if (IsClickUtils.ischeck()) {
                                        if (textView.getText().toString().equals("取消订单")) {
                                            ((MineOrderActivity)context).CancleOrder("shipped", shippedlist.get(position).getOrdersn());
                                        } else if (textView.getText().toString().equals("付款")) {
                                            ((MineOrderActivity)context).PayOrder("shipped", shippedlist.get(position).getOrdersn());
                                        } else if (textView.getText().toString().equals("确认收货")) {
                                            ((MineOrderActivity)context).ReceiptOrder("shipped", shippedlist.get(position).getOrdersn());
                                        }
                                    }
                                }
                            });

                        }
                    });

        } else {
            holder.floWholeState.setVisibility(View.GONE);
        }

        //整单产品recycleview
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // A new layout manager and a new TrackingDetailsAdapter are created on every bind, so a
        // recycled holder always shows the current order's sub_order list. Turning off nested
        // scrolling lets the outer list handle scrolling.
        holder.recyMineWhole.setLayoutManager(layoutManager);
        holder.recyMineWhole.setNestedScrollingEnabled(false);
        holder.recyMineWhole.setHasFixedSize(true);//item高度固定
        TrackingDetailsAdapter adapter = new TrackingDetailsAdapter(context, shippedlist.get(position).getSub_order(),projectId);
        holder.recyMineWhole.setAdapter(adapter);
        // Tapping the row opens OrderDetailsActivity with the order number under the extra key
        // "ordersn".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("ordersn", shippedlist.get(position).getOrdersn());
                context.startActivity(intent);
            }
        });
        //内层recycle拦截事件传给外层
        holder.recyMineWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any gesture on the inner list that ends in ACTION_UP, including a drag, forwards
                // a row click and so opens the details screen.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 模拟点击外层view的点击事件
                    holder.itemView.performClick();
                }
                // Returning false leaves the event unconsumed, so the inner RecyclerView still
                // handles its own touches.
                return false;
            }
        });
        // Does the same forwarding for the extra-price list, so a touch ending there also opens
        // the order details.
        holder.recyMineWholeOtherPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 模拟点击外层view的点击事件
                    holder.itemView.performClick();
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Read directly from the shared list each time. After changing that list, the caller still
        // has to notify the adapter.
        return shippedlist.size();
    }

    /**
     * Holds the row's widgets in package-private fields. ButterKnife fills them through
     * ShippedAdapter$ViewHolder_ViewBinding, which throws if any of these ids is missing from the
     * inflated row.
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
            // Binding in the constructor makes every field usable before onBindViewHolder runs.
            // The returned Unbinder is discarded, so nothing in this class clears the bindings.
            ButterKnife.bind(this, itemView);
        }
    }
}
