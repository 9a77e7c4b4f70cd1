/*
 * Wires MineFragment to its layout. The constructor looks up each required view in source by
 * resource id, casts it to the field's type and writes it straight into the fragment's fields.
 * unbind later nulls every one of those fields. Between the two calls target holds the fragment,
 * so the expected order is one construction followed by at most one unbind, and a second unbind
 * throws. No listeners are registered, so binding only fills references and unbinding only drops
 * them.
 */
package com.fenlenor.shop.Home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.R;

/**
 * {@link MineFragment} 的 ViewBinding
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; it is non-null from construction until unbind, and a
   * null value is how unbind detects a repeated call.
   */
  private MineFragment target;

  /**
   * Each lookup throws, naming the quoted field, if source has no view with that id or the view is
   * not of the given class. Binding then stops at that field, and the fields after it stay unset.
   */
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // The quoted text only labels the field in the failure message; the class argument decides the
    // cast, so changing a field's declared type in MineFragment needs the matching class here too.
    target.relaMineTitle = Utils.findRequiredViewAsType(source, R.id.rela_mine_title, "field 'relaMineTitle'", RelativeLayout.class);
    target.imaMineSetting = Utils.findRequiredViewAsType(source, R.id.ima_mine_setting, "field 'imaMineSetting'", ImageView.class);
    target.txMineName = Utils.findRequiredViewAsType(source, R.id.tx_mine_name, "field 'txMineName'", TextView.class);
    target.relaProjectFind = Utils.findRequiredViewAsType(source, R.id.rela_project_find, "field 'relaProjectFind'", RelativeLayout.class);
    target.linMineShopall = Utils.findRequiredViewAsType(source, R.id.lin_mine_shopall, "field 'linMineShopall'", LinearLayout.class);
    target.imaConfir = Utils.findRequiredViewAsType(source, R.id.ima_confir, "field 'imaConfir'", ImageView.class);
    target.txConfirNum = Utils.findRequiredViewAsType(source, R.id.tx_confir_num, "field 'txConfirNum'", TextView.class);
    target.linConfirCircle = Utils.findRequiredViewAsType(source, R.id.lin_confir_circle, "field 'linConfirCircle'", LinearLayout.class);
    target.relaMineConfirmed = Utils.findRequiredViewAsType(source, R.id.rela_mine_confirmed, "field 'relaMineConfirmed'", RelativeLayout.class);
    target.imaMeasure = Utils.findRequiredViewAsType(source, R.id.ima_measure, "field 'imaMeasure'", ImageView.class);
    target.txMeasureNum = Utils.findRequiredViewAsType(source, R.id.tx_measure_num, "field 'txMeasureNum'", TextView.class);
    target.linMeasureCircle = Utils.findRequiredViewAsType(source, R.id.lin_measure_circle, "field 'linMeasureCircle'", LinearLayout.class);
    target.relaMineMeasure = Utils.findRequiredViewAsType(source, R.id.rela_mine_measure, "field 'relaMineMeasure'", RelativeLayout.class);
    target.imaPay = Utils.findRequiredViewAsType(source, R.id.ima_pay, "field 'imaPay'", ImageView.class);
    target.txPayNum = Utils.findRequiredViewAsType(source, R.id.tx_pay_num, "field 'txPayNum'", TextView.class);
    target.linPayCircle = Utils.findRequiredViewAsType(source, R.id.lin_pay_circle, "field 'linPayCircle'", LinearLayout.class);
    target.relaMinePay = Utils.findRequiredViewAsType(source, R.id.rela_mine_pay, "field 'relaMinePay'", RelativeLayout.class);
    target.imaShipped = Utils.findRequiredViewAsType(source, R.id.ima_shipped, "field 'imaShipped'", ImageView.class);
    target.txShippedNum = Utils.findRequiredViewAsType(source, R.id.tx_shipped_num, "field 'txShippedNum'", TextView.class);
    target.linShippedCircle = Utils.findRequiredViewAsType(source, R.id.lin_shipped_circle, "field 'linShippedCircle'", LinearLayout.class);
    target.relaMineDeliver = Utils.findRequiredViewAsType(source, R.id.rela_mine_deliver, "field 'relaMineDeliver'", RelativeLayout.class);
    target.imaReceived = Utils.findRequiredViewAsType(source, R.id.ima_received, "field 'imaReceived'", ImageView.class);
    target.txReceivedNum = Utils.findRequiredViewAsType(source, R.id.tx_received_num, "field 'txReceivedNum'", TextView.class);
    target.linReceivedCircle = Utils.findRequiredViewAsType(source, R.id.lin_received_circle, "field 'linReceivedCircle'", LinearLayout.class);
    target.relaMineReceiving = Utils.findRequiredViewAsType(source, R.id.rela_mine_receiving, "field 'relaMineReceiving'", RelativeLayout.class);
    // Binding assigns only the reference to this RecyclerView and sets no adapter or layout
    // manager on it.
    target.recyMineCommodity = Utils.findRequiredViewAsType(source, R.id.recy_mine_commodity, "field 'recyMineCommodity'", RecyclerView.class);
    target.nestMine = Utils.findRequiredViewAsType(source, R.id.nest_mine, "field 'nestMine'", NestedScrollView.class);
    target.txProject = Utils.findRequiredViewAsType(source, R.id.tx_project, "field 'txProject'", TextView.class);
    target.txProjectNum = Utils.findRequiredViewAsType(source, R.id.tx_project_num, "field 'txProjectNum'", TextView.class);
    target.linProjectCircle = Utils.findRequiredViewAsType(source, R.id.lin_project_circle, "field 'linProjectCircle'", LinearLayout.class);
    // refreshMine is typed as SmartRefreshLayout from the scwang refresh library, so the view with
    // this id must be that class or a subclass, or the lookup throws.
    target.refreshMine = Utils.findRequiredViewAsType(source, R.id.refresh_mine, "field 'refreshMine'", SmartRefreshLayout.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
    target.imaMineHead = Utils.findRequiredViewAsType(source, R.id.ima_mine_head, "field 'imaMineHead'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied into a local so its fields can still be nulled after this.target is
    // reset.
    MineFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException rather than passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first stops this binding from keeping the fragment reachable and
    // marks the instance as spent.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order; a field added to one
    // list needs adding to the other, or the fragment keeps holding that view after unbinding.
    target.relaMineTitle = null;
    target.imaMineSetting = null;
    target.txMineName = null;
    target.relaProjectFind = null;
    target.linMineShopall = null;
    target.imaConfir = null;
    target.txConfirNum = null;
    target.linConfirCircle = null;
    target.relaMineConfirmed = null;
    target.imaMeasure = null;
    target.txMeasureNum = null;
    target.linMeasureCircle = null;
    target.relaMineMeasure = null;
    target.imaPay = null;
    target.txPayNum = null;
    target.linPayCircle = null;
    target.relaMinePay = null;
    target.imaShipped = null;
    target.txShippedNum = null;
    target.linShippedCircle = null;
    target.relaMineDeliver = null;
    target.imaReceived = null;
    target.txReceivedNum = null;
    target.linReceivedCircle = null;
    target.relaMineReceiving = null;
    target.recyMineCommodity = null;
    target.nestMine = null;
    target.txProject = null;
    target.txProjectNum = null;
    target.linProjectCircle = null;
    target.refreshMine = null;
    target.linNoContent = null;
    target.linNoWork = null;
    target.imaMineHead = null;
  }
}
