/*
 * Connects the two view fields of BrandEntryAdapter.ViewHolder to the views with ids
 * tx_category_entry_name and lin_categoryentry in the item layout, and clears those fields again
 * on unbind.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class BrandEntryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BrandEntryAdapter.ViewHolder target;

  @UiThread
  public BrandEntryAdapter$ViewHolder_ViewBinding(BrandEntryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if source lacks the id or the view found is
    // of another type.
    target.txCategoryEntryName = Utils.findRequiredViewAsType(source, R.id.tx_category_entry_name, "field 'txCategoryEntryName'", TextView.class);
    target.linCategoryentry = Utils.findRequiredViewAsType(source, R.id.lin_categoryentry, "field 'linCategoryentry'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandEntryAdapter.ViewHolder target = this.target;
    // A second unbind is refused, because the target reference was already dropped by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txCategoryEntryName = null;
    target.linCategoryentry = null;
  }
}
