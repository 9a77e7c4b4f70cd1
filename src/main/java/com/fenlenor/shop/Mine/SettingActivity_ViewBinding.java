/*
 * Binds the settings screen's views: the constructor finds each view by id under a root view and
 * assigns it, cast to its type, to the matching SettingActivity field, and unbind later sets those
 * fields back to null. Each lookup is required, so a layout lacking any of these ids makes binding
 * fail.
 */
package com.fenlenor.shop.Mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to tell whether the bindings are still
   * live.
   */
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the id is missing or the view
    // has another type.
    target.cirimaHead = Utils.findRequiredViewAsType(source, R.id.cirima_head, "field 'cirimaHead'", CircleImageView.class);
    target.relaHead = Utils.findRequiredViewAsType(source, R.id.rela_head, "field 'relaHead'", RelativeLayout.class);
    target.relaName = Utils.findRequiredViewAsType(source, R.id.rela_name, "field 'relaName'", RelativeLayout.class);
    target.relaAdress = Utils.findRequiredViewAsType(source, R.id.rela_adress, "field 'relaAdress'", RelativeLayout.class);
    target.relaModify = Utils.findRequiredViewAsType(source, R.id.rela_modify, "field 'relaModify'", RelativeLayout.class);
    target.relaPassword = Utils.findRequiredViewAsType(source, R.id.rela_password, "field 'relaPassword'", RelativeLayout.class);
    target.relaClear = Utils.findRequiredViewAsType(source, R.id.rela_clear, "field 'relaClear'", RelativeLayout.class);
    target.relaAppInfo = Utils.findRequiredViewAsType(source, R.id.rela_app_info, "field 'relaAppInfo'", RelativeLayout.class);
    target.relaPrivacy = Utils.findRequiredViewAsType(source, R.id.rela_privacy, "field 'relaPrivacy'", RelativeLayout.class);
    target.linLoginOut = Utils.findRequiredViewAsType(source, R.id.lin_login_out, "field 'linLoginOut'", LinearLayout.class);
    target.relaSettingBack = Utils.findRequiredViewAsType(source, R.id.rela_setting_back, "field 'relaSettingBack'", RelativeLayout.class);
    target.txClearSize = Utils.findRequiredViewAsType(source, R.id.tx_clear_size, "field 'txClearSize'", TextView.class);
    target.txVersionCode = Utils.findRequiredViewAsType(source, R.id.tx_version_code, "field 'txVersionCode'", TextView.class);
    target.relaCancelLation = Utils.findRequiredViewAsType(source, R.id.rela_cancellation, "field 'relaCancelLation'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call throws, since the first has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binding keeps no reference to
    // the activity afterwards.
    this.target = null;

    target.cirimaHead = null;
    target.relaHead = null;
    target.relaName = null;
    target.relaAdress = null;
    target.relaModify = null;
    target.relaPassword = null;
    target.relaClear = null;
    target.relaAppInfo = null;
    target.relaPrivacy = null;
    target.linLoginOut = null;
    target.relaSettingBack = null;
    target.txClearSize = null;
    target.txVersionCode = null;
    target.relaCancelLation = null;
  }
}
