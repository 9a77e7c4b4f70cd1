/*
 * Shows one row per shop group of an order. Each element of shoppinglist is a list of order lines,
 * and the row's shop name, type, remark and ids are read from its first line. Binding a row sums
 * the lines' total and discount prices, fills a nested OrderCommodityAdapter with the same lines,
 * and loads the group's remark into an EditText. One shared TextWatcher is added when a row is
 * attached and removed when it is detached. It reports each remark edit to the hosting
 * OrderActivity, using etFocusPos, the row whose remark field last gained focus, to choose the
 * group.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlenor.shop.Home.Bean.OrderBean;
import com.fenlenor.shop.Home.OrderActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.DoubleUtil;

import java.util.List;

/**
 * 订单适配器的嵌套适配器
 */

public class OrderShoppingAdapter extends RecyclerView.Adapter<OrderShoppingAdapter.ViewHolder> {
    private Context context;
    /**
     * Outer list has one entry per shop group. Each inner list must be non-empty, because binding
     * and the watcher both read get(0).
     */
    private List<List<OrderBean.OrderList>> shoppinglist;
    //一级适配器下标
    private int proPosition;
    private final InputMethodManager inputMethodManager;
    /**
     * Row index whose remark field last gained focus. It starts at 0, so until a focus change
     * happens the watcher reports edits against the first group.
     */
    private int etFocusPos;

    public OrderShoppingAdapter(Context context, List<List<OrderBean.OrderList>> shoppinglist, int proPosition) {
        this.context = context;
        this.shoppinglist = shoppinglist;
        this.proPosition = proPosition;
        // Fetched once so onViewDetachedFromWindow can hide the soft keyboard.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_shopinfo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txOrderShopname.setText(shoppinglist.get(position).get(0).getSname());
        // Type "2" groups hide the shop-total panel and skip the price and discount sums entirely.
        if (shoppinglist.get(position).get(0).getType().equals("2")) {
            holder.linOrderShopall.setVisibility(View.GONE);
        } else {
            holder.linOrderShopall.setVisibility(View.VISIBLE);
            double price = 0;
            double discount = 0;
            for (int i = 0; i < shoppinglist.get(position).size(); i++) {
                // Prices arrive as strings and are parsed line by line; a non-numeric string
                // throws NumberFormatException. Example: totals "12.5" and "7.5" sum to 20.0, and
                // discounts "1" and "0" sum to 1.0.
                price = DoubleUtil.add(Double.parseDouble(shoppinglist.get(position).get(i).getTotal_price()), price);
                discount = DoubleUtil.add(Double.parseDouble(shoppinglist.get(position).get(i).getTotal_discount_price()), discount);
            }
            //店铺合计
            if (price == 0) {
                // A zero sum, for example when every line is priced "0", hides the whole total
                // panel instead of showing 0.
                holder.linOrderShopall.setVisibility(View.GONE);
            } else {
                holder.txShopallPrice.setText(DoubleUtil.getFloorDoubleToString(price, 2));
            }
            //优惠
            if (discount > 0) {
                holder.linOrderDiscount.setVisibility(View.VISIBLE);
                holder.txDiscount.setText(DoubleUtil.getFloorDoubleToString(discount, 2));
            } else {
                holder.linOrderDiscount.setVisibility(View.GONE);
            }
        }
        //备注
        if (holder.ediOrderRemarks.getTag() != null && holder.ediOrderRemarks.getTag() instanceof TextWatcher) {
            // Removes any TextWatcher kept in the field's tag before the stored remark is set, so
            // that watcher does not fire for the programmatic setText.
            holder.ediOrderRemarks.removeTextChangedListener((TextWatcher) holder.ediOrderRemarks.getTag());
        }
        holder.ediOrderRemarks.setText(shoppinglist.get(position).get(0).getRemark());
        holder.ediOrderRemarks.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // position is captured at bind time, so gaining focus records the row index this
                // holder was bound for.
                if (hasFocus) etFocusPos = position;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.recyOrderShopping.setLayoutManager(linearLayoutManager);
        holder.recyOrderShopping.setNestedScrollingEnabled(false);
        holder.recyOrderShopping.setHasFixedSize(true);
        // A fresh inner adapter is built on every bind over this group's lines, with proPosition
        // and this row's position passed along.
        OrderCommodityAdapter adapter = new OrderCommodityAdapter(context, shoppinglist.get(position), proPosition, position);
        holder.recyOrderShopping.setAdapter(adapter);

    }

    /**
     * One watcher is shared by all rows and reads etFocusPos at edit time rather than knowing its
     * own row. A row's edits are therefore attributed to that row only when it is the one that
     * last gained focus.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Each change sends the full text, the focused group's project, shop and sku ids, and both
        // indexes to OrderActivity.AddRemark. context must be an OrderActivity, or the cast throws
        // ClassCastException.
        @Override
        public void afterTextChanged(Editable s) {
            ((OrderActivity) context).AddRemark(s.toString(), shoppinglist.get(etFocusPos).get(0).getProject_id(), shoppinglist.get(etFocusPos).get(0).getSid(),
                    shoppinglist.get(etFocusPos).get(0).getSku_id(), proPosition, etFocusPos);
        }
    };

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The watcher is attached only while the row is on screen, paired with its removal in
        // onViewDetachedFromWindow.
        holder.ediOrderRemarks.addTextChangedListener(textWatcher);
        // When the row that held focus comes back on screen, for example after recycling, this
        // restores focus and puts the cursor at the end of the text.
        if (etFocusPos == holder.getAdapterPosition()) {
            holder.ediOrderRemarks.requestFocus();
            holder.ediOrderRemarks.setSelection(holder.ediOrderRemarks.getText().length());
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.ediOrderRemarks.removeTextChangedListener(textWatcher);
        // Focus is always cleared from a detached field. The keyboard is hidden only when the
        // detached row is the one recorded as being edited.
        holder.ediOrderRemarks.clearFocus();
        if (etFocusPos == holder.getAdapterPosition()) {
            inputMethodManager.hideSoftInputFromWindow(holder.ediOrderRemarks.getWindowToken(), 0);
        }
    }

    @Override
    public int getItemCount() {
        return shoppinglist.size();
    }


    /**
     * Holds the item views. ButterKnife fills the annotated fields in the constructor, so they are
     * non-null once the holder is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tx_order_shopname)
        TextView txOrderShopname;
        @BindView(R.id.recy_order_shopping)
        RecyclerView recyOrderShopping;
        @BindView(R.id.tx_shopall_price)
        TextView txShopallPrice;
        @BindView(R.id.edi_order_remarks)
        EditText ediOrderRemarks;
        @BindView(R.id.lin_order_shopall)
        LinearLayout linOrderShopall;
        @BindView(R.id.tx_discount)
        TextView txDiscount;
        @BindView(R.id.lin_order_discount)
        LinearLayout linOrderDiscount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
