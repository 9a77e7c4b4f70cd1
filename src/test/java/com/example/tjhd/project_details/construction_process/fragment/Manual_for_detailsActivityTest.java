/*
 * Tests Manual_for_detailsActivity, the labour table reached from the task page's real and planned
 * labour rows. @Before installs the shared task answer, logs in and opens module 99 so that those
 * rows exist. Each test taps one row, builds the table from the started Intent, and checks the
 * request it sends and the total or toast it shows. @After closes the task answer.
 */
package com.example.tjhd.project_details.construction_process.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.construction_process.progress.manual.Manual_for_detailsActivity;
import com.example.tjhd.project_details.module.module_project_Activity;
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

/** The labour table as the task page's worker rows open it. */
@RunWith(RobolectricTestRunner.class)
public class Manual_for_detailsActivityTest {
    static { MallServer.get(); }

    private Activity page;

    private AutoCloseable tasks;

    @Before
    public void open() throws Exception {
        // Installed before the page opens, so its first load gets the shared tasks; closeTasks
        // closes the handle.
        tasks = ConstructionTaskFragmentTest.projectTasks();
        Session.login(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(module_project_Activity.class, ConstructionTaskFragmentTest.module("99")).setup().get();
        MallServer.settle();
    }

    /** 实际累计人工 opens the real labour: its total, the trades and the days. */
    @After
    public void closeTasks() throws Exception {
        tasks.close();
    }

    @Test
    public void showsRealLabour() {
        // The real labour row starts the table; the test builds it from the recorded Intent.
        page.findViewById(R.id.fragment_construction_task_real_worker_linear).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Manual_for_detailsActivity.class.getName(), intent.getComponent().getClassName());
        Activity table = Robolectric.buildActivity(Manual_for_detailsActivity.class, intent).setup().get();
        MallServer.settle();
        assertEquals("p-101", MallServer.last("V3En.TaskReport.GetRealWorker").form.get("project_id"));
        List<String> texts = MallServer.texts(table);
        // The table prints the total as a decimal, 298.0, where the task page shows 298.
        assertTrue(texts.toString(), texts.contains("实际累计人工：298.0人"));
        assertTrue(texts.toString(), texts.contains("木工"));
        assertTrue(texts.toString(), texts.contains("钢筋工"));
        // Either a full or a shortened day label is accepted.
        assertTrue(texts.toString(), texts.contains("2026-03-02") || texts.contains("03-02"));
    }

    /** A project with no planned labour yet (its data answered empty) shows a zero total. */
    @Test
    public void plannedLabourEmpty() throws Exception {
        // An empty data array must give a zero total rather than an error toast.
        try (AutoCloseable a = MallServer.answer("V3En.TaskReport.GetPlanWorker", "{\"ret\":200,\"msg\":\"\",\"data\":[]}")) {
            page.findViewById(R.id.fragment_construction_task_plan_worker_linear).performClick();
            Activity table = Robolectric.buildActivity(Manual_for_detailsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            MallServer.settle();
            List<String> texts = MallServer.texts(table);
            assertTrue(texts.toString(), texts.contains("计划累计人工：0.0人"));
        }
    }

    /** 计划累计人工 asks the planned labour; its non-200 msg is shown. */
    @Test
    public void plannedLabourError() {
        page.findViewById(R.id.fragment_construction_task_plan_worker_linear).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The built activity isn't kept; only the request and the toast are checked.
        Robolectric.buildActivity(Manual_for_detailsActivity.class, intent).setup();
        MallServer.settle();
        assertEquals("p-101", MallServer.last("V3En.TaskReport.GetPlanWorker").form.get("project_id"));
        // With no override, the toast shown is the msg of MallServer's answer for this endpoint,
        // passed through as received.
        assertEquals("V3En.TaskReport.GetPlanWorker has no data", ShadowToast.getTextOfLatestToast());
    }
}
