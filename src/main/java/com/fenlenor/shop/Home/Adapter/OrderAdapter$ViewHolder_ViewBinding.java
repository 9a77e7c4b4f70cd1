/*
 * Wires an order row's ViewHolder to the views of its inflated layout, and later detaches it. The
 * constructor looks up each of the eight views by id and stores it into the holder's fields. Each
 * lookup goes through Utils.findRequiredViewAsType, which fails when the view is absent or has
 * another type. unbind nulls those fields and the stored holder, so each binding can be cleared
 * only once.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class OrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which marks this binding as already cleared.
   */
  private OrderAdapter.ViewHolder target;

  public OrderAdapter$ViewHolder_ViewBinding(OrderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txOrderProname = Utils.findRequiredViewAsType(source, R.id.tx_order_proname, "field 'txOrderProname'", TextView.class);
    target.txOrderPeoname = Utils.findRequiredViewAsType(source, R.id.tx_order_peoname, "field 'txOrderPeoname'", TextView.class);
    target.txOrderPeophoto = Utils.findRequiredViewAsType(source, R.id.tx_order_peophoto, "field 'txOrderPeophoto'", TextView.class);
    target.txOrderAdress = Utils.findRequiredViewAsType(source, R.id.tx_order_adress, "field 'txOrderAdress'", TextView.class);
    target.txOrderShopnum = Utils.findRequiredViewAsType(source, R.id.tx_order_shopnum, "field 'txOrderShopnum'", TextView.class);
    target.recyOrderinfo = Utils.findRequiredViewAsType(source, R.id.recy_orderinfo, "field 'recyOrderinfo'", RecyclerView.class);
    target.relaOrderAdress = Utils.findRequiredViewAsType(source, R.id.rela_order_adress, "field 'relaOrderAdress'", RelativeLayout.class);
    target.txOrderNoadress = Utils.findRequiredViewAsType(source, R.id.tx_order_noadress, "field 'txOrderNoadress'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderAdapter.ViewHolder target = this.target;
    // A second unbind call fails here rather than silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches any later call.
    this.target = null;

    target.txOrderProname = null;
    target.txOrderPeoname = null;
    target.txOrderPeophoto = null;
    target.txOrderAdress = null;
    target.txOrderShopnum = null;
    target.recyOrderinfo = null;
    target.relaOrderAdress = null;
    target.txOrderNoadress = null;
  }
}
