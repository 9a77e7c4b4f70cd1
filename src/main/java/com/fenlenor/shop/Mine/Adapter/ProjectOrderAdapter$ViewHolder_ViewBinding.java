/*
 * Wires the nine views of a ProjectOrderAdapter.ViewHolder to the children of one inflated item
 * view, and clears them again on unbind. Every lookup is required, so a layout without one of
 * these ids fails when the holder is created.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class ProjectOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectOrderAdapter.ViewHolder target;

  public ProjectOrderAdapter$ViewHolder_ViewBinding(ProjectOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each call finds the id under source and casts it to the given class. The quoted field name
    // appears in the exception when the view is missing or of another type.
    target.txProjectName = Utils.findRequiredViewAsType(source, R.id.tx_project_name, "field 'txProjectName'", TextView.class);
    target.txPlannedStartTime = Utils.findRequiredViewAsType(source, R.id.tx_planned_start_time, "field 'txPlannedStartTime'", TextView.class);
    target.txActualStartTime = Utils.findRequiredViewAsType(source, R.id.tx_actual_start_time, "field 'txActualStartTime'", TextView.class);
    target.txPlannedEndTime = Utils.findRequiredViewAsType(source, R.id.tx_planned_end_time, "field 'txPlannedEndTime'", TextView.class);
    target.txEndTime = Utils.findRequiredViewAsType(source, R.id.tx_end_time, "field 'txEndTime'", TextView.class);
    target.txProjectAdresss = Utils.findRequiredViewAsType(source, R.id.tx_project_adresss, "field 'txProjectAdresss'", TextView.class);
    target.imaProjiectOrder = Utils.findRequiredViewAsType(source, R.id.ima_projiect_order, "field 'imaProjiectOrder'", ImageView.class);
    target.txIngTotal = Utils.findRequiredViewAsType(source, R.id.tx_ing_total, "field 'txIngTotal'", TextView.class);
    target.txTotal = Utils.findRequiredViewAsType(source, R.id.tx_total, "field 'txTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    ProjectOrderAdapter.ViewHolder target = this.target;
    // unbind is single-use: the first call nulls target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the holder with no reference to the item views.
    target.txProjectName = null;
    target.txPlannedStartTime = null;
    target.txActualStartTime = null;
    target.txPlannedEndTime = null;
    target.txEndTime = null;
    target.txProjectAdresss = null;
    target.imaProjiectOrder = null;
    target.txIngTotal = null;
    target.txTotal = null;
  }
}
