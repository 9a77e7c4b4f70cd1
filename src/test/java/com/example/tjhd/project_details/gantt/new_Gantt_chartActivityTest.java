/*
 * Robolectric tests for the Gantt chart screen. Before each test a session is logged in, and the
 * static block touches MallServer before any test runs, so every launch carries a logged-in
 * session. Each test launches the activity with the extras built by intent() and settles
 * MallServer so the task request has answered. It then checks the request form and what the screen
 * shows. The second test swaps in a failing reply for the task service to cover the error path.
 */
package com.example.tjhd.project_details.gantt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The project's Gantt chart as the project module grid (module 92) opens it. */
@RunWith(RobolectricTestRunner.class)
public class new_Gantt_chartActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private static Intent intent() {
        // The extras copy what the module grid passes; xm_id is the value the task request sends
        // as project_id, as the first test checks.
        return new Intent(RuntimeEnvironment.getApplication(), new_Gantt_chartActivity.class)
                .putExtra("xm_id", "p-101").putExtra("mEid", Session.EID).putExtra("global_id", "pg-101")
                .putExtra("project_name", "滨江花园").putExtra("address", "杭州");
    }

    /** Lists the project's tasks with their dates, each bar placed on the project's span. */
    @Test
    public void showsTheTasks() {
        new_Gantt_chartActivity activity = Robolectric.buildActivity(new_Gantt_chartActivity.class, intent()).setup().get();
        // Settling first lets the task request finish and the list bind, so the request and the
        // rows read below are final.
        MallServer.settle();
        assertEquals("p-101", MallServer.last("ProjectGanttTask.GetGanttTasksForMob").form.get("project_id"));
        List<String> texts = MallServer.texts(activity);
        // Project name and address share one text view, joined by a newline.
        assertTrue(texts.toString(), texts.contains("滨江花园\n杭州"));
        assertTrue(texts.toString(), texts.contains("基础工程"));
        assertTrue(texts.toString(), texts.contains("2026-03-21 ~ 2026-06-30"));
        RecyclerView list = activity.findViewById(R.id.activity_new_gantt_chart_recycler);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The weight of the before view is the bar's offset within the project span. The first
        // task starts where the project starts, so its offset weight is zero. The second task
        // starts later, so its weight is positive.
        assertEquals(0f, ((LinearLayout.LayoutParams) first.findViewById(R.id.adapter_gantt_chart_before).getLayoutParams()).weight, 0.001f);
        assertTrue(((LinearLayout.LayoutParams) second.findViewById(R.id.adapter_gantt_chart_before).getLayoutParams()).weight > 0.1f);
    }

    /** A non-200 ret shows its msg. */
    @Test
    public void errorShowsMsg() throws Exception {
        // The try-with-resources keeps the error reply for the task service only inside this
        // block, so the other test sees the default reply.
        try (AutoCloseable a = MallServer.answer("ProjectGanttTask.GetGanttTasksForMob", "{\"ret\":500,\"msg\":\"甘特图加载失败\",\"data\":null}")) {
            Robolectric.buildActivity(new_Gantt_chartActivity.class, intent()).setup();
            MallServer.settle();
            // A non-200 reply surfaces its msg as the latest toast.
            assertEquals("甘特图加载失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
