/*
 * Tests the shut-date dialog together with its reason editor. The dialog is given one selected day
 * and refuses to submit until that day has a reason. The reason control opens
 * editor_shut_why_Activity, which refuses to save while a day's reason is empty. Once a reason is
 * saved, submitting posts SetShutDate with the eid, the project and add_dates, and the dialog
 * closes.
 */
package com.example.tjhd.multiple_projects.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.multiple_projects.editor_shut_why_Activity;
import com.fenlenor.shop.MallServer;
import com.wz.caldroid.date_bean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class set_shut_date_DialogTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aShutDayNeedsItsReasonFromTheEditorThenTheDatesArePosted() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<date_bean> days = new ArrayList<>();
        days.add(new date_bean("2026-03-05", "", true, true)); // a day the calendar added
        // The dialog takes its host activity, the selected days, eid, project id and title. A
        // plain Activity is enough as the host.
        set_shut_date_Dialog dialog = new set_shut_date_Dialog(host, days, Session.EID, "p-301", "设置停工日期");
        dialog.show();
        assertEquals("设置停工日期", ((TextView) dialog.findViewById(R.id.add_date_dialog_title)).getText().toString());
        // Submitting before any reason is written is refused.
        dialog.findViewById(R.id.add_date_dialog_button).performClick();
        assertEquals("请填写停工原因", ShadowToast.getTextOfLatestToast());

        // The reason control starts the editor from the host. That very intent is used to build
        // the editor, so it sees the same days.
        dialog.findViewById(R.id.add_date_dialog_edit_reason).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(editor_shut_why_Activity.class.getName(), intent.getComponent().getClassName());
        editor_shut_why_Activity editor = Robolectric.buildActivity(editor_shut_why_Activity.class, intent).setup().get();
        LinearLayout rows = editor.findViewById(R.id.activity_editor_shut_why_linear);
        assertEquals("2026-03-05", ((TextView) rows.getChildAt(0).findViewById(R.id.adapter_editor_shut_why_date)).getText().toString());
        editor.findViewById(R.id.activity_editor_shut_why_button).performClick();
        // The toast names the day that lacks a reason, here 2026-03-05.
        assertEquals("请填写2026-03-05的停工原因", ShadowToast.getTextOfLatestToast());
        ((EditText) rows.getChildAt(0).findViewById(R.id.adapter_editor_shut_why_edit)).setText("暴雨");
        editor.findViewById(R.id.activity_editor_shut_why_button).performClick();
        MallServer.settle();

        // After the editor saves, the dialog's submit is tried again; the test expects the saved
        // reason to reach the dialog with no further step.
        dialog.findViewById(R.id.add_date_dialog_button).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("V3En.Task.SetShutDate").form;
        assertEquals(Session.EID, form.get("eid"));
        assertEquals("p-301", form.get("project_id"));
        // add_dates is a JSON object that maps each day to its reason.
        assertEquals("{\"2026-03-05\":\"暴雨\"}", form.get("add_dates"));
        assertFalse(dialog.isShowing());
    }
}
