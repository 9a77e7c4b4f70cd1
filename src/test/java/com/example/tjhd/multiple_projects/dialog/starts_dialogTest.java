/*
 * Tests the completion flow from the main list's second project row. The button first posts
 * ProStatus with check true, then shows a starts_dialog that refuses to confirm with no date, or
 * with a date earlier than the start. A date is chosen through an alert dialog holding a
 * DatePicker. A later date is posted as real_end with status 2 and no check field, and the dialog
 * closes.
 */
package com.example.tjhd.multiple_projects.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class starts_dialogTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Depth-first search that finds the picker by type rather than by id; it returns the first
     * DatePicker found, or null when there is none.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void finishingAProjectPreChecksThenPostsTheDatePickedBeforeStart() {
        MainActivity main = ListRows.main();
        // Row 1 is project g-302. Its completion button posts the pre-check before any dialog is
        // shown.
        ListRows.row(main, 1).findViewById(R.id.adapter_multiple_project_completion_button).performClick();
        MallServer.settle();
        Map<String, String> check = MallServer.last("V3En.Polymerized.ProStatus").form;
        assertEquals("g-302", check.get("global_id"));
        assertEquals("true", check.get("check"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof starts_dialog);
        assertEquals("是否确认竣工？", ((TextView) dialog.findViewById(R.id.starts_dialog_title)).getText().toString());

        // Confirming before a date is chosen is refused.
        dialog.findViewById(R.id.starts_dialog_button1).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        // the picker (CustomDatePicker): a day before the start is refused
        dialog.findViewById(R.id.starts_dialog_linear).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // updateDate takes zero-based months, so (2026, 0, 2) is 2 January 2026 and shows as
        // 2026-01-02. The dialog refuses this date as earlier than the start.
        datePicker(picker.getWindow().getDecorView()).updateDate(2026, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's work reach the dialog's time text
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-01-02", ((TextView) dialog.findViewById(R.id.starts_dialog_time)).getText().toString());
        dialog.findViewById(R.id.starts_dialog_button1).performClick();
        assertEquals("竣工时间不得早于开工时间", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.starts_dialog_linear).performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        // Month 1 is February, so (2026, 1, 20) is posted as real_end 2026-02-20.
        datePicker(picker.getWindow().getDecorView()).updateDate(2026, 1, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.starts_dialog_button1).performClick();
        MallServer.settle();
        Map<String, String> done = MallServer.last("V3En.Polymerized.ProStatus").form;
        assertEquals("2", done.get("status"));
        assertEquals("2026-02-20", done.get("real_end"));
        assertEquals(null, done.get("check"));
        assertFalse(dialog.isShowing());
    }
}
