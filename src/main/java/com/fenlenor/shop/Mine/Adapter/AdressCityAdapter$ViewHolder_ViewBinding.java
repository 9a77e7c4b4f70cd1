/*
 * Looks up the text and container views of one AdressCityAdapter row by id and puts them into its
 * ViewHolder, then sets both fields to null when unbind is called.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class AdressCityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdressCityAdapter.ViewHolder target;

  public AdressCityAdapter$ViewHolder_ViewBinding(AdressCityAdapter.ViewHolder target,
      View source) {
    // The holder is kept so unbind can clear the same fields; a null value means the bindings were
    // already released.
    this.target = target;

    // Both lookups throw if the inflated row lacks the id or holds a view of a different type.
    target.txAdressArea = Utils.findRequiredViewAsType(source, R.id.tx_adress_area, "field 'txAdressArea'", TextView.class);
    target.linAdressSelect = Utils.findRequiredViewAsType(source, R.id.lin_adress_select, "field 'linAdressSelect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdressCityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txAdressArea = null;
    target.linAdressSelect = null;
  }
}
