/*
 * Drives the project details screen, opened with the project list's extras through DetailsScreen,
 * against the MallServer stub. The tests check the header, module tiles and to-do rows, the
 * request fields that carry the session and project, and which screen each to-do row starts with
 * which extras. Some tests swap in one canned reply with MallServer.answer inside
 * try-with-resources to cover a second page of tiles, recreation, an expired session and other
 * error codes. Every open or click is followed by MallServer.settle, so pending requests are
 * answered before anything is asserted.
 */
package com.example.tjhd.project_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A tall 2000dp screen lets each RecyclerView lay out many rows at once, so rows far down the
 * to-do list exist as views and can be found without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class Project_details_ActivityTest {
    static {
        // Runs once when the class loads, before any @Before or test method, so MallServer is set
        // up before the first activity sends a request.
        MallServer.get();
    }

    @Before
    public void login() {
        // Each test starts logged in, since the screen's requests carry Session values such as
        // Session.EID, which the GetMenu check below compares.
        Session.login(RuntimeEnvironment.getApplication());
    }

    static Project_details_Activity open() {
        return DetailsScreen.open();
    }

    @Test
    public void showsHeaderModulesAndTodos() {
        Project_details_Activity act = open();
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("滨江花园一期"));
        assertTrue(texts.toString(), texts.contains("项目信息"));
        assertTrue(texts.toString(), texts.contains("结算管理"));
        assertFalse("BAN modules are hidden", texts.contains("日志填报"));
        assertTrue(texts.toString(), texts.contains("请款"));
        assertTrue(texts.toString(), texts.contains("三月进度款"));
        assertFalse(texts.contains("他人请款"));
        assertTrue(texts.toString(), texts.contains("竣工结算单"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.activity_project_details_button_task).getVisibility());
        // last() reads the most recent request of that kind: the menu must carry the session's
        // eid, and the to-do list the project_id extra "p-77" from DetailsScreen.fromList.
        assertEquals(Session.EID, MallServer.last("Enterprise.Project.GetMenu").form.get("eid"));
        assertEquals("p-77", MallServer.last("V3En.ToDoList.GetTodoList").form.get("projectId"));
    }

    /**
     * Fails the test if the tap starts nothing; getNextStartedActivity consumes the intent, so
     * each call sees only its own tap and the same row can be tapped again later.
     */
    private static Intent tapTodo(Project_details_Activity act, String name) {
        RecyclerView list = act.findViewById(R.id.activity_project_details_recyclerView);
        // The row is picked by the text of its name view, and the click goes to the view
        // MallServer.holder returns for the content id.
        MallServer.holder(list, R.id.todo_fragment_adapter_item_name, name, R.id.todo_fragment_adapter_item_content).performClick();
        MallServer.settle();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertTrue("nothing started for " + name, intent != null);
        return intent;
    }

    @Test
    public void todoRowsOpenTheirScreens() {
        Project_details_Activity act = open();
        // Each entry is a row label, the expected activity relative to com.example.tjhd, and one
        // extra key with its value; e.g. "三月进度款" must start Please_pay_list_DetailsActivity with
        // main_id "p-1".
        String[][] rows = {
                // row, screen, extra, value
                {"三月进度款", "project_details.please_pay.Please_pay_list_DetailsActivity", "main_id", "p-1"},
                {"竣工结算单", "project_details.settlementManagement.CompletionSettlementDetailsActivity", "code", "JS-1"},
                {"劳务结算函", "project_details.settlementManagement.ContactLetterActivity", "code", "LW-1"},
                {"钢筋进场", "project_details.material_tracking.material_tracking_Activity", "global_id", "g-77"},
                {"墙面开裂", "questions_submitted.Look_question_Activity", "code", "Q-1"},
                {"吊顶变更", "change_order.ChangeDetailsActivity", "code", "C-1"},
                {"隐蔽验收", "project_details.quality_acceptance.activity.Quality_acceptance_details_Activity", "main_id", "QA-1"},
                {"竣工验收单", "project_details.completion_acceptance.CompletionAcceptanceActivity", "titleName", "竣工验收"},
        };
        for (String[] row : rows) {
            Intent intent = tapTodo(act, row[0]);
            assertEquals(row[0], "com.example.tjhd." + row[1], intent.getComponent().getClassName());
            assertEquals(row[0], row[3], intent.getStringExtra(row[2]));
        }
        // Two rows are tapped again for a second extra each: the settlement row also passes the
        // intent's global_id, and the question row passes the project_id as xm_id.
        assertEquals("g-77", tapTodo(act, "竣工结算单").getStringExtra("global_id"));
        assertEquals("p-77", tapTodo(act, "墙面开裂").getStringExtra("xm_id"));
    }

    @Test
    public void diaryAndMaterialControlRowsOpenTheirScreens() {
        Project_details_Activity act = open();
        // Before it starts anything, the diary row asks the server for the report status of its
        // date and project, so both request fields are checked along with the started fill screen.
        Intent fill = tapTodo(act, "12月16日施工日志");
        assertEquals("2026-12-16", MallServer.last("V3En.TaskDiary.CheckReportStatus").form.get("date"));
        assertEquals("p-77", MallServer.last("V3En.TaskDiary.CheckReportStatus").form.get("project_id"));
        assertEquals("com.example.tjhd.project_details.construction_process.progress.new_progress_fill_Activity",
                fill.getComponent().getClassName());
        assertEquals("2026-12-16", fill.getStringExtra("date"));
        assertEquals("填报", fill.getStringExtra("type"));
        // Its code comes from the to-do data, and its global_id comes from the details intent.
        Intent control = tapTodo(act, "石材管控");
        assertEquals("com.example.tjhd.project_details.material_control.material_control_details_Activity",
                control.getComponent().getClassName());
        assertEquals("CL-1", control.getStringExtra("code"));
        assertEquals("g-77", control.getStringExtra("global_id"));
    }

    /** A menu of eleven modules, 模块1 to 模块11. */
    private static String elevenModules() {
        // The first item gets no leading comma and every later one does, giving m1 to m11 named
        // 模块1 to 模块11, each ROUTE with auth R.
        StringBuilder menu = new StringBuilder("{\"ret\":200,\"msg\":\"\",\"data\":[");
        for (int i = 1; i <= 11; i++) {
            menu.append(i == 1 ? "" : ",").append("{\"id\":\"m").append(i).append("\",\"name\":\"模块").append(i)
                    .append("\",\"auth\":\"R\",\"attribute\":\"ROUTE\"}");
        }
        return menu.append("]}").toString();
    }

    @Test
    public void moreThanTenModulesMakeASecondPage() throws Exception {
        Project_details_Activity act;
        // The eleven-module reply holds only while the activity opens, and closing it leaves later
        // requests to the stub's usual replies.
        try (AutoCloseable a = MallServer.answer("Enterprise.Project.GetMenu", elevenModules())) {
            act = open();
        }
        androidx.viewpager.widget.ViewPager pager = act.findViewById(R.id.activity_project_details_viewpager);
        // Eleven modules at ten per page give two pages, ten tiles on the first and 模块11 alone on
        // the second, as the page texts below confirm.
        assertEquals(2, pager.getAdapter().getCount());
        List<String> pages = new java.util.ArrayList<>();
        // Pager children are read rather than adapter positions, since a ViewPager keeps the shown
        // page and its neighbour attached, so with two pages both exist here.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(MallServer.texts(pager.getChildAt(i)).toString());
        }
        assertTrue(pages.toString(), pages.contains("[模块1, 模块2, 模块3, 模块4, 模块5, 模块6, 模块7, 模块8, 模块9, 模块10]"));
        assertTrue(pages.toString(), pages.contains("[模块11]"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.activity_project_details_viewpager_linear).getVisibility());
        pager.setCurrentItem(1);
        MallServer.settle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.activity_project_details_viewpager_linear_view).getVisibility());
    }

    /** Leaving after a tap on a tile that asks the server first: the answer finds the page gone and is dropped. */
    @Test
    public void anAnswerToATileAfterLeavingIsDropped() {
        org.robolectric.android.controller.ActivityController<Project_details_Activity> controller =
                Robolectric.buildActivity(Project_details_Activity.class, DetailsScreen.fromList()).setup();
        MallServer.settle();
        // Counting first keeps any GetProjectById calls made while the screen loaded out of the
        // comparison.
        int before = MallServer.requests("Enterprise.Project.GetProjectById").size();
        // The tile is found by its title text, and the click goes to the whole list row, as
        // DetailsScreen.tap does.
        DetailsScreen.row(MallServer.holder(controller.get().getWindow().getDecorView(), R.id.adapter_prj_details_title_name,
                "BIM模型", R.id.adapter_prj_details_title_name)).performClick();
        // The activity is torn down before settle, so the reply comes after destroy, and the test
        // fails if handling it throws.
        controller.pause().stop().destroy();
        MallServer.settle();
        assertEquals(before + 1, MallServer.requests("Enterprise.Project.GetProjectById").size());
    }

    /** The system recreates the screen (a turn, or a restore after the process was killed): both pages of tiles come back. */
    @Test
    public void aRecreatedScreenKeepsItsPagesOfTiles() throws Exception {
        try (AutoCloseable a = MallServer.answer("Enterprise.Project.GetMenu", elevenModules())) {
            org.robolectric.android.controller.ActivityController<Project_details_Activity> controller =
                    Robolectric.buildActivity(Project_details_Activity.class, DetailsScreen.fromList()).setup();
            MallServer.settle();
            // recreate saves the instance state, destroys the activity and builds a new one, so
            // controller.get() below returns the new instance.
            controller.recreate();
            MallServer.settle();
            androidx.viewpager.widget.ViewPager pager = controller.get().findViewById(R.id.activity_project_details_viewpager);
            List<String> pages = new java.util.ArrayList<>();
            for (int i = 0; i < pager.getChildCount(); i++) {
                pages.add(MallServer.texts(pager.getChildAt(i)).toString());
            }
            assertTrue(pages.toString(), pages.contains("[模块1, 模块2, 模块3, 模块4, 模块5, 模块6, 模块7, 模块8, 模块9, 模块10]"));
            assertTrue(pages.toString(), pages.contains("[模块11]"));
        }
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        // ret 10101 must clear the session and start LoginActivity.
        try (AutoCloseable a = MallServer.answer("Enterprise.Project.GetMenu", "{\"ret\":10101,\"msg\":\"token失效\",\"data\":null}")) {
            Project_details_Activity act = open();
            assertTrue(Session.cleared(act));
            assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void otherRetShowsItsMsg() throws Exception {
        // Only the to-do request fails here while the menu loads normally, and a non-200 ret other
        // than 10101 must show its msg as a toast.
        try (AutoCloseable a = MallServer.answer("V3En.ToDoList.GetTodoList", "{\"ret\":500,\"msg\":\"待办加载失败\",\"data\":null}")) {
            open();
            assertEquals("待办加载失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
