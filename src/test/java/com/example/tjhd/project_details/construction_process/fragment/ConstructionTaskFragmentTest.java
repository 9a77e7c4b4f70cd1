/*
 * Tests the construction tasks page that module_project_Activity shows for module type 99, against
 * MallServer. Before each test it logs in, grants RW for module 99 in the static
 * Project_details_Activity.authMap and installs the task answer read from a JSON file. @After
 * clears the map and closes that answer so neither leaks into later tests. module() builds the
 * Intent the module grid would send and projectTasks() loads the shared answer; the sibling test
 * classes in this package reuse both. The tests open the page, then check request forms, shown
 * texts, row clicks that expand a plan or start another screen, the filter dialog, empty data and
 * error answers.
 */
package com.example.tjhd.project_details.construction_process.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.Project_details_Activity;
import com.example.tjhd.project_details.construction_process.progress.new_progress_details_Activity;
import com.example.tjhd.project_details.module.module_project_Activity;
import com.example.tjhd.questions_submitted.Add_question_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The construction tasks page (module 99) as the project's module grid opens it. */
@RunWith(RobolectricTestRunner.class)
public class ConstructionTaskFragmentTest {
    static { MallServer.get(); }

    /**
     * Set by open(); each test calls open() before reading it.
     */
    private Activity activity;

    /** The project's tasks and material orders (V3En.Polymerized.Project), kept apart from the shared data. */
    static final String TASKS = "src/test/resources/construction/V3En.Polymerized.Project.json";

    /**
     * Handle for the answer installed in login(); clear() closes it after each test.
     */
    private AutoCloseable tasks;

