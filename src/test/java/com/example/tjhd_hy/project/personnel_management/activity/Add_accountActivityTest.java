/*
 * Fills the add-member form on Add_accountActivity and presses its button. Valid input sends
 * Enterprise.User.Insert with the name, the phone, and the mFrame_id extra as frame_id, and the
 * screen then finishes. A missing name or a short phone is refused with a toast, and no request is
 * sent.
 */
package com.example.tjhd_hy.project.personnel_management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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

/** Add a member by name and phone (from Invite_members_Activity's first way). */
@RunWith(RobolectricTestRunner.class)
public class Add_accountActivityTest {
    static {
        MallServer.get();
    }

    private Add_accountActivity activity;

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Add_accountActivity.class);
        intent.putExtra("mType", "甲方");
        intent.putExtra("mFrame_id", "31");
        activity = Robolectric.buildActivity(Add_accountActivity.class, intent).setup().get();
    }

    /**
     * Sets both fields, presses the button and settles. Every call therefore leaves any request it
     * caused already answered before the caller checks.
     */
    private void enter(String name, String phone) {
        ((EditText) activity.findViewById(R.id.activity_add_account_name)).setText(name);
        ((EditText) activity.findViewById(R.id.activity_add_account_phone)).setText(phone);
        activity.findViewById(R.id.activity_add_account_button).performClick();
        MallServer.settle();
    }

    @Test
    public void postsTheMemberToTheDepartment() {
        enter("孙七", "13500000001");
        assertEquals("孙七", MallServer.last("Enterprise.User.Insert").form.get("nickname"));
        assertEquals("13500000001", MallServer.last("Enterprise.User.Insert").form.get("phone"));
        assertEquals("31", MallServer.last("Enterprise.User.Insert").form.get("frame_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesAMissingNameOrABadPhone() {
        // The test counts requests because last() would still return an earlier Insert. An
        // unchanged count proves that neither refused entry was posted.
        int before = MallServer.requests("Enterprise.User.Insert").size();
        enter("", "13500000001");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // A 7-digit phone is refused with a toast asking for a correct phone number, even though a
        // name is present.
        enter("孙七", "1350000");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("Enterprise.User.Insert").size());
    }
}
