/*
 * Fills the annotated view fields of MainActivity from a root view and clears them again on
 * unbind; each lookup fails if the id is missing or the view has the wrong type.
 */
package com.fenlenor.shop.Home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", FrameLayout.class);
    target.amHomePage = Utils.findRequiredViewAsType(source, R.id.am_home_page, "field 'amHomePage'", RadioButton.class);
    target.amCategory = Utils.findRequiredViewAsType(source, R.id.am_category, "field 'amCategory'", RadioButton.class);
    target.amShopping = Utils.findRequiredViewAsType(source, R.id.am_shopping, "field 'amShopping'", RadioButton.class);
    target.amMine = Utils.findRequiredViewAsType(source, R.id.am_mine, "field 'amMine'", RadioButton.class);
    target.amGroup = Utils.findRequiredViewAsType(source, R.id.am_group, "field 'amGroup'", RadioGroup.class);
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", FrameLayout.class);
    target.homeLogin = Utils.findRequiredViewAsType(source, R.id.home_login, "field 'homeLogin'", LinearLayout.class);
    target.linNoLogin = Utils.findRequiredViewAsType(source, R.id.lin_no_login, "field 'linNoLogin'", LinearLayout.class);
    target.viewHome = Utils.findRequiredView(source, R.id.view_home, "field 'viewHome'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views after unbinding.
    target.rl = null;
    target.amHomePage = null;
    target.amCategory = null;
    target.amShopping = null;
    target.amMine = null;
    target.amGroup = null;
    target.mainFrame = null;
    target.homeLogin = null;
    target.linNoLogin = null;
    target.viewHome = null;
  }
}
