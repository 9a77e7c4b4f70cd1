/*
 * Robolectric tests for settlement management, reached the way a user does: DetailsScreen opens
 * the project details screen, taps the settlement tile and starts the activity that tap launches.
 * The list loads settlements of one type from Task.Settlement.Items, with jgjs first and lwjs on
 * its tab. A menu can ban a tab, and rows open the details screen with its approval, or a contact
 * letter. Approval posts Task.Settlement.Audit, rejecting with status "2" and a remark, and
 * submitting with status "1".
 */
package com.example.tjhd.project_details.settlementManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.DetailsScreen;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A tall 400×2000 dp screen lets more of the details tiles and list rows get laid out, so tapping
 * tiles and finding row holders by text does not depend on scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class settlementManagementActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private static settlementManagementActivity list() {
        // tap() returns the Intent the tile would start, and start() then builds that activity, so
        // the extras tested are the ones the details screen really sends.
        Intent intent = DetailsScreen.tap(DetailsScreen.open(), "结算管理");
        return DetailsScreen.start(settlementManagementActivity.class, intent);
    }

    private static View row(settlementManagementActivity act, String name) {
        // Finds the list row whose name view shows the given text. Rows are looked up by name
        // rather than position, so the order of the fixture list does not matter.
        return DetailsScreen.row(MallServer.holder(act.findViewById(R.id.activity_settlement_management_recycler),
                R.id.adapter_completion_settlement_item_name, name, R.id.adapter_completion_settlement_item_name));
    }

    @Test
    public void settlementTileListsSettlements() {
        settlementManagementActivity act = list();
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("结算管理"));
        assertTrue(texts.toString(), texts.contains("竣工结算单"));
        assertTrue(texts.toString(), texts.contains("审批中"));
        assertTrue(texts.toString(), texts.contains("李总"));
        // The global_project_id g-77 comes through the details screen's Intent. The default tab
        // requests type jgjs.
        assertEquals("g-77", MallServer.last("Task.Settlement.Items").form.get("global_project_id"));
        assertEquals("jgjs", MallServer.last("Task.Settlement.Items").form.get("type"));
        // Clicking the lwjs tab reloads the list, and after settle the latest request asks for
        // type lwjs.
        act.findViewById(R.id.activity_settlement_management_lwjs).performClick();
        MallServer.settle();
        assertEquals("lwjs", MallServer.last("Task.Settlement.Items").form.get("type"));
    }

    @Test
    public void aTabTheMenuBansIsHidden() throws Exception {
        // In this menu the first child has auth BAN and the second RW.
        String menu = "{\"ret\":200,\"msg\":\"\",\"data\":[{\"id\":\"428\",\"name\":\"结算管理\",\"auth\":\"RW\",\"attribute\":\"ROUTE\","
                + "\"children\":[{\"id\":\"429\",\"name\":\"竣工结算\",\"auth\":\"BAN\"},{\"id\":\"430\",\"name\":\"劳务结算\",\"auth\":\"RW\"}]}]}";
        Intent intent;
        // The custom menu only needs to be in force while the details screen loads and the tile is
        // tapped. The settlement screen is started after the block closes.
        try (AutoCloseable a = MallServer.answer("Enterprise.Project.GetMenu", menu)) {
            intent = DetailsScreen.tap(DetailsScreen.open(), "结算管理");
        }
        settlementManagementActivity act = DetailsScreen.start(settlementManagementActivity.class, intent);
        // The banned tab is hidden. With jgjs gone the screen loads lwjs first, which the last
        // assert checks.
        assertFalse(act.findViewById(R.id.activity_settlement_management_jgjs).isShown());
        assertTrue(act.findViewById(R.id.activity_settlement_management_lwjs).isShown());
        assertEquals("lwjs", MallServer.last("Task.Settlement.Items").form.get("type"));
    }

    @Test
    public void settlementDetailsShowAndApprovalPostsTheOpinion() {
        settlementManagementActivity list = list();
        row(list, "竣工结算单").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The row passes its settlement code JS-1, which the details screen then sends as "code"
        // to Task.Settlement.Item.
        assertEquals("JS-1", intent.getStringExtra("code"));
        CompletionSettlementDetailsActivity details = DetailsScreen.start(CompletionSettlementDetailsActivity.class, intent);
        assertEquals("JS-1", MallServer.last("Task.Settlement.Item").form.get("code"));
        List<String> texts = MallServer.texts(details);
        assertTrue(texts.toString(), texts.contains("竣工结算申请说明"));
        assertTrue(texts.toString(), texts.contains("王工"));
        View button = details.findViewById(R.id.activity_completion_settlement_details_button);
        // The approval button must be visible for this fixture before it is clicked.
        assertTrue(button.isShown());
        button.performClick();
        Intent approve = shadowOf(details).getNextStartedActivity();
        CompletionSettlementApprovalActivity approval = DetailsScreen.start(CompletionSettlementApprovalActivity.class, approve);
        assertTrue(MallServer.texts(approval).contains("竣工结算审批"));
        approval.findViewById(R.id.activity_please_pay_commit_reject).performClick();
        // Rejecting with an empty opinion only shows this toast.
        assertEquals("请输入驳回意见", ShadowToast.getTextOfLatestToast());
        int before = MallServer.requests("Task.Settlement.Audit").size();
        MallServer.settle();
        // Settling after taking the count shows that no Audit request went out for the empty
        // reject, not even a delayed one.
        assertEquals(before, MallServer.requests("Task.Settlement.Audit").size());
        ((EditText) approval.findViewById(R.id.activity_please_pay_commit_edit)).setText("金额有误");
        approval.findViewById(R.id.activity_please_pay_commit_reject).performClick();
        MallServer.settle();
        assertEquals("JS-1", MallServer.last("Task.Settlement.Audit").form.get("code"));
        // A reject posts status "2" with the typed text as remark, then finishes the approval
        // screen.
        assertEquals("2", MallServer.last("Task.Settlement.Audit").form.get("status"));
        assertEquals("金额有误", MallServer.last("Task.Settlement.Audit").form.get("remark"));
        assertTrue(approval.isFinishing());
    }

    @Test
    public void contactLetterShowsItsText() {
        settlementManagementActivity list = list();
        row(list, "结算联系函").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ContactLetterActivity act = DetailsScreen.start(ContactLetterActivity.class, intent);
        assertEquals("LX-1", MallServer.last("Task.Settlement.Item").form.get("code"));
        // The contact letter's body is loaded into the WebView as data with a base URL, and the
        // shadow records that last load so the exact HTML can be compared.
        String html = shadowOf((WebView) act.findViewById(R.id.activity_contact_letter_webView)).getLastLoadDataWithBaseURL().data;
        assertEquals("<p>联系函正文</p>", html);
    }

    @Test
    public void expiredSessionOnApprovalGoesToLogin() throws Exception {
        // The approval screen is started directly with the code and type extras, skipping the
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletionSettlementApprovalActivity.class);
        intent.putExtra("code", "JS-1");
        intent.putExtra("type", "竣工结算");
        CompletionSettlementApprovalActivity act = DetailsScreen.start(CompletionSettlementApprovalActivity.class, intent);
        // Only the Audit reply is overridden, and only for the submit click and its settle.
        try (AutoCloseable a = MallServer.answer("Task.Settlement.Audit", "{\"ret\":10101,\"msg\":\"token失效\",\"data\":null}")) {
            act.findViewById(R.id.activity_please_pay_commit_submit).performClick();
            MallServer.settle();
        }
        // Submit posts status "1". A 10101 reply to it clears the session and starts
        // LoginActivity.
        assertEquals("1", MallServer.last("Task.Settlement.Audit").form.get("status"));
        assertTrue(Session.cleared(act));
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
