/*
 * Binds OtherViewHolder's title text, nested list and height view to the item layout. unbind()
 * releases them once; calling it again throws IllegalStateException.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class ProjectDetailsAdapter$OtherViewHolder_ViewBinding implements Unbinder {
  private ProjectDetailsAdapter.OtherViewHolder target;

  public ProjectDetailsAdapter$OtherViewHolder_ViewBinding(
      ProjectDetailsAdapter.OtherViewHolder target, View source) {
    this.target = target;

    target.txProjectOther = Utils.findRequiredViewAsType(source, R.id.tx_project_other, "field 'txProjectOther'", TextView.class);
    target.recyProjectOther = Utils.findRequiredViewAsType(source, R.id.recy_project_other, "field 'recyProjectOther'", RecyclerView.class);
    // A plain View lookup with no cast, since ProjectDetailsAdapter only changes this view's
    // height through its layout params.
    target.ViewHeight = Utils.findRequiredView(source, R.id.View_height, "field 'ViewHeight'");
  }

  @Override
  public void unbind() {
    ProjectDetailsAdapter.OtherViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txProjectOther = null;
    target.recyProjectOther = null;
    target.ViewHeight = null;
  }
}
