/*
 * Opens the change-order viewer the way the settlement adapter does for an order whose is_new is
 * "0", with the order code and enterprise id as extras. It then checks that the code was posted to
 * Task.Change.Item and that the screen shows the section title and the code once the stub server's
 * replies have arrived.
 */
package com.example.tjhd.change_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Look_change_order_ActivityTest {
    static { MallServer.get(); }

    @Test
    public void showsAnOldChangeOrder() {
        // Login comes before the activity is built because its request goes out during setup() and
        // is checked afterwards.
        Session.login(RuntimeEnvironment.getApplication());
        // as SettlementDetailsChangeOrderItemAdapter opens an order whose is_new is "0"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Look_change_order_Activity.class);
        intent.putExtra("code", "BG-2026-007");
        intent.putExtra("mEid", "e-2001");
        Look_change_order_Activity act = Robolectric.buildActivity(Look_change_order_Activity.class, intent).setup().get();
        // settle() lets the stub server's queued replies be handled before anything is asserted,
        // so the screen has rendered the response.
        MallServer.settle();
        assertEquals("BG-2026-007", MallServer.last("Task.Change.Item").form.get("code"));
        // The whole list of texts goes into the failure message, so a failing run shows what the
        // screen actually held.
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("变更(洽商)单信息") && texts.contains("BG-2026-007"));
    }
}
