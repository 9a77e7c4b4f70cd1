/*
 * Looks up the five views of a CommodityAdapter.ViewHolder by id in the inflated item and stores
 * them in its fields, and nulls them all on unbind. Each lookup checks both that the view is
 * present and its type, and throws if the layout lacks the id or the view has another class.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

import org.raphets.roundimageview.RoundImageView;

public class CommodityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommodityAdapter.ViewHolder target;

  public CommodityAdapter$ViewHolder_ViewBinding(CommodityAdapter.ViewHolder target, View source) {
    this.target = target;

    // The string given with each lookup names the field, and it appears in the error message when
    // that lookup fails.
    target.imaHomeCommodity = Utils.findRequiredViewAsType(source, R.id.ima_home_commodity, "field 'imaHomeCommodity'", RoundImageView.class);
    target.txHomeCommodity = Utils.findRequiredViewAsType(source, R.id.tx_home_commodity, "field 'txHomeCommodity'", TextView.class);
    target.txHomeCommodityPrice = Utils.findRequiredViewAsType(source, R.id.tx_home_commodity_price, "field 'txHomeCommodityPrice'", TextView.class);
    target.relaHomeCommodity = Utils.findRequiredViewAsType(source, R.id.rela_home_commodity, "field 'relaHomeCommodity'", RelativeLayout.class);
    target.txHomeCommodityMoney = Utils.findRequiredViewAsType(source, R.id.tx_home_commodity_money, "field 'txHomeCommodityMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    CommodityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails the null check above and throws
    // instead of clearing twice.
    this.target = null;

    target.imaHomeCommodity = null;
    target.txHomeCommodity = null;
    target.txHomeCommodityPrice = null;
    target.relaHomeCommodity = null;
    target.txHomeCommodityMoney = null;
  }
}
