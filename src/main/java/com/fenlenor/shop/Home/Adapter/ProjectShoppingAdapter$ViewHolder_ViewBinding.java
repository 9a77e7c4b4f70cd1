/*
 * Copies the four views of a shop row from an inflated layout into the fields of
 * ProjectShoppingAdapter.ViewHolder, and clears them again later. The constructor does every
 * lookup once per holder. unbind detaches the holder, nulls each field, and may run only once.
 */
package com.fenlenor.shop.Home.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class ProjectShoppingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectShoppingAdapter.ViewHolder target;

  /**
   * Each lookup throws when source lacks the id or the view has another type, so the row layout
   * must contain all four ids with matching view types.
   */
  public ProjectShoppingAdapter$ViewHolder_ViewBinding(ProjectShoppingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imaShopSelect = Utils.findRequiredViewAsType(source, R.id.ima_shop_select, "field 'imaShopSelect'", ImageView.class);
    target.linShopSelect = Utils.findRequiredViewAsType(source, R.id.lin_shop_Select, "field 'linShopSelect'", LinearLayout.class);
    target.txShopName = Utils.findRequiredViewAsType(source, R.id.tx_shop_name, "field 'txShopName'", TextView.class);
    target.recyShopInfo = Utils.findRequiredViewAsType(source, R.id.recy_shop_info, "field 'recyShopInfo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProjectShoppingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imaShopSelect = null;
    target.linShopSelect = null;
    target.txShopName = null;
    target.recyShopInfo = null;
  }
}
