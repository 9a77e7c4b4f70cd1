/*
 * Starts progress_plan_Activity directly with the extras it reads, with a reply for
 * V3En.Task.GetTaskReporDates swapped in only while the screen is built and its request settles.
 * The reply's data is a plain array of two days, one reported and one not. The test checks that
 * the request named the task's global_id and that both report states are shown. It also checks
 * that tapping a day starts progress_Look_Activity for that date and task.
 */
package com.example.tjhd.progress_fill;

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

import java.util.List;

/**
 * A task's report calendar (nothing in the app opens it; started with the extras it reads).
 * Its service answers the dates as a plain array here, the form this screen parses.
 */
@RunWith(RobolectricTestRunner.class)
public class progress_plan_ActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** Shows the task's days with their report state; a day opens that day's report. */
    @Test
    public void daysOpenTheReport() throws Exception {
        // Each entry carries date, status, type and reported; the first day has reported "1" and
        // the second "0".
        String dates = "{\"ret\":200,\"msg\":\"\",\"data\":[{\"date\":\"2026-03-01\",\"status\":\"1\",\"type\":\"1\",\"reported\":\"1\"},"
                + "{\"date\":\"2026-03-02\",\"status\":\"0\",\"type\":\"1\",\"reported\":\"0\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), progress_plan_Activity.class)
                .putExtra("prjid", "p-101").putExtra("xmname", "滨江花园").putExtra("task_id", "t-302")
                .putExtra("task_name", "砌体工程").putExtra("person_type", "责任人").putExtra("trace_status", "1")
                .putExtra("final_status", "0").putExtra("global_id", "g-302").putExtra("mEid", Session.EID);
        progress_plan_Activity activity;
        try (AutoCloseable a = MallServer.answer("V3En.Task.GetTaskReporDates", dates)) {
            activity = Robolectric.buildActivity(progress_plan_Activity.class, intent).setup().get();
            MallServer.settle();
        }
        // The recorded request can still be read after the try block closes the swapped reply.
        assertEquals("g-302", MallServer.last("V3En.Task.GetTaskReporDates").form.get("global_id"));
        RecyclerView list = activity.findViewById(R.id.activity_progress_plan_recycler);
        List<String> texts = MallServer.texts(list);
        assertTrue(texts.toString(), texts.contains("已填报"));
        assertTrue(texts.toString(), texts.contains("未填报"));
        // Adapter position 1 holds the first day, 2026-03-01, so position 0 is not a day row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(progress_Look_Activity.class.getName(), next.getComponent().getClassName());
        // The started report gets the clicked day as its date and keeps the task's id.
        assertEquals("2026-03-01", next.getStringExtra("date"));
        assertEquals("t-302", next.getStringExtra("task_id"));
    }
}
