/*
 * Tests the material control screen, which turns the children JSON into a tab strip and shows a
 * statistics page or a samples page. launch builds the intent the way the project details grid
 * does, sets the activity up, and settles so the count request has answered; open just returns the
 * activity. The samples check lives in one helper, so the same clicks and assertions run on a
 * fresh screen and on a recreated one. The last two tests replace the count reply to cover an
 * expired session and a server message.
 */
package com.example.tjhd.project_details.material_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.LoginActivity;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialControlActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private material_control_Activity open() {
        return launch().get();
    }

    /**
     * Returns the controller rather than the activity so a test can recreate the screen.
     */
    private org.robolectric.android.controller.ActivityController<material_control_Activity> launch() {
        // as fragment_project_details opens module 387
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), material_control_Activity.class);
        intent.putExtra("global_id", "g1");
        intent.putExtra("project_name", "一号楼");
        // Three children: two with W auth, and one with BAN that the statistics test expects to be
        // missing from the tabs.
        intent.putExtra("children", "[{\"id\":\"389\",\"name\":\"材料统计\",\"auth\":\"W\"},"
                + "{\"id\":\"390\",\"name\":\"材料送样\",\"auth\":\"W\"},{\"id\":\"391\",\"name\":\"隐藏\",\"auth\":\"BAN\"}]");
        intent.putExtra("address", "上海");
        intent.putExtra("duty", "1");
        intent.putExtra("titleName", "材料管控");
        org.robolectric.android.controller.ActivityController<material_control_Activity> act =
                Robolectric.buildActivity(material_control_Activity.class, intent).setup();
        // Settle before returning so the count request has answered when callers inspect the
        // screen.
        MallServer.settle();
        return act;
    }

    @Test
    public void statisticsTabShowsCounts() {
        material_control_Activity act = open();
        List<String> texts = MallServer.texts(act);
        // Tab labels are split by a newline between their two-character halves.
        assertTrue(texts.toString(), texts.contains("材料\n统计"));
        assertTrue(texts.toString(), texts.contains("材料\n送样"));
        assertFalse(texts.toString(), texts.contains("隐藏"));
        // The sent-sample label and its count come from the Task.Material.Count reply.
        assertTrue(texts.toString(), texts.contains("已送样") && texts.contains("5"));
        assertEquals("g1", MallServer.last("Task.Material.Count").form.get("global_project_id"));
    }

    @Test
    public void samplesTabListsMaterialsAndOpensDetails() {
        samplesTabOpensDetails(open());
    }

    /** The system recreates the screen (a turn, or a restore after the process was killed). */
    @Test
    public void aRecreatedSamplesTabStillOpensItsDetailsAsSamples() {
        // The samples tab is selected before recreate. samplesTabOpensDetails clicks it again
        // afterwards, so what this test checks is that the recreated screen still opens details
        // marked as samples.
        org.robolectric.android.controller.ActivityController<material_control_Activity> controller = launch();
        RecyclerView tabs = controller.get().findViewById(R.id.activity_material_control_recyclerView);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        MallServer.settle();
        // recreate runs the full destroy and create cycle with saved state, as a rotation or a
        // restore does.
        controller.recreate();
        MallServer.settle();
        samplesTabOpensDetails(controller.get());
    }

    /**
     * Clicks tab position 1, finds the material_control_fragment among the current fragments, then
     * checks its first row and the intent that the row's click starts.
     */
    private static void samplesTabOpensDetails(material_control_Activity act) {
        RecyclerView tabs = act.findViewById(R.id.activity_material_control_recyclerView);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        MallServer.settle();
        View page = null;
        // The loop keeps the last matching fragment. If none matches, page stays null and the
        // lookup below throws.
        for (androidx.fragment.app.Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.example.tjhd.project_details.material_control.fragment.material_control_fragment) {
                page = f.getView();
            }
        }
        RecyclerView list = page.findViewById(R.id.fragment_material_control_recycler);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Row texts in order: material name, then supply mode and code joined by two spaces, then
        // status.
        assertEquals("[防火门, 甲供  M-001, 已到验]", MallServer.texts(row).toString());
        row.performClick();
        // Read from the application shadow, which records the start whichever context issued it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(material_control_details_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("M-001", next.getStringExtra("code"));
        // mType carries the tab name from the children JSON.
        assertEquals("材料送样", next.getStringExtra("mType"));
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        // A ret of 10101 is expected to clear the stored session and start the login screen.
        try (AutoCloseable a = MallServer.answer("Task.Material.Count", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            material_control_Activity act = open();
            assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
            assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void serverMessageShown() throws Exception {
        // A 500 reply shows its msg as a toast instead.
        try (AutoCloseable a = MallServer.answer("Task.Material.Count", "{\"ret\":500,\"msg\":\"统计失败\",\"data\":null}")) {
            open();
            assertEquals("统计失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
