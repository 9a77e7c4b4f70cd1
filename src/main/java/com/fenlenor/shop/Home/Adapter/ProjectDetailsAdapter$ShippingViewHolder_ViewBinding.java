/*
 * Binds ShippingViewHolder's section title and nested RecyclerView from the item view by id, and
 * fails if either is absent. unbind() clears both fields and the target, so a second unbind()
 * throws IllegalStateException.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class ProjectDetailsAdapter$ShippingViewHolder_ViewBinding implements Unbinder {
  private ProjectDetailsAdapter.ShippingViewHolder target;

  public ProjectDetailsAdapter$ShippingViewHolder_ViewBinding(
      ProjectDetailsAdapter.ShippingViewHolder target, View source) {
    this.target = target;

    target.txProjectShopping = Utils.findRequiredViewAsType(source, R.id.tx_project_shopping, "field 'txProjectShopping'", TextView.class);
    // Looked up as a RecyclerView because ProjectDetailsAdapter attaches a layout manager and a
    // ProjectShoppingAdapter to it.
    target.recyProjectShopping = Utils.findRequiredViewAsType(source, R.id.recy_project_shopping, "field 'recyProjectShopping'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProjectDetailsAdapter.ShippingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txProjectShopping = null;
    target.recyProjectShopping = null;
  }
}
