/*
 * Attaches the two view fields of OrderDeliverAdapter.ViewHolder to views in an inflated row and
 * later detaches them. The constructor looks up each field by id and expected type. If a view is
 * absent or of another type, it throws an exception that names the field. unbind nulls both fields
 * and throws if it is called a second time.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class OrderDeliverAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OrderDeliverAdapter.ViewHolder target;

    public OrderDeliverAdapter$ViewHolder_ViewBinding(OrderDeliverAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imaOrderFileType = Utils.findRequiredViewAsType(source, R.id.ima_order_file_type, "field 'imaOrderFileType'", ImageView.class);
        target.txOrderFilename = Utils.findRequiredViewAsType(source, R.id.tx_order_filename, "field 'txOrderFilename'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDeliverAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imaOrderFileType = null;
        target.txOrderFilename = null;
    }
}
