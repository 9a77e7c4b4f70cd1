/*
 * Tests the material details screen. open builds the intent the way the fragment rows and
 * daily-state rows do, sets the screen up, and settles so Task.Material.Item has answered. The
 * first test checks the loaded fields and that the 核实日期 button forwards supply mode, type, sample
 * flag and code to the verification screen. The second withdraws the material through a confirm
 * dialog. The third replaces the item reply to cover an expired session.
 */
package com.example.tjhd.project_details.material_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialControlDetailsActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As material_control_fragment's row and materialDailyStateActivity's row open it. */
    private material_control_details_Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), material_control_details_Activity.class);
        intent.putExtra("code", "M-001");
        intent.putExtra("project_name", "一号楼");
        intent.putExtra("address", "上海");
        intent.putExtra("global_id", "g1");
        // Here duty is a JSON array of role names, not the plain string the control screen
        // receives.
        intent.putExtra("duty", "[\"项目经理\"]");
        // mType is empty, unlike the tab name that the samples page passes.
        intent.putExtra("mType", "");
        material_control_details_Activity act = Robolectric.buildActivity(material_control_details_Activity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void showsTheMaterialAndOpensVerification() {
        material_control_details_Activity act = open();
        assertEquals("M-001", MallServer.last("Task.Material.Item").form.get("code"));
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("材料追踪信息") && texts.contains("待核实"));
        assertTrue(texts.toString(), texts.contains("一号楼") && texts.contains("2026-12-01") && texts.contains("张三"));
        Button button = act.findViewById(R.id.activity_material_control_details_button);
        // The button's label follows the loaded state; with this reply it offers date
        // verification.
        assertEquals("核实日期", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(material_control_verification_dateActivity.class.getName(), next.getComponent().getClassName());
        // These extras come from the Item reply, since the launch intent holds only the code among
        // them.
        assertEquals("乙供", next.getStringExtra("supply_mode"));
        assertEquals("定制品", next.getStringExtra("mtype"));
        assertEquals("1", next.getStringExtra("is_sample"));
        assertEquals("M-001", next.getStringExtra("code"));
    }

    @Test
    public void withdrawPostsCancel() {
        material_control_details_Activity act = open();
        View delete = act.findViewById(R.id.activity_material_control_details_delete);
        // The withdraw control must be visible in this state before it can be clicked.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button sends the cancel request; settling lets that request reach the
        // server.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MallServer.settle();
        assertEquals("M-001", MallServer.last("Task.Material.Cancel").form.get("code"));
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        try (AutoCloseable a = MallServer.answer("Task.Material.Item", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            material_control_details_Activity act = open();
            assertTrue(Session.cleared(act));
            assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
