/*
 * Runs the real login screen and follows where the post-login route sends the user under different
 * stubbed replies. With the mall switch off, it sets the default enterprise and opens the platform
 * home. A remembered mall choice opens the mall home with the session's extras. A failed
 * enterprise change opens the enterprise chooser, an expired session goes back to login, and a
 * failed switch check shows the message but still opens the platform. The picker tests reuse
 * loginAndRoute() to reach the picker.
 */
package com.example.tjhd.egou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.base.ActivityCollectorUtil;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.enterprise.Xz_enterprise;
import com.example.utils.Utils_Sp;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The route after the login (OpenEgorTj.OpenEmApi), driven from the login screen that calls it. */
@RunWith(RobolectricTestRunner.class)
public class OpenEgorTjTest {
    static {
        MallServer.get();
    }

    /**
     * A GetMallData reply whose emandroid entry has open "0", turning the mall switch off for the
     * route.
     */
    public static final String SWITCH_OFF = "{\"ret\":200,\"msg\":\"\",\"data\":[{\"platform\":\"emandroid\",\"open\":\"0\"}]}";

    @Before
    public void setUp() {
        // The collector's list of activities is static, so it is cleared to drop activities left
        // from earlier tests.
        ActivityCollectorUtil.activities.clear();
    }

    /** Logs in on the login screen as a user does; the screen the route opens. */
    public static Intent loginAndRoute() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits for the login screen's start-up requests before typing, so their replies do not
        // arrive during the login.
        MallServer.settle();
        ((EditText) activity.findViewById(R.id.activity_tj_login_phone)).setText("13812345678");
        ((EditText) activity.findViewById(R.id.activity_tj_login_pass)).setText("tj123456");
        ((CheckBox) activity.findViewById(R.id.activity_tj_login_policy_check)).setChecked(true);
        activity.findViewById(R.id.activity_tj_login_button).performClick();
        // The route makes several chained requests. Idling until an activity start is recorded
        // waits for all of them; peek leaves the intent in place for the next line to take.
        MallServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void switchOff_choosesDefaultEnterpriseAndOpensPlatform() throws Exception {
        try (AutoCloseable a = MallServer.answer("MallTj.Product.GetMallData", SWITCH_OFF)) {
            Intent next = loginAndRoute();

            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // With the mall off, e-2002 is chosen as the default enterprise, sent as target_eid
            // and saved as the current eid.
            assertEquals("e-2002", MallServer.last("V3En.User.ChangeEnterprise").form.get("target_eid"));
            assertEquals("e-2002", Utils_Sp.get_eid(RuntimeEnvironment.getApplication()));
            assertTrue(!OpenEgorTj.getOpenEmall(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void rememberedMall_opensMallWithSessionExtras() {
        // A remembered choice of 2 skips the picker: the route opens the mall home directly and
        // marks the mall as open.
        OpenEgorTj.addRemember(RuntimeEnvironment.getApplication(), 2);
        Intent next = loginAndRoute();

        assertEquals(com.fenlenor.shop.Home.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mall-token-5f2a9c", next.getStringExtra("token"));
        assertEquals("1024", next.getStringExtra("uid"));
        assertEquals("13812345678", next.getStringExtra("phone"));
        assertEquals("1", next.getStringExtra("firsthead"));
        assertEquals("avatar/2023/1024.png", next.getStringExtra("avatar"));
        assertEquals("王建国", next.getStringExtra("username"));
        assertTrue(OpenEgorTj.getOpenEmall(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void changeEnterpriseFails_opensChooserForLogin() throws Exception {
        try (AutoCloseable a = MallServer.answer("MallTj.Product.GetMallData", SWITCH_OFF);
             AutoCloseable b = MallServer.answer("V3En.User.ChangeEnterprise", "{\"ret\":10020,\"msg\":\"企业已停用\",\"data\":null}")) {
            Intent next = loginAndRoute();

            assertEquals(Xz_enterprise.class.getName(), next.getComponent().getClassName());
            // When the enterprise change fails, the chooser opens in "login" mode with an empty
            // eid.
            assertEquals("", next.getStringExtra("eid"));
            assertEquals("login", next.getStringExtra("type"));
        }
    }

    @Test
    public void expiredSession_clearsAndOpensLogin() throws Exception {
        try (AutoCloseable a = MallServer.answer("MallTj.Product.GetMallData", SWITCH_OFF);
             AutoCloseable b = MallServer.answer("Enterprise.User.Enterprise", "{\"ret\":10101,\"msg\":\"登录已过期\",\"data\":null}")) {
            Intent next = loginAndRoute();

            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // ret 10101 from Enterprise.User.Enterprise clears the stored session and returns to
            // LoginActivity.
            assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void switchCheckFails_showsMsgAndGoesOnToPlatform() throws Exception {
        // A failed switch check does not stop the route: its msg becomes a toast and the platform
        // home opens.
        try (AutoCloseable a = MallServer.answer("MallTj.Product.GetMallData", "{\"ret\":500,\"msg\":\"电商服务维护中\",\"data\":null}")) {
            Intent next = loginAndRoute();

            assertEquals("电商服务维护中", ShadowToast.getTextOfLatestToast());
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
