/*
 * Tests the to-do tab inside MainActivity through its own views. openTab starts MainActivity, taps
 * grid item 1 and keeps the Data_two_Fragment's root view in tab; text reads a visible count and
 * started finds a started activity by class. The tests cover the today, tomorrow and message lists
 * with their unread counts and launcher badge, and what tapping a message or a to-do requests and
 * opens. They also cover how expired and refused replies are shown, and paging of the message
 * list. The configured screen is 360 by 1600 dp, so long lists lay out more rows at once.
 */
package com.example.tjhd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.BadgeNumberManager;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.progress_fill.progress_Look_Activity;
import com.example.tjhd.project_details.starts.Prj_starts_Activity;
import com.example.tjhd.questions_submitted.Look_question_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

/** The to-do tab (tab 2 of the platform's MainActivity): to-do lists, messages, unread counts and badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Data_two_FragmentTest {
    static {
        MallServer.get();
    }

    /**
     * Kept so closeMain can take MainActivity through pause, stop and destroy; it stays null if a
     * test fails before openTab builds it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The fragment's root view, set by openTab and searched by text and by every view lookup in
     * the tests.
     */
    private View tab;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Session.login(app);
        // A launcher that takes ShortcutBadger's default badge broadcast.
        ResolveInfo launcher = new ResolveInfo();
        // ShadowPackageManager resolves the badge intent to this receiver, so code that looks for
        // a launcher accepting the badge broadcast finds one and sends it.
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.BadgeReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        // BadgeNumberManager.number is static and outlives a test, so it is reset before each one;
        // the badge test expects exactly 8.
        BadgeNumberManager.number = 0;
    }

    @After
    public void closeMain() {
        // The null check covers a test that failed before MainActivity was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts MainActivity with the session and taps the 待办 tab as a user does. */
    private void openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Settling after setup lets MainActivity's startup requests answer before the grid is
        // used.
        MallServer.settle();
        GridView grid = main.findViewById(R.id.grid);
        // performItemClick needs the item view, position and id; the 待办 tab is the second grid
        // item, at position 1, and the id is passed as 1 too.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        MallServer.settle();
        // The fragment is found by class among every attached fragment; if none is a
        // Data_two_Fragment, tab stays null and assertNotNull fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Data_two_Fragment) {
                tab = f.getView();
            }
        }
        assertNotNull(tab);
    }

    /**
     * Returns the shown text, or an empty string when the view is not visible, so a hidden count
     * never equals an expected number.
     */
    private String text(int id) {
        TextView view = tab.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * Drains the recorded starts in order and returns the first of the given class, so starts made
     * on the way are skipped; the starts it passes over are removed and cannot be found by a later
     * call.
     */
    private Intent started(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        // Reached once every recorded start has been taken without a match, including when none
        // was recorded.
        throw new AssertionError("not started: " + type.getName());
    }

    @Test
    public void theTabShowsTodayTomorrowAndMessagesWithTheUnreadCountsAndBadge() {
        openTab();
        List<String> texts = MallServer.texts(tab);
        assertTrue(texts.toString(), texts.contains("浇筑三层楼板"));
        assertTrue(texts.toString(), texts.contains("2026-12-17 至2026-12-19 共3天"));
        // Each count is read through text, so besides the number it must also be visible.
        assertEquals("2", text(R.id.fragment_data_two_today_count));
        assertEquals("1", text(R.id.fragment_data_two_tomorrow_count));
        assertEquals("5", text(R.id.fragment_data_two_message_count));
        // The launcher badge: the sum of the three counts, sent as ShortcutBadger's broadcast.
        assertEquals(8, BadgeNumberManager.number);
        // With counts of 2 + 1 + 5 = 8, any broadcast whose badge_count extra is 8 passes; its
        // action is not checked.
        boolean badge = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (sent.getIntExtra("badge_count", -1) == 8) {
                badge = true;
            }
        }
        assertTrue("badge broadcast with 8", badge);

        // Tapping tomorrow replaces the shown list; the tomorrow range is written without the
        // spaces around 至 and 共 that the today range has, and the exact strings fix both formats.
        tab.findViewById(R.id.fragment_data_two_tomorrow).performClick();
        MallServer.settle();
        texts = MallServer.texts(tab);
        assertTrue(texts.toString(), texts.contains("搭设外墙脚手架"));
        assertTrue(texts.toString(), texts.contains("2026-12-18至2026-12-20共3天"));

        tab.findViewById(R.id.fragment_data_two_message).performClick();
        MallServer.settle();
        texts = MallServer.texts(tab);
        assertTrue(texts.toString(), texts.contains("滨江花园项目已开工"));
        assertTrue(texts.toString(), texts.contains("开工"));
        // The message list is requested for the session's enterprise, starting at page 1.
        assertEquals("e-2001", MallServer.last("V3Tj.Polymerized_Messages.GetList").form.get("eid"));
        assertEquals("1", MallServer.last("V3Tj.Polymerized_Messages.GetList").form.get("page"));
    }

    @Test
    public void aMessageTapMarksItReadAndOpensTheStartedProject() {
        openTab();
        tab.findViewById(R.id.fragment_data_two_message).performClick();
        MallServer.settle();
        // CountAll requests made so far are counted, so the check below proves the tap caused at
        // least one more.
        int counts = MallServer.requests("V3Tj.Polymerized_Messages.CountAll").size();
        RecyclerView list = tab.findViewById(R.id.fragment_data_two_message_recycler);
        MallServer.holder(list, R.id.projectmainactivity_adapter_name, "滨江花园项目已开工",
                R.id.projectmainactivity_adapter_view_hong).performClick();
        MallServer.settle();
        // Reading a message sends SetReaded with its id, the unread counts are fetched again, and
        // a project-start message opens Prj_starts_Activity with global_id gp-1.
        assertEquals("m-1", MallServer.last("V3Tj.Polymerized_Messages.SetReaded").form.get("msgid"));
        assertTrue(MallServer.requests("V3Tj.Polymerized_Messages.CountAll").size() > counts);
        assertEquals("gp-1", started(Prj_starts_Activity.class).getStringExtra("global_id"));
    }

    @Test
    public void aReportedProblemsMessageOpensTheQuestionLoadedByItsCode() throws Exception {
        // This message has m_type report and carries problem code PB-7 in app_params
        // private_qa_id; the question screen must ask for that code, not for global_qa_id.
        try (AutoCloseable a = MallServer.answer("V3Tj.Polymerized_Messages.GetList", "{\"ret\":200,\"msg\":\"\",\"data\":[{\"m_type\":\"report\","
                + "\"msg_title\":\"墙面开裂待处理\",\"evt_code\":\"OP_301\",\"keep\":\"1\",\"ctime\":\"2026-12-16 09:00:00\",\"enterprise_id\":\"e-2001\","
                + "\"project_id\":\"p-101\",\"id\":\"m-2\",\"obj_exists\":\"1\",\"app_params\":{\"private_qa_id\":\"PB-7\",\"private_project_id\":\"p-101\","
                + "\"eid\":\"e-2001\",\"enterprise_id\":\"e-2001\",\"global_qa_id\":\"gq-7\"}}]}")) {
            openTab();
            tab.findViewById(R.id.fragment_data_two_message).performClick();
            MallServer.settle();
            RecyclerView list = tab.findViewById(R.id.fragment_data_two_message_recycler);
            MallServer.holder(list, R.id.projectmainactivity_adapter_name, "墙面开裂待处理",
                    R.id.projectmainactivity_adapter_view_hong).performClick();
            MallServer.settle();
        }
        // The started Intent is fed to a real Look_question_Activity, so its extras are followed
        // through to the request the screen makes.
        Robolectric.buildActivity(Look_question_Activity.class, started(Look_question_Activity.class)).setup();
        MallServer.settle();
        assertEquals("PB-7", MallServer.last("V3En.ProblemBills.Item").form.get("code"));
    }

    @Test
    public void aTodoTapChecksTheRightAndOpensTheTaskProgress() throws Exception {
        // The project reply supplies the task's user_role 责任人 and enterprise e-2001, which must
        // come out as the person_type and mEid extras of the progress screen.
        String project = "{\"ret\":200,\"msg\":\"\",\"data\":{\"project\":{\"enterprise_eid\":\"e-2001\",\"data_version\":\"0\"},"
                + "\"task\":[{\"global_id\":\"g-task-1\",\"project_id\":\"p-1\",\"task_id\":\"k-1\",\"name\":\"浇筑三层楼板\","
                + "\"user_role\":[\"责任人\"],\"trace_status\":\"1\",\"final_status\":\"0\",\"progress_type\":\"1\"}]}}";
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.Project", project)) {
            openTab();
            RecyclerView list = tab.findViewById(R.id.fragment_data_two_todo_recycler);
            MallServer.holder(list, R.id.projectmainactivity_adapter_name, "浇筑三层楼板",
                    R.id.projectmainactivity_adapter_view_hong).performClick();
            MallServer.settle();
        }
        // Tapping a to-do sends AuthCheck with business build and the task's global id and
        // project, loads that project and marks daily notice t-1 read; the three requests are
        // checked after the lists have settled.
        StubServer.Request check = MallServer.last("V3Tj.Polymerized_Messages.AuthCheck");
        assertEquals("g-task-1", check.form.get("itemId"));
        assertEquals("build", check.form.get("business"));
        assertEquals("p-1", check.form.get("projectId"));
        assertEquals("p-1", MallServer.last("V3En.Polymerized.Project").form.get("project_id"));
        assertEquals("t-1", MallServer.last("V3Tj.Polymerized_DailyNotice.SetReaded").form.get("msgid"));
        Intent intent = started(progress_Look_Activity.class);
        assertEquals("k-1", intent.getStringExtra("task_id"));
        assertEquals("责任人", intent.getStringExtra("person_type"));
        assertEquals("2026-12-17", intent.getStringExtra("date"));
        assertEquals("e-2001", intent.getStringExtra("mEid"));
    }

    @Test
    public void anExpiredSessionOnTheListsClearsItAndOpensTheLogin() throws Exception {
        // The expiry answers the to-do list request made while the tab opens, so openTab alone
        // triggers it.
        try (AutoCloseable a = MallServer.answer("V3En.ToDoList.GetPolymerizedTodoList",
                "{\"ret\":10101,\"msg\":\"登录已过期\",\"data\":null}")) {
            openTab();
        }
        assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
        // started throws an AssertionError if no LoginActivity start was recorded.
        started(LoginActivity.class);
    }

    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        // The tab first opens with normal replies; only the switch to messages gets ret 500.
        openTab();
        try (AutoCloseable a = MallServer.answer("V3Tj.Polymerized_Messages.GetList",
                "{\"ret\":500,\"msg\":\"消息服务繁忙\",\"data\":null}")) {
            tab.findViewById(R.id.fragment_data_two_message).performClick();
            MallServer.settle();
        }
        // A non-200 ret other than expiry shows its msg as a plain toast.
        assertEquals("消息服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullPageOfMessagesOffersMoreAndTheFooterLoadsTheNextPage() throws Exception {
        // Exactly 30 messages with titles and ids numbered 0 to 29 make a full page, which the
        // list answers with a load-more footer.
        StringBuilder page = new StringBuilder("{\"ret\":200,\"msg\":\"\",\"data\":[");
        for (int i = 0; i < 30; i++) {
            page.append(i == 0 ? "" : ",").append("{\"m_type\":\"start_project\",\"msg_title\":\"消息").append(i)
                    .append("\",\"evt_code\":\"OP_701\",\"keep\":\"1\",\"ctime\":\"2026-12-16 09:00:00\",\"enterprise_id\":\"e-2001\",")
                    .append("\"project_id\":\"p-1\",\"id\":\"m").append(i).append("\",\"obj_exists\":\"1\",\"app_params\":{\"global_project_id\":\"gp-1\"}}");
        }
        page.append("]}");
        try (AutoCloseable a = MallServer.answer("V3Tj.Polymerized_Messages.GetList", page.toString())) {
            openTab();
            tab.findViewById(R.id.fragment_data_two_message).performClick();
            MallServer.settle();
            RecyclerView list = tab.findViewById(R.id.fragment_data_two_message_recycler);
            // 31 rows: the 30 messages plus the footer.
            assertEquals(31, list.getAdapter().getItemCount());
            // RecyclerView binds only rows that are laid out, so the footer must be scrolled into
            // view before findViewById can reach it.
            list.scrollToPosition(30);
            MallServer.settle();
            TextView more = list.findViewById(R.id.projectmainactivity_adapter_foot_tv);
            assertEquals(View.VISIBLE, more.getVisibility());
            assertEquals("点击加载更多", more.getText().toString());
            more.performClick();
            MallServer.settle();
            // The footer asks for page 2; since the override answers every page with the same 30
            // messages, the count becomes 30 + 30 + 1 footer = 61.
            assertEquals("2", MallServer.last("V3Tj.Polymerized_Messages.GetList").form.get("page"));
            assertEquals(61, list.getAdapter().getItemCount());
        }
    }
}
