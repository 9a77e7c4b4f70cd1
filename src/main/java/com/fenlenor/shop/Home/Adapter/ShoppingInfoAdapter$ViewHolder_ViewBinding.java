/*
 * Finds the store row's select icon, select area, store-name text and nested goods list in an
 * inflated view, and stores them in a ShoppingInfoAdapter holder. Unbind nulls all four fields.
 * Every lookup is required, so a layout missing one of the ids makes construction throw. A second
 * unbind throws IllegalStateException because target was already cleared.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

@SuppressWarnings("unchecked")
public class ShoppingInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShoppingInfoAdapter.ViewHolder target;

  public ShoppingInfoAdapter$ViewHolder_ViewBinding(ShoppingInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imaShopSelect = Utils.findRequiredViewAsType(source, R.id.ima_shop_select, "field 'imaShopSelect'", ImageView.class);
    target.linShopSelect = Utils.findRequiredViewAsType(source, R.id.lin_shop_Select, "field 'linShopSelect'", LinearLayout.class);
    target.txShopName = Utils.findRequiredViewAsType(source, R.id.tx_shop_name, "field 'txShopName'", TextView.class);
    // This nested RecyclerView is where ShoppingInfoAdapter installs the per-store goods adapter
    // on each bind.
    target.recyShopInfo = Utils.findRequiredViewAsType(source, R.id.recy_shop_info, "field 'recyShopInfo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShoppingInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imaShopSelect = null;
    target.linShopSelect = null;
    target.txShopName = null;
    target.recyShopInfo = null;
  }
}
