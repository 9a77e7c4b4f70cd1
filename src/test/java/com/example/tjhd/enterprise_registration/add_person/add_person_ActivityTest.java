/*
 * Tests the member list of one department opened from the owner's side, with type 甲方, joined 0 and
 * frame 31. It checks the UserFrame.User request and the members shown. With RW permission, the
 * add button starts Invite_members_Activity carrying the department's details; with R the button
 * is not visible.
 */
package com.example.tjhd.enterprise_registration.add_person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.enterprise_registration.Invite_members_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The members of a department or partner, and inviting more. */
@RunWith(RobolectricTestRunner.class)
public class add_person_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * auth is stored under mQyzhgl_qx; RW and R are the two values these tests use, and settle
     * lets the member request answer before asserting.
     */
    private add_person_Activity open(String auth) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), add_person_Activity.class);
        intent.putExtra("json", "{\"id\":\"31\",\"name\":\"工程部\"}");
        intent.putExtra("mQyzhgl_qx", auth);
        intent.putExtra("type", "甲方");
        intent.putExtra("joined", "0");
        intent.putExtra("mFrame_id", "31");
        add_person_Activity activity = Robolectric.buildActivity(add_person_Activity.class, intent).setup().get();
        MallServer.settle();
        return activity;
    }

    @Test
    public void listsTheMembersAndInvitesMore() {
        add_person_Activity activity = open("RW");
        // Both the json id and mFrame_id are 31, so either source yields the frame_id checked
        // here.
        assertEquals("31", MallServer.last("V3En.UserFrame.User").form.get("frame_id"));
        assertTrue(MallServer.texts(activity).containsAll(java.util.Arrays.asList("工程部", "张三", "13700000001")));
        activity.findViewById(R.id.activity_mine_list_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Invite_members_Activity.class.getName(), next.getComponent().getClassName());
        // The invite screen receives the type, frame id, QR business type and department name it
        // needs to offer its ways of inviting.
        assertEquals("甲方", next.getStringExtra("type"));
        assertEquals("31", next.getStringExtra("mFrame_id"));
        // A department invite passes QR business type 3, while a partner invite in
        // Invite_members_ActivityTest passes 4; mEname comes from the name in the json extra.
        assertEquals("3", next.getStringExtra("QrCode_Business_type"));
        assertEquals("工程部", next.getStringExtra("mEname"));
    }

    @Test
    public void noInviteWithoutWriteAuth() {
        add_person_Activity activity = open("R");
        // Only VISIBLE is ruled out, so both GONE and INVISIBLE satisfy this check.
        assertFalse(activity.findViewById(R.id.activity_mine_list_add).getVisibility() == View.VISIBLE);
    }
}
