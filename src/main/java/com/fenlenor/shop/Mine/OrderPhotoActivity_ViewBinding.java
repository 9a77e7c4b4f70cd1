/*
 * Connects OrderPhotoActivity's single RecyclerView field to the view with the matching id, and
 * clears it again on unbind. The one-argument constructor searches the window's decor view, so the
 * content view must already be set; a missing or wrongly typed view throws, and a second unbind
 * throws too.
 */
package com.fenlenor.shop.Mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class OrderPhotoActivity_ViewBinding implements Unbinder {
  private OrderPhotoActivity target;

  public OrderPhotoActivity_ViewBinding(OrderPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderPhotoActivity_ViewBinding(OrderPhotoActivity target, View source) {
    this.target = target;

    target.recyPhotoDetails = Utils.findRequiredViewAsType(source, R.id.recy_photo_details, "field 'recyPhotoDetails'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyPhotoDetails = null;
  }
}
