/*
 * Binds the four views a MeasureFragment uses from its inflated layout, looking each up by id and
 * casting it to its field's type, and clears them again on unbind. The constructor must run with
 * the fragment's root view before those fields are read.
 */
package com.fenlenor.shop.Mine.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;

public class MeasureFragment_ViewBinding implements Unbinder {
  private MeasureFragment target;

  public MeasureFragment_ViewBinding(MeasureFragment target, View source) {
    this.target = target;

    target.recyMeasure = Utils.findRequiredViewAsType(source, R.id.recy_measure, "field 'recyMeasure'", RecyclerView.class);
    target.refreshMeasure = Utils.findRequiredViewAsType(source, R.id.refresh_measure, "field 'refreshMeasure'", SmartRefreshLayout.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MeasureFragment target = this.target;
    // The target field is nulled on the first unbind, so a second unbind throws; each binding may
    // be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyMeasure = null;
    target.refreshMeasure = null;
    target.linNoContent = null;
    target.linNoWork = null;
  }
}
