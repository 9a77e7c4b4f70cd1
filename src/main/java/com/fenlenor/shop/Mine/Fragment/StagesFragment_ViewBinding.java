/*
 * Fills the four view fields of a StagesFragment (list, refresh layout, empty view and failure
 * view) from the inflated layout, and unbind sets them back to null. ButterKnife's Utils throws
 * IllegalStateException when an id is absent or the view has another type.
 */
package com.fenlenor.shop.Mine.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;

public class StagesFragment_ViewBinding implements Unbinder {
  private StagesFragment target;

  public StagesFragment_ViewBinding(StagesFragment target, View source) {
    this.target = target;

    target.recyStages = Utils.findRequiredViewAsType(source, R.id.recy_stages, "field 'recyStages'", RecyclerView.class);
    target.refreshStages = Utils.findRequiredViewAsType(source, R.id.refresh_stages, "field 'refreshStages'", SmartRefreshLayout.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call throws instead of running
    // twice.
    this.target = null;

    target.recyStages = null;
    target.refreshStages = null;
    target.linNoContent = null;
    target.linNoWork = null;
  }
}
