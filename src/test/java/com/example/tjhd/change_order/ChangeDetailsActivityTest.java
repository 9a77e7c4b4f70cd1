package com.example.tjhd.change_order;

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

@RunWith(RobolectricTestRunner.class)
public class ChangeDetailsActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As todo_fragment_Adapter opens a change-order to-do (case 4). */
    private ChangeDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeDetailsActivity.class);
        intent.putExtra("code", "BG-2026-007");
        intent.putExtra("xm_id", "p-77");
        intent.putExtra("mEid", "e-2001");
        intent.putExtra("mglobal_id", "g1");
        ChangeDetailsActivity act = Robolectric.buildActivity(ChangeDetailsActivity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void showsTheOrderAndOpensEditAndApproval() {
        ChangeDetailsActivity act = open();
        assertEquals("g1", MallServer.last("Task.Settlement.ChangeSwitch").form.values().contains("g1") ? "g1" : null);
        assertEquals("BG-2026-007", MallServer.last("Task.Change.Item").form.get("code"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("变更(洽商)单信息") && texts.contains("BG-2026-007"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.but_change_details_EDIT).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.but_change_details_CONFIRM).getVisibility());

        act.findViewById(R.id.but_change_details_EDIT).performClick();
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(NewChangeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("type"));
        assertEquals("F-1", edit.getStringExtra("flow_code"));

        act.findViewById(R.id.but_change_details_AUDIT).performClick();
        Intent audit = shadowOf(act).getNextStartedActivity();
        assertEquals(EngApprovalActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals("BG-2026-007", audit.getStringExtra("code"));
        assertEquals(1, audit.getIntExtra("ratio", 0));
    }

    @Test
    public void recallPostsTheStatus() {
        ChangeDetailsActivity act = open();
        act.findViewById(R.id.but_change_details_RECALL).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MallServer.settle();
        assertEquals("1", MallServer.last("Task.Change.ChangeStatus").form.get("status"));
        assertEquals("BG-2026-007", MallServer.last("Task.Change.ChangeStatus").form.get("code"));
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        try (AutoCloseable a = MallServer.answer("Task.Settlement.ChangeSwitch", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            ChangeDetailsActivity act = open();
            assertTrue(Session.cleared(act));
            assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void serverMessageShown() throws Exception {
        try (AutoCloseable a = MallServer.answer("Task.Change.Item", "{\"ret\":404,\"msg\":\"变更单不存在\",\"data\":null}")) {
            open();
            assertEquals("变更单不存在", ShadowToast.getTextOfLatestToast());
        }
    }
}
