/*
 * Tests the project information screen as it is reached from the project details grid.
 * DetailsScreen opens the details screen, taps its 项目信息 tile to get the launch intent, and starts
 * the activity with that intent. The 2000dp-tall screen qualifier lets the recycler bind rows
 * further down the list, so the address row has a holder. One test checks the loaded fields and
 * the request. The other clicks the map icon on the address row and checks the coordinates handed
 * on.
 */
package com.example.tjhd.project_details.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.tjhd.Session;
import com.example.tjhd.project_details.DetailsScreen;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class project_information_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void infoTileShowsTheProject() {
        // The tile's intent carries the project id held by the details screen, here p-77.
        Intent intent = DetailsScreen.tap(DetailsScreen.open(), "项目信息");
        assertEquals("p-77", intent.getStringExtra("project_id"));
        project_information_Activity act = DetailsScreen.start(project_information_Activity.class, intent);
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("项目信息"));
        assertTrue(texts.toString(), texts.contains("江南大道1号"));
        assertTrue(texts.toString(), texts.contains("1200m²"));
        assertTrue(texts.toString(), texts.contains("王工"));
        // The info is fetched by that same project id, sent as the form field id.
        assertEquals("p-77", MallServer.last("Enterprise.Project.GetProjectById").form.get("id"));
    }

    @Test
    public void addressRowOpensTheSiteOnTheMap() {
        Intent intent = DetailsScreen.tap(DetailsScreen.open(), "项目信息");
        project_information_Activity act = DetailsScreen.start(project_information_Activity.class, intent);
        // The row is found by the text in its name view rather than by position, and then the map
        // icon inside that row is clicked.
        MallServer.holder(act.findViewById(com.example.tjhd.R.id.activity_project_information_recycler),
                com.example.tjhd.R.id.project_information_adapter_name, "详细地址：", com.example.tjhd.R.id.project_information_adapter_map)
                .findViewById(com.example.tjhd.R.id.project_information_adapter_map).performClick();
        // The map screen is started from the activity, so its shadow records the intent.
        Intent map = shadowOf(act).getNextStartedActivity();
        // Coordinates travel as string extras, with longitude and latitude under separate keys.
        assertEquals("120.2", map.getStringExtra("mLongitude"));
        assertEquals("30.2", map.getStringExtra("mLatitude"));
    }
}
