/*
 * Runs the cart tab of the main screen under Robolectric against the mall stub, and checks both
 * the requests the tab sends and what it then shows. Setup starts MainActivity with a logged-in
 * session in its intent, clicks the cart tab, keeps the ShoppingFragment's view in `tab`, and
 * waits until the cart title is filled. Every test therefore starts from a loaded cart. Each test
 * taps rows, popups or footer buttons, calls settle, and then reads the latest matching request
 * and the footer texts. All tests share `tab` and the `text` helper.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Home.fragment.ShoppingFragment;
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
public class ShoppingFragmentTest {

    private MainActivity main;
    private View tab;

    @Before
    public void openTheCartTab() {
        MallServer.get();
        // The session as OpenEgorTj.startAct(2, ...) hands it to the mall.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("token", "tok-7").putExtra("uid", "7").putExtra("phone", "13800000000")
                .putExtra("firsthead", "1").putExtra("avatar", "user/7.png").putExtra("username", "Li Wei");
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first load has been started before the next line runs.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MallServer.settle();
        // The cart fragment only shows up after this tab click has been handled, so the second
        // settle must come before the fragment search.
        main.findViewById(R.id.am_shopping).performClick();
        MallServer.settle();
        // Keeps the view of the last ShoppingFragment found. If there is none, `tab` stays null
        // and every later lookup throws a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingFragment) {
                tab = f.getView();
            }
        }
        // The title only takes the form "购物车 (n)" once the cart answer has been applied, so
        // waiting on that prefix makes the load finished for all tests. This needs `tab` to be set
        // first, because text() reads from it.
        MallServer.idleUntil(() -> text(R.id.tx_shoppingcart_num).startsWith("购物车 ("));
        MallServer.settle();
    }

    @Test
    public void theCartTabLoadsTheCartWithTheServerTotals() {
        // The load carries the session token from the intent. The footer shows four goods in all,
        // one selected, and a total of 37.50. The outer list has two rows, and the project, shop
        // and goods rows are each found by their name text.
        assertEquals("tok-7", MallServer.last("App.ShoppingCart.GetInfo").query.get("token"));
        assertEquals("购物车 (4)", text(R.id.tx_shoppingcart_num));
        assertEquals("结算(1)", text(R.id.tx_select_num));
        assertEquals("37.50", text(R.id.tx_shop_price_all));
        assertEquals(2, ((RecyclerView) tab.findViewById(R.id.recy_shop_cart)).getAdapter().getItemCount());
        assertEquals("全部商品2 (包含定制品0)", ((TextView) MallServer.holder(tab, R.id.tx_project_name, "North Tower", R.id.tx_project_num)
                .findViewById(R.id.tx_project_num)).getText().toString());
        assertEquals("20", ((TextView) MallServer.holder(tab, R.id.tx_commodity_name, "Floor tile 60x60", R.id.tx_popu_num)
                .findViewById(R.id.tx_popu_num)).getText().toString());
    }

    @Test
    public void selectingAProjectAShopAllAndNoneGoesThroughTheMainScreen() {
        // Tapping a project's select area sends its id with is_all 0 and selected 1, and the
        // checkout count rises from 1 to 2.
        MallServer.holder(tab, R.id.tx_project_name, "North Tower", R.id.lin_project_Select).findViewById(R.id.lin_project_Select).performClick();
        MallServer.settle();
        StubServer.Request project = MallServer.last("App.ShoppingCart.ChangeSelected");
        assertEquals("8", project.query.get("id"));
        assertEquals("0", project.query.get("is_all"));
        assertEquals("1", project.query.get("selected"));
        assertEquals("结算(2)", text(R.id.tx_select_num));

        // Tapping a shop that is already selected sends selected 0, so the shop control toggles.
        MallServer.holder(tab, R.id.tx_shop_name, "Acme Building Supply", R.id.lin_shop_Select).findViewById(R.id.lin_shop_Select).performClick();
        MallServer.settle();
        StubServer.Request shop = MallServer.last("App.ShoppingCart.ChangeSelected");
        assertEquals("7", shop.query.get("id"));
        assertEquals("0", shop.query.get("selected"));

        // The select-all control also toggles: the first tap sends is_all 1 with selected 1, and
        // the second sends is_all 1 with selected 0.
        tab.findViewById(R.id.lin_select_all).performClick();
        MallServer.settle();
        StubServer.Request all = MallServer.last("App.ShoppingCart.ChangeSelected");
        assertEquals("1", all.query.get("is_all"));
        assertEquals("1", all.query.get("selected"));
        tab.findViewById(R.id.lin_select_all).performClick();
        MallServer.settle();
        StubServer.Request none = MallServer.last("App.ShoppingCart.ChangeSelected");
        assertEquals("1", none.query.get("is_all"));
        assertEquals("0", none.query.get("selected"));

        // a shop with only invalid goods can't be selected for checkout
        int sent = MallServer.requests("App.ShoppingCart.ChangeSelected").size();
        MallServer.holder(tab, R.id.tx_shop_name, "Northline Tiles", R.id.lin_shop_Select).findViewById(R.id.lin_shop_Select).performClick();
        MallServer.settle();
        assertEquals(sent, MallServer.requests("App.ShoppingCart.ChangeSelected").size());
    }

    @Test
    public void countChangesAndRemovalGoThroughTheMainScreen() {
        // The plus button sends the row's id with nums set to the new count of 4. The footer then
        // takes the server's new total of 50.00 and discount of 2.50.
        MallServer.holder(tab, R.id.tx_commodity_name, "Steel pipe 25mm", R.id.lin_num_add).findViewById(R.id.lin_num_add).performClick();
        MallServer.settle();
        StubServer.Request add = MallServer.last("App.ShoppingCart.ChangeNums");
        assertEquals("7", add.query.get("id"));
        assertEquals("4", add.query.get("nums"));
        assertEquals("50.00", text(R.id.tx_shop_price_all));
        assertEquals("2.50", text(R.id.tx_discount));

        // A long press on a goods row opens a popup. Its delete entry removes only that row's id.
        MallServer.holder(tab, R.id.tx_commodity_name, "Glass panel", R.id.rela_cart_info).findViewById(R.id.rela_cart_info).performLongClick();
        MallServer.popup().getContentView().findViewById(R.id.lin_shopcart_delete).performClick();
        MallServer.settle();
        assertEquals("8", MallServer.last("App.ShoppingCart.Remove").query.get("id"));

        // Edit mode turns the footer button from checkout into delete and keeps the selection
        // count. Select-all then raises it to 2.
        tab.findViewById(R.id.rela_shopping_edit).performClick();
        MallServer.settle();
        assertEquals("删除(1)", text(R.id.tx_select_num));
        tab.findViewById(R.id.lin_select_all).performClick();
        MallServer.settle();
        assertEquals("删除(2)", text(R.id.tx_select_num));
        // The footer delete asks for confirmation in a popup. The Remove request joins the ids
        // with commas and no spaces.
        tab.findViewById(R.id.lin_select_num).performClick();
        MallServer.popup().getContentView().findViewById(R.id.lin_shopcart_delete).performClick();
        MallServer.settle();
        assertEquals("7,9,8,10", MallServer.last("App.ShoppingCart.Remove").query.get("id"));
    }

    @Test
    public void plusOrMinusOnAClearedCountChangesNothing() {
        // Tapping the count opens a popup with an editable field. With the field cleared, plus and
        // minus leave it empty instead of treating it as a number.
        MallServer.holder(tab, R.id.tx_commodity_name, "Steel pipe 25mm", R.id.tx_popu_num).findViewById(R.id.tx_popu_num).performClick();
        View popup = MallServer.popup().getContentView();
        EditText count = popup.findViewById(R.id.edi_popu_num);
        count.setText("");
        popup.findViewById(R.id.lin_num_add).performClick();
        popup.findViewById(R.id.lin_num_reduce).performClick();
        assertEquals("", count.getText().toString());
    }

    @Test
    public void checkoutOpensTheOrderFromTheCart() {
        // Selecting one goods row and pressing the footer button starts OrderActivity with the
        // cart extras.
        MallServer.holder(tab, R.id.tx_commodity_name, "Glass panel", R.id.lin_commodity_Select).findViewById(R.id.lin_commodity_Select).performClick();
        MallServer.settle();
        tab.findViewById(R.id.lin_select_num).performClick();
        MallServer.settle();
        Intent order = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity pops intents in start order, so the loop skips any other
        // activities the screen started. If the queue runs out, the loop ends on null, which
        // assertNotNull then reports.
        while (order != null && !order.getComponent().getClassName().equals(OrderActivity.class.getName())) {
            order = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(order);
        assertEquals("cart", order.getStringExtra("ordertype"));
        assertEquals("1", order.getStringExtra("iscart"));
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if `tab`
     * was never found.
     */
    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }
}
