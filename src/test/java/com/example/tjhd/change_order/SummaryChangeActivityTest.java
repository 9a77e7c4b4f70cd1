/*
 * Opens the change-order summary for project "g1" and checks what it shows. It checks that a
 * request to Task.Change.Collect carried that id, that both orders BG-2026-007 and BG-2026-008 are
 * listed, and that the totals fields show the delay text and an amount containing 12800.
 */
package com.example.tjhd.change_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SummaryChangeActivityTest {
    static { MallServer.get(); }

    @Test
    public void sumsTheProjectsChangeOrders() {
        Session.login(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryChangeActivity.class);
        intent.putExtra("mglobal_id", "g1");
        SummaryChangeActivity act = Robolectric.buildActivity(SummaryChangeActivity.class, intent).setup().get();
        MallServer.settle();
        // containsValue checks that "g1" was sent without depending on which form key carries it.
        assertTrue(MallServer.last("Task.Change.Collect").form.containsValue("g1"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("BG-2026-007") && texts.contains("BG-2026-008"));
        assertEquals("延迟2天", ((TextView) act.findViewById(R.id.tx_summary_all_day)).getText().toString());
        // contains rather than equals, so text around the amount does not affect the check.
        assertTrue(((TextView) act.findViewById(R.id.tx_summary_jiaall_price)).getText().toString().contains("12800"));
    }
}
