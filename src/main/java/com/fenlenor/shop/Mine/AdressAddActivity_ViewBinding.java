/*
 * Binds thirteen views of an AdressAddActivity to its fields by resource id, and sets them back to
 * null on unbind. The one-argument constructor uses the activity's window decor view as the root
 * and passes it to the two-argument constructor, which does the lookups. Unbinding is allowed only
 * once for each binding object.
 */
package com.fenlenor.shop.Mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class AdressAddActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings have already been cleared.
   */
  private AdressAddActivity target;

  /**
   * Reads the decor view, so the activity's content view must already be set, or the lookups below
   * fail.
   */
  public AdressAddActivity_ViewBinding(AdressAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing under source or the view is not of the given class;
   * the quoted field name appears in that error.
   */
  public AdressAddActivity_ViewBinding(AdressAddActivity target, View source) {
    this.target = target;

    target.relaAdressaddBack = Utils.findRequiredViewAsType(source, R.id.rela_adressadd_back, "field 'relaAdressaddBack'", RelativeLayout.class);
    target.relaAdressaddTitle = Utils.findRequiredViewAsType(source, R.id.rela_adressadd_title, "field 'relaAdressaddTitle'", RelativeLayout.class);
    target.ediAdressName = Utils.findRequiredViewAsType(source, R.id.edi_adress_name, "field 'ediAdressName'", EditText.class);
    target.ediAdressPhone = Utils.findRequiredViewAsType(source, R.id.edi_adress_phone, "field 'ediAdressPhone'", EditText.class);
    target.ediAdressPosition = Utils.findRequiredViewAsType(source, R.id.edi_adress_position, "field 'ediAdressPosition'", EditText.class);
    target.relaAdressPosition = Utils.findRequiredViewAsType(source, R.id.rela_adress_position, "field 'relaAdressPosition'", RelativeLayout.class);
    target.ediAdressDetailed = Utils.findRequiredViewAsType(source, R.id.edi_adress_detailed, "field 'ediAdressDetailed'", EditText.class);
    target.linAdressPreservation = Utils.findRequiredViewAsType(source, R.id.lin_adress_preservation, "field 'linAdressPreservation'", LinearLayout.class);
    target.txAdressTitle = Utils.findRequiredViewAsType(source, R.id.tx_adress_title, "field 'txAdressTitle'", TextView.class);
    target.txPreservation = Utils.findRequiredViewAsType(source, R.id.tx_preservation, "field 'txPreservation'", TextView.class);
    target.linAddAdress = Utils.findRequiredViewAsType(source, R.id.lin_add_adress, "field 'linAddAdress'", LinearLayout.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdressAddActivity target = this.target;
    // A second unbind call ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity's fields are nulled, so the guard above catches any later call.
    this.target = null;

    target.relaAdressaddBack = null;
    target.relaAdressaddTitle = null;
    target.ediAdressName = null;
    target.ediAdressPhone = null;
    target.ediAdressPosition = null;
    target.relaAdressPosition = null;
    target.ediAdressDetailed = null;
    target.linAdressPreservation = null;
    target.txAdressTitle = null;
    target.txPreservation = null;
    target.linAddAdress = null;
    target.linNoContent = null;
    target.linNoWork = null;
  }
}
