/*
 * Tests the shopping cart screen against the cart data the server returns. Setup stores a session,
 * opens the cart with no extras and waits until the count header is filled. Assertions check the
 * totals, selected count and discount the screen shows from replies, and the query parameters of
 * GetInfo, ChangeSelected, ChangeNums, Remove and CorderConfirm. Rows are found by product name
 * through row(), so no adapter positions are hard-coded. Each action is followed by settle() so
 * the next check sees the reply. In edit mode the checkout button becomes a delete button, and
 * selection changes only locally.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShopCartActivityTest {

    private ShopCartActivity cart;

    @Before
    public void open() {
        MallServer.get();
        RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).edit()
                .putString("token", "tok-7").putString("uid", "7").commit();
        // As ShoppingDetailsActivity opens it: no extras.
        cart = Robolectric.buildActivity(ShopCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class)).setup().get();
        // The header gets its "购物车 (" prefix once GetInfo has been answered. settle() then flushes
        // any remaining replies before a test starts.
        MallServer.idleUntil(() -> text(R.id.tx_shoppingcart_num).startsWith("购物车 ("));
        MallServer.settle();
    }

    @Test
    public void loadsTheCartGroupedByProjectWithTheServerTotals() {
        StubServer.Request load = MallServer.last("App.ShoppingCart.GetInfo");
        assertEquals("7", load.query.get("uid"));
        assertEquals("tok-7", load.query.get("token"));
        assertEquals("购物车 (4)", text(R.id.tx_shoppingcart_num));
        assertEquals("结算(1)", text(R.id.tx_select_num));
        // The item count, selected count and total all come from the server's reply. The discount
        // row stays hidden while there is no discount.
        assertEquals("37.50", text(R.id.tx_shop_price_all));
        assertEquals(View.GONE, cart.findViewById(R.id.lin_cart_discount).getVisibility());
        // retail row ("0") and the North Tower project
        RecyclerView projects = cart.findViewById(R.id.recy_shop_cart);
        // The adapter holds one item per group, the retail group "0" and the North Tower project,
        // with the goods nested inside each group.
        assertEquals(2, projects.getAdapter().getItemCount());
        assertTrue(MallServer.texts(cart).contains("North Tower"));
        assertTrue(MallServer.texts(cart).contains("Steel pipe 25mm"));
        assertEquals("3", ((TextView) row("Steel pipe 25mm").findViewById(R.id.tx_popu_num)).getText().toString());
        // a project's invalid line opens its details as such
        row("Floor tile 60x60").findViewById(R.id.rela_cart_info).performClick();
        Intent details = shadowOf(cart).getNextStartedActivity();
        assertEquals(ShoppingDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("104", details.getStringExtra("id"));
        assertEquals("SKU-104-A", details.getStringExtra("sku_id"));
        assertEquals("purchase", details.getStringExtra("shoptype"));
        assertEquals("invalid", details.getStringExtra("state"));
    }

    @Test
    public void selectOneThenAllThenNoneSendsTheChangeAndShowsTheServerTotals() {
        // Selecting one row sends only that row's id with is_all "0". The settle count "结算(2)"
        // comes from the server's totals, not from local counting.
        row("Glass panel").findViewById(R.id.lin_commodity_Select).performClick();
        MallServer.settle();
        StubServer.Request one = MallServer.last("App.ShoppingCart.ChangeSelected");
        assertEquals("8", one.query.get("id"));
        assertEquals("0", one.query.get("is_all"));
        assertEquals("1", one.query.get("selected"));
        assertEquals("结算(2)", text(R.id.tx_select_num));

        // Select-all sends an empty id with is_all "1". A second tap while everything is selected
        // sends selected "0", which clears all.
        cart.findViewById(R.id.lin_select_all).performClick();
        MallServer.settle();
        StubServer.Request all = MallServer.last("App.ShoppingCart.ChangeSelected");
        assertEquals("", all.query.get("id"));
        assertEquals("1", all.query.get("is_all"));
        assertEquals("1", all.query.get("selected"));

        cart.findViewById(R.id.lin_select_all).performClick();
        MallServer.settle();
        StubServer.Request none = MallServer.last("App.ShoppingCart.ChangeSelected");
        assertEquals("1", none.query.get("is_all"));
        assertEquals("0", none.query.get("selected"));
        // unchecking one item sends that item alone
        row("Steel pipe 25mm").findViewById(R.id.lin_commodity_Select).performClick();
        MallServer.settle();
        assertEquals("1", MallServer.last("App.ShoppingCart.ChangeSelected").query.get("selected"));
        row("Steel pipe 25mm").findViewById(R.id.lin_commodity_Select).performClick();
        MallServer.settle();
        StubServer.Request off = MallServer.last("App.ShoppingCart.ChangeSelected");
        assertEquals("7", off.query.get("id"));
        assertEquals("0", off.query.get("selected"));
    }

    @Test
    public void countChangesSendTheNewCountAndShowTheNewTotals() {
        // Counting the earlier ChangeNums calls lets the later check measure only the calls this
        // test makes.
        int before = MallServer.requests("App.ShoppingCart.ChangeNums").size();
        View pipe = row("Steel pipe 25mm");
        pipe.findViewById(R.id.lin_num_add).performClick();
        MallServer.settle();
        StubServer.Request add = MallServer.last("App.ShoppingCart.ChangeNums");
        assertEquals("7", add.query.get("id"));
        // One add tap takes the count from 3 to 4, sent with type "input". The new total 50.00 and
        // discount 2.50 come back in the reply, and the discount row appears.
        assertEquals("4", add.query.get("nums"));
        assertEquals("input", add.query.get("type"));
        assertEquals("50.00", text(R.id.tx_shop_price_all));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.lin_cart_discount).getVisibility());
        assertEquals("2.50", text(R.id.tx_discount));
        assertEquals("4", count("Steel pipe 25mm"));

        // Three reduce taps from 4 give 3, then 2, then nothing, because 2 is this item's minimum.
        // So only the add and two reductions are sent: before + 3.
        for (int i = 0; i < 3; i++) {
            row("Steel pipe 25mm").findViewById(R.id.lin_num_reduce).performClick();
            MallServer.settle();
        }
        // 4 -> 3 -> 2 (the minimum); the third tap sends nothing
        assertEquals(before + 3, MallServer.requests("App.ShoppingCart.ChangeNums").size());
        assertEquals("2", MallServer.last("App.ShoppingCart.ChangeNums").query.get("nums"));
        assertEquals("2", count("Steel pipe 25mm"));

        // typed count: below the minimum (2) is refused, a count in range is sent
        row("Steel pipe 25mm").findViewById(R.id.tx_popu_num).performClick();
        // Tapping the count opens an entry popup. Confirming 1, which is below the minimum, resets
        // the field to 2, while 15 is sent and then shown in the row.
        View popup = MallServer.popup().getContentView();
        ((TextView) popup.findViewById(R.id.edi_popu_num)).setText("1");
        popup.findViewById(R.id.lin_shopbuy_num).performClick();
        assertEquals("2", ((TextView) popup.findViewById(R.id.edi_popu_num)).getText().toString());
        ((TextView) popup.findViewById(R.id.edi_popu_num)).setText("15");
        popup.findViewById(R.id.lin_shopbuy_num).performClick();
        MallServer.settle();
        assertEquals("15", MallServer.last("App.ShoppingCart.ChangeNums").query.get("nums"));
        assertEquals("15", count("Steel pipe 25mm"));
        // an invalid item's stepper sends nothing
        int sent = MallServer.requests("App.ShoppingCart.ChangeNums").size();
        // The invalid line's add button must not produce any ChangeNums request.
        row("Floor tile 60x60").findViewById(R.id.lin_num_add).performClick();
        MallServer.settle();
        assertEquals(sent, MallServer.requests("App.ShoppingCart.ChangeNums").size());
    }

    @Test
    public void removesOneItemByLongPressOrTheEditSelection() {
        row("Steel pipe 25mm").findViewById(R.id.rela_cart_info).performLongClick();
        // Loads are counted after the long press. Deleting then sends Remove for id 7 and reloads
        // the cart exactly once.
        int loads = MallServer.requests("App.ShoppingCart.GetInfo").size();
        MallServer.popup().getContentView().findViewById(R.id.lin_shopcart_delete).performClick();
        MallServer.settle();
        assertEquals("7", MallServer.last("App.ShoppingCart.Remove").query.get("id"));
        assertEquals(loads + 1, MallServer.requests("App.ShoppingCart.GetInfo").size());

        // Edit mode renames the button to "完成" and the checkout button to a delete count.
        // Selection taps in this mode change that count locally without sending ChangeSelected.
        cart.findViewById(R.id.rela_shopping_edit).performClick();
        MallServer.settle();
        assertEquals("完成", text(R.id.tx_shopcart_edit));
        assertEquals("删除(1)", text(R.id.tx_select_num));
        int changes = MallServer.requests("App.ShoppingCart.ChangeSelected").size();
        row("Glass panel").findViewById(R.id.lin_commodity_Select).performClick();
        MallServer.settle();
        row("Floor tile 60x60").findViewById(R.id.lin_commodity_Select).performClick();
        MallServer.settle();
        assertEquals("删除(3)", text(R.id.tx_select_num));
        assertEquals(changes, MallServer.requests("App.ShoppingCart.ChangeSelected").size());
        cart.findViewById(R.id.lin_select_num).performClick();
        MallServer.popup().getContentView().findViewById(R.id.lin_shopcart_delete).performClick();
        MallServer.settle();
        // Deleting in edit mode opens the same confirm popup, then sends every selected id in one
        // Remove call, joined by commas.
        assertEquals("7,8,10", MallServer.last("App.ShoppingCart.Remove").query.get("id"));
    }

    @Test
    public void checkoutOpensTheOrderOnlyWhenTheServerConfirmsEverySelectedItem() {
        // one selected here, two confirmed: no order, the cart reloads
        int loads = MallServer.requests("App.ShoppingCart.GetInfo").size();
        cart.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        // project_id "0" is the retail group. Since the server confirms more items than are
        // selected here, no order starts and the cart reloads once.
        assertEquals("0", MallServer.last("App.Order.CorderConfirm").query.get("project_id"));
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
        assertEquals(loads + 1, MallServer.requests("App.ShoppingCart.GetInfo").size());

        // Selecting the second row makes the local selection match the confirmation, so
        // OrderActivity opens with ordertype "cart" and iscart "1".
        row("Glass panel").findViewById(R.id.lin_commodity_Select).performClick();
        MallServer.settle();
        cart.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("cart", order.getStringExtra("ordertype"));
        assertEquals("1", order.getStringExtra("iscart"));

        // nothing selected: no confirm request
        cart.findViewById(R.id.lin_select_all).performClick();
        MallServer.settle();
        cart.findViewById(R.id.lin_select_all).performClick();
        MallServer.settle();
        int confirms = MallServer.requests("App.Order.CorderConfirm").size();
        cart.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        assertEquals(confirms, MallServer.requests("App.Order.CorderConfirm").size());
    }

    private String count(String name) {
        return ((TextView) row(name).findViewById(R.id.tx_popu_num)).getText().toString();
    }

    private View row(String name) {
        // The item is found by its name text. Callers look up that row's own ids inside the view
        // returned here.
        return MallServer.holder(cart.getWindow().getDecorView(), R.id.tx_commodity_name, name, R.id.lin_commodity_Select);
    }

    private String text(int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }
}
