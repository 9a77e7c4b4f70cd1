/*
 * Looks up each child view of one inflated cart commodity row and stores it in the matching field
 * of ShopCartCommodityAdapter.ViewHolder, then clears those fields again on unbind. The
 * constructor resolves every id under source through Utils.findRequiredViewAsType, which throws
 * with the quoted field description when a view is missing or has another type. unbind nulls the
 * same fields and drops the holder reference. The constructor has to run first, and unbind can run
 * only once, because a second call finds target already null and throws.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sming.mingflowlib.FlowLayout;
import com.fenlenor.shop.R;

/**
 * Implements Unbinder so the binding can be released through the Unbinder returned by
 * ButterKnife.bind.
 */
public class ShopCartCommodityAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get assigned; it is nulled in unbind and also serves as the marker that
   * the bindings were cleared.
   */
  private ShopCartCommodityAdapter.ViewHolder target;

  /**
   * source is the row root view; every id below must exist under it, or construction fails before
   * the holder is fully populated.
   */
  public ShopCartCommodityAdapter$ViewHolder_ViewBinding(ShopCartCommodityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted string appears only in the exception message, so a missing or mistyped view is
    // reported by field name rather than by raw id.
    target.imaCommoditySelect = Utils.findRequiredViewAsType(source, R.id.ima_commodity_select, "field 'imaCommoditySelect'", ImageView.class);
    target.linCommoditySelect = Utils.findRequiredViewAsType(source, R.id.lin_commodity_Select, "field 'linCommoditySelect'", LinearLayout.class);
    target.imaShopcartPhoto = Utils.findRequiredViewAsType(source, R.id.ima_shopcart_photo, "field 'imaShopcartPhoto'", ImageView.class);
    target.txCommodityName = Utils.findRequiredViewAsType(source, R.id.tx_commodity_name, "field 'txCommodityName'", TextView.class);
    target.txCommodityType = Utils.findRequiredViewAsType(source, R.id.tx_commodity_type, "field 'txCommodityType'", TextView.class);
    // Cast target is the FlowLayout from the flow-layout library, so the layout must declare that
    // exact class for this id.
    target.floCommodityLabel = Utils.findRequiredViewAsType(source, R.id.flo_commodity_label, "field 'floCommodityLabel'", FlowLayout.class);
    target.txCommoditySupply = Utils.findRequiredViewAsType(source, R.id.tx_commodity_supply, "field 'txCommoditySupply'", TextView.class);
    target.txCommodityPrice = Utils.findRequiredViewAsType(source, R.id.tx_commodity_price, "field 'txCommodityPrice'", TextView.class);
    target.linCommodityPrice = Utils.findRequiredViewAsType(source, R.id.lin_commodity_price, "field 'linCommodityPrice'", LinearLayout.class);
    target.txReduce = Utils.findRequiredViewAsType(source, R.id.tx_reduce, "field 'txReduce'", TextView.class);
    target.linNumReduce = Utils.findRequiredViewAsType(source, R.id.lin_num_reduce, "field 'linNumReduce'", LinearLayout.class);
    target.txPopuNum = Utils.findRequiredViewAsType(source, R.id.tx_popu_num, "field 'txPopuNum'", TextView.class);
    target.txNumAdd = Utils.findRequiredViewAsType(source, R.id.tx_num_add, "field 'txNumAdd'", TextView.class);
    target.linNumAdd = Utils.findRequiredViewAsType(source, R.id.lin_num_add, "field 'linNumAdd'", LinearLayout.class);
    target.linShoppingNumber = Utils.findRequiredViewAsType(source, R.id.lin_shopping_number, "field 'linShoppingNumber'", LinearLayout.class);
    target.txMinimum = Utils.findRequiredViewAsType(source, R.id.tx_minimum, "field 'txMinimum'", TextView.class);
    target.relaStandardNum = Utils.findRequiredViewAsType(source, R.id.rela_standard_num, "field 'relaStandardNum'", RelativeLayout.class);
    target.txCustomizedReduce = Utils.findRequiredViewAsType(source, R.id.tx_customized_reduce, "field 'txCustomizedReduce'", TextView.class);
    target.linCustomizednumReduce = Utils.findRequiredViewAsType(source, R.id.lin_customizednum_reduce, "field 'linCustomizednumReduce'", LinearLayout.class);
    // This id is cast to EditText, not TextView, so the row layout must use an editable field here
    // for the cast to succeed.
    target.txCustomizedNum = Utils.findRequiredViewAsType(source, R.id.tx_customized_num, "field 'txCustomizedNum'", EditText.class);
    target.txCustomizedAdd = Utils.findRequiredViewAsType(source, R.id.tx_customized_add, "field 'txCustomizedAdd'", TextView.class);
    target.linCustomizedAdd = Utils.findRequiredViewAsType(source, R.id.lin_customized_add, "field 'linCustomizedAdd'", LinearLayout.class);
    target.linCustomizedNumber = Utils.findRequiredViewAsType(source, R.id.lin_customized_number, "field 'linCustomizedNumber'", LinearLayout.class);
    target.relaCartInfo = Utils.findRequiredViewAsType(source, R.id.rela_cart_info, "field 'relaCartInfo'", RelativeLayout.class);
    target.linCartInvalid = Utils.findRequiredViewAsType(source, R.id.lin_cart_invalid, "field 'linCartInvalid'", LinearLayout.class);
    target.imaCustomized = Utils.findRequiredViewAsType(source, R.id.ima_customized, "field 'imaCustomized'", ImageView.class);
    target.txCommodityMoney = Utils.findRequiredViewAsType(source, R.id.tx_commodity_money, "field 'txCommodityMoney'", TextView.class);
    target.imaProjectPrice = Utils.findRequiredViewAsType(source, R.id.ima_project_price, "field 'imaProjectPrice'", ImageView.class);
    target.txProjectPrice = Utils.findRequiredViewAsType(source, R.id.tx_project_price, "field 'txProjectPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the holder into a local before clearing the field, so the nulling below still reaches
    // the holder.
    ShopCartCommodityAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and fails here, so unbind is strictly one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so the binding stops referencing the holder even though the
    // holder object stays alive.
    this.target = null;

    // Every field assigned in the constructor is nulled in the same order, so the holder no longer
    // references views of a detached row.
    target.imaCommoditySelect = null;
    target.linCommoditySelect = null;
    target.imaShopcartPhoto = null;
    target.txCommodityName = null;
    target.txCommodityType = null;
    target.floCommodityLabel = null;
    target.txCommoditySupply = null;
    target.txCommodityPrice = null;
    target.linCommodityPrice = null;
    target.txReduce = null;
    target.linNumReduce = null;
    target.txPopuNum = null;
    target.txNumAdd = null;
    target.linNumAdd = null;
    target.linShoppingNumber = null;
    target.txMinimum = null;
    target.relaStandardNum = null;
    target.txCustomizedReduce = null;
    target.linCustomizednumReduce = null;
    target.txCustomizedNum = null;
    target.txCustomizedAdd = null;
    target.linCustomizedAdd = null;
    target.linCustomizedNumber = null;
    target.relaCartInfo = null;
    target.linCartInvalid = null;
    target.imaCustomized = null;
    target.txCommodityMoney = null;
    target.imaProjectPrice = null;
    target.txProjectPrice = null;
  }
}
