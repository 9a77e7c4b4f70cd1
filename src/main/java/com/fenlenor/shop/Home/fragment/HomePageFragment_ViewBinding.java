/*
 * Butter Knife binding for HomePageFragment: the constructor fills the fragment's twelve @BindView
 * fields from the inflated view, and unbind clears them. imaEz, imaScan and linEntermore are not
 * bound here; the fragment finds them itself in initView.
 */
package com.fenlenor.shop.Home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;
import com.youth.banner.Banner;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Each lookup is required: a missing id or a view of another type fails here with an exception
   * that names the quoted field, rather than leaving a null for the fragment to hit later.
   */
  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    target.txHomeSeach = Utils.findRequiredViewAsType(source, R.id.tx_home_seach, "field 'txHomeSeach'", TextView.class);
    target.linSeach = Utils.findRequiredViewAsType(source, R.id.lin_seach, "field 'linSeach'", LinearLayout.class);
    target.banHome = Utils.findRequiredViewAsType(source, R.id.ban_home, "field 'banHome'", Banner.class);
    target.recyHomeCategory = Utils.findRequiredViewAsType(source, R.id.recy_home_category, "field 'recyHomeCategory'", RecyclerView.class);
    target.txEnterprise = Utils.findRequiredViewAsType(source, R.id.tx_enterprise, "field 'txEnterprise'", TextView.class);
    target.recyEnterprise = Utils.findRequiredViewAsType(source, R.id.recy_enterprise, "field 'recyEnterprise'", RecyclerView.class);
    target.txCommodity = Utils.findRequiredViewAsType(source, R.id.tx_commodity, "field 'txCommodity'", TextView.class);
    target.recyCommodity = Utils.findRequiredViewAsType(source, R.id.recy_commodity, "field 'recyCommodity'", RecyclerView.class);
    target.refreshHome = Utils.findRequiredViewAsType(source, R.id.refresh_home, "field 'refreshHome'", SmartRefreshLayout.class);
    target.linHomeInfo = Utils.findRequiredViewAsType(source, R.id.lin_home_info, "field 'linHomeInfo'", LinearLayout.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
  }

  /**
   * Runs once only: target is set to null first, so a second call throws IllegalStateException,
   * and clearing the fields drops the fragment's references to the old views.
   */
  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txHomeSeach = null;
    target.linSeach = null;
    target.banHome = null;
    target.recyHomeCategory = null;
    target.txEnterprise = null;
    target.recyEnterprise = null;
    target.txCommodity = null;
    target.recyCommodity = null;
    target.refreshHome = null;
    target.linHomeInfo = null;
    target.linNoContent = null;
    target.linNoWork = null;
  }
}
