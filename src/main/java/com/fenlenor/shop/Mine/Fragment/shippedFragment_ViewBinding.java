/*
 * Connects the four views that shippedFragment declares with @BindView to the matching ids in its
 * layout, and unbind sets those fields back to null.
 */
package com.fenlenor.shop.Mine.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;

public class shippedFragment_ViewBinding implements Unbinder {
  private shippedFragment target;

  public shippedFragment_ViewBinding(shippedFragment target, View source) {
    this.target = target;

    // Each field is found by id under source and cast to the requested class. The quoted name
    // identifies the field in the error thrown when the view is absent or has the wrong type.
    target.recyShipped = Utils.findRequiredViewAsType(source, R.id.recy_shipped, "field 'recyShipped'", RecyclerView.class);
    target.refreshShipped = Utils.findRequiredViewAsType(source, R.id.refresh_shipped, "field 'refreshShipped'", SmartRefreshLayout.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    shippedFragment target = this.target;
    // Unbinding twice fails here, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the old view tree.
    target.recyShipped = null;
    target.refreshShipped = null;
    target.linNoContent = null;
    target.linNoWork = null;
  }
}
