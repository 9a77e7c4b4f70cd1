/*
 * Tests the owner's department list, which serves two mine-tab entries chosen by the type extra.
 * With 企业账户管理 a row tap opens that department's members; with 企业二维码 a row tap opens its invite
 * code. Both tests go through open, which passes RW permission and lets the first list load settle
 * before asserting.
 */
package com.example.tjhd.enterprise_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.enterprise_registration.add_person.add_person_Activity;
import com.example.tjhd.workers_management.InviteWorkersCodeActivity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The owner's departments (from the mine tab's 企业账户管理 and 企业二维码 entries). */
@RunWith(RobolectricTestRunner.class)
public class management_user_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private management_user_Activity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), management_user_Activity.class);
        intent.putExtra("mQyzhgl_qx", "RW");
        intent.putExtra("type", type);
        management_user_Activity activity = Robolectric.buildActivity(management_user_Activity.class, intent).setup().get();
        MallServer.settle();
        return activity;
    }

    @Test
    public void listsTheDepartmentsAndOpensOnesMembers() {
        management_user_Activity activity = open("企业账户管理");
        // The entry's label is shown as the title along with every department name.
        assertTrue(MallServer.texts(activity).containsAll(java.util.Arrays.asList("企业账户管理", "工程部", "采购部")));
        ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.activity_mine_list_recycler)).getChildAt(0).performClick();
        // Row 0 is department 31, so its members screen gets mFrame_id 31, the owner-side type 甲方
        // and the permission passed on unchanged.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(add_person_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("mFrame_id"));
        assertEquals("甲方", next.getStringExtra("type"));
        assertEquals("RW", next.getStringExtra("mQyzhgl_qx"));
    }

    @Test
    public void theCodeEntryOpensTheDepartmentsCode() {
        // Row 1 is tapped to show that the code belongs to the tapped row: its frame id is 32, not
        // row 0's 31.
        management_user_Activity activity = open("企业二维码");
        ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.activity_mine_list_recycler)).getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteWorkersCodeActivity.class.getName(), next.getComponent().getClassName());
        // The code opens with QR business type 3, the same value a department's invite carries in
        // add_person_ActivityTest.
        assertEquals("3", next.getStringExtra("QrCode_Business_type"));
        assertEquals("32", next.getStringExtra("mFrame_id"));
    }
}
