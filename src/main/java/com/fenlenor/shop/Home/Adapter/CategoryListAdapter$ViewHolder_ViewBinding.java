/*
 * Binds imaCategoryList and txCategoryList of CategoryListAdapter.ViewHolder by id from the item
 * view when ButterKnife.bind runs in its constructor. It checks that each view has the expected
 * class and fails with the field name when an id is absent.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class CategoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryListAdapter.ViewHolder target;

  @UiThread
  public CategoryListAdapter$ViewHolder_ViewBinding(CategoryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imaCategoryList = Utils.findRequiredViewAsType(source, R.id.ima_category_list, "field 'imaCategoryList'", ImageView.class);
    target.txCategoryList = Utils.findRequiredViewAsType(source, R.id.tx_category_list, "field 'txCategoryList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryListAdapter.ViewHolder target = this.target;
    // A second unbind throws; the first one drops the holder's view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imaCategoryList = null;
    target.txCategoryList = null;
  }
}
