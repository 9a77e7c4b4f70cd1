/*
 * Fills the logo, name and label fields of an EnterpriseAdapter row holder from its inflated view,
 * and clears them later. The constructor looks up each view by id and fails if a view is missing
 * or has a different type. unbind nulls the three fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class EnterpriseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EnterpriseAdapter.ViewHolder target;

  public EnterpriseAdapter$ViewHolder_ViewBinding(EnterpriseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imaEnterprise = Utils.findRequiredViewAsType(source, R.id.ima_enterprise, "field 'imaEnterprise'", ImageView.class);
    target.txHomeEnterprise = Utils.findRequiredViewAsType(source, R.id.tx_home_enterprise, "field 'txHomeEnterprise'", TextView.class);
    target.txHomeLabel = Utils.findRequiredViewAsType(source, R.id.tx_home_label, "field 'txHomeLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterpriseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imaEnterprise = null;
    target.txHomeEnterprise = null;
    target.txHomeLabel = null;
  }
}
