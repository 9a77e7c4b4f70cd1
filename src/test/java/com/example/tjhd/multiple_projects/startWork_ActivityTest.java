/*
 * Follows the start-work flow from the project list. ListRows opens MainActivity and returns a
 * row. Clicking that row's completion button posts CheckTaskStatus with the row's global id and
 * starts startWork_Activity, which the test then builds from that same intent. The form arrives
 * with a start date and a cycle filled in. A cycle of 0 is refused with a toast, while 45 posts
 * ProStatus with status 1, the start date and the cycle, sets result code 1 and finishes.
 */
package com.example.tjhd.multiple_projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tjhd.MainActivity;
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

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class startWork_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theStartButtonChecksTheTaskAndTheFormPostsTheStart() {
        MainActivity main = ListRows.main();
        ListRows.row(main, 0).findViewById(R.id.adapter_multiple_project_completion_button).performClick();
        MallServer.settle();
        assertEquals("g-301", MallServer.last("V3En.Polymerized.CheckTaskStatus").form.get("global_project_id"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(startWork_Activity.class.getName(), intent.getComponent().getClassName());

        // Building the activity from the captured intent gives it the extras the list put there,
        // and it fills the date and cycle from those.
        startWork_Activity a = Robolectric.buildActivity(startWork_Activity.class, intent).setup().get();
        assertEquals("2026-03-01", ((TextView) a.findViewById(R.id.activity_start_work_time)).getText().toString());
        EditText cycle = a.findViewById(R.id.activity_start_work_cycle);
        assertEquals("40", cycle.getText().toString());
        // A zero cycle is refused on the client side with the "大于0" toast before any request is
        // posted.
        cycle.setText("0");
        a.findViewById(R.id.activity_start_work_button).performClick();
        assertEquals("请填写大于0工期（天）", ShadowToast.getTextOfLatestToast());

        cycle.setText("45");
        a.findViewById(R.id.activity_start_work_button).performClick();
        MallServer.settle();
        // ProStatus carries status "1" together with the unchanged start date and the edited cycle
        // of 45.
        Map<String, String> form = MallServer.last("V3En.Polymerized.ProStatus").form;
        assertEquals("g-301", form.get("global_id"));
        assertEquals("1", form.get("status"));
        assertEquals("2026-03-01", form.get("real_start"));
        assertEquals("45", form.get("order_cycle"));
        // Result code 1 together with isFinishing shows that the screen returns to its caller
        // after a successful post.
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
