/*
 * Reaches the tenders list the way a user does, from the floating tenders button on the main
 * screen. It checks the list request, the row texts, and that clicking a row posts
 * V3En.Bid.ReadBid before opening the details with type, bid id and constructionId.
 * openFromTheMainScreen is shared with TendersDetailsActivityTest, and it lays the list out so row
 * holders exist for clicking.
 */
package com.example.tjhd.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.multiple_projects.ListRows;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TendersListActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** The floating tenders button (utils.BidBtton) that the list puts on the main screen. */
    static View bidButton(MainActivity main) {
        // The button sits directly in the content frame, so it is found by scanning that frame's
        // direct children for a TextView carrying the tenders label.
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && "招投标".equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        // Fails the calling test outright instead of returning null when no child matches.
        throw new AssertionError("no tenders button");
    }

    static TendersListActivity openFromTheMainScreen() {
        // The main screen comes from ListRows.main; its button intent must carry con-77, the id
        // later sent as partner_eid.
        MainActivity main = ListRows.main();
        bidButton(main).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TendersListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("con-77", intent.getStringExtra("constructionId"));
        TendersListActivity a = Robolectric.buildActivity(TendersListActivity.class, intent).setup().get();
        MallServer.settle();
        RecyclerView list = a.findViewById(R.id.activity_tenders_list_recycler);
        // Measuring and laying the list out over a 1080 by 4000 area binds its rows, so
        // findViewHolderForAdapterPosition(0) has a holder to return instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return a;
    }

    @Test
    public void theTendersButtonListsTheTendersAndOpensOneMarkingItRead() {
        TendersListActivity a = openFromTheMainScreen();
        assertEquals("con-77", MallServer.last("V3En.Bid.GetMyBidList").form.get("partner_eid"));
        assertTrue(MallServer.texts(a).toString(), MallServer.texts(a).contains("静安门店施工招标"));
        assertTrue(MallServer.texts(a).contains("待投标"));
        assertTrue(MallServer.texts(a).contains("投标截止时间：2026-04-01 18:00"));

        RecyclerView list = a.findViewById(R.id.activity_tenders_list_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Settling lets the read-mark request be recorded before its form is read.
        MallServer.settle();
        Map<String, String> read = MallServer.last("V3En.Bid.ReadBid").form;
        assertEquals("bid-501", read.get("bid_id"));
        assertEquals("con-77", read.get("partner_eid"));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(TendersDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // A row still awaiting a bid opens the details with type "0", the same value
        // TendersDetailsActivityTest.open passes.
        assertEquals("0", intent.getStringExtra("type"));
        assertEquals("bid-501", intent.getStringExtra("bid_id"));
        assertEquals("con-77", intent.getStringExtra("constructionId"));
    }
}
