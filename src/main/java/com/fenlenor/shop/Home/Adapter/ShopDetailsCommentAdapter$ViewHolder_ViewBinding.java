/*
 * Binds the photo view of a comment-photo row holder by id when ButterKnife.bind runs. unbind
 * nulls it and throws if called twice, because target is then already null.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class ShopDetailsCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopDetailsCommentAdapter.ViewHolder target;

  public ShopDetailsCommentAdapter$ViewHolder_ViewBinding(ShopDetailsCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails, reporting the quoted field text, if the inflated layout lacks an ImageView
    // with this id.
    target.imaShopdetailsPhoto = Utils.findRequiredViewAsType(source, R.id.ima_shopdetails_photo, "field 'imaShopdetailsPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShopDetailsCommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imaShopdetailsPhoto = null;
  }
}
