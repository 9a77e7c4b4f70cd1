/*
 * Binds PhotoDetailsAdapter.ViewHolder's image and its "see" layout to the item view by id.
 * unbind() clears both fields and the target, so a second unbind() throws IllegalStateException.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class PhotoDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhotoDetailsAdapter.ViewHolder target;

  public PhotoDetailsAdapter$ViewHolder_ViewBinding(PhotoDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong view type makes the lookup fail.
    target.imaPhotoDetails = Utils.findRequiredViewAsType(source, R.id.ima_photo_details, "field 'imaPhotoDetails'", ImageView.class);
    target.linPhotoSee = Utils.findRequiredViewAsType(source, R.id.lin_photo_see, "field 'linPhotoSee'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imaPhotoDetails = null;
    target.linPhotoSee = null;
  }
}
