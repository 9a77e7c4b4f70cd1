/*
 * Tests the partner list that the mine tab opens for builders or suppliers. The open helper builds
 * the activity with a type label and read-write permission after setUp logs a session in. The
 * tests check the type code sent to PartnerItems, that tapping a row opens that partner's members,
 * and how ret 10101 and other non-200 replies are handled.
 */
package com.example.tjhd.enterprise_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.enterprise_registration.add_person.add_person_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The builders / suppliers of the enterprise (mine tab's 施工方管理 / 供应商管理), and the tab's ret rules. */
@RunWith(RobolectricTestRunner.class)
public class Associated_enterprises_ActivityTest {
    static {
        MallServer.get();
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Session.login(app);
    }

    /**
     * The type extra chooses the list, mSgfgl_Gysgl_qx grants RW, and settle lets the first
     * PartnerItems request answer before the caller asserts anything.
     */
    private Associated_enterprises_Activity open(String type) {
        Intent intent = new Intent(app, Associated_enterprises_Activity.class);
        intent.putExtra("type", type);
        intent.putExtra("mSgfgl_Gysgl_qx", "RW");
        Associated_enterprises_Activity activity = Robolectric.buildActivity(Associated_enterprises_Activity.class, intent).setup().get();
        MallServer.settle();
        return activity;
    }

    @Test
    public void listsThePartnersAndOpensOnesMembers() {
        Associated_enterprises_Activity activity = open("施工方管理");
        // The label maps to the request's type code: 施工方管理 sends 2, and suppliersAskType3 shows
        // that 供应商管理 sends 3.
        assertEquals("2", MallServer.last("V3Tj.Proprietor.PartnerItems").form.get("type"));
        assertTrue(MallServer.texts(activity).contains("李四  13900000001"));
        ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.activity_mine_list_recycler)).getChildAt(0).performClick();
        // The first row must start add_person_Activity with the partner's eid, its joined flag and
        // the same type label, the extras Invite_members_ActivityTest also supplies when it opens
        // that screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(add_person_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("e-3001", next.getStringExtra("partner_eid"));
        assertEquals("1", next.getStringExtra("joined"));
        assertEquals("施工方管理", next.getStringExtra("type"));
    }

    @Test
    public void suppliersAskType3() {
        open("供应商管理");
        assertEquals("3", MallServer.last("V3Tj.Proprietor.PartnerItems").form.get("type"));
    }

    @Test
    public void anExpiredSessionEndsAndOpensLogin() throws Exception {
        // ret 10101 is an expired session: the screen must clear the stored session and start
        // LoginActivity instead of showing the list.
        try (AutoCloseable a = MallServer.answer("V3Tj.Proprietor.PartnerItems", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            Associated_enterprises_Activity activity = open("施工方管理");
            assertTrue(Session.cleared(app));
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anotherRetShowsItsMsg() throws Exception {
        // Any other non-200 ret is not taken as expiry; its msg text is shown as a toast.
        try (AutoCloseable a = MallServer.answer("V3Tj.Proprietor.PartnerItems", "{\"ret\":500,\"msg\":\"无权查看\",\"data\":null}")) {
            open("供应商管理");
            assertEquals("无权查看", ShadowToast.getTextOfLatestToast());
        }
    }
}
