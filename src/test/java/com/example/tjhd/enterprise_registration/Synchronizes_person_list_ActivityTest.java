/*
 * Tests the list of one's own enterprise people used to add members elsewhere. A single activity
 * serves two cases, chosen by the joined extra: with joined 1 and a partner_eid it lists through
 * Proprietor.SyncList and adds a tapped person with Proprietor.SyncUser. With joined set to 有层级
 * and an mFrame_id, a tap adds through Enterprise.SyncUser carrying that frame id.
 */
package com.example.tjhd.enterprise_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** "From my unit": my enterprise's people, one added to the partner per tap. */
@RunWith(RobolectricTestRunner.class)
public class Synchronizes_person_list_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsMyPeopleAndAddsOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Synchronizes_person_list_Activity.class);
        intent.putExtra("partner_eid", "e-3001");
        intent.putExtra("joined", "1");
        Synchronizes_person_list_Activity activity = Robolectric.buildActivity(Synchronizes_person_list_Activity.class, intent).setup().get();
        MallServer.settle();
        // The list request is scoped to the partner given in the intent.
        assertEquals("e-3001", MallServer.last("V3Tj.Proprietor.SyncList").form.get("partner_eid"));
        assertTrue(MallServer.texts(activity).contains("赵六"));
        // The add button is taken from the row whose name matches, so the order of the list does
        // not decide which person is added.
        TextView add = MallServer.holder(activity.getWindow().getDecorView(), R.id.adapter_mine_list_item_name, "赵六",
                R.id.adapter_mine_list_item_button).findViewById(R.id.adapter_mine_list_item_button);
        add.performClick();
        MallServer.settle();
        // 601 is the id of the tapped person; the row must then show 已添加 without the screen being
        // reopened.
        assertEquals("601", MallServer.last("V3Tj.Proprietor.SyncUser").form.get("id"));
        assertTrue(MallServer.texts(activity).contains("已添加"));
    }

    @Test
    public void withLevelsTheDepartmentIsSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Synchronizes_person_list_Activity.class);
        intent.putExtra("partner_eid", "");
        // In the department case partner_eid is empty and joined holds a label, not a flag; the
        // department comes from mFrame_id.
        intent.putExtra("joined", "有层级");
        intent.putExtra("mFrame_id", "31");
        Synchronizes_person_list_Activity activity = Robolectric.buildActivity(Synchronizes_person_list_Activity.class, intent).setup().get();
        MallServer.settle();
        MallServer.holder(activity.getWindow().getDecorView(), R.id.adapter_mine_list_item_name, "赵六",
                R.id.adapter_mine_list_item_button).findViewById(R.id.adapter_mine_list_item_button).performClick();
        MallServer.settle();
        assertEquals("601", MallServer.last("V3Tj.Enterprise.SyncUser").form.get("id"));
        // The frame id must travel with the person id, so the person is added to department 31.
        assertEquals("31", MallServer.last("V3Tj.Enterprise.SyncUser").form.get("frame_id"));
    }
}
