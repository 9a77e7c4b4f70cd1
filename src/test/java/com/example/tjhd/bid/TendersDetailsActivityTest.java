/*
 * Opens the tender details screen with the extras the tenders list passes: type, bid id, and the
 * contractor id under constructionId. It checks that the screen loads V3En.Bid.GetMyBidDetail,
 * shows the tender's fields, and routes its two buttons. The bid button opens TendersBidActivity
 * with values from the detail, and the decline button opens TendersParticiActivity. An edited copy
 * of the seed detail file drives the won-tender view. The last test chains list, details and bid
 * results to show that code 165487 closes the details and reloads the list. open is shared with
 * the bid and decline tests.
 */
package com.example.tjhd.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TendersDetailsActivityTest {
    static {
        // Runs once when the class loads, before the first test.
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As the tenders list opens it for a tender still to bid on. */
    static TendersDetailsActivity open() {
        // type "0" is the value the list passes for a tender still awaiting a bid, as
        // TendersListActivityTest asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TendersDetailsActivity.class);
        intent.putExtra("type", "0");
        intent.putExtra("bid_id", "bid-501");
        // The contractor id goes in as constructionId but is sent, and passed on, as partner_eid.
        intent.putExtra("constructionId", "con-77");
        TendersDetailsActivity a = Robolectric.buildActivity(TendersDetailsActivity.class, intent).setup().get();
        // Settling lets the detail request be answered before callers read the screen's views.
        MallServer.settle();
        return a;
    }

    @Test
    public void showsTheTenderAndOffersToBidOrDecline() {
        TendersDetailsActivity a = open();
        // The detail request carries both ids taken from the intent extras.
        assertEquals("bid-501", MallServer.last("V3En.Bid.GetMyBidDetail").form.get("bid_id"));
        assertEquals("con-77", MallServer.last("V3En.Bid.GetMyBidDetail").form.get("partner_eid"));
        List<String> texts = MallServer.texts(a);
        // The whole text list is the failure message, so a missing field shows what the screen did
        // display.
        assertTrue(texts.toString(), texts.contains("ZB-2026-031"));
        assertTrue(texts.contains("静安门店施工招标"));
        // Values are formatted by the screen: the area gets two decimals and a unit, and the price
        // 100000 becomes a grouped currency string.
        assertTrue(texts.contains("120.00㎡"));
        assertTrue(texts.contains("2026-04-10"));
        assertTrue(texts.contains("￥100,000.00"));
        assertTrue(texts.contains("2026-04-01 18:00"));

        a.findViewById(R.id.but_tenders_details_bid).performClick();
        // The bid intent carries the raw detail values rather than the displayed ones; for
        // example, bid_price is 100000, not the currency text.
        Intent bid = shadowOf(a).getNextStartedActivity();
        assertEquals(TendersBidActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals("bid-501", bid.getStringExtra("bid_id"));
        assertEquals("con-77", bid.getStringExtra("partner_eid"));
        assertEquals("4.8", bid.getStringExtra("avg_score"));
        assertEquals("二级资质", bid.getStringExtra("competence_key"));
        assertEquals("100000", bid.getStringExtra("bid_price"));
        assertEquals("9", bid.getStringExtra("bid_tax"));
        assertEquals("109000", bid.getStringExtra("bid_price_tax"));

        // getNextStartedActivity already consumed the bid intent, so this click's decline intent
        // is the next one returned.
        a.findViewById(R.id.but_tenders_details_no).performClick();
        Intent no = shadowOf(a).getNextStartedActivity();
        assertEquals(TendersParticiActivity.class.getName(), no.getComponent().getClassName());
        assertEquals("bid-501", no.getStringExtra("bid_id"));
        assertEquals("con-77", no.getStringExtra("partner_eid"));
    }

    /** A won tender (type "4") shows the evaluation, its result among it. */
    @Test
    public void aWonTenderShowsItsEvaluationResult() throws Exception {
        // The seed reply is edited by plain string replace. If a quoted fragment no longer matches
        // the file exactly, nothing changes and the evaluation assertions below fail.
        String detail = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/data/V3En.Bid.GetMyBidDetail.json")), "UTF-8")
                .replace("\"evalute_time\":\"\",\"euser\":\"\"", "\"evalute_time\":\"2026-04-05 10:00:00\",\"euser\":\"王评标\"")
                .replace("\"status\":\"0\",\"result_remark\":\"\"", "\"status\":\"4\",\"result_remark\":\"报价最优\"");
        // The edited reply applies only inside this block and is closed when it ends.
        try (AutoCloseable answer = MallServer.answer("V3En.Bid.GetMyBidDetail", detail)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TendersDetailsActivity.class);
            // type "4" selects the won-tender view, and status "4" in the reply is what the result
            // field shows as won.
            intent.putExtra("type", "4");
            intent.putExtra("bid_id", "bid-501");
            intent.putExtra("constructionId", "con-77");
            TendersDetailsActivity a = Robolectric.buildActivity(TendersDetailsActivity.class, intent).setup().get();
            MallServer.settle();
            assertEquals("王评标", ((TextView) a.findViewById(R.id.tx_tenders_details_bidevaluation_person)).getText().toString());
            assertEquals("已中标", ((TextView) a.findViewById(R.id.tx_tenders_details_bidevaluation_result)).getText().toString());
            assertEquals("报价最优", ((TextView) a.findViewById(R.id.tx_tenders_details_bidevaluation_mark)).getText().toString());
        }
    }

    @Test
    public void aSentBidClosesTheDetailsAndTheListReloads() {
        // Starts from the main screen so that the details are opened with the list's own intent,
        // which the result is later delivered against.
        TendersListActivity list = TendersListActivityTest.openFromTheMainScreen();
        ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.activity_tenders_list_recycler))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        TendersDetailsActivity a = Robolectric.buildActivity(TendersDetailsActivity.class, opened).setup().get();
        MallServer.settle();
        a.findViewById(R.id.but_tenders_details_bid).performClick();
        Intent bid = shadowOf(a).getNextStartedActivity();
        // Simulates the bid form returning 165487; the details screen must hand the same code back
        // and finish.
        shadowOf(a).receiveResult(bid, 165487, null);
        assertEquals(165487, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // Counted just before the result is delivered, so the check below proves exactly one new
        // list request.
        int before = MallServer.requests("V3En.Bid.GetMyBidList").size();
        // The result is delivered against the intent the list used to open the details, as a real
        // return would arrive.
        shadowOf(list).receiveResult(opened, 165487, null);
        MallServer.settle();
        assertEquals(before + 1, MallServer.requests("V3En.Bid.GetMyBidList").size());
    }
}
