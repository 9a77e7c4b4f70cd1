/*
 * Binds four views of an AdressMangerActivity to its fields by resource id, with the window decor
 * view as the default root, and clears them on unbind. A missing view or a wrong type fails at
 * bind time, and a second unbind throws.
 */
package com.fenlenor.shop.Mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class AdressMangerActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it first.
   */
  private AdressMangerActivity target;

  public AdressMangerActivity_ViewBinding(AdressMangerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdressMangerActivity_ViewBinding(AdressMangerActivity target, View source) {
    this.target = target;

    target.relaSettingBack = Utils.findRequiredViewAsType(source, R.id.rela_setting_back, "field 'relaSettingBack'", RelativeLayout.class);
    target.relaAdressTitle = Utils.findRequiredViewAsType(source, R.id.rela_adress_title, "field 'relaAdressTitle'", RelativeLayout.class);
    target.recyAdress = Utils.findRequiredViewAsType(source, R.id.recy_adress, "field 'recyAdress'", RecyclerView.class);
    target.linAdressAdd = Utils.findRequiredViewAsType(source, R.id.lin_adress_add, "field 'linAdressAdd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdressMangerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeat call fails at the check above.
    this.target = null;

    target.relaSettingBack = null;
    target.relaAdressTitle = null;
    target.recyAdress = null;
    target.linAdressAdd = null;
  }
}
