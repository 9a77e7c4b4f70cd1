/*
 * Exercises the construction payment request list reached from the 施工请款 tile, and the screens its
 * row actions open: start a request, reject it, submit a rectification, and view details with a
 * stored file. list() opens the list. action() taps one row action, settles, and returns the next
 * started intent, or null when the action is handled on the list itself. Each test then either
 * starts the returned screen with DetailsScreen.start, or checks the posted request through
 * MallServer.last and the toast shown. MallServer.requests counts are compared before and after to
 * prove that nothing was sent.
 */
package com.example.tjhd.project_details.please_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class Please_pay_list_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens the details screen, taps the 施工请款 tile and starts the list activity from the intent
     * that tap produced.
     */
    private static Please_pay_list_Activity list() {
        Intent intent = DetailsScreen.tap(DetailsScreen.open(), "施工请款");
        return DetailsScreen.start(Please_pay_list_Activity.class, intent);
    }

    /** Taps the action of the request named name; returns the screen it started, if any. */
    private static Intent action(Please_pay_list_Activity act, String name, String action) {
        // Finds the row whose name view shows name, then the action view in that row whose text is
        // action, and clicks it.
        View row = DetailsScreen.row(MallServer.holder(act.findViewById(R.id.activity_please_pay_list_recycler),
                R.id.adapter_please_pay_list_name, name, R.id.adapter_please_pay_list_name));
        MallServer.holder(row, R.id.adapter_please_pay_list_item_tv, action, R.id.adapter_please_pay_list_item_tv).performClick();
        MallServer.settle();
        // Returns null when the click started no activity.
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void payTileListsRequestsWithTheirActions() {
        Please_pay_list_Activity act = list();
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("施工请款"));
        assertTrue(texts.toString(), texts.contains("首付款"));
        assertTrue(texts.toString(), texts.contains("待请款"));
        assertTrue(texts.toString(), texts.contains("审批"));
        assertTrue(texts.toString(), texts.contains("整改"));
        // The list request carries the project's global id g-77, taken from the details screen the
        // tile was tapped on.
        assertEquals("g-77", MallServer.last("V3En.PaymentRequest.GetPaymentRequestList").form.get("global_id"));
    }

    @Test
    public void downPaymentShowsItsDocumentsAndStartsTheRequest() {
        Intent intent = action(list(), "首付款", "请款");
        // 请款 on the down payment opens Please_pay_Activity with request id m-1 instead of posting
        // at once; 进度款 below posts straight from the list.
        assertEquals("m-1", intent.getStringExtra("main_id"));
        Please_pay_Activity act = DetailsScreen.start(Please_pay_Activity.class, intent);
        assertEquals("m-1", MallServer.last("V3En.PaymentRequest.GetPaymentRequestDetail").form.get("id"));
        assertTrue(MallServer.texts(act).toString(), MallServer.texts(act).contains("开工许可证："));
        // The button posts StartPaymentRequest with the same main_id, toasts 已发起请款 and finishes
        // the screen.
        act.findViewById(R.id.activity_please_pay_button).performClick();
        MallServer.settle();
        assertEquals("m-1", MallServer.last("V3En.PaymentRequest.StartPaymentRequest").form.get("main_id"));
        assertEquals("已发起请款", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void otherPaymentStartsFromTheList() {
        Please_pay_list_Activity act = list();
        // 进度款 starts no screen: the list itself posts StartPaymentRequest for m-2.
        assertNull(action(act, "进度款", "请款"));
        assertEquals("m-2", MallServer.last("V3En.PaymentRequest.StartPaymentRequest").form.get("main_id"));
    }

    @Test
    public void paymentNotDueIsRefused() {
        Please_pay_list_Activity act = list();
        // The count taken here must not change, because 结算款 is not yet due and the list only
        // toasts.
        int before = MallServer.requests("V3En.PaymentRequest.StartPaymentRequest").size();
        assertNull(action(act, "结算款", "请款"));
        assertEquals("未到可申请时间", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("V3En.PaymentRequest.StartPaymentRequest").size());
    }

    @Test
    public void approvalPostsTheOpinion() {
        Intent intent = action(list(), "尾款", "审批");
        Please_pay_list_approval_Activity act = DetailsScreen.start(Please_pay_list_approval_Activity.class, intent);
        // Rejecting with an empty opinion only toasts 请输入驳回意见; the opinion is required before
        // AddCommit is posted.
        act.findViewById(R.id.activity_please_pay_commit_reject).performClick();
        assertEquals("请输入驳回意见", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.activity_please_pay_commit_edit)).setText("资料不全");
        act.findViewById(R.id.activity_please_pay_commit_reject).performClick();
        MallServer.settle();
        // A rejection is posted as rec_type 3 with status 2 for request m-3, with the typed
        // opinion as content.
        assertEquals("3", MallServer.last("V3En.PaymentRequest.AddCommit").form.get("rec_type"));
        assertEquals("m-3", MallServer.last("V3En.PaymentRequest.AddCommit").form.get("main_id"));
        assertEquals("2", MallServer.last("V3En.PaymentRequest.AddCommit").form.get("status"));
        assertEquals("资料不全", MallServer.last("V3En.PaymentRequest.AddCommit").form.get("content"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void rectificationPostsItsContent() {
        Intent intent = action(list(), "二期款", "整改");
        Please_pay_list_Change_Activity act = DetailsScreen.start(Please_pay_list_Change_Activity.class, intent);
        int before = MallServer.requests("V3En.PaymentRequest.AddCommit").size();
        // Submitting empty content toasts 请输入整改内容, and the unchanged count after settle shows that
        // nothing was sent.
        act.findViewById(R.id.activity_please_pay_commit_submit).performClick();
        assertEquals("请输入整改内容", ShadowToast.getTextOfLatestToast());
        MallServer.settle();
        assertEquals(before, MallServer.requests("V3En.PaymentRequest.AddCommit").size());
        ((EditText) act.findViewById(R.id.activity_please_pay_commit_edit)).setText("已补充资料");
        act.findViewById(R.id.activity_please_pay_commit_submit).performClick();
        MallServer.settle();
        // A rectification is posted as rec_type 2 for m-4, with the typed text as content.
        assertEquals("2", MallServer.last("V3En.PaymentRequest.AddCommit").form.get("rec_type"));
        assertEquals("m-4", MallServer.last("V3En.PaymentRequest.AddCommit").form.get("main_id"));
        assertEquals("已补充资料", MallServer.last("V3En.PaymentRequest.AddCommit").form.get("content"));
    }

    @Test
    public void detailsShowTheRequest() {
        Intent intent = action(list(), "首付款", "详情");
        Please_pay_list_DetailsActivity act = DetailsScreen.start(Please_pay_list_DetailsActivity.class, intent);
        assertEquals("m-1", MallServer.last("V3En.PaymentRequest.GetPaymentRequestDetail").form.get("id"));
        List<String> texts = MallServer.texts(act);
        // The details title puts the request name in full-width brackets after 详情.
        assertTrue(texts.toString(), texts.contains("详情（首付款）"));
        assertTrue(texts.toString(), texts.contains("开工许可证："));
    }

    @Test
    public void storedFileShowsAndOpensWithTheHost() {
        Intent intent = action(list(), "首付款", "详情");
        Please_pay_list_DetailsActivity act = DetailsScreen.start(Please_pay_list_DetailsActivity.class, intent);
        // Locates the details row named 开工许可证：, whose content holds a stored file.
        View row = MallServer.holder(act.findViewById(R.id.activity_please_pay_list_details_recycler),
                R.id.adapter_please_pay_details_item_name, "开工许可证：", R.id.adapter_please_pay_details_item_content);
        // A stored file shows 查看 in place of its value; clicking the row starts an ACTION_VIEW
        // intent on the file's URL.
        assertEquals("查看", ((TextView) row.findViewById(R.id.adapter_please_pay_details_item_content)).getText().toString());
        row.performClick();
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://oss.example/start.pdf", view.getDataString());
    }
}
