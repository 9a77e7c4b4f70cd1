/*
 * Robolectric tests for Util. They cover the confirm dialog handing the tapped button's text to
 * its listener, and the day-comparison codes. They also cover thousands grouping with blank and
 * "null" input, and the password rule of length, digit and letter.
 */
package com.example.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The platform's shared confirm dialog and the number, date and password rules its screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    static {
        MallServer.get();
    }

    @Test
    public void theConfirmDialogHandsTheTappedButtonToTheListener() {
        // A real activity, set up through Robolectric, gives the dialog a window to show in.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> taps = new ArrayList<>();
        // As the screens call it: show, then set the listener.
        Util.show_button_Dialog(act, "取消收藏，将会从收藏夹移除该项目，是否继续？", "确认", "取消", "");
        Util.setOnButtonClickListener(taps::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消收藏，将会从收藏夹移除该项目，是否继续？",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's queued work before the next dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();

        Util.show_button_Dialog(act, "撤回后将无法恢复数据，是否撤回?", "是", "否", "");
        Util.setOnButtonClickListener(taps::add);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener receives the button's label: "确认" from the first dialog's positive button,
        // "否" from the second's negative one.
        assertEquals(java.util.Arrays.asList("确认", "否"), taps);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dayComparisonTellsBeforeSameAndAfterByDayAndZeroForUnreadable() {
        // Only the day counts: 1 means the first date is later, 2 the same day whatever the time,
        // 3 earlier, and 0 unreadable input.
        assertEquals(1, Util.getTimeCompareSize("2026-12-17", "2026-12-16 23:59:59"));
        assertEquals(2, Util.getTimeCompareSize("2026-12-17 08:00:00", "2026-12-17"));
        assertEquals(3, Util.getTimeCompareSize("2026-12-17", "2026-12-18"));
        assertEquals(0, Util.getTimeCompareSize("", "2026-12-18"));
    }

    @Test
    public void formatNumberGroupsThousandsAndLeavesBlankOrNullEmpty() {
        // Two decimals are always shown, so 1234567.8 becomes "1,234,567.80".
        assertEquals("1,234,567.80", Util.FormatNumber("1234567.8"));
        assertEquals("", Util.FormatNumber(""));
        // The literal text "null" is treated like an empty value.
        assertEquals("", Util.FormatNumber("null"));
        assertEquals("", Util.FormatNumber(null));
    }

    @Test
    public void aPasswordNeedsEightToSixteenCharactersWithADigitAndALetter() {
        assertTrue(Util.Verify_password("abc12345"));
        assertFalse(Util.Verify_password("abcdefgh"));
        assertFalse(Util.Verify_password("12345678"));
        // "abc1234" has 7 characters and the next has 17, one past each bound; the last is
        // rejected for its space.
        assertFalse(Util.Verify_password("abc1234"));
        assertFalse(Util.Verify_password("abc123456789abcde"));
        assertFalse(Util.Verify_password("abc 12345"));
    }
}
