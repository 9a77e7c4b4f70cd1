/*
 * Robolectric tests for the quality acceptance screen. It loads its categories from
 * V3En.QualityInspect.GetQualityRoot as a row of tabs, then loads the selected tab's items from
 * GetQualityInspectList. open() supplies the extras the project details module sends. The tests
 * check the first tab's items, switching tabs, opening an item's details and the batch screen, and
 * the two error replies on the root request.
 */
package com.example.tjhd.project_details.quality_acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.quality_acceptance.activity.Batch_add_acceptance_Activity;
import com.example.tjhd.project_details.quality_acceptance.activity.Quality_acceptance_details_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Quality_acceptance_ActTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As fragment_project_details' module 100 puts it. */
    private Quality_acceptance_Act open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quality_acceptance_Act.class);
        intent.putExtra("enterprise_eid", "E-9");
        intent.putExtra("global_id", "G-1");
        intent.putExtra("project_name", "徐汇店");
        intent.putExtra("titleName", "质量验收");
        // An empty "type" is the value these tests run with.
        intent.putExtra("type", "");
        Quality_acceptance_Act act = Robolectric.buildActivity(Quality_acceptance_Act.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void showsTheCategoriesAndTheFirstOnesItems() {
        Quality_acceptance_Act act = open();
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("主体结构"));
        assertTrue(texts.toString(), texts.contains("装饰装修"));
        assertTrue(texts.toString(), texts.contains("墙面平整度"));
        assertTrue(texts.toString(), texts.contains("验收合格"));
        // The first category, Q1, is selected on load, so the item request carries it as
        // root_main_id along with the "enterprise_eid" extra as eid.
        assertEquals("Q1", MallServer.last("V3En.QualityInspect.GetQualityInspectList").form.get("root_main_id"));
        assertEquals("E-9", MallServer.last("V3En.QualityInspect.GetQualityInspectList").form.get("eid"));
    }

    @Test
    public void anotherTabLoadsItsItems() {
        Quality_acceptance_Act act = open();
        LinearLayout tabs = act.findViewById(R.id.activity_quality_acceptance_root);
        // Child 1 of activity_quality_acceptance_root is the second category tab. Clicking it
        // reloads items, so the latest request switches to Q2 once settled.
        tabs.getChildAt(1).performClick();
        MallServer.settle();
        assertEquals("Q2", MallServer.last("V3En.QualityInspect.GetQualityInspectList").form.get("root_main_id"));
    }

    @Test
    public void anItemOpensItsDetailsAndTheButtonTheBatch() {
        Quality_acceptance_Act act = open();
        RecyclerView list = act.findViewById(R.id.activity_quality_acceptance_recycler);
        // The row at adapter position 1 carries item I1, and clicking it starts the details screen
        // with that id as main_id.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(act).getNextStartedActivity();
        assertEquals(Quality_acceptance_details_Activity.class.getName(), details.getComponent().getClassName());
        assertEquals("I1", details.getStringExtra("main_id"));

        // The batch button passes the selected category (Q1), not an item, as main_id, together
        // with the "global_id" extra.
        act.findViewById(R.id.activity_quality_acceptance_batch).performClick();
        Intent batch = shadowOf(act).getNextStartedActivity();
        assertEquals(Batch_add_acceptance_Activity.class.getName(), batch.getComponent().getClassName());
        assertEquals("Q1", batch.getStringExtra("main_id"));
        assertEquals("G-1", batch.getStringExtra("global_id"));
    }

    @Test
    public void expiredSessionEndsTheSession() throws Exception {
        // Failing the root request is enough to stop the whole screen. A 10101 there clears the
        // session and starts LoginActivity.
        try (AutoCloseable a = MallServer.answer("V3En.QualityInspect.GetQualityRoot", "{\"ret\":10101,\"msg\":\"登录过期\",\"data\":null}")) {
            Quality_acceptance_Act act = open();
            assertTrue(Session.cleared(act));
            assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refusedShowsTheServersMessage() throws Exception {
        // A 403 is not 10101, so the screen only toasts the server's msg, and the session must
        // stay intact.
        try (AutoCloseable a = MallServer.answer("V3En.QualityInspect.GetQualityRoot", "{\"ret\":403,\"msg\":\"无质量验收权限\",\"data\":null}")) {
            Quality_acceptance_Act act = open();
            assertEquals("无质量验收权限", ShadowToast.getTextOfLatestToast());
            assertFalse(Session.cleared(act));
        }
    }
}
