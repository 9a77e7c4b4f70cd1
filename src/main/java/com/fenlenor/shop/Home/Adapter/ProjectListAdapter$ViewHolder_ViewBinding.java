/*
 * Connects a ProjectListAdapter.ViewHolder to the five text views in its row: the constructor
 * looks each one up by id in the row view and stores it in the matching holder field, and unbind
 * later releases them.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class ProjectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectListAdapter.ViewHolder target;

  public ProjectListAdapter$ViewHolder_ViewBinding(ProjectListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or is not a TextView, and the quoted
    // field name goes into that error message.
    target.txProjectName = Utils.findRequiredViewAsType(source, R.id.tx_project_name, "field 'txProjectName'", TextView.class);
    target.txPlannedStartTime = Utils.findRequiredViewAsType(source, R.id.tx_planned_start_time, "field 'txPlannedStartTime'", TextView.class);
    target.txActualStartTime = Utils.findRequiredViewAsType(source, R.id.tx_actual_start_time, "field 'txActualStartTime'", TextView.class);
    target.txPlannedEndTime = Utils.findRequiredViewAsType(source, R.id.tx_planned_end_time, "field 'txPlannedEndTime'", TextView.class);
    target.txProjectAdresss = Utils.findRequiredViewAsType(source, R.id.tx_project_adresss, "field 'txProjectAdresss'", TextView.class);
  }

  @Override
  public void unbind() {
    ProjectListAdapter.ViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txProjectName = null;
    target.txPlannedStartTime = null;
    target.txActualStartTime = null;
    target.txPlannedEndTime = null;
    target.txProjectAdresss = null;
  }
}
