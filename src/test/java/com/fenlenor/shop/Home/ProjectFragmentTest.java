package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Home.fragment.ProjectFragment;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The project list. MainActivity keeps a ProjectFragment field but none of its tabs shows it, so
 * the test adds it to MainActivity's fragment frame the way MainActivity adds its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectFragmentTest {

    /** Loads the user's projects, shows them, and a project opens its goods with its id and name. */
    @Test
    public void listsProjectsAndOpensOne() {
        MallServer.get();
        RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).edit()
                .putString("token", "tk-7").putString("uid", "7").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProjectFragment fragment = new ProjectFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.rl, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recy_projectlist);
        MallServer.idleUntil(() -> list.getAdapter() != null);
        MallServer.settle();

        assertEquals("7", MallServer.last("App.Project.GetList").query.get("uid"));
        assertEquals("mall", MallServer.last("App.Project.GetList").query.get("device_source"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("朝阳公园别墅装修",
                ((TextView) list.getChildAt(0).findViewById(R.id.tx_project_name)).getText().toString());
        assertEquals("北京市朝阳区望京街10号",
                ((TextView) list.getChildAt(1).findViewById(R.id.tx_project_adresss)).getText().toString());

        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("P1002", intent.getStringExtra("global_id"));
        assertEquals("望京办公室改造", intent.getStringExtra("proName"));
    }
}
