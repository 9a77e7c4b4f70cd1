/*
 * Robolectric tests drive ProjectDetailsActivity, which shows one project as an outer list. That
 * list holds a header row, a row of goods grouped by shop, and a row of resources, each with its
 * own goods. Before each test the request log is cleared, a session is stored, and the activity
 * opens with global_id P1001 and waits until the list is loaded. The helpers row, shopInfo and
 * otherInfo scroll the outer list and then index into nested RecyclerViews. Tests tick, count,
 * remove or choose goods and check the settle count in tx_select_num and the JSON sent to
 * App.ShoppingCart.Put.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;

/** A project's goods, opened as the project list opens it (extras global_id and proName). */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailsActivityTest {

    /**
     * Both are set up fresh by open for every test. list is the outer RecyclerView, whose
     * positions 0, 1 and 2 hold the project, its goods and its resources.
     */
    private ProjectDetailsActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        // Clearing the stub's request log here means last and requests see only what this test's
        // activity sends.
        MallServer.get().clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).edit()
                .putString("token", "tk-7").putString("uid", "7").commit();
        Intent intent = new Intent().putExtra("global_id", "P1001").putExtra("proName", "朝阳公园别墅装修");
        activity = Robolectric.buildActivity(ProjectDetailsActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recy_project_details);
        // Waiting for an adapter and then settling lets the project load finish before any test
        // reads rows.
        MallServer.idleUntil(() -> list.getAdapter() != null);
        MallServer.settle();
    }

    /** Loads the project by its id and shows the project, its goods and the resources to buy. */
    @Test
    public void showsTheProjectGoods() {
        // The Show request uses the global_id extra as id and the token stored above.
        StubServer.Request request = MallServer.last("App.Project.Show");
        assertEquals("P1001", request.query.get("id"));
        assertEquals("tk-7", request.query.get("token"));

        List<String> project = MallServer.texts(row(0));
        assertTrue(project.toString(), project.contains("朝阳公园别墅装修"));
        assertTrue(project.toString(), project.contains("北京市朝阳区朝阳公园南路8号"));

        List<String> goods = MallServer.texts(row(1));
        assertTrue(goods.toString(), goods.contains("指定商品  (2)"));
        assertTrue(goods.toString(), goods.contains("森鹰门窗旗舰店"));
        assertTrue(goods.toString(), goods.contains("铝包木内开内倒窗"));
        // the buy count starts at what is still to buy (50 - 20) when that is above the minimum (10)
        assertTrue(goods.toString(), goods.contains("30"));
        assertTrue(goods.toString(), goods.contains("(参考数量50樘)"));

        List<String> other = MallServer.texts(row(2));
        assertTrue(other.toString(), other.contains("其他商品  (1)"));
        assertTrue(other.toString(), other.contains("室内门"));
        assertTrue(other.toString(), other.contains("实木复合室内门"));
        // Nothing is ticked yet, so the settle button counts 0.
        assertEquals("去购物车结算 (0)", text(R.id.tx_select_num));
    }

    /** Ticking a goods and settling sends it to the cart with its count, then opens the cart. */
    @Test
    public void sendsTheTickedGoodsToTheCart() throws Exception {
        // Ticking the first goods of the first shop raises the settle count to 1. That goods keeps
        // the count 30 set from what is still to buy.
        shopInfo(1, 0).findViewById(R.id.lin_shopinfo_Select).performClick();
        MallServer.settle();
        assertEquals("去购物车结算 (1)", text(R.id.tx_select_num));

        activity.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        // data is a JSON array with one object per ticked goods. Each object carries the shop sid,
        // the product id, the sku_id, the row's count as nums, the project's id and name, and a
        // remark.
        JSONArray data = new JSONArray(MallServer.last("App.ShoppingCart.Put").query.get("data"));
        assertEquals(1, data.length());
        JSONObject item = data.getJSONObject(0);
        assertEquals("E301", item.getString("sid"));
        assertEquals("501", item.getString("id"));
        assertEquals("SK50101", item.getString("sku_id"));
        assertEquals("30", item.getString("nums"));
        assertEquals("P1001", item.getString("project_id"));
        assertEquals("朝阳公园别墅装修", item.getString("project_name"));
        assertEquals("1500×1800mm", item.getString("remark"));

        // Once the put is done, the activity starts ShopCartActivity with shoptype "project".
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopCartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("project", cart.getStringExtra("shoptype"));
    }

    /**
     * A shop's tick and select-all tick only goods on sale, never count a goods twice, and a
     * second select-all clears them.
     */
    @Test
    public void selectAllSkipsGoodsOffSale() {
        // The shop's own tick adds only its goods on sale, which is one here, so the count reads
        // 1.
        RecyclerView shops = row(1).findViewById(R.id.recy_project_shopping);
        shops.getChildAt(0).findViewById(R.id.lin_shop_Select).performClick();
        MallServer.settle();
        assertEquals("去购物车结算 (1)", text(R.id.tx_select_num));

        // Starting from 1, select-all reaches 2, so the count tracks distinct ticked goods rather
        // than presses. The second press then brings it back to 0.
        activity.findViewById(R.id.lin_select_all).performClick();
        MallServer.settle();
        assertEquals("去购物车结算 (2)", text(R.id.tx_select_num));

        activity.findViewById(R.id.lin_select_all).performClick();
        MallServer.settle();
        assertEquals("去购物车结算 (0)", text(R.id.tx_select_num));
        // nothing ticked: settling is refused and nothing goes to the cart
        activity.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        // last gives null here because no Put request was logged after open cleared the log.
        assertNull(MallServer.last("App.ShoppingCart.Put"));
    }

    /** The count dialog keeps a count at or above the minimum, and the cart gets that count. */
    @Test
    public void changesTheCountOfAResource() throws Exception {
        // otherInfo is the first goods of the first resource. Tapping its count opens a
        // PopupWindow whose field starts at that goods' count, 2.
        View sku = otherInfo();
        sku.findViewById(R.id.tx_popu_num).performClick();
        PopupWindow dialog = MallServer.popup();
        EditText count = dialog.getContentView().findViewById(R.id.edi_popu_num);
        assertEquals("2", count.getText().toString());

        // Confirming 1 leaves the dialog open and puts the field back to 2, so a count below the
        // minimum is never taken.
        count.setText("1");
        dialog.getContentView().findViewById(R.id.lin_shopbuy_num).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("2", count.getText().toString());

        // 12 is accepted: the dialog closes and the goods row now shows 12.
        count.setText("12");
        dialog.getContentView().findViewById(R.id.lin_shopbuy_num).performClick();
        MallServer.settle();
        assertTrue(!dialog.isShowing());
        assertEquals("12", ((TextView) otherInfo().findViewById(R.id.tx_popu_num)).getText().toString());

        // Ticking that goods and settling sends the new count 12 with sku SK60101.
        otherInfo().findViewById(R.id.lin_shopinfo_Select).performClick();
        activity.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        JSONObject item = new JSONArray(MallServer.last("App.ShoppingCart.Put").query.get("data")).getJSONObject(0);
        assertEquals("SK60101", item.getString("sku_id"));
        assertEquals("12", item.getString("nums"));
    }

    /** The plus of a goods row raises the count that the cart gets. */
    @Test
    public void thePlusOfAGoodsRaisesTheCountSentToTheCart() throws Exception {
        // Each plus adds one, taking the shop goods from 30 to 31 and the resource goods from 2 to
        // 3. The put lists the shop goods before the resource goods.
        shopInfo(1, 0).findViewById(R.id.lin_num_add).performClick();
        otherInfo().findViewById(R.id.lin_num_add).performClick();
        shopInfo(1, 0).findViewById(R.id.lin_shopinfo_Select).performClick();
        otherInfo().findViewById(R.id.lin_shopinfo_Select).performClick();
        activity.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        String data = MallServer.last("App.ShoppingCart.Put").query.get("data");
        JSONArray items = new JSONArray(data);
        assertEquals(2, items.length());
        assertEquals("SK50101", items.getJSONObject(0).getString("sku_id"));
        assertEquals("31", items.getJSONObject(0).getString("nums"));
        assertEquals("SK60101", items.getJSONObject(1).getString("sku_id"));
        assertEquals("3", items.getJSONObject(1).getString("nums"));
    }

    /** A long press on a resource's goods removes it from the project after the server agrees. */
    @Test
    public void removesAResourceGoods() {
        // A long press opens a delete popup. Its delete button sends RemoveAppointMall with the
        // project id, the goods' shop sid, product id and sku, and the resource's material ids
        // joined by commas. The goods leaves the resource row once the answer is in.
        otherInfo().findViewById(R.id.rela_proshop_details).performLongClick();
        PopupWindow dialog = MallServer.popup();
        dialog.getContentView().findViewById(R.id.lin_shopcart_delete).performClick();
        MallServer.settle();

        StubServer.Request request = MallServer.last("App.Project.RemoveAppointMall");
        assertEquals("P1001", request.query.get("project_id"));
        assertEquals("E302", request.query.get("sid"));
        assertEquals("601", request.query.get("product_id"));
        assertEquals("SK60101", request.query.get("sku_id"));
        assertEquals("R11,R12", request.query.get("material_id"));
        List<String> other = MallServer.texts(row(2));
        assertTrue(other.toString(), !other.contains("实木复合室内门"));
    }

    /** A failed load shows the retry panel; tapping it loads again. */
    @Test
    public void failedLoadOffersARetry() {
        // Answers.only() with no service named makes the first load fail, so lin_no_work shows and
        // the list stays hidden.
        ProjectDetailsActivity failed;
        try (MallServer.Answers empty = MallServer.Answers.only()) {
            failed = Robolectric.buildActivity(ProjectDetailsActivity.class,
                    new Intent().putExtra("global_id", "P1001")).setup().get();
            MallServer.idleUntil(() -> failed.findViewById(R.id.lin_no_work).getVisibility() == View.VISIBLE);
        }
        assertEquals(View.GONE, failed.findViewById(R.id.refresh_project_details).getVisibility());

        // The retry runs after the block has closed, the second load fills the list, and the two
        // panels swap.
        failed.findViewById(R.id.lin_no_work).performClick();
        MallServer.idleUntil(() -> failed.findViewById(R.id.refresh_project_details).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.lin_no_work).getVisibility());
    }

    /**
     * "Choose goods" of a resource opens the goods search for that resource; back from it, the
     * project loads again and keeps its ticks.
     */
    @Test
    public void choosesGoodsForAResource() throws Exception {
        // A goods is ticked first so the test can show that the reload after the search keeps the
        // tick.
        shopInfo(1, 0).findViewById(R.id.lin_shopinfo_Select).performClick();
        RecyclerView resources = row(2).findViewById(R.id.recy_project_other);
        resources.getChildAt(0).findViewById(R.id.lin_other_selectshop).performClick();
        // The search gets the resource's name, the project id and the resource's material ids.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeachShoppingActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("室内门", search.getStringExtra("name"));
        assertEquals("P1001", search.getStringExtra("projectId"));
        assertEquals("R11,R12", search.getStringExtra("material_id"));

        // Clearing before the result makes the Show request found below the reload that the result
        // triggers, not the first load.
        MallServer.get().clear();
        shadowOf(activity).receiveResult(search, android.app.Activity.RESULT_OK, new Intent());
        MallServer.settle();
        assertEquals("P1001", MallServer.last("App.Project.Show").query.get("id"));

        // After the reload, settling still sends only the goods ticked before, SK50101.
        activity.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        JSONArray data = new JSONArray(MallServer.last("App.ShoppingCart.Put").query.get("data"));
        assertEquals(1, data.length());
        assertEquals("SK50101", data.getJSONObject(0).getString("sku_id"));
    }

    /**
     * Goods of a new supplier chosen for a resource join the project's selection: select-all
     * ticks them and the cart gets them.
     */
    @Test
    public void mergesGoodsOfANewSupplier() throws Exception {
        // The stored project answer is read and its first resource gets one more supplier, E303,
        // with one goods, so the reload brings a third goods.
        JSONObject answer = new JSONObject(new String(java.nio.file.Files.readAllBytes(
                new java.io.File("src/test/resources/data/App.Project.Show.json").toPath()), "UTF-8"));
        answer.getJSONObject("data").getJSONArray("res_data").getJSONObject(0).getJSONArray("sku_data")
                .put(new JSONObject("{\"supplier_eid\":\"E303\",\"supplier_name\":\"TATA木门\",\"sku_list\":["
                        + "{\"product_code\":\"611\",\"sku_code\":\"SK61101\",\"sid\":\"E303\",\"name\":\"静音室内门\","
                        + "\"img\":\"sku/611.jpg\",\"type\":\"1\",\"spec\":\"2100×900mm\",\"unit\":\"樘\",\"tag\":[],"
                        + "\"sku_status\":\"1\",\"minimum\":\"1\",\"sale_num\":0,\"sale_price\":\"2380.00\","
                        + "\"batch_price\":\"2280.00\",\"supply_cycle\":\"10\"}]}"));
        // Within the block only this Show answer is served. Waiting on chosen's own request log
        // makes sure the reload reached it before the block closes.
        try (MallServer.Answers chosen = MallServer.Answers.only("App.Project.Show", answer.toString())) {
            RecyclerView resources = row(2).findViewById(R.id.recy_project_other);
            resources.getChildAt(0).findViewById(R.id.lin_other_selectshop).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                    android.app.Activity.RESULT_OK, new Intent());
            MallServer.idleUntil(() -> chosen.server.requests().size() > 0);
            MallServer.settle();
        }
        assertTrue(MallServer.texts(row(2)).contains("静音室内门"));

        // Select-all now counts 3: the two goods ticked before plus the merged one, and all three
        // go to the cart.
        activity.findViewById(R.id.lin_select_all).performClick();
        assertEquals("去购物车结算 (3)", text(R.id.tx_select_num));
        activity.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        String data = MallServer.last("App.ShoppingCart.Put").query.get("data");
        assertEquals(3, new JSONArray(data).length());
        assertTrue(data, data.contains("\"sku_id\":\"SK61101\""));
    }

    /**
     * Scrolls the position to the top and settles first, because findViewHolderForAdapterPosition
     * returns null for a row that is not laid out.
     */
    private View row(int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        MallServer.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The goods row of the project's first shop, at sku index. */
    private View shopInfo(int rowPosition, int sku) {
        RecyclerView shops = row(rowPosition).findViewById(R.id.recy_project_shopping);
        // getChildAt counts laid-out children, so index 0 is the first shop and sku indexes that
        // shop's goods only while they are all on screen.
        RecyclerView skus = shops.getChildAt(0).findViewById(R.id.recy_shop_info);
        return skus.getChildAt(sku);
    }

    /** The first goods of the first resource. */
    private View otherInfo() {
        // Goes three levels down: resource 0 in row 2, then its first shop, then that shop's first
        // goods.
        RecyclerView resources = row(2).findViewById(R.id.recy_project_other);
        RecyclerView shops = resources.getChildAt(0).findViewById(R.id.recy_other);
        return ((RecyclerView) shops.getChildAt(0).findViewById(R.id.recy_shop_info)).getChildAt(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
