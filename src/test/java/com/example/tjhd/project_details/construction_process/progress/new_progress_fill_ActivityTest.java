/*
 * Robolectric tests of new_progress_fill_Activity, always opened through fill() for one project
 * and DATE with type 填报. An empty json extra makes the screen load the day's tasks with
 * GetDefaultGantts, while a draft string shows its own rows and makes no load request. Submitting
 * posts V3En.TaskReport.Report: on success the screen finishes and no draft is left under key();
 * on a refused report it stays open and its rows are kept as the draft under key(). Added tasks go
 * out to Add_tasks_Activity for a result and come back with result code 2. Replies of 500 and
 * 10101 on the task load end in a toast and a cleared session respectively.
 */
package com.example.tjhd.project_details.construction_process.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.tjhd.R;
import com.example.tjhd.Session;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The day's progress report as the project page's start_fill opens it, and its local draft. */
// A tall screen, so that every row of the short lists is laid out without scrolling.
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class new_progress_fill_ActivityTest {
    static { MallServer.get(); }

    /**
     * The one day that every case reports, and the last part of key().
     */
    private static final String DATE = "2026-03-02";

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * json is either "" for a fresh load or a stored draft; xzrw is empty, so no added tasks come
     * in with the intent.
     */
    private static Intent fill(String json) {
        return new Intent(RuntimeEnvironment.getApplication(), new_progress_fill_Activity.class)
                .putExtra("mEid", Session.EID).putExtra("date", DATE).putExtra("xm_id", "p-101")
                .putExtra("type", "填报").putExtra("json", json).putExtra("xzrw", "").putExtra("global_id", "pg-101");
    }

    /**
     * The draft key is the uid, Session.EID and DATE joined with no separator; it is read after
     * login, so the uid is set.
     */
    private static String key() {
        return Utils_Sp.get_uid(RuntimeEnvironment.getApplication()) + Session.EID + DATE;
    }

    /** Loads the day's tasks and posts the report with each task's progress. */
    @Test
    public void reportIsPosted() {
        // json "" makes the screen load the tasks itself.
        new_progress_fill_Activity activity = Robolectric.buildActivity(new_progress_fill_Activity.class, fill("")).setup().get();
        MallServer.settle();
        assertEquals(DATE, MallServer.last("V3En.TaskReport.GetDefaultGantts").form.get("date"));
        List<String> texts = MallServer.texts(activity);
        // Each row joins the task name with its planned value, 50 and 10 for the two served tasks.
        assertTrue(texts.toString(), texts.contains("主体结构(应完成50%)"));
        assertTrue(texts.toString(), texts.contains("砌体工程(应完成10%)"));
        activity.findViewById(R.id.activity_new_progress_fill_button).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("V3En.TaskReport.Report").form;
        assertEquals("p-101", form.get("projectId"));
        assertEquals(DATE, form.get("date"));
        // type 填报 is posted as "add", whereas the edit case posts "edit".
        assertEquals("add", form.get("type"));
        // taskDetail is checked only by substring: it must name gt-1 and contain 40.
        assertTrue(form.get("taskDetail"), form.get("taskDetail").contains("gt-1") && form.get("taskDetail").contains("40"));
        assertTrue(activity.isFinishing());
        // A successful report leaves no draft under the day's key.
        assertFalse(new progressDAOImpl(activity).isExists(key()));
    }

    /** A refused report is kept as the day's draft, and a fill opened with the draft shows it without loading. */
    @Test
    public void failedReportIsKeptAndRestored() throws Exception {
        // ret 500 on Report stands for a refused upload.
        try (AutoCloseable a = MallServer.answer("V3En.TaskReport.Report", "{\"ret\":500,\"msg\":\"保存失败\",\"data\":null}")) {
            new_progress_fill_Activity activity = Robolectric.buildActivity(new_progress_fill_Activity.class, fill("")).setup().get();
            MallServer.settle();
            activity.findViewById(R.id.activity_new_progress_fill_button).performClick();
            MallServer.settle();
            // The toast shows this fixed text, not the reply's msg.
            assertEquals("上传失败，已自动保存", ShadowToast.getTextOfLatestToast());
            // The screen does not finish after a refused report.
            assertFalse(activity.isFinishing());
        }
        progressDAOImpl dao = new progressDAOImpl(RuntimeEnvironment.getApplication());
        // The refused report left its rows under key().
        assertTrue(dao.isExists(key()));
        String draft = dao.getProgress(key()).getJson();
        assertTrue(draft, draft.contains("砌体工程"));

        // Counting loads around the second build shows that a draft opens without a
        // GetDefaultGantts request.
        int loads = MallServer.requests("V3En.TaskReport.GetDefaultGantts").size();
        new_progress_fill_Activity restored = Robolectric.buildActivity(new_progress_fill_Activity.class, fill(draft)).setup().get();
        MallServer.settle();
        assertEquals(loads, MallServer.requests("V3En.TaskReport.GetDefaultGantts").size());
        List<String> texts = MallServer.texts(restored);
        // The draft keeps every row, so the first served task shows again as well as 砌体工程.
        assertTrue(texts.toString(), texts.contains("主体结构(应完成50%)"));
        restored.findViewById(R.id.activity_new_progress_fill_button).performClick();
        MallServer.settle();
        assertTrue(restored.isFinishing());
        // Reporting the restored draft successfully removes it.
        assertFalse(dao.isExists(key()));
    }

    /** 添加任务 lists the other tasks of the day; the chosen ones come back into the report. */
    @Test
    public void addedTasksJoinTheReport() {
        new_progress_fill_Activity activity = Robolectric.buildActivity(new_progress_fill_Activity.class, fill("")).setup().get();
        MallServer.settle();
        activity.findViewById(R.id.activity_new_progress_fill_add).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Add_tasks_Activity.class.getName(), forResult.intent.getComponent().getClassName());
        // removeId lists the ids already in the report, comma-joined in row order.
        assertEquals("gt-1,gt-2", forResult.intent.getStringExtra("removeId"));

        Add_tasks_Activity add = Robolectric.buildActivity(Add_tasks_Activity.class, forResult.intent).setup().get();
        MallServer.settle();
        Map<String, String> asked = MallServer.last("V3En.Task.ToDoList").form;
        // The list passes those ids on as exclude_id.
        assertEquals("gt-1,gt-2", asked.get("exclude_id"));
        // type is "1" here, against "0" when the project page opens the list.
        assertEquals("1", asked.get("type"));
        androidx.recyclerview.widget.RecyclerView list = add.findViewById(R.id.activity_add_tasks_recycler);
        MallServer.holder(list, R.id.adapter_add_tasks_check, "防水工程", R.id.adapter_add_tasks_check)
                .findViewById(R.id.adapter_add_tasks_check).performClick();
        add.findViewById(R.id.activity_add_tasks_button).performClick();
        MallServer.settle();
        // Confirming fetches the chosen task's details by its gantt id.
        assertEquals("gt-3", MallServer.last("V3En.TaskReport.GetGanttDetail").form.get("ganttId"));
        // Result code 2 is then fed back to the fill together with the result intent.
        assertEquals(2, org.robolectric.Shadows.shadowOf(add).getResultCode());

        org.robolectric.Shadows.shadowOf(activity).receiveResult(forResult.intent, 2,
                org.robolectric.Shadows.shadowOf(add).getResultIntent());
        MallServer.settle();
        List<String> texts = MallServer.texts(activity);
        // The added task joins the rows with its planned value of 5.
        assertTrue(texts.toString(), texts.contains("防水工程(应完成5%)"));
    }

    /** ret 10101 on the day's tasks ends the session; another ret shows its msg. */
    @Test
    public void expiredSessionAndError() throws Exception {
        // ret 500 on the task load shows the reply's msg as a toast.
        try (AutoCloseable a = MallServer.answer("V3En.TaskReport.GetDefaultGantts", "{\"ret\":500,\"msg\":\"任务加载失败\",\"data\":null}")) {
            // Only the toast is checked, so the activity is not kept.
            Robolectric.buildActivity(new_progress_fill_Activity.class, fill("")).setup();
            MallServer.settle();
            assertEquals("任务加载失败", ShadowToast.getTextOfLatestToast());
        }
        // ret 10101 clears the session and starts LoginActivity from the fill screen.
        try (AutoCloseable a = MallServer.answer("V3En.TaskReport.GetDefaultGantts", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            new_progress_fill_Activity activity = Robolectric.buildActivity(new_progress_fill_Activity.class, fill("")).setup().get();
            MallServer.settle();
            assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
            assertEquals(com.example.tjhd.LoginActivity.class.getName(),
                    org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
