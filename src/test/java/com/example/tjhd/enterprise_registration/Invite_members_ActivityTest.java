/*
 * Tests the invite screen reached from a partner's member list. The open helper follows the real
 * path: it builds add_person_Activity for a partner, taps its add button and starts
 * Invite_members_Activity from the Intent that tap produced. tap clicks one of the four entries
 * and returns the Intent it started. The second test posts a scan result on the EventBus default
 * bus and expects a QrCode.Scan request, after which the screen finishes.
 */
package com.example.tjhd.enterprise_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.enterprise_registration.add_person.add_person_Activity;
import com.example.tjhd.workers_management.InviteWorkersCodeActivity;
import com.example.tjhd_hy.project.personnel_management.activity.Add_accountActivity;
import com.example.tjhd_hy.project.personnel_management.activity.Add_addressBookActivity;
import com.fenlenor.shop.MallServer;
import com.yzq.zxinglibrary.bean.code_my_event;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Invite members (opened from a partner's members): its four ways, and a scanned person added. */
@RunWith(RobolectricTestRunner.class)
public class Invite_members_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private Invite_members_Activity open() {
        // json carries the partner's eid and name, while partner_eid repeats the eid as a separate
        // extra and joined is 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), add_person_Activity.class);
        intent.putExtra("json", "{\"partner_eid\":\"e-3001\",\"name\":\"中建三局\"}");
        intent.putExtra("mQyzhgl_qx", "RW");
        intent.putExtra("type", "施工方管理");
        intent.putExtra("joined", "1");
        intent.putExtra("partner_eid", "e-3001");
        add_person_Activity members = Robolectric.buildActivity(add_person_Activity.class, intent).setup().get();
        MallServer.settle();
        members.findViewById(R.id.activity_mine_list_add).performClick();
        Intent invite = shadowOf(members).getNextStartedActivity();
        // Building from the captured Intent rather than a new one means any extra that
        // add_person_Activity fails to pass on shows up as a failed assertion below.
        return Robolectric.buildActivity(Invite_members_Activity.class, invite).setup().get();
    }

    private static Intent tap(Invite_members_Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the start it returns, so as long as each click starts one
        // activity, each call sees only the Intent of its own click.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachWayOpensItsScreenForThePartner() {
        Invite_members_Activity activity = open();
        // The from-my-unit entry must be visible for a partner opened with joined 1 before it can
        // be tapped.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_invite_members_linaer2).getVisibility());
        Intent next = tap(activity, R.id.activity_invite_members_linaer1);
        assertEquals(Add_accountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e-3001", next.getStringExtra("partner_eid"));
        // The partner's type label is passed on under a different key, mType.
        assertEquals("施工方管理", next.getStringExtra("mType"));

        next = tap(activity, R.id.activity_invite_members_linaer2);
        assertEquals(Synchronizes_person_list_Activity.class.getName(), next.getComponent().getClassName());
        // Synchronizes_person_list_Activity receives the joined flag unchanged, which is how it
        // tells the partner case from the department case.
        assertEquals("1", next.getStringExtra("joined"));

        next = tap(activity, R.id.activity_invite_members_linaer4);
        assertEquals(Add_addressBookActivity.class.getName(), next.getComponent().getClassName());

        next = tap(activity, R.id.activity_invite_members_linaer3);
        assertEquals(InviteWorkersCodeActivity.class.getName(), next.getComponent().getClassName());
        // For a partner the QR business type is 4, whereas a department's member list passes 3 in
        // add_person_ActivityTest; the partner's eid travels with it.
        assertEquals("4", next.getStringExtra("QrCode_Business_type"));
        assertEquals("e-3001", next.getStringExtra("partner_eid"));
    }

    @Test
    public void aScannedPersonIsInvited() {
        Invite_members_Activity activity = open();
        // The scan result arrives as JSON in the event; only type and scan_uid hold values, and
        // scan_uid must reach the request unchanged.
        EventBus.getDefault().post(new code_my_event("{\"invite_group_id\":\"\",\"new_eid\":\"\",\"company\":\"\","
                + "\"type\":\"1\",\"scan_uid\":\"u-77\",\"invite_eid\":\"\"}"));
        MallServer.settle();
        assertEquals("u-77", MallServer.last("V3En.QrCode.Scan").form.get("scan_uid"));
        // After the scan request the screen closes itself rather than waiting for the user.
        assertTrue(activity.isFinishing());
    }
}
