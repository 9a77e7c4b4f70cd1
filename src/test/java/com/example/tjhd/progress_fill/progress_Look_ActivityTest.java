/*
 * Exercises progress_Look_Activity, the day report for one task, opened with the extras the task
 * plan calendar passes, along with the screens it starts: the fill screens, the list of reported
 * dates and the comments. Each test reopens the screen through open, which stores it in the shared
 * activity field and settles the first report load. MallServer.answer swaps in a reply for one
 * service only inside its try block. Results from screens started for a result are handed back by
 * hand, since each activity here is built on its own.
 */
package com.example.tjhd.progress_fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.progress_fill.new_progress_fill.progress_fill_Activity_new;
import com.fenlenor.shop.MallServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A task's day report as the task plan calendar opens it, and the fill, record and comment screens it leads to. */
// A tall screen, so that every row of the report is laid out without scrolling.
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class progress_Look_ActivityTest {
    static { MallServer.get(); }

    /**
     * Set by every call of open; a test that opens twice keeps only the last screen.
     */
    private progress_Look_Activity activity;

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private void openFirst() {
        open();
    }

    /**
     * Progress type "1" is the default; firstFillOfPlainTask is the one caller of the one-argument
     * form, passing "0".
     */
    private void open() {
        open("1");
    }

    private void open(String progressType) {
        // task_id, date and global_id here are what the asserted requests carry: t-302 and
        // 2026-03-02 go to the report load, and g-302 goes to the dates list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), progress_Look_Activity.class)
                .putExtra("prjid", "p-101").putExtra("xmname", "滨江花园").putExtra("task_id", "t-302")
                .putExtra("date", "2026-03-02").putExtra("task_name", "砌体工程").putExtra("person_type", "责任人")
                .putExtra("trace_status", "1").putExtra("final_status", "0").putExtra("global_id", "g-302")
                .putExtra("mEid", Session.EID).putExtra("progress_type", progressType).putExtra("enterprise_id", "2001");
        activity = Robolectric.buildActivity(progress_Look_Activity.class, intent).setup().get();
        // Settling lets the report request answer before a test reads texts, requests or toasts.
        MallServer.settle();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; it returns null when
     * none matches, so a caller clicking the result fails with a NullPointerException.
     */
    static TextView byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shows the day's report, tomorrow's plan, workers, the plan and the comment count. */
    @Test
    public void showsTheReport() {
        openFirst();
        Map<String, String> asked = MallServer.last("V3En.Task.GetTaskReportDetails").form;
        assertEquals("t-302", asked.get("task_id"));
        assertEquals("2026-03-02", asked.get("date"));
        List<String> texts = MallServer.texts(activity);
        assertTrue(texts.toString(), texts.contains("2026-03-02 - 砌体工程"));
        assertFalse(texts.toString(), texts.contains("no"));
        assertTrue(texts.toString(), texts.contains("今日进度"));
        // Report time and progress share one text view, joined by a newline.
        assertTrue(texts.toString(), texts.contains("填报时间：2026-03-02 18:00\n进度：60%"));
        assertTrue(texts.toString(), texts.contains("绑扎钢筋"));
        assertTrue(texts.toString(), texts.contains("木工:3人"));
        assertTrue(texts.toString(), texts.contains("浇筑二层楼板"));
        // The plan row writes the same trade differently from the workers row, with a full-width
        // colon, two spaces and a decimal count: 3.0 against 3.
        assertTrue(texts.toString(), texts.contains("木工：  3.0人"));
        assertTrue(texts.toString(), texts.contains("评论（1）"));
        // For a report already filled in with progress type 1, the action button reads 编辑.
        assertEquals("编辑", ((TextView) activity.findViewById(R.id.activity_progress_look_button)).getText().toString());
    }

    /** 编辑 opens the fill with the report; a progress over 100 is refused, the edited report is posted. */
    @Test
    public void fillIsPosted() throws Exception {
        openFirst();
        activity.findViewById(R.id.activity_progress_look_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(progress_fill_Activity_new.class.getName(), intent.getComponent().getClassName());
        // progress_fill_Activity_new is assigned to a progress_fill_Activity variable, so it
        // extends that class and the same view ids apply.
        progress_fill_Activity fill = Robolectric.buildActivity(progress_fill_Activity_new.class, intent).setup().get();
        EditText progress = fill.findViewById(R.id.activity_progress_fill_progress);
        assertEquals("60", progress.getText().toString());
        assertEquals("绑扎钢筋", ((EditText) fill.findViewById(R.id.activity_progress_fill_plan)).getText().toString());
        progress.setText("150");
        fill.findViewById(R.id.activity_progress_fill_button).performClick();
        // 150 lies outside 0 to 100 and is refused with this toast; the posted form checked below
        // carries 70.
        assertEquals("请填写0-100的完成进度", ShadowToast.getTextOfLatestToast());
        progress.setText("70");
        ((EditText) fill.findViewById(R.id.activity_progress_fill_content)).setText("二层支模完成");
        fill.findViewById(R.id.activity_progress_fill_button).performClick();
        MallServer.settle();
        Map<String, String> posted = MallServer.last("V3En.Task.ReportTaskProcess").form;
        assertEquals("t-302", posted.get("task_id"));
        assertEquals("2026-03-02", posted.get("report_date"));
        assertEquals("70", posted.get("progress"));
        // With progress type 1 the content is posted as a JSON object whose 今日进度 key holds the
        // typed text.
        assertEquals("二层支模完成", new JSONObject(posted.get("content")).getString("今日进度"));
        assertTrue(fill.isFinishing());
    }

    /** A plain task (progress type 0) not yet reported: 进度填报 posts the progress and text; 100% marks it done, and the report reloads. */
    @Test
    public void firstFillOfPlainTask() throws Exception {
        // The stored fixture is read from the working directory and its report_time is blanked,
        // which makes the day count as not yet reported.
        String unreported = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("src/test/resources/data/V3En.Task.GetTaskReportDetails.json")), "UTF-8")
                .replace("\"report_time\": \"2026-03-02 18:00\"", "\"report_time\": \"\"");
        // If the fixture's formatting changes, replace matches nothing; this check stops the test
        // before it runs against a reported day.
        assertTrue(unreported.contains("\"report_time\": \"\""));
        try (AutoCloseable a = MallServer.answer("V3En.Task.GetTaskReportDetails", unreported)) {
            open("0");
            // With progress type 0 and no report time, the button reads 进度填报 and leads to
            // progress_fill_Activity rather than the _new screen.
            assertEquals("进度填报", ((TextView) activity.findViewById(R.id.activity_progress_look_button)).getText().toString());
            activity.findViewById(R.id.activity_progress_look_button).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(progress_fill_Activity.class.getName(), intent.getComponent().getClassName());
            progress_fill_Activity fill = Robolectric.buildActivity(progress_fill_Activity.class, intent).setup().get();
            // A plain task's fill has no plan field.
            assertEquals(View.GONE, fill.findViewById(R.id.activity_progress_fill_plan).getVisibility());
            ((EditText) fill.findViewById(R.id.activity_progress_fill_progress)).setText("100");
            ((EditText) fill.findViewById(R.id.activity_progress_fill_content)).setText("砌体完成");
            // Report loads are counted before submitting, so the check below proves the report was
            // fetched again.
            int loads = MallServer.requests("V3En.Task.GetTaskReportDetails").size();
            fill.findViewById(R.id.activity_progress_fill_button).performClick();
            MallServer.settle();
            Map<String, String> posted = MallServer.last("V3En.Task.ReportTaskProcess").form;
            // Here content is the plain text, not the JSON object that the type 1 fill sends.
            assertEquals("砌体完成", posted.get("content"));
            // A progress of 100 is posted with status "2", marking the task done.
            assertEquals("2", posted.get("status"));
            assertTrue(MallServer.requests("V3En.Task.GetTaskReportDetails").size() > loads);
        }
    }

    /** 填报记录 lists the reported dates; the picked one reloads the report for that day. */
    @Test
    public void recordPicksAnotherDay() {
        openFirst();
        // The record link is a row inside the report's recycler, found by its exact text.
        byText(activity.findViewById(R.id.activity_progress_look_recycler), "填报记录 >").performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(progress_list_Activity.class.getName(), forResult.intent.getComponent().getClassName());
        progress_list_Activity list = Robolectric.buildActivity(progress_list_Activity.class, forResult.intent).setup().get();
        MallServer.settle();
        // The dates list is asked for by the task's global_id, not its task_id.
        assertEquals("g-302", MallServer.last("V3En.Task.GetTaskReporDates").form.get("global_id"));
        List<String> texts = MallServer.texts(list);
        assertTrue(texts.toString(), texts.contains("2026-03-01"));
        assertTrue(texts.toString(), !texts.contains("2026-03-03"));
        // The row is found by its date in the title view and clicked through its content view.
        MallServer.holder(list.findViewById(R.id.activity_progress_list_recycler), R.id.adapter_construction_row_title,
                "2026-03-01", R.id.adapter_construction_row_content).performClick();
        assertEquals(8, shadowOf(list).getResultCode());
        // The list and the report were built separately, so the list's result code 8 and result
        // intent are delivered to the report by hand.
        shadowOf(activity).receiveResult(forResult.intent, 8, shadowOf(list).getResultIntent());
        MallServer.settle();
        // Receiving code 8 reloads the report for the picked date, so 2026-03-01 replaces
        // 2026-03-02.
        assertEquals("2026-03-01", MallServer.last("V3En.Task.GetTaskReportDetails").form.get("date"));
    }

    /** 查看评论 opens the comments; a comment is posted and its count handed back. */
    @Test
    public void commentIsPosted() {
        openFirst();
        byText(activity.findViewById(R.id.activity_progress_look_recycler), "查看评论 >").performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(progress_Look_Activity_comments.class.getName(), forResult.intent.getComponent().getClassName());
        progress_Look_Activity_comments comments = Robolectric.buildActivity(progress_Look_Activity_comments.class, forResult.intent).setup().get();
        MallServer.settle();
        assertTrue(MallServer.texts(comments).toString(), MallServer.texts(comments).contains("进度正常"));
        ((EditText) comments.findViewById(R.id.activity_progress_look_comments_edittext)).setText("注意安全");
        comments.findViewById(R.id.activity_progress_look_comments_button).performClick();
        MallServer.settle();
        Map<String, String> posted = MallServer.last("V3En.Task.SendReportComment").form;
        assertEquals("t-302", posted.get("task_id"));
        assertEquals("注意安全", posted.get("comment"));
        // After posting, the comments screen sets result code 666 with comments_number 2: the one
        // comment shown as 评论（1） plus the new one.
        assertEquals(666, shadowOf(comments).getResultCode());
        assertEquals(2, shadowOf(comments).getResultIntent().getIntExtra("comments_number", 0));
    }

    /** ret 10101 ends the session and opens the login screen; another ret shows its msg. */
    @Test
    public void expiredSessionAndError() throws Exception {
        // A ret of 500 shows the reply's msg as a toast.
        try (AutoCloseable a = MallServer.answer("V3En.Task.GetTaskReportDetails", "{\"ret\":500,\"msg\":\"日报加载失败\",\"data\":null}")) {
            open();
            assertEquals("日报加载失败", ShadowToast.getTextOfLatestToast());
        }
        // ret 10101 clears the stored session and starts LoginActivity from the report screen;
        // this second open replaces the activity field.
        try (AutoCloseable a = MallServer.answer("V3En.Task.GetTaskReportDetails", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            open();
            assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
