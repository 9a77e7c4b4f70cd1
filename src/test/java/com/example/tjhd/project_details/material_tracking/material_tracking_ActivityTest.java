/*
 * Tests the order tracking screen, whose requests all go through one mall service; the actual call
 * is named in the mall_service form field. login installs a canned order list for that service
 * before each test, and restore closes it afterwards. As a result every screen loads one 待付款 order
 * offering cancel, pay and receive actions. Tests cover the list request and rows, resetting to
 * page 1 on return, reloads from a tab and from the filter, the cancel and receive confirm
 * dialogs, and a payment path ending in a failure toast.
 */
package com.example.tjhd.project_details.material_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class material_tracking_ActivityTest {
    static {
        MallServer.get();
    }

    /** The platform's mall calls all go through this one service (the mall's api in the field mall_service). */
    static final String SERVICE = "MallTj.Product.GetMallData";
    /**
     * One order whose action list names the three actions the row buttons below exercise.
     */
    static final String ORDERS = "{\"ret\":200,\"msg\":\"\",\"data\":{\"data\":[{\"ordersn\":\"EG20260501001\","
            + "\"order_state_word\":\"待付款\",\"order_state_desc\":\"请尽快付款\",\"total_product_price\":\"1280.00\","
            + "\"sub_order\":[{\"sku_name\":\"防水涂料\",\"sku_attribute\":\"20kg\",\"buy_num\":\"2\"}],\"action\":[\"cancel\",\"pay\",\"receiv\"]}]}}";

    /**
     * Handle for the canned order reply; it is opened in login and closed in restore.
     */
    private AutoCloseable orders;

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
        orders = MallServer.answer(SERVICE, ORDERS);
    }

    @After
    public void restore() throws Exception {
        // Closing the handle ends the override, so it does not outlive the test.
        orders.close();
    }

    /** As fragment_project_details' module 96 puts it. */
    private material_tracking_Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), material_tracking_Activity.class);
        intent.putExtra("global_id", "G-1");
        intent.putExtra("order_state", "");
        intent.putExtra("titleName", "材料跟踪");
        material_tracking_Activity act = Robolectric.buildActivity(material_tracking_Activity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    /**
     * First row of the order list; it exists only once open has settled.
     */
    private View row(material_tracking_Activity act) {
        RecyclerView list = act.findViewById(R.id.activity_material_tracking_recycler);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void listsTheProjectsOrdersAndOpensOne() {
        material_tracking_Activity act = open();
        // With an empty order_state extra, the list call sends state 0.
        assertEquals("App.Order.OrderList", MallServer.last(SERVICE).form.get("mall_service"));
        assertEquals("G-1", MallServer.last(SERVICE).form.get("project_id"));
        assertEquals("0", MallServer.last(SERVICE).form.get("state"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("材料跟踪"));
        assertTrue(texts.toString(), texts.contains("订单号：EG20260501001"));
        // Each sub-order line reads name, attribute and an x-prefixed count, separated by two
        // spaces.
        assertTrue(texts.toString(), texts.contains("防水涂料  20kg  x2"));
        assertTrue(texts.toString(), texts.contains("订单总额：1280.00"));

        row(act).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(material_tracking_details_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("EG20260501001", next.getStringExtra("ordersn"));
    }

    /** Back from an order after loading a second page, the list starts again at page 1. */
    @Test
    public void comingBackAfterMorePagesReloadsPageOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), material_tracking_Activity.class);
        intent.putExtra("global_id", "G-1");
        intent.putExtra("order_state", "");
        org.robolectric.android.controller.ActivityController<material_tracking_Activity> controller =
                Robolectric.buildActivity(material_tracking_Activity.class, intent).setup();
        MallServer.settle();
        // Called directly with null to request page 2.
        controller.get().onLoadMore(null);
        MallServer.settle();
        assertEquals("2", MallServer.last(SERVICE).form.get("page"));
        // Leaving and coming back runs pause through resume, and the return path reloads from page
        // 1.
        controller.pause().stop().restart().start().resume();
        MallServer.settle();
        assertEquals("1", MallServer.last(SERVICE).form.get("page"));
        RecyclerView list = controller.get().findViewById(R.id.activity_material_tracking_recycler);
        // The canned reply holds one order, so a count of one shows that the page 2 rows were
        // dropped and not kept alongside the reload.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aTabAndTheFilterReloadTheList() {
        material_tracking_Activity act = open();
        TabLayout tabs = act.findViewById(R.id.activity_material_tracking_tabLayout);
        // Selecting tab index 3 sends state 3.
        tabs.getTabAt(3).select();
        MallServer.settle();
        assertEquals("3", MallServer.last(SERVICE).form.get("state"));

        // The filter click sends order_type 2 and keeps the selected tab's state.
        act.findViewById(R.id.activity_material_tracking_choose).performClick();
        MallServer.settle();
        assertEquals("2", MallServer.last(SERVICE).form.get("order_type"));
        assertEquals("3", MallServer.last(SERVICE).form.get("state"));
    }

    @Test
    public void cancellingAnOrderPostsItAfterTheConfirm() {
        material_tracking_Activity act = open();
        row(act).findViewById(R.id.adapter_material_tracking_item_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MallServer.texts(dialog.getWindow().getDecorView()).contains("取消订单将无法恢复，请慎重考虑"));
        // In this dialog layout the neutral button is the confirm action, and clicking it posts
        // the cancel.
        dialog.findViewById(R.id.dialog_base_neutral).performClick();
        MallServer.settle();
        boolean cancelled = false;
        // Every request is scanned because the list reload after the cancel becomes the last
        // request.
        for (server.StubServer.Request request : MallServer.requests(SERVICE)) {
            cancelled |= "App.Order.Cancel".equals(request.form.get("mall_service"))
                    && "EG20260501001".equals(request.form.get("ordersn"));
        }
        assertTrue(cancelled);
        // After the cancel, the list is reloaded.
        assertEquals("App.Order.OrderList", MallServer.last(SERVICE).form.get("mall_service"));
    }

    @Test
    public void confirmingReceiptPostsItAfterTheConfirm() {
        material_tracking_Activity act = open();
        row(act).findViewById(R.id.adapter_material_tracking_item_receive).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MallServer.texts(dialog.getWindow().getDecorView()).contains("确认收到货了吗？"));
        // The neutral button confirms receipt.
        dialog.findViewById(R.id.dialog_base_neutral).performClick();
        MallServer.settle();
        boolean received = false;
        // Every request is scanned, so a later call cannot hide the receiving request.
        for (server.StubServer.Request request : MallServer.requests(SERVICE)) {
            received |= "App.Order.Receiving".equals(request.form.get("mall_service"))
                    && "EG20260501001".equals(request.form.get("ordersn"));
        }
        assertTrue(received);
    }

    @Test
    public void payingGoesThroughTheBillingStandInAndShowsUnpaid() throws Exception {
        material_tracking_Activity act = open();
        // The pay-params reply returns state 1 and an order string for the payment step.
        try (AutoCloseable a = MallServer.answer(SERVICE,
                "{\"ret\":200,\"msg\":\"\",\"data\":{\"state\":\"1\",\"msg\":\"\",\"data\":{\"data\":\"app_id=2021&biz_content=EG20260501001\"}}}")) {
            row(act).findViewById(R.id.adapter_material_tracking_item_pay).performClick();
            // The payment result arrives later, so idle until the latest toast shows the failure
            // text. That toast uses a custom view, so its text is read from toast_ui_text.
            MallServer.idleUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                    && ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_ui_text)).getText().toString().equals("支付失败"));
        }
        // Once the answer block has closed, the last request recorded is still the pay-params
        // call, and it carries the order number.
        assertEquals("App.Order.GetPayParams", MallServer.last(SERVICE).form.get("mall_service"));
        assertEquals("EG20260501001", MallServer.last(SERVICE).form.get("ordersn"));
    }
}
