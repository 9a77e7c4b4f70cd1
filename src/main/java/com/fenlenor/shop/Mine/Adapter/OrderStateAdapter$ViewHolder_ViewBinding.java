/*
 * Binds the three views of an order-state row into the matching fields of an
 * OrderStateAdapter.ViewHolder by resource id, and clears those fields again on unbind.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class OrderStateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderStateAdapter.ViewHolder target;

  @UiThread
  public OrderStateAdapter$ViewHolder_ViewBinding(OrderStateAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the row layout or has another view
    // type; the quoted text names the field in that error.
    target.imaOrderDetailsState = Utils.findRequiredViewAsType(source, R.id.ima_order_details_state, "field 'imaOrderDetailsState'", ImageView.class);
    target.txOrderDetailsState = Utils.findRequiredViewAsType(source, R.id.tx_order_details_state, "field 'txOrderDetailsState'", TextView.class);
    target.imaOrderDetailsProcess = Utils.findRequiredViewAsType(source, R.id.ima_order_details_process, "field 'imaOrderDetailsProcess'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStateAdapter.ViewHolder target = this.target;
    // Unbinding is allowed only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imaOrderDetailsState = null;
    target.txOrderDetailsState = null;
    target.imaOrderDetailsProcess = null;
  }
}
