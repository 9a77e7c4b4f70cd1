/*
 * Connects the fields of OrderDetailsActivity to the views of its inflated layout, and later
 * disconnects them. A constructor looks up each view by resource id under a root view, casts it to
 * the field's declared type and assigns it directly into the activity's fields, so those fields
 * must be reachable from this package. unbind reverses this by nulling the same fields and
 * dropping the held activity. A binding can be released only once, since a second call finds the
 * target already cleared and throws.
 */
package com.fenlenor.shop.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills; set by the constructor and cleared by unbind,
   * where null marks the binding as already released.
   */
  private OrderDetailsActivity target;

  /**
   * Binds against the window's decor view, so it must run after the activity's content view is
   * set; otherwise the id lookups find nothing and binding fails on the first required view.
   */
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the root to search separately from the target, so the same field assignments can run
   * against any view hierarchy that contains these ids, not only the activity window.
   */
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;

    // Each lookup searches source for the id and throws IllegalStateException if the view is
    // absent or cannot be cast to the requested class; the quoted string names the field in that
    // error. Lookups run in order, so a missing id stops binding at that line and leaves the
    // fields after it unset.
    target.relaOrderDetailsBack = Utils.findRequiredViewAsType(source, R.id.rela_order_details_back, "field 'relaOrderDetailsBack'", RelativeLayout.class);
    target.txOrderDetailsTitle = Utils.findRequiredViewAsType(source, R.id.tx_order_details_title, "field 'txOrderDetailsTitle'", TextView.class);
    target.relaOrderDetailsTitle = Utils.findRequiredViewAsType(source, R.id.rela_order_details_title, "field 'relaOrderDetailsTitle'", RelativeLayout.class);
    target.imaOrderCustomizedProcess = Utils.findRequiredViewAsType(source, R.id.ima_order_customized_process, "field 'imaOrderCustomizedProcess'", ImageView.class);
    target.txOrderCustomizedProcess = Utils.findRequiredViewAsType(source, R.id.tx_order_customized_process, "field 'txOrderCustomizedProcess'", TextView.class);
    target.txOrderDetailsWarning = Utils.findRequiredViewAsType(source, R.id.tx_order_details_warning, "field 'txOrderDetailsWarning'", TextView.class);
    target.linOrderCustomizedState = Utils.findRequiredViewAsType(source, R.id.lin_order_customized_state, "field 'linOrderCustomizedState'", LinearLayout.class);
    target.imaOrderProcess = Utils.findRequiredViewAsType(source, R.id.ima_order_process, "field 'imaOrderProcess'", ImageView.class);
    target.txOrderDetailsProcess = Utils.findRequiredViewAsType(source, R.id.tx_order_details_process, "field 'txOrderDetailsProcess'", TextView.class);
    target.relaOrderState = Utils.findRequiredViewAsType(source, R.id.rela_order_state, "field 'relaOrderState'", RelativeLayout.class);
    target.txOrderDetailsProname = Utils.findRequiredViewAsType(source, R.id.tx_order_details_proname, "field 'txOrderDetailsProname'", TextView.class);
    target.txOrderDetailsPeoname = Utils.findRequiredViewAsType(source, R.id.tx_order_details_peoname, "field 'txOrderDetailsPeoname'", TextView.class);
    target.txOrderDetailsPeophone = Utils.findRequiredViewAsType(source, R.id.tx_order_details_peophone, "field 'txOrderDetailsPeophone'", TextView.class);
    target.txOrderDetailsAdress = Utils.findRequiredViewAsType(source, R.id.tx_order_details_adress, "field 'txOrderDetailsAdress'", TextView.class);
    target.relaOrderDetailsAdress = Utils.findRequiredViewAsType(source, R.id.rela_order_details_adress, "field 'relaOrderDetailsAdress'", RelativeLayout.class);
    target.txOrderDetailsShopname = Utils.findRequiredViewAsType(source, R.id.tx_order_details_shopname, "field 'txOrderDetailsShopname'", TextView.class);
    // Like the other RecyclerView fields, this one only receives the widget; no layout manager or
    // adapter is attached during binding.
    target.recyOrderDetails = Utils.findRequiredViewAsType(source, R.id.recy_order_details_, "field 'recyOrderDetails'", RecyclerView.class);
    target.recyOrderDetailsMeasure = Utils.findRequiredViewAsType(source, R.id.recy_order_details_measure, "field 'recyOrderDetailsMeasure'", RecyclerView.class);
    target.linOrderDetailsMeasure = Utils.findRequiredViewAsType(source, R.id.lin_order_details_measure, "field 'linOrderDetailsMeasure'", LinearLayout.class);
    target.relaOrderDetailsCustomized = Utils.findRequiredViewAsType(source, R.id.rela_order_details_customized, "field 'relaOrderDetailsCustomized'", RelativeLayout.class);
    target.relaOrderDetailsDeliver = Utils.findRequiredViewAsType(source, R.id.rela_order_details_deliver, "field 'relaOrderDetailsDeliver'", RelativeLayout.class);
    target.recyOrderDetailsPrice = Utils.findRequiredViewAsType(source, R.id.recy_order_details_price, "field 'recyOrderDetailsPrice'", RecyclerView.class);
    target.txWholePayName = Utils.findRequiredViewAsType(source, R.id.tx_whole_pay_name, "field 'txWholePayName'", TextView.class);
    target.txWholePayPrice = Utils.findRequiredViewAsType(source, R.id.tx_whole_pay_price, "field 'txWholePayPrice'", TextView.class);
    target.linOrderDetailsPayMoney = Utils.findRequiredViewAsType(source, R.id.lin_order_details_pay_money, "field 'linOrderDetailsPayMoney'", LinearLayout.class);
    target.txWholeTotalPrice = Utils.findRequiredViewAsType(source, R.id.tx_whole_total_price, "field 'txWholeTotalPrice'", TextView.class);
    target.linOrderDetailsTotalMoney = Utils.findRequiredViewAsType(source, R.id.lin_order_details_total_money, "field 'linOrderDetailsTotalMoney'", LinearLayout.class);
    target.relaOrderDetailsPrice = Utils.findRequiredViewAsType(source, R.id.rela_order_details_price, "field 'relaOrderDetailsPrice'", RelativeLayout.class);
    target.recyOrderDetailsInfo = Utils.findRequiredViewAsType(source, R.id.recy_order_details_info, "field 'recyOrderDetailsInfo'", RecyclerView.class);
    target.linOrderDetailsInfo = Utils.findRequiredViewAsType(source, R.id.lin_order_details_info, "field 'linOrderDetailsInfo'", LinearLayout.class);
    target.relaOrderDetailsState = Utils.findRequiredViewAsType(source, R.id.rela_order_details_state, "field 'relaOrderDetailsState'", RelativeLayout.class);
    target.txOrderDetailsState = Utils.findRequiredViewAsType(source, R.id.tx_order_details_state, "field 'txOrderDetailsState'", TextView.class);
    target.recyOrderState = Utils.findRequiredViewAsType(source, R.id.recy_order_state, "field 'recyOrderState'", RecyclerView.class);
    // The LinearLayout fields here and below are cast to LinearLayout exactly, so a layout that
    // puts another ViewGroup type at one of these ids fails at bind time rather than at first use.
    target.linOrderCancel = Utils.findRequiredViewAsType(source, R.id.lin_order_cancel, "field 'linOrderCancel'", LinearLayout.class);
    target.linOrderReceipt = Utils.findRequiredViewAsType(source, R.id.lin_order_receipt, "field 'linOrderReceipt'", LinearLayout.class);
    target.linOrderPayment = Utils.findRequiredViewAsType(source, R.id.lin_order_payment, "field 'linOrderPayment'", LinearLayout.class);
    target.txOrderPayName = Utils.findRequiredViewAsType(source, R.id.tx_order_pay_name, "field 'txOrderPayName'", TextView.class);
    target.txOrderPayPrice = Utils.findRequiredViewAsType(source, R.id.tx_order_pay_price, "field 'txOrderPayPrice'", TextView.class);
    target.linOrderPayMoney = Utils.findRequiredViewAsType(source, R.id.lin_order_pay_money, "field 'linOrderPayMoney'", LinearLayout.class);
    target.relaOrderDetailsBottom = Utils.findRequiredViewAsType(source, R.id.rela_order_details_bottom, "field 'relaOrderDetailsBottom'", RelativeLayout.class);
    target.txDeliverRemark = Utils.findRequiredViewAsType(source, R.id.tx_deliver_remark, "field 'txDeliverRemark'", TextView.class);
    target.recyDeliver = Utils.findRequiredViewAsType(source, R.id.recy_deliver, "field 'recyDeliver'", RecyclerView.class);
    target.txCustomizedPrice = Utils.findRequiredViewAsType(source, R.id.tx_customized_price, "field 'txCustomizedPrice'", TextView.class);
    target.txCustomizedInfo = Utils.findRequiredViewAsType(source, R.id.tx_customized_info, "field 'txCustomizedInfo'", TextView.class);
    target.recyCustomized = Utils.findRequiredViewAsType(source, R.id.recy_customized, "field 'recyCustomized'", RecyclerView.class);
    // The cast is to the androidx NestedScrollView class, so the view declared at this id must be
    // that class or a subclass of it.
    target.nestOrderDetails = Utils.findRequiredViewAsType(source, R.id.nest_order_details, "field 'nestOrderDetails'", NestedScrollView.class);
    target.linNoContent = Utils.findRequiredViewAsType(source, R.id.lin_no_content, "field 'linNoContent'", LinearLayout.class);
    target.linNoWork = Utils.findRequiredViewAsType(source, R.id.lin_no_work, "field 'linNoWork'", LinearLayout.class);
    target.txDiscount = Utils.findRequiredViewAsType(source, R.id.tx_discount, "field 'txDiscount'", TextView.class);
    target.linOrderDiscount = Utils.findRequiredViewAsType(source, R.id.lin_order_discount, "field 'linOrderDiscount'", LinearLayout.class);
    target.txCustomizedProductionInfo = Utils.findRequiredViewAsType(source, R.id.tx_customized_production_info, "field 'txCustomizedProductionInfo'", TextView.class);
    target.recyProductionCustomized = Utils.findRequiredViewAsType(source, R.id.recy_production_customized, "field 'recyProductionCustomized'", RecyclerView.class);
    target.relaOrderProductionCustomized = Utils.findRequiredViewAsType(source, R.id.rela_order_production_customized, "field 'relaOrderProductionCustomized'", RelativeLayout.class);
    target.imaDeposit = Utils.findRequiredViewAsType(source, R.id.ima_deposit, "field 'imaDeposit'", ImageView.class);
    target.txDeposit = Utils.findRequiredViewAsType(source, R.id.tx_deposit, "field 'txDeposit'", TextView.class);
    target.imaBalancePayment = Utils.findRequiredViewAsType(source, R.id.ima_balance_payment, "field 'imaBalancePayment'", ImageView.class);
    target.txBalancePayment = Utils.findRequiredViewAsType(source, R.id.tx_balance_payment, "field 'txBalancePayment'", TextView.class);
    target.linStages = Utils.findRequiredViewAsType(source, R.id.lin_stages, "field 'linStages'", LinearLayout.class);
    target.linOrderProducInfo = Utils.findRequiredViewAsType(source, R.id.lin_order_produc_info, "field 'linOrderProducInfo'", LinearLayout.class);
    target.txProductPrice = Utils.findRequiredViewAsType(source, R.id.tx_product_price, "field 'txProductPrice'", TextView.class);
    target.txProductWarnning = Utils.findRequiredViewAsType(source, R.id.tx_product_warnning, "field 'txProductWarnning'", TextView.class);
    // Unlike the other lookups, this one asks for no specific class, so any View at this id
    // satisfies it and the field receives it without a cast.
    target.viewProductPrice = Utils.findRequiredView(source, R.id.view_product_price, "field 'viewProductPrice'");
  }

  /**
   * Releases the activity's references to its views so they are not held past the point where the
   * caller chooses to unbind.
   */
  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A null target means unbind has already run on this binding; throwing here makes a double
    // release show up instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the fields, while the local copy keeps the
    // activity reachable for the nulling below.
    this.target = null;

    // Each field assigned in the constructor is set back to null here, in the same order; a field
    // added to the constructor needs a matching line here, or the activity keeps that view after
    // unbind.
    target.relaOrderDetailsBack = null;
    target.txOrderDetailsTitle = null;
    target.relaOrderDetailsTitle = null;
    target.imaOrderCustomizedProcess = null;
    target.txOrderCustomizedProcess = null;
    target.txOrderDetailsWarning = null;
    target.linOrderCustomizedState = null;
    target.imaOrderProcess = null;
    target.txOrderDetailsProcess = null;
    target.relaOrderState = null;
    target.txOrderDetailsProname = null;
    target.txOrderDetailsPeoname = null;
    target.txOrderDetailsPeophone = null;
    target.txOrderDetailsAdress = null;
    target.relaOrderDetailsAdress = null;
    target.txOrderDetailsShopname = null;
    target.recyOrderDetails = null;
    target.recyOrderDetailsMeasure = null;
    target.linOrderDetailsMeasure = null;
    target.relaOrderDetailsCustomized = null;
    target.relaOrderDetailsDeliver = null;
    target.recyOrderDetailsPrice = null;
    target.txWholePayName = null;
    target.txWholePayPrice = null;
    target.linOrderDetailsPayMoney = null;
    target.txWholeTotalPrice = null;
    target.linOrderDetailsTotalMoney = null;
    target.relaOrderDetailsPrice = null;
    target.recyOrderDetailsInfo = null;
    target.linOrderDetailsInfo = null;
    target.relaOrderDetailsState = null;
    target.txOrderDetailsState = null;
    target.recyOrderState = null;
    target.linOrderCancel = null;
    target.linOrderReceipt = null;
    target.linOrderPayment = null;
    target.txOrderPayName = null;
    target.txOrderPayPrice = null;
    target.linOrderPayMoney = null;
    target.relaOrderDetailsBottom = null;
    target.txDeliverRemark = null;
    target.recyDeliver = null;
    target.txCustomizedPrice = null;
    target.txCustomizedInfo = null;
    target.recyCustomized = null;
    target.nestOrderDetails = null;
    target.linNoContent = null;
    target.linNoWork = null;
    target.txDiscount = null;
    target.linOrderDiscount = null;
    target.txCustomizedProductionInfo = null;
    target.recyProductionCustomized = null;
    target.relaOrderProductionCustomized = null;
    target.imaDeposit = null;
    target.txDeposit = null;
    target.imaBalancePayment = null;
    target.txBalancePayment = null;
    target.linStages = null;
    target.linOrderProducInfo = null;
    target.txProductPrice = null;
    target.txProductWarnning = null;
    // After this line, every bound field on the activity reads as null, so any code that touches
    // these views after unbind has to check for null first.
    target.viewProductPrice = null;
  }
}
