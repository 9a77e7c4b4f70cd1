/*
 * Drives the order-tracking details screen against a canned order answer. It checks the request
 * the screen sends, the texts it shows, and the instalment-rules dialog opened from a list row.
 * The static block calls MallServer.get() before any test runs, and login() calls Session.login
 * before each test, so every screen starts logged in.
 */
package com.example.tjhd.project_details.material_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class material_tracking_details_ActivityTest {
    static {
        MallServer.get();
    }

    /**
     * INFO is an order in state 8 with two bill steps, a deposit with state 1 and a final payment
     * with state 0; the test expects the final payment's amount on the screen and both steps in
     * the dialog.
     */
    static final String INFO = "{\"ret\":200,\"msg\":\"\",\"data\":{"
            + "\"public\":{\"order_state\":\"8\",\"order_type\":\"2\",\"is_bill\":\"1\"},"
            + "\"order_status\":{\"word\":\"分期中\",\"desc\":\"尾款待支付\"},"
            + "\"order_mall\":[{\"sname\":\"华东建材旗舰店\",\"sku_name\":\"防水涂料\"}],"
            + "\"bill\":{\"bill_steps\":{\"list\":[{\"label\":\"定金\",\"state\":\"1\",\"val\":\"¥300.00\"},"
            + "{\"label\":\"尾款\",\"state\":\"0\",\"val\":\"¥980.00\"}],\"desc\":[{\"val\":\"定金支付后开始生产\"}]}}}}";

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheOrderAndItsInstalmentRules() throws Exception {
        material_tracking_details_Activity act;
        // The try-with-resources keeps the INFO answer in place only while the activity is built
        // and its pending work is settled; the assertions after the block read what was already
        // recorded and rendered.
        try (AutoCloseable a = MallServer.answer(material_tracking_ActivityTest.SERVICE, INFO)) {
            // As material_tracking_Activity's row puts it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), material_tracking_details_Activity.class);
            intent.putExtra("ordersn", "EG20260501001");
            act = Robolectric.buildActivity(material_tracking_details_Activity.class, intent).setup().get();
            // settle() runs inside the block so the request is answered with INFO before the
            // answer is closed.
            MallServer.settle();
        }
        // MallServer.last gives the latest request to the service named by
        // material_tracking_ActivityTest.SERVICE; its form must carry the GetInfo service name and
        // the order number put in the intent.
        assertEquals("App.Order.GetInfo", MallServer.last(material_tracking_ActivityTest.SERVICE).form.get("mall_service"));
        assertEquals("EG20260501001", MallServer.last(material_tracking_ActivityTest.SERVICE).form.get("ordersn"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("分期中"));
        assertTrue(texts.toString(), texts.contains("华东建材旗舰店"));
        assertTrue(texts.toString(), texts.contains("¥980.00"));

        RecyclerView list = act.findViewById(R.id.activity_material_tracking_details_recycler);
        list.findViewById(R.id.material_tracking_details_adapter_staging_linear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> rules = MallServer.texts(dialog.getWindow().getDecorView());
        // Each bill step appears as label, full-width colon and value, and the two steps are
        // joined by a newline into one text; the desc values show as separate texts.
        assertTrue(rules.toString(), rules.contains("定金：¥300.00\n尾款：¥980.00"));
        assertTrue(rules.toString(), rules.contains("定金支付后开始生产"));
        dialog.findViewById(R.id.dialog_installment_rules_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
