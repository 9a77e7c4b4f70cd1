/*
 * Covers the cost-bill detail screen opened from a 成本确认 message. The tests check the detail
 * request, the rendered bill and the confirm action through its dialog. Canned replies then show a
 * confirmed bill, an expired session that sends the user to login, and a server error whose msg
 * becomes a toast. Each canned reply lasts only for its try block.
 */
package com.example.tjhd.cost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Cost_details_ActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As MessageActivity_one_Adapter opens a 成本确认 message. */
    private Cost_details_Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Cost_details_Activity.class);
        intent.putExtra("id", "b-9");
        intent.putExtra("mEid", "e-2001");
        Cost_details_Activity act = Robolectric.buildActivity(Cost_details_Activity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void showsTheBillAndConfirmsIt() {
        Cost_details_Activity act = open();
        Map<String, String> asked = MallServer.last("V3En.Bill.GetBillDetail").form;
        assertEquals("b-9", asked.get("qa_id"));
        assertEquals("e-2001", asked.get("eid"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("CB-2026-09") && texts.contains("钢筋用量核对") && texts.contains("一号楼精装"));
        assertTrue(texts.toString(), texts.contains("张三") && texts.contains("李四") && texts.contains("王五"));
        assertTrue(texts.toString(), texts.contains("汇总表,  甲供") && texts.contains("第三季度成本核对"));
        // The title row stays hidden for this bill.
        assertEquals(View.GONE, act.findViewById(R.id.activity_cost_details_title_linear).getVisibility());

        act.findViewById(R.id.activity_cost_details_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In the dialog the negative button is the one that confirms: it posts AddCommit with
        // status "30" and rec_type "10".
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("V3En.Bill.AddCommit").form;
        assertEquals("b-9", form.get("qa_id"));
        assertEquals("30", form.get("status"));
        assertEquals("10", form.get("rec_type"));
        // After a successful commit the screen sets result code 6 for the message list that opened
        // it.
        assertEquals(6, shadowOf(act).getResultCode());
    }

    @Test
    public void aConfirmedBillShowsWhoConfirmed() throws Exception {
        // A reply for a bill already in status "30", with a confirmer and a commit record. The
        // screen should then show 已确认 and hide the button row.
        String confirmed = "{\"ret\":200,\"msg\":\"\",\"data\":{\"projectinfo\":{\"name\":\"一号楼精装\",\"address\":\"上海浦东\"},"
                + "\"userinfo\":{\"create\":[{\"name\":\"张三\"}],\"confirm\":[{\"uid\":\"u-1001\",\"name\":\"李四\"}]},"
                + "\"commitinfo\":[{\"name\":\"李四\",\"atime\":\"2026-12-02 10:00:00\"}],"
                + "\"baseinfo\":{\"extdata\":\"\",\"reasons\":\"\",\"wpsdata\":\"\",\"code\":\"CB-2026-09\",\"publish_time\":\"2026-12-01 09:30:00\",\"content\":\"钢筋用量核对\",\"status\":\"30\",\"confirm_arrive_time\":\"\"}}}";
        // The canned reply holds only until the try block closes, so later tests get the stub's
        // default reply again.
        try (AutoCloseable a = MallServer.answer("V3En.Bill.GetBillDetail", confirmed)) {
            Cost_details_Activity act = open();
            List<String> texts = MallServer.texts(act);
            assertTrue(texts.toString(), texts.contains("已确认") && texts.contains("确认人："));
            assertEquals(View.GONE, act.findViewById(R.id.activity_cost_details_button_linear).getVisibility());
        }
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        // ret 10101 means the login has expired: the session is cleared and LoginActivity is
        // started.
        try (AutoCloseable a = MallServer.answer("V3En.Bill.GetBillDetail", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            Cost_details_Activity act = open();
            assertTrue(Session.cleared(act));
            assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void serverMessageShown() throws Exception {
        // Any other non-200 ret shows the server's msg as a toast.
        try (AutoCloseable a = MallServer.answer("V3En.Bill.GetBillDetail", "{\"ret\":403,\"msg\":\"无权查看成本单\",\"data\":null}")) {
            open();
            assertEquals("无权查看成本单", ShadowToast.getTextOfLatestToast());
        }
    }
}
