/*
 * Tests the construction log calendar, module type 94, opened through module_project_Activity with
 * the Intent that ConstructionTaskFragmentTest.module builds. It checks the calendar request and
 * the days shown, and that a tapped day starts the log details with that day and with the project
 * as mproject_id. It also checks that error answers toast or end the session. One test destroys
 * the page before MallServer answers, so that the answer arrives after the page is gone.
 */
package com.example.tjhd.project_details.construction_process.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.construction_process.construction_log_details.Construction_of_the_log_details_Activity;
import com.example.tjhd.project_details.module.module_project_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The construction log calendar (module 94) as the project's module grid opens it. */
@RunWith(RobolectricTestRunner.class)
public class Construction_of_the_log_fragmentTest {
    static { MallServer.get(); }

    /**
     * Holds the page from the latest open(); the expired-session test reads the login Intent from
     * it.
     */
    private Activity activity;

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private void open() {
        // Reuses the task page's Intent with type 94, so project id p-101 flows into every
        // request.
        activity = Robolectric.buildActivity(module_project_Activity.class, ConstructionTaskFragmentTest.module("94")).setup().get();
        MallServer.settle();
    }

    /** Shows the project's log days by month; a day opens that day's log. */
    @Test
    public void calendarOpensTheDaysLog() {
        open();
        // Here the calendar is asked with all=1 and project_id, where the task page asks it by
        // task_id.
        assertEquals("1", MallServer.last("V3En.TaskDiary.Calendar").form.get("all"));
        assertEquals("p-101", MallServer.last("V3En.TaskDiary.Calendar").form.get("project_id"));
        RecyclerView list = activity.findViewById(R.id.fragment_construction_of_the_log_recyclerView);
        List<String> texts = MallServer.texts(list);
        assertTrue(texts.toString(), texts.contains("有日志"));
        // Day numbers are their own texts, so both listed days must appear.
        assertTrue(texts.toString(), texts.contains("2") && texts.contains("3"));
        // The day at adapter position 1 is tapped. The Intent must carry its date and the project
        // id under mproject_id, the extra the log details test also passes.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Construction_of_the_log_details_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("2026-03-02", next.getStringExtra("date"));
        assertEquals("p-101", next.getStringExtra("mproject_id"));
    }

    /** Leaving before the calendar answers: the answer finds the page gone and is dropped. */
    @Test
    public void anAnswerAfterLeavingIsDropped() throws Exception {
        try (AutoCloseable a = MallServer.answer("V3En.TaskDiary.Calendar", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            // create and start send the calendar request, then stop and destroy run before
            // settle() lets the expired answer arrive.
            Robolectric.buildActivity(module_project_Activity.class, ConstructionTaskFragmentTest.module("94")).create().start()
                    .stop().destroy();
            MallServer.settle();
            // Only that the request went out is asserted; the test passes as long as handling the
            // answer on the destroyed page throws nothing.
            assertEquals("p-101", MallServer.last("V3En.TaskDiary.Calendar").form.get("project_id"));
        }
    }

    /** ret 10101 ends the session and opens the login screen; another ret shows its msg. */
    @Test
    public void expiredSessionAndError() throws Exception {
        try (AutoCloseable a = MallServer.answer("V3En.TaskDiary.Calendar", "{\"ret\":500,\"msg\":\"日历加载失败\",\"data\":null}")) {
            open();
            assertEquals("日历加载失败", ShadowToast.getTextOfLatestToast());
        }
        try (AutoCloseable a = MallServer.answer("V3En.TaskDiary.Calendar", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            // A fresh page, this time answered with 10101 while it is alive, must clear the
            // session and start the login screen.
            open();
            assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
