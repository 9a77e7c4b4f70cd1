/*
 * Builds the join-team confirmation screen with a team name and an eid, the way a scanned code
 * opens it. The name is shown inside the confirmation question. The first button sends
 * V3Tj.Worker.Create with the eid as constructor_eid, finishes the screen and starts
 * Person_information_Activity. The second button finishes the screen.
 */
package com.example.tjhd.workers_management.scan_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.tjhd.Person_information_Activity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Joining a team whose code was scanned (as multiple_project_Fragment's check_id opens it). */
@RunWith(RobolectricTestRunner.class)
public class Affiliated_Enterprises_ActivityTest {
    static {
        MallServer.get();
    }

    private Affiliated_Enterprises_Activity activity;

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Affiliated_Enterprises_Activity.class);
        intent.putExtra("name", "宏达");
        intent.putExtra("eid", "e-4001");
        activity = Robolectric.buildActivity(Affiliated_Enterprises_Activity.class, intent).setup().get();
    }

    @Test
    public void joinsTheTeam() {
        // The name extra is inserted into the question text, ahead of a fixed suffix.
        assertTrue(MallServer.texts(activity).contains("确认加入宏达工队？"));
        activity.findViewById(R.id.activity_affiliated_enterprises_button1).performClick();
        MallServer.settle();
        // The eid extra is sent unchanged as constructor_eid.
        assertEquals("e-4001", MallServer.last("V3Tj.Worker.Create").form.get("constructor_eid"));
        assertTrue(activity.isFinishing());
        // The next started screen is read after the finish check, so one click both closes this
        // screen and opens the personal-information one.
        assertEquals(Person_information_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelCloses() {
        activity.findViewById(R.id.activity_affiliated_enterprises_button2).performClick();
        assertTrue(activity.isFinishing());
    }
}
