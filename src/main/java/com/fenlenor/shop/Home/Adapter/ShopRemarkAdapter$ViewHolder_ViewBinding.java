/*
 * Finds the remark row's edit field and delete label in an inflated view, stores them in a
 * ShopRemarkAdapter holder, and nulls them on unbind. A layout missing either id makes the
 * constructor throw. A second unbind call throws IllegalStateException, because target was already
 * cleared.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

@SuppressWarnings("unchecked")
public class ShopRemarkAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopRemarkAdapter.ViewHolder target;

  public ShopRemarkAdapter$ViewHolder_ViewBinding(ShopRemarkAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ediShoppingRemark = Utils.findRequiredViewAsType(source, R.id.edi_shopping_remark, "field 'ediShoppingRemark'", EditText.class);
    target.txShopremarkDelete = Utils.findRequiredViewAsType(source, R.id.tx_shopremark_delete, "field 'txShopremarkDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopRemarkAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ediShoppingRemark = null;
    target.txShopremarkDelete = null;
  }
}