    /**
     * TASKS is a relative path, resolved against the working directory of the test run. It is read
     * whole as UTF-8 so the Chinese names reach the page intact, and an IOException fails the
     * test's setup.
     */
    static AutoCloseable projectTasks() throws java.io.IOException {
        return MallServer.answer("V3En.Polymerized.Project",
                new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(TASKS)), java.nio.charset.StandardCharsets.UTF_8));
    }

    @Before
    public void login() throws Exception {
        Session.login(RuntimeEnvironment.getApplication());
        // Module 99 is granted read-write, which the rectify button test relies on. The map is
        // static, hence the clear in @After.
        Project_details_Activity.authMap.put("99", "RW");
        tasks = projectTasks();
    }

    @After
    public void clear() throws Exception {
        Project_details_Activity.authMap.clear();
        tasks.close();
    }

    /**
     * Package-level so that the other fragment tests open their modules the same way. Only type
     * changes, and it picks the module page: "94" for the log calendar, "97" for the material
     * plan, "99" here.
     */
    static Intent module(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), module_project_Activity.class)
                .putExtra("project_id", "p-101").putExtra("project_name", "滨江花园")
                .putExtra("enterprise_eid", Session.EID).putExtra("enterprise_id", "2001")
                .putExtra("global_id", "pg-101").putExtra("address", "杭州")
                .putExtra("type", type).putExtra("auth", "RW").putExtra("titleName", "模块")
                .putExtra("duty", "");
    }

    private void open() {
        // setup() drives create, start and resume, so the page's first load has been sent by the
        // time settle() lets it answer.
        activity = Robolectric.buildActivity(module_project_Activity.class, module("99")).setup().get();
        MallServer.settle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.fragment_construction_task_recyclerView);
    }

    /** Lists the project's tasks with the plan figures above them, asked with the default filter. */
    @Test
    public void showsTasksAndPlan() {
        open();
        assertEquals("p-101", MallServer.last("V3En.Polymerized.Project").form.get("project_id"));
        // The default filter posts status 0 sorted by s_date; filterIsPosted checks the values a
        // changed filter sends.
        assertEquals("0", MallServer.last("V3En.Polymerized.Project").form.get("status"));
        assertEquals("s_date", MallServer.last("V3En.Polymerized.Project").form.get("sort_field"));
        List<String> texts = MallServer.texts(activity);
        // The day count covers the plan's span with both end days included: 31 + 30 + 31 + 30 =
        // 122.
        assertTrue(texts.toString(), texts.contains("计划工期：2026-03-01至2026-06-30共122天"));
        assertTrue(texts.toString(), texts.contains("计划完成：45%"));
        assertTrue(texts.toString(), texts.contains("实际累计人工：298人"));
        assertTrue(texts.toString(), texts.contains("主体结构"));
        assertTrue(texts.toString(), texts.contains("进行中60%"));
    }

    /** Tapping a task opens its plan calendar; a day opens that day's progress details. */
    @Test
    public void taskOpensItsPlan() {
        open();
        // The row is found by the task name it shows rather than by position, so the test doesn't
        // depend on the order of tasks in the answer.
        View row = MallServer.holder(list(), R.id.project_orders_adapter_item_name, "主体结构",
                R.id.project_orders_adapter_item_recycler);
        row.performClick();
        MallServer.settle();
        // A data_version 1 task asks the calendar by task_id; olderTaskOpensItsReportDays covers
        // the other branch, which asks for report dates by global_id.
        assertEquals("t-301", MallServer.last("V3En.TaskDiary.Calendar").form.get("task_id"));
        RecyclerView plan = row.findViewById(R.id.project_orders_adapter_item_recycler);
        List<String> texts = MallServer.texts(plan);
        assertTrue(texts.toString(), texts.contains("有日志"));
        // The day at adapter position 1 is tapped; the started Intent must carry that day and the
        // task id.
        plan.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new_progress_details_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("2026-03-02", next.getStringExtra("date"));
        assertEquals("t-301", next.getStringExtra("task_id"));
    }

    /** A task of an older project (data_version not 1) shows its report days; a day opens that day's report. */
    @Test
    public void olderTaskOpensItsReportDays() throws Exception {
        // Rewrites the shared answer text instead of keeping a second file. The replace calls only
        // match the file's exact spacing.
        String json = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(TASKS)), "UTF-8")
                .replace("\"data_version\": \"1\"", "\"data_version\": \"0\"").replace("\"global_id\": \"g-301\"", "\"global_id\": \"g-302\"");
        // If the JSON file's formatting changes, the replace calls do nothing, and this assertion
        // fails before the test reaches anything misleading.
        assertTrue(json.contains("\"data_version\": \"0\"") && json.contains("g-302"));
        // Only the first load needs the older answer, so the override closes right after open().
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.Project", json)) {
            open();
        }
        View row = MallServer.holder(list(), R.id.project_orders_adapter_item_name, "主体结构",
                R.id.project_orders_adapter_item_recycler);
        row.performClick();
        MallServer.settle();
        // Older projects ask for report dates by the task's global_id, the value rewritten above.
        assertEquals("g-302", MallServer.last("V3En.Task.GetTaskReporDates").form.get("global_id"));
        RecyclerView plan = row.findViewById(R.id.project_orders_adapter_item_recycler);
        List<String> texts = MallServer.texts(plan);
        assertTrue(texts.toString(), texts.contains("已填报") && texts.contains("未填报"));
        plan.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.example.tjhd.progress_fill.progress_Look_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("2026-03-01", next.getStringExtra("date"));
        assertEquals("t-301", next.getStringExtra("task_id"));
        assertEquals("施工员", next.getStringExtra("person_type"));
    }

    /** The rectify button (auth RW) opens the problem report for the task. */
    @Test
    public void rectifyOpensProblemReport() {
        open();
        View row = MallServer.holder(list(), R.id.project_orders_adapter_item_name, "主体结构",
                R.id.project_orders_adapter_item_recycler);
        row.findViewById(R.id.project_orders_adapter_item_button_rectify).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Add_question_Activity.class.getName(), next.getComponent().getClassName());
        // The problem report receives the global id g-301 as task_id, not the t-301 id that the
        // plan calendar uses.
        assertEquals("g-301", next.getStringExtra("task_id"));
        assertEquals("主体结构", next.getStringExtra("task_name"));
    }

    /** The filter dialog's choice is posted with the next load. */
    @Test
    public void filterIsPosted() {
        open();
        // The filter row opens a dialog, and ShadowDialog hands back the latest one shown.
        activity.findViewById(R.id.fragment_construction_task_sx_tv_linear).performClick();
        MallServer.settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Status and sort options are CheckBoxes in one container, and tap() picks them by label.
        tap(dialog.findViewById(R.id.dialog_screening_content), "已完成");
        tap(dialog.findViewById(R.id.dialog_screening_content), "创建时间降序");
        dialog.findViewById(R.id.dialog_screening_confirm).performClick();
        MallServer.settle();
        // Checking 已完成 posts status 3; 创建时间降序 posts sort_field c_time with sort_type desc.
        assertEquals("3", MallServer.last("V3En.Polymerized.Project").form.get("status"));
        assertEquals("c_time", MallServer.last("V3En.Polymerized.Project").form.get("sort_field"));
        assertEquals("desc", MallServer.last("V3En.Polymerized.Project").form.get("sort_type"));
    }

    /**
     * Scans only the direct children of root, so a CheckBox nested deeper is not found; a missing
     * label fails with an AssertionError naming it.
     */
    static void tap(View root, String label) {
        android.view.ViewGroup group = (android.view.ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.CheckBox && label.equals(((android.widget.CheckBox) child).getText().toString())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** A project answered without a task list shows the no-data view (and keeps running). */
    @Test
    public void noTasksShowsNoData() throws Exception {
        // The answer carries a project but no task list; open() stays inside the try so the first
        // load receives it.
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.Project", "{\"ret\":200,\"msg\":\"\",\"data\":{\"project\":{\"address\":\"江南大道1号\"}}}")) {
            open();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_construction_task_nodata).getVisibility());
        // One item still remains in the adapter when there are no tasks.
        assertEquals(1, list().getAdapter().getItemCount());
    }

    /** ret 10101 ends the session and opens the login screen; another ret shows its msg. */
    @Test
    public void expiredSessionAndError() throws Exception {
        // A non-200 ret other than 10101 shows its msg as a toast.
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.Project", "{\"ret\":500,\"msg\":\"任务加载失败\",\"data\":null}")) {
            open();
            assertEquals("任务加载失败", ShadowToast.getTextOfLatestToast());
        }
        // Each open() builds a new activity and replaces the field, so the login Intent is read
        // from the second one.
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.Project", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            open();
            assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
