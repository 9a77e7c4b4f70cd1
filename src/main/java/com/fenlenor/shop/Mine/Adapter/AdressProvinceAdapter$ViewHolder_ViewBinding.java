/*
 * Binds the name text and the clickable container of each AdressProvinceAdapter row into its
 * ViewHolder by id, and sets both fields to null on unbind.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class AdressProvinceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdressProvinceAdapter.ViewHolder target;

  public AdressProvinceAdapter$ViewHolder_ViewBinding(AdressProvinceAdapter.ViewHolder target,
      View source) {
    // The holder is kept for unbind; once it is null, the bindings count as released.
    this.target = target;

    // This fails with an exception if item_adress_area lacks this id or the view there is not a
    // TextView.
    target.txAdressArea = Utils.findRequiredViewAsType(source, R.id.tx_adress_area, "field 'txAdressArea'", TextView.class);
    target.linAdressSelect = Utils.findRequiredViewAsType(source, R.id.lin_adress_select, "field 'linAdressSelect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdressProvinceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txAdressArea = null;
    target.linAdressSelect = null;
  }
}
