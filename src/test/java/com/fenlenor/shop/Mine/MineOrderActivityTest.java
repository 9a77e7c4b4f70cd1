/*
 * Drives the my-orders screen under Robolectric against a stubbed order server, and checks both
 * what it requests and what it shows. Each test builds the screen through open, which passes the
 * same extras the mine tab passes. It then acts on tabs, rows or popups and reads back the
 * recorded requests through Orders.sent and MallServer.last. The recorded requests build up across
 * steps, so a test clears them before any action whose requests it counts. Some tests swap in
 * other answers inside a try-with-resources MallServer.Answers block, which closes when that block
 * ends. Payment results are pushed into the screen's handler by paid, which the details test also
 * uses.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import server.StubServer;

/** My orders (Mine.MineOrderActivity), opened from the mine tab's order entries. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderActivityTest {

    /** The "all orders" entry, which puts no "select". */
    private static final int ALL = -1;

    /** An order's one sub-order: a customized door. */
    private static final String ITEM = "\"sub_order\":[{\"sname\":\"华建建材直营店\",\"sku_img\":\"upload/sku/door.jpg\","
            + "\"sku_name\":\"实木门\",\"sku_attribute\":\"胡桃色\",\"sku_type\":\"2\",\"order_type\":\"2\","
            + "\"sku_price\":\"0\",\"actual_sku_price\":\"0\",\"buy_num\":\"3\",\"supply_cycle\":\"30\"}]";

    @Before
    public void setUp() {
        // Runs before every test, ahead of any screen being built, so each test starts from the
        // same session state.
        Orders.login();
    }

    /** As Home.fragment.MineFragment opens it: project_id "0", and "select" for a state entry. */
    private static MineOrderActivity open(int select) {
        // ALL leaves the "select" extra out entirely rather than sending -1, so the screen falls
        // back to its own choice of tab. With 3, the screen opens on the fourth tab, 待付款.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOrderActivity.class);
        if (select != ALL) {
            intent.putExtra("select", select);
        }
        intent.putExtra("project_id", "0");
        // setup() takes the activity through create, start and resume. settle then lets the loads
        // started on opening finish, so callers can read list adapters straight away.
        MineOrderActivity activity = Robolectric.buildActivity(MineOrderActivity.class, intent).setup().get();
        MallServer.settle();
        return activity;
    }

    private static RecyclerView list(MineOrderActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
        // this throws unless the row is on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensOnTheAskedTabAndEveryTabLoadsItsState() {
        // Opening on tab 3 still starts a load for every tab, not only the selected one.
        MineOrderActivity activity = open(3);

        assertEquals("我的订单", ((TextView) activity.findViewById(R.id.tx_mineorder_title)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_mine_order);
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals("待付款", tabs.getTabAt(3).getText().toString());
        // Compared as sets, so the order the nine loads arrive in doesn't matter. The other tests
        // pin the tab-to-state pairs: tab 3 sends "3", tab 4 "8", tab 6 "5" and tab 7 "97".
        assertEquals(new HashSet<>(Arrays.asList("0", "1", "2", "3", "8", "4", "5", "97", "98")),
                new HashSet<>(Orders.sent(MallServer.get(), "App.Order.OrderList", "state")));
        StubServer.Request request = MallServer.last("App.Order.OrderList");
        assertEquals("7", request.query.get("uid"));
        assertEquals("tok-1", request.query.get("token"));
        assertEquals("tok-1", request.headers.get("Authorization"));
        assertEquals("0", request.query.get("project_id"));
        // order_type "0" holds until the customized switch is tapped; that switch changes it to
        // "2".
        assertEquals("0", request.query.get("order_type"));
        assertEquals("1", request.query.get("page"));

        RecyclerView payment = list(activity, R.id.recy_payment);
        assertEquals(2, payment.getAdapter().getItemCount());
        // Clearing first means the next assertion sees only what selecting tab 7 sends: a single
        // reload of that tab's state, "97".
        MallServer.get().clear();
        tabs.getTabAt(7).select();
        MallServer.settle();
        assertEquals(Arrays.asList("97"), Orders.sent(MallServer.get(), "App.Order.OrderList", "state"));
        // The payment list was filled during open, so its first row can be read after the tab
        // switch without loading it again.
        View first = row(payment, 0);
        assertNotNull(Orders.find(first, "仿古地砖 600x600"));
        assertNotNull(Orders.find(first, "¥1280.00"));
        assertNotNull(Orders.find(first, "需支付"));
        assertNotNull(Orders.find(first, "取消订单"));
        assertNotNull(Orders.find(first, "付款"));
    }

    @Test
    public void payingFromTheListAsksForThePaymentAndTheUnpaidAnswerShowsAFailure() {
        MineOrderActivity activity = open(3);

        // Tapping 付款 on the row asks GetPayParams for that row's order number.
        Orders.tap(row(list(activity, R.id.recy_payment), 0), "付款");
        MallServer.settle();

        StubServer.Request request = MallServer.last("App.Order.GetPayParams");
        assertEquals("SO202403150001", request.query.get("ordersn"));
        assertEquals("7", request.query.get("uid"));
        assertEquals("tok-1", request.query.get("token"));
        // With the stub's default pay-params answer, the screen reports failure and never goes on
        // to QueryPay. QueryPay is the server check that follows a 9000 result in
        // aPaymentIsReportedAsTheServerConfirmsIt.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(MallServer.last("App.Order.QueryPay"));
    }

    @Test
    public void cancellingOnTheInstalmentsTabAsksFirstThenCancelsAndReloadsThatTab() {
        // Tab 4 holds the instalments list, which sends state "8". It is selected and settled
        // before the clear, so its own load isn't counted later.
        MineOrderActivity activity = open(ALL);
        ((TabLayout) activity.findViewById(R.id.tab_mine_order)).getTabAt(4).select();
        MallServer.settle();
        MallServer.get().clear();

        // The row's button only opens a confirmation popup; the assertion below checks that no
        // Cancel request goes out before the user confirms.
        Orders.tap(row(list(activity, R.id.recy_stages), 0), "取消订单");
        PopupWindow popup = MallServer.popup();
        assertTrue(popup.isShowing());
        assertNotNull(Orders.find(popup.getContentView(), "取消订单将无法恢复，请慎重考虑"));
        assertNull(MallServer.last("App.Order.Cancel"));
        // The popup's button has the same text as the row's, so this tap is scoped to the popup's
        // content view.
        Orders.tap(popup.getContentView(), "取消订单");
        MallServer.settle();

        assertEquals("SO202403150001", MallServer.last("App.Order.Cancel").query.get("ordersn"));
        assertEquals("订单已成功取消", ShadowToast.getTextOfLatestToast());
        // After a cancel, only the instalments tab is reloaded, not all nine.
        assertEquals(Arrays.asList("8"), Orders.sent(MallServer.get(), "App.Order.OrderList", "state"));
    }

    @Test
    public void confirmingReceiptOnTheToReceiveTabAsksFirstThenReloadsThatTab() {
        // Opening with select 6 lands on the to-receive tab, whose list sends state "5".
        MineOrderActivity activity = open(6);
        MallServer.get().clear();

        // Row 1 here holds order SO202403100002, which the Receiving request must name.
        Orders.tap(row(list(activity, R.id.recy_received), 1), "确认收货");
        PopupWindow popup = MallServer.popup();
        assertNotNull(Orders.find(popup.getContentView(), "确认收到货了吗？"));
        Orders.tap(popup.getContentView(), "确认收货");
        MallServer.settle();

        StubServer.Request request = MallServer.last("App.Order.Receiving");
        assertEquals("SO202403100002", request.query.get("ordersn"));
        assertEquals("tok-1", request.query.get("token"));
        // As with cancelling, a confirmed receipt reloads only the current tab.
        assertEquals(Arrays.asList("5"), Orders.sent(MallServer.get(), "App.Order.OrderList", "state"));
    }

    @Test
    public void onlyCustomizedSwitchesEveryTabBetweenOrderTypes() {
        MineOrderActivity activity = open(ALL);
        MallServer.get().clear();

        // The customized switch reloads every tab with order_type "2": nine requests, one for each
        // state.
        activity.findViewById(R.id.lin_mineorder_customized).performClick();
        MallServer.settle();
        assertEquals(9, Orders.sent(MallServer.get(), "App.Order.OrderList", "order_type").size());
        assertEquals(new HashSet<>(Arrays.asList("2")),
                new HashSet<>(Orders.sent(MallServer.get(), "App.Order.OrderList", "order_type")));

        MallServer.get().clear();
        // A second tap toggles back, and the reload sends order_type "0" again.
        activity.findViewById(R.id.lin_mineorder_customized).performClick();
        MallServer.settle();
        assertEquals(new HashSet<>(Arrays.asList("0")),
                new HashSet<>(Orders.sent(MallServer.get(), "App.Order.OrderList", "order_type")));
    }

    @Test
    public void aRowOpensItsOrderDetails() {
        MineOrderActivity activity = open(ALL);

        // Clicking the row itself, rather than a button, starts the details screen. It passes the
        // row's order number under "ordersn", the same extra the details test's open uses.
        row(list(activity, R.id.recy_whole), 1).performClick();

        // getNextStartedActivity removes the recorded intent as it returns it, so each started
        // screen can be read once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SO202403100002", next.getStringExtra("ordersn"));
    }

    /** Buttons come from the order's actions; the warning and the money rows from its state and prices. */
    @Test
    public void eachOrderShowsTheButtonsAndTotalsOfItsState() throws Exception {
        // The three orders cover three cases. SO1 is being measured, with only a cancel action and
        // an empty price list. SO2 is in instalments, with bill_state 1 and a pay action. SO3 is
        // completed, with a discount. ITEM gives each of them the same sub-order.
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.OrderList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"data\":["
                + "{\"ordersn\":\"SO1\",\"order_state\":\"2\",\"order_state_word\":\"测量中\",\"order_state_desc\":\"测量师傅将于3月18日上门\","
                + "\"total_product_price\":\"0.00\",\"bill_state\":0,\"action\":[\"cancel\"]," + ITEM + ",\"price_list\":[]},"
                + "{\"ordersn\":\"SO2\",\"order_state\":\"8\",\"order_state_word\":\"分期中\",\"order_state_desc\":\"分期已结清\","
                + "\"total_product_price\":\"9800.00\",\"bill_state\":1,\"action\":[\"pay\"]," + ITEM + ",\"price_list\":["
                + "{\"name\":\"total_order_price\",\"label\":\"订单总额\",\"val\":\"¥9800.00\"},"
                + "{\"name\":\"bill_price\",\"label\":\"本期应付\",\"val\":\"¥3000.00\"}]},"
                + "{\"ordersn\":\"SO3\",\"order_state\":\"99\",\"order_state_word\":\"已完成\",\"order_state_desc\":\"\","
                + "\"total_product_price\":\"9800.00\",\"bill_state\":2,\"action\":[]," + ITEM + ",\"price_list\":["
                + "{\"name\":\"total_discount_price\",\"label\":\"优惠\",\"val\":\"-¥200.00\"},"
                + "{\"name\":\"pay_actual_price\",\"label\":\"实付款\",\"val\":\"¥9600.00\"}]}]}}")) {
            MineOrderActivity activity = open(ALL);
            RecyclerView whole = list(activity, R.id.recy_whole);
            // These answers replace the default list, so the test waits until the whole list holds
            // exactly these three rows.
            MallServer.idleUntil(() -> whole.getAdapter() != null && whole.getAdapter().getItemCount() == 3);

            View measuring = row(whole, 0);
            assertNotNull(Orders.find(measuring, "测量师傅将于3月18日上门"));
            assertNotNull(Orders.find(measuring, "取消订单"));
            assertNull(Orders.find(measuring, "付款"));
            // SO1's empty price list hides the pay row and puts the 暂无金额 placeholder in its place.
            assertEquals(View.GONE, measuring.findViewById(R.id.lin_whole_pay_money).getVisibility());
            assertNotNull(Orders.find(measuring, "暂无金额"));

            View instalments = row(whole, 1);
            // SO2's description is not shown even though it has one. Its pay row uses the fixed
            // wording 本期需要支付 rather than the price list's 本期应付 label, with the bill_price value
            // ¥3000.00 beside the ¥9800.00 total.
            assertNull(Orders.find(instalments, "分期已结清"));
            assertNotNull(Orders.find(instalments, "付款"));
            assertNull(Orders.find(instalments, "取消订单"));
            assertEquals("本期需要支付", text(instalments, R.id.tx_whole_pay_name));
            assertEquals("¥3000.00", text(instalments, R.id.tx_whole_pay_price));
            assertEquals("¥9800.00", text(instalments, R.id.tx_whole_total_price));

            View completed = row(whole, 2);
            // SO3, in state 99 with no actions, has its state panel hidden and its state text in
            // #666666. Its pay row takes the label and value of pay_actual_price, and the discount
            // row takes the value of total_discount_price.
            assertEquals(View.GONE, completed.findViewById(R.id.flo_whole_state).getVisibility());
            assertEquals(Color.parseColor("#666666"), ((TextView) completed.findViewById(R.id.tx_whole_state)).getCurrentTextColor());
            assertEquals("实付款", text(completed, R.id.tx_whole_pay_name));
            assertEquals("¥9600.00", text(completed, R.id.tx_whole_pay_price));
            assertEquals("-¥200.00", text(completed, R.id.tx_discount));
        }
    }

    /** A row's holder reused for an order with no pay entry shows no pay row of the order before (all orders, to receive). */
    @Test
    public void aReusedRowShowsNoPayRowOfTheOrderBefore() throws Exception {
        // SO1 has a price list, so its row shows the pay row; SO2 and SO3 have empty price lists
        // and no pay entry.
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.OrderList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"data\":["
                + "{\"ordersn\":\"SO1\",\"order_state\":\"6\",\"order_state_word\":\"待收货\",\"order_state_desc\":\"\","
                + "\"total_product_price\":\"980.00\",\"bill_state\":0,\"action\":[\"receiv\"]," + ITEM + ",\"price_list\":["
                + "{\"name\":\"total_order_price\",\"label\":\"订单总额\",\"val\":\"¥980.00\"},"
                + "{\"name\":\"pay_actual_price\",\"label\":\"实付款\",\"val\":\"¥980.00\"}]},"
                + "{\"ordersn\":\"SO2\",\"order_state\":\"6\",\"order_state_word\":\"待收货\",\"order_state_desc\":\"\","
                + "\"total_product_price\":\"0.00\",\"bill_state\":0,\"action\":[]," + ITEM + ",\"price_list\":[]},"
                + "{\"ordersn\":\"SO3\",\"order_state\":\"3\",\"order_state_word\":\"待确认\",\"order_state_desc\":\"\","
                + "\"total_product_price\":\"0.00\",\"bill_state\":0,\"action\":[]," + ITEM + ",\"price_list\":[]}]}}")) {
            MineOrderActivity activity = open(ALL);
            // The same check runs for the whole list and the to-receive list, each with its own
            // adapter.
            for (int id : new int[]{R.id.recy_whole, R.id.recy_shipped}) {
                RecyclerView orders = list(activity, id);
                MallServer.idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 3);
                RecyclerView.ViewHolder paid = orders.findViewHolderForAdapterPosition(0);
                assertEquals(View.VISIBLE, paid.itemView.findViewById(R.id.lin_whole_pay_money).getVisibility());
                // The unchecked cast lets the holder of row 0 be handed straight to
                // onBindViewHolder, as a RecyclerView does when it reuses a holder for another
                // position.
                RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) orders.getAdapter();
                // Position 2 of the whole list and position 1 of the to-receive list both hold
                // orders with empty price lists. After rebinding, the pay row and the total row
                // must both be hidden rather than keep SO1's values.
                adapter.onBindViewHolder(paid, id == R.id.recy_whole ? 2 : 1);
                assertEquals(View.GONE, paid.itemView.findViewById(R.id.lin_whole_pay_money).getVisibility());
                assertEquals(View.GONE, paid.itemView.findViewById(R.id.lin_whole_total_money).getVisibility());
            }
        }
    }

    /** The SDK's "9000" is only believed after the server says paid; "state 2" needs no SDK. */
    @Test
    public void aPaymentIsReportedAsTheServerConfirmsIt() throws Exception {
        // QueryPay first answers data 1; the later steps switch it to 0.
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.QueryPay", "{\"ret\":200,\"msg\":\"\",\"data\":{\"data\":1}}")) {
            MineOrderActivity activity = open(3);
            // PayOrder is called directly with "payment" and the order number. With the default
            // pay params the attempt ends in 支付失败, after which the recorded requests are cleared.
            activity.PayOrder("payment", "SO202403150001");
            MallServer.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            answers.server.clear();

            MallServer.nextTap();
            // A "9000" result alone isn't reported as success. The screen asks QueryPay about the
            // order, shows 支付成功 on data 1, and then reloads only state "3".
            paid(activity, "9000");
            MallServer.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("SO202403150001", answers.last("App.Order.QueryPay").query.get("ordersn"));
            MallServer.idleUntil(() -> Orders.sent(answers.server, "App.Order.OrderList", "state").equals(Arrays.asList("3")));

            // With QueryPay now answering data 0, the same "9000" ends in 支付失败.
            answers.set("App.Order.QueryPay", "{\"ret\":200,\"msg\":\"\",\"data\":{\"data\":0}}");
            MallServer.nextTap();
            paid(activity, "9000");
            MallServer.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

            answers.server.clear();
            // A pay-params answer with state "2" is reported as paid with no SDK result and no
            // QueryPay, and it reloads state "3" again.
            answers.set("App.Order.GetPayParams", "{\"ret\":200,\"msg\":\"\",\"data\":{\"state\":\"2\",\"data\":null}}");
            MallServer.nextTap();
            activity.PayOrder("payment", "SO202403150001");
            MallServer.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            MallServer.idleUntil(() -> Orders.sent(answers.server, "App.Order.OrderList", "state").equals(Arrays.asList("3")));
            assertNull(answers.last("App.Order.QueryPay"));
        }
    }

    /** Hands the screen a payment result as the payment thread does. */
    static void paid(Object activity, String resultStatus) throws Exception {
        // The handler field is private, so it is reached by reflection. Taking an Object lets the
        // details test pass its own screen, which must also declare a field named mHandler.
        Field field = activity.getClass().getDeclaredField("mHandler");
        field.setAccessible(true);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        // sendMessage only queues the message, so its effects show once the main looper runs;
        // callers wait with MallServer.idleUntil.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = result;
        ((android.os.Handler) field.get(activity)).sendMessage(message);
    }

    @Test
    public void aFailedListOffersARetryAndAnEmptyOneSaysSo() throws Exception {
        // Every list load gets a ret 500 answer, and its msg is shown as a toast.
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.OrderList", "{\"ret\":500,\"msg\":\"服务繁忙，请稍后再试\",\"data\":null}")) {
            MineOrderActivity activity = open(ALL);
            // Using the parent of the whole list's refresh layout scopes the lookups below to that
            // page's retry and empty views.
            View page = (View) activity.findViewById(R.id.refresh_whole).getParent();
            MallServer.idleUntil(() -> page.findViewById(R.id.lin_no_work).getVisibility() == View.VISIBLE);
            assertEquals("服务繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
            // On failure the refresh layout is hidden and the retry view shows in its place.
            assertEquals(View.GONE, page.findViewById(R.id.refresh_whole).getVisibility());

            answers.set("App.Order.OrderList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"data\":[]}}");
            answers.server.clear();
            // Tapping the retry view reloads only this page, state "0". The empty answer then
            // brings up the no-content view, while the retry view and the list both stay hidden.
            page.findViewById(R.id.lin_no_work).performClick();
            MallServer.idleUntil(() -> page.findViewById(R.id.lin_no_content).getVisibility() == View.VISIBLE);
            assertEquals(Arrays.asList("0"), Orders.sent(answers.server, "App.Order.OrderList", "state"));
            assertEquals(View.GONE, page.findViewById(R.id.lin_no_work).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.refresh_whole).getVisibility());
        }
    }

    /** Twenty orders, a full page: the list may have more after it. */
    private static String fullPage() {
        // Each order has one sub-order of 2 lamps at 280.00, hence total_product_price 560.00. All
        // 20 orders are in state 7 and differ only in their numbers, SO1 to SO20.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            rows.append(i > 1 ? "," : "").append("{\"ordersn\":\"SO").append(i).append("\",\"order_state\":\"7\",")
                    .append("\"order_state_word\":\"待收货\",\"order_state_desc\":\"\",\"total_product_price\":\"560.00\",")
                    .append("\"bill_state\":0,\"action\":[],\"sub_order\":[{\"sname\":\"华建建材直营店\",\"sku_img\":\"upload/sku/lamp.jpg\",")
                    .append("\"sku_name\":\"LED吸顶灯\",\"sku_attribute\":\"\",\"sku_type\":\"1\",\"order_type\":\"1\",")
                    .append("\"sku_price\":\"280.00\",\"actual_sku_price\":\"280.00\",\"buy_num\":\"2\",\"supply_cycle\":\"3\"}],")
                    .append("\"price_list\":[]}");
        }
        return "{\"ret\":200,\"msg\":\"\",\"data\":{\"data\":[" + rows + "]}}";
    }

    @Test
    public void aRetryThatBringsAFullPageLetsTheNextPageLoad() throws Exception {
        // The first load fails, so the list starts out showing the retry view and no rows.
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.OrderList", "{\"ret\":500,\"msg\":\"服务繁忙，请稍后再试\",\"data\":null}")) {
            MineOrderActivity activity = open(ALL);
            RecyclerView whole = list(activity, R.id.recy_whole);
            View page = (View) activity.findViewById(R.id.refresh_whole).getParent();
            MallServer.idleUntil(() -> page.findViewById(R.id.lin_no_work).getVisibility() == View.VISIBLE);

            answers.set("App.Order.OrderList", fullPage());
            // The retry brings a full page of 20 rows; loading more must still work after it, so
            // autoLoadMore has to send page "2".
            page.findViewById(R.id.lin_no_work).performClick();
            MallServer.idleUntil(() -> whole.getAdapter() != null && whole.getAdapter().getItemCount() == 20);
            answers.server.clear();
            ((SmartRefreshLayout) activity.findViewById(R.id.refresh_whole)).autoLoadMore();
            MallServer.idleUntil(() -> Orders.sent(answers.server, "App.Order.OrderList", "page").equals(Arrays.asList("2")));
        }
    }

    @Test
    public void aPageAskedForBeforeTheOrderTypeChangedIsNotAddedToTheNewList() throws Exception {
        // Every list load answers with a full page of 20, so page 2 would also bring 20 rows.
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.OrderList", fullPage())) {
            MineOrderActivity activity = open(ALL);
            RecyclerView whole = list(activity, R.id.recy_whole);
            MallServer.idleUntil(() -> whole.getAdapter() != null && whole.getAdapter().getItemCount() == 20);

            // The pull for page 2, then the switch, before any answer is handled.
            SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_whole);
            // The private load-more listener is called directly, so page 2 is asked for at once
            // without the pull gesture.
            Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            listener.setAccessible(true);
            ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
            // Switching to customized reloads the list with order_type "2" while the page-2 answer
            // asked for under order_type "0" is still pending.
            activity.findViewById(R.id.lin_mineorder_customized).performClick();
            MallServer.settle();

            assertTrue(Orders.sent(answers.server, "App.Order.OrderList", "page").contains("2"));
            assertEquals("2", answers.last("App.Order.OrderList").query.get("order_type"));
            // The count stays at 20. The late page-2 rows are dropped instead of being appended to
            // the new first page, which would have made 40.
            assertEquals(20, whole.getAdapter().getItemCount());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
