/*
 * Robolectric tests for the batch acceptance screen, started with the extras sent by the quality
 * acceptance screen's batch button. It lists items of category Q1 with status "0" under an opened
 * group, and lets the user tick items. Save posts the ticked items to
 * V3En.QualityInspect.AddCommits. The tests cover a one-item save and the refusal to save with
 * nothing ticked.
 */
package com.example.tjhd.project_details.quality_acceptance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Batch_add_acceptance_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As Quality_acceptance_Act's batch button puts it. */
    private Batch_add_acceptance_Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Batch_add_acceptance_Activity.class);
        intent.putExtra("enterprise_eid", "E-9");
        intent.putExtra("global_id", "G-1");
        intent.putExtra("main_id", "Q1");
        intent.putExtra("show_type", "");
        Batch_add_acceptance_Activity act = Robolectric.buildActivity(Batch_add_acceptance_Activity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void postsTheSelectedItems() throws Exception {
        Batch_add_acceptance_Activity act = open();
        // The list request asks for status "0" items only. The group and item texts checked below
        // come from that reply.
        assertEquals("0", MallServer.last("V3En.QualityInspect.GetQualityInspectList").form.get("status"));
        RecyclerView list = act.findViewById(R.id.activity_batch_add_acceptance_recyclerView);
        // the group comes open with its items; select the first item
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("墙面工程"));
        assertTrue(texts.toString(), texts.contains("墙面平整度"));
        // Position 0 is the group row and position 1 its first item. The click goes to the item's
        // image view, the tick control, not to the row itself.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adapter_batch_add_acceptance_item_image).performClick();
        MallServer.settle();
        act.findViewById(R.id.activity_batch_add_acceptance_save).performClick();
        MallServer.settle();

        // "commits" is sent as one JSON array string. With one item ticked it holds exactly one
        // entry, and that entry mentions I1.
        JSONArray commits = new JSONArray(MallServer.last("V3En.QualityInspect.AddCommits").form.get("commits"));
        assertEquals(1, commits.length());
        assertTrue(commits.getJSONObject(0).toString(), commits.getJSONObject(0).toString().contains("I1"));
        assertEquals("G-1", MallServer.last("V3En.QualityInspect.AddCommits").form.get("global_project_id"));
        // A successful save posts with the "global_id" extra as global_project_id, then finishes
        // the screen.
        assertTrue(act.isFinishing());
    }

    @Test
    public void refusesAnEmptySelection() {
        Batch_add_acceptance_Activity act = open();
        // Counting requests before and after shows that save never reached the server. Only the
        // toast reacts to an empty selection.
        int before = MallServer.requests("V3En.QualityInspect.AddCommits").size();
        act.findViewById(R.id.activity_batch_add_acceptance_save).performClick();
        assertEquals("请选择验收项", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("V3En.QualityInspect.AddCommits").size());
    }
}
