/*
 * Starts the project-order list with no extras. It checks the first-page request, which carries
 * the stored uid and token with page 1 and pageSize 20, and the one row it shows. Tapping that row
 * must start MineOrderActivity with project_id 31. That screen is then built from the captured
 * intent. All of its OrderList requests must carry 31, and its first item must show both prices.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.Arrays;
import java.util.HashSet;

import server.StubServer;

/** Project orders (Mine.ProjectOrderActivity), opened with no extras from the mine tab's project search. */
@RunWith(RobolectricTestRunner.class)
public class ProjectOrderActivityTest {

    @Before
    public void setUp() {
        Orders.login();
    }

    @Test
    public void listsTheProjectsAndOpensTheOrdersOfOne() {
        ProjectOrderActivity activity = Robolectric.buildActivity(ProjectOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectOrderActivity.class)).setup().get();
        // Settling here lets the list request be recorded and its rows be bound before they are
        // read below.
        MallServer.settle();

        StubServer.Request request = MallServer.last("App.Order.ProjectOrderList");
        // uid 7 and token tok-1 are the values Orders.login stored in the tjhdshop preferences.
        assertEquals("7", request.query.get("uid"));
        assertEquals("tok-1", request.query.get("token"));
        assertEquals("1", request.query.get("page"));
        assertEquals("20", request.query.get("pageSize"));
        RecyclerView projects = activity.findViewById(R.id.recy_projectorder);
        assertEquals(1, projects.getAdapter().getItemCount());
        android.view.View row = projects.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(Orders.find(row, "鼓楼区中山路办公楼装修"));
        assertNotNull(Orders.find(row, "2024-03-04"));
        // Each count is shown joined to its label with no space, e.g. 进行中 with 2 reads 进行中2.
        assertNotNull(Orders.find(row, "进行中2"));
        assertNotNull(Orders.find(row, "全部订单5"));

        row.performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The project id travels as a String extra, so getStringExtra must find "31", not an int.
        assertEquals("31", orders.getStringExtra("project_id"));

        // Clearing first means the requests checked below come only from the order screen, not
        // from the project list.
        MallServer.get().clear();
        MineOrderActivity projectOrders = Robolectric.buildActivity(MineOrderActivity.class, orders).setup().get();
        MallServer.settle();
        assertEquals("项目订单", ((TextView) projectOrders.findViewById(R.id.tx_mineorder_title)).getText().toString());
        // Compared as sets, so any number of OrderList requests pass, but only if every one sent
        // 31; a request without the parameter would add null and fail.
        assertEquals(new HashSet<>(Arrays.asList("31")),
                new HashSet<>(Orders.sent(MallServer.get(), "App.Order.OrderList", "project_id")));
        // With a project, the goods show the project's price beside the struck-out list price.
        RecyclerView whole = projectOrders.findViewById(R.id.recy_whole);
        // The goods list is nested in the first row of the outer order list.
        RecyclerView goods = whole.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recy_mine_whole);
        android.view.View item = goods.findViewHolderForAdapterPosition(0).itemView;
        // The two price views use different formats: one is bare with two decimals, the other has
        // ¥ and a space in front.
        assertEquals("58.00", ((TextView) item.findViewById(R.id.tx_tracking_price)).getText().toString());
        assertEquals("¥ 64.00", ((TextView) item.findViewById(R.id.tx_project_price)).getText().toString());
    }
}
