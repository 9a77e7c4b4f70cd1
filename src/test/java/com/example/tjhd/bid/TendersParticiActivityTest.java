/*
 * Checks the decline screen opened from the tender details' decline button. Submitting without a
 * reason shows a toast and sends nothing. With a reason, it posts V3En.Bid.StartBid with status 2
 * and the reason as remark, then finishes with 165487, the same result code the bid form returns.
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
public class TendersParticiActivityTest {
    static {
        // Runs once when the class loads, before the first test.
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void decliningNeedsAReasonAndPostsIt() {
        TendersDetailsActivity details = TendersDetailsActivityTest.open();
        details.findViewById(R.id.but_tenders_details_no).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        TendersParticiActivity a = Robolectric.buildActivity(TendersParticiActivity.class, intent).setup().get();
        // Counted before the empty submit to prove the refusal sent no request.
        int before = MallServer.requests("V3En.Bid.StartBid").size();
        a.findViewById(R.id.but_partici_submit).performClick();
        assertEquals("请输入不参与原因", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("V3En.Bid.StartBid").size());

        ((EditText) a.findViewById(R.id.edi_partici)).setText("档期已满");
        a.findViewById(R.id.but_partici_submit).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("V3En.Bid.StartBid").form;
        assertEquals("bid-501", form.get("bid_id"));
        assertEquals("con-77", form.get("partner_eid"));
        // Declining posts status 2 on the same request where a bid posts status 1.
        assertEquals("2", form.get("status"));
        assertEquals("档期已满", form.get("remark"));
        // The shared code 165487 lets the details screen close itself after a decline just as
        // after a bid.
        assertEquals(165487, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
