/*
 * Tests the acceptance screen whose tabs come from the children JSON in its intent. Each of the
 * first two tabs is a pager page loaded through V3Tj.CompletedBills.ApplyList, with type "1" or
 * "2". The third tab shows rectification counts that open AcceptanceRectificationListActivity with
 * the status and children passed on. Error replies either end the session (ret 10101) or show the
 * server's msg. The last test reaches the screen from the project details' to-do list, so the
 * children come from the menu instead of being put by hand.
 */
package com.example.tjhd.project_details.completion_acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompletionAcceptanceActivityTest {
    static {
        MallServer.get();
    }

    /**
     * Three sub-menus with ids 413 to 415, each RW, give the screen's three tabs, and the
     * rectification list test reuses this value as its children extra.
     */
    static final String CHILDREN = "[{\"id\":\"413\",\"name\":\"完工验收\",\"auth\":\"RW\"},"
            + "{\"id\":\"414\",\"name\":\"竣工验收\",\"auth\":\"RW\"},{\"id\":\"415\",\"name\":\"整改列表\",\"auth\":\"RW\"}]";

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As fragment_project_details' startCompletionAcceptanceActivity puts it. */
    private CompletionAcceptanceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletionAcceptanceActivity.class);
        intent.putExtra("global_id", "G-1");
        intent.putExtra("project_name", "徐汇店");
        intent.putExtra("titleName", "完工验收");
        intent.putExtra("duty", "[\"施工员\"]");
        intent.putExtra("children", CHILDREN);
        CompletionAcceptanceActivity act = Robolectric.buildActivity(CompletionAcceptanceActivity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    /** Whether the application list was asked for the type (the pager loads the page beside the shown one too). */
    private static boolean asked(String type) {
        // Every request is scanned instead of using last(), because loading the neighbouring page
        // can leave the latest request with the other type.
        for (server.StubServer.Request request : MallServer.requests("V3Tj.CompletedBills.ApplyList")) {
            if (type.equals(request.form.get("type"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void finishedAcceptanceTabListsTheApplicationsAndOpensTheDetails() {
        CompletionAcceptanceActivity act = open();
        List<String> texts = MallServer.texts(act);
        // The tab labels are split over two lines, so the expected text holds a "\n".
        assertTrue(texts.toString(), texts.contains("完工\n验收"));
        assertTrue(texts.toString(), texts.contains("整改\n列表"));
        assertTrue(texts.toString(), texts.contains("一期完工验收"));
        assertTrue(texts.toString(), texts.contains("门店装修完成"));
        assertTrue(asked("1"));
        assertEquals("G-1", MallServer.last("V3Tj.CompletedBills.ApplyList").form.get("global_project_id"));

        RecyclerView list = act.findViewById(R.id.fragment_completion_acceptance_recycler);
        // The first application's code "CB-001" is the extra the details screen loads by.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CompletionAcceptanceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CB-001", next.getStringExtra("code"));
    }

    @Test
    public void completionTabAsksForType2() {
        CompletionAcceptanceActivity act = open();
        ViewPager pager = act.findViewById(R.id.activity_completion_acceptance_viewpager);
        RecyclerView tabs = act.findViewById(R.id.activity_completion_acceptance_recyclerView);
        // Tapping the second tab header moves the pager to item 1, and settle lets that page's
        // request go out before asked("2") is checked.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        MallServer.settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(asked("2"));
    }

    @Test
    public void rectificationTabShowsTheCountsAndOpensTheListByStatus() {
        CompletionAcceptanceActivity act = open();
        RecyclerView tabs = act.findViewById(R.id.activity_completion_acceptance_recyclerView);
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        MallServer.settle();
        View page = act.findViewById(R.id.fragment_complete_rectification_rectify);
        // The stub's counts appear as 3 awaiting rectification and 7 in all.
        assertEquals("3", ((android.widget.TextView) act.findViewById(R.id.fragment_complete_rectification_rectify_num)).getText().toString());
        assertEquals("7", ((android.widget.TextView) act.findViewById(R.id.fragment_complete_rectification_all_num)).getText().toString());
        // The children JSON must reach the list unchanged, since the list passes it on in turn.
        page.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(AcceptanceRectificationListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("待整改", next.getStringExtra("status"));
        assertEquals(CHILDREN, next.getStringExtra("children"));
    }

    @Test
    public void expiredSessionOnTheListEndsTheSession() throws Exception {
        // ret 10101 must clear the session and start LoginActivity.
        try (AutoCloseable a = MallServer.answer("V3Tj.CompletedBills.ApplyList", "{\"ret\":10101,\"msg\":\"登录过期\",\"data\":null}")) {
            CompletionAcceptanceActivity act = open();
            assertTrue(Session.cleared(act));
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void refusedListShowsTheServersMessage() throws Exception {
        // Another non-200 ret must show its msg as a toast.
        try (AutoCloseable a = MallServer.answer("V3Tj.CompletedBills.ApplyList", "{\"ret\":500,\"msg\":\"无权查看验收单\",\"data\":null}")) {
            open();
            assertEquals("无权查看验收单", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theProjectsToDoOpensItWithTheMenusPages() throws Exception {
        // A single ROUTE item carries CHILDREN, and the details screen must pass that array on
        // when its to-do opens this screen.
        String menu = "{\"ret\":200,\"msg\":\"\",\"data\":[{\"id\":\"407\",\"name\":\"完工验收\",\"auth\":\"RW\",\"attribute\":\"ROUTE\",\"children\":"
                + CHILDREN + "}]}";
        // One to-do under "completed", with code CB-001.
        String todo = "{\"ret\":200,\"msg\":\"\",\"data\":{\"completed\":[{\"code\":\"CB-001\",\"name\":\"一期竣工验收待办\",\"status_name\":\"待验收\"}]}}";
        Intent next;
        try (AutoCloseable a = MallServer.answer("Enterprise.Project.GetMenu", menu);
             AutoCloseable b = MallServer.answer("V3En.ToDoList.GetTodoList", todo)) {
            // The project's details as the project list opens it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.example.tjhd.project_details.Project_details_Activity.class);
            intent.putExtra("project_id", "P-7");
            intent.putExtra("enterprise_id", "C-5");
            intent.putExtra("enterprise_eid", Session.EID);
            intent.putExtra("project_name", "徐汇店");
            intent.putExtra("global_id", "G-1");
            intent.putExtra("address", "上海市徐汇区");
            intent.putExtra("stage", "P1");
            intent.putExtra("duty", "[\"施工员\"]");
            android.app.Activity details = Robolectric.buildActivity(com.example.tjhd.project_details.Project_details_Activity.class, intent).setup().get();
            MallServer.settle();
            View row = MallServer.holder(details.getWindow().getDecorView(), R.id.todo_fragment_adapter_item_name, "一期竣工验收待办",
                    R.id.todo_fragment_adapter_item_name);
            // The loop climbs to the RecyclerView child, as DetailsScreen.row does, so the click
            // reaches the whole row.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performClick();
            // Only the started intent is kept, so the canned replies are closed before the
            // acceptance screen is built, and it loads with the stub's usual replies.
            next = shadowOf(details).getNextStartedActivity();
        }
        assertEquals(CompletionAcceptanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CHILDREN, next.getStringExtra("children"));
        // Building the screen from that intent shows that the passed children are enough to make
        // its tabs and load a list.
        CompletionAcceptanceActivity act = Robolectric.buildActivity(CompletionAcceptanceActivity.class, next).setup().get();
        MallServer.settle();
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("竣工\n验收"));
        assertTrue(texts.toString(), texts.contains("一期完工验收"));
    }
}
