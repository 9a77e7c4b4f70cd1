/*
 * Checks the bid form reached from a tender's details. The details screen is opened as the tenders
 * list opens it, and the intent from its bid button builds the form. Submitting with only a price
 * filled is refused with a toast. Once tax, the taxed price and a remark are filled, the form
 * posts V3En.Bid.StartBid with the tender id, the contractor id and status 1. It then finishes
 * with result code 165487, which the details screen passes on.
 */
package com.example.tjhd.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TendersBidActivityTest {
    static {
        // Runs once when the class loads, before the first test.
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the text directly with no key events, so only listeners that react to text changes see
     * it.
     */
    private static void type(TendersBidActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aBidNeedsItsPricesAndIsPosted() {
        TendersDetailsActivity details = TendersDetailsActivityTest.open();
        details.findViewById(R.id.but_tenders_details_bid).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        TendersBidActivity a = Robolectric.buildActivity(TendersBidActivity.class, intent).setup().get();
        // The form shows the tender price from the intent as a currency string, plus the
        // qualification text. The full text list is the failure message, so a mismatch shows what
        // was on screen.
        assertTrue(MallServer.texts(a).toString(), MallServer.texts(a).contains("￥100,000.00"));
        assertTrue(MallServer.texts(a).contains("二级资质"));

        // Only the price is filled, so this first submit must be refused locally without a
        // request.
        type(a, R.id.activity_tenders_bid_price, "95000");
        a.findViewById(R.id.activity_tenders_bid_submit).performClick();
        assertEquals("请填写投标报价、税率和含税报价", ShadowToast.getTextOfLatestToast());

        type(a, R.id.activity_tenders_bid_tax, "9");
        type(a, R.id.activity_tenders_bid_price_tax, "103550");
        type(a, R.id.activity_tenders_bid_remark, "含税含运");
        a.findViewById(R.id.activity_tenders_bid_submit).performClick();
        // The submit's request is checked only after settling, once the stub server has recorded
        // it.
        MallServer.settle();
        Map<String, String> form = MallServer.last("V3En.Bid.StartBid").form;
        assertEquals("bid-501", form.get("bid_id"));
        assertEquals("con-77", form.get("partner_eid"));
        assertEquals("1", form.get("status"));
        assertEquals("95000", form.get("bid_price"));
        assertEquals("9", form.get("bid_tax"));
        assertEquals("103550", form.get("bid_price_tax"));
        assertEquals("含税含运", form.get("remark"));
        // 165487 is the code the details screen reacts to by finishing itself, as
        // TendersDetailsActivityTest checks.
        assertEquals(165487, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
