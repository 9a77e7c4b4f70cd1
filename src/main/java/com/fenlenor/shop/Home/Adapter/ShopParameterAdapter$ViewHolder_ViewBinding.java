/*
 * Looks up the holder's three parameter views in an inflated row and assigns them to the holder's
 * fields, then nulls them again on unbind. Each lookup is required, so a row layout missing one of
 * the ids makes the constructor throw. Unbind may run only once: a second call finds target
 * already null and throws IllegalStateException.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

@SuppressWarnings("unchecked")
public class ShopParameterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopParameterAdapter.ViewHolder target;

  public ShopParameterAdapter$ViewHolder_ViewBinding(ShopParameterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txShopParameter = Utils.findRequiredViewAsType(source, R.id.tx_shop_parameter, "field 'txShopParameter'", TextView.class);
    target.viewParameter = Utils.findRequiredView(source, R.id.view_parameter, "field 'viewParameter'");
    target.txShopParameterDetails = Utils.findRequiredViewAsType(source, R.id.tx_shop_parameter_details, "field 'txShopParameterDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopParameterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txShopParameter = null;
    target.viewParameter = null;
    target.txShopParameterDetails = null;
  }
}
