/*
 * Wires an OrderShoppingAdapter.ViewHolder to its item layout. The constructor looks up seven
 * views in source by resource id and stores each one in the matching holder field. unbind() nulls
 * those same fields so the holder stops referencing the views; it can run only once, because a
 * second call throws.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class OrderShoppingAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind() sets this to null to mark the binding as cleared.
   */
  private OrderShoppingAdapter.ViewHolder target;

  public OrderShoppingAdapter$ViewHolder_ViewBinding(OrderShoppingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires source to contain a view with this id and of the stated type; the
    // quoted field name appears in the failure message.
    target.txOrderShopname = Utils.findRequiredViewAsType(source, R.id.tx_order_shopname, "field 'txOrderShopname'", TextView.class);
    target.recyOrderShopping = Utils.findRequiredViewAsType(source, R.id.recy_order_shopping, "field 'recyOrderShopping'", RecyclerView.class);
    target.txShopallPrice = Utils.findRequiredViewAsType(source, R.id.tx_shopall_price, "field 'txShopallPrice'", TextView.class);
    target.linOrderShopall = Utils.findRequiredViewAsType(source, R.id.lin_order_shopall, "field 'linOrderShopall'", LinearLayout.class);
    target.ediOrderRemarks = Utils.findRequiredViewAsType(source, R.id.edi_order_remarks, "field 'ediOrderRemarks'", EditText.class);
    target.txDiscount = Utils.findRequiredViewAsType(source, R.id.tx_discount, "field 'txDiscount'", TextView.class);
    target.linOrderDiscount = Utils.findRequiredViewAsType(source, R.id.lin_order_discount, "field 'linOrderDiscount'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderShoppingAdapter.ViewHolder target = this.target;
    // Guards against a second unbind(): the first call clears target, so a repeat call throws
    // IllegalStateException instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txOrderShopname = null;
    target.recyOrderShopping = null;
    target.txShopallPrice = null;
    target.linOrderShopall = null;
    target.ediOrderRemarks = null;
    target.txDiscount = null;
    target.linOrderDiscount = null;
  }
}
