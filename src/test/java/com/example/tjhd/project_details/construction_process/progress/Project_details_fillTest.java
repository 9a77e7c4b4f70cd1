/*
 * Robolectric tests that drive the project page from its fill button through the day picker dialog
 * to the screen the picked day starts. Each case opens Project_details_Activity with the same
 * extras, serves canned MallServer replies for the menu, the calendar and the report check,
 * scrolls the picker's month list and clicks a day cell found by its date tag. The check reply and
 * any stored draft decide what follows: a restore offer, the ahead-of-plan question leading
 * through Add_tasks_Activity, a refusal reminder, or an edit. Each started screen is then built
 * from its captured intent and judged by the requests MallServer recorded and the texts shown.
 */
package com.example.tjhd.project_details.construction_process.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.Project_details_Activity;
import com.example.tjhd.project_details.construction_process.progress.SQLite.progressDAOImpl;
import com.example.utils.Utils_Sp;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The project page's 填报施工日志 button: the day picker (add_date_Dialog), the report check, and
 * the draft that a failed report left, offered back and restored into the fill.
 */
// A tall screen, so that every row of the fill is laid out without scrolling.
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class Project_details_fillTest {
    static { MallServer.get(); }

    /**
     * Grants the tbsgrz button with RW auth; every case that opens the page serves this menu
     * before clicking the fill button.
     */
    private static final String MENU = "{\"ret\":200,\"msg\":\"\",\"data\":[{\"id\":\"tbsgrz\",\"auth\":\"RW\",\"attribute\":\"BUTTON\",\"name\":\"填报施工日志\"}]}";
    /**
     * Two allowed days: the first already lists 已填报 in its status, the second has an empty status
     * list. The restore case picks the second, and the ahead-of-plan and edit cases pick the
     * first.
     */
    private static final String DAYS = "{\"ret\":200,\"msg\":\"\",\"data\":[{\"date\":\"2026-03-02\",\"status\":[\"已填报\"],\"is_allowed\":\"true\"},"
            + "{\"date\":\"2026-03-03\",\"status\":[],\"is_allowed\":\"true\"}]}";
    /**
     * Both flags are the strings "false", not JSON booleans. This reply leads the restore case to
     * the draft offer, and it is the check that the refusal case passes in but that must never be
     * requested there.
     */
    private static final String UNFILLED = "{\"ret\":200,\"msg\":\"\",\"data\":{\"fill_status\":\"false\",\"todo_status\":\"false\"}}";

    @Before
    public void login() {
        // Each case starts logged in, and the draft key below reads the uid from Utils_Sp after
        // this has run.
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** A day picked in the calendar with a saved draft offers it back; 确认 opens the fill with the draft. */
    @Test
    public void pickedDayRestoresTheDraft() throws Exception {
        // Built like key() in the fill screen's tests: the uid, Session.EID and the picked day
        // joined with no separator, so the draft belongs to the second day in DAYS for the
        // enterprise that the intent names.
        String key = Utils_Sp.get_uid(RuntimeEnvironment.getApplication()) + Session.EID + "2026-03-03";
        // One task row, gt-2, planned at 10 and reported at 30; the planned value is what the fill
        // later shows as 应完成10%.
        String draft = "[{\"id\":\"gt-2\",\"name\":\"砌体工程\",\"progress\":\"30\",\"planProgress\":\"10\",\"min\":\"0\",\"max\":\"100\",\"delete_allow\":\"true\",\"taskId\":\"t-302\",\"plan_nature\":\"1\",\"file\":[]}]";
        // Stored before the page starts, so the draft already exists when the day is picked.
        new progressDAOImpl(RuntimeEnvironment.getApplication()).addProgress(key, draft);

        // The same extras open the page in every case; enterprise_eid is Session.EID, the middle
        // part of the draft key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Project_details_Activity.class)
                .putExtra("project_id", "p-101").putExtra("enterprise_id", "2001").putExtra("enterprise_eid", Session.EID)
                .putExtra("project_name", "滨江花园").putExtra("global_id", "pg-101").putExtra("address", "杭州")
                .putExtra("stage", "P2").putExtra("duty", "");
        // Declared outside the try so the activity stays reachable after the canned replies are
        // closed.
        Project_details_Activity activity;
        // The three replies are closed when the block ends, so the offer and the started fill
        // below are examined without them.
        try (AutoCloseable menu = MallServer.answer("Enterprise.Project.GetMenu", MENU);
             AutoCloseable days = MallServer.answer("V3En.TaskDiary.Calendar", DAYS);
             AutoCloseable check = MallServer.answer("V3En.TaskDiary.CheckReportStatus", UNFILLED)) {
            // setup() takes the activity through create, start and resume; settle() then lets the
            // menu request finish before the button is read.
            activity = Robolectric.buildActivity(Project_details_Activity.class, intent).setup().get();
            MallServer.settle();
            View button = activity.findViewById(R.id.activity_project_details_button_task);
            // Confirms that the menu reply reached the page before the click relies on it.
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            MallServer.settle();
            // The picker is the newest Dialog once the click and its calendar request have
            // settled.
            Dialog picker = ShadowDialog.getLatestDialog();
            // The user scrolls the calendar (months from 2000-01) to March 2026.
            android.widget.ListView calendar = picker.findViewById(R.id.add_date_dialog_calendar_view);
            // 26 × 12 + 2 = 314, the zero-based row of the year's third month in the month list.
            calendar.setSelection((2026 - 2000) * 12 + 2);
            // setSelection only moves the list; idling the main looper lets the selected month's
            // rows be laid out, so their day cells exist for the tag lookup.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // Day cells carry their date string as a view tag, and searching from the picker
            // window's decor view reaches them inside the list.
            View day = picker.getWindow().getDecorView().findViewWithTag("2026-03-03");
            // Asserting here turns a missing cell into a clear failure rather than a
            // NullPointerException on the click.
            assertNotNull(day);
            day.performClick();
            MallServer.settle();
            // The check request carries the clicked cell's date, showing that the tag and the
            // requested day agree.
            assertEquals("2026-03-03", MallServer.last("V3En.TaskDiary.CheckReportStatus").form.get("date"));
        }
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检查到当前进度填报有上传失败后自动保存的文档，是否恢复?", shadowOf(offer).getMessage().toString());
        // The positive button accepts the offer, and idling the looper lets the resulting start
        // run before the intent is read.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // getNextStartedActivity returns the intent that the page started, without running the
        // fill screen.
        Intent fill = shadowOf(activity).getNextStartedActivity();
        assertEquals(new_progress_fill_Activity.class.getName(), fill.getComponent().getClassName());
        assertEquals("2026-03-03", fill.getStringExtra("date"));
        // The json extra holds the stored draft string unchanged.
        assertEquals(draft, fill.getStringExtra("json"));

        // Counting GetDefaultGantts before and after building the fill shows that a fill given a
        // draft makes no load request of its own.
        int loads = MallServer.requests("V3En.TaskReport.GetDefaultGantts").size();
        new_progress_fill_Activity screen = Robolectric.buildActivity(new_progress_fill_Activity.class, fill).setup().get();
        MallServer.settle();
        assertEquals(loads, MallServer.requests("V3En.TaskReport.GetDefaultGantts").size());
        List<String> texts = MallServer.texts(screen);
        // The row text joins the task name with its planned value from the draft, 10 here.
        assertTrue(texts.toString(), texts.contains("砌体工程(应完成10%)"));
    }

    /** With work ahead of plan to report (todo_status), 是 opens 添加任务; the chosen task goes on into the fill. */
    @Test
    public void aheadOfPlanAddsTasks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Project_details_Activity.class)
                .putExtra("project_id", "p-101").putExtra("enterprise_id", "2001").putExtra("enterprise_eid", Session.EID)
                .putExtra("project_name", "滨江花园").putExtra("global_id", "pg-101").putExtra("address", "杭州")
                .putExtra("stage", "P2").putExtra("duty", "");
        Project_details_Activity activity;
        String ahead = "{\"ret\":200,\"msg\":\"\",\"data\":{\"fill_status\":\"false\",\"todo_status\":\"true\"}}";
        try (AutoCloseable menu = MallServer.answer("Enterprise.Project.GetMenu", MENU);
             AutoCloseable days = MallServer.answer("V3En.TaskDiary.Calendar", DAYS);
             AutoCloseable check = MallServer.answer("V3En.TaskDiary.CheckReportStatus", ahead)) {
            activity = Robolectric.buildActivity(Project_details_Activity.class, intent).setup().get();
            MallServer.settle();
            activity.findViewById(R.id.activity_project_details_button_task).performClick();
            MallServer.settle();
            android.widget.ListView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.add_date_dialog_calendar_view);
            calendar.setSelection((2026 - 2000) * 12 + 2);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // The first day lists 已填报, yet fill_status is "false" here. The edit case clicks the
            // same day with fill_status "true" and gets the edit, so the check reply, not the
            // calendar status, picks what follows.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("2026-03-02").performClick();
            MallServer.settle();
        }
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日是否有提前施工项？", shadowOf(ask).getMessage().toString());
        // The negative-slot button is the one that leads to Add_tasks_Activity.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Add_tasks_Activity.class.getName(), next.getComponent().getClassName());
        // The picked day travels on to the task list.
        assertEquals("2026-03-02", next.getStringExtra("date"));

        Add_tasks_Activity add = Robolectric.buildActivity(Add_tasks_Activity.class, next).setup().get();
        MallServer.settle();
        // Opened from the page, the task list asks with type "0"; opened from the fill screen, it
        // asks with "1".
        assertEquals("0", MallServer.last("V3En.Task.ToDoList").form.get("type"));
        // holder finds the 防水工程 row by the text of its check view, and the click then ticks that
        // check view.
        MallServer.holder(add.findViewById(R.id.activity_add_tasks_recycler), R.id.adapter_add_tasks_check, "防水工程",
                R.id.adapter_add_tasks_check).findViewById(R.id.adapter_add_tasks_check).performClick();
        // Here the confirm button starts the fill directly rather than returning a result.
        add.findViewById(R.id.activity_add_tasks_button).performClick();
        MallServer.settle();
        Intent fill = shadowOf(add).getNextStartedActivity();
        assertEquals(new_progress_fill_Activity.class.getName(), fill.getComponent().getClassName());
        // The xzrw extra carries the chosen tasks, so its text contains the task name.
        assertTrue(fill.getStringExtra("xzrw"), fill.getStringExtra("xzrw").contains("防水工程"));
        new_progress_fill_Activity screen = Robolectric.buildActivity(new_progress_fill_Activity.class, fill).setup().get();
        MallServer.settle();
        List<String> texts = MallServer.texts(screen);
        // The chosen task shows with a planned value of 5, the same row text the fill screen's
        // added-task case expects.
        assertTrue(texts.toString(), texts.contains("防水工程(应完成5%)"));
    }

    /** Opens the project page, taps the fill button and taps a day of the picker, with the report check answering check. */
    private Project_details_Activity pickDay(String days, String check, String day) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Project_details_Activity.class)
                .putExtra("project_id", "p-101").putExtra("enterprise_id", "2001").putExtra("enterprise_eid", Session.EID)
                .putExtra("project_name", "滨江花园").putExtra("global_id", "pg-101").putExtra("address", "杭州")
                .putExtra("stage", "P2").putExtra("duty", "");
        try (AutoCloseable a = MallServer.answer("Enterprise.Project.GetMenu", MENU);
             AutoCloseable b = MallServer.answer("V3En.TaskDiary.Calendar", days);
             AutoCloseable c = MallServer.answer("V3En.TaskDiary.CheckReportStatus", check)) {
            // The steps run as build, settle, click, settle; each settle lets the requests made by
            // the step before it complete.
            Project_details_Activity activity = Robolectric.buildActivity(Project_details_Activity.class, intent).setup().get();
            MallServer.settle();
            activity.findViewById(R.id.activity_project_details_button_task).performClick();
            MallServer.settle();
            android.widget.ListView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.add_date_dialog_calendar_view);
            // The same row 314 as in the cases above, so only days of that month are searched.
            calendar.setSelection((2026 - 2000) * 12 + 2);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // An unknown day tag yields null here, and the click then fails with a
            // NullPointerException.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(day).performClick();
            MallServer.settle();
            // Returning from inside the try closes all three replies before the caller gets the
            // activity, so every check after pickDay runs without them.
            return activity;
        }
    }

    /** A day that may not be filled yet is refused with the reminder, and nothing is checked. */
    @Test
    public void dayOutOfOrderIsRefused() throws Exception {
        // The first day is allowed but unfilled, and the later day has is_allowed "false"; picking
        // the later one skips over the earlier unfilled day.
        String days = "{\"ret\":200,\"msg\":\"\",\"data\":[{\"date\":\"2026-03-02\",\"status\":[],\"is_allowed\":\"true\"},"
                + "{\"date\":\"2026-03-04\",\"status\":[],\"is_allowed\":\"false\"}]}";
        // Counted before picking, so the equality below shows that the refused day made no check
        // request.
        int checks = MallServer.requests("V3En.TaskDiary.CheckReportStatus").size();
        pickDay(days, UNFILLED, "2026-03-04");
        assertEquals(checks, MallServer.requests("V3En.TaskDiary.CheckReportStatus").size());
        AlertDialog remind = ShadowAlertDialog.getLatestAlertDialog();
        // The reminder is the dialog's title; its message is not checked.
        assertEquals("请按时间顺序填写未填报日期的日志", shadowOf(remind).getTitle().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A day already filled opens the fill as an edit, and its report is posted as one. */
    @Test
    public void filledDayIsEdited() throws Exception {
        // fill_status "true" marks the day as already reported.
        String filled = "{\"ret\":200,\"msg\":\"\",\"data\":{\"fill_status\":\"true\",\"todo_status\":\"false\"}}";
        Project_details_Activity activity = pickDay(DAYS, filled, "2026-03-02");
        Intent fill = shadowOf(activity).getNextStartedActivity();
        assertEquals(new_progress_fill_Activity.class.getName(), fill.getComponent().getClassName());
        // type "编辑" opens the fill for editing, whereas the fill screen's own tests open it with
        // "填报" and post "add".
        assertEquals("编辑", fill.getStringExtra("type"));
        new_progress_fill_Activity screen = Robolectric.buildActivity(new_progress_fill_Activity.class, fill).setup().get();
        MallServer.settle();
        // Submitting the fill without changes is enough to post the report.
        screen.findViewById(R.id.activity_new_progress_fill_button).performClick();
        MallServer.settle();
        assertEquals("edit", MallServer.last("V3En.TaskReport.Report").form.get("type"));
        assertEquals("2026-03-02", MallServer.last("V3En.TaskReport.Report").form.get("date"));
    }
}
