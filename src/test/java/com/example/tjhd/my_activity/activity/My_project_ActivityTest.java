/*
 * Tests two screens reached from the mine tab. My_project_Activity is opened with type "VISIBLE";
 * it lists the user's projects from the stub server, and clicking the first row starts
 * Project_details_Activity with that project's id and enterprise eid. AboutActivity must show
 * ApiManager.VERSION_NUMBER among its texts.
 */
package com.example.tjhd.my_activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.project_details.Project_details_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My projects and About, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class My_project_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsMyProjectsAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), My_project_Activity.class);
        intent.putExtra("type", "VISIBLE");
        My_project_Activity activity = Robolectric.buildActivity(My_project_Activity.class, intent).setup().get();
        MallServer.settle();
        // containsAll requires the title, the project name and its city to all be on screen after
        // the list answer has been applied.
        assertTrue(MallServer.texts(activity).containsAll(java.util.Arrays.asList("我的项目", "滨江花园", "杭州滨江")));
        ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.activity_mine_list_recycler)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Project_details_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("p-11", next.getStringExtra("project_id"));
        assertEquals("e-2001", next.getStringExtra("enterprise_eid"));
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The check compares against the constant itself, so it keeps passing when the version
        // number changes.
        assertTrue(MallServer.texts(activity).contains(ApiManager.VERSION_NUMBER));
    }
}
