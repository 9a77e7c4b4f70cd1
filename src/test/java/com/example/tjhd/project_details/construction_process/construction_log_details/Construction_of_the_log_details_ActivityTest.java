/*
 * Opens one day's construction log screen with date, project id and enterprise id extras, then
 * checks what it asks for and what it shows. The first test reads every visible text, requiring
 * the labelled rows and that no row falls back to raw JSON. It then follows the comment button
 * into Add_comments_Activity, builds that activity from the recorded Intent and checks that the
 * posted comment carries the log's date and project. The second test overrides the detail answer
 * with a holiday.
 */
package com.example.tjhd.project_details.construction_process.construction_log_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.questions_submitted.Add_comments_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A day's construction log as the log calendar opens it (date, mproject_id, enterprise_eid). */
// A tall screen, so that every section of the log is laid out without scrolling.
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class Construction_of_the_log_details_ActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private Construction_of_the_log_details_Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Construction_of_the_log_details_Activity.class)
                .putExtra("date", "2026-03-02").putExtra("mproject_id", "p-101").putExtra("enterprise_eid", Session.EID);
        Construction_of_the_log_details_Activity activity =
                Robolectric.buildActivity(Construction_of_the_log_details_Activity.class, intent).setup().get();
        // Lets the detail request answer before any test reads the screen.
        MallServer.settle();
        return activity;
    }

    /** Shows the day's overview, progress, labour, work, reported problems and comments by label; a comment on the log is posted for that day. */
    @Test
    public void showsTheLogAndPostsAComment() {
        Construction_of_the_log_details_Activity activity = open();
        // The detail request must echo the date extra, so the screen reads its day from the
        // Intent.
        assertEquals("2026-03-02", MallServer.last("V3En.TaskReport.GetTaskReportDetail").form.get("date"));
        List<String> texts = MallServer.texts(activity);
        // Each expected string is a whole row text. The loop below then rejects any text holding a
        // brace, or a Latin key directly before a full-width colon, with (?s) letting the match
        // cross line breaks.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("计划完成：65%　实际完成：60%", "实际累计人工：120人 >", "计划累计人工：150人 >",
                "主体结构", "进度：60%（已填报）", "木工：12人", "备注：浇筑二层楼板", "附件：楼板.jpg", "问题提报", "二层墙面开裂", "进度正常")));
        // no row shows its JSON: no braces, no "key：value" line
        for (String t : texts) assertFalse(t, t.contains("{") || t.matches("(?s).*[A-Za-z_]+：.*"));

        activity.findViewById(R.id.activity_construction_of_the_log_details_button).performClick();
        // Robolectric records started activities instead of launching them, so the next Intent is
        // read from the shadow and the comment screen is built from it by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Add_comments_Activity.class.getName(), next.getComponent().getClassName());
        Add_comments_Activity form = Robolectric.buildActivity(Add_comments_Activity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.activity_add_comments_edittext)).setText("注意养护");
        // Comment text typed, the click posts it; settle() lets the post go out before the form is
        // checked.
        form.findViewById(R.id.activity_add_comments_button).performClick();
        MallServer.settle();
        Map<String, String> posted = MallServer.last("V3En.Task.SendReportComment").form;
        assertEquals("2026-03-02", posted.get("date"));
        assertEquals("注意养护", posted.get("comment"));
        // project_id is fed from the mproject_id extra, so it has to travel through the Intent the
        // log screen built.
        assertEquals("p-101", posted.get("project_id"));
        assertTrue(form.isFinishing());
    }

    /** A holiday shows only the holiday row with its reason. */
    @Test
    public void showsTheHolidayWithItsReason() throws Exception {
        // The overriding answer holds only inside this try, and open() runs within it so the
        // detail request receives the holiday payload, with fill_status false and holiday.status
        // "1".
        try (AutoCloseable a = MallServer.answer("V3En.TaskReport.GetTaskReportDetail",
                "{\"ret\":200,\"msg\":\"\",\"data\":{\"fill_status\":\"false\",\"holiday\":{\"status\":\"1\",\"reason\":\"春节\"}}}")) {
            Construction_of_the_log_details_Activity activity = open();
            // Comparing the whole list also proves that no other section, such as progress or
            // labour, was added.
            assertEquals(Arrays.asList("休假", "原因：春节"),
                    MallServer.texts(activity.findViewById(R.id.activity_construction_of_the_log_details_recycler)));
        }
    }
}
