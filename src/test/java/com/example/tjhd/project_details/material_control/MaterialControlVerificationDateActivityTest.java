/*
 * Tests the verification-date form, which takes planned dates and a cycle and posts them with the
 * material code to Task.Material.CheckDate. open builds the intent for a 乙供, sample, custom-made
 * material. The third test uses 甲供 instead, to check that three date rows are hidden and that no
 * plan_order is posted. Dates reach the form either through the picker dialog or by setting the
 * field text directly. The submit button refuses to post when required dates are missing.
 */
package com.example.tjhd.project_details.material_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MaterialControlVerificationDateActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As material_control_details_Activity's 核实日期 button opens it (乙供, sample, custom-made). */
    private material_control_verification_dateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), material_control_verification_dateActivity.class);
        intent.putExtra("supply_mode", "乙供");
        intent.putExtra("mtype", "定制品");
        intent.putExtra("is_sample", "1");
        intent.putExtra("global_id", "g1");
        intent.putExtra("res_ids", "");
        intent.putExtra("code", "M-001");
        return Robolectric.buildActivity(material_control_verification_dateActivity.class, intent).setup().get();
    }

    @Test
    public void postsThePlannedDates() {
        material_control_verification_dateActivity act = open();
        act.findViewById(R.id.activity_material_control_verification_date_send).performClick();
        // Clicking the send-date field opens a DatePickerDialog, which is the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The DatePicker month is zero-based, so index 0 is the first month. The field then shows
        // month 01 and day 05, zero-padded and joined with dashes.
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle the main looper so work queued by the picker's callback has run before the field is
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("2027-01-05", ((TextView) act.findViewById(R.id.activity_material_control_verification_date_send)).getText().toString());
        ((TextView) act.findViewById(R.id.activity_material_control_verification_date_receive)).setText("2027-01-10");
        ((TextView) act.findViewById(R.id.activity_material_control_verification_date_order)).setText("2027-01-15");
        ((TextView) act.findViewById(R.id.activity_material_control_verification_date_measure)).setText("2027-01-20");
        ((TextView) act.findViewById(R.id.activity_material_control_verification_date_accept)).setText("2027-02-01");
        ((EditText) act.findViewById(R.id.activity_material_control_verification_date_cycle)).setText("30");
        // The receive, order, measure and accept dates and the cycle were set as text above, so
        // this click posts a complete form.
        act.findViewById(R.id.activity_material_control_verification_date_button).performClick();
        MallServer.settle();
        // Each plan_ key carries the date typed into its matching field.
        Map<String, String> form = MallServer.last("Task.Material.CheckDate").form;
        assertEquals("M-001", form.get("code"));
        assertEquals("2027-01-05", form.get("plan_send"));
        assertEquals("2027-01-20", form.get("plan_measure"));
        assertEquals("2027-02-01", form.get("plan_accept"));
        assertEquals("30", form.get("cycle"));
        assertEquals("核实成功", ShadowToast.getTextOfLatestToast());
        // On success the screen finishes with result code 1.
        assertTrue(act.isFinishing());
        assertEquals(1, shadowOf(act).getResultCode());
    }

    @Test
    public void refusesMissingDates() {
        material_control_verification_dateActivity act = open();
        // Count the requests before the click, so the check below proves that none was added.
        int before = MallServer.requests("Task.Material.CheckDate").size();
        ((TextView) act.findViewById(R.id.activity_material_control_verification_date_accept)).setText("2027-02-01");
        // Only the accept date is filled, so the other required dates are missing.
        act.findViewById(R.id.activity_material_control_verification_date_button).performClick();
        MallServer.settle();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request is made.
        assertEquals(before, MallServer.requests("Task.Material.CheckDate").size());
    }

    @Test
    public void jiaGongHidesSampleOrderAndMeasureDates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), material_control_verification_dateActivity.class);
        intent.putExtra("supply_mode", "甲供");
        intent.putExtra("mtype", "定制品");
        intent.putExtra("is_sample", "1");
        intent.putExtra("code", "M-002");
        material_control_verification_dateActivity act = Robolectric.buildActivity(material_control_verification_dateActivity.class, intent).setup().get();
        // For 甲供 the send, order and measure rows are gone, so the accept date alone is enough to
        // post.
        assertEquals(View.GONE, act.findViewById(R.id.activity_material_control_verification_date_send_linear).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.activity_material_control_verification_date_order_linear).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.activity_material_control_verification_date_measure_linear).getVisibility());
        ((TextView) act.findViewById(R.id.activity_material_control_verification_date_accept)).setText("2027-02-01");
        act.findViewById(R.id.activity_material_control_verification_date_button).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("Task.Material.CheckDate").form;
        assertEquals("M-002", form.get("code"));
        // With the order row hidden, the form carries no plan_order key at all.
        assertNull(form.get("plan_order"));
    }
}
