/*
 * Robolectric tests drive OrderActivity against a stub server reached through MallServer. Each
 * test opens the activity with extras for either a cart checkout or a single buy-now goods, waits
 * for the CorderConfirm answer to render, clicks views, and then checks the texts shown and the
 * query sent with the App.Order.Corder submit. Every test first stores a session token and uid in
 * the "tjhdshop" preferences. Address changes are played by taking the started activity's intent
 * and handing a result back with receiveResult. MallServer.settle then lets the UI and any
 * requests it triggers finish.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.Mine.AdressAddActivity;
import com.fenlenor.shop.Mine.AdressMangerActivity;
import com.fenlenor.shop.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StubServer;

/**
 * The 1600dp-tall screen leaves room for the order list to lay out both its rows, which the tests
 * reach with getChildAt rather than by scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderActivityTest {

    @Before
    public void session() {
        MallServer.get();
        // The token and uid are written before any activity is built, so the confirm request sent
        // while the activity opens already carries this session.
        RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).edit()
                .putString("token", "tok-7").putString("uid", "7").commit();
    }

    /**
     * Builds the activity through create, start and resume, then waits until the confirm answer's
     * goods name is on screen and settles, so callers get a fully drawn order. A stub answer
     * without that name would leave idleUntil waiting.
     */
    private static OrderActivity open(Intent intent) {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        MallServer.idleUntil(() -> texts(order).contains("Steel pipe 25mm"));
        MallServer.settle();
        return order;
    }

    /** As the cart's checkout opens it. */
    private static Intent fromCart() {
        // With "cart" and iscart "1" and no data extra, the confirm request goes out with
        // project_id "0" and no data key, as the first test checks.
        return new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("ordertype", "cart").putExtra("iscart", "1");
    }

    /**
     * Follows a cart checkout end to end: the confirm request, the default address and totals
     * shown, a project row given its own address through AdressAddActivity, the Corder submit, and
     * the jump to MainActivity.
     */
    @Test
    public void fromTheCartShowsAddressGoodsAndTotalsAndSubmitsThem() {
        OrderActivity order = open(fromCart());
        StubServer.Request confirm = MallServer.last("App.Order.CorderConfirm");
        assertEquals("0", confirm.query.get("project_id"));
        assertFalse(confirm.query.containsKey("data"));
        List<String> shown = texts(order);
        assertTrue(shown.contains("Li Wei"));
        assertTrue(shown.contains("88 Harbour Road, Building 3"));
        assertTrue(shown.contains("Acme Building Supply"));
        assertTrue(shown.contains("X3"));
        assertEquals("37.50", text(order, R.id.tx_shop_price_all));
        assertEquals("1.50", text(order, R.id.tx_discount));

        // the North Tower goods go to the project's own address, set here
        RecyclerView rows = order.findViewById(R.id.recy_order);
        // Row 0 holds the shop's retail goods and row 1 the project group, which starts with no
        // address.
        assertEquals(2, rows.getAdapter().getItemCount());
        // the shop's own subtotal and discount, summed from its lines
        android.view.View retail = rows.getChildAt(0);
        assertEquals("37.50", ((TextView) retail.findViewById(R.id.tx_shopall_price)).getText().toString());
        assertEquals("1.50", ((TextView) retail.findViewById(R.id.tx_discount)).getText().toString());
        android.view.View project = rows.getChildAt(1);
        assertEquals("North Tower", ((TextView) project.findViewById(R.id.tx_order_proname)).getText().toString());
        // A visible tx_order_noadress marks a project row with no delivery address yet, so tapping
        // its address area starts AdressAddActivity with type "order_add". The main address area
        // instead starts the address list.
        assertEquals(android.view.View.VISIBLE, project.findViewById(R.id.tx_order_noadress).getVisibility());
        project.findViewById(R.id.rela_order_adress).performClick();
        Intent add = shadowOf(order).getNextStartedActivity();
        assertEquals(AdressAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("order_add", add.getStringExtra("type"));
        // 10002 goes in as the result code. The activity joins orderAdressPosition and
        // orderAdressDetailed into one line, so "Pudong, " plus "Site gate 2" shows as "Pudong,
        // Site gate 2".
        shadowOf(order).receiveResult(add, 10002, new Intent().putExtra("orderAdressName", "Zhou Min")
                .putExtra("orderAdressPhone", "13700000000").putExtra("orderAdressPosition", "Pudong, ")
                .putExtra("orderAdressDetailed", "Site gate 2"));
        MallServer.settle();
        assertTrue(texts(order).contains("Pudong, Site gate 2"));

        // lin_select_num submits the order here, and settle lets the Corder request and its answer
        // run.
        order.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        StubServer.Request submit = MallServer.last("App.Order.Corder");
        assertEquals("1", submit.query.get("is_cart"));
        assertEquals("4", submit.query.get("total_buy_num"));
        assertEquals("37.50", submit.query.get("total_price"));
        // project_address is a JSON object keyed by project id, here "21", holding the address
        // added for that project. default_address holds the screen's main address with r_name and
        // r_tel.
        JsonObject site = new JsonParser().parse(submit.query.get("project_address")).getAsJsonObject()
                .getAsJsonObject("21");
        assertEquals("Zhou Min", site.get("r_name").getAsString());
        assertEquals("Pudong, Site gate 2", site.get("r_address").getAsString());
        JsonObject address = new JsonParser().parse(submit.query.get("default_address")).getAsJsonObject();
        assertEquals("Li Wei", address.get("r_name").getAsString());
        assertEquals("13800000000", address.get("r_tel").getAsString());
        // data has one entry per row in row order. First comes the retail line with its id, sku,
        // shop sid, count, spec and an empty remark, then the project entry with project_id "21".
        JsonArray lines = new JsonParser().parse(submit.query.get("data")).getAsJsonArray();
        assertEquals(2, lines.size());
        assertEquals("21", lines.get(1).getAsJsonObject().get("project_id").getAsString());
        assertEquals("North Tower", lines.get(1).getAsJsonObject().get("project_name").getAsString());
        JsonObject line = lines.get(0).getAsJsonObject();
        assertEquals("101", line.get("id").getAsString());
        assertEquals("SKU-101-A", line.get("sku_id").getAsString());
        assertEquals("11", line.get("sid").getAsString());
        assertEquals("3", line.get("buy_num").getAsString());
        assertEquals("0", line.get("project_id").getAsString());
        assertEquals("1", line.get("type").getAsString());
        assertEquals("25mm x 6m", line.get("spec").getAsString());
        assertEquals("", line.get("remark").getAsString());

        // After the submit the activity starts MainActivity with selcetIndex 3 and finishes
        // itself. The -1 default would only surface if the extra were missing.
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("selcetIndex", -1));
        assertTrue(order.isFinishing());
    }

    /**
     * A buy-now order passes its single goods line as a JSON data extra with iscart "0", and the
     * confirm request must forward that string unchanged.
     */
    @Test
    public void buyNowSendsItsGoodsAndTheSubmitCarriesTheRemarkAndTheChosenAddress() {
        String data = "{\"id\":\"101\",\"sku_id\":\"SKU-101-A\",\"buy_num\":\"3\",\"project_id\":\"0\","
                + "\"project_name\":\"\",\"selected\":\"1\",\"remark\":\"\"}";
        OrderActivity order = open(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("data", data).putExtra("ordertype", "shopping").putExtra("iscart", "0"));
        assertEquals(data, MallServer.last("App.Order.CorderConfirm").query.get("data"));

        // The remark field of the only row is focused before its text is set, as a user would type
        // it. The submit below shows the typed text reaching that line's remark.
        TextView remark = ((RecyclerView) order.findViewById(R.id.recy_order)).getChildAt(0)
                .findViewById(R.id.edi_order_remarks);
        remark.requestFocus();
        remark.setText("Deliver before 10am");

        // On this path the main address area starts AdressMangerActivity with type "order_change".
        // Its RESULT_OK extras name, phone and adressinfo replace the address shown and sent as
        // default_address.
        order.findViewById(R.id.rela_order_adress).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        assertEquals(AdressMangerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("order_change", pick.getStringExtra("type"));
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "Chen Jie")
                .putExtra("phone", "13900000000").putExtra("adressinfo", "12 Canal Street"));
        MallServer.settle();
        assertTrue(texts(order).contains("12 Canal Street"));

        order.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        StubServer.Request submit = MallServer.last("App.Order.Corder");
        // With iscart "0" and no project line, the submit sends is_cart "0" and leaves
        // project_address out.
        assertEquals("0", submit.query.get("is_cart"));
        assertFalse(submit.query.containsKey("project_address"));
        JsonObject line = new JsonParser().parse(submit.query.get("data")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Deliver before 10am", line.get("remark").getAsString());
        JsonObject address = new JsonParser().parse(submit.query.get("default_address")).getAsJsonObject();
        assertEquals("Chen Jie", address.get("r_name").getAsString());
        assertEquals("12 Canal Street", address.get("r_address").getAsString());
    }

    /**
     * An address handed back with empty adressinfo blocks the submit: the click starts no activity
     * and sends no Corder request.
     */
    @Test
    public void withoutAnAddressNothingIsSubmitted() {
        OrderActivity order = open(fromCart());
        order.findViewById(R.id.rela_order_adress).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        // the address manager hands back an address with no text
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "Chen Jie")
                .putExtra("phone", "13900000000").putExtra("adressinfo", ""));
        MallServer.settle();
        // Requests are counted before the click, so the loop below scans only the requests logged
        // from that count to the end of the list.
        int before = MallServer.get().requests().size();
        order.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        assertNull(shadowOf(order).getNextStartedActivity());
        for (StubServer.Request r : MallServer.get().requests().subList(before, MallServer.get().requests().size())) {
            assertFalse("App.Order.Corder".equals(r.service));
        }
    }

    /** A submit the server turns down with 40001 loads the order again, with its new discount. */
    @Test
    public void aSubmitTurnedDownForChangedGoodsLoadsTheOrderAgain() throws Exception {
        OrderActivity order = open(fromCart());
        // The discount row shows at first because the stored confirm answer has a 1.50 discount.
        assertEquals(android.view.View.VISIBLE, order.linOrderDiscount.getVisibility());
        // The stored confirm answer is copied with order_discount_price set to "0", so a second
        // load can be told from the first by the discount row going away.
        String confirm = new String(java.nio.file.Files.readAllBytes(new java.io.File(
                "src/test/resources/data/App.Order.CorderConfirm.json").toPath()), "UTF-8")
                .replace("\"order_discount_price\":\"1.50\"", "\"order_discount_price\":\"0\"");
        // The Corder override answers ret 40001 and the CorderConfirm override answers the
        // zero-discount copy, both only inside this block. clear drops the earlier requests, so
        // the count below sees only what the rejected submit caused.
        try (AutoCloseable a = MallServer.answer("App.Order.Corder", "{\"ret\":40001,\"msg\":\"有商品失效\",\"data\":null}");
             AutoCloseable b = MallServer.answer("App.Order.CorderConfirm", confirm)) {
            MallServer.get().clear();
            order.findViewById(R.id.lin_select_num).performClick();
            MallServer.settle();
        }
        // Exactly one new confirm request, together with a GONE discount row, shows the order was
        // loaded again after the 40001 answer.
        assertEquals(1, MallServer.requests("App.Order.CorderConfirm").size());
        assertTrue(texts(order).contains("Steel pipe 25mm"));
        assertEquals(android.view.View.GONE, order.linOrderDiscount.getVisibility());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gathers every text shown in the activity through MallServer, so tests can check what is on
     * screen with contains.
     */
    private static List<String> texts(Activity a) {
        return MallServer.texts(a);
    }
}
