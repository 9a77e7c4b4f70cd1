/*
 * Checks the category tab, which has a left list of first-level categories and a right list of
 * groups for the selected one. Each group holds its own nested list of entries. Setup opens
 * MainActivity, clicks the category tab, settles, idles the main looper 100 ms, and keeps the
 * CategoryFragment's view in `page`. shown() writes both lists into one string, so each test can
 * check the selection and its groups with a single assertion after it taps rows or drives the
 * refresh layout.
 */
package com.fenlenor.shop.Home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.Home.SeachShoppingActivity;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The category tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    private Application app;
    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        MallServer.get();
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.am_category).performClick();
        MallServer.settle();
        idle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) {
                page = f.getView();
            }
        }
    }

    /**
     * Advances the paused main looper's clock by ms, which runs the tasks that are posted or
     * delayed and due within that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RecyclerView left() {
        return page.findViewById(R.id.recy_category);
    }

    private RecyclerView right() {
        return page.findViewById(R.id.recy_two_category);
    }

    /** The selected first-level row (the one showing its marker), and the groups on the right. */
    private String shown() {
        StringBuilder text = new StringBuilder();
        // Only the rows that are laid out count here. If several rows show the marker, their names
        // are joined with no separator.
        for (int i = 0; i < left().getChildCount(); i++) {
            View row = left().getChildAt(i);
            if (row.findViewById(R.id.view_category).getVisibility() == View.VISIBLE) {
                text.append(((TextView) row.findViewById(R.id.tx_category_list)).getText());
            }
        }
        // Example: the first category with two groups gives "墙地面: 瓷砖 地板", and each group title is
        // preceded by one space.
        text.append(":");
        for (int i = 0; i < right().getChildCount(); i++) {
            text.append(' ').append(((TextView) right().getChildAt(i).findViewById(R.id.tx_twocategory)).getText());
        }
        return text.toString();
    }

    @Test
    public void showsTheCategoriesWithTheFirstOnesGroups() {
        // Three categories load, and the first one is selected with its two groups shown.
        assertEquals(3, left().getAdapter().getItemCount());
        assertEquals("墙地面: 瓷砖 地板", shown());
        List<String> texts = MallServer.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("墙地面", "卫浴", "灯具", "抛光砖", "仿古砖", "复合地板")));
    }

    @Test
    public void tappingACategoryShowsItsGroupsAndAnEntryOpensItsSearch() {
        // Position 2 is the third category. After the 100 ms idle, the right list shows that
        // category's single group.
        left().findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(100);
        assertEquals("灯具: 照明", shown());

        // Entries sit in a nested list inside the first group. Tapping entry 1's picture opens the
        // search with type "b" and the entry's name and spuId, while the top search bar opens it
        // with type "a".
        RecyclerView entries = right().getChildAt(0).findViewById(R.id.recy_twocategory);
        assertEquals(3, entries.getAdapter().getItemCount());
        entries.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ima_category_list).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SeachShoppingActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("b", search.getStringExtra("type"));
        assertEquals("筒灯", search.getStringExtra("name"));
        assertEquals("106", search.getStringExtra("spuId"));

        page.findViewById(R.id.lin_seach).performClick();
        assertEquals("a", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void pullingUpStepsToTheNextCategoryAndDownToThePreviousOne() {
        // Each 2000 ms idle lets the refresh or load-more run to its end. Pulling down on the
        // first category stays on it, and each load-more moves one category forward.
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_cate);
        refresh.autoRefresh();
        idle(2000);
        assertEquals("墙地面: 瓷砖 地板", shown());

        refresh.autoLoadMore();
        idle(2000);
        assertEquals("卫浴: 洁具", shown());
        refresh.autoLoadMore();
        idle(2000);
        // On the last category, a third load-more keeps it selected, and the next pull-down steps
        // back to the second category.
        refresh.autoLoadMore();
        idle(2000);
        assertEquals("灯具: 照明", shown());

        refresh.autoRefresh();
        idle(2000);
        assertEquals("卫浴: 洁具", shown());
    }
}
