/*
 * Fills the three view fields of CategoryAdapter.ViewHolder when its constructor calls
 * ButterKnife.bind, which finds this class by the holder's class name. If an id is absent from the
 * item layout, each lookup fails with an exception naming the field. The typed lookups also check
 * the view's class.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.ViewHolder target;

  @UiThread
  public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.viewCategory = Utils.findRequiredView(source, R.id.view_category, "field 'viewCategory'");
    target.txCategoryList = Utils.findRequiredViewAsType(source, R.id.tx_category_list, "field 'txCategoryList'", TextView.class);
    target.relaCateList = Utils.findRequiredViewAsType(source, R.id.rela_cate_list, "field 'relaCateList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.ViewHolder target = this.target;
    // A second unbind throws; after the first, the holder no longer refers to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewCategory = null;
    target.txCategoryList = null;
    target.relaCateList = null;
  }
}
