/*
 * Binds ProjectFragment's single list field. The constructor finds recyProjectlist by id in source
 * and casts it to RecyclerView, and unbind nulls it again, throwing IllegalStateException if
 * called a second time.
 */
package com.fenlenor.shop.Home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

/**
 * {@link ProjectFragment} 的 ViewBinding
 */
public class ProjectFragment_ViewBinding implements Unbinder {
  private ProjectFragment target;

  public ProjectFragment_ViewBinding(ProjectFragment target, View source) {
    this.target = target;

    target.recyProjectlist = Utils.findRequiredViewAsType(source, R.id.recy_projectlist, "field 'recyProjectlist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProjectFragment target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyProjectlist = null;
  }
}
