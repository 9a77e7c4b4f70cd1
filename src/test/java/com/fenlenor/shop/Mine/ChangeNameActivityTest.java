/*
 * Tests for the nickname screen opened from the settings row. A valid name is trimmed, posted with
 * the token, stored under "nickname" in the "tjhdshop" preferences and acknowledged by a toast,
 * and then the screen finishes. Names too long or too short after trimming get a toast, send no
 * request and leave the screen open.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeNameActivityTest {

    @Before
    public void setUp() {
        AccountSession.logIn();
    }

    private static ChangeNameActivity open() {
        SettingActivity settings = SettingActivityTest.open();
        settings.findViewById(R.id.rela_name).performClick();
        return Robolectric.buildActivity(ChangeNameActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void savesTheNewNickname() {
        ChangeNameActivity activity = open();
        EditText name = activity.findViewById(R.id.act_change_name_ed);
        // The field is prefilled with the session's current nickname.
        assertEquals("老张", name.getText().toString());

        // The surrounding spaces must not reach the server or the stored preference, so the name
        // is trimmed before both.
        name.setText(" 张工长 ");
        activity.findViewById(R.id.act_change_name_button).performClick();
        MallServer.idleUntil(activity::isFinishing);

        assertEquals("张工长", MallServer.last("Enterprise.User.SetNickname").form.get("nickname"));
        assertEquals("tk-7", MallServer.last("Enterprise.User.SetNickname").form.get("token"));
        assertEquals("张工长", activity.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).getString("nickname", ""));
        assertEquals("昵称修改成功", AccountSession.toast());
    }

    @Test
    public void nicknameMustHaveTwoToSixteenCharacters() {
        // Finishes pending calls and clears the recorded requests, so the later null check sees
        // only calls made by this test.
        MallServer.settle();
        MallServer.get().clear();
        ChangeNameActivity activity = open();
        EditText name = activity.findViewById(R.id.act_change_name_ed);
        // The first name has 17 characters and is refused as too long; the second trims to one
        // character and is refused as too short, which shows the length is counted after trimming.
        String[][] cases = {{"一二三四五六七八九十一二三四五六七", "昵称太长"}, {"  张  ", "昵称太短"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            MallServer.nextToast();
            activity.findViewById(R.id.act_change_name_button).performClick();
            assertEquals(c[1], AccountSession.toast());
        }
        MallServer.settle();
        assertNull(MallServer.last("Enterprise.User.SetNickname"));
        assertFalse(activity.isFinishing());
        // A refused name stays in the field rather than being cleared.
        assertTrue(name.getText().length() > 0);
    }
}
