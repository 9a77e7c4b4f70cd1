/*
 * Attaches OrderDetailsInfoAdapter.ViewHolder's two text fields to views in an inflated row. Each
 * is looked up by id and TextView type, and a missing view or one of another type throws with the
 * field's name.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class OrderDetailsInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OrderDetailsInfoAdapter.ViewHolder target;

    public OrderDetailsInfoAdapter$ViewHolder_ViewBinding(OrderDetailsInfoAdapter.ViewHolder target, View source) {
        this.target = target;

        target.txOrderDetailsInfotype = Utils.findRequiredViewAsType(source, R.id.tx_order_details_infotype, "field 'txOrderDetailsInfotype'", TextView.class);
        target.txOrderDetailsInfo = Utils.findRequiredViewAsType(source, R.id.tx_order_details_info, "field 'txOrderDetailsInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailsInfoAdapter.ViewHolder target = this.target;
        // unbind works only once: it clears target before the fields, so a second call finds null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txOrderDetailsInfotype = null;
        target.txOrderDetailsInfo = null;
    }
}
