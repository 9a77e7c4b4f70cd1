/*
 * Drives the completion-acceptance receipt screen under Robolectric against MallServer. JUnit runs
 * login() before each test, so open() always starts with a logged-in session. open() passes a bill
 * code and tag in the Intent and settles, so the screen shows the loaded bill. One test then
 * submits an edited description and checks the posted update form, the toast and that the screen
 * finishes. The other submits blanks and checks that no update request was added.
 */
package com.example.tjhd.project_details.completion_acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class ReceiptSubmitActivityTest {
    static {
        // Runs once when the class loads, ahead of every @Before and test method.
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As fragment_project_details' ComplectedVerify puts it for a project manager: the answer's data as code. */
    private ReceiptSubmitActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptSubmitActivity.class);
        intent.putExtra("code", "CB-001");
        intent.putExtra("tag", "竣工验收");
        ReceiptSubmitActivity act = Robolectric.buildActivity(ReceiptSubmitActivity.class, intent).setup().get();
        // Settling here lets pending requests answer, so the status and description the tests read
        // come from the loaded bill.
        MallServer.settle();
        return act;
    }

    @Test
    public void showsTheBillAndPostsTheDescription() {
        ReceiptSubmitActivity act = open();
        assertEquals("待验收", ((TextView) act.findViewById(R.id.activity_receipt_submit_status)).getText().toString());
        EditText edit = act.findViewById(R.id.activity_receipt_submit_content);
        assertEquals("门店装修完成", edit.getText().toString());
        edit.setText("已全部整改完毕");
        act.findViewById(R.id.activity_receipt_submit_button).performClick();
        MallServer.settle();
        // The update must carry the code given in the Intent extras, so the screen has to forward
        // that extra unchanged.
        assertEquals("CB-001", MallServer.last("V3Tj.CompletedBills.Update").form.get("code"));
        assertEquals("已全部整改完毕", MallServer.last("V3Tj.CompletedBills.Update").form.get("content"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void refusesAnEmptyDescription() {
        ReceiptSubmitActivity act = open();
        // Counts the update requests already recorded, so the check below proves this click added
        // none, whatever earlier tests posted.
        int before = MallServer.requests("V3Tj.CompletedBills.Update").size();
        ((EditText) act.findViewById(R.id.activity_receipt_submit_content)).setText("  ");
        // The field holds only spaces, so the screen must trim before its emptiness check; the
        // click is then refused with a toast.
        act.findViewById(R.id.activity_receipt_submit_button).performClick();
        MallServer.settle();
        assertEquals("请填写说明", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("V3Tj.CompletedBills.Update").size());
    }
}
