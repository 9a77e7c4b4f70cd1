/*
 * Tests the team refusal dialog opened from the first project row of the main list. Submitting
 * without a reason shows a toast and posts nothing. With a reason, it posts SetResult for project
 * p-301 with status 4 and the reason as remark, closes, and the project list is requested again.
 */
package com.example.tjhd.multiple_projects.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.multiple_projects.ListRows;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TeamRefusedDialogTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void refusingTheTeamNeedsAReasonAndPostsIt() {
        MainActivity main = ListRows.main();
        // Row 0 of the main list is project p-301, whose refuse button opens this dialog.
        ListRows.row(main, 0).findViewById(R.id.adapter_multiple_project_refused_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TeamRefusedDialog);
        // The SetResult count before the empty submit must be unchanged afterwards, which shows
        // that no request left.
        int before = MallServer.requests("V3En.BmpProject.SetResult").size();
        dialog.findViewById(R.id.dialog_team_refused_submit).performClick();
        assertEquals("请输入工队拒绝原因", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("V3En.BmpProject.SetResult").size());

        ((EditText) dialog.findViewById(R.id.dialog_team_refused_content)).setText("报价过高");
        // The ProList count is taken before the submit so the test can show that the list is
        // fetched again after a refusal.
        int lists = MallServer.requests("V3En.Polymerized.ProList").size();
        dialog.findViewById(R.id.dialog_team_refused_submit).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("V3En.BmpProject.SetResult").form;
        assertEquals(Session.EID, form.get("eid"));
        assertEquals("p-301", form.get("project_id"));
        assertEquals("4", form.get("status"));
        assertEquals("报价过高", form.get("remark"));
        assertFalse(dialog.isShowing());
        assertTrue(MallServer.requests("V3En.Polymerized.ProList").size() > lists);
    }
}
