/*
 * Connects the search screen's layout to SeachShoppingActivity by looking up each view by resource
 * id and storing it in the matching field of the activity, and later clears those same fields. The
 * constructor fills the fields in one pass against a root view, and unbind sets each of them back
 * to null in the same order, so a field added to one list must be added to the other. The stored
 * target is the shared state: it is set on binding, dropped on the first unbind, and its absence
 * is what makes a second unbind fail.
 */
package com.fenlenor.shop.Home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 搜索界面
 */
public class SeachShoppingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and cleared; non-null from construction until the first
   * unbind, and used by unbind to tell whether the bindings are still live.
   */
  private SeachShoppingActivity target;

  /**
   * Binds against the window's decor view, so every id below is searched across the activity's
   * whole window; the content must already be set, or the required lookups find nothing and throw.
   */
  @UiThread
  public SeachShoppingActivity_ViewBinding(SeachShoppingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the same bindings can be resolved against any view hierarchy that
   * holds these ids, not only the activity window.
   */
  @UiThread
  public SeachShoppingActivity_ViewBinding(SeachShoppingActivity target, View source) {
    // Stored first; unbind later reads it back to reach the same activity.
    this.target = target;

    // Each findRequiredViewAsType call looks the id up under source and casts the result to the
    // given class; a missing id or a view of another type throws an exception whose message
    // includes the quoted field description, so one wrong id in the layout stops the whole
    // binding.
    target.ediSeach = Utils.findRequiredViewAsType(source, R.id.edi_seach, "field 'ediSeach'", EditText.class);
    target.imaSeachDelete = Utils.findRequiredViewAsType(source, R.id.ima_seach_delete, "field 'imaSeachDelete'", ImageView.class);
    target.txSeachResult = Utils.findRequiredViewAsType(source, R.id.tx_seach_result, "field 'txSeachResult'", TextView.class);
    target.linSeachResult = Utils.findRequiredViewAsType(source, R.id.lin_seach_result, "field 'linSeachResult'", LinearLayout.class);
    target.linSeach = Utils.findRequiredViewAsType(source, R.id.lin_seach, "field 'linSeach'", RelativeLayout.class);
    target.txSeach = Utils.findRequiredViewAsType(source, R.id.tx_seach, "field 'txSeach'", TextView.class);
    target.relaSeachResult = Utils.findRequiredViewAsType(source, R.id.rela_seach_result, "field 'relaSeachResult'", RelativeLayout.class);
    target.txSeachNum = Utils.findRequiredViewAsType(source, R.id.tx_seach_num, "field 'txSeachNum'", TextView.class);
    target.linSeachNum = Utils.findRequiredViewAsType(source, R.id.lin_seach_num, "field 'linSeachNum'", LinearLayout.class);
    target.txSeachPrice = Utils.findRequiredViewAsType(source, R.id.tx_seach_price, "field 'txSeachPrice'", TextView.class);
    target.imaSeachpriceUp = Utils.findRequiredViewAsType(source, R.id.ima_seachprice_up, "field 'imaSeachpriceUp'", ImageView.class);
    target.imaSeachpriceDown = Utils.findRequiredViewAsType(source, R.id.ima_seachprice_down, "field 'imaSeachpriceDown'", ImageView.class);
    target.relaSeachPrice = Utils.findRequiredViewAsType(source, R.id.rela_seach_price, "field 'relaSeachPrice'", RelativeLayout.class);
    target.txSeachCategory = Utils.findRequiredViewAsType(source, R.id.tx_seach_category, "field 'txSeachCategory'", TextView.class);
    target.imaSeachcateDown = Utils.findRequiredViewAsType(source, R.id.ima_seachcate_down, "field 'imaSeachcateDown'", ImageView.class);
    target.linSeachCategory = Utils.findRequiredViewAsType(source, R.id.lin_seach_category, "field 'linSeachCategory'", LinearLayout.class);
    target.txSeachEnterpirse = Utils.findRequiredViewAsType(source, R.id.tx_seach_enterpirse, "field 'txSeachEnterpirse'", TextView.class);
    target.imaSeachenterDown = Utils.findRequiredViewAsType(source, R.id.ima_seachenter_down, "field 'imaSeachenterDown'", ImageView.class);
    target.linSeachEnterprise = Utils.findRequiredViewAsType(source, R.id.lin_seach_enterprise, "field 'linSeachEnterprise'", LinearLayout.class);
    target.txSeachBrand = Utils.findRequiredViewAsType(source, R.id.tx_seach_brand, "field 'txSeachBrand'", TextView.class);
    target.imaSeachbrandDown = Utils.findRequiredViewAsType(source, R.id.ima_seachbrand_down, "field 'imaSeachbrandDown'", ImageView.class);
    target.linSeachBrand = Utils.findRequiredViewAsType(source, R.id.lin_seach_brand, "field 'linSeachBrand'", LinearLayout.class);
    target.linSeachTalbar = Utils.findRequiredViewAsType(source, R.id.lin_seach_talbar, "field 'linSeachTalbar'", LinearLayout.class);
    // findRequiredView is used where the field is a plain View, so only presence is checked and no
    // cast is applied; the same holds for viewCenter, viewCategoryMb and the other plain view
    // fields below.
    target.viewSeach = Utils.findRequiredView(source, R.id.view_seach, "field 'viewSeach'");
    target.relaSeach = Utils.findRequiredViewAsType(source, R.id.rela_seach, "field 'relaSeach'", RelativeLayout.class);
    // refreshSearch and the three refresh layouts bound at the end (category, enterprises, brand)
    // are SmartRefreshLayout instances, so the layout must declare them with that class for the
    // cast to pass.
    target.refreshSearch = Utils.findRequiredViewAsType(source, R.id.refresh_search, "field 'refreshSearch'", SmartRefreshLayout.class);
    target.recySeachCategory = Utils.findRequiredViewAsType(source, R.id.recy_seach_category, "field 'recySeachCategory'", RecyclerView.class);
    target.viewCenter = Utils.findRequiredView(source, R.id.view_center, "field 'viewCenter'");
    target.linSeachReset = Utils.findRequiredViewAsType(source, R.id.lin_seach_reset, "field 'linSeachReset'", LinearLayout.class);
    target.linSeachEntry = Utils.findRequiredViewAsType(source, R.id.lin_seach_entry, "field 'linSeachEntry'", LinearLayout.class);
    target.viewCategoryMb = Utils.findRequiredView(source, R.id.view_category_mb, "field 'viewCategoryMb'");
    target.linCategoryEntry = Utils.findRequiredViewAsType(source, R.id.lin_category_entry, "field 'linCategoryEntry'", LinearLayout.class);
    target.recySeachEnterprises = Utils.findRequiredViewAsType(source, R.id.recy_seach_enterprises, "field 'recySeachEnterprises'", RecyclerView.class);
    target.viewCenterEnterprises = Utils.findRequiredView(source, R.id.view_center_enterprises, "field 'viewCenterEnterprises'");
    target.linSeachEnterprisesReset = Utils.findRequiredViewAsType(source, R.id.lin_seach_enterprises_reset, "field 'linSeachEnterprisesReset'", LinearLayout.class);
    target.linSeachEnterprisesEntry = Utils.findRequiredViewAsType(source, R.id.lin_seach_enterprises_entry, "field 'linSeachEnterprisesEntry'", LinearLayout.class);
    target.viewEnterprisesMb = Utils.findRequiredView(source, R.id.view_enterprises_mb, "field 'viewEnterprisesMb'");
    target.linEnterprisesEntry = Utils.findRequiredViewAsType(source, R.id.lin_enterprises_entry, "field 'linEnterprisesEntry'", LinearLayout.class);
    target.recySeachBrand = Utils.findRequiredViewAsType(source, R.id.recy_seach_brand, "field 'recySeachBrand'", RecyclerView.class);
    target.viewCenterBrand = Utils.findRequiredView(source, R.id.view_center_brand, "field 'viewCenterBrand'");
    target.linSeachBrandReset = Utils.findRequiredViewAsType(source, R.id.lin_seach_brand_reset, "field 'linSeachBrandReset'", LinearLayout.class);
    target.linSeachBrandEntry = Utils.findRequiredViewAsType(source, R.id.lin_seach_brand_entry, "field 'linSeachBrandEntry'", LinearLayout.class);
    target.viewBrandMb = Utils.findRequiredView(source, R.id.view_brand_mb, "field 'viewBrandMb'");
    target.linBrandEntry = Utils.findRequiredViewAsType(source, R.id.lin_brand_entry, "field 'linBrandEntry'", LinearLayout.class);
    target.recyShopping = Utils.findRequiredViewAsType(source, R.id.recy_shopping, "field 'recyShopping'", RecyclerView.class);
    target.linNoSeach = Utils.findRequiredViewAsType(source, R.id.lin_no_seach, "field 'linNoSeach'", LinearLayout.class);
    target.linSeachNowork = Utils.findRequiredViewAsType(source, R.id.lin_seach_nowork, "field 'linSeachNowork'", LinearLayout.class);
    target.linShopBack = Utils.findRequiredViewAsType(source, R.id.lin_shop_back, "field 'linShopBack'", LinearLayout.class);
    target.relaHositoryDelete = Utils.findRequiredViewAsType(source, R.id.rela_hository_delete, "field 'relaHositoryDelete'", RelativeLayout.class);
    // floHository must be a TagFlowLayout in the layout; any other class fails the cast at bind
    // time.
    target.floHository = Utils.findRequiredViewAsType(source, R.id.flo_hository, "field 'floHository'", TagFlowLayout.class);
    target.relaHository = Utils.findRequiredViewAsType(source, R.id.rela_hository, "field 'relaHository'", RelativeLayout.class);
    target.refreshSearchCategory = Utils.findRequiredViewAsType(source, R.id.refresh_search_category, "field 'refreshSearchCategory'", SmartRefreshLayout.class);
    target.refreshSearchEnterprises = Utils.findRequiredViewAsType(source, R.id.refresh_search_enterprises, "field 'refreshSearchEnterprises'", SmartRefreshLayout.class);
    target.refreshSearchBrand = Utils.findRequiredViewAsType(source, R.id.refresh_search_brand, "field 'refreshSearchBrand'", SmartRefreshLayout.class);
  }

  /**
   * Meant to be called once when the views are no longer needed; the CallSuper mark requires any
   * override to call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local so the fields can still be cleared after the instance field is
    // dropped.
    SeachShoppingActivity target = this.target;
    // A second call finds target null and throws IllegalStateException instead of silently doing
    // nothing, so a repeated unbind shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so from here on this binding holds no reference to the activity.
    this.target = null;

    // Nulling each field lets the views be released while the activity object itself lives on; any
    // code in the activity that reads these fields after unbind sees null.
    target.ediSeach = null;
    target.imaSeachDelete = null;
    target.txSeachResult = null;
    target.linSeachResult = null;
    target.linSeach = null;
    target.txSeach = null;
    target.relaSeachResult = null;
    target.txSeachNum = null;
    target.linSeachNum = null;
    target.txSeachPrice = null;
    target.imaSeachpriceUp = null;
    target.imaSeachpriceDown = null;
    target.relaSeachPrice = null;
    target.txSeachCategory = null;
    target.imaSeachcateDown = null;
    target.linSeachCategory = null;
    target.txSeachEnterpirse = null;
    target.imaSeachenterDown = null;
    target.linSeachEnterprise = null;
    target.txSeachBrand = null;
    target.imaSeachbrandDown = null;
    target.linSeachBrand = null;
    target.linSeachTalbar = null;
    target.viewSeach = null;
    target.relaSeach = null;
    target.refreshSearch = null;
    target.recySeachCategory = null;
    target.viewCenter = null;
    target.linSeachReset = null;
    target.linSeachEntry = null;
    target.viewCategoryMb = null;
    target.linCategoryEntry = null;
    target.recySeachEnterprises = null;
    target.viewCenterEnterprises = null;
    target.linSeachEnterprisesReset = null;
    target.linSeachEnterprisesEntry = null;
    target.viewEnterprisesMb = null;
    target.linEnterprisesEntry = null;
    target.recySeachBrand = null;
    target.viewCenterBrand = null;
    target.linSeachBrandReset = null;
    target.linSeachBrandEntry = null;
    target.viewBrandMb = null;
    target.linBrandEntry = null;
    target.recyShopping = null;
    target.linNoSeach = null;
    target.linSeachNowork = null;
    target.linShopBack = null;
    target.relaHositoryDelete = null;
    target.floHository = null;
    target.relaHository = null;
    target.refreshSearchCategory = null;
    target.refreshSearchEnterprises = null;
    target.refreshSearchBrand = null;
  }
}
