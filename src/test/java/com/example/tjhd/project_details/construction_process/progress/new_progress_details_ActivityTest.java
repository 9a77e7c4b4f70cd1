/*
 * Robolectric tests of the task's day view, opened for task t-301 on one day with a logged-in
 * session. open() builds and settles the screen before each case, and each case then reads what
 * the screen shows and what MallServer recorded. Clicking a progress row starts new_Date_Activity
 * for a result; the picked date comes back under "data" with result code 8, and feeding it back
 * makes the screen request GetTaskReportDetail for that date. The comment button starts
 * Add_comments_Activity, whose submit posts SendReportComment with the task and day passed in
 * here.
 */
package com.example.tjhd.project_details.construction_process.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.questions_submitted.Add_comments_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

/** A task's day of progress as the task plan calendar opens it, the date picker and the comment. */
@RunWith(RobolectricTestRunner.class)
public class new_progress_details_ActivityTest {
    static { MallServer.get(); }

    /**
     * Rebuilt by open() for every case, so no screen state carries over between cases.
     */
    private new_progress_details_Activity activity;

    @Before
    public void open() {
        Session.login(RuntimeEnvironment.getApplication());
        // The cases below check the requests against the prjid, task_id, date and mEid extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), new_progress_details_Activity.class)
                .putExtra("prjid", "p-101").putExtra("task_id", "t-301").putExtra("date", "2026-03-02")
                .putExtra("task_name", "主体结构").putExtra("mEid", Session.EID);
        activity = Robolectric.buildActivity(new_progress_details_Activity.class, intent).setup().get();
        // Lets the details request made during start-up complete before any case reads the screen.
        MallServer.settle();
    }

    /** Shows the day's progress of the tasks and the comments. */
    @Test
    public void showsTheDay() {
        // The first details request uses the day from the intent.
        assertEquals("2026-03-02", MallServer.last("V3En.TaskReport.GetTaskReportDetail").form.get("date"));
        List<String> texts = MallServer.texts(activity);
        assertTrue(texts.toString(), texts.contains("主体结构"));
        // The progress value, its percentage and its reported state are shown as one string.
        assertTrue(texts.toString(), texts.contains("进度：60%（已填报）"));
        assertTrue(texts.toString(), texts.contains("进度正常"));
    }

    /** The comments come under their count. */
    @Test
    public void commentsShowTheirCount() {
        List<String> texts = MallServer.texts(activity);
        // The heading holds the count, 1 for the single comment served, and the commenter's name
        // is shown as well.
        assertTrue(texts.toString(), texts.contains("评论（1）") && texts.contains("张三"));
    }

    /** A progress row opens the task's reported dates; the picked date reloads the details. */
    @Test
    public void pickedDateReloads() {
        RecyclerView list = activity.findViewById(R.id.activity_new_progress_details_recycler);
        // Finds the row titled with the task name and clicks its content view.
        MallServer.holder(list, R.id.adapter_construction_row_title, "主体结构", R.id.adapter_construction_row_content).performClick();
        // Started for a result, so the returned date can be fed back below.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(new_Date_Activity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("t-301", forResult.intent.getStringExtra("task_id"));

        new_Date_Activity dates = Robolectric.buildActivity(new_Date_Activity.class, forResult.intent).setup().get();
        MallServer.settle();
        // The date list asks for the reported dates of the task named in the row's extra.
        assertEquals("t-301", MallServer.last("V3En.TaskReport.GetTaskReportDate").form.get("taskId"));
        RecyclerView days = dates.findViewById(R.id.activity_new_date_recycler);
        MallServer.holder(days, R.id.adapter_construction_row_title, "2026-03-03", R.id.adapter_construction_row_content).performClick();
        // Choosing a date finishes the list at once.
        assertTrue(dates.isFinishing());
        // Result code 8 is the code that is later handed back to the details screen.
        assertEquals(8, shadowOf(dates).getResultCode());
        Intent result = shadowOf(dates).getResultIntent();
        assertEquals("2026-03-03", result.getStringExtra("data"));

        // receiveResult hands the same code and intent to the screen, and settling lets the reload
        // finish.
        shadowOf(activity).receiveResult(forResult.intent, 8, result);
        MallServer.settle();
        // The latest details request now carries the picked date.
        assertEquals("2026-03-03", MallServer.last("V3En.TaskReport.GetTaskReportDetail").form.get("date"));
    }

    /** The comment button posts a comment on the task's day. */
    @Test
    public void commentIsPosted() {
        activity.findViewById(R.id.activity_new_progress_details_button_pl).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Add_comments_Activity.class.getName(), next.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(Add_comments_Activity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.activity_add_comments_edittext)).setText("进度偏慢");
        form.findViewById(R.id.activity_add_comments_button).performClick();
        MallServer.settle();
        // The newest SendReportComment form holds the details screen's task and day together with
        // the typed text.
        Map<String, String> posted = MallServer.last("V3En.Task.SendReportComment").form;
        assertEquals("t-301", posted.get("task_id"));
        assertEquals("2026-03-02", posted.get("date"));
        assertEquals("进度偏慢", posted.get("comment"));
    }
}
