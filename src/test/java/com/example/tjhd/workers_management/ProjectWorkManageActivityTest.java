/*
 * Drives the project-workers list and the worker-choice screen it leads to. The list screen sends
 * V3Tj.Worker.GetProjectWorker with its global_id as global_project_id and shows the answer. Its
 * add button starts ProjectWorkSelectActivity with the same global_id. The choice screen lists
 * workers and counts picks in its confirm button. On confirm it posts V3Tj.Worker.WorkerToProject
 * and finishes.
 */
package com.example.tjhd.workers_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** The project's workers (module 88 of the project details) and choosing more of my workers for it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectWorkManageActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheProjectsWorkersAndOpensTheChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectWorkManageActivity.class);
        intent.putExtra("global_id", "g-11");
        intent.putExtra("auth", "RW");
        intent.putExtra("project_name", "滨江花园");
        intent.putExtra("titleName", "我的工人");
        ProjectWorkManageActivity activity = Robolectric.buildActivity(ProjectWorkManageActivity.class, intent).setup().get();
        MallServer.settle();
        assertEquals("g-11", MallServer.last("V3Tj.Worker.GetProjectWorker").form.get("global_project_id"));
        assertTrue(MallServer.texts(activity).toString(), MallServer.texts(activity).contains("木工"));
        // The worker's name is only the start of its row text, so a prefix match is used instead
        // of an exact one.
        assertTrue(MallServer.texts(activity).toString(), MallServer.texts(activity).stream().anyMatch(t -> t.startsWith("钱工")));
        activity.findViewById(R.id.activity_mine_list_add).performClick();
        // getNextStartedActivity returns the intent the click started without launching it, so
        // only its target class and extras are checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectWorkSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g-11", next.getStringExtra("global_id"));
    }

    @Test
    public void postsTheChosenWorkersAfterTheProjectsOnes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectWorkSelectActivity.class);
        intent.putExtra("global_id", "g-11");
        ProjectWorkSelectActivity activity = Robolectric.buildActivity(ProjectWorkSelectActivity.class, intent).setup().get();
        MallServer.settle();
        assertTrue(MallServer.texts(activity).toString(), MallServer.texts(activity).contains("瓦工"));
        RecyclerView list = activity.findViewById(R.id.activity_project_work_select_recycler);
        // Child 1, the second visible row, is picked by clicking its image; its uid is the one
        // expected in the posted update below.
        list.getChildAt(1).findViewById(R.id.adapter_project_work_manage_item_image).performClick();
        // Picking a row changes the confirm button's text to show the number picked, here one.
        assertTrue(MallServer.texts(activity).toString(), MallServer.texts(activity).contains("确定(1)"));
        activity.findViewById(R.id.activity_project_work_select_but).performClick();
        MallServer.settle();
        // update is a JSON string, so it is checked by substring for the picked uid w-2 and an
        // order of 1.
        String update = MallServer.last("V3Tj.Worker.WorkerToProject").form.get("update");
        assertTrue(update, update.contains("\"uid\":\"w-2\"") && update.contains("\"order\":1"));
        assertEquals("g-11", MallServer.last("V3Tj.Worker.WorkerToProject").form.get("global_project_id"));
        // isFinishing is read only after settle(), once the post has had its answer.
        assertTrue(activity.isFinishing());
    }
}
