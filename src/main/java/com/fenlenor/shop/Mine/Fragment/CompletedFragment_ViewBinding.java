/*
 * Connects a CompletedFragment to its views. The constructor looks up the list, the refresh layout
 * and both panels in source by ID and stores them in the fragment's fields, and unbind clears them
 * again. Utils.findRequiredViewAsType throws an exception naming the field when a view is missing
 * or has the wrong type.
 */
package com.fenlenor.shop.Mine.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;

public class CompletedFragment_ViewBinding implements Unbinder {
  private CompletedFragment target;

  public CompletedFragment_ViewBinding(CompletedFragment target, View source) {
    this.target = target;

    target.recyCompleted = Utils.findRequiredViewAsType(source, R.id.recy_completed, "field 'recyCompleted'", RecyclerView.class);
    target.refreshCompleted = Utils.findRequiredViewAsType(source, R.id.refresh_completed, "field 'refreshCompleted'", SmartRefreshLayout.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CompletedFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyCompleted = null;
    target.refreshCompleted = null;
    target.linNoContent = null;
    target.linNoWork = null;
  }
}
