/*
 * Binds the price and name TextViews of an OtherOrderAdapter.ViewHolder row by resource id, and
 * sets both fields back to null on unbind.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class OtherOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OtherOrderAdapter.ViewHolder target;

  @UiThread
  public OtherOrderAdapter$ViewHolder_ViewBinding(OtherOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the row layout or is not a TextView.
    target.txOtherOrderPrice = Utils.findRequiredViewAsType(source, R.id.tx_other_order_price, "field 'txOtherOrderPrice'", TextView.class);
    target.txOtherOrderName = Utils.findRequiredViewAsType(source, R.id.tx_other_order_name, "field 'txOtherOrderName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherOrderAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txOtherOrderPrice = null;
    target.txOtherOrderName = null;
  }
}
