/*
 * Drives the enterprise chooser that the post-login route opens when switching enterprise is
 * refused. The login route runs with the mall switch off and ChangeEnterprise answering ret 10020,
 * and the Intent it yields starts Xz_enterprise. The test checks which enterprises are listed,
 * taps one, and expects a second ChangeEnterprise for it, a start of MainActivity and the chosen
 * eid stored.
 */
package com.example.tjhd.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.base.ActivityCollectorUtil;
import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.egou.OpenEgorTjTest;
import com.example.utils.Utils_Sp;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The enterprise chooser, as the route after the login opens it when the switch of enterprise fails. */
@RunWith(RobolectricTestRunner.class)
public class Xz_enterpriseTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        // ActivityCollectorUtil.activities is static and shared by every test in the run, so it is
        // emptied here to keep activities from an earlier test out of this one.
        ActivityCollectorUtil.activities.clear();
    }

    @Test
    public void listsEnterprises_tapSwitchesAndOpensPlatform() throws Exception {
        Intent intent;
        // Both answers hold only inside the try, so they govern the login route and not the calls
        // the chooser makes afterwards.
        try (AutoCloseable a = MallServer.answer("MallTj.Product.GetMallData", OpenEgorTjTest.SWITCH_OFF);
             AutoCloseable b = MallServer.answer("V3En.User.ChangeEnterprise", "{\"ret\":10020,\"msg\":\"企业已停用\",\"data\":null}")) {
            intent = OpenEgorTjTest.loginAndRoute();
        }
        Xz_enterprise chooser = Robolectric.buildActivity(Xz_enterprise.class, intent).setup().get();
        MallServer.settle();

        List<String> texts = MallServer.texts(chooser);
        assertTrue(texts.toString(), texts.contains("华东建设"));
        assertTrue(texts.contains("江南装饰"));
        assertFalse(texts.contains("北方物业"));

        // The row is picked by its shown name rather than its position, so the list's order does
        // not decide which enterprise is tapped.
        MallServer.holder(chooser.getWindow().getDecorView(), R.id.adapter_xz_enterprise_item_name, "华东建设",
                R.id.adapter_xz_enterprise_item_check).performClick();
        // The switch and the start of MainActivity are not immediate, so the test idles until a
        // start is recorded before it inspects the request.
        MallServer.idleUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null);

        assertEquals("e-2001", MallServer.last("V3En.User.ChangeEnterprise").form.get("target_eid"));
        assertEquals(MainActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertEquals("e-2001", Utils_Sp.get_eid(chooser));
    }
}
