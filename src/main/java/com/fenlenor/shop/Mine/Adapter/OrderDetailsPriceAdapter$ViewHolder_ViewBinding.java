/*
 * Attaches OrderDetailsPriceAdapter.ViewHolder's label and amount text fields to views in an
 * inflated row. Each is looked up by id and TextView type, and a missing view or one of another
 * type throws with the field's name.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class OrderDetailsPriceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OrderDetailsPriceAdapter.ViewHolder target;

    public OrderDetailsPriceAdapter$ViewHolder_ViewBinding(OrderDetailsPriceAdapter.ViewHolder target, View source) {
        this.target = target;

        target.txOrderDetailsType = Utils.findRequiredViewAsType(source, R.id.tx_order_details_type, "field 'txOrderDetailsType'", TextView.class);
        target.txOrderDetailsPrice = Utils.findRequiredViewAsType(source, R.id.tx_order_details_price, "field 'txOrderDetailsPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailsPriceAdapter.ViewHolder target = this.target;
        // A second unbind throws here, because the first call set target to null before clearing
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txOrderDetailsType = null;
        target.txOrderDetailsPrice = null;
    }
}
