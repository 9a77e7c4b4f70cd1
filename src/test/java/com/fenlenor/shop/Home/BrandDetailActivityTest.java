/*
 * Tests BrandDetailActivity from start to finish for brand id 7. open builds the activity, waits
 * until the sections list has an adapter, and settles MallServer so the brand's answer is shown.
 * The list has three sections (goods, cases and albums). section scrolls one of them to the top,
 * settles, and returns its row view, which the tests then search for nested lists and texts. From
 * these rows the tests follow taps into PanoramaWebActivity, ShoppingDetailsActivity and
 * BrandPhotoActivity. Each started intent is read from the activity's shadow, and for two of them
 * the next screen is built from that intent. The expected names, ids and addresses are those in
 * the brand answer for id 7.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The brand page as the home page's brand row opens it (extra "id"), with its three sections. */
@RunWith(RobolectricTestRunner.class)
public class BrandDetailActivityTest {

    private BrandDetailActivity activity;
    /**
     * This is the sections list. Its rows are recycled, so a row view is only reliable right after
     * section has scrolled it into place.
     */
    private RecyclerView list;

    @Before
    public void open() {
        MallServer.get();
        Intent intent = new Intent().putExtra("id", "7");
        activity = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recy_brand_details);
        // Waits until the list has an adapter, then settles so the nested lists inside the rows
        // are laid out and filled.
        MallServer.idleUntil(() -> list.getAdapter() != null);
        MallServer.settle();
    }

    /** Leaving before the brand answers: the answer finds the page gone and is dropped. */
    @Test
    public void anAnswerAfterLeavingIsDropped() {
        // Counts the BrandDetail requests so far; the second activity below must add exactly one.
        int before = MallServer.requests("App.COBranding.BrandDetail").size();
        // create sends the request and destroy closes the page, all before settle delivers the
        // answer. The test passes if that late answer is handled without a crash and the request
        // still went out.
        Robolectric.buildActivity(BrandDetailActivity.class, new Intent().putExtra("id", "7")).create().destroy();
        MallServer.settle();
        assertEquals(before + 1, MallServer.requests("App.COBranding.BrandDetail").size());
    }

    /** Loads the brand by its id and shows the header, the goods, the cases and the albums. */
    @Test
    public void showsTheBrand() {
        // The request carries the intent's id extra as its id query parameter.
        assertEquals("7", MallServer.last("App.COBranding.BrandDetail").query.get("id"));
        assertEquals("森鹰门窗", text(R.id.tx_brand_title));
        assertEquals("森鹰门窗", text(R.id.tx_brands_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_brand_web).getVisibility());
        // There is one adapter item per section: goods, cases and albums.
        assertEquals(3, list.getAdapter().getItemCount());

        List<String> shop = MallServer.texts(section(0));
        assertTrue(shop.toString(), shop.contains("铝包木窗"));
        assertTrue(shop.toString(), shop.contains("铝包木内开内倒窗"));
        assertTrue(shop.toString(), shop.contains("1280.00"));
        assertTrue(shop.toString(), shop.contains("销量35"));
        // a customised sku (type 2) has no price
        assertTrue(shop.toString(), shop.contains("暂无金额"));

        List<String> cases = MallServer.texts(section(1));
        assertTrue(cases.toString(), cases.contains("北京"));
        assertTrue(cases.toString(), cases.contains("朝阳公园别墅"));
        assertTrue(cases.toString(), cases.contains("面积： 320"));

        List<String> albums = MallServer.texts(section(2));
        assertTrue(albums.toString(), albums.contains("展厅实景"));
        assertTrue(albums.toString(), albums.contains("工厂"));
    }

    /** A tab scrolls its section to the top, and the tab of the first visible section lights up. */
    @Test
    public void tabsFollowTheSections() {
        // Tapping the album tab scrolls the album section, position 2, to the top, and only the
        // album label is shown.
        activity.findViewById(R.id.rela_album_info).performClick();
        MallServer.settle();
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_album_label).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_shop_label).getVisibility());

        // Tapping the goods tab moves the visible label back to goods.
        activity.findViewById(R.id.rela_shop_info).performClick();
        MallServer.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_shop_label).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_album_label).getVisibility());
    }

    /** The panorama entry and a case both open the panorama page with their own address. */
    @Test
    public void opensThePanoramas() {
        activity.findViewById(R.id.rela_brand_web).performClick();
        Intent brand = shadowOf(activity).getNextStartedActivity();
        assertEquals(PanoramaWebActivity.class.getName(), brand.getComponent().getClassName());
        // The panorama entry passes the brand's address and name as panURL and title.
        assertEquals("https://pano.example/brand/7", brand.getStringExtra("panURL"));
        assertEquals("森鹰门窗", brand.getStringExtra("title"));
        // Building PanoramaWebActivity from that intent checks the receiving side: the page shows
        // the title and loads the address into its WebView.
        PanoramaWebActivity panorama = Robolectric.buildActivity(PanoramaWebActivity.class, brand).setup().get();
        assertEquals("森鹰门窗", ((TextView) panorama.findViewById(R.id.tx_panorama_title)).getText().toString());
        assertEquals("https://pano.example/brand/7",
                shadowOf((WebView) panorama.findViewById(R.id.web_panorama)).getLastLoadedUrl());

        // Cases are a list of groups, and each group has its own list of items; here the first
        // item of the first group is tapped.
        RecyclerView cases = section(1).findViewById(R.id.recy_example);
        RecyclerView items = cases.getChildAt(0).findViewById(R.id.recy_brand_example);
        items.getChildAt(0).performClick();
        Intent example = shadowOf(activity).getNextStartedActivity();
        // A case sends its own address, with the brand's name as the title.
        assertEquals("https://pano.example/case/31", example.getStringExtra("panURL"));
        assertEquals("森鹰门窗", example.getStringExtra("title"));
    }

    /** With no panorama address the panorama page closes at once. */
    @Test
    public void noPanoramaClosesThePage() {
        // An empty panURL is enough for the page to finish during setup.
        Intent intent = new Intent().putExtra("panURL", "").putExtra("title", "森鹰门窗");
        PanoramaWebActivity panorama = Robolectric.buildActivity(PanoramaWebActivity.class, intent).setup().get();
        assertTrue(panorama.isFinishing());
    }

    /** A goods row opens the goods page with its product and sku ids. */
    @Test
    public void opensTheGoods() {
        // The goods section has three levels of nested lists: product rows, then each product's
        // category view, then its sku list.
        RecyclerView spu = section(0).findViewById(R.id.recy_brand_shopping);
        RecyclerView skus = spu.getChildAt(0).findViewById(R.id.recy_brand_shop_category)
                .findViewById(R.id.recy_brand_shopping);
        skus.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Both ids come from the tapped sku: product 501 and its own sku id.
        assertEquals("501", intent.getStringExtra("id"));
        assertEquals("SK50101", intent.getStringExtra("sku_id"));
    }

    /** An album shows 21 pictures and "more" while it has more; "more" shows the rest. */
    @Test
    public void albumShowsMore() {
        RecyclerView albums = section(2).findViewById(R.id.recy_album);
        View hall = albums.getChildAt(0);
        // The first album has more pictures than the limit, so its more is shown; the second album
        // does not, so its more is hidden.
        assertEquals(View.VISIBLE, hall.findViewById(R.id.tx_album_more).getVisibility());
        assertEquals(View.GONE, albums.getChildAt(1).findViewById(R.id.tx_album_more).getVisibility());
        RecyclerView grid = hall.findViewById(R.id.recy_brand_album);
        // Pictures past the first 21 (positions 0 to 20) still get a cell, but with height 0, so
        // position 21 exists but is hidden.
        assertEquals(0, grid.findViewHolderForAdapterPosition(21).itemView.getLayoutParams().height);

        hall.findViewById(R.id.tx_album_more).performClick();
        MallServer.settle();
        // The click on more re-binds the section, so the list and the row are looked up again
        // instead of reusing the old views.
        albums = section(2).findViewById(R.id.recy_album);
        hall = albums.getChildAt(0);
        assertEquals(View.GONE, hall.findViewById(R.id.tx_album_more).getVisibility());
        grid = hall.findViewById(R.id.recy_brand_album);
        // After more, position 21 has a real height and more is gone.
        assertTrue(grid.findViewHolderForAdapterPosition(21).itemView.getLayoutParams().height != 0);
    }

    /** A picture opens the photo pager on that picture, counted over all albums. */
    @Test
    public void pictureOpensThePhotoPager() {
        RecyclerView albums = section(2).findViewById(R.id.recy_album);
        RecyclerView plant = albums.getChildAt(1).findViewById(R.id.recy_brand_album);
        plant.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandPhotoActivity.class.getName(), intent.getComponent().getClassName());
        // Both extras are 1 for the second album's second picture; the pager turns them into a
        // single index across all albums.
        assertEquals(1, intent.getIntExtra("fristPosition", -1));
        assertEquals(1, intent.getIntExtra("position", -1));

        BrandPhotoActivity photos = Robolectric.buildActivity(BrandPhotoActivity.class, intent).setup().get();
        MallServer.settle();
        RecyclerView pager = photos.findViewById(R.id.recy_brand_photo_details);
        assertEquals(24, pager.getAdapter().getItemCount());
        // The first album has 22 pictures, so picture 1 of the second album is overall index 22 +
        // 1 = 23. That is the last of 24, which the title shows as 24/24.
        assertEquals(23, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("工厂车间(24/24)",
                ((TextView) photos.findViewById(R.id.tx_brand_photo_title)).getText().toString());
    }

    /**
     * Scrolls the section to the top first, because RecyclerView only has view holders for rows on
     * screen. Without the scroll, findViewHolderForAdapterPosition could return null.
     */
    private View section(int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        MallServer.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
