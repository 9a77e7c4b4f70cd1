/*
 * Binds twenty-one views of a ProjectDetailsActivity to its fields by id, including a
 * SmartRefreshLayout and three untyped label views, and nulls them all on unbind. The constructor
 * throws if any id is missing, so the layout must contain every one. unbind detaches the activity
 * first, which makes it a one-time call.
 */
package com.fenlenor.shop.Home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;

public class ProjectDetailsActivity_ViewBinding implements Unbinder {
  /**
   * target holds the activity between construction and unbind; null means the bindings are already
   * cleared.
   */
  private ProjectDetailsActivity target;

  @UiThread
  public ProjectDetailsActivity_ViewBinding(ProjectDetailsActivity target) {
    // Searches the window's decor view, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectDetailsActivity_ViewBinding(ProjectDetailsActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class stops construction with an
    // IllegalStateException, leaving later fields unassigned.
    target.linProjectDetailsBack = Utils.findRequiredViewAsType(source, R.id.lin_project_details_back, "field 'linProjectDetailsBack'", LinearLayout.class);
    target.relaProjectInfo = Utils.findRequiredViewAsType(source, R.id.rela_project_info, "field 'relaProjectInfo'", RelativeLayout.class);
    target.relaShoppingInfo = Utils.findRequiredViewAsType(source, R.id.rela_shopping_info, "field 'relaShoppingInfo'", RelativeLayout.class);
    target.relaOtherInfo = Utils.findRequiredViewAsType(source, R.id.rela_other_info, "field 'relaOtherInfo'", RelativeLayout.class);
    target.recyProjectDetails = Utils.findRequiredViewAsType(source, R.id.recy_project_details, "field 'recyProjectDetails'", RecyclerView.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
    target.reProjectDetailsBar = Utils.findRequiredViewAsType(source, R.id.re_project_details_bar, "field 'reProjectDetailsBar'", RelativeLayout.class);
    target.relaProjectSettlement = Utils.findRequiredViewAsType(source, R.id.rela_project_settlement, "field 'relaProjectSettlement'", RelativeLayout.class);
    target.imaSelectAll = Utils.findRequiredViewAsType(source, R.id.ima_select_all, "field 'imaSelectAll'", ImageView.class);
    target.txSelectNum = Utils.findRequiredViewAsType(source, R.id.tx_select_num, "field 'txSelectNum'", TextView.class);
    target.linProjectWarning = Utils.findRequiredViewAsType(source, R.id.lin_project_warning, "field 'linProjectWarning'", LinearLayout.class);
    target.linSelectNum = Utils.findRequiredViewAsType(source, R.id.lin_select_num, "field 'linSelectNum'", LinearLayout.class);
    target.linSelectAll = Utils.findRequiredViewAsType(source, R.id.lin_select_all, "field 'linSelectAll'", LinearLayout.class);
    // The refresh field is typed as SmartRefreshLayout, so the layout must use that class at this
    // id or the cast check fails.
    target.refreshProjectDetails = Utils.findRequiredViewAsType(source, R.id.refresh_project_details, "field 'refreshProjectDetails'", SmartRefreshLayout.class);
    target.txProject = Utils.findRequiredViewAsType(source, R.id.tx_project, "field 'txProject'", TextView.class);
    target.txAppoint = Utils.findRequiredViewAsType(source, R.id.tx_appoint, "field 'txAppoint'", TextView.class);
    target.txOther = Utils.findRequiredViewAsType(source, R.id.tx_other, "field 'txOther'", TextView.class);
    // These three use findRequiredView with no type, so any View subclass at the id is accepted
    // and the fields hold plain Views.
    target.viewProjectLabel = Utils.findRequiredView(source, R.id.view_project_label, "field 'viewProjectLabel'");
    target.viewOtherLabel = Utils.findRequiredView(source, R.id.view_other_label, "field 'viewOtherLabel'");
    target.viewAppointLabel = Utils.findRequiredView(source, R.id.view_appoint_label, "field 'viewAppointLabel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailsActivity target = this.target;
    // A second call lands here because the field below was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the activity's hold on its views; after this, any code reading
    // them gets null.
    target.linProjectDetailsBack = null;
    target.relaProjectInfo = null;
    target.relaShoppingInfo = null;
    target.relaOtherInfo = null;
    target.recyProjectDetails = null;
    target.linNoContent = null;
    target.linNoWork = null;
    target.reProjectDetailsBar = null;
    target.relaProjectSettlement = null;
    target.imaSelectAll = null;
    target.txSelectNum = null;
    target.linProjectWarning = null;
    target.linSelectNum = null;
    target.linSelectAll = null;
    target.refreshProjectDetails = null;
    target.txProject = null;
    target.txAppoint = null;
    target.txOther = null;
    target.viewProjectLabel = null;
    target.viewOtherLabel = null;
    target.viewAppointLabel = null;
  }
}
