/*
 * Fills CategoryFragment's five view fields from a root view and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which fails if a view is missing or
 * has another type. unbind sets those fields and the stored target to null. unbind can succeed
 * only once per instance; a second call throws IllegalStateException.
 */
package com.fenlenor.shop.Home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // The quoted field description is used in the error message if this lookup fails.
    target.txHomeSeach = Utils.findRequiredViewAsType(source, R.id.tx_home_seach, "field 'txHomeSeach'", TextView.class);
    target.linSeach = Utils.findRequiredViewAsType(source, R.id.lin_seach, "field 'linSeach'", LinearLayout.class);
    target.recyCategory = Utils.findRequiredViewAsType(source, R.id.recy_category, "field 'recyCategory'", RecyclerView.class);
    target.recyTwoCategory = Utils.findRequiredViewAsType(source, R.id.recy_two_category, "field 'recyTwoCategory'", RecyclerView.class);
    target.refreshCate = Utils.findRequiredViewAsType(source, R.id.refresh_cate, "field 'refreshCate'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the check above and throws.
    this.target = null;

    target.txHomeSeach = null;
    target.linSeach = null;
    target.recyCategory = null;
    target.recyTwoCategory = null;
    target.refreshCate = null;
  }
}
