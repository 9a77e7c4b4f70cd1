/*
 * Binds the four views a PayMentFragment uses from its inflated layout, looking each up by id and
 * casting it to its field's type, then nulls them on unbind. The fragment must not read those
 * fields before this constructor runs with its root view.
 */
package com.fenlenor.shop.Mine.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;

public class PayMentFragment_ViewBinding implements Unbinder {
  private PayMentFragment target;

  public PayMentFragment_ViewBinding(PayMentFragment target, View source) {
    this.target = target;

    target.recyPayment = Utils.findRequiredViewAsType(source, R.id.recy_payment, "field 'recyPayment'", RecyclerView.class);
    target.refreshPayment = Utils.findRequiredViewAsType(source, R.id.refresh_payment, "field 'refreshPayment'", SmartRefreshLayout.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PayMentFragment target = this.target;
    // After the first unbind target is null, so a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyPayment = null;
    target.refreshPayment = null;
    target.linNoContent = null;
    target.linNoWork = null;
  }
}
