/*
 * Connects a sub-order goods row holder to its layout. The constructor finds twelve views by id in
 * the row's root view, checks each one's type and assigns it to the matching field of
 * TrackingDetailsAdapter.ViewHolder. unbind sets those fields back to null. The holder's
 * constructor runs this through ButterKnife.bind, so the fields exist before onBindViewHolder uses
 * them. unbind works once and throws IllegalStateException if it is called again.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sming.mingflowlib.FlowLayout;
import com.fenlenor.shop.R;

public class TrackingDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until the first unbind.
   */
  private TrackingDetailsAdapter.ViewHolder target;

  /**
   * A view that is missing or has another type makes its lookup throw IllegalStateException with
   * the quoted field name, so item_tracking_details must contain all twelve ids.
   */
  @UiThread
  public TrackingDetailsAdapter$ViewHolder_ViewBinding(TrackingDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imaOrderShopping = Utils.findRequiredViewAsType(source, R.id.ima_order_shopping, "field 'imaOrderShopping'", ImageView.class);
    target.imaCustomized = Utils.findRequiredViewAsType(source, R.id.ima_customized, "field 'imaCustomized'", ImageView.class);
    target.txTrackingName = Utils.findRequiredViewAsType(source, R.id.tx_tracking_name, "field 'txTrackingName'", TextView.class);
    target.linTrackingName = Utils.findRequiredViewAsType(source, R.id.lin_tracking_name, "field 'linTrackingName'", LinearLayout.class);
    target.txOrderMoney = Utils.findRequiredViewAsType(source, R.id.tx_order_money, "field 'txOrderMoney'", TextView.class);
    target.txTrackingPrice = Utils.findRequiredViewAsType(source, R.id.tx_tracking_price, "field 'txTrackingPrice'", TextView.class);
    target.linTrackingPrice = Utils.findRequiredViewAsType(source, R.id.lin_tracking_price, "field 'linTrackingPrice'", LinearLayout.class);
    target.txOrderBuynum = Utils.findRequiredViewAsType(source, R.id.tx_order_buynum, "field 'txOrderBuynum'", TextView.class);
    target.txOrderShopType = Utils.findRequiredViewAsType(source, R.id.tx_order_shop_type, "field 'txOrderShopType'", TextView.class);
    target.floTrackingLabel = Utils.findRequiredViewAsType(source, R.id.flo_tracking_label, "field 'floTrackingLabel'", FlowLayout.class);
    target.txTrackingSupply = Utils.findRequiredViewAsType(source, R.id.tx_tracking_supply, "field 'txTrackingSupply'", TextView.class);
    target.txProjectPrice = Utils.findRequiredViewAsType(source, R.id.tx_project_price, "field 'txProjectPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackingDetailsAdapter.ViewHolder target = this.target;
    // Guards against a repeated unbind, which would otherwise find no holder to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imaOrderShopping = null;
    target.imaCustomized = null;
    target.txTrackingName = null;
    target.linTrackingName = null;
    target.txOrderMoney = null;
    target.txTrackingPrice = null;
    target.linTrackingPrice = null;
    target.txOrderBuynum = null;
    target.txOrderShopType = null;
    target.floTrackingLabel = null;
    target.txTrackingSupply = null;
    target.txProjectPrice = null;
  }
}
