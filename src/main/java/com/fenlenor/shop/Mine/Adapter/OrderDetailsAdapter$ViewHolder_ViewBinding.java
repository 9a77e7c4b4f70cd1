/*
 * Attaches the twelve view fields of OrderDetailsAdapter.ViewHolder to views in an inflated row
 * and detaches them again. The constructor looks up each field by id and expected type. It throws
 * an exception naming the field when a view is absent or of another type. The row layout must
 * therefore hold all twelve ids with matching view classes.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sming.mingflowlib.FlowLayout;
import com.fenlenor.shop.R;

public class OrderDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses that null to reject a second call.
     */
    private OrderDetailsAdapter.ViewHolder target;

    public OrderDetailsAdapter$ViewHolder_ViewBinding(OrderDetailsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup searches source, the row view handed over by ButterKnife.bind, for the given
        // id.
        target.imaOrderShopping = Utils.findRequiredViewAsType(source, R.id.ima_order_shopping, "field 'imaOrderShopping'", ImageView.class);
        target.imaCustomized = Utils.findRequiredViewAsType(source, R.id.ima_customized, "field 'imaCustomized'", ImageView.class);
        target.txTrackingName = Utils.findRequiredViewAsType(source, R.id.tx_tracking_name, "field 'txTrackingName'", TextView.class);
        target.linTrackingName = Utils.findRequiredViewAsType(source, R.id.lin_tracking_name, "field 'linTrackingName'", LinearLayout.class);
        target.txOrderMoney = Utils.findRequiredViewAsType(source, R.id.tx_order_money, "field 'txOrderMoney'", TextView.class);
        target.txTrackingPrice = Utils.findRequiredViewAsType(source, R.id.tx_tracking_price, "field 'txTrackingPrice'", TextView.class);
        target.linTrackingPrice = Utils.findRequiredViewAsType(source, R.id.lin_tracking_price, "field 'linTrackingPrice'", LinearLayout.class);
        target.txOrderBuynum = Utils.findRequiredViewAsType(source, R.id.tx_order_buynum, "field 'txOrderBuynum'", TextView.class);
        target.txOrderShopType = Utils.findRequiredViewAsType(source, R.id.tx_order_shop_type, "field 'txOrderShopType'", TextView.class);
        // This view must be the FlowLayout from mingflowlib; a view of another class under this id
        // makes the lookup throw.
        target.floTrackingLabel = Utils.findRequiredViewAsType(source, R.id.flo_tracking_label, "field 'floTrackingLabel'", FlowLayout.class);
        target.txTrackingSupply = Utils.findRequiredViewAsType(source, R.id.tx_tracking_supply, "field 'txTrackingSupply'", TextView.class);
        target.txProjectPrice = Utils.findRequiredViewAsType(source, R.id.tx_project_price, "field 'txProjectPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the holder release its views; holder code that runs after
        // unbind reads null.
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
