/*
 * Renders a list of stage orders. Each row shows the first sub-order's name, the state text, an
 * optional customised-goods warning, price lines picked out of the order's price list, state
 * action buttons in a flow layout, and a nested list of the order's goods drawn by
 * TrackingDetailsAdapter. A tap on the row, or a finger lift over either nested list, opens
 * OrderDetailsActivity with the row's order number. The action buttons call back into
 * MineOrderActivity, so the context given to the constructor must be that activity. The list is
 * kept by reference and read at both bind time and click time.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.annotation.SuppressLint;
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

public class StagesAdapter extends RecyclerView.Adapter<StagesAdapter.ViewHolder> {

    /**
     * Held as passed in by the caller; every bind and every click looks up its position here.
     */
    private List<OrderTrackingBean.Data> stageslist;
    private Context context;
    private String projectId;
    /**
     * Written while the price list is parsed in onBindViewHolder and read only in that same pass,
     * so afterwards they hold the values of whichever row was bound last.
     */
    private String total_order_price,bill_price,pay_actual_price,total_discount_price;
    /**
     * projectId is passed unchanged to each nested TrackingDetailsAdapter, where it chooses
     * between standard and project pricing.
     */
    public StagesAdapter(Context context, List<OrderTrackingBean.Data> list, String projectId) {
        this.context = context;
        stageslist = list;
        this.projectId = projectId;
    }

    @NonNull
    @Override
    public StagesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent yet.
        View view= LayoutInflater.from(context).inflate(R.layout.item_mine_whole, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each view whose text or visibility depends on the data is set on every branch, because
     * holders are recycled and would otherwise keep an earlier row's state. The title reads the
     * first sub-order, so each order needs a non-empty sub_order list. order_state must be
     * non-null for the state "8" check.
     */
    @Override
    public void onBindViewHolder(@NonNull StagesAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        //标题
        holder.txMineWholeName.setText(stageslist.get(position).getSub_order().get(0).getSname());
        //订单状态
        holder.txWholeState.setText(stageslist.get(position).getOrder_state_word());
        //是否定制warn
        if (stageslist.get(position).getOrder_state().equals("8")){
            // Within state "8", the warning appears only when bill_state is 2, and its text is the
            // order's state description.
            if (stageslist.get(position).getBill_state() == 2){
                holder.txCustomizedWarning.setVisibility(View.VISIBLE);
                holder.txCustomizedWarning.setText(stageslist.get(position).getOrder_state_desc());
            }else {
                holder.txCustomizedWarning.setVisibility(View.GONE);
            }
            //商品总价
            holder.txMineWholePrice.setText(stageslist.get(position).getTotal_product_price());
            //其他价格列表
            if (stageslist.get(position).getPrice_list()!=null && stageslist.get(position).getPrice_list().size()>0){
                // For states other than "8", this list is hidden.
                holder.recyMineWholeOtherPrice.setVisibility(View.VISIBLE);
            }else {
                holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
            }
        }else {
            holder.txCustomizedWarning.setVisibility(View.GONE);
            // Cleared rather than hidden, so a recycled row does not show another order's goods
            // total.
            holder.txMineWholePrice.setText("");
            holder.recyMineWholeOtherPrice.setVisibility(View.GONE);
        }
        //其他价格
        holder.linWholeTotalMoney.setVisibility(View.GONE);
        // All optional price containers are hidden before the loop, and only names found in the
        // price list turn them back on; a name that is absent leaves its line hidden.
        holder.linWholePayMoney.setVisibility(View.GONE);
        holder.linOrderDiscount.setVisibility(View.GONE);
        if (stageslist.get(position).getPrice_list() != null) {
            // Entries are handled in list order, and names other than the four below are ignored.
            for (OrderTrackingBean.Data.PriceList priceList : stageslist.get(position).getPrice_list()) {
                // Null or empty names are skipped before the equals comparisons.
                if (priceList.getName()!=null && !priceList.getName().isEmpty()){
                    if (priceList.getName().equals("total_order_price")){
                        //订单总价
                        total_order_price = priceList.getVal();
                        // These containers are set GONE before the loop and VISIBLE here when
                        // their name is present.
                        holder.linWholeTotalMoney.setVisibility(View.VISIBLE);
                        holder.txWholeTotalPrice.setText(total_order_price);
                    }else if (priceList.getName().equals("bill_price")){
                        //本期付款
                        bill_price = priceList.getVal();
                        // bill_price and pay_actual_price share one container and label, so if
                        // both appear the later entry wins. For example, [bill_price 100,
                        // pay_actual_price 80] ends up showing the actual-payment label with 80.
                        holder.linWholePayMoney.setVisibility(View.VISIBLE);
                        holder.txWholePayName.setText("本期需要支付");
                        holder.txWholePayPrice.setText(bill_price);
                    }else if (priceList.getName().equals("pay_actual_price")){
                        //实付款
                        pay_actual_price = priceList.getVal();
                        holder.linWholePayMoney.setVisibility(View.VISIBLE);
                        holder.txWholePayName.setText("实付款");
                        holder.txWholePayPrice.setText(pay_actual_price);
                    }else if (priceList.getName().equals("total_discount_price")){
                        //折扣金额
                        total_discount_price = priceList.getVal();
                        holder.linOrderDiscount.setVisibility(View.VISIBLE);
                        holder.txDiscount.setText(total_discount_price);
                    }
                }
            }
        }

        //订单状态按钮
        if (stageslist.get(position).getAction().size()>0){
            // A non-empty action list shows the button flow; getAction must not return null.
            holder.floWholeState.setVisibility(View.VISIBLE);
            //流式布局
            ArrayList<String> list = new ArrayList<>(stageslist.get(position).getAction());
            holder.floWholeState.setAlignByCenter(0);
            holder.floWholeState.setAdapter(
                    list,
                    R.layout.flow_order_state,
                    new FlowLayout.FlowSetData() {
                        @Override
                        public void getCover(Object s, FlowLayout.FlowViewHolder flowViewHolder, View view, final int i) {
                            TextView textView = (TextView) flowViewHolder.getView(R.id.tv_text);
                            LinearLayout linearLayout = (LinearLayout) flowViewHolder.getView(R.id.lin_order_state);
                            // Each button's label, text colour and background depend only on the
                            // action string s. Strings other than cancel, pay and receiv leave the
                            // layout's defaults.
                            if (s.toString().equals("cancel")){
                                textView.setText("取消订单");
                                textView.setTextColor(Color.parseColor("#454545"));
                                linearLayout.setBackgroundResource(R.drawable.cancle_order);
                            }else if (s.toString().equals("pay")){
                                textView.setText("付款");
                                textView.setTextColor(Color.parseColor("#FFA200"));
                                linearLayout.setBackgroundResource(R.drawable.seach_entry);
                            }else if (s.toString().equals("receiv")){
                                textView.setText("确认收货");
                                textView.setTextColor(Color.parseColor("#FFA200"));
                                linearLayout.setBackgroundResource(R.drawable.seach_entry);
                            }
                            // The click handler branches on the label text set above, not on s, so
                            // changing a label in one place needs the same change in the other.
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A tap is acted on only when IsClickUtils.ischeck() returns
                                    // true; otherwise it does nothing.
                                    if (IsClickUtils.ischeck()){
                                        // All three calls pass "stages" and the ordersn of the
                                        // position captured when the row was bound.
                                        if (textView.getText().toString().equals("取消订单")){
                                            ((MineOrderActivity)context).CancleOrder("stages",stageslist.get(position).getOrdersn());
                                        }else if (textView.getText().toString().equals("付款")){
                                            ((MineOrderActivity)context).PayOrder("stages",stageslist.get(position).getOrdersn());
                                        }else if (textView.getText().toString().equals("确认收货")){
                                            ((MineOrderActivity)context).ReceiptOrder("stages",stageslist.get(position).getOrdersn());
                                        }
                                    }
                                }
                            });
                        }
                    });
        }else {
            // Hidden when there are no actions, so a recycled row does not keep another order's
            // buttons.
            holder.floWholeState.setVisibility(View.GONE);
        }
        //子订单商品列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // A new layout manager and a new adapter are attached on every bind, so the nested list
        // always shows this row's sub-orders.
        holder.recyMineWhole.setLayoutManager(manager);
        // With nested scrolling off, drags on the inner list do not scroll it separately from the
        // outer list.
        holder.recyMineWhole.setNestedScrollingEnabled(false);
        holder.recyMineWhole.setHasFixedSize(true);
        TrackingDetailsAdapter trackingDetailsAdapter = new TrackingDetailsAdapter(context,stageslist.get(position).getSub_order(),projectId);
        holder.recyMineWhole.setAdapter(trackingDetailsAdapter);

        //点击进入订单详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time to choose the order number sent as the
                // "ordersn" extra.
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("ordersn",stageslist.get(position).getOrdersn());
                context.startActivity(intent);
            }
        });
        //rview滑动冲突
        holder.recyMineWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Turns a finger lift over the nested goods list into a row click, which opens the
                // same details screen as tapping the row.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.itemView.performClick();
                }
                // Returning false leaves the event to the list's normal touch handling.
                return false;
            }
        });
        //rview滑动冲突
        holder.recyMineWholeOtherPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same replay for the other-price list, so taps there also open the order details.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.itemView.performClick();
                }
                return false;
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per stage order; the list must not be null.
        return stageslist.size();
    }

    /**
     * Fields are package-private so the binding class in this package can assign them, and they
     * are null after unbind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_mine_whole_name)//标题
        TextView txMineWholeName;
        @BindView(R.id.tx_whole_state)//订单状态
        TextView txWholeState;
        @BindView(R.id.recy_mine_whole)//子订单商品列表
        RecyclerView recyMineWhole;
        @BindView(R.id.tx_mine_whole_price)
        TextView txMineWholePrice;
        @BindView(R.id.lin_mine_whole_money)//商品总价
        LinearLayout linMineWholeMoney;
        @BindView(R.id.recy_mine_whole_other_price)//其他价格
        RecyclerView recyMineWholeOtherPrice;
        @BindView(R.id.tx_whole_total_price)//总价
        TextView txWholeTotalPrice;
        @BindView(R.id.lin_whole_total_money)//总价容器
        LinearLayout linWholeTotalMoney;
        @BindView(R.id.lin_whole_pay_money)//付款容器
        LinearLayout linWholePayMoney;
        @BindView(R.id.tx_whole_pay_price)//支付金额
        TextView txWholePayPrice;
        @BindView(R.id.flo_whole_state)//状态按钮
        FlowLayout floWholeState;
        @BindView(R.id.tx_whole_pay_name)//支付名
        TextView txWholePayName;
        @BindView(R.id.tx_whole_total_name)//订单合计总金额type
        TextView txWholeTotalName;
        @BindView(R.id.tx_customized_warning)//定制商品警告
        TextView txCustomizedWarning;
        @BindView(R.id.rela_order_info)
        RelativeLayout relaOrderInfo;
        @BindView(R.id.tx_discount)//折扣
        TextView txDiscount;
        @BindView(R.id.lin_order_discount)//折扣
        LinearLayout linOrderDiscount;
        @BindView(R.id.tx_measure)//测量数
        TextView txMeasure;
        @BindView(R.id.lin_order_measure)//测量容器
        LinearLayout linOrderMeasure;
        @BindView(R.id.tx_measure_name)//测量名
        TextView txMeasureName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills every @BindView field at creation, so a missing id in item_mine_whole fails
            // when the holder is built, not when it is bound.
            ButterKnife.bind(this, itemView);
        }
    }
}
