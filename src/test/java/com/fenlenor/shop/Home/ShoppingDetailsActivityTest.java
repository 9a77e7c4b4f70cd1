/*
 * Covers the goods details screen launched three ways: plain from the goods list, with state
 * "invalid" from a cart line, and with shoptype "project" from a project's material search. Each
 * opening waits until the goods name is filled, meaning App.Mall.GetInfo has been answered, before
 * checking the shown fields, parameters, comment and cart badge. Purchase flows go through popups
 * reached with MallServer.popup(). Add to cart sends one JSON line in App.ShoppingCart.Put, and
 * buy now starts OrderActivity with the goods as JSON in "data". Photo taps open
 * PhotoDetailsActivity, which is also built directly to check its counter and closing.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.MallServer;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShoppingDetailsActivityTest {

    @Before
    public void session() {
        MallServer.get();
        // Every test starts with the same token and uid in the "tjhdshop" preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).edit()
                .putString("token", "tok-7").putString("uid", "7").commit();
    }

    /** As the home page's goods list opens it: id and sku_id (plus what the cart adds for an invalid line). */
    private static ShoppingDetailsActivity open(String state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailsActivity.class)
                .putExtra("id", "101").putExtra("sku_id", "SKU-101-A");
        // Passing null leaves the state extra out entirely, which matches how the goods list opens
        // the screen.
        if (state != null) {
            intent.putExtra("state", state);
        }
        ShoppingDetailsActivity details = Robolectric.buildActivity(ShoppingDetailsActivity.class, intent).setup().get();
        // The name is filled only once the goods reply has been applied, so waiting on it
        // guarantees the fields below are set.
        MallServer.idleUntil(() -> text(details, R.id.tx_shop_details_name).length() > 0);
        MallServer.settle();
        return details;
    }

    @Test
    public void showsTheGoodsWithSpecParametersCommentAndCartCount() {
        ShoppingDetailsActivity details = open(null);
        StubServer.Request load = MallServer.last("App.Mall.GetInfo");
        assertEquals("101", load.query.get("id"));
        assertEquals("SKU-101-A", load.query.get("sku_id"));
        assertEquals("Steel pipe 25mm", text(details, R.id.tx_shop_details_name));
        assertEquals("25mm x 6m", text(details, R.id.tx_shop_type));
        assertEquals("12.50", text(details, R.id.tx_details_price));
        assertEquals("单位 根", text(details, R.id.tx_details_num));
        // "1/2" means the first of the two goods pictures is showing.
        assertEquals("1/2", text(details, R.id.tx_banner_num));
        assertEquals("Acme Building Supply", text(details, R.id.tx_shopping_name));
        assertEquals("4.6", text(details, R.id.tx_time_num));
        assertEquals("Zhang San", text(details, R.id.tx_shop_people_name));
        assertEquals("Straight and well packed.", text(details, R.id.tx_shop_commit));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recy_shopdetail_photo)).getAdapter().getItemCount());
        assertEquals("Hot-dip galvanised pipe.", text(details, R.id.tx_details));
        // header row + two parameters
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.recy_shop_parameter)).getAdapter().getItemCount());
        assertTrue(MallServer.texts(details).contains("Q235 steel"));
        // the cart badge from GetTotal
        assertEquals("4", text(details, R.id.tx_shopping_cart_num));
        assertEquals(View.VISIBLE, details.findViewById(R.id.lin_cart_circle).getVisibility());
        // the brand tag and the cart icon lead on
        ((ViewGroup) details.findViewById(R.id.flo_details_label)).getChildAt(0).performClick();
        Intent brand = shadowOf(details).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("5", brand.getStringExtra("id"));
        details.findViewById(R.id.rela_shopping_cart).performClick();
        assertEquals(ShopCartActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addToCartSendsTheChosenSpecAndCountAndShowsTheNewTotal() {
        ShoppingDetailsActivity details = open(null);
        details.findViewById(R.id.lin_shoppingcart_add).performClick();
        View popup = MallServer.popup().getContentView();
        // The add popup starts at a count of 2 and a price of 12.50. One add tap makes it 3, and
        // the posted line carries that count, project_id "0" for a non-project purchase and an
        // empty remark. The badge then rises from 4 to 5.
        assertEquals("2", text(popup, R.id.tx_popu_num));
        assertEquals("12.50", text(popup, R.id.tx_popu_price));
        popup.findViewById(R.id.lin_num_add).performClick();
        popup.findViewById(R.id.lin_type_select).performClick();
        MallServer.settle();
        JsonObject line = cartLine();
        assertEquals("11", line.get("sid").getAsString());
        assertEquals("101", line.get("id").getAsString());
        assertEquals("SKU-101-A", line.get("sku_id").getAsString());
        assertEquals("3", line.get("nums").getAsString());
        assertEquals("0", line.get("project_id").getAsString());
        assertEquals("1", line.get("type").getAsString());
        assertEquals("", line.get("remark").getAsString());
        assertEquals("5", text(details, R.id.tx_shopping_cart_num));
    }

    @Test
    public void aSpecWithoutPriceNeedsItsRemarksBeforeBuyingNow() {
        ShoppingDetailsActivity details = open(null);
        details.findViewById(R.id.rela_shop_type_select).performClick();
        View spec = MallServer.popup().getContentView();
        ViewGroup tags = spec.findViewById(R.id.flo_details_type);
        // The second spec tag has no price, so its popup shows "暂无金额" and its count falls to 1.
        // Confirming it reloads the goods name and price on the page.
        assertEquals(2, tags.getChildCount());
        tags.getChildAt(1).performClick();
        assertEquals("暂无金额", text(spec, R.id.tx_shop_money));
        assertEquals("1", text(spec, R.id.tx_popu_num));
        spec.findViewById(R.id.lin_type_select).performClick();
        MallServer.settle();
        assertEquals("Steel pipe, cut to length", text(details, R.id.tx_shop_details_name));
        assertEquals("暂无金额", text(details, R.id.tx_details_price));

        // After a priceless spec is confirmed, the current popup is the remarks sheet. Its first
        // confirm, with the remark empty, starts no order.
        PopupWindow more = MallServer.popup();
        View remarks = more.getContentView();
        remarks.findViewById(R.id.rela_more_select).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        RecyclerView rows = remarks.findViewById(R.id.recy_shop_remarks);
        TextView first = rows.getChildAt(0).findViewById(R.id.edi_shopping_remark);
        first.requestFocus();
        first.setText("4.2 m");
        // lin_more_add appends a second remark row, and settle() lets it be laid out before
        // getChildAt(1) reads it.
        remarks.findViewById(R.id.lin_more_add).performClick();
        MallServer.settle();
        TextView second = rows.getChildAt(1).findViewById(R.id.edi_shopping_remark);
        second.requestFocus();
        second.setText("threaded ends");
        remarks.findViewById(R.id.rela_more_select).performClick();

        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("shopping", order.getStringExtra("ordertype"));
        assertEquals("0", order.getStringExtra("iscart"));
        JsonObject data = new JsonParser().parse(order.getStringExtra("data")).getAsJsonObject();
        assertEquals("101", data.get("id").getAsString());
        assertEquals("SKU-101-B", data.get("sku_id").getAsString());
        assertEquals("1", data.get("buy_num").getAsString());
        assertEquals("0", data.get("project_id").getAsString());
        // Remarks are joined with ";" in row order, so "4.2 m" and "threaded ends" become "4.2
        // m;threaded ends". The order uses the chosen spec's sku_id and a count of 1.
        assertEquals("4.2 m;threaded ends", data.get("remark").getAsString());
    }

    @Test
    public void buyNowOpensTheOrderWithTheGoodsAsData() {
        ShoppingDetailsActivity details = open(null);
        details.findViewById(R.id.lin_shopping_pay).performClick();
        // Buy now needs no request before starting the order, so the intent is read straight after
        // the popup is confirmed. Its data carries the default spec, count 2 and selected "1".
        MallServer.popup().getContentView().findViewById(R.id.lin_type_select).performClick();
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("shopping", order.getStringExtra("ordertype"));
        JsonObject data = new JsonParser().parse(order.getStringExtra("data")).getAsJsonObject();
        assertEquals("SKU-101-A", data.get("sku_id").getAsString());
        assertEquals("2", data.get("buy_num").getAsString());
        assertEquals("1", data.get("selected").getAsString());
        assertEquals("", data.get("remark").getAsString());
    }

    @Test
    public void photosOpenThePhotoViewerAtTheTappedPhoto() {
        ShoppingDetailsActivity details = open(null);
        RecyclerView photos = details.findViewById(R.id.recy_shop_details);
        // Tapping the second detail photo passes its index 1, the total of 2 and the list of
        // original images.
        photos.getChildAt(1).findViewById(R.id.ima_shop_details).performClick();
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertEquals(PhotoDetailsActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getIntExtra("total", -1));
        List<String> original = viewer.getStringArrayListExtra("Original");
        assertEquals("detail/2.jpg", original.get(1));
        // the goods pictures (banner) open it too, without originals
        ImageView page = firstImage(details.findViewById(R.id.ban_shop_photo));
        page.performClick();
        Intent banner = shadowOf(details).getNextStartedActivity();
        assertEquals(PhotoDetailsActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(2, banner.getIntExtra("total", -1));
        assertEquals("goods/101a.jpg", banner.getStringArrayListExtra("Abbreviation").get(0));
        assertNull(banner.getStringArrayListExtra("Original"));

        // Building the viewer from the captured intent shows that position 1 of 2 is displayed as
        // "2/2", so the counter is the position plus one, over the total.
        PhotoDetailsActivity photo = Robolectric.buildActivity(PhotoDetailsActivity.class, viewer).setup().get();
        MallServer.settle();
        assertEquals("2/2", text(photo.findViewById(android.R.id.content), R.id.tx_photo_num));
        assertEquals(2, ((RecyclerView) photo.findViewById(R.id.recy_photo_details)).getAdapter().getItemCount());
        // tapping the photo closes the viewer
        ((RecyclerView) photo.findViewById(R.id.recy_photo_details)).getChildAt(0)
                .findViewById(R.id.ima_photo_details).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void inAProjectTheGoodsGoToItsPurchaseList() {
        // As the project's material search opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailsActivity.class)
                .putExtra("id", "101").putExtra("sku_id", "SKU-101-A").putExtra("shoptype", "project")
                .putExtra("projectId", "21").putExtra("project_name", "North Tower").putExtra("material_id", "m-3");
        ShoppingDetailsActivity details = Robolectric.buildActivity(ShoppingDetailsActivity.class, intent).setup().get();
        MallServer.idleUntil(() -> text(details, R.id.tx_shop_details_name).length() > 0);
        // In a project the purchase bar replaces the standard one. The page shows the project
        // price 11.80, with the list price alongside as "¥ 12.50".
        assertEquals(View.VISIBLE, details.findViewById(R.id.rela_purchase_bottom).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.rela_standard_bottom).getVisibility());
        assertEquals("11.80", text(details, R.id.tx_details_price));
        assertEquals("¥ 12.50", text(details, R.id.tx_project_price));

        details.findViewById(R.id.lin_purchase_add).performClick();
        MallServer.settle();
        // Adding posts the project, spec id, product, sku and material ids to SelectedAppointMall.
        // The screen then returns RESULT_OK and finishes.
        StubServer.Request add = MallServer.last("App.Project.SelectedAppointMall");
        assertEquals("21", add.query.get("project_id"));
        assertEquals("11", add.query.get("sid"));
        assertEquals("101", add.query.get("product_id"));
        assertEquals("SKU-101-A", add.query.get("sku_id"));
        assertEquals("m-3", add.query.get("material_id"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
    }

    @Test
    public void anInvalidLineCannotBeAddedOrBought() {
        ShoppingDetailsActivity details = open("invalid");
        assertEquals(View.VISIBLE, details.findViewById(R.id.lin_banner_invalid).getVisibility());
        // Comparing the current popup before and after both taps shows that neither tap opened a
        // popup.
        PopupWindow before = MallServer.popup();
        details.findViewById(R.id.lin_shoppingcart_add).performClick();
        details.findViewById(R.id.lin_shopping_pay).performClick();
        assertEquals(before, MallServer.popup());
    }

    /**
     * Depth-first search that returns the first ImageView found under v, or null if there is none;
     * the caller clicks it without checking.
     */
    private static ImageView firstImage(View v) {
        if (v instanceof ImageView) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView f = firstImage(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static JsonObject cartLine() {
        // Parses the data of the latest cart put as a JSON array and requires exactly one line in
        // it.
        JsonArray lines = new JsonParser().parse(MallServer.last("App.ShoppingCart.Put").query.get("data")).getAsJsonArray();
        assertEquals(1, lines.size());
        return lines.get(0).getAsJsonObject();
    }

    private static String text(android.app.Activity a, int id) {
        // Searching the decor view lets the same lookup also run on popup content views through
        // the View overload.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
