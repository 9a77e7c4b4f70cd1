/*
 * Binds the six view fields of ProjectOrderActivity to the views with matching ids under a root
 * view, and sets those fields back to null on unbind.
 */
package com.fenlenor.shop.Mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;

public class ProjectOrderActivity_ViewBinding implements Unbinder {
  private ProjectOrderActivity target;

  public ProjectOrderActivity_ViewBinding(ProjectOrderActivity target) {
    // Uses the decor view of the activity's window as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectOrderActivity_ViewBinding(ProjectOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.relaProjectorderBack = Utils.findRequiredViewAsType(source, R.id.rela_projectorder_back, "field 'relaProjectorderBack'", RelativeLayout.class);
    target.relaProjectorderTitle = Utils.findRequiredViewAsType(source, R.id.rela_projectorder_title, "field 'relaProjectorderTitle'", RelativeLayout.class);
    target.recyProjectorder = Utils.findRequiredViewAsType(source, R.id.recy_projectorder, "field 'recyProjectorder'", RecyclerView.class);
    target.refreshProjectorder = Utils.findRequiredViewAsType(source, R.id.refresh_projectorder, "field 'refreshProjectorder'", SmartRefreshLayout.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProjectOrderActivity target = this.target;
    // unbind works once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the views after unbind.
    target.relaProjectorderBack = null;
    target.relaProjectorderTitle = null;
    target.recyProjectorder = null;
    target.refreshProjectorder = null;
    target.linNoContent = null;
    target.linNoWork = null;
  }
}
