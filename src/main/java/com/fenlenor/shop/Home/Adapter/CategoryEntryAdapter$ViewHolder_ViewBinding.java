/*
 * Fills txCategoryEntryName and linCategoryentry of CategoryEntryAdapter.ViewHolder during
 * ButterKnife.bind, finding each by id in the item view and checking its class. A missing id
 * raises an exception naming the field.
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

public class CategoryEntryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryEntryAdapter.ViewHolder target;

  @UiThread
  public CategoryEntryAdapter$ViewHolder_ViewBinding(CategoryEntryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txCategoryEntryName = Utils.findRequiredViewAsType(source, R.id.tx_category_entry_name, "field 'txCategoryEntryName'", TextView.class);
    target.linCategoryentry = Utils.findRequiredViewAsType(source, R.id.lin_categoryentry, "field 'linCategoryentry'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryEntryAdapter.ViewHolder target = this.target;
    // unbind may run once; a second call throws, and after the first the holder's view fields are
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txCategoryEntryName = null;
    target.linCategoryentry = null;
  }
}
