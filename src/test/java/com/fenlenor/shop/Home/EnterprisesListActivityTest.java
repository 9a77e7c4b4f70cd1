/*
 * Opens EnterprisesListActivity with no extras and checks its two lists: a row of formats at the
 * top and the brands below it. idle settles MallServer and then runs the main looper for 100 ms.
 * It is called after opening and after each format tap, so both lists are redrawn before names
 * reads them. names reads one text from each row on screen. selectedFormat returns the format
 * whose marker is visible and fails if a second one is visible. tapFormat clicks a format by its
 * adapter position. The tests expect the first request to carry no format, the all-formats entry
 * to list every brand, and a chosen format to list only the brands that name it.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The enterprises (brands) list, opened from the home page's "more" with no extras. */
@RunWith(RobolectricTestRunner.class)
public class EnterprisesListActivityTest {
    private EnterprisesListActivity act;

    @Before
    public void setUp() {
        MallServer.get();
        act = Robolectric.buildActivity(EnterprisesListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnterprisesListActivity.class)).setup().get();
        idle();
    }

    private static void idle() {
        MallServer.settle();
        // The 100 ms run lets any work the screen posted to the main looper after the answer
        // finish before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private List<String> names(int list, int text) {
        RecyclerView rows = act.findViewById(list);
        List<String> names = new ArrayList<>();
        // Only laid-out child views are read, so the expected lists assume every row is on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(text)).getText().toString());
        }
        return names;
    }

    private String selectedFormat() {
        RecyclerView rows = act.findViewById(R.id.recy_enter_select);
        String selected = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.view_enter_select).getVisibility() == View.VISIBLE) {
                // A second visible marker fails the test, so at most one format can be selected;
                // null means none is.
                assertEquals(null, selected);
                selected = ((TextView) rows.getChildAt(i).findViewById(R.id.tx_enter_select_name)).getText().toString();
            }
        }
        return selected;
    }

    private void tapFormat(int position) {
        ((RecyclerView) act.findViewById(R.id.recy_enter_select)).findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.rela_enter_select).performClick();
        idle();
    }

    @Test
    public void showsAllBrandsUnderAllFormats() {
        // The first load leaves format out of the query entirely.
        assertFalse(MallServer.last("App.COBranding.GetBrandList").query.containsKey("format"));
        assertEquals(List.of("全部业态", "瓷砖", "地板", "卫浴", "灯具"), names(R.id.recy_enter_select, R.id.tx_enter_select_name));
        assertEquals("全部业态", selectedFormat());
        assertEquals(List.of("东方陶瓷", "森木地板", "光明灯饰"), names(R.id.recy_enter_brand, R.id.tx_brand_name));

        ((RecyclerView) act.findViewById(R.id.recy_enter_brand)).getChildAt(1).performClick();
        // Tapping the second brand opens BrandDetailActivity with that brand's id, 502.
        Intent brand = shadowOf(act).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("502", brand.getStringExtra("id"));

        act.findViewById(R.id.rela_enterprises_back).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aFormatShowsTheBrandsWhoseFormatsNameItAndAllShowsEveryBrand() {
        // Position 3 is the fourth entry in the format row shown above, and only one brand names
        // that format.
        tapFormat(3);
        assertEquals("卫浴", selectedFormat());
        assertEquals(List.of("东方陶瓷"), names(R.id.recy_enter_brand, R.id.tx_brand_name));

        tapFormat(2);
        assertEquals(List.of("森木地板"), names(R.id.recy_enter_brand, R.id.tx_brand_name));

        // Position 0, the all-formats entry, brings back the full list.
        tapFormat(0);
        assertEquals("全部业态", selectedFormat());
        assertEquals(List.of("东方陶瓷", "森木地板", "光明灯饰"), names(R.id.recy_enter_brand, R.id.tx_brand_name));
    }
}
