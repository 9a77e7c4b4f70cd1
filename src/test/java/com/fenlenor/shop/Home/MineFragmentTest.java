/*
 * Opens MainActivity with a session passed in as the platform does (token tk-7, uid 7), switches
 * to the mine tab, and keeps that tab's root view in mine. open waits until the commodity list
 * exists and has an adapter, settles MallServer, then finds MineFragment among the activity's
 * fragments. The tests read the user name and the order counts from GetInfo. They follow each
 * entry to the screen it starts, read through the activity's shadow. They also check that a failed
 * refresh replaces the refresh layout with a retry panel, and that tapping the panel loads again.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Home.fragment.MineFragment;
import com.fenlenor.shop.MallServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenlenor.shop.Mine.MineOrderActivity;
import com.fenlenor.shop.Mine.ProjectOrderActivity;
import com.fenlenor.shop.Mine.SettingActivity;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The mine tab of the mall's MainActivity, opened with the session as the platform hands it over. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MainActivity activity;
    /**
     * This is the root view of MineFragment. It stays null if no MineFragment is found, and every
     * test reads through it.
     */
    private View mine;

    @Before
    public void open() {
        MallServer.get();
        Intent intent = new Intent()
                .putExtra("token", "tk-7").putExtra("uid", "7").putExtra("phone", "13800000007")
                .putExtra("firsthead", "1").putExtra("avatar", "head/7.png").putExtra("username", "王工");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MallServer.settle();
        activity.findViewById(R.id.am_mine).performClick();
        // Waits until the tab has been built and its goods list has an adapter, then settles the
        // remaining requests.
        MallServer.idleUntil(() -> activity.findViewById(R.id.recy_mine_commodity) != null
                && ((RecyclerView) activity.findViewById(R.id.recy_mine_commodity)).getAdapter() != null);
        MallServer.settle();
        // Takes the view of the MineFragment among the manager's fragments; if there are several,
        // the last one found is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                mine = fragment.getView();
            }
        }
    }

    /** Shows the user, the order counts of the session and the recommended goods. */
    @Test
    public void showsTheUserAndTheOrderCounts() {
        assertEquals("王工", text(R.id.tx_mine_name));
        StubServer.Request counts = MallServer.last("App.UC.GetInfo");
        assertEquals("7", counts.query.get("uid"));
        assertEquals("tk-7", counts.query.get("token"));
        // a count above zero shows its badge, zero hides it
        assertEquals("2", text(R.id.tx_project_num));
        assertEquals("3", text(R.id.tx_pay_num));
        // Pay has a count of 3, so its badge is shown; measure and shipped are expected to have no
        // orders, so their badges are hidden.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lin_pay_circle).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.lin_measure_circle).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.lin_shipped_circle).getVisibility());

        RecyclerView goods = mine.findViewById(R.id.recy_mine_commodity);
        assertEquals(3, goods.getAdapter().getItemCount());
        // Recommended goods are requested ten to a page.
        assertEquals("10", MallServer.last("App.Home.GetQualityMallList").query.get("pageSize"));
    }

    /** Each order entry opens the orders on its tab; all orders has no tab. */
    @Test
    public void orderEntriesOpenTheirTabs() {
        int[] entries = {R.id.rela_mine_confirmed, R.id.rela_mine_measure, R.id.rela_mine_pay,
                R.id.rela_mine_deliver, R.id.rela_mine_receiving};
        // tabs[i] is the select extra expected for entries[i]; none of these entries uses tab 4.
        int[] tabs = {1, 2, 3, 5, 6};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MineOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tabs[i], intent.getIntExtra("select", -1));
            // Every entry passes project_id as the string 0.
            assertEquals("0", intent.getStringExtra("project_id"));
        }
        mine.findViewById(R.id.lin_mine_shopall).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineOrderActivity.class.getName(), all.getComponent().getClassName());
        assertFalse(all.hasExtra("select"));
        mine.findViewById(R.id.rela_project_find).performClick();
        assertEquals(ProjectOrderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Settings and a recommended goods open their screens. */
    @Test
    public void opensSettingsAndGoods() {
        mine.findViewById(R.id.ima_mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RecyclerView goods = mine.findViewById(R.id.recy_mine_commodity);
        // The second recommended item opens the goods page with its own ids. It has no price, so
        // its price view shows the no-amount text.
        goods.getChildAt(1).findViewById(R.id.rela_home_commodity).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2002", intent.getStringExtra("id"));
        assertEquals("SKU2002", intent.getStringExtra("sku_id"));
        assertTrue(((TextView) goods.getChildAt(1).findViewById(R.id.tx_home_commodity_price))
                .getText().toString().equals("暂无金额"));
    }

    /** A failed load shows the retry panel; tapping it loads the page again. */
    @Test
    public void failedLoadOffersARetry() {
        // No answers are given inside this block, so the refresh started below is expected to
        // fail.
        try (MallServer.Answers empty = MallServer.Answers.only()) {
            ((SmartRefreshLayout) mine.findViewById(R.id.refresh_mine)).autoRefresh(0);
            // Waits for the retry panel to appear instead of waiting a fixed time; the refresh
            // layout is hidden in its place.
            MallServer.idleUntil(() -> mine.findViewById(R.id.lin_no_work).getVisibility() == View.VISIBLE);
        }
        assertEquals(View.GONE, mine.findViewById(R.id.refresh_mine).getVisibility());

        // Outside the block the answers are normal again, so tapping the panel reloads and brings
        // the refresh layout back.
        mine.findViewById(R.id.lin_no_work).performClick();
        MallServer.idleUntil(() -> mine.findViewById(R.id.refresh_mine).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.lin_no_work).getVisibility());
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }
}
