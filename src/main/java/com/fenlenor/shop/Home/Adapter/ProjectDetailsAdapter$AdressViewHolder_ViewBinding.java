/*
 * Connects the five text views of ProjectDetailsAdapter.AdressViewHolder to the item view by id:
 * project name, planned start, actual start, planned end and address. unbind() nulls those fields
 * and drops the target. It may be called only once, because the second call finds target null and
 * throws IllegalStateException.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class ProjectDetailsAdapter$AdressViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value means the bindings are already gone.
   */
  private ProjectDetailsAdapter.AdressViewHolder target;

  public ProjectDetailsAdapter$AdressViewHolder_ViewBinding(
      ProjectDetailsAdapter.AdressViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails unless source contains a TextView with that id.
    target.txProjectName = Utils.findRequiredViewAsType(source, R.id.tx_project_name, "field 'txProjectName'", TextView.class);
    target.txPlannedStartTime = Utils.findRequiredViewAsType(source, R.id.tx_planned_start_time, "field 'txPlannedStartTime'", TextView.class);
    target.txActualStartTime = Utils.findRequiredViewAsType(source, R.id.tx_actual_start_time, "field 'txActualStartTime'", TextView.class);
    target.txPlannedEndTime = Utils.findRequiredViewAsType(source, R.id.tx_planned_end_time, "field 'txPlannedEndTime'", TextView.class);
    target.txProjectAdresss = Utils.findRequiredViewAsType(source, R.id.tx_project_adresss, "field 'txProjectAdresss'", TextView.class);
  }

  @Override
  public void unbind() {
    ProjectDetailsAdapter.AdressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txProjectName = null;
    target.txPlannedStartTime = null;
    target.txActualStartTime = null;
    target.txPlannedEndTime = null;
    target.txProjectAdresss = null;
  }
}
